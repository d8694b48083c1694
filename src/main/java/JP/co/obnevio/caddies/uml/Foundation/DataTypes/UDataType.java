package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * A data type of the data types package; primitives and enumerations are of this kind.
 */
public interface UDataType extends JP.co.obnevio.caddies.uml.Foundation.Core.UDataType {
}
