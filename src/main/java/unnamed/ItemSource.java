/*
 * Contract for a source that can refresh, reset and hand back its items as a List.
 */
package unnamed;

import java.util.List;

public interface ItemSource
{

    public abstract void refresh();

    public abstract void reset();

    public abstract List getItems();
}
