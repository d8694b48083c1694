/*
 * Reparents the elements dropped in the project tree in one transaction. Diagrams go under the new
 * parent whatever its kind; other elements move only when the parent is a namespace and are
 * skipped otherwise. Each moved element, and then the parent, is checked for well-formedness
 * before the commit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * Moves the elements dropped in the project tree under a new parent: a namespace takes model
 * elements and diagrams, other elements take diagrams. Without a parent, the project model is
 * used.
 */
public class ChangeParentCommand extends BaseCommand {

    /**
     * Drop target; null stands for the project model, read from the "ProjectModel" entry inside
     * the transaction.
     */
    private UModelElement parent;

    private UModelElement[] elements;

    public void setParent(UModelElement parent) {
        this.parent = parent;
    }

    public void setElements(UModelElement[] elements) {
        this.elements = elements;
    }

    public void execute() {
        if (elements == null) {
            return;
        }
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        // SimpleUmlUtil must point at this store before the getSimpleUml lookups below.
        SimpleUmlUtil.setEntityStore(doc);
        try {
            doc.beginTransaction();
            UModelElement newParent = parent;
            if (newParent == null) {
                newParent = (UModelElement) doc.getEntry("ProjectModel");
            }
            for (int i = 0; i < elements.length; i++) {
                UModelElement element = elements[i];
                // An element dropped on itself is left where it is.
                if (element == newParent) {
                    continue;
                }
                // Diagrams are tested first because they move under any parent, even one that is
                // not a namespace.
                if (element instanceof UDiagram) {
                    ((SimpleDiagram) SimpleUmlUtil.getSimpleUml(element)).setParent(newParent);
                } else if (newParent instanceof UNamespace) {
                    ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(element))
                        .setNamespace((UNamespace) newParent, element);
                    element.ensureWellFormed();
                }
            }
            // The parent is checked once, after all moves, so it sees its full new set of
            // children; a failure here rolls back every move.
            newParent.ensureWellFormed();
            doc.commitTransaction();
        } catch (UMLSemanticsException ex) {
            // Semantic errors reach the user with the exception's message; other failures are only
            // logged.
            AppLog.reportError("uml", ex.getMessage());
            doc.rollbackTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        } catch (Exception ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
    }
}
