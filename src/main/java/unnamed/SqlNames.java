package unnamed;

/**
 * Names of tables and columns for the Hibernate mapping, made from the names of the model.
 */
public class SqlNames {

    /**
     * The name in upper case, with an underscore before each upper-case letter that follows a
     * lower-case letter or digit: "orderItem" gives "ORDER_ITEM".
     */
    public static String toSqlName(String name) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)
                    && (Character.isLowerCase(name.charAt(i - 1))
                            || Character.isDigit(name.charAt(i - 1)))) {
                sb.append('_');
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /**
     * The column of the key that refers to the named entity: "orderItem" gives "ORDER_ITEM_ID".
     */
    public static String toKeyColumnName(String name) {
        return toSqlName(name) + "_ID";
    }
}
