/*
 * Combo box whose every constructor ends in initialize, which registers one static EventAction for
 * action events and sets the preferred width to 30 pixels while keeping the computed height.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class NarrowComboBox extends JComboBox
{
    /**
     * One instance is shared by every box, so getUpdateListener returns the object that receives
     * action events from all of them.
     */
    private static EventAction updateListener = new EventAction( "ModelUpdate" );



    public NarrowComboBox( ComboBoxModel aModel )
    {
        super( aModel );
        initialize();
    }

    public NarrowComboBox( Object[] items )
    {
        super( items );
        initialize();
    }

    public NarrowComboBox( Vector items )
    {
        super( items );
        initialize();
    }

    public NarrowComboBox()
    {
        initialize();
    }

    private void initialize()
    {
        addActionListener( updateListener );
        Dimension d = getPreferredSize();
        d.width = 30;
        setPreferredSize( d );
    }

    public static EventAction getUpdateListener()
    {
        return updateListener;
    }

}
