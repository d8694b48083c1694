/*
 * Draws a final state as two filled ellipses, an outer ring and a smaller inner disc, built from
 * the presentation's location and size. Most setters forward to one or both ellipses. Both shapes
 * are registered as subordinates and as listeners, so stateChanged reaches them.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

public class FinalStateView extends FigureComposite{

	private EllipseFigure innerShape;
	private EllipseFigure outerShape;
	
	public FinalStateView(IUPresentation iupresentation){
		// The presentation must be a FinalStatePresentation; other IUPresentation types fail the
		// cast.
		IFinalStatePresentation istatepresentation = (FinalStatePresentation)iupresentation;
		Pnt2d pnt2d = istatepresentation.getLocation();
        double width = istatepresentation.getWidth();
        double height = istatepresentation.getHeight();
        outerShape = new EllipseFigure(pnt2d.x, pnt2d.y, width, height);
        outerShape.setFilled(true);
        outerShape.setRadius(7);
        outerShape.setFlags(2);
        addSubordinateFlagged(outerShape, true);
        addListener((StateChangeListener)outerShape);
        // The inner ellipse starts with the same bounds as the outer one until setBounds shrinks
        // it.
        innerShape = new EllipseFigure(pnt2d.x, pnt2d.y, width, height);
        innerShape.setFilled(true);
        addSubordinateFlagged(innerShape, true);
        addListener((StateChangeListener)innerShape);
	}
	
	/**
	 * The outer ellipse is placed one order below the composite and the inner one two below.
	 */
	public void setOrder(int i){
        super.setOrder(i);
        outerShape.setOrder(i - 1);
        innerShape.setOrder(i - 2);
    }

    public void setStrokeWidth(int i){
        outerShape.setStrokeWidth(i);
        innerShape.setStrokeWidth(i);
    }

    public void setBounds(double dx, double dy, double dwidth, double dheight){
        outerShape.setPosition(dx, dy);
        outerShape.setWidth(dwidth);
        outerShape.setHeight(dheight);
        // The inner ellipse is inset by a sixth on each side and so takes two thirds of the size:
        // bounds (0, 0, 30, 30) give an inner ellipse at (5, 5), 20 by 20.
        innerShape.setPosition(dx + dwidth / 6D, dy + dheight / 6D);
        innerShape.setWidth(2D * dwidth / 3D);
        innerShape.setHeight(2D * dheight / 3D);
    }

    /**
     * The flags and radius go only to the outer ellipse, matching how the constructor set flags
     * and radius on it alone.
     */
    public void setFlags(int i){
        outerShape.setFlags(i);
        super.setFlags(i);
    }

    public void setRadius(int i)
    {
        outerShape.setRadius(i);
    }

    public void setColor(int i)
    {
        outerShape.setColor(i);
        innerShape.setColor(i);
    }

    public void setPaints(PaintStyle paintstyle, PaintStyle paintstyle1)
    {
        outerShape.setPaint(paintstyle);
        innerShape.setPaint(paintstyle1);
    }
    
    /**
     * Forwards the event to each registered listener, which includes both ellipses.
     */
    public void stateChanged(BooleanChangeEvent booleanChangeEvent)
    {
        int j = listeners.size();
        for(int i = 0; i < j; i++)
            ((StateChangeListener)listeners.get(i)).stateChanged(booleanChangeEvent);

    }
    
}
