/*
 * Dialog laid out as a use case alias panel above a button panel, sized 700 by 500.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MainWindow extends SelectionDialog{

	public MainWindow(JFrame frame) {
		super(frame);
		// Lays out the panels here, since initialize does nothing.
		initLayout();
	}
	
	public void initialize(){}
	
	public void initLayout(){
		JPanel newPanel = new JPanel(new BorderLayout());
		this.listPanel = createCanvas();
		JPanel buttonsPanel = createMainPanel();
		newPanel.add("Center", listPanel);
		newPanel.add("South", buttonsPanel);
		getContentPane().add(newPanel);
		this.setSize(700, 500);
	}
	
	public UseCaseAliasPanel createCanvas(){
		return new UseCaseAliasPanel();
	}
	
}
