package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * A primitive data type such as int or boolean.
 */
public interface UPrimitive extends UDataType {
}
