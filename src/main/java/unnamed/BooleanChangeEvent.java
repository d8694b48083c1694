/*
 * Event that carries a single boolean value alongside its source.
 */
package unnamed;

import java.util.EventObject;

public class BooleanChangeEvent extends EventObject {
    public boolean value;

    public BooleanChangeEvent(Object source, boolean flag) {
        super(source);
        value = flag;
    }

    public boolean getValue() {
        return value;
    }
}
