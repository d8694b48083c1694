/*
 * Lays out a selection dialog with a diagram list filling the center and the panel from
 * createMainPanel at the bottom, in a 700 by 500 window.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ExplorerFrame extends SelectionDialog {
    public ExplorerFrame(JFrame jframe) {
		super(jframe);
	}

	public void initialize() {
        JPanel jp=new JPanel(new BorderLayout());
        listPanel=new DiagramListPanel(false);
        JPanel jp2=createMainPanel();
        jp.add(BorderLayout.CENTER,listPanel);
   		jp.add(BorderLayout.SOUTH,jp2);
        getContentPane().add(jp);
        setSize(700, 500);
    }
}
