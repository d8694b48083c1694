package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Base of the input handlers (modes) that an EventRouter passes mouse and key
 * events to. Every event is ignored here; subclasses override the ones they
 * handle and post the resulting edit events to the edit event listeners.
 */
public class InputHandler implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {

    /**
     * Router the handler is attached to; null once released.
     */
    public EventRouter router = null;

    public void attach(EventRouter router) {
        this.router = router;
    }

    public void release() {
        router = null;
    }

    /**
     * Passes the event to every registered edit event listener, the most recently
     * added first.
     */
    public void postEditEvent(EditEvent event) {
        Object[] listeners = EventAction.listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i + 1] instanceof EditEventListener) {
                ((EditEventListener) listeners[i + 1]).onModelChanged(event);
            }
        }
    }

    public void executeEvent(EditEvent event) {
        postEditEvent(event);
    }

    public void dispatch(RunEvent event) {
        postEditEvent(event);
    }

    public void fireEvent(RunEvent event) {
        postEditEvent(event);
    }

    public void executeCommand(RunEvent event) {
        postEditEvent(event);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
