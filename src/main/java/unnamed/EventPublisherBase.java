package unnamed;

/**
 * event publisher.
 *
 */
public abstract class EventPublisherBase {
    /**
     * EventBus.
     */
    public ElementCreator eventBus = ElementCreator.getInstance();

    /**
     * pass the event to the event bus.
     */
    public void post(final RunEvent runEvent) {
        // The bus is whatever ElementCreator.getInstance returned when this publisher was built,
        // unless reassigned.
        eventBus.onModelChanged( runEvent );
    }
}
