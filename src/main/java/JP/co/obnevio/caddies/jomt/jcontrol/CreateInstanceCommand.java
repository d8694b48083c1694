/*
 * Adds one instance and its label presentation to a diagram in a single transaction of the current
 * project's store. Callers set the presentation and the diagram, and optionally a container and
 * the auto-select flag, then call execute. It asks the subclass's buildInstance for an instance in
 * the diagram's namespace, links the presentation to it, nests it when a container is set, and
 * checks the namespace and the instance before the commit. Any of the three caught exceptions
 * rolls the whole transaction back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.PresentationNestingHelper;

/**
 * Creates an instance in the diagram's namespace and shows it on the diagram, inside the
 * presentation it is drawn in, if any. Subclasses choose the kind of instance.
 */
public abstract class CreateInstanceCommand extends BaseCommand {

    /**
     * Required: while it is null, execute returns without any change.
     */
    public ILabelPresentation presentation = null;

    public UDiagram diagram;

    /** Presentation the instance is drawn in, or null. */
    public IRectPresentation containerPresentation = null;

    /**
     * Handed to selectionHolder.refresh, but only after a successful commit.
     */
    public boolean autoSelect = false;

    public void setPresentation(ILabelPresentation presentation) {
        this.presentation = presentation;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setContainerPresentation(IRectPresentation containerPresentation) {
        this.containerPresentation = containerPresentation;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * Creates the instance of this command.
     * @param dest store to create it in
     * @param ns namespace that owns it
     * @return the new instance
     */
    public abstract UInstance buildInstance(EntityStore dest, UNamespace ns);

    public void execute() {
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        if (presentation == null || doc == null || diagram == null) {
            return;
        }
        try {
            doc.beginTransaction();
            SimpleDiagram simpleDiagram = new SimpleDiagram(doc, diagram);
            UNamespace namespace = simpleDiagram.getNamespace();
            // The instance is built inside the open transaction, so a failure further down also
            // undoes it.
            UInstance instance = buildInstance(doc, namespace);
            doc.addEntity(presentation);
            simpleDiagram.addPresentation(presentation, instance);
            presentation.setBodyColorWithDefault();
            // The presentation is attached to the container at the location it already holds.
            if (containerPresentation != null) {
                PresentationNestingHelper.attachPresentation(doc, containerPresentation, presentation,
                                                       presentation.getLocation());
            }
            namespace.ensureWellFormed();
            // Both checks run before the commit, so a UMLSemanticsException thrown by either
            // leaves no part of the new instance in the store.
            instance.ensureWellFormed();
            doc.commitTransaction();
            AppContext.selectionHolder.refresh(autoSelect);
        } catch (UMLSemanticsException e) {
            // Only semantic errors reach the user as a report; the other two exceptions are just
            // logged.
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
