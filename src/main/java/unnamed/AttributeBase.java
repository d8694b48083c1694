package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.Hashtable;
import java.util.List;

/**
 * Base of the setters that give an imported feature its type. typeId names the type, with one
 * "[]" for each array dimension; classifier is the classifier that owns the feature.
 */
public class AttributeBase {

    public String typeId;
    public UClassifier classifier;

    /**
     * The classifier that typeId names: the one the id table holds under the type name, else the
     * first classifier of that name in the package, else null.
     */
    public UClassifier resolveType(Hashtable idTable, UPackage umlPackage) {
        String name = TypeExpression.getTypeName(typeId);
        Object found = idTable.get(name);
        if (found instanceof UClassifier) {
            return (UClassifier) found;
        }
        List owned = umlPackage.getOwnedElements(new UName(name));
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i) instanceof UClassifier) {
                return (UClassifier) owned.get(i);
            }
        }
        return null;
    }

    /**
     * The number of array dimensions of typeId: "int[][]" gives 2.
     */
    public int getArrayDimension() {
        return TypeExpression.getArrayDimension(typeId);
    }
}
