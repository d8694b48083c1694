/*
 * Property panel that shows and edits the entry, do and exit activities of a UML state in three
 * text fields. refreshContents copies each activity's name into its field, or clears the field
 * when that activity is absent. getItems packs the three texts into one ModelParameters for the
 * state.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class StateActivitiesPanel extends AbstractModelElementPanel
{
    public UpdatingTextField entryField = null;
    public UpdatingTextField doField = null;
    public UpdatingTextField exitField = null;

    /**
     * Filled by loadClass on the first getItems call and reused after that.
     */
    public static Class stateClass;



    public List getItems()
    {
        List list = new ArrayList();

        ModelParameters parameters =
                new ModelParameters( modelElement, 1,
                                     (stateClass == null)
                                     ? (stateClass
                                        = loadClass( "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState" ))
                                     : stateClass        );

        // The texts are stored as they are, so an empty field sends an empty string instead of
        // being skipped.
        parameters.put( "e7", entryField.getText() ); //entry
        parameters.put( "d5", doField.getText()    ); //doActivity
        parameters.put( "e9", exitField.getText()  ); //exit

        // The list always holds exactly one entry.
        list.add( parameters );
        return list;
    }

    public String getTitle()
    {
        return getLocalizedString( "EntryDoExit" );
    }

    public void buildContents()
    {
        JPanel contents = new JPanel( new BorderLayout() );
        JPanel tableEditors = new JPanel();

        FormGridBagLayout layout = new FormGridBagLayout();
        tableEditors.setLayout( layout );

        entryField = new UpdatingTextField();
        entryField.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Entry", entryField );

        doField = new UpdatingTextField();
        doField.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Do", doField );

        exitField = new UpdatingTextField();
        exitField.setBackground( Color.white );
        addLabeledRow( tableEditors, layout, "Exit", exitField );
        contents.add( "North", tableEditors );

        add( contents );
    }

    public void refreshContents()
    {
        // The fields must exist before they are set; modelElement must be a UState or the cast
        // throws ClassCastException.
        ensureInitialized();
        UState state = (UState)modelElement;
        if( state.getEntry() != null )
        {
            entryField.setText( state.getEntry().getNameString() );
        }
        else
        {
            // An absent activity clears the field instead of leaving whatever text it held from an
            // earlier refresh.
            entryField.setText( "" );
        }

        if( state.getDoActivity() != null )
        {
            doField.setText( state.getDoActivity().getNameString() );
        }
        else
        {
            doField.setText( "" );
        }

        if( state.getExit() != null )
        {
            exitField.setText( state.getExit().getNameString() );
        }
        else
        {
            exitField.setText( "" );
        }
    }



    /**
     * Converts a missing class into NoClassDefFoundError, so the lazy lookup in getItems needs no
     * try block.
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
