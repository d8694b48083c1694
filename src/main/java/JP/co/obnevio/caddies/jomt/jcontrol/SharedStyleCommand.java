package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.ElementPresentation;
import unnamed.EntityStore;

/**
 * Draws generalizations in the shared style, joined to the group of one of them that already
 * has one, or in the separate style again.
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
                targets.add(((ElementPresentation) selected[i]).getPresentation());
            }
        }
        if (targets == null) {
            return;
        }
        IGeneralizationGroupPresentation group = null;
        for (int i = 0; i < targets.size() && group == null; i++) {
            if (targets.get(i) instanceof IGeneralizationPresentation) {
                group = ((IGeneralizationPresentation) targets.get(i)).getSharedGroup();
            }
        }
        if (shared && group == null) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < targets.size(); i++) {
                if (!(targets.get(i) instanceof GeneralizationPresentation)) {
                    continue;
                }
                GeneralizationPresentation g = (GeneralizationPresentation) targets.get(i);
                EntityStore.recordModifyIfActive(g);
                if (!shared) {
                    g.unsetSharedGroup();
                } else if (g.getSharedGroup() != group
                           && g.getSuperPresentation() == group.getSuperPresentation()) {
                    // Only generalizations to the group's superclass can join it.
                    g.unsetSharedGroup();
                    g.setSharedGroup(group);
                }
            }
            doc.commitTransaction2();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        if (editor != null) {
            editor.getDiagramCanvas().repaintCanvas();
        }
    }
}
