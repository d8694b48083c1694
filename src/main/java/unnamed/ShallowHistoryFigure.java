/*
 * Draws a shallow history marker from an IShallowHistoryPresentation. An ellipse and a rectangle
 * fill the presentation's bounds, and three line segments form an H inside them. The parts are
 * created once, lazily. refreshFromPresentation then reapplies depth, styles, flags and geometry
 * from the presentation each time. update skips this whenever the presentation reports itself
 * invalid. Hit testing uses only the rectangle.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

public class ShallowHistoryFigure extends StereotypedElementFigure {
	private PlainRectangleFigure rectangle;
	private EllipseFigure ellipse;
	private PolylineFigure[] segments;

	public ShallowHistoryFigure(IUPresentation presentation) {
		// The holder must be set first because every create and update method reads the
		// presentation through getHolder.
		setPresentation(new ElementUserObject(presentation.getModel(),
						presentation));
		initializeParts();
		// The second initializeParts call inside the refresh creates nothing new, thanks to the
		// null checks, but it reapplies styles and flags.
		refreshFromPresentation();
	}

	public void update(Observable o, Object arg) {
		if (!(((IShallowHistoryPresentation)getHolder().getPresentation()).isValid())) return;
		refreshFromPresentation();
	}

	public void refreshFromPresentation() {
		setDepth(((IShallowHistoryPresentation)getHolder().getPresentation()).getDepth());
		updateDepths();
		initializeParts();
		updateGeometry();
	}

	public void updateDepths() {
		// With a base depth of 10, the rectangle gets 8, the ellipse 9 and the segments 7.
		int depth = getBaseDepth();
		rectangle.setDepth(depth - 2);
		ellipse.setDepth(depth - 1);
		for (int i = 0; i < segments.length; ++i)
			segments[i].setDepth(depth - 3);
	}

	private void initializeParts() {
		// The ellipse must exist first because createRectangle registers it as a listener of the
		// rectangle.
		createEllipse();
		createRectangle();
		createSegments();
		updateStyles();
		updateFlags();
	}

	private void createSegments() {
		if (segments == null) {
			// Each segment starts with two placeholder points and depth -2; updateDepths and
			// updateSegmentGeometry replace these.
			segments = new PolylineFigure[3];
			for (int i = 0; i < 3; i++) {
				segments[i] = new PolylineFigure();
				segments[i].setPoints(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
				segments[i].setDepth(-2);
				segments[i].setEndStyle(2);
				attachFigure(segments[i]);
			}
		}
	}
 	private void createRectangle() {
		ElementUserObject elementUserObject =
				getHolder();
		IShallowHistoryPresentation presentation =
				(IShallowHistoryPresentation)elementUserObject.getPresentation();
		int depth = presentation.getDepth();
		if (rectangle == null) {
			rectangle = new PlainRectangleFigure();
			rectangle.setOptions(0x1 | 0x4);
			rectangle.setPresentation(elementUserObject);
			rectangle.setDepth(depth - 1);
			// A width of 0 is a starting value only; updateRectGeometry sets the real size.
			rectangle.setWidth(0.0F);
			// The rectangle notifies itself, this figure and the ellipse.
			rectangle.addListener(rectangle);
			rectangle.addListener(this);
			rectangle.addListener(ellipse);
			addFigure(rectangle, true);
		}
	}

	private void createEllipse() {
		ElementUserObject elementUserObject =
				getHolder();
		IShallowHistoryPresentation presentation =
				(IShallowHistoryPresentation)elementUserObject.getPresentation();
		Pnt2d location = presentation.getLocation();
		int depth = presentation.getDepth();
		if (ellipse == null) {
			ellipse = new EllipseFigure(location.x, location.y,
					presentation.getWidth(), presentation.getHeight());
			ellipse.setPresentation(elementUserObject);
			ellipse.setSelected(true);
			ellipse.setWidth(1);
			ellipse.setDepth(depth - 2);
			ellipse.setEndStyle(2);
			attachFigure(ellipse);
		}
	}

	public void updateStyles() {
		IShallowHistoryPresentation presentation =
				(IShallowHistoryPresentation)getHolder().getPresentation();
		ellipse.setStyle(0x1 | 0x2 | 0x4);
		// The fill colour is read again on every refresh, so a changed body colour shows up.
		ellipse.setFillColor(presentation.getBodyColor());
		ellipse.setLayer(2);
		rectangle.setStyle(0x2);
		for (int i = 0; i < segments.length; i++)
			segments[i].setLayer(2);
	}

	public void updateFlags() {
		ellipse.setFlags(2);
		rectangle.setFlags(1);
	}

	public void updateGeometry() {
		updateRectGeometry();
		updateEllipseGeometry();
		updateSegmentGeometry();
	}

	private void updateSegmentGeometry() {
		IShallowHistoryPresentation presentation =
				(IShallowHistoryPresentation)getHolder().getPresentation();
		Pnt2d location = presentation.getLocation();
		double width = presentation.getWidth();
		double height = presentation.getHeight();

		// The existing point objects are changed in place and then handed back. For location (0,0)
		// and size 30 by 30: segment 0 runs (10,10)-(10,20), segment 1 runs (20,10)-(20,20), and
		// segment 2 runs (10,15)-(20,15).
		Pnt2d[] pnt2d = segments[0].getPoints();
		pnt2d[0].set(location.x + width / 3, location.y + height / 3);
		pnt2d[1].set(location.x + width / 3, location.y + 2 * height / 3);
		segments[0].setPoints(pnt2d);
		segments[0].setVisibleFlag(true);

		pnt2d = segments[1].getPoints();
		pnt2d[0].set(location.x + 2 * width / 3, location.y + height / 3);
		pnt2d[1].set(location.x + 2 * width / 3, location.y + 2 * height / 3);
		segments[1].setPoints(pnt2d);
		segments[1].setVisibleFlag(true);

		pnt2d = segments[2].getPoints();
		pnt2d[0].set(location.x + width / 3, location.y + height / 2);
		pnt2d[1].set(location.x + 2 * width / 3, location.y + height / 2);
		segments[2].setPoints(pnt2d);
		segments[2].setVisibleFlag(true);
	}

	private void updateEllipseGeometry() {
		IShallowHistoryPresentation presentation =
				(IShallowHistoryPresentation)getHolder().getPresentation();
		Pnt2d location = presentation.getLocation();
		ellipse.setPosition(location.x, location.y);
		ellipse.setWidth(presentation.getWidth());
		ellipse.setHeight(presentation.getHeight());
	}

	private void updateRectGeometry() {
		IShallowHistoryPresentation presentation =
				(IShallowHistoryPresentation)getHolder().getPresentation();
		Pnt2d location = presentation.getLocation();
		rectangle.setOrigin(location.x, location.y);
		rectangle.setWidth(presentation.getWidth());
		rectangle.setHeight(presentation.getHeight());
	}

	public boolean intersects(Rectangle2d rect) {
		// Returns false until the rectangle exists. After that, an empty query rectangle always
		// counts as a hit.
		if (rectangle == null) return false;
		if(rect.isEmpty() || rectangle.intersects(rect))
			return true;
		else
			return false;
	}
}
