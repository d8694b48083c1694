/*
 * Draws a transition presentation as two subfigures under this figure: a box figure carrying the
 * line's points and a label for its name. The constructor wraps the presentation in an
 * ElementUserObject holder and creates and styles the subfigures. It then copies the
 * presentation's depth, points and name in through updateFromModel, which update repeats on each
 * notification while the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;

import java.util.Observable;

public class TransitionFigure extends StereotypedElementFigure {

	public AbstractLabelNode labelFigure;

	public BoxFigure boxFigure;

	public TransitionFigure(ITransitionPresentation model) {
		ElementUserObject ep = new ElementUserObject(model.getModel(),
				model);
		setHolder(ep);
		// Subfigures must exist before updateFromModel runs, since it sets their points, label and
		// order.
		initFigures();
		updateFromModel();
	}

	public void initFigures() {
		// The box is created first, and both creators read the holder set by the constructor.
		createBoxFigure();
		createNameFigure();
		styleFigures();
		layoutFigures();
	}

	private void createNameFigure() {
		ElementUserObject ep = (ElementUserObject) getUserObject();
		ITransitionPresentation detailedModel = (ITransitionPresentation) ep
				.getPresentation();
		int flags = 4 | 0x40 | 0x40000000;
		labelFigure = AppContext.fileDialogFactory
				.createLabelNode();
		ElementUserObject nameElement = new ElementUserObject(detailedModel
				.getModel(), detailedModel.getNamePresentation());
		labelFigure.setHolder(nameElement);
		labelFigure.setFlags(flags);
		labelFigure.setOrder(-2);
		labelFigure.setX(0.0f);
		addSubordinate(labelFigure);
	}

	private void createBoxFigure() {
		ElementUserObject ep = (ElementUserObject) getUserObject();
		boxFigure = new BoxFigure();
		boxFigure.setHolder(ep);
		int flags = 1 | 8;
		boxFigure.setStyleIndex(5);
		boxFigure.setFlags(flags);
		boxFigure.setOrder(-3);
		// The box listens to its own state changes, and this figure listens to them too.
		boxFigure.addListener((StateChangeListener) boxFigure);
		boxFigure.addListener((StateChangeListener) this);
		addSubordinate(boxFigure);
	}

	public void styleFigures() {
		labelFigure.setLayer(2);
		labelFigure.setBorderStyle(2);
		boxFigure.setPartsLayer(7);
		boxFigure.setPartsStyle(2);
		boxFigure.setLayer(2);
		boxFigure.setBorderStyle(2);
	}

	public void layoutFigures() {
		boxFigure.setSelectableLayer(3);
		labelFigure.setSelectableLayer(1);
	}

	public void adjustLayers() {
		int layer = getOrder();
		boxFigure.setOrder(layer - 1);
		// For example, depth 10 gives this figure order 10, the box 9 and the label 8; the fixed
		// -3 and -2 set at creation are replaced.
		labelFigure.setOrder(layer - 2);
	}

	public void updateFromModel() {
		ElementUserObject ep = (ElementUserObject) getUserObject();
		ITransitionPresentation detailedModel = (ITransitionPresentation) ep
				.getPresentation();
		setOrder(detailedModel.getDepth());
		updateGeometry();
		updateLabel(labelFigure, detailedModel.getNamePresentation());
		adjustLayers();
	}

	public void update(Observable arg0, Object arg1) {
		ElementUserObject ep = (ElementUserObject) getUserObject();
		ITransitionPresentation detailedModel = (ITransitionPresentation) ep
				.getPresentation();
		// Notifications for a presentation that is no longer valid are ignored.
		if (!detailedModel.isValid())
			return;
		updateFromModel();
	}

	public void updateGeometry() {
		ElementUserObject ep = (ElementUserObject) boxFigure
				.getUserObject();
		ITransitionPresentation detailedModel = (ITransitionPresentation) ep
				.getPresentation();

		boxFigure.setSize(1, 1);
		// Flow type 1 marks an object flow, and 0 marks any other transition.
		if (detailedModel.isObjectFlow())
			boxFigure.setFlowType(1);
		else
			boxFigure.setFlowType(0);

		Pnt2d[] border = detailedModel.getOuterPoints();
		// Outer points are preferred, falling back to all points; if both are null, the box keeps
		// its previous points.
		if (border == null)
			border = detailedModel.getAllPoints();
		if (border != null)
			boxFigure.setPoints(border);
	}

	public void setSelectable(boolean flag) {
		super.setSelectable(flag);
		boxFigure.setSelectable(flag);
		labelFigure.setSelectable(flag);
	}

	public boolean acceptsRectangle(Rectangle2d rect) {
		// An empty rectangle is accepted even before the box exists; otherwise only the box
		// decides, and the label is not consulted.
		if (rect.isEmpty())
			return true;
		if (boxFigure == null)
			return false;
		if (boxFigure.acceptsRectangle(rect))
			return true;
		return false;
	}

}
