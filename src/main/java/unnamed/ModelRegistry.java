/*
 * Abstract factory for the input, editor, query, view mediators and the item array provider,
 * reached through one lazily filled shared instance.
 */
package unnamed;

public abstract class ModelRegistry {

	public static ModelRegistry instance = null;

	/**
	 * On first use, fills the shared field from DiagramFactory.getInstance(); a value assigned to
	 * the public field earlier is returned as it is.
	 */
	public static ModelRegistry getInstance() {
		if (instance == null) {
			instance = DiagramFactory.getInstance();
		}
		return instance;
	}

	public abstract InputMediator createInputMediator();

	public abstract EditorMediator createEditorMediator();

	public abstract ElementQueryMediator createElementQueryMediator();

	public abstract ItemArrayProvider createItemArrayProvider();

	public abstract ViewMediator createViewMediator();

}
