/*
 * Maps between world coordinates and screen pixels using a world origin, a scale and a screen
 * origin, and reports changes to property listeners. A world value becomes screenOrigin + (value -
 * worldOrigin) * scale, rounded; the reverse mapping divides without rounding. applyTo sets the
 * same mapping on a drawing graphics. Most other methods are aliases of these.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class ViewportTransform implements Serializable {
    public double worldX = 0.0d;
    public double worldY = 0.0d;
    public double scale = 1.0d;
    public int screenX = 0;
    public int screenY = 0;
    
    /**
     * Created by the first addPropertyChangeListener call. Until then it is null and no events are
     * fired.
     */
    private PropertyChangeSupport listeners;
    
    public void setWorldOrigin(double x, double y) {
        double oldX = worldX, oldY = worldY;
        this.worldX = x; this.worldY = y;
        // Both coordinates are stored before either event fires, so a listener hearing worldX
        // already sees the new worldY.
        fireChange("worldX", new Double(oldX), new Double(x));
        fireChange("worldY", new Double(oldY), new Double(y));
    }
    public double getWorldX() { return worldX; }
    public double getWorldY() { return worldY; }
    public void translate(double x, double y) { setWorldOrigin(worldX + x, worldY + y); }
    public void translate(Vec2d translation) { translate(translation.x, translation.y); }
    public void move(Vec2d translation) { translate(translation); }
    public void setPosition(double x, double y) { setWorldOrigin(x, y); }
    
    public void setScale(double scale) {
        double oldScale = this.scale;
        this.scale = scale;
        fireChange("scale", new Double(oldScale), new Double(scale));
    }
    public double getScale() { return scale; }
    public double getZoom() { return scale; }
    public double getX() { return worldX; }
    public double getY() { return worldY; }
    
    public void setScreenOrigin(int x, int y) {
        int oldX = screenX, oldY = screenY;
        this.screenX = x; this.screenY = y;
        fireChange("screenX", new Integer(oldX), new Integer(x));
        fireChange("screenY", new Integer(oldY), new Integer(y));
    }
    
    private void fireChange(String name, Object oldValue, Object newValue) {
        PropertyChangeSupport support;
        // The support is read under the same lock that add and remove take, but fired outside it.
        // PropertyChangeSupport sends no event when the old and new values are equal.
        synchronized (this) { support = listeners; }
        if (support != null) {
            support.firePropertyChange(name, oldValue, newValue);
        }
    }
    public int getScreenX() { return screenX; }
    public int getScreenY() { return screenY; }
    
    /**
     * For example, with screenX 100, scale 2 and worldX 50, pixel 140 maps to (40 / 2) + 50 = 70.
     */
    public double toWorldX(int x) { return ((x - screenX) / scale) + worldX ; }
    public double toWorldY(int y) { return ((y - screenY) / scale) + worldY ; }
    
    public double toModelX(int x) { return toWorldX(x); }
    public double toModelY(int y) { return toWorldY(y); }
    public double convertX(double x) { return toScreenX(x); }
    public double toViewX(double x) { return toScreenX(x); }
    public double toViewY(double y) { return toScreenY(y); }
    public double convertY(double y) { return toScreenY(y); }

    /**
     * This is the inverse with rounding: with the values above, 70 maps to 100 + round(20 * 2) =
     * 140.
     */
    public int toScreenX(double x) { return (int)(screenX + Math.round((x - worldX) * scale)); }
    public int toScreenY(double y) { return (int)(screenY + Math.round((y - worldY) * scale)); }
    
    /**
     * The order matters: move to the screen origin, then scale, then shift by the negative world
     * origin. A world point then lands where toScreenX puts it, up to rounding.
     */
    public void applyTo(DrawingGraphics drawingGraphics) {
        // translate to screen position
        drawingGraphics.moveTo(screenX, screenY);
        // scale for zoom level
        drawingGraphics.scale(scale, scale);
        // move to coordinate position
        drawingGraphics.translate(-worldX, -worldY);
    }
    
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        if(listeners == null) {
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(l);
    }
    
    /** The editor is told of changes of this transform. */
    public void attach(DiagramEditor editor) {
        // The editor must implement PropertyChangeListener, or the cast throws.
        addPropertyChangeListener((PropertyChangeListener) editor);
    }

    public void detach(DiagramEditor editor) {
        removePropertyChangeListener((PropertyChangeListener) editor);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        if(listeners != null) {
            listeners.removePropertyChangeListener(l);
        }
    }
}
