package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named profile: the stereotype definitions (icons) that the program knows under that name.
 */
public class UMLProfile {

    private String name;

    private List definitions = new ArrayList();

    public UMLProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getAllStereotypeDefinitions() {
        return definitions;
    }

    public void addStereotypeDefinition(StereotypeDefinition definition) {
        definitions.add(definition);
    }

    /**
     * Returns the definition with that uuid, or null.
     */
    public StereotypeDefinition getStereotypeDefinition(String uuid) {
        for (Iterator it = definitions.iterator(); it.hasNext();) {
            StereotypeDefinition definition = (StereotypeDefinition) it.next();
            if (definition.getUuid().equals(uuid)) {
                return definition;
            }
        }
        return null;
    }

    /**
     * Returns, in profile order, the definitions that are valid icons for the element on the
     * diagram under that stereotype name. With iconRequired, definitions without icon content are
     * left out.
     */
    public List getValidStereotypeDefinitionsByName(UElement element, UDiagram diagram,
            String stereotype, boolean iconRequired) {
        List result = new ArrayList();
        if (stereotype == null) {
            return result;
        }
        for (Iterator it = definitions.iterator(); it.hasNext();) {
            StereotypeDefinition definition = (StereotypeDefinition) it.next();
            if (iconRequired && definition.getIconContent() == null) {
                continue;
            }
            if (definition.isValidIcon(element, diagram, stereotype)) {
                result.add(definition);
            }
        }
        return result;
    }
}
