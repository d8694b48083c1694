package unnamed;

/**
 * A factory class for object generation.
 */
public abstract class ElementFactory {
    /** Default factory instance. */
    public static ElementFactory instance = null;

    /**
     * instance starts as null and must be assigned a concrete subclass before use. Each create
     * method builds the mediator of one kind of editor.
     */
    public abstract ElementsProviderMediator createElementsProviderMediator();

    public abstract Initializable createDiagramListTab();

    public abstract DiagramElementView createDiagramWindow();

    public abstract DiagramView createMainWindow();

    public abstract DiagramHost createMapViewMediator();

    public abstract EditorListener getEditorListener();

    public abstract ModelViewListener createProjectViewMediator();

    public abstract PresentationHolder createElementPropertyPanel();

    public abstract ActivatableMediator createPlainTextDialog();

    public abstract Controller createWorkspaceController();

    public abstract DialogWindowMediator createDialogEditorMediator();

    public abstract MapDialogMediator getMapDialogMediator();

    public abstract RefreshableEditor createPropertyDialogMediator();

    public abstract HandleFactory getHandleFactory();

    public abstract TreeMediator getTreeMediator();

    public abstract EditorMediator createUseCaseDescriptionPane();
}
