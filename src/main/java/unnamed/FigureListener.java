package unnamed;

/**
 * Receives figure events, refresh requests and commands.
 */
public interface FigureListener
{
    public abstract void handleEvent( FigureEvent event );

    public abstract void onRefresh();

    public abstract void handleCommand( FigureCommand command );
}
