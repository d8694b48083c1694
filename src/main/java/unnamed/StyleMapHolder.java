/*
 * Declares a component holder whose style map can be set, read and counted.
 */
package unnamed;

import java.util.Map;

public interface StyleMapHolder extends ComponentSettable {
    public void setStyleMap(Map m);

    public int getStyleCount();

    public Map getStyleMap();
}
