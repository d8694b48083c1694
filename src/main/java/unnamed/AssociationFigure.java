package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Figure of an association, or of a link between classifier roles: a solid path with the name
 * label and, for an association, the role labels, an open arrow at the navigable end of a one-way
 * association and a diamond at an aggregate or composite end. Built as ObjectLinkFigure builds the
 * figure of a link between objects.
 */
public class AssociationFigure extends StereotypedElementFigure {

    public BoxFigure lineNode;

    public IBinaryRelationPresentation presentation;

    public AbstractLabelNode nameNode;

    public AbstractLabelNode roleANode;

    public AbstractLabelNode roleBNode;

    /**
     * One label a constraint of the association and of its ends, drawn from the path's
     * constraint labels and the role constraint labels.
     */
    public List constraintNodes = new ArrayList(0);

    public AssociationFigure(IBinaryRelationPresentation aPresentation) {
        presentation = aPresentation;
        setUserObject(new ElementUserObject(presentation.getModel(), presentation));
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
        AbstractLabelNode label = AppContext.fileDialogFactory.createLabelNode();
        label.setFlags(0 | 4 | 0x40 | 0x40000000);
        label.setUserObject(new ElementUserObject(presentation.getModel(), labelPresentation));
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
     * Keeps one label a constraint of the model and, for an association, one a constraint of each
     * end; the path makes a label for a constraint that has none when it is first asked for it.
     */
    private void refreshConstraints() {
        int count = presentation.getModel() == null ? 0 : presentation.getModel().getConstraints().size();
        List labels = new ArrayList();
        for (int i = 0; i < count; i++) {
            labels.add(presentation.getConstraintPresentation(i));
        }
        if (presentation instanceof IAssociationPresentation) {
            IAssociationPresentation association = (IAssociationPresentation) presentation;
            UAssociationEnd[] ends = {association.getAssociationEndA(), association.getAssociationEndB()};
            for (int option = 0; option < 2; option++) {
                int shown = ends[option] == null ? 0 : ends[option].getConstraints().size();
                for (int i = association.getRoleConstraintPresentations(option).size(); i < shown; i++) {
                    association.addRoleConstraintPresentation(option, new LabelPresentation());
                }
                // a label whose constraint is gone is placed with no text, and so hidden
                for (int i = 0; i < association.getRoleConstraintPresentations(option).size(); i++) {
                    association.updateRoleConstraintPresentation(option, i);
                }
                labels.addAll(association.getRoleConstraintPresentations(option));
            }
        }
        for (int i = constraintNodes.size(); i < labels.size(); i++) {
            constraintNodes.add(createLabel((ILabelPresentation) labels.get(i)));
        }
        while (constraintNodes.size() > labels.size()) {
            removeChild((AbstractLabelNode) constraintNodes.remove(constraintNodes.size() - 1));
        }
        for (int i = 0; i < labels.size(); i++) {
            updateLabel((AbstractLabelNode) constraintNodes.get(i), (ILabelPresentation) labels.get(i));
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
