package JP.co.obnevio.caddies.uml.util;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

/**
 * A type as an attribute or parameter is given it: a classifier and the multiplicity that holds
 * its array dimensions, one range -1..-1 per "[]". Its text is the type name followed by the
 * brackets, for example "int[][]".
 */
public class TypeExpression {

	private UClassifier classifier;

	private UMultiplicity multiplicity;

	public TypeExpression(UClassifier classifier, UMultiplicity multiplicity) {
		this.classifier = classifier;
		this.multiplicity = multiplicity;
	}

	/**
	 * @param dimension the number of array dimensions; 0 gives an empty multiplicity.
	 */
	public TypeExpression(UClassifier classifier, int dimension) {
		this.classifier = classifier;
		this.multiplicity = new UMultiplicity();
		for (int i = 0; i < dimension; i++) {
			multiplicity.addMultiplicityRange(new UMultiplicityRange(-1, -1));
		}
	}

	public UClassifier getClassifier() {
		return classifier;
	}

	public UMultiplicity getMultiplicity() {
		return multiplicity;
	}

	public String toString() {
		return getExpression(classifier, multiplicity);
	}

	/**
	 * The type name followed by the array brackets of the multiplicity; a null type gives only
	 * the brackets.
	 */
	public static String getExpression(UClassifier type, UMultiplicity multiplicity) {
		String name = (type == null) ? "" : type.getNameString();
		return name + getDimention(multiplicity);
	}

	/**
	 * One "[]" for each range that is an array dimension. A multiplicity of a single range with
	 * bounds 0 or 1, and unknown ranges, give none; so does null.
	 */
	public static String getDimention(UMultiplicity multiplicity) {
		StringBuffer buffer = new StringBuffer();
		if (multiplicity == null) {
			return "";
		}
		int size = multiplicity.getMultiplicityRanges().size();
		for (int i = 0; i < size; i++) {
			UMultiplicityRange range = multiplicity.getMultiplicityRange(i);
			if (range.isUnknown() || (size == 1 && isSingle(range.getLower())
					&& isSingle(range.getUpper()))) {
				continue;
			}
			buffer.append("[]");
		}
		return buffer.toString();
	}

	private static boolean isSingle(int bound) {
		return bound == 0 || bound == 1;
	}

	/**
	 * The number of "[]" in a type text: "int[][]" gives 2.
	 */
	public static int getArrayDimension(String type) {
		int count = 0;
		int index = type.indexOf("[]");
		while (index >= 0) {
			count++;
			index = type.indexOf("[]", index + 2);
		}
		return count;
	}

	/**
	 * The type text without its brackets: "int[][]" gives "int".
	 */
	public static String getTypeName(String type) {
		int index = type.indexOf('[');
		return (index < 0 ? type : type.substring(0, index)).trim();
	}
}
