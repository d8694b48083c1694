package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Type tests, list copies and text helpers that the program makes through one class.
 * Several names stand for the same operation.
 */
public class TypeChecker {

    /**
     * Returns whether obj is an instance of the class; null is an instance of none.
     */
    public static boolean isInstance(Object obj, Class type) {
        return type.isInstance(obj);
    }

    public static boolean isInstanceOf(Object obj, Class type) {
        return type.isInstance(obj);
    }

    public static boolean as(Object obj, Class type) {
        return type.isInstance(obj);
    }

    public static boolean isOfType(Object obj, Class type) {
        return type.isInstance(obj);
    }

    public static boolean instanceOf(Object obj, Class type) {
        return type.isInstance(obj);
    }

    public static boolean isKindOf(Object obj, Class type) {
        return type.isInstance(obj);
    }

    public static boolean decideClass(Object obj, Class type) {
        return type.isInstance(obj);
    }

    /**
     * Returns the runtime class of obj.
     */
    public static Class typeOf(Object obj) {
        return obj.getClass();
    }

    public static Class classOf(Object obj) {
        return obj.getClass();
    }

    public static Class getClassOf(Object obj) {
        return obj.getClass();
    }

    public static Class typeKeyOf(Object obj) {
        return obj.getClass();
    }

    /**
     * Returns a new list holding the same elements, or null for null.
     */
    public static List copyList(List list) {
        return list == null ? null : new ArrayList(list);
    }

    public static List convertList(List list) {
        return copyList(list);
    }

    public static List cloneElements(List list) {
        return copyList(list);
    }

    public static List copyPoints(List list) {
        return copyList(list);
    }

    /**
     * Returns a new map holding the same entries, or null for null.
     */
    public static Map copyMap(Map map) {
        return map == null ? null : new HashMap(map);
    }

    /**
     * Returns whether both lists hold equal elements, in any order.
     */
    public static boolean sameElements(List a, List b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }

    public static boolean isEquivalentList(List a, List b) {
        return sameElements(a, b);
    }

    public static boolean sameContents(List a, List b) {
        return sameElements(a, b);
    }

    /**
     * Splits a comma separated list of values; the values are trimmed.
     */
    public static String[] split(String value, String separator) {
        List list = new ArrayList();
        StringTokenizer st = new StringTokenizer(value, separator);
        while (st.hasMoreTokens()) {
            list.add(st.nextToken().trim());
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    public static String[] split(String value) {
        return split(value, ",");
    }

    public static String[] splitValues(String value) {
        return split(value, ",");
    }

    public static String[] splitItems(String value) {
        return split(value, ",");
    }

    public static String[] splitList(String value) {
        return split(value, ",");
    }

    /**
     * Brings the line breaks of a text, as read from or written to a file, to "\n". Null stays
     * null.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                buf.append('\n');
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    public static String normalizeText(String text) {
        return normalize(text);
    }

    public static String escape(String text) {
        return normalize(text);
    }

    public static String encode(String text) {
        return normalize(text);
    }

    public static String decode(String text) {
        return normalize(text);
    }

    public static String encodeText(String text) {
        return normalize(text);
    }

    public static String encodeNote(String text) {
        return normalize(text);
    }

    public static String processBody(String text) {
        return normalize(text);
    }

    public static String decodeValue(String text) {
        return normalize(text);
    }

    public static String decodeString(String text) {
        return normalize(text);
    }
}
