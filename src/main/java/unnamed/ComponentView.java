package unnamed;

import java.awt.Component;

/**
 * Adapts an AWT Component to ComponentHandle. Each getter call wraps the cursor or parent in a new
 * holder object.
 */
public class ComponentView implements DrawingArea {

    public Component component;

    public ComponentView(final Component comp) {
        component =comp;
    }

    public Component getComponent() {
        return component;
    }

    @Override
    public CursorHandle getCursorHandle() {
        return new CursorHolder(component.getCursor());
    }

    @Override
    public void setCursorHandle(final CursorHandle cursor) {
        // The cursor handle must be a CursorHolder, otherwise this cast throws.
        component.setCursor(((CursorHolder)cursor).getCursor());
    }

    @Override
    public ContainerHandle getParentHandle() {
        return new ContainerWrapper(component.getParent());
    }

    @Override
    public void setBounds(final int x, final int y,final int w,final int h) {
        component.setBounds(x,y,w,h);
    }
}
