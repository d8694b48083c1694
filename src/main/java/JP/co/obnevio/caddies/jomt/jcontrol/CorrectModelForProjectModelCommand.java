/*
 * Makes sure the store has a "ProjectModel" entry. An existing entry is kept. Otherwise the first
 * model without a namespace becomes the entry, and if there is none, a new model named after the
 * document is added and registered.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;

import unnamed.JomtEntityStore;

/**
 * Makes sure the project has its "ProjectModel" entry: the root model without a namespace, or a
 * new root model named after the document.
 */
public class CorrectModelForProjectModelCommand extends CorrectModelCommand {

    public void correct() throws IllegalModelTypeException {
        if (project == null) {
            return;
        }
        JomtEntityStore doc = project.doc;
        try {
            // A non-null entry ends the repair here; a null entry or a BadEntityException falls
            // through to the search.
            if (doc.getEntry("ProjectModel") != null) {
                return;
            }
        } catch (BadEntityException e) {
            // no entry yet
        }
        UModel root = null;
        // The search stops at the first match, so with two models that have no namespace, the one
        // earlier in getAllElements wins.
        for (Iterator it = doc.getAllElements().iterator(); it.hasNext() && root == null;) {
            Object entity = it.next();
            if (entity instanceof UModel && ((UModel) entity).getNamespace() == null) {
                root = (UModel) entity;
            }
        }
        if (root == null) {
            root = new UModelImp();
            doc.addEntity(root);
            root.setNameString(doc.getDocumentName());
        }
        // The entry is set whether the model was found or just created.
        doc.setEntry("ProjectModel", root);
    }
}
