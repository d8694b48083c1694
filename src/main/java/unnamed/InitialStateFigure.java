/*
 * Draws an initial state as a filled ellipse plus a rectangle figure with the same bounds. The
 * constructor sets the holder and builds both figures; refreshFigure then copies the
 * presentation's depth and bounds onto them. update repeats this only while the presentation is
 * valid. The ellipse is created before the rectangle because the rectangle registers the ellipse
 * as a listener of its state changes. acceptsRectangle tests against the rectangle.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

public class InitialStateFigure extends StereotypedElementFigure {
    private RectangleFigure outerFigure;
    private EllipseFigure innerFigure;
    
    public InitialStateFigure(IUPresentation presentation) {
        // The holder must be set first, since initFigures and refreshFigure read the presentation
        // through it.
        setHolder(new ElementUserObject(presentation.getModel(), presentation));
        initFigures();
        refreshFigure();
    }
    
    public void update(final Observable observable, final Object object) {
        final ElementHolder holder = (ElementHolder)getHolder();
        final IInitialStatePresentation presentation = (IInitialStatePresentation)holder
                .getPresentation();
        if(presentation.isValid()) {
            refreshFigure();
        }
    }
    
    public void refreshFigure() {
        final IInitialStatePresentation presentation = (IInitialStatePresentation)((ElementHolder)getHolder())
                .getPresentation();
        setDepth(presentation.getDepth());
        updateDepths();
        updateBounds();
    }
    
    public void updateDepths() {
        int depth = getDepth();
        // The rectangle sits two below the figure's depth and the ellipse one below, so depth 10
        // gives 8 and 9. This reverses the order set at creation, where the rectangle had depth
        // minus 1 and the ellipse depth minus 2.
        outerFigure.setDepth(depth - 2);
        innerFigure.setDepth(depth - 1);
    }
    
    private void initFigures() {
        createInnerFigure();
        createOuterFigure();
        applyStyles();
        applyLayers();
    }
    
    private void createOuterFigure() {
        final ElementHolder holder = (ElementHolder)getHolder();
        final IInitialStatePresentation presentation = (IInitialStatePresentation)holder
                .getPresentation();
        final int depth = presentation.getDepth();
        
        // Built only once. The rectangle is added as a main figure, while the ellipse is added as
        // a plain figure.
        if(outerFigure == null) {
            outerFigure = new RectangleFigure();
            outerFigure.setFlags(0 | 1 | 4);
            outerFigure.setHolder(holder);
            outerFigure.setDepth(depth - 1);
            outerFigure.setBorderWidth(0f);
            outerFigure.addStateChangeListener((StateChangeListener)outerFigure);
            outerFigure.addStateChangeListener((StateChangeListener)this);
            // innerFigure is read here, so createInnerFigure has to run before this method.
            outerFigure.addStateChangeListener((StateChangeListener)this.innerFigure);
            addMainFigure(outerFigure, true);
        }
    }
    
    private void createInnerFigure() {
        final ElementHolder holder = (ElementHolder)getHolder();
        final IInitialStatePresentation presentation = (IInitialStatePresentation)holder
                .getPresentation();
        final Pnt2d location = presentation.getLocation();
        final int depth = presentation.getDepth();
        
        if(innerFigure == null) {
            innerFigure = new EllipseFigure(location.x, location.y,
                    presentation.getWidth(), presentation.getHeight());
            innerFigure.setHolder(holder);
            innerFigure.setFilled(true);
            innerFigure.setDepth(depth - 2);
            innerFigure.setBorderStyle(2);
            addFigure(innerFigure);
        }
    }
    
    public void applyStyles() {
        innerFigure.setBrushPattern(7);
        innerFigure.setPenStyle(2);
        innerFigure.setPenColor(2);
        // The fill color is taken from entry 2 of colorPalette.
        innerFigure.setFillColor(colorPalette[2]);
        
        outerFigure.setBrushStyle(2);
    }
    
    public void applyLayers() {
        innerFigure.setLayer(2);
        outerFigure.setLayer(1);
    }
    
    public void updateBounds() {
        final IInitialStatePresentation presentation = (IInitialStatePresentation)((ElementHolder)getHolder())
                .getPresentation();
        final Pnt2d location = presentation.getLocation();
        final double w = presentation.getWidth();
        final double h = presentation.getHeight();
        // Both figures get identical bounds. For example, location (20,30) and size 16 by 16 put
        // each at (20,30), 16 wide and 16 high.
        outerFigure.setLocation(location.x, location.y);
        outerFigure.setWidth(w);
        outerFigure.setHeight(h);
        
        innerFigure.setLocation(location.x, location.y);
        innerFigure.setWidth(w);
        innerFigure.setHeight(h);
    }
    
    public boolean acceptsRectangle(Rectangle2d rect) {
        // if the initial state is not constructed completely
        if(outerFigure == null) {
            return false;
        }
        
        // reject the rectangle if it does not intersect the initial state
        if(rect.isEmpty()) {
        } else if(!outerFigure.intersects(rect)) {
            return false;
        }
        
        //accept the rectangle
        return true;
    }
    
}
