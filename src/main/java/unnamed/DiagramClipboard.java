package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * The clipboard of the diagram editors: the copied entities, or a text.
 */
public class DiagramClipboard extends EntityClipboard {

    /**
     * True when it holds a text and no entities.
     */
    public boolean isTextContent() {
        Transferable t = getContents(null);
        return isEmpty() && t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    public int getCount() {
        return entities.size();
    }

    /**
     * Empties the clipboard when its project closes; listeners learn that it holds no entities.
     */
    public void closeWindows() {
        boolean had = !isEmpty();
        clearAll();
        fireEntityChanged("isEntity", had, false);
    }

    /**
     * Empties the clipboard after the model was replaced, since what it holds may be gone.
     */
    public void refresh() {
        closeWindows();
    }
}
