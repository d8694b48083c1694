package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawing, text measuring, icon, window and model helpers. The helpers themselves live in DrawingUtilBase;
 * this class adds the forms in which some callers ask for them.
 */
public class DrawingUtil extends DrawingUtilBase {

    public static double getStringWidth(Font font, String text) {
        return stringWidth(font, text);
    }

    public static double getStringHeight(Font font, String text) {
        return stringHeight(font, text);
    }

    public static String encodeImage(javax.swing.ImageIcon icon) {
        return encodeIcon(icon);
    }

    /**
     * A shallow copy of the list, or null for null.
     */
    public static List cloneList(List list) {
        return list == null ? null : new ArrayList(list);
    }

    /**
     * True when both are null or equal.
     */
    public static boolean isEqual(Object a, Object b) {
        return equalsNullSafe(a, b);
    }

    /**
     * Height of the text block, lines included, as getTextSize(String, Font) gives it.
     */
    public static double getTextSize(Font font, String text) {
        return getTextSize(text, font).height;
    }

    /**
     * The path cut to run from the border of the first rectangle to the border of the second.
     */
    public static Pnt2d[] getOuterPoints(Rectangle2d source, Rectangle2d target, Pnt2d[] points) {
        return trimPolyline(source, target, points);
    }

    /**
     * Stores the UML profile into the project so that the export includes it.
     */
    public static void prepareForExport(EntityStore store) {
        storeProfile(store);
    }
}
