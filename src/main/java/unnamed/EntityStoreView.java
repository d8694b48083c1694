/*
 * Extends ComponentSettable with getters for counts, properties, validity, index and rank, plus
 * clearModified.
 */
package unnamed;

import java.util.Map;

public interface EntityStoreView
    extends ComponentSettable
{
    int getEntityCount();

    int getEditCount();

    void clearModified();

    Map getProperties();

    boolean isValid();

    int getIndex();
    
    int getRank();
}
