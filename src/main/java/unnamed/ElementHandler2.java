package unnamed;

public interface ElementHandler2 {
	/**
	 * Receives each list change event.
	 */
	public void handle(ListChangeEvent event);
}
