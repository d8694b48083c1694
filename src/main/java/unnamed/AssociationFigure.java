package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Figure of an association, or of a link between classifier roles: a solid path with the name
 * label and, for an association, the role labels, an open arrow at the navigable end of a one-way
 * association and a diamond at an aggregate or composite end. Built as ObjectLinkNode builds the
 * figure of a link between objects.
 */
public class AssociationFigure extends StereotypedElementFigure {

    public BoxFigure lineNode;

    public IBinaryRelationPresentation presentation;

    public AbstractLabelNode nameNode;

    public AbstractLabelNode roleANode;

    public AbstractLabelNode roleBNode;

    /**
     * One label a constraint of the association, drawn from the path's constraint labels.
     */
    public List constraintNodes = new ArrayList(0);

    public AssociationFigure(IBinaryRelationPresentation aPresentation) {
        presentation = aPresentation;
        setUserObject(new ElementPresentation(presentation.getModel(), presentation));
        lineNode = new BoxFigure();
        lineNode.setUserObject(getUserObject());
        lineNode.setHitFilter(0 | 1 | 8);
        lineNode.addListener(lineNode);
        lineNode.addListener(this);
        addChild(lineNode);
        nameNode = createLabel(presentation.getNamePresentation());
        if (presentation instanceof IAssociationPresentation) {
            roleANode = createLabel(((IAssociationPresentation) presentation).getRoleAPresentation());
            roleBNode = createLabel(((IAssociationPresentation) presentation).getRoleBPresentation());
        }
        refreshFigure();
    }

    private AbstractLabelNode createLabel(ILabelPresentation labelPresentation) {
        AbstractLabelNode label = AppContext.fileDialogFactory.getViewRegistry();
        label.setFlags(0 | 4 | 0x40 | 0x40000000);
        label.setUserObject(new ElementPresentation(presentation.getModel(), labelPresentation));
        label.setStrokeWidth(0);
        addChild(label);
        return label;
    }

    public void refreshFigure() {
        setOrder(presentation.getDepth());
        Pnt2d[] points = presentation.getOuterPoints();
        if (points == null) {
            points = presentation.getAllPoints();
        }
        if (points != null) {
            lineNode.setPoints(points);
        }
        updateLabel(nameNode, presentation.getNamePresentation());
        if (presentation instanceof IAssociationPresentation) {
            IAssociationPresentation association = (IAssociationPresentation) presentation;
            updateLabel(roleANode, association.getRoleAPresentation());
            updateLabel(roleBNode, association.getRoleBPresentation());
            lineNode.setEndStyle(0, endStyle(association.getAggregationKindA(),
                association.isNavigableA() && !association.isNavigableB()));
            lineNode.setEndStyle(1, endStyle(association.getAggregationKindB(),
                association.isNavigableB() && !association.isNavigableA()));
        }
        refreshConstraints();
        int depth = getPresentationDepth();
        lineNode.setOrder(depth - 1);
        nameNode.setOrder(depth - 1);
    }

    /**
     * Keeps one label a constraint of the model; the path makes a label for a constraint that has
     * none when it is first asked for it.
     */
    private void refreshConstraints() {
        int count = presentation.getModel() == null ? 0 : presentation.getModel().getConstraints().size();
        for (int i = 0; i < count; i++) {
            ILabelPresentation label = presentation.getConstraintPresentation(i);
            if (i == constraintNodes.size()) {
                constraintNodes.add(createLabel(label));
            }
            updateLabel((AbstractLabelNode) constraintNodes.get(i), label);
        }
        while (constraintNodes.size() > count) {
            removeChild((AbstractLabelNode) constraintNodes.remove(constraintNodes.size() - 1));
        }
    }

    /**
     * @return 4 for a composite end, 3 for an aggregate end, 1 for the one navigable end, else 0
     */
    private static int endStyle(UAggregationKind kind, boolean navigable) {
        if (kind != null && UAggregationKind.COMPOSITE.equals(kind)) {
            return 4;
        } else if (kind != null && UAggregationKind.AGGREGATE.equals(kind)) {
            return 3;
        }
        return navigable ? 1 : 0;
    }

    public void update(Observable subject, Object arg) {
        if (presentation.isValid()) {
            refreshFigure();
        }
    }

    public boolean acceptsRectangle(Rectangle2d r) {
        return r.isEmpty() || lineNode.intersects(r);
    }
}
