/*
 * Swing component that owns one ButtonGroup. addButton puts a button into the group, so at most
 * one is selected, but does not add it to this component.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public class ButtonGroupPanel extends JComponent {

	public ButtonGroupPanel() {
		super();
		buttonGroup = new ButtonGroup();
	}

	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public void addButton(AbstractButton button) {
		buttonGroup.add(button);
	}

	private ButtonGroup buttonGroup;
}
