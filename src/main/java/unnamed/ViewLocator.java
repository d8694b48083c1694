package unnamed;

/**
 * Finds the windows of the application.
 */
public class ViewLocator {

    /**
     * The window of the main view of the current workspace.
     */
    public static ComponentHandle getMainView() {
        return AppContext.currentProject.getDiagramView().getComponentHandle();
    }
}
