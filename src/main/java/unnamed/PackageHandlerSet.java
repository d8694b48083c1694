package unnamed;

public class PackageHandlerSet
extends ModelTabbedPane {

	/**
	 * The panels are added in this order: name, actions, then transitions.
	 */
	public PackageHandlerSet() {
		StateNameProperty nameProp = new StateNameProperty();
		StateActionsPanel actionsPanel = new StateActionsPanel();
		TransitionTablePanel transitionPanel = new TransitionTablePanel();
		addPanel(nameProp);
		addPanel(actionsPanel);
		addPanel(transitionPanel);
	}
}
