package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class represents an array type.
 *
 */
public class ArrayType implements Type {

    /**
     * Returns one shared ArrayType per component type and dimension, so repeated calls hand back
     * the same instance. Dimension 0 returns elementType unchanged. arrayTypeCache must already
     * hold an entry, possibly null, at index dimension, or get and set throw
     * IndexOutOfBoundsException.
     */
    public static Type getArrayType(Type elementType, int
				dimension) {
        if (dimension == 0) {
            return elementType;
        }

        List sameDimensionCache = (List)arrayTypeCache.get(dimension);

        if (null != sameDimensionCache) {
            Iterator it = sameDimensionCache.iterator();
            ArrayType candidate;

            // Scan the list of canonicalized ArrayTypes
            // of the required dimension, looking for a
            // component type which matches. If so, return it.
            while (it.hasNext()) {
                candidate = (ArrayType)it.next();

                // Matches by reference, so two distinct but equal Type objects get separate
                // ArrayTypes.
                if (candidate.componentType == elementType) {
                    return candidate;
                }
            }
            // Not found. Create a new ArrayType, add it to
            // the list, and return it.
            candidate = new ArrayType(elementType, dimension);
            sameDimensionCache.add(candidate);
            return candidate;
        }

        // This is the first ArrayType of this dimension.
        // Create a list, add it to the cache, and create
        // and return an ArrayType.
        ArrayType result = new ArrayType(elementType, dimension);
        List newTypeList = new ArrayList();
        newTypeList.add(result);
        // Fills the empty slot for this dimension; later calls reuse this list.
        arrayTypeCache.set(dimension, newTypeList);
        return result;
    }


    private ArrayType(Type elementType, int dimensions) {
	this.componentType = elementType;
	this.dimensions = dimensions;
    }

    /**
     * Return the component type's representation as a ClassDoc.
     */
    public ClassDoc asClassDoc() {
	// Array types have no ClassDoc of their own, so String[][] reports String's.
	return componentType.asClassDoc();
    }

    /**
     * Return the dimension of this array, as a String.
     * For example, for String[][], return "[][]".
     */
    public String dimension() {
	if (dimensions == 0) 
	    return "";
	else if (dimensions == 1)
	    return "[]";
	else if (dimensions == 2)
	    return "[][]";
        else if (dimensions == 3)
            return "[][][]";
        else {
            // Dimensions above three extend the three-pair prefix by one pair each; 5 gives
            // "[][][][][]".
            StringBuffer result = new StringBuffer("[][][]");

            for (int i = 3; i < dimensions; i++) {
                result.append("[]");
            }

            return result.toString();
        }
    }

    /**
     * Return the fully-qualified name of the component type.
     * For example, for String[][], return "java.lang.String".
     */
    public String qualifiedTypeName() {
	return componentType.qualifiedTypeName();
    }

    /**
     * Returns the component type's string representation
     * followed by the dimension.
     */
    public String toString() {
	return componentType.toString() + dimension();
    }

    /**
     * Return the name of this type.
     * For example, for String[][], return "String".
     */
    public String typeName() {
	return componentType.typeName();
    }

    public int dimensions;
    public Type componentType;

  public static List arrayTypeCache;
}
