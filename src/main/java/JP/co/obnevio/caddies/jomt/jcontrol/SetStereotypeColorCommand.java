package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.EntityStoreView;
import unnamed.JomtEntityStore;
import unnamed.PaintStyle;
import unnamed.ProjectView;
import unnamed.ViewLocator;

/**
 * Shows the stereotype color dialog and colors the classes and packages of the active diagram,
 * or of all diagrams, by their stereotype: with the colors whose Apply box is ticked after OK,
 * or with the colors of the settings after "synchronize with system property".
 */
public class SetStereotypeColorCommand extends BaseCommand {

    /** Dialog result of OK. */
    public static final int OK = 1;

    /** Dialog result of synchronizing with the settings. */
    public static final int RESTORE = 3;

    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        EntityStoreView dialog =
            AppContext.uiFactory.createEntityStoreView((ProjectView) ViewLocator.getMainView());
        dialog.setEnabled(true);
        int result = dialog.getEntityCount();
        if (result != OK && result != RESTORE) {
            return;
        }
        Map colors = dialog.getProperties();
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        List targets = dialog.isValid() ? doc.getAllElements() : editor.getDiagram().getPresentations();
        Object[] presentations = targets.toArray();
        try {
            doc.beginTransaction();
            for (int i = 0; i < presentations.length; i++) {
                if (!(presentations[i] instanceof IRectPresentation)) {
                    continue;
                }
                IRectPresentation p = (IRectPresentation) presentations[i];
                PaintStyle color = null;
                if (result == OK) {
                    UModelElement model = p.getModel();
                    if (model instanceof UClassifier || model instanceof UPackage) {
                        // The dialog's names are lower-cased; "" stands for no stereotype.
                        color = (PaintStyle) colors.get(model.getStereotype() == null ? ""
                            : model.getStereotype().getNameString().toLowerCase());
                    }
                    if (color == null) {
                        continue;
                    }
                }
                EntityStore.recordModifyIfActive(p);
                if (color != null) {
                    p.setBodyColor(color);
                } else {
                    p.setBodyColorWithDefault();
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
        editor.getDiagramCanvas().repaintCanvas();
    }
}
