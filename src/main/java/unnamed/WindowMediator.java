package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Base of the mediators that an editor creates for itself: it keeps the editor it serves and the
 * component of that editor's current window, and hands the input events of that window on to the
 * editor.
 */
public class WindowMediator implements InputMediator, MouseListener, MouseMotionListener,
        MouseWheelListener, KeyListener, FocusListener {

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
     * Keeps the component of the window set on the editor.
     */
    public void handleEvent(ComponentHandle view) {
        component = view instanceof ComponentView ? ((ComponentView) view).getComponent() : null;
    }

    /**
     * Forgets the window when the editor drops it.
     */
    public void onRefresh() {
        component = null;
    }

    public void mouseClicked(MouseEvent e) {
        controller.routeMouseClicked(e);
    }

    public void mousePressed(MouseEvent e) {
        // The pressed window takes the keys, which the editor's modes read.
        e.getComponent().requestFocusInWindow();
        controller.routeMousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        controller.routeMouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
        controller.routeMouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        controller.routeMouseExited(e);
    }

    public void mouseDragged(MouseEvent e) {
        controller.routeMouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
        controller.routeMouseMoved(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        controller.routeMouseWheelMoved(e);
    }

    public void keyTyped(KeyEvent e) {
        controller.routeKeyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        controller.routeKeyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        controller.routeKeyReleased(e);
    }

    public void focusGained(FocusEvent e) {
        controller.onFocusEvent(e);
    }

    public void focusLost(FocusEvent e) {
        controller.onFocusEvent(e);
    }
}
