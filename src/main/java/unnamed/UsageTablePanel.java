/*
 * Panel that lists the UUsage dependencies of the shown classifier in a table with columns for
 * name, other end and role. refreshContents rebuilds all rows: it detaches observer from every
 * element it watched before, fills supplier-side usages first and then client-side ones, and
 * observes each usage and its other end. It keeps usages in row order, and getItems and
 * getSelectedUsages map table rows back to usages by that index. Only the name column is editable.
 * getItems turns each row's name into a ModelParameters entry under the key n0.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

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

public class UsageTablePanel extends AbstractModelElementPanel
{
	public JTable table = null;
	public DefaultTableModel tableModel = null;
	/**
	 * Every usage and end element that observer is currently attached to, kept so they can be
	 * detached on the next refresh or on stopObserving.
	 */
	private List observedElements = new ArrayList();
	/**
	 * UUsage objects in table row order: row k of the table is usages.get(k).
	 */
	private List usages = new ArrayList();
	private CellEditorAdapter modelUpdateObserver
		= new CellEditorAdapter( "ModelUpdate" );;

	public void buildContents(){
		JPanel rootPanel = new JPanel( new BorderLayout() );
		tableModel = new DefaultTableModel(){

			public boolean isCellEditable( int row, int column ){
				// Editability is decided by the localized header, so only the name column accepts
				// edits.
				if( getColumnName( column ).equals(
					AbstractModelElementPanel.getLocalizedString( "Name" ) ) ){
					return true;
				}
				else{
					return false;
				}
			}
		};
		tableModel.addColumn( getLocalizedString( "Name" ) );
		tableModel.addColumn( getLocalizedString( "ToEndClass" ) );
		tableModel.addColumn( getLocalizedString( "RealizationType" ) );
		table = new JTable( tableModel );
		table.setShowGrid( false );
		table.setRowHeight( 22 );

		int col = TextMeasure.findColumnIndex( table,
			getLocalizedString( "Name" ) );

		// Row 0 is used only to reach the column's editor, which on this plain JTable is the same
		// default editor for every row of the column.
		table.getCellEditor( 0, col ).addCellEditorListener(
			modelUpdateObserver );

		JPanel southPanel = new JPanel();
		JButton deleteButton = new JButton( getLocalizedString( "Delete" ) );
		deleteButton.addActionListener( new MenuAction(
			"DeleteRealizationFromPropView" ) );

		southPanel.add( deleteButton );

		rootPanel.add( "Center", new JScrollPane( table ) );
		rootPanel.add( "South", southPanel );
		add( rootPanel );
	}

	public void stopObserving(){
		super.stopObserving();
		// observedElements is not cleared here, so the next refreshContents walks the same list
		// again.
		for( int i = 0; i < observedElements.size(); i++ ){
			UModelElement element = (UModelElement) observedElements.get( i );
			element.deleteObserver( observer );
		}
	}

	public void refreshContents(){
		ensureInitialized();

		// Elements that are not classifiers leave the table as it was.
		if( !( modelElement instanceof UClassifier ) ){
			return;
		}
		// Editors stay disabled while rows are rewritten and are enabled again at the end.
		setEditorsEnabled( false );
		UClassifier classifier = (UClassifier) modelElement;

		for( int i = 0; i < observedElements.size(); i++ ){
			UModelElement element = (UModelElement) observedElements.get( i );
			element.deleteObserver( observer );
		}
		observedElements.clear();
		usages.clear();

		List clientDependencys = classifier.getClientDependencys();
		List supplierDependencys = classifier.getSupplierDependencys();

		int nameColumn = TextMeasure.findColumnIndex( table,
			getLocalizedString( "Name" ) );
		int elementColumn = TextMeasure.findColumnIndex( table,
			getLocalizedString( "ToEndClass" ) );
		int realizationTypeColumn = TextMeasure.findColumnIndex( table,
			getLocalizedString( "RealizationType" ) );

		// Usages are counted first so the row count is set once, for example 2 supplier usages and
		// 1 client usage give 3 rows, with the client usage at row 2.
		int numRowsSupp = 0;
		for( int j = 0; j < supplierDependencys.size(); j++ ){
			if( supplierDependencys.get( j ) instanceof UUsage ){
				numRowsSupp++;
			}
		}
		int numRowsCli = 0;
		for( int j = 0; j < clientDependencys.size(); j++ ){
			if( clientDependencys.get( j ) instanceof UUsage ){
				numRowsCli++;
			}
		}

		tableModel.setNumRows( numRowsSupp + numRowsCli );

		int rowCountForAdd = 0;

		for( int j = 0; j < supplierDependencys.size(); j++ ){
			if( supplierDependencys.get( j ) instanceof UUsage ){

				UUsage usage = (UUsage) supplierDependencys.get( j );
				// Only the first client is shown, and the code assumes there is at least one.
				UModelElement source = (UModelElement) usage.getClient().get(
					0 );

				// The name cell holds the usage object itself, so the table shows its toString
				// until the name is edited.
				tableModel.setValueAt( usage, rowCountForAdd, nameColumn );
				tableModel.setValueAt( source, rowCountForAdd, elementColumn );
				tableModel.setValueAt( "Supplier", rowCountForAdd,
					realizationTypeColumn );
				rowCountForAdd++;

				observedElements.add( usage );
				observedElements.add( source );

				usage.addObserver( observer );
				source.addObserver( observer );

				usages.add( usage );
			}
		}

		for( int k = 0; k < clientDependencys.size(); k++ ){
			if( clientDependencys.get( k ) instanceof UUsage ){

				UUsage usage = (UUsage) clientDependencys.get( k );
				UModelElement target = (UModelElement) usage.getSupplier().get(
					0 );

				tableModel.setValueAt( usage, rowCountForAdd, nameColumn );
				tableModel.setValueAt( target, rowCountForAdd, elementColumn );
				tableModel.setValueAt( "Client", rowCountForAdd,
					realizationTypeColumn );
				rowCountForAdd++;
				observedElements.add( usage );
				observedElements.add( target );

				usage.addObserver( observer );
				target.addObserver( observer );

				usages.add( usage );
			}
		}
		// Any open editor is removed because its edit would belong to the old rows.
		table.removeEditor();
		table.clearSelection();
		repaint();
		setEditorsEnabled( true );
	}

	public List getItems(){
		List itemsList = new ArrayList();

		// Captured before the loop because stopping the edit below resets the table's editing row
		// and column.
		int editingRow = table.getEditingRow();
		int editingColumn = table.getEditingColumn();

		for( int k = 0; k < usages.size(); k++ ){
			UUsage usage = (UUsage) usages.get( k );
			Class targetClass;

			try{
				targetClass = Class.forName( "JP.co.obnevio.caddies.uml."
					+ "Foundation.Core.UUsage" );
			}
			catch( ClassNotFoundException e2 ){
				// A missing class is rethrown as NoClassDefFoundError rather than a checked
				// exception.
				throw new NoClassDefFoundError( e2.getMessage() );
			}

			ModelParameters model = new ModelParameters( usage,
				1, targetClass );

			Object value = null;
			int nameColumn = TextMeasure.findColumnIndex( table,
				getLocalizedString( "Name" ) );

			// commit a pending edit so the table holds the typed name
			if( k == editingRow && nameColumn == editingColumn ){
				DefaultCellEditor currentCellEditor = (DefaultCellEditor) table
					.getCellEditor( k, nameColumn );
				currentCellEditor.stopCellEditing();
			}

			// The cell holds either the original usage or the typed string; in both cases its text
			// is stored.
			value = table.getValueAt( k, nameColumn );
			if( value == null ){
				// One null name cell makes the whole result null instead of skipping the row.
				return null;
			}
			model.put( "n0", value.toString() );
			itemsList.add( model );
		}
		return itemsList;
	}

	public String getTitle(){
		return( getLocalizedString( "Realization" ) );
	}

	public Iterator getSelectedUsages(){
		int rows[] = table.getSelectedRows();
		List selection = new ArrayList();
		for( int k = 0; k < rows.length; k++ ){
			// Selected rows map to usages through their shared order, for example selected rows
			// {0, 2} give usages 0 and 2.
			selection.add( usages.get( rows[ k ] ) );
		}
		return( selection.iterator() );
	}
}
