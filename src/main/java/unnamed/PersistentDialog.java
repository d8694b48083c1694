/*
 * Base class for modal dialogs that work on a list of items together with two entity roots and
 * remember their size and position between uses. The constructor stores its arguments, lets the
 * subclass build its UI, then restores saved bounds through the keys from getSettingKeys, or falls
 * back to the subclass's default size centred on the frame. applyCheck decides which side of a
 * diff item is chosen and propagates a change through the shared item list; saveBounds writes the
 * current bounds back to the tool settings.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class PersistentDialog extends JDialog implements ActionListener {

    public boolean ok;
    public EntityRoot model;
    public EntityRoot root;
    public List items;
    public boolean readOnly;

    public PersistentDialog(JFrame frame, List items, EntityRoot root, EntityRoot model, boolean readOnly) {
        super(frame, true);
        // Fields are assigned before initComponents runs, so subclass UI code can read items,
        // root, model and readOnly.
        this.items = items;
        this.root = root;
        this.model = model;
        this.readOnly = readOnly;
        initComponents();
        Rectangle rectangle = loadBounds();
        if (rectangle != null) {
            setBounds(rectangle);
        } else {
            setSize(getDefaultSize());
            setLocationRelativeTo(frame);
        }
    }

    public abstract void initComponents();

    public abstract Dimension getDefaultSize();

    /**
     * Looks the text up as a key in the diagram editor bundle and returns the key itself when it
     * is missing, so unknown keys still display something.
     */
    public String localize(String text) {
        try {
            return ResourceLoader.getProjectViewCache().diagramEditorBundleName(text);
        } catch (MissingResourceException err) {
            return text;
        }
    }

    /**
     * A checked OnlyExistConflict gets true only when just its first side exists, and false
     * otherwise. Other checked items take set, and unchecked items take isMarked(). Propagation
     * happens only when the side actually changes.
     */
    public void applyCheck(DiffItem item, boolean set) {
        boolean curChecked = false;
        if (item.isChecked()) {
            if (item instanceof OnlyExistConflict) {
                if (item.getFirst() != null && item.getSecond() == null) {
                    curChecked = true;
                } else if (item.getFirst() == null && item.getSecond() != null) {
                    curChecked = false;
                }
            } else {
                curChecked = set;
            }
        } else {
            curChecked = item.isMarked();
        }
        if (curChecked != item.isFirstSide()) {
            item.setFirstSide(curChecked);
            item.propagate(items);
        }
    }

    public boolean isOk() {
        return ok;
    }

    public List getItems() {
        return items;
    }

    public void itemChanged(DiffItem item) {
    }

    // Keys are width, height, x and y; -1 means no stored value
    private Rectangle loadBounds() {
        // A null or wrong-length key array means the subclass keeps no stored bounds, so null
        // tells the constructor to use the default size.
        String[] keys = getSettingKeys();
        if (keys == null) {
            return null;
        }
        if (keys.length != 4) {
            return null;
        }
        int w = AppContext.toolHolder.getInt(keys[0]);
        int h = AppContext.toolHolder.getInt(keys[1]);
        int x = AppContext.toolHolder.getInt(keys[2]);
        int y = AppContext.toolHolder.getInt(keys[3]);
        if (x == -1 || y == -1 || w == -1 || h == -1) {
            return null;
        }
        return new Rectangle(x, y, w, h);
    }

    /**
     * Must run while the dialog is showing, since getLocationOnScreen throws
     * IllegalComponentStateException otherwise; store() is called once after all four values are
     * set.
     */
    public void saveBounds() {
        String[] keys = getSettingKeys();
        if (keys == null) {
            return;
        }
        if (keys.length != 4) {
            return;
        }
        AppContext.toolHolder.setInt(keys[0], getWidth());
        AppContext.toolHolder.setInt(keys[1], getHeight());
        AppContext.toolHolder.setInt(keys[2], getLocationOnScreen().x);
        AppContext.toolHolder.setInt(keys[3], getLocationOnScreen().y);
        AppContext.toolHolder.store();
    }

    public abstract String[] getSettingKeys();
}
