package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;

/**
 * Figure of a classifier role: the object box and, below it, its dashed lifeline, as long as the
 * presentation's lifeline length (none in a collaboration diagram). Messages start and end on the
 * lifeline.
 */
public class LifelineFigure extends CollabObjectFigure {

    public PolylineFigure lifeline;

    public LifelineFigure(IClassifierRolePresentation presentation) {
        super(presentation);
    }

    public void refresh() {
        super.refresh();
        IClassifierRolePresentation role = (IClassifierRolePresentation) presentation;
        if (lifeline == null) {
            lifeline = new PolylineFigure();
            lifeline.setUserObject(getUserObject());
            lifeline.setHitFilter(0 | 1 | 4);
            lifeline.setDashStyle(2);
            addChild(lifeline);
        }
        Pnt2d top = role.getLifelineLocation();
        lifeline.setPoints(new Pnt2d[] {top, new Pnt2d(top.x, top.y + role.getLifelineLength())});
        lifeline.setOrder(getOrder() - 1);
    }
}
