/*
 * Declares a single refresh callback with no arguments or result.
 */
package unnamed;

public interface Refreshable {
    public void refresh();
}
