/*
 * Brings the selected presentations in front of the rest of a diagram. The caller sets the
 * presentations and the diagram, then calls execute, which finds the smallest depth among the
 * diagram's unselected presentations. When any selected one is not already in front of it, execute
 * gives the selected ones consecutive depths just below that value inside one transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * Brings the selected presentations in front of the other presentations of the diagram. A
 * smaller depth lies further in front; the selected ones keep their order among themselves.
 */
public class DepthCommand extends BaseCommand {

    private List presentations;

    private UDiagram diagram;

    public void setPresentations(List presentations) {
        this.presentations = presentations;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void execute() {
        if (presentations == null || presentations.isEmpty() || diagram == null) {
            return;
        }
        // The front-most depth among the presentations that are not selected.
        int front = Integer.MAX_VALUE;
        List all = diagram.getPresentations();
        for (int i = 0; i < all.size(); i++) {
            Object p = all.get(i);
            // Only presentations of the diagram outside the selection count; when there are none,
            // front stays Integer.MAX_VALUE.
            if (p instanceof IJomtPresentation && !presentations.contains(p)) {
                front = Math.min(front, ((IJomtPresentation) p).getDepth());
            }
        }
        List selected = new ArrayList();
        boolean needed = false;
        for (int i = 0; i < presentations.size(); i++) {
            Object p = presentations.get(i);
            if (p instanceof IJomtPresentation) {
                selected.add(p);
                // Needed is true as soon as one selected depth is at or behind front; with front 5
                // and selected depths 2 and 7, the one at 7 makes it true.
                needed |= ((IJomtPresentation) p).getDepth() >= front;
            }
        }
        if (!needed) {
            return;
        }
        // Back-most first, so the front-most selected one gets the smallest depth.
        Collections.sort(selected, new Comparator() {
            public int compare(Object a, Object b) {
                return ((IJomtPresentation) b).getDepth() - ((IJomtPresentation) a).getDepth();
            }
        });
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < selected.size(); i++) {
                IJomtPresentation p = (IJomtPresentation) selected.get(i);
                EntityStore.recordModifyIfActive(p);
                // With front 5 and sorted depths 7 then 2, they get 4 and 3, so both lie in front
                // of the rest and the former 2 stays in front of the former 7.
                p.setDepth(front - 1 - i);
            }
            doc.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
    }
}
