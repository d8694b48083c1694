/*
 * Draws the dashed line that links a note as a single MessageLine. The constructor sets the holder
 * and depth, builds the line with ensureShape, and then refreshFigure copies the presentation's
 * depth and points onto it. update repeats this only while the presentation is valid.
 * acceptsRectangle tests against the line.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;

import java.util.Observable;

public class NoteAnchorFigure extends StereotypedElementFigure {
    public MessageLine anchorShape;
    
    public NoteAnchorFigure(INoteAnchorPresentation presentation) {
        // The holder is set first because ensureShape hands it to the line.
        setHolder(new ElementUserObject(presentation.getModel(), presentation));
        final int depth = presentation.getDepth();
        setDepth(depth);
        ensureShape();
        refreshFigure();
    }
    
    public void refreshFigure() {
        // The presentation is read through the line's holder, so ensureShape must have run.
        final ElementHolder holder = (ElementHolder)anchorShape.getHolder();
        final INoteAnchorPresentation presentation = (INoteAnchorPresentation)holder.getPresentation();
        
        final int depth = presentation.getDepth();
        setDepth(depth);
        updateZOrder();
        // Outer points are preferred, with all points as the fallback. If both are null, the line
        // keeps its earlier points, which before any real update are the two placeholders.
        Pnt2d[] boundary = presentation.getOuterPoints();
        if(boundary == null) {
            boundary = presentation.getAllPoints();
        }
        if(boundary != null) {
            anchorShape.setPoints(boundary);
        }
    }
    
    public void updateZOrder() {
        final int aboveNoteDepth = getDepth();
        // The line sits one below the figure's depth; for example, depth 7 gives 6.
        final int depth = aboveNoteDepth - 1;
        anchorShape.setDepth(depth);
    }
    
    @Override()
    public void update(final Observable observable, final Object value) {
        final ElementHolder holder = (ElementHolder)getHolder();
        final INoteAnchorPresentation presentation = (INoteAnchorPresentation)holder.getPresentation();
        if(presentation.isValid()) {
            refreshFigure();
        }
    }
    
    public void ensureShape() {
        final ElementHolder anchorHolder = (ElementHolder)getHolder();
        
        // create anchor line
        if(anchorShape == null) {
            anchorShape = new MessageLine();
            // Two placeholder points make a valid line until refreshFigure sets the real ones.
            anchorShape.addPoint(0, 0);
            anchorShape.addPoint(1, 0);
            anchorShape.setLineStyle(1);
            anchorShape.setDashUnit(5);
            anchorShape.setHolder(anchorHolder);
            anchorShape.setFlags(0 | 1 | 8);
            anchorShape.addStateChangeListener((StateChangeListener)anchorShape);
            anchorShape.addStateChangeListener((StateChangeListener)this);
            addMainFigure(anchorShape, true);
        }
        // Style and layer are applied again on every call, not only when the line is created.
        applyStyle();
        setLayout();
    }
    
    public void applyStyle() {
        anchorShape.setPenStyle(2);
        anchorShape.setPenColor(2);
        anchorShape.setBrushStyle(2);
    }
    
    public void setLayout() {
        anchorShape.setLayer(3);
    }
    
    public boolean acceptsRectangle(final Rectangle2d rectangle) {
        // if the anchor is not constructed completely
        if(anchorShape == null) {
            return false;
        }
        
        // reject the rectangle if it does not intersect the anchor
        if(rectangle.isEmpty()) {
        } else if(!anchorShape.intersects(rectangle)) {
            return false;
        }
        
        // otherwise, accept the rectangle
        return true;
    }
}
