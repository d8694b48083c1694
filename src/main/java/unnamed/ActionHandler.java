/*
 * Callback contract: each call to handle receives one RowColumnEvent.
 */
package unnamed;

public interface ActionHandler
{
    public void handle( RowColumnEvent rowcolumnevent );
}
