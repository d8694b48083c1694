package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Collections;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * Creates a classifier from the project view, in the namespace selected there, then lets
 * subclasses show its properties. Subclasses choose the kind of classifier; this class creates
 * a class.
 */
public class CreateClassifierFromPrjCommand extends BaseCommand {

    /** Classifier made by the last execute, or null. */
    public UClassifier createdClassifier = null;

    /** Whether the new classifier is also shown on the active diagram. */
    private boolean addToDiagram = false;

    public void setAddToDiagram(boolean addToDiagram) {
        this.addToDiagram = addToDiagram;
    }

    /**
     * @return the namespace the classifier is created in: the one selected in the project view,
     *         or the namespace of the selected element
     */
    public UNamespace getParentNamespace() {
        UModelElement selected = AppContext.viewHolder.getSelectedModel();
        if (selected instanceof UNamespace) {
            return (UNamespace) selected;
        }
        return selected == null ? null : selected.getNamespace();
    }

    /**
     * Creates the classifier of this command.
     * @param doc store to create it in
     * @param parent namespace that owns it
     * @return the new classifier
     */
    public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
        return ModelElementFactory.createClass(doc, parent, null);
    }

    /**
     * Shows the properties of the created classifier; here nothing is shown.
     */
    public void openClassifierProperties() {
    }

    public void execute() {
        createdClassifier = null;
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            UNamespace parent = getParentNamespace();
            if (parent == null) {
                parent = (UNamespace) doc.getEntry("ProjectModel");
            }
            doc.beginTransaction();
            UClassifier classifier = createClassifier(doc, parent);
            parent.ensureWellFormed();
            classifier.ensureWellFormed();
            AppContext.viewHolder.setSelectOnCreate(true);
            doc.commitTransaction();
            AppContext.viewHolder.setSelectOnCreate(false);
            createdClassifier = classifier;
        } catch (UMLSemanticsException e) {
            AppLog.reportError("uml", e.getMessage());
            doc.rollbackTransaction();
            return;
        } catch (BadTransactionException e) {
            AppContext.viewHolder.setSelectOnCreate(false);
            AppLog.logException(e);
            doc.rollbackTransaction();
            return;
        } catch (Exception e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
            return;
        }
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (addToDiagram && editor != null) {
            CreateModelPresentationCommand command = new CreateModelPresentationCommand();
            command.setModels(Collections.singletonList(createdClassifier));
            command.setDiagram(editor.getDiagram());
            command.setLocation(new Pnt2d(editor.getViewBounds().getMinX() + 20.0,
                                          editor.getViewBounds().getMinY() + 20.0));
            executeCommand(command);
        }
        openClassifierProperties();
    }
}
