package unnamed;

import java.awt.Component;

/**
 * Base of the mediators that an editor creates for itself: it keeps the editor it serves and the
 * component of that editor's current window.
 */
public class AbstractTab implements ChangeSource {

    /** The editor this mediator serves; set when the editor hands itself over. */
    public AbstractEditor controller;

    /** The Swing component of the current window, or null when the window is no ComponentView. */
    public Component component;

    /**
     * Keeps the editor; it must be an AbstractEditor.
     */
    public void handleCommand(EventRouter router) {
        controller = (AbstractEditor) router;
    }

    /**
     * Keeps the window set on the editor and its component.
     */
    public void handleEvent(LayoutTarget view) {
        component = view instanceof ComponentView ? ((ComponentView) view).getComponent() : null;
    }

    /**
     * Forgets the window when the editor drops it.
     */
    public void onRefresh() {
        component = null;
    }
}
