/*
 * Repairs the model by moving each package or classifier whose namespace is null, or no longer in
 * the store, into the project model. It does nothing without a project, points SimpleUmlUtil at
 * the project's store, then checks every element in the store. Features and the project model
 * itself are left alone.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.JomtEntityStore;

/**
 * Moves packages and classifiers that have no namespace, or one no longer in the project, into
 * the project model.
 */
public class CorrectModelForInvalidNamespaceCommand extends CorrectModelCommand {

    public void correct() throws IllegalModelTypeException {
        if (project == null) {
            return;
        }
        JomtEntityStore doc = project.doc;
        // SimpleUmlUtil needs this store before getSimpleUml is called below.
        SimpleUmlUtil.setEntityStore(doc);
        UNamespace projectModel = (UNamespace) doc.getEntry("ProjectModel");
        // Copied to an array, so the loop walks a fixed snapshot while namespaces change.
        Object[] all = doc.getAllElements().toArray();
        for (int i = 0; i < all.length; i++) {
            // Only packages and classifiers are checked; the project model is skipped so it is
            // never placed inside itself.
            if (!(all[i] instanceof UPackage || all[i] instanceof UClassifier)
                || all[i] instanceof UFeature || all[i] == projectModel) {
                continue;
            }
            UModelElement element = (UModelElement) all[i];
            UNamespace namespace = element.getNamespace();
            // A root model has no namespace; any other element without one is lost.
            boolean lost = namespace == null ? !(element instanceof UModel) : !doc.contains(namespace);
            // For example, a class whose package was deleted from the store fails the contains
            // check and moves into the project model, while a model without a namespace stays
            // where it is.
            if (lost) {
                ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(element))
                    .setNamespace(projectModel, element);
            }
        }
    }
}
