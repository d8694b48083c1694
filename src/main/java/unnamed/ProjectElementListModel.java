package unnamed;

public class ProjectElementListModel extends ElementTableModelBase {

	public Object[] getSelectedObjects() {
		// Fails with a ClassCastException when the provider is not an ItemArrayProvider.
		return ((ItemArrayProvider) provider).getItems();
	}

	public FigureListener getCurrentEditor() {
		return ModelRegistry.getInstance().getSettings();
	}

}
