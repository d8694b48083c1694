package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * Creates a relation between the models of two presentations and shows it on the diagram.
 * Subclasses create the relation's model in createModel.
 */
public abstract class CreateRelationCommand extends BaseCommand {

    /** Presentation of the new relation. */
    public IBinaryRelationPresentation presentation;

    public IJomtPresentation sourcePresentation;

    public IJomtPresentation targetPresentation;

    public UDiagram diagram;

    /** Passed to selectionHolder.refresh once the relation is created. */
    public boolean suppressUpdate = false;

    public void setPresentation(IBinaryRelationPresentation presentation) {
        this.presentation = presentation;
    }

    public void setSource(IJomtPresentation source) {
        sourcePresentation = source;
    }

    public void setTarget(IJomtPresentation target) {
        targetPresentation = target;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setUpdateFlag(boolean flag) {
        suppressUpdate = flag;
    }

    /**
     * Creates the model of the relation between the models of the two presentations.
     * @param doc store to create it in
     * @return the new model, or null when the relation has none
     */
    public abstract UModelElement createModel(EntityStore doc);

    /**
     * Connects the relation presentation to its two end presentations.
     */
    public void setupRelationPresentation(IBinaryRelationPresentation relation) {
        // The relation gets its ends, and the ends get the relation as a client and an observer,
        // which an undo takes back: the relation is then no longer valid.
        EntityStore.recordModifyIfActive(relation);
        EntityStore.recordModifyIfActive(sourcePresentation);
        EntityStore.recordModifyIfActive(targetPresentation);
        relation.setSourcePresentation(sourcePresentation);
        relation.setTargetPresentation(targetPresentation);
    }

    public void execute() {
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        if (presentation == null || doc == null || diagram == null
            || sourcePresentation == null || targetPresentation == null) {
            return;
        }
        try {
            doc.beginTransaction();
            UModelElement model = createModel(doc);
            if (model != null) {
                if (model.getNamespace() != null) {
                    model.getNamespace().ensureWellFormed();
                }
                model.ensureWellFormed();
            }
            doc.addEntity(presentation);
            setupRelationPresentation(presentation);
            new SimpleDiagram(doc, diagram).addPresentation(presentation, model);
            doc.commitTransaction();
            AppContext.selectionHolder.refresh(suppressUpdate);
        } catch (UMLSemanticsException e) {
            AppLog.reportError("uml", e.getMessage());
            doc.rollbackTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        } catch (IllegalModelTypeException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }
}
