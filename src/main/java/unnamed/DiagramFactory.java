/*
 * Lazily created singleton registry whose factory methods bind each mediator and provider
 * interface to one fixed implementation class.
 */
package unnamed;

/**
 * facility-factory for diagram environ 
 */
public class DiagramFactory extends ModelRegistry {
	
	private DiagramFactory(){}

	/**
	 * The instance field comes from ModelRegistry; the first call creates it and later calls
	 * return that same object.
	 */
	public static ModelRegistry getInstance() {
		if (instance == null) {
			instance = new DiagramFactory();
		}
		return instance;
	}
	
	/**
	 * Each method returns a new object on every call.
	 */
	public EditorMediator createEditorMediator() {
		return new DefaultFigureListener();
	}
	
	public ViewMediator createViewMediator() {
		return new ElementWriterBase();
	}
	
	public InputMediator createInputMediator() {
		return new WindowMediator();
	}
	
	public ElementQueryMediator createElementQueryMediator() {
		return new DefaultWriter();
	}
	
	public ItemArrayProvider createItemArrayProvider() {
		return new SelectedTreeNodesProvider();
	}
}
