/*
 * Property panel for a UML association end: buildContents creates the editors, refreshContents
 * loads them from the model element, and buildParameters turns their current values into one
 * ModelParameters keyed by short codes. Both building and refreshing run between
 * setEditorsEnabled(false) and setEditorsEnabled(true). refreshContents moves the observer from
 * the previous end type to the current one, and stopObserving removes it again. canApply refuses a
 * typed multiplicity that UMultiplicityRange rejects and reports an error.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QualifiedAssociationEndPanel extends AbstractModelElementPanel
{
    public JLabel typeLabel = null;
    public UpdatingTextField nameField = null;
    public NarrowComboBox navigableBox = null;
    public NarrowComboBox aggregationBox = null;
    public NarrowComboBox multiplicityBox = null;
    public UpdatingTextArea definitionArea = null;
    public UpdatingTextField initialValueField = null;
    public NarrowComboBox visibilityBox = null;
    public NarrowComboBox staticBox = null;
    public NarrowComboBox finalBox = null;
    public NarrowComboBox derivedBox = null;

    /**
     * The end type being observed; refreshContents swaps the observer from the old value to the
     * new one, and stopObserving relies on it.
     */
    public UClassifier type = null;

    /**
     * Filled by loadClass on the first buildParameters call and reused afterwards.
     */
    public static Class associationEndClass;



    /**
     * buildParameters always returns a new object, so in practice the list holds exactly one
     * ModelParameters.
     */
    public List getItems()
    {
        List list = new ArrayList();
        ModelParameters parameters = buildParameters();
        if( parameters != null )
        {
            list.add( parameters );
        }
        return list;
    }

    public String getTitle()
    {
        return getLocalizedString( "Role" );
    }

    public void buildContents()
    {
        // The editors stay disabled until every row is built and are enabled again at the end.
        setEditorsEnabled( false );

        JPanel contents = new JPanel( new BorderLayout() );
        JPanel tableEditors = new JPanel();

        FormGridBagLayout layout = new FormGridBagLayout();
        tableEditors.setLayout( layout );
        typeLabel = new JLabel();
        addLabeledRow( tableEditors, layout, "EndModel", typeLabel );

        nameField = new UpdatingTextField( 10 );
        addLabeledRow( tableEditors, layout, "Name", nameField );

        navigableBox = new NarrowComboBox();
        // The box holds Boolean objects, so setSelectedItem and the casts in buildParameters work
        // with Boolean.TRUE and Boolean.FALSE directly; Static, Final and Derived follow the same
        // pattern.
        navigableBox.addItem( Boolean.TRUE );
        navigableBox.addItem( Boolean.FALSE );
        navigableBox.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Navigation", navigableBox );

        aggregationBox = new NarrowComboBox();
        aggregationBox.addItem( UAggregationKind.NONE );
        aggregationBox.addItem( UAggregationKind.AGGREGATE );
        aggregationBox.addItem( UAggregationKind.COMPOSITE );
        aggregationBox.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Aggregation", aggregationBox );

        initialValueField = new UpdatingTextField( 10 );
        addLabeledRow( tableEditors, layout, "InitialValue", initialValueField );

        visibilityBox = new NarrowComboBox();
        visibilityBox.addItem( UVisibilityKind.PUBLIC );
        visibilityBox.addItem( UVisibilityKind.PROTECTED );
        visibilityBox.addItem( UVisibilityKind.PACKAGE );
        visibilityBox.addItem( UVisibilityKind.PRIVATE );
        visibilityBox.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Visibility", visibilityBox );

        staticBox = new NarrowComboBox();
        staticBox.addItem( Boolean.TRUE );
        staticBox.addItem( Boolean.FALSE );
        staticBox.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Static", staticBox );

        finalBox = new NarrowComboBox();
        finalBox.addItem( Boolean.TRUE );
        finalBox.addItem( Boolean.FALSE );
        finalBox.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Final", finalBox );

        multiplicityBox = new NarrowComboBox();
        // Editable, so ranges outside the preset list can be typed; buildParameters and canApply
        // read the editor text, not the selected item.
        multiplicityBox.setEditable( true );
        multiplicityBox.addItem( "1" );
        multiplicityBox.addItem( "0..1" );
        multiplicityBox.addItem( "0..*" );
        multiplicityBox.addItem( "*" );
        multiplicityBox.addItem( "1..*" );
        multiplicityBox.addItem( "" );
        multiplicityBox.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Multiplicity", multiplicityBox );

        derivedBox = new NarrowComboBox();
        derivedBox.addItem( Boolean.TRUE );
        derivedBox.addItem( Boolean.FALSE );
        derivedBox.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Derived", derivedBox );

        // This row gets no editor component; the definition text area goes in the Center of
        // contents, below the grid, inside a scroll pane.
        addLabeledRow( tableEditors, layout, "Definition", null );
        contents.add( "North", tableEditors );
        definitionArea = new UpdatingTextArea();
        contents.add( "Center", new JScrollPane( definitionArea ) );

        add( contents );
        setEditorsEnabled( true );
    }

    public void refreshContents()
    {
        // Runs before any editor is touched, since every editor field stays null until
        // buildContents assigns it.
        ensureInitialized();
        setEditorsEnabled( false );
        // Detaches from the type shown before; on the first refresh type is still null and this
        // step is skipped.
        if( type != null ) { type.deleteObserver( observer ); }
        // modelElement must be a UAssociationEnd, and its type must not be null, because
        // addObserver and getName are called on it next.
        type = ( (UAssociationEnd)modelElement ).getType();
        type.addObserver( observer );

        String name = type.getName().getName();
        typeLabel.setText( name );
        typeLabel.setText( name );

        // All later values are read through this wrapper, built with a null first argument around
        // the current end.
        SimpleAssociationEnd end =
                new SimpleAssociationEnd( null, (UAssociationEnd)modelElement );

        String fnameString = end.getName();
        // A null name leaves the field's earlier text in place; initial value, aggregation,
        // visibility, multiplicity and definition behave the same way when null.
        if( fnameString != null )
        {
            nameField.setText( fnameString );
        }

        Boolean nValue = end.getNavigable();
        navigableBox.setSelectedItem( nValue );

        UAggregationKind aValue = end.getAggregation();
        if( aValue != null )
        {
            if( aggregationBox != null )
            {
                aggregationBox.setSelectedItem( aValue );
            }
        }

        String initialValueString = end.getInitialValue();
        if( initialValueString != null )
        {
            initialValueField.setText( initialValueString );
        }

        UVisibilityKind visaValue = end.getVisibility();
        if( visaValue != null )
        {
            visibilityBox.setSelectedItem( visaValue );
        }

        UChangeableKind chValue = end.getChangeable();
        if( chValue != null )
        {
            // FROZEN maps to Final true; any other changeable kind maps to false.
            if( chValue.equals( UChangeableKind.FROZEN ) )
            { finalBox.setSelectedItem( Boolean.TRUE ); }
            else
            { finalBox.setSelectedItem( Boolean.FALSE ); }
        }

        UScopeKind ssValue = end.getTargetScope();
        // Unlike the guarded values above, a null target scope still sets Static to false.
        if( ssValue != null && ssValue.equals( UScopeKind.CLASSIFIER ) )
        { staticBox.setSelectedItem( Boolean.TRUE ); }
        else
        { staticBox.setSelectedItem( Boolean.FALSE ); }

        String mpValue = end.getMultiplicityRangeString();
        if( mpValue != null )
        {
            if( multiplicityBox != null )
            {
                multiplicityBox.setSelectedItem( mpValue );
            }
        }

        if( end.isDerivedElement() )
        { derivedBox.setSelectedItem( Boolean.TRUE ); }
        else
        { derivedBox.setSelectedItem( Boolean.FALSE ); }

        String definitionString = end.getDefinition();
        if( definitionString != null )
        {
            if( definitionArea != null )
            {
                definitionArea.setText( definitionString );
            }
        }

        if( multiplicityBox != null )
        {
            multiplicityBox.setEditable( false );
            multiplicityBox.setEditable( true );
        }

        setEditorsEnabled( true );
    }

    public void stopObserving()
    {
        super.stopObserving();
        // Requires an earlier refreshContents, which is what sets type.
        type.deleteObserver( observer );
    }

    public ModelParameters buildParameters()
    {
        // The UAssociationEnd class is loaded by name once and cached in associationEndClass for
        // later calls.
        ModelParameters parameters =
                new ModelParameters( modelElement, 1,
                                     (associationEndClass == null)
                                     ? (associationEndClass
                                        = loadClass( "JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd" ))
                                     : associationEndClass        );

        String fnameString = nameField.getText();
        if( fnameString != null )
        {
            parameters.put( "n0", fnameString ); //name
        }

        if( aggregationBox != null )
        {
            // Stored even when nothing is selected, in which case the value under a3 is null.
            parameters.put( "a3", aggregationBox.getSelectedItem() );
        }

        if( navigableBox != null )
        {
            parameters.put( "n2", navigableBox.getSelectedItem() ); // navigability
        }

        String iniValueString = initialValueField.getText();
        if( iniValueString != null )
        {
            parameters.put( "i4", iniValueString ); //initialValue
        }

        UVisibilityKind visibilityValue =
                (UVisibilityKind)visibilityBox.getSelectedItem();
        if( visibilityValue != null )
        {
            parameters.put( "v1", visibilityValue ); //visibility
        }

        UScopeKind targetScope = null;
        // Static true becomes target scope CLASSIFIER and false becomes INSTANCE, matching how
        // refreshContents reads it; with no selection, booleanValue throws NullPointerException.
        if( ( (Boolean)staticBox.getSelectedItem() ).booleanValue() )
        {
            targetScope = UScopeKind.CLASSIFIER;
        }
        else
        {
            targetScope = UScopeKind.INSTANCE;
        }
        parameters.put( "t1", targetScope ); //static

        Boolean changeableValue = (Boolean)finalBox.getSelectedItem();
        if( changeableValue.equals( Boolean.TRUE ) )
        {
            parameters.put( "c0", UChangeableKind.FROZEN ); //changeable
        }
        else
        {
            parameters.put( "c0", UChangeableKind.NONE ); //changeable
        }

        if( multiplicityBox != null )
        {
            // Takes the editor's current text, so a range that was typed but never picked from the
            // list is still stored under m1.
            parameters.put( "m1", multiplicityBox.getEditor().getItem() );
        }

        // Derived has no null guard; its Boolean selection is stored as it is.
        parameters.put( "i44", derivedBox.getSelectedItem() ); //isDerived
        if( definitionArea != null )
        {
            String definitionString = definitionArea.getText();
            if( definitionString != null )
            {
                parameters.put( "d0", definitionString ); //definition
            }
        }

        return parameters;
    }

    public boolean canApply()
    {
        // Before buildContents has run there is no box to check, so applying is refused.
        if( multiplicityBox == null ) { return false; }

        // Validates the typed text, the same value buildParameters stores under m1; the cast
        // expects the editor to hold a String.
        if( !UMultiplicityRange
                    .checkMultiplicityRange( (String)multiplicityBox.getEditor()
                                                                    .getItem() ) )
        {
            AppLog.reportError( "uml", "MultiInvalid" );
            return false;
        }
        return true;
    }



    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError with the
     * same message, so the method can be called inside the conditional expressions that fill the
     * cached class fields.
     */
    public static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException exception )
        {
            throw new NoClassDefFoundError( exception.getMessage() );
        }
    }


}
