package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.EntityStore;

/**
 * Draws generalizations in the shared style, joined to the group of one of them that already
 * has one or else to a new group, or in the separate style again.
 */
public class SharedStyleCommand extends BaseCommand {

    /** Generalizations to change; the selected ones when not set. */
    private List targets;

    private DiagramEditor editor;

    private boolean shared = true;

    public void setTargets(List targets) {
        this.targets = targets;
    }

    public void setEditorKit(DiagramEditor editor) {
        this.editor = editor;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void execute() {
        if (editor == null) {
            editor = AppContext.currentProject.getActiveEditor();
        }
        if (targets == null && editor != null) {
            targets = new ArrayList();
            Object[] selected = editor.getSelectedObjects();
            for (int i = 0; i < selected.length; i++) {
                targets.add(((ElementUserObject) selected[i]).getPresentation());
            }
        }
        if (targets == null) {
            return;
        }
        IGeneralizationGroupPresentation group = null;
        GeneralizationPresentation first = null;
        for (int i = 0; i < targets.size() && group == null; i++) {
            if (targets.get(i) instanceof IGeneralizationPresentation) {
                group = ((IGeneralizationPresentation) targets.get(i)).getSharedGroup();
            }
            if (first == null && targets.get(i) instanceof GeneralizationPresentation) {
                first = (GeneralizationPresentation) targets.get(i);
            }
        }
        if (shared && group == null && first == null) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            if (shared && group == null) {
                // Generalizations that are all drawn apart start a new group on their diagram.
                group = new GeneralizationGroupPresentation();
                doc.addEntity(group);
                EntityStore.recordModifyIfActive(first.getDiagram());
                first.getDiagram().addPresentation(group);
                group.setDiagram(first.getDiagram());
            }
            for (int i = 0; i < targets.size(); i++) {
                if (!(targets.get(i) instanceof GeneralizationPresentation)) {
                    continue;
                }
                GeneralizationPresentation g = (GeneralizationPresentation) targets.get(i);
                EntityStore.recordModifyIfActive(g);
                if (!shared) {
                    // Leaving the group empties the points; the line is laid out on its own again.
                    g.unsetSharedGroup();
                    g.updatePoints();
                } else if (g.getSharedGroup() != group && (!group.hasClient()
                           || g.getSuperPresentation() == group.getSuperPresentation())) {
                    // Only generalizations to the group's superclass can join it; the first
                    // member of a new group sets that superclass.
                    g.unsetSharedGroup();
                    g.setSharedGroup(group);
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        if (editor != null) {
            editor.getDiagramCanvas().repaintCanvas();
        }
    }
}
