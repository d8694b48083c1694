package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * A data type whose values are a fixed list of literals.
 */
public interface UEnumeration extends UDataType {
}
