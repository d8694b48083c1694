/*
 * Base for modal selection dialogs whose subclass builds its content in initialize. The buttons
 * made by createMainPanel report to actionPerformed. OK and Cancel record the choice in confirmed
 * and dispose the dialog, while the select-all button toggles between selecting and deselecting
 * all items. Both select actions and getSelectedItems act only when listPanel is an ItemSource.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class SelectionDialog extends JDialog implements ActionListener {
    public boolean confirmed = false;
    public JButton selectAllButton = null;
    public JButton okButton = null;
    public JButton cancelButton = null;
    public JPanel listPanel = null;
    public boolean selectAllOnOpen = false;

    public SelectionDialog( JFrame owner ) {
        // The dialog is modal. initialize runs inside this constructor, before any subclass field
        // initializers have run.
        super( owner, true );
        initialize();
    }


    public SelectionDialog( JFrame owner, boolean selectAll ) {
        super( owner, true );
        // Set before initialize so that the subclass can read it while building its panel.
        selectAllOnOpen = selectAll;
        initialize();
    }


    //init panel and dialog
    public abstract void initialize();

    //Event Handle
    public void actionPerformed( ActionEvent e ) {
        Object element = e.getSource();
        if( element == okButton ) {
            confirmed = true;
            setVisible( false );
            dispose();
        } else if( element == cancelButton ) {
            confirmed = false;
            setVisible( false );
            dispose();
        } //elseif
        else if( element == selectAllButton ) {
            // The button's current label decides the action, so the check uses the same localize
            // call that set the text. Without a resource, both sides are the raw key.
            if( selectAllButton.getText().equals( localize( "SelectAll" ) ) ) {
                selectAll();
                selectAllButton.setText( localize( "DeselectAll" ) );
            } //if
            else {
                deselectAll();
                selectAllButton.setText( localize( "SelectAll" ) );
            } //else
        } //elseif
    } //actionPerformed()


    public void deselectAll() {
        //deselect all items
        if( listPanel instanceof ItemSource ) ( ( ItemSource )listPanel ).refresh();
    } //deSelectAll()


    public void selectAll() {
        //select all items
        if( listPanel instanceof ItemSource ) ( ( ItemSource )listPanel ).reset();
    } //SelectAll()


    public boolean isConfirmed() {
        return confirmed;
    } //isConfirmed


    public String localize( String target ) {
        try {
            // A key missing from the bundle falls back to the key itself, so "Cancel" is shown as
            // Cancel.
            return ResourceLoader.getProjectViewCache().getString( target );
        } catch( MissingResourceException e ) {
            return target;
        }
    } //localize()


    public JPanel createMainPanel() {
        // The GridLayout passed to the constructor is replaced by one with a 5-pixel horizontal
        // gap. Its default single row places the two panels side by side.
        JPanel mainPanel = new JPanel( new GridLayout() );
        GridLayout layout = new GridLayout();
        layout.setHgap( 5 );
        mainPanel.setLayout( layout );
        mainPanel.add( createSelectAllPanel() );
        mainPanel.add( createOkCancelPanel() );

        return mainPanel;
    } //createMainPanel()


    public JPanel createSelectAllPanel() {
        JPanel mainPanel = new JPanel( new GridLayout() );
        // The button fields are assigned here, so the source checks in actionPerformed can match
        // only after these builders have run.
        selectAllButton = new JButton( localize( "SelectAll" ) );
        selectAllButton.addActionListener( this );
        mainPanel.add( selectAllButton );
        return mainPanel;
    } //createSelectAllPanel()


    public JPanel createOkCancelPanel() {
        JPanel mainPanel = new JPanel( new GridLayout() );
        okButton = new JButton( "OK" );
        cancelButton = new JButton( localize( "Cancel" ) );
        okButton.addActionListener( this );
        cancelButton.addActionListener( this );
        mainPanel.add( okButton );
        mainPanel.add( cancelButton );
        return mainPanel;
    } //createOkCancelPanel()


    //items of the list panel, or null if it provides none
    public List getSelectedItems() {
        if( listPanel instanceof ItemSource ) return ( ( ItemSource )listPanel ).getItems();
        else return null;
    } //getSelectedItems()
}
