/*
 * Selection dialog whose list is an attribute-to-association panel, shown with a localized notice
 * above it and the inherited main panel below. isAccepted reports whether that panel holds
 * attributes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.MissingResourceException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Java 解析の選択ダイアログクラス.
 * 
 */
public class JavaParseChooserDialog extends SelectionDialog {

    public JavaParseChooserDialog(JFrame frame){
        super(frame);
    }

    public void initialize(){
        JPanel mainPanel = new JPanel(new BorderLayout());
        // This must be an AttributeToAssociationPanel, because isAccepted casts it.
        listPanel = new AttributeToAssociationPanel();
        JPanel sPanel = createMainPanel();
        mainPanel.add(BorderLayout.NORTH, new JLabel(localize("JavaParseChooserAttension")));
        mainPanel.add(BorderLayout.CENTER, listPanel);
        mainPanel.add(BorderLayout.SOUTH, sPanel );
        getContentPane().add( mainPanel );

        // The dialog has a fixed size of 700 by 500.
        setSize( 700, 500 );
    }

    /**
     * A key missing from the project view bundle is returned unchanged instead of failing.
     */
    public String localize( String key ) {
        try {
            return ResourceLoader.getProjectViewCache().getString( key );
        } catch (MissingResourceException mre) {
            return key;
        }
    }

    public boolean isAccepted(){
        return ((AttributeToAssociationPanel) listPanel).getHasAttributes();
    }
}
