package unnamed;

/**
 * The controller an EventRouter starts with: it keeps the router and its current view.
 */
public class DefaultFigureListener implements EditorMediator {

    public EventRouter router;
    public ComponentHandle view;

    public void handleEvent(ComponentHandle view) {
        this.view = view;
    }

    public void onRefresh() {
        this.view = null;
    }

    public void handleCommand(EventRouter router) {
        this.router = router;
    }
}
