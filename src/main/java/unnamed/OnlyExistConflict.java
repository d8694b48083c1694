/*
 * Handles a diff item for an element found in only one of the two compared stores: either first or
 * second is set, and getTarget returns whichever is non-null. propagate runs the superclass step
 * and then walks the shared propagationList, pulling in items from the other side that belong with
 * this one. These are matching relations and their presentations, presentations of the same model,
 * neighbours on the same diagram, same-name items, comment clients and note anchors. Each pulled
 * item is given this item's firstSide and then propagated in turn, so the pull spreads through
 * chains of related items. An item already on this side is skipped, and that check is what keeps
 * the recursion from entering the same item again.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnlyExistConflict extends DiffItem {
    public OnlyExistConflict(Object master, Object detail, boolean hide) {
        super(master, detail, hide);
        label = ONLY_IN_ONE_STORE;
    }

    public void propagateSurvival(List propagationList) {
        propagateSurvivalFrom(getCurrent(), true, propagationList);
        propagateSurvivalFrom(getOther(), false, propagationList);
    }

    /**
     * The helpers run in a fixed order after the superclass step; each helper tests its own
     * condition on this item and returns at once when that condition does not apply.
     */
    public void propagate(List propagationList) {
        super.propagate(propagationList);

        addGeneralizationPeers(propagationList);
        addGeneralizationPresentations(propagationList);
        addPresentationsOfModel(propagationList);
        addPresentationsOfElement(propagationList);
        addDiagramRelated(propagationList);
        propagateSameName(propagationList);
        addCommentClients(propagationList);
        addNoteAnchorServers(propagationList);
    }

    /**
     * Runs only when the current object is a generalization, include or usage. It pulls in
     * other-side items whose current object has the same TypeChecker type and passes sameRelation.
     * Include and any other type fall through to a plain ID comparison.
     */
    private void addGeneralizationPeers(List propagationList) {
        Object value = getCurrent();
        if ((value instanceof UGeneralization) == false && (value instanceof UInclude) == false && (value instanceof UUsage) == false) {
            return;
        }
        UElement master = (UElement) value;
        Iterator iterator = propagationList.iterator();
        while (iterator.hasNext()) {
            DiffItem item = (DiffItem) iterator.next();
            // An item is skipped unless it is an OnlyExistConflict still on the other side; the
            // other loops below use the same test.
            if ((item instanceof OnlyExistConflict) == false || firstSide == item.firstSide) {
                continue;
            }
            Object link = item.getCurrent();
            if ((link instanceof UElement) == false) {
                continue;
            }
            UElement detail = (UElement) link;
            if (TypeChecker.typeOf(master).equals(
                    TypeChecker.typeOf(link)) == false || sameRelation(master, detail) == false) {
                continue;
            }
            // The side is set before the recursive propagate, so the nested walk finds this item
            // on the pulled side and does not pull it again.
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * Compares two relations without regard to direction. A generalization from A to B matches one
     * from B to A. The caller has already checked that detail has the same type as master, which
     * makes the casts hold.
     */
    private boolean sameRelation(UElement master, UElement detail) {
        if ((master instanceof UGeneralization) == true) {
            UGeneralization mg = (UGeneralization) master;
            UGeneralization dg = (UGeneralization) detail;
            // && binds tighter than ||, so this reads as subtype and supertype matching straight,
            // or matching crosswise.
            return mg.getSubtype().equivalentByID(
                    dg.getSubtype()) && mg.getSupertype().equivalentByID(
                    dg.getSupertype()) || mg.getSubtype().equivalentByID(
                    dg.getSupertype()) && mg.getSupertype().equivalentByID(
                    dg.getSubtype());
        }
        if ((master instanceof UUsage) == true) {
            UUsage mu = (UUsage) master;
            // Only the first client and the first supplier are compared, so each usage is expected
            // to have at least one of each.
            UElement mc = (UElement) mu.getClient().get(0);
            UElement ms = (UElement) mu.getSupplier().get(0);
            UUsage du = (UUsage) detail;
            UElement dc = (UElement) du.getClient().get(0);
            UElement ds = (UElement) du.getSupplier().get(0);
            return mc.equivalentByID(
                    dc) && ms.equivalentByID(
                    ds) || mc.equivalentByID(
                    ds) && ms.equivalentByID(
                    dc);
        }
        return master.equivalentByID(detail);
    }

    /**
     * Pulls in another side's generalization presentation when it sits on a diagram with the same
     * ID and shows a generalization with the same ID as this one.
     */
    private void addGeneralizationPresentations(List propagationList) {
        Object value = getCurrent();
        if ((value instanceof IGeneralizationPresentation) == false) {
            return;
        }
        IGeneralizationPresentation master = (IGeneralizationPresentation) value;
        UGeneralization mg = (UGeneralization) master.getModel();
        Iterator iterator = propagationList.iterator();
        while (iterator.hasNext()) {
            DiffItem item = (DiffItem) iterator.next();
            if ((item instanceof OnlyExistConflict) == false || firstSide == item.firstSide) {
                continue;
            }
            Object link = item.getCurrent();
            if ((link instanceof IGeneralizationPresentation) == false) {
                continue;
            }
            IGeneralizationPresentation detail = (IGeneralizationPresentation) link;
            UGeneralization dg = (UGeneralization) detail.getModel();
            if (master.getDiagram().equivalentByID(
                    detail.getDiagram()) == false || mg.equivalentByID(
                    dg) == false) {
                continue;
            }
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * When the current object is a presentation with a model, pulls in the other-side items that
     * stand for that same model object. A presentation with a null model pulls in nothing.
     */
    private void addPresentationsOfModel(List propagationList) {
        Object value = getCurrent();
        if ((value instanceof IUPresentation) == false) {
            return;
        }
        IUPresentation presentation = (IUPresentation) value;
        UModelElement target = presentation.getModel();
        if (target == null) {
            return;
        }
        Iterator iterator = propagationList.iterator();
        while (iterator.hasNext()) {
            DiffItem item = (DiffItem) iterator.next();
            if (firstSide == item.firstSide) {
                continue;
            }
            if ((item instanceof OnlyExistConflict) == true) {
                addIfOwnedBy(propagationList, target, (OnlyExistConflict) item);
            } else if ((item instanceof ConnectorItem) == true) {
                addConnectorIfOwnedBy(propagationList, target, (ConnectorItem) item);
            }
        }
    }

    /**
     * Matches by object identity (==), not by equivalentByID, so only the very same model instance
     * counts.
     */
    private void addIfOwnedBy(List propagationList, UModelElement target, OnlyExistConflict item) {
        if (item.getTarget() == target) {
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * Asks the connector for the object it links on the side chosen by whether this item has a
     * current object, and pulls the connector in when that object is the target model.
     */
    private void addConnectorIfOwnedBy(List propagationList, UModelElement target, ConnectorItem item) {
        Object link_target = null;
        Object value = getCurrent();
        if (value != null) {
            link_target = item.getLinkedObject(firstSide);
        } else {
            link_target = item.getLinkedObject(!firstSide);
        }
        if (link_target == target) {
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * Unlike most helpers, this one uses getTarget, so it works whether the element exists on this
     * side or only on the other. Other-side OnlyExistConflict items and RelationConflict items are
     * checked against the target presentation's diagram.
     */
    private void addDiagramRelated(List propagationList) {
        Object value = getTarget();
        if ((value instanceof IUPresentation) == false) {
            return;
        }
        IUPresentation target = (IUPresentation) value;
        UDiagram diagram = target.getDiagram();
        Iterator iterator = propagationList.iterator();
        while (iterator.hasNext()) {
            DiffItem item = (DiffItem) iterator.next();
            if (firstSide == item.firstSide) {
                continue;
            }
            if ((item instanceof OnlyExistConflict) == true) {
                addIfRelatedOnDiagram(target, diagram, item, propagationList);
            } else if ((item instanceof RelationConflict) == true) {
                addNoteAnchorTarget(target, diagram, item, propagationList);
            }
        }
    }

    /**
     * Pulls in an other-side presentation on the same diagram instance (identity) that is tied to
     * the target in any of several ways. If this side has the element, the target must be among
     * its clients, and otherwise among its servers. An association class or path also matches on
     * clients either way. An association class anchor matches on servers. Last, the other
     * presentation may be the container of the target.
     */
    private void addIfRelatedOnDiagram(IUPresentation target, UDiagram diagram, DiffItem item, List propagationList) {
        Object link_target = ((OnlyExistConflict) item).getTarget();
        if ((link_target instanceof IUPresentation) == false) {
            return;
        }
        IUPresentation linkTarget = (IUPresentation) link_target;
        if (diagram != linkTarget.getDiagram()) {
            return;
        }
        if (getCurrent() != null && linkTarget.getClients().contains(target) || getCurrent() == null && linkTarget.getServers().contains(target) || (linkTarget instanceof IAssociationClassPresentation || linkTarget instanceof IAssociationPathPresentation) && linkTarget.getClients().contains(
                target) || linkTarget instanceof IAssociationClassAnchorPresentation && linkTarget.getServers().contains(
                target) || target instanceof IJomtPresentation && ((IJomtPresentation) target).getContainer() == linkTarget) {
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * Applies only when this side lacks the element. It pulls in a relation conflict whose current
     * object is a note anchor on the same diagram and pointing at the target presentation.
     */
    private void addNoteAnchorTarget(IUPresentation target, UDiagram diagram, DiffItem item, List propagationList) {
        Object value = getCurrent();
        if (value != null) {
            return;
        }
        value = item.getCurrent();
        if ((value instanceof INoteAnchorPresentation) == false) {
            return;
        }
        INoteAnchorPresentation anchor = (INoteAnchorPresentation) value;
        if (diagram != anchor.getDiagram()) {
            return;
        }
        if (target == anchor.getTargetPresentation()) {
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * Applies when this side lacks the element and the target is a model element. It pulls in the
     * other-side items whose current object is one of that element's presentations.
     */
    private void addPresentationsOfElement(List propagationList) {
        Object value = getTarget();
        if (getCurrent() != null || (value instanceof UModelElement) == false) {
            return;
        }
        UModelElement me = (UModelElement) value;
        List presentations = me.getPresentations();
        Iterator iterator = propagationList.iterator();
        while (iterator.hasNext()) {
            DiffItem item = (DiffItem) iterator.next();
            if ((item instanceof OnlyExistConflict) == false || firstSide == item.firstSide) {
                continue;
            }
            Object link = item.getCurrent();
            if (presentations.contains(link) == false) {
                continue;
            }
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * Applies when this side lacks a comment. Only the comment's first presentation is read, and
     * its clients decide which other-side items are pulled in. A comment with no presentations
     * pulls in nothing.
     */
    private void addCommentClients(List propagationList) {
        Object value = getTarget();
        if (getCurrent() != null || (value instanceof UComment) == false) {
            return;
        }
        UModelElement me = (UModelElement) value;
        if (me.getPresentations().isEmpty()) {
            return;
        }
        List clients = ((IUPresentation) me.getPresentations().get(0)).getClients();
        Iterator iterator = propagationList.iterator();
        while (iterator.hasNext()) {
            DiffItem item = (DiffItem) iterator.next();
            if ((item instanceof OnlyExistConflict) == false || firstSide == item.firstSide) {
                continue;
            }
            Object link = item.getCurrent();
            if (clients.contains(link) == false) {
                continue;
            }
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * When the current object is a note anchor, it pulls in the other-side items whose target is
     * the model of a note at either end of the anchor.
     */
    private void addNoteAnchorServers(List propagationList) {
        Object value = getCurrent();
        if ((value instanceof IUPresentation) == false) {
            return;
        }
        IUPresentation fromPresentation = (IUPresentation) value;
        if ((fromPresentation instanceof INoteAnchorPresentation) == false) {
            return;
        }
        List servers = fromPresentation.getServers();
        List notes = getNoteModels(servers);
        Iterator iterator = propagationList.iterator();
        while (iterator.hasNext()) {
            DiffItem item = (DiffItem) iterator.next();
            if ((item instanceof OnlyExistConflict) == false || firstSide == item.firstSide) {
                continue;
            }
            Object link = ((OnlyExistConflict) item).getTarget();
            if (notes.contains(link) == false) {
                continue;
            }
            item.setFirstSide(firstSide);
            item.propagate(propagationList);
        }
    }

    /**
     * Reads the models of notes at the ends of an anchor. Any server count other than two gives an
     * empty list, so nothing matches. For example, servers of a note and a class give a list
     * holding just the note's model.
     */
    private List getNoteModels(List servers) {
        List notes = new ArrayList();
        if (servers.size() != 2) {
            return notes;
        }
        if (servers.get(0) instanceof INotePresentation) {
            notes.add(((INotePresentation) servers.get(0)).getModel());
        }
        if (servers.get(1) instanceof INotePresentation) {
            notes.add(((INotePresentation) servers.get(1)).getModel());
        }
        return notes;
    }

    /**
     * first is preferred, and second is used only when first is null; if both are null the result
     * is null.
     */
    public Object getTarget() {
        return first != null ? first : second;
    }

    public String toString() {
        return first != null ? localize("OnlyExistinBase") : localize(
                "OnlyExistinReference");
    }

    /**
     * The side flag is not used; the single existing object is returned for either side.
     */
    public Object getLinkedObject(boolean type) {
        return first != null ? first : second;
    }
}
