package unnamed;

import java.awt.Cursor;

/**
 * A mouse cursor that views can show.
 */
public interface CursorHandle {

    public Cursor getCursor();
}
