/*
 * Writer for a UDataType that reuses ClassifierBaseWriter's output under the element tag
 * "DataType".
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UDataType;

public class DataTypeWriter extends ClassifierBaseWriter {

    public DataTypeWriter (UDataType el) {
	super(el);
	element = el;
	elementTag = "DataType";
    }

    private UDataType element;
}
