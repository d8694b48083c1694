/*
 * Supplies the application's default implementations of the factory's products. One shared factory
 * is obtained through getInstance, and each create or get method shown builds a new object on
 * every call, so two calls give two distinct objects.
 */
package unnamed;

/**
 * アプリケーション既定の要素生成工場です。
 */
public class DefaultElementFactory extends ElementFactory {

    /**
     * プライベート・コンストラクタです。
     */
    private DefaultElementFactory(){
        // NOP.
    }
    
    /**
     * 既定のファクトリを作成して取得します。
     */
    public static ElementFactory getInstance() {
        // Creates the factory on first call and stores it in the inherited instance field; with
        // the private constructor this is the only way to obtain one here.
        if (instance == null) {
            instance = new DefaultElementFactory();
        }
        return instance;
    }

    public ElementsProviderMediator createElementsProviderMediator() {
        return new FocusForwarder();
    }

    public Initializable createDiagramListTab() {
        return new DiagramTab();
    }

    public DiagramElementView createDiagramWindow() {
        return new DiagramWindow();
    }

    public DiagramView createMainWindow() {
        return new DefaultDiagramView();
    }

    public DiagramHost createMapViewMediator() {

        return new DiagramElementController();
    }

    /**
     * Despite the get prefix this, like getMapDialogMediator, getHandleFactory and
     * getTreeMediator, builds a new object on each call.
     */
    public EditorListener getEditorListener() {
        return new PropertyPanel();
    }

    public ModelViewListener createProjectViewMediator() {
        return new TabbedDiagramMenuController();
    }

    public PresentationHolder createElementPropertyPanel() {
        return new ElementPropertyPanel();
    }

    public ActivatableMediator createPlainTextDialog() {
        return new PlainTextDialog();
    }

    public Controller createWorkspaceController() {
        return new TreeSelectionController();
    }

    public DialogWindowMediator createDialogEditorMediator() {
        return new DialogEditorMediator();
    }

    public MapDialogMediator getMapDialogMediator() {
        return new WindowCloseListener();
    }

    public RefreshableEditor createPropertyDialogMediator() {
        return new PropertyDialogMediator();
    }

    public HandleFactory getHandleFactory() {
        return new ModelHandle();
    }

    public TreeMediator getTreeMediator() {
        return new DefaultFigureFactory();
    }

    public EditorMediator createUseCaseDescriptionPane() {
        return new UseCaseDescriptionPane();
    }
}
