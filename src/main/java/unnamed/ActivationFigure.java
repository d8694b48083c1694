/*
 * Shows an activation as one filled rectangle child that follows an IActivationPresentation. The
 * constructor attaches the presentation through an ElementUserObject holder and sets the depth.
 * initFigure then builds the child, or reconfigures it on later calls, and refresh copies the
 * presentation's location and size into it. setSelected, refresh and update all end in the same
 * steps: read the depth, reconfigure, then reset the bounds. The child's depth is always derived
 * from this figure's depth.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;

import java.util.Observable;

public class ActivationFigure extends StereotypedElementFigure {
    /**
     * Static, so one value is shared by every ActivationFigure; while it is true, update only
     * re-syncs the child's depth and skips the full refresh.
     */
    private static boolean updating = false;
    /**
     * Created on the first initFigure call; refresh, configureFigure and updateBounds dereference
     * it, so they rely on the constructor having run initFigure first.
     */
    public PlainRectangleFigure figure;
    
    public ActivationFigure(IActivationPresentation iactivationpresentation) {
        // attach must come first because initFigure reads getHolder() to set the child's owner,
        // and setDepth must precede initFigure because adjustDepth reads getDepth().
        attach(new ElementUserObject(iactivationpresentation.getModel(), iactivationpresentation));
        setDepth(iactivationpresentation.getDepth());
        initFigure();
        refresh();
    }
    
    public void setSelected(boolean flag) {
        figure.setSelected(flag);
        refresh();
    }
    
    public void refresh() {
        // The presentation is reached through the child's holder, so this only works once figure
        // exists.
        IActivationPresentation iactivationpresentation = (IActivationPresentation) figure.getHolder().getPresentation();
        setDepth(iactivationpresentation.getDepth());
        initFigure();
        updateBounds();
    }
    
    public void update(Observable observable, Object obj) {
        // A presentation that reports itself invalid causes the notification to be dropped without
        // touching the child.
        if (!((IActivationPresentation) getHolder().getPresentation()).isValid())
            return;
        
        if (updating)
            adjustDepth();
        else
            refresh();
    }
    
    private void initFigure() {
        ElementUserObject elementUserObject = getHolder();
        // Only the first call creates and registers the child, so addFigure runs once per
        // instance; later calls just reconfigure it.
        if (figure == null) {
            int num = 0;
            // The flag word ends up as 4 | 1 = 5.
            num |= 4;
            num |= 1;
            figure = new PlainRectangleFigure();
            figure.setFlags(num);
            figure.setFilled(true);
            // This depth is temporary; adjustDepth at the end of initFigure overwrites it.
            figure.setDepth(-1);
            figure.setLineType(1);
            figure.setOwner(elementUserObject);
            figure.addListener((StateChangeListener) figure);
            figure.addListener((StateChangeListener) this);
            addFigure(figure);
        } 
        // Runs on every call so that a changed body color in the presentation is applied again.
        configureFigure();
        configureLine();
        adjustDepth();
    }
    
    public void configureFigure() {
        IActivationPresentation iactivationpresentation = (IActivationPresentation) figure.getHolder().getPresentation();
        figure.setBorderWidth(2);
        figure.setFillColor(iactivationpresentation.getBodyColor());
        figure.setStyle(2);
        figure.setPattern(7);
    }
    
    public void configureLine() {
        figure.setHandles(3);
    }
    
    // Keeps the rectangle one layer in front of this figure
    public void adjustDepth() {
        int num = getDepth();
        // For example, a figure at depth 10 gives the child depth 9.
        figure.setDepth(num - 1);
    }
    
    public void updateBounds() {
        IActivationPresentation iactivationpresentation = (IActivationPresentation) figure.getHolder().getPresentation();
        Pnt2d pnt2d = iactivationpresentation.getLocation();
        double d = iactivationpresentation.getWidth();
        double d1 = iactivationpresentation.getHeight();
        figure.setShown(true);
        figure.setEnabled(true);
        figure.setRect(pnt2d.x, pnt2d.y, d, d1);
        figure.setMovable(true);
    }
    
    public boolean intersects(Rectangle2d rectangle2d) {
        // An empty query rectangle counts as a hit for everything, while a missing child never
        // counts as a hit.
        if (rectangle2d.isEmpty())
            return true;
        if (figure == null)
            return false;
        if (figure.intersects(rectangle2d))
            return true;
        
        return false;
    }
}
