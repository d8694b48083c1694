package unnamed;

/**
 * A presentation that can be activated, deactivated and refreshed, and that exposes its window.
 */
public interface ActivatableMediator extends InputMediator {

	public void activate();

	public void deactivate();

	public void refresh();

	public WindowHandle getWindowHandle();
}
