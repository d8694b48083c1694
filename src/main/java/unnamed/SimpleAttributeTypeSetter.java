/*
 * Holds a pending type id for a simple attribute. Once ids can be resolved, it sets the
 * attribute's type and its array dimensions.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;

import java.util.Hashtable;

public class SimpleAttributeTypeSetter extends AttributeBase {

    public SimpleAttribute attribute;

    public SimpleAttributeTypeSetter(String typeId, UClassifier umlo,
            SimpleAttribute attribute) {
        this.typeId = typeId;
        classifier = umlo;
        this.attribute = attribute;
    }

    public void applyType(Hashtable idTable, UPackage umlPackage) {
        attribute.setType(resolveType(idTable, umlPackage));

        // One addArray call per dimension, with indexes from 0 to the count minus one and -1 as
        // the second argument.
        int arrayCount = getArrayDimension();
        for (int i = 0; i < arrayCount; i++) {
            attribute.addArray(i, -1);
        }
    }
}
