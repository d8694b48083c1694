package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.EntityStore;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * Deletes the selected presentations from the active diagram; their model elements stay.
 */
public class DeleteFromDgmCommand extends BaseCommand {

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        Object[] selected = editor.getSelectedObjects();
        if (selected == null || selected.length == 0) {
            return;
        }
        IUPresentation[] presentations = new IUPresentation[selected.length];
        for (int i = 0; i < selected.length; i++) {
            presentations[i] = ((ElementUserObject) selected[i]).getPresentation();
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            deletePresentations(doc, editor.getDiagram(), presentations);
            // The messages left are numbered again, as the commands that draw or move one do.
            if (editor.getDiagram() instanceof USequenceDiagram) {
                SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) editor.getDiagram());
            }
            doc.commitTransaction();
            AppContext.viewHolder.refresh();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        } catch (Exception ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
    }

    /**
     * Removes the presentations from the diagram and the store, inside the caller's transaction.
     * @param doc store holding the presentations
     * @param diagram diagram holding them
     * @param presentations presentations to remove
     */
    public static void deletePresentations(EntityStore doc, UDiagram diagram,
                                           IUPresentation[] presentations) {
        // A topic of a mind map goes with the topics below it and the lines that lead to them.
        List all = new ArrayList();
        for (int i = 0; i < presentations.length; i++) {
            all.add(presentations[i]);
            if (presentations[i] instanceof IMMTopicPresentation) {
                IMMTopicPresentation topic = (IMMTopicPresentation) presentations[i];
                List topics = new ArrayList(topic.getAllChildren());
                topics.add(0, topic);
                for (int j = 0; j < topics.size(); j++) {
                    IMMTopicPresentation t = (IMMTopicPresentation) topics.get(j);
                    all.add(t);
                    if (t.getEdge() != null) {
                        all.add(t.getEdge());
                    }
                }
            }
        }
        // A line whose end leaves the diagram leaves with it, and so does a message on a link
        // that leaves, as Delete from Model takes them with their models; the list grows as the
        // loop walks it, so what hangs on such a line goes too.
        for (int i = 0; i < all.size(); i++) {
            IUPresentation p = (IUPresentation) all.get(i);
            for (Iterator it = p.getClients().iterator(); it.hasNext();) {
                Object client = it.next();
                if (!all.contains(client) && (client instanceof IBinaryRelationPresentation
                    && (((IBinaryRelationPresentation) client).getSourcePresentation() == p
                        || ((IBinaryRelationPresentation) client).getTargetPresentation() == p)
                    || client instanceof IMessageCLPresentation
                       && ((IMessageCLPresentation) client).getLinkPresentation() == p
                    // the activations and the end mark drawn on a lifeline
                    || client instanceof IActivationPresentation
                    || client instanceof ITerminationPresentation)) {
                    all.add(client);
                }
            }
            // A message takes the activations at its ends that no message left keeps, as Copy
            // takes a message with its activations and leaves out one without a message.
            if (p instanceof IMessagePresentation) {
                IUPresentation[] ends = ends((IMessagePresentation) p);
                for (int j = 0; j < ends.length; j++) {
                    if (ends[j] instanceof IActivationPresentation && !all.contains(ends[j])
                        && all.containsAll(((IActivationPresentation) ends[j]).getAllMessages())) {
                        all.add(ends[j]);
                    }
                }
            }
            // The end mark of a destroy message goes with the activation it ends.
            if (p instanceof IActivationPresentation
                && ((IActivationPresentation) p).getRelatedTp() != null
                && !all.contains(((IActivationPresentation) p).getRelatedTp())) {
                all.add(((IActivationPresentation) p).getRelatedTp());
            }
            // The box of an association class is drawn only anchored to its association, so it
            // leaves with its last anchor, as a merge takes it.
            if (p instanceof IAssociationClassAnchorPresentation) {
                IAssociationClassPresentation box = (IAssociationClassPresentation)
                    ((IAssociationClassAnchorPresentation) p).getAssociationClassPresentation();
                if (!all.contains(box) && all.containsAll(box.getAssociationClassAnchorPresentations())) {
                    all.add(box);
                }
            }
        }
        // An activation that stays forgets the messages and the neighbours that leave.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof IMessagePresentation) {
                IMessagePresentation m = (IMessagePresentation) all.get(i);
                IUPresentation[] ends = ends(m);
                for (int j = 0; j < ends.length; j++) {
                    if (ends[j] instanceof IActivationPresentation && !all.contains(ends[j])) {
                        IActivationPresentation ap = (IActivationPresentation) ends[j];
                        ap.removeOutMessage(m);
                        ap.removeIncomeMessage(m);
                        if (ap.getActivator() == m.getModel()) {
                            ap.setActivator(null);
                        }
                    }
                }
                // so does a parent message that stays forget its branch, and a branch its parent
                for (Iterator it = m.getAllBrachParentMessage().iterator(); it.hasNext();) {
                    IMessagePresentation parent = (IMessagePresentation) it.next();
                    if (!all.contains(parent)) {
                        parent.setChanged();
                        parent.getAllBrachMessage().remove(m);
                    }
                }
                for (Iterator it = m.getAllBrachMessage().iterator(); it.hasNext();) {
                    IMessagePresentation branch = (IMessagePresentation) it.next();
                    if (!all.contains(branch)) {
                        branch.setChanged();
                        branch.getAllBrachParentMessage().remove(m);
                    }
                }
            } else if (all.get(i) instanceof IActivationPresentation) {
                IActivationPresentation ap = (IActivationPresentation) all.get(i);
                List left = new ArrayList(ap.getAllLeftActivation());
                left.removeAll(all);
                for (Iterator it = left.iterator(); it.hasNext();) {
                    ((IActivationPresentation) it.next()).removeRightActivation(ap);
                }
                List right = new ArrayList(ap.getAllRightActivations());
                right.removeAll(all);
                for (Iterator it = right.iterator(); it.hasNext();) {
                    ((IActivationPresentation) it.next()).removeLeftActivation(ap);
                }
            }
        }
        // What hangs on another leaves first, so Undo brings it back after what it hangs on (a
        // create message reads its lifeline through the activation it points at).
        SimpleDiagram simpleDiagram = new SimpleDiagram(doc, diagram);
        for (int i = all.size() - 1; i >= 0; i--) {
            IUPresentation p = (IUPresentation) all.get(i);
            if (p.getDiagram() == diagram && all.lastIndexOf(p) == i) {
                simpleDiagram.removePresentation(p);
            }
        }
    }

    /** The presentations at the two ends of a message. */
    private static IUPresentation[] ends(IMessagePresentation m) {
        return new IUPresentation[] {m.getSourcePresentation(), m.getTargetPresentation()};
    }
}
