package unnamed;

/**
 * The controller of an EventRouter: told of the router, of each view set on it (handleEvent)
 * and of the view's removal (onRefresh).
 */
public interface EditorMediator
{
    public abstract void handleEvent( ComponentHandle view );

    public abstract void onRefresh();

    public abstract void handleCommand( EventRouter router );
}
