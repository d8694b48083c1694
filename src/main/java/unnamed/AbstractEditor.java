package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base of the editors. Each editor is an EventRouter whose mediator (the editor field) comes from
 * createListener; it holds child editors, one of which is the current router, and its window
 * through the view of the router.
 */
public class AbstractEditor extends EventRouter {

    /** The child editor that receives the events. */
    protected EventRouter currentRouter;

    /** The child editors, in registration order. */
    private List children = new ArrayList();

    /**
     * Adds a child editor; a child registered twice is kept once.
     */
    public void register(EventRouter child) {
        if (child != null && !children.contains(child)) {
            children.add(child);
        }
    }

    /**
     * Removes a child editor; when it was the current router, no router is current any more.
     */
    public void unregister(EventRouter child) {
        children.remove(child);
        if (currentRouter == child) {
            currentRouter = null;
        }
    }

    /**
     * Returns the child editors; the list is the live one.
     */
    public List getChildEditors() {
        return children;
    }

    /**
     * Makes the given child the current router: the previous one is deactivated first.
     */
    public void activatePane(EventRouter router) {
        if (currentRouter != null && currentRouter != router) {
            currentRouter.onDeactivate();
        }
        currentRouter = router;
        if (router != null) {
            router.onActivate();
        }
    }

    public EventRouter getCurrentRouter() {
        return currentRouter;
    }

    /**
     * Deactivates and forgets every child editor.
     */
    public void releaseViews() {
        activatePane(null);
        children.clear();
    }

    public void activate() {
        onActivate();
    }

    public void deactivate() {
        onDeactivate();
    }

    public void open() {
        activate();
    }

    public void close() {
        deactivate();
    }

    /**
     * Releases the children, the handlers, the mediator's view and the mediator itself; a second
     * call does nothing.
     */
    public void release() {
        if (editor == null) {
            return;
        }
        releaseViews();
        dispose();
        setEditor(null);
    }

    /**
     * Runs when the editor is shown: the child editors are set up with their views.
     */
    public void registerListener() {
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof AbstractEditor) {
                ((AbstractEditor) child).registerListener();
            }
        }
    }

    /**
     * Disposes the child editors and then this one.
     */
    public void cleanup() {
        for (int i = children.size() - 1; i >= 0; i--) {
            Object child = children.get(i);
            if (child instanceof AbstractEditor) {
                ((AbstractEditor) child).cleanup();
            }
        }
        release();
    }

    /**
     * Lays the window out again from its current contents.
     */
    public void initLayout() {
        Component c = getComponent();
        if (c != null) {
            c.invalidate();
            c.validate();
        }
    }

    /**
     * A window event of the editor's window: activation makes this editor's mediator refresh.
     */
    public void handleWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
            onActivate();
        } else if (e.getID() == WindowEvent.WINDOW_DEACTIVATED) {
            onDeactivate();
        }
    }

    /**
     * Focus gained activates the editor, focus lost deactivates it.
     */
    public void onFocusEvent(FocusEvent e) {
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            onActivate();
        } else if (e.getID() == FocusEvent.FOCUS_LOST && !e.isTemporary()) {
            onDeactivate();
        }
    }

    /**
     * Applies the current look and feel to the editor's window and its child editors.
     */
    public void refreshLookAndFeel() {
        Component c = getComponent();
        if (c != null) {
            SwingUtilities.updateComponentTreeUI(c);
        }
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof AbstractEditor) {
                ((AbstractEditor) child).refreshLookAndFeel();
            }
        }
    }

    /**
     * Sets the window of this editor and hands it to the mediator.
     */
    public void setComponentHandle(ComponentHandle target) {
        setView(target);
    }

    public ComponentHandle getComponentHandle() {
        return getView();
    }

    public ComponentHandle getFrame() {
        return getView();
    }

    public ComponentHandle getComponentView() {
        return getView();
    }

    /**
     * The Swing component of the window, or null when the window is no ComponentView.
     */
    private Component getComponent() {
        ComponentHandle target = getView();
        return target instanceof ComponentView ? ((ComponentView) target).getComponent() : null;
    }

    /**
     * Sets the input handlers that see every event after the stacked ones.
     */
    public void setModes(InputHandler[] modes) {
        setRootHandlers(modes);
    }

    /**
     * Drops every stacked input handler.
     */
    public void clearHandlers() {
        while (popHandler() != null) {
        }
    }

    /**
     * Drops the stacked and the root input handlers.
     */
    public void clearModes() {
        clearHandlers();
        clearRootHandlers();
    }
}
