/*
 * Builds a UML generalization from parsed relation data. The child and parent classifiers are
 * looked up in the elements table, the generalization gets an optional name, definition and
 * stereotype, and then each child view creator makes its presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;

import java.util.Hashtable;

public class GeneralizationCreator extends RelationBuilder {
    public GeneralizationCreator(UPackage pkg) {
        this.pkg = pkg;
    }

    public void write(Hashtable elements) {
        // Only the child key, fileName, is checked. A missing encoding key makes the parent null.
        if (!elements.containsKey(this.fileName)) {
            return;
        }
        UClassifier child = (UClassifier)elements.get(this.fileName);
        UClassifier parent = (UClassifier)elements.get(this.encoding);
        JomtEntityStore doc = AppContext.projectController.getProject().doc;
        SimpleGeneralization simpleGeneralization = new SimpleGeneralization(doc);
        UGeneralization generalization = simpleGeneralization.createGeneralization(child, parent);
        if (this.path != null) {
            simpleGeneralization.setName(this.path);
        }

        if (namespace != null) {
            simpleGeneralization.setDefinition(namespace);
        }

        if (label != null) {
            JSimpleStereotype stereotype = new JSimpleStereotype(doc);
            stereotype.createStereotype(generalization);
            stereotype.setName(label);
        }

        int size = this.children.size();

        // Every child is cast to GeneralizationViewCreator, so any other type in the list throws
        // ClassCastException.
        for(int i = 0; i < size; ++i) {
            GeneralizationViewCreator view = (GeneralizationViewCreator)this.children.get(i);
            view.createPresentation(generalization);
        }
    }
}
