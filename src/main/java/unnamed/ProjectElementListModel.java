package unnamed;

public class ProjectElementListModel extends ProjectViewPanel {

	public Object[] getSelectedObjects() {
		// Fails with a ClassCastException when the mediator is not an ItemArrayProvider.
		return ((ItemArrayProvider) editor).getItems();
	}

	public EditorMediator createListener() {
		return ModelRegistry.getInstance().createItemArrayProvider();
	}

}
