package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UDataType;

/**
 * Writes a data type as an XMI "DataType" element; the contents are those of a classifier.
 */
public class ClassifierBaseWriter extends ClassifierXmlHandler {

    public ClassifierBaseWriter(UDataType element) {
        super(element);
        elementTag = "DataType";
    }
}
