/*
 * Shows in a table the extend relationships a use case takes part in and returns the edited names.
 * refreshContents rebuilds the rows, the observer registrations and extendList together: first the
 * extends where the use case is the base, then those where it is the extension. getItems and
 * getSelectedExtends map rows back through extendList, so the table and that list must only change
 * together.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class UseCaseExtendPanel extends AbstractModelElementPanel
{
    public JTable table = null;
    public DefaultTableModel tableModel = null;

    /**
     * Every entry here had super.observer added, so this list is what lets stopObserving and
     * refreshContents detach from the same elements.
     */
    private List observedElements = new ArrayList();

    /**
     * Row-aligned: entry i is the UExtend shown in table row i, which getItems and
     * getSelectedExtends depend on.
     */
    private List extendList = new ArrayList();

    /**
     * Listens for edits on the name column; buildContents attaches it to that column's editor.
     */
    private CellEditorAdapter modelUpdateListener =
        new CellEditorAdapter( "ModelUpdate" );

    /**
     * Loaded on first use in getItems and reused afterwards.
     */
    public static Class uExtendClass;

    public void buildContents()
    {
        JPanel tablePane = new JPanel( new BorderLayout() );
        tableModel = new DefaultTableModel()
        {
            // only the name column can be edited
            public boolean isCellEditable( int row, int col )
            {
                // Columns are compared by their localized header, so the editable column is found
                // by name, not by position.
                if( getColumnName( col )
                    .equals( getLocalizedString( "Name" ) ) )
                {
                    return true;
                }
                return false;
            }
        };
        tableModel.addColumn( getLocalizedString( "Name" ) );
        tableModel.addColumn( getLocalizedString( "ToEndClass" ) );
        tableModel.addColumn( getLocalizedString( "ExtendType" ) );
        table = new JTable( tableModel );
        table.setShowGrid( false );
        table.setRowHeight( 22 );

        int findColumnIndex =
            DrawingUtil.findColumnIndex( table, getLocalizedString( "Name" ) );
        // getCellEditor returns the column's editor, shared by every row, so asking for row 0
        // works before the table has rows and the listener hears edits on any row.
        table.getCellEditor( 0, findColumnIndex )
            .addCellEditorListener( modelUpdateListener );

        JPanel buttonPane = new JPanel();
        JButton buttonDelete = new JButton( getLocalizedString( "Delete" ) );
        buttonDelete.addActionListener(
            new EventAction( "DeleteExtendFromPropView" ) );
        buttonPane.add( buttonDelete );
        tablePane.add( "Center", new JScrollPane( table ) );
        tablePane.add( "South", buttonPane );
        add( tablePane );
        return;
    }

    public void stopObserving()
    {
        super.stopObserving();
        // Detaches the observer from each element registered by refreshContents; the list itself
        // is kept until refreshContents clears it.
        for( int i = 0; i < observedElements.size(); i++ )
        {
            ( (UModelElement)observedElements.get( i ) )
                .deleteObserver( super.observer );
        }
    }

    public void refreshContents()
    {
        ensureInitialized();
        // A model element that is not a use case leaves the table as it was.
        if( !( modelElement instanceof UUseCase ) )
        {
            return;
        }

        // Editors are turned off while rows are rebuilt and on again only at the end.
        setEditorsEnabled( false );
        UUseCase useCase = (UUseCase)modelElement;
        // Old registrations are removed before the lists are cleared, otherwise the observer would
        // stay on elements no longer shown.
        for( int i = 0; i < observedElements.size(); i++ )
        {
            ( (UModelElement)observedElements.get( i ) )
                .deleteObserver( super.observer );
        }
        observedElements.clear();
        extendList.clear();

        // This local hides the field, which is reached as this.extendList below.
        List extendList = useCase.getExtend();
        int sizeExtend = extendList.size();

        List extendBaseInvList = useCase.getExtendBaseInv();
        int sizeExtendBaseInv = extendBaseInvList.size();

        int nameIndex =
            DrawingUtil.findColumnIndex( table, getLocalizedString( "Name" ) );
        int endClassIndex =
            DrawingUtil
                .findColumnIndex( table, getLocalizedString( "ToEndClass" ) );
        int typeIndex =
            DrawingUtil
                .findColumnIndex( table, getLocalizedString( "ExtendType" ) );
        // E.g. 2 extends with this use case as base and 3 with it as extension give 5 rows: rows 0
        // and 1 are Base, and rows 2 to 4 take getExtend entries 0 to 2.
        tableModel.setNumRows( sizeExtendBaseInv + sizeExtend );

        UExtend currentExtend;
        UUseCase currentUseCase;
        // rows for extends where this use case is the base
        for( int i = 0; i < sizeExtendBaseInv; i++ )
        {
            currentExtend = (UExtend)extendBaseInvList.get( i );
            currentUseCase = currentExtend.getExtension();
            // The name cell holds the UExtend itself, so the table shows its toString until the
            // user edits it.
            tableModel.setValueAt( currentExtend, i, nameIndex );
            tableModel.setValueAt( currentUseCase, i, endClassIndex );
            tableModel.setValueAt( "Base", i, typeIndex );
            // Each row registers two elements; a use case at the far end of several extends is
            // added, and observed, once per row.
            observedElements.add( currentExtend );
            observedElements.add( currentUseCase );
            currentExtend.addObserver( super.observer );
            currentUseCase.addObserver( super.observer );
            this.extendList.add( currentExtend );
        }
        // rows for extends where this use case is the extension
        for( int i = sizeExtendBaseInv; i < sizeExtendBaseInv + sizeExtend; i++ )
        {
            currentExtend = (UExtend)extendList.get( i - sizeExtendBaseInv );
            currentUseCase = currentExtend.getBase();
            tableModel.setValueAt( currentExtend, i, nameIndex );
            tableModel.setValueAt( currentUseCase, i, endClassIndex );
            tableModel.setValueAt( "Addition", i, typeIndex );
            observedElements.add( currentExtend );
            observedElements.add( currentUseCase );
            currentExtend.addObserver( super.observer );
            currentUseCase.addObserver( super.observer );
            this.extendList.add( currentExtend );
        }
        // Dropping any open editor keeps an edit from landing on a row whose contents just
        // changed.
        table.removeEditor();
        table.clearSelection();
        repaint();
        setEditorsEnabled( true );
        return;
    }

    public List getItems()
    {
        int columnIndex;
        // Builds one ModelParameters per row in extendList order, with the row's name text under
        // "n0"; any null name cell makes the whole call return null.
        List result = new ArrayList();
        ModelParameters params;
        UExtend ext;
        int rowEditing = table.getEditingRow();
        int colEditing = table.getEditingColumn();
        for( int i = 0; i < extendList.size(); i++ )
        {
            ext = (UExtend)extendList.get( i );
            params =
                new ModelParameters(
                    ext,
                    1,
                    uExtendClass == null
                        ? ( uExtendClass =
                            loadClass( "JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend" ) )
                        : uExtendClass );

            Object newValue = null;

            columnIndex =
                DrawingUtil.findColumnIndex( table,
                                             getLocalizedString( "Name" ) );
            // Only the row being edited in the name column needs its editor stopped; with no edit
            // open the editing row is -1 and never matches.
            if( i == rowEditing && columnIndex == colEditing )
            {
                DefaultCellEditor cellEditor =
                    (DefaultCellEditor)table
                        .getCellEditor( rowEditing, columnIndex );
                // Stopping commits the typed text, so a row renamed to "x" is read back as "x"
                // rather than as the UExtend.
                cellEditor.stopCellEditing();
            }
            newValue = table.getValueAt( i, columnIndex );
            if( newValue == null )
            {
                return null;
            }
            params.put( "n0", newValue.toString() );
            result.add( params );
        }
        return result;
    }

    public String getTitle()
    {
        return getLocalizedString( "Extend" );
    }

    public Iterator getSelectedExtends()
    {
        // Table row indexes are used directly as extendList indexes, relying on the row alignment
        // refreshContents builds.
        int[] rows = table.getSelectedRows();
        List selected = new ArrayList();
        for( int i = 0; i < rows.length; i++ )
        {
            selected.add( extendList.get( rows[i] ) );
        }
        return selected.iterator();
    }

    public static Class loadClass( String name )
    {
        try
        {
            return Class.forName( name );
        }
        catch(ClassNotFoundException e)
        {
            // A missing class becomes a NoClassDefFoundError carrying the original message.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
