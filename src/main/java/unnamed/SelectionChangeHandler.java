/*
 * Single-method callback that receives a ListChangeEvent through handle.
 */
package unnamed;

public interface SelectionChangeHandler {
	public void handle(ListChangeEvent event);
}
