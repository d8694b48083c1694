/*
 * Builds a simple-state tabbed pane with three panels added in order: state name, state actions
 * and transition table.
 */
package unnamed;

public class SimpleStateTabbedPane
extends ModelTabbedPane {

	public SimpleStateTabbedPane() {
		StateNameProperty nameProp = new StateNameProperty();
		StateActionsPanel actionsPanel = new StateActionsPanel();
		TransitionTablePanel transitionPanel = new TransitionTablePanel();
		addPanel(nameProp);
		addPanel(actionsPanel);
		addPanel(transitionPanel);
	}
}
