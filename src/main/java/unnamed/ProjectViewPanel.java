package unnamed;

/**
 * Base of the panels of the project view: an editor whose selection counts as the project view's
 * selection while the panel is the active one.
 */
public class ProjectViewPanel extends AbstractEditor {

    private boolean selectable = false;

    /**
     * Set by the project view: only the active panel's selection is taken.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * The panel whose tab is shown becomes the active one; its selection is then the project
     * view's selection.
     */
    public void onActivate() {
        setSelectable(true);
    }

    public void onDeactivate() {
        setSelectable(false);
    }

    /**
     * The objects selected in this panel, or null when it has none; taken from the mediator when it
     * provides items.
     */
    public Object[] getObjects() {
        return editor instanceof ItemArrayProvider ? ((ItemArrayProvider) editor).getItems() : null;
    }

    /**
     * Hands the current window to the mediator again, so that it works on what the window shows
     * now.
     */
    public void refresh() {
        if (editor != null) {
            editor.handleEvent(view);
        }
    }
}
