/*
 * Static helpers for UML diagram code: geometry that clips a connector's polyline to the
 * rectangles of the two shapes it joins, text measuring and wrapping with fonts read from tool
 * settings, cached icon loading, lookups and type tests on model elements and presentations,
 * transaction-wrapped project setup, and launching an external browser. Every polyline helper ends
 * in intersectSegment, which finds where a ray from a point inside a rectangle crosses its border.
 * All text is measured through one offscreen Canvas, and getTextSize hands back one shared
 * Dimension that each call overwrites. Type tests go through TypeChecker.as with Class objects
 * that loadClass loads on first use and that are kept in public static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class DrawingUtilBase {
    /**
     * Never shown on screen. It only supplies FontMetrics, so text can be measured without a
     * displayed component, and its getGraphics result is what stringHeight passes to
     * getStringBounds.
     */
    private static final Component canvas = new Canvas();
    /**
     * One instance is reused by every getTextSize call, so the next call overwrites the returned
     * Dimension. A caller that keeps the size must copy its width and height.
     */
    private static Dimension textSize = new Dimension();
    private static KeyEvent emptyKeyEvent = new KeyEvent(canvas, 0, 0, 0, 0,
            KeyEvent.CHAR_UNDEFINED);
    /**
     * Maps an icon file name to its loaded ImageIcon. Only names whose resource was found are
     * stored, so a missing image is looked up again on each request.
     */
    private static Map imageCache = new HashMap();

    /**
     * Walks the segments from the first point onward. For the first segment that intersectsLine
     * reports as meeting the rectangle, it returns the crossing from intersectSegment, measured
     * from the segment's earlier point toward its later one. Returns null when no segment meets
     * the rectangle, or when the array has fewer than two points, because the loop then stops
     * before testing anything.
     */
    public static Pnt2d firstIntersection(Rectangle2d rectanglef,
            Pnt2d apointf[]) {
        Pnt2d pointf = null;
        int i = 0;
        do {
            if (i >= apointf.length - 1)
                break;
            if (rectanglef.intersectsLine(apointf[i].x, apointf[i].y,
                    apointf[i + 1].x, apointf[i + 1].y)) {
                pointf = intersectSegment(rectanglef, apointf[i],
                        apointf[i + 1]);
                break;
            }
            i++;
        } while (true);
        return pointf;
    }

    /**
     * With flag set this is the same as firstIntersection. Otherwise it scans the segments from
     * the last point backward and returns the crossing of the last segment that meets the
     * rectangle, measured from that segment's later point toward its earlier one. Null when no
     * segment meets it.
     */
    public static Pnt2d findBoundaryPoint(Rectangle2d rectanglef,
            Pnt2d apointf[], boolean flag) {
        Pnt2d pointf = null;
        if (flag) {
            pointf = firstIntersection(rectanglef, apointf);
        } else {
            // Each step pairs point i with point i - 1, so the ray passed to intersectSegment
            // starts at the point nearer the end of the line.
            for (int i = apointf.length - 1; i > 0; i--) {
                if (rectanglef.intersectsLine(apointf[i].x, apointf[i].y,
                        apointf[i - 1].x, apointf[i - 1].y))
                    return intersectSegment(rectanglef, apointf[i],
                            apointf[i - 1]);
            }

        }
        return pointf;
    }

    /**
     * Cuts a connector's points down to the part between the shape at its start and the shape at
     * its end. The result holds the point where the line leaves the first rectangle, the original
     * points between the two shapes, and the point where it enters the second rectangle. Example:
     * P0 inside the start box, P1 and P2 outside both, and P3 inside the end box give i = 1 and j
     * = 2, so the result is {exit, P1, P2, entry}. Any null argument gives null.
     */
    public static Pnt2d[] trimPolyline(Rectangle2d rectanglef,
            Rectangle2d rectanglef1, Pnt2d apointf[]) {
        Pnt2d apointf1[] = null;
        if (rectanglef == null || rectanglef1 == null || apointf == null) {
            return apointf1;
        }
        // The exit lies on the first segment that runs from a point inside the start rectangle to
        // one outside. i becomes the index of that outside point, which is the first original
        // point kept.
        Pnt2d pointf = firstExitPoint(rectanglef, apointf);
        int i = firstExitIndex(rectanglef, apointf);
        // When the line never leaves the start rectangle from the inside, the first point itself
        // becomes the start and copying begins at index 1. This reads apointf[0], so the array
        // needs at least one point.
        if (pointf == null) {
            pointf = apointf[0];
            i = 1;
        }
        // The entry lies on the last segment that runs from a point outside the end rectangle to
        // one inside. j becomes the index of that outside point, which is the last original point
        // kept.
        Pnt2d pointf1 = lastEntryPoint(rectanglef1, apointf);
        int j = lastEntryIndex(rectanglef1, apointf);
        // Without such a segment, the last point becomes the end and copying stops at the
        // second-to-last point, mirroring the start fallback.
        if (pointf1 == null) {
            pointf1 = apointf[apointf.length - 1];
            j = apointf.length - 1 - 1;
        }
        // j - i + 1 is the number of original points copied, and it may be zero. Two points, P0 in
        // the start box and P1 in the end box, give i = 1 and j = 0, which yields just {exit,
        // entry}. A negative count, when the entry segment lies before the exit segment, leaves
        // the result null.
        if (pointf != null && pointf1 != null && j - i + 1 >= 0) {
            // One slot for the exit point, j - i + 1 copied points, and one slot for the entry
            // point. l starts at 1, so the copies land between the two ends.
            apointf1 = new Pnt2d[1 + (j - i + 1) + 1];
            apointf1[0] = pointf;
            apointf1[apointf1.length - 1] = pointf1;
            int k = i;
            for (int l = 1; k < j + 1; k++)
                apointf1[l++] = apointf[k];

        }
        return apointf1;
    }

    /**
     * Gives i - 1, the index of the outside point on the last outside-to-inside segment, or 0 when
     * there is none. trimPolyline only keeps this index when lastEntryPoint found a crossing.
     */
    private static int lastEntryIndex(Rectangle2d rectanglef, Pnt2d apointf[]) {
        for (int i = apointf.length - 1; i > 0; i--)
            if (!rectanglef.contains(apointf[i - 1])
                    && rectanglef.contains(apointf[i]))
                return i - 1;

        return 0;
    }

    /**
     * Scans from the end for the same segment as lastEntryIndex and returns its crossing. The ray
     * starts at the inside point apointf[i], which is the direction intersectSegment needs, since
     * it measures outward from a point inside the rectangle.
     */
    private static Pnt2d lastEntryPoint(Rectangle2d rectanglef, Pnt2d apointf[]) {
        for (int i = apointf.length - 1; i > 0; i--)
            if (!rectanglef.contains(apointf[i - 1])
                    && rectanglef.contains(apointf[i]))
                return intersectSegment(rectanglef, apointf[i], apointf[i - 1]);

        return null;
    }

    /**
     * Returns the crossing on the first inside-to-outside segment, with the ray starting at the
     * inside point, or null when no segment goes from inside to outside.
     */
    private static Pnt2d firstExitPoint(Rectangle2d rectanglef,
            Pnt2d apointf[]) {
        for (int i = 0; i < apointf.length - 1; i++)
            if (rectanglef.contains(apointf[i])
                    && !rectanglef.contains(apointf[i + 1]))
                return intersectSegment(rectanglef, apointf[i], apointf[i + 1]);

        return null;
    }

    /**
     * Gives the index of the first outside point that follows an inside point, or 0 when there is
     * none; trimPolyline replaces the 0 with 1 in that case.
     */
    private static int firstExitIndex(Rectangle2d rectanglef, Pnt2d apointf[]) {
        for (int i = 0; i < apointf.length - 1; i++)
            if (rectanglef.contains(apointf[i])
                    && !rectanglef.contains(apointf[i + 1]))
                return i + 1;

        return 0;
    }

    /**
     * Finds where the ray from pointf toward pointf1 crosses the rectangle's border, with pointf
     * expected inside. It compares the ray's angle with the angles from pointf to the four corners
     * to pick the edge crossed, then solves the line equation on that edge. Example: rectangle x
     * 0, y 0, width 100, height 50, pointf (50, 25) and pointf1 (150, 25). The ray angle 0 lies
     * between the top-right corner angle of about -0.46 and the bottom-right one of about 0.46, so
     * the right edge is chosen and the result is (100, 25).
     */
    private static Pnt2d intersectSegment(Rectangle2d rectanglef,
            Pnt2d pointf, Pnt2d pointf1) {
        Pnt2d pointf2 = null;
        double d = rectanglef.x;
        double d1 = rectanglef.y;
        double d2 = rectanglef.width;
        double d3 = rectanglef.height;
        // A pointf whose x equals the left edge or whose y equals the top edge is returned
        // unchanged, as it already sits on that edge's line.
        if (!((d - pointf.x == 0.0D) || (d1 - pointf.y == 0.0D))) {
        // With y growing downward, d4 to d7 are the angles to the top-left, top-right,
        // bottom-right and bottom-left corners. For a point strictly inside, each falls in its own
        // quarter from -π to π, rising in that order, and the ranges below then cover every ray
        // angle.
        double d4 = Math.atan2(d1 - pointf.y, d - pointf.x);
        double d5 = Math.atan2(d1 - pointf.y, (d + d2) - pointf.x);
        double d6 = Math.atan2((d1 + d3) - pointf.y, (d + d2) - pointf.x);
        double d7 = Math.atan2((d1 + d3) - pointf.y, d - pointf.x);
        double d8 = pointf1.x - pointf.x;
        double d9 = pointf1.y - pointf.y;
        double d10 = Math.atan2(d9, d8);
        // Angles below the top-left corner, or at and above the bottom-left corner, point left, so
        // the crossing is on the left edge x = d. The y offset is the slope d9 / d8 times the
        // horizontal distance from pointf to that edge.
        if (-Math.PI <= d10 && d10 < d4 || d7 <= d10
                && d10 <= Math.PI) {
            double d11;
            if (d8 == 0.0D)
                d11 = d1;
            else
                d11 = (d9 * (pointf.x - d)) / d8;
            pointf2 = new Pnt2d(d, pointf.y - d11);
        } else if (d4 <= d10 && d10 < d5) {
            double d12 = (d8 * (pointf.y - d1)) / d9;
            pointf2 = new Pnt2d(pointf.x - d12, d1);
        } else if (d5 <= d10 && d10 < d6) {
            double d13 = (d9 * ((d + d2) - pointf.x)) / d8;
            pointf2 = new Pnt2d(d + d2, pointf.y + d13);
        } else if (d6 <= d10 && d10 < d7) {
            double d14 = (d8 * ((d1 + d3) - pointf.y)) / d9;
            pointf2 = new Pnt2d(pointf.x + d14, d1 + d3);
        } else {
            ErrorReporter.reportImpossibleAction();
        }
            return pointf2;
        } else {
            return pointf;
        }
    }

    public static FontMetrics getFontMetrics(Font font) {
        // Metrics come from the shared offscreen Canvas rather than from a displayed component.
        return canvas.getFontMetrics(font);
    }

    public static double stringWidth(Font font, String s) {
        // SwingUtilities.computeStringWidth gives a whole number of pixels, which is widened to
        // double for the layout arithmetic.
        return SwingUtilities.computeStringWidth(getFontMetrics(font), s);
    }

    public static double stringHeight(Font font, String s) {
        // Height of the string's bounds as the font's metrics measure them. Callers here pass a
        // single sample letter to get one line's height.
        return getFontMetrics(font).getStringBounds(s, canvas.getGraphics())
                .getHeight();
    }

    public static double wrappedTextHeight(Font font, String s, double d,
            double d1) {
        String as[] = splitLines(s);
        double d2 = stringHeight(font, "m");
        double d3 = 0.0D;
        for (int i = 0; i < as.length; i++) {
            // The + 1 gives a line exactly as wide as d, or as any whole multiple of it, one extra
            // row: width 200 with d = 100 counts 3 rows.
            int j = (int) (stringWidth(font, as[i]) / d) + 1;
            d3 += j * (d2 + d1) - d1;
        }

        return d3;
    }

    /**
     * Splits a string into lines.
     */
    public static String[] splitLines(String s) {
        List lines = new ArrayList();
        String EOL = "\n";
        int from = 0, to;
        // Only a newline separates lines, so a carriage return before it stays at the end of the
        // line. Empty lines are kept: the text a, newline, newline, b, newline gives "a", "", "b"
        // and "".
        while ((to = s.indexOf(EOL, from)) != -1) {
            lines.add(s.substring(from, to));
            from = to + 1;
        }

        // The text after the last newline is always added, so an empty string yields one empty
        // line and the array is never empty.
        lines.add(s.substring(from));
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /**
     * Each font getter parses a comma-separated setting, such as the fallback Dialog,PLAIN,12,
     * read under its own key.
     */
    public static FontSetting getDefaultFont() {
        return FontSetting.parse(getFontSetting("basic.font"));
    }

    public static FontSetting getLabelFont() {
        return FontSetting.parse(getFontSetting("basic.label.font"));
    }

    public static FontSetting getTextFont() {
        return FontSetting.parse(getFontSetting("basic.text.font"));
    }

    /**
     * Reads the same key as getDefaultFont and turns the parsed setting into an AWT Font with
     * toFont.
     */
    public static Font getDefaultAwtFont() {
        return FontSetting.parse(getFontSetting("basic.font")).toFont();
    }

    /**
     * Falls back to Dialog,PLAIN,12 when no tool holder is set or when the key yields null or an
     * empty string, so the font getters always have text to parse.
     */
    private static String getFontSetting(String s) {
        if (AppContext.toolHolder == null)
            return "Dialog,PLAIN,12";
        String s1 = AppContext.toolHolder.getStringWithDefault(s);
        if (s1 == null || s1.equals(""))
            return "Dialog,PLAIN,12";
        else
            return s1;
    }

    /**
     * Returns null for a null name or when the image resource is not found. Otherwise the icon
     * loaded on the first request is returned again for the same name.
     */
    public static ImageIcon getIcon(String s) {
        if (s == null)
            return null;
        Object obj = (ImageIcon) imageCache.get(s);
        if (obj == null) {
            // The resource path is the image folder from getImagePath followed by the name. It is
            // resolved through this class's Class object, which is loaded once and kept in
            // gnClass.
            URL url = (gnClass == null ? (gnClass = loadClass("unnamed.DrawingUtilBase")) : gnClass).getResource(getImagePath() + s);
            if (url != null) {
                obj = new ImageIcon(url);
                imageCache.put(s, obj);
            }
        }
        return ((ImageIcon) (obj));
    }

    private static String getImagePath() {
        // Reads the folder from the key Image in the project view resources, and uses the built-in
        // images folder when that key is missing.
        try {
            return ResourceLoader.getProjectViewCache().getString("Image");
        } catch (MissingResourceException ex) {
            return "/JP/co/obnevio/caddies/jomt/resource/images/";
        }
    }

    /**
     * Matches the diagram type as an exact, case-sensitive string and returns the icon for one of
     * nine known types. Any other type gives null without a lookup.
     */
    public static ImageIcon getDiagramIcon(UDiagram udiagram) {
        String s = null;
        if (udiagram.getDiagramType().equals("Class Diagram"))
            s = "ClassDiagram.gif";
        else if (udiagram.getDiagramType().equals("Component Diagram"))
            s = "ComponentDiagram.gif";
        else if (udiagram.getDiagramType().equals("Deployment Diagram"))
            s = "DeploymentDiagram.gif";
        else if (udiagram.getDiagramType().equals("UseCase Diagram"))
            s = "usecaseDgm.gif";
        else if (udiagram.getDiagramType().equals("Sequence Diagram"))
            s = "SequenceDgm.gif";
        else if (udiagram.getDiagramType().equals("Activity Diagram"))
            s = "ActivityDgm.gif";
        else if (udiagram.getDiagramType().equals("StateChart Diagram"))
            s = "StateChartDgm.gif";
        else if (udiagram.getDiagramType().equals("Collaboration Diagram"))
            s = "CollaborationDgm.gif";
        else if (udiagram.getDiagramType().equals("MindMap"))
            s = "MindMapDgm.gif";
        return s == null ? null : getIcon(s);
    }

    /**
     * Splits a string into lines.
     */
    public static String[] splitTextLines(String s) {
        // Behaves exactly as splitLines: only a newline separates lines, empty lines are kept, and
        // the result always holds at least one element.
        List lines = new ArrayList();
        String EOL = "\n";
        int from = 0, to;
        while ((to = s.indexOf(EOL, from)) != -1) {
            lines.add(s.substring(from, to));
            from = to + 1;
        }

        lines.add(s.substring(from));
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    public static Dimension getTextSize(String s, Font font) {
        String as[] = splitTextLines(s);
        double d = 0.0D;
        for (int i = 0; i < as.length; i++)
            d = Math.max(d, stringWidth(font, as[i]));

        double d1 = stringHeight(font, "T") * as.length;
        textSize.width = (int) (d + 5D);
        textSize.height = (int) (d1 + 5D);
        return textSize;
    }

    /**
     * Picks the association end for a click point: connection 0 when pointf is strictly nearer the
     * first point of the line than its last point, connection 1 otherwise, ties included.
     */
    public static UAssociationEnd getEndAt(UAssociation uassociation,
            Pnt2d pointf, Pnt2d apointf[]) {
        UAssociationEnd uassociationend = null;
        switch (nearerEndIndex(pointf, apointf[0], apointf[apointf.length - 1])) {
            case 0:
                uassociationend = uassociation.getConnection(0);
                break;

            case 1:
                uassociationend = uassociation.getConnection(1);
                break;
        }
        return uassociationend;
    }

    private static int nearerEndIndex(Pnt2d pointf, Pnt2d pointf1,
            Pnt2d pointf2) {
        // Squared distances order the same way as the distances themselves, so no square root is
        // needed. 0 comes back only when the first end is strictly nearer.
        double d = pointf.distanceSq(pointf1);
        double d1 = pointf.distanceSq(pointf2);
        return d < d1 ? 0 : 1;
    }

    /**
     * Centres the window on the screen area of its own graphics configuration using the window's
     * current size, so the size must be set before calling. Example: bounds 0, 0, 1920, 1080 and a
     * 400 by 300 window place it at 760, 390.
     */
    public static void centerWindow(Window window) {
        Rectangle rectangle = window.getGraphicsConfiguration().getBounds();
        window.setLocation(rectangle.x + rectangle.width / 2
                - window.getSize().width / 2, rectangle.y + rectangle.height
                / 2 - window.getSize().height / 2);
    }

    /**
     * Builds a new list holding a clone of each element that passes the TypeChecker.as test for
     * IExObservable. Other elements are left out, so the result can be shorter than the input. A
     * null list gives null and an empty list gives an empty list.
     */
    public static List cloneObservables(List list) {
        if (list == null) {
            return null;
        }
        List list1 = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (TypeChecker.as(obj,
                    (exObservableClass == null ? (exObservableClass = loadClass("JP.co.obnevio.caddies.uml.util.IExObservable"))
                            : exObservableClass))) {
                list1.add(((IExObservable) obj).clone());
            }
        }

        return list1;
    }

    /**
     * Builds a table whose cell tooltip shows the cell's full value when the column is too narrow
     * to show all of it.
     */
    public static JTable createTooltipTable() {
        return new JTable() {
            @Override
            public String getToolTipText(MouseEvent mouseevent) {
                Point point = mouseevent.getPoint();
                int i = columnAtPoint(point);
                int j = rowAtPoint(point);
                // Outside any cell, columnAtPoint or rowAtPoint gives -1, and the table's own
                // tooltip text is used.
                if (!((i == -1) || (j == -1))) {
                TableCellRenderer tablecellrenderer = getCellRenderer(j, i);
                // The renderer is prepared as for painting, so its preferred width is the room the
                // value needs; that width is compared with the column's current width.
                Component component = prepareRenderer(tablecellrenderer, j, i);
                int k = component.getPreferredSize().width;
                int l = columnModel.getColumn(i).getWidth();
                Object obj = getValueAt(j, i);
                // The value becomes the tooltip only when it fails the TypeChecker.as test for
                // ImageIcon and needs at least the column's width; an equal width counts as cut
                // off.
                if (!TypeChecker.as(obj,
                        (imageIconClass == null ? (imageIconClass = DrawingUtilBase.loadClass("javax.swing.ImageIcon"))
                                : imageIconClass))
                        && k >= l) {
                    return obj.toString();
                }
                }
                // Every other case falls back to the tooltip text set on the table itself, not to
                // a per-cell renderer tooltip.
                return getToolTipText();
            }

        };
    }

    /**
     * Resolves a type name to a classifier in the current project. A null or empty name gives null
     * and no match gives null. One match is returned directly, and several matches make the user
     * choose by qualified name. The two lookups run the same search and the choice is mapped back
     * by position, so both lists must come out in the same order.
     */
    public static UClassifier findClassifier(String s) {
        UClassifier uclassifier = null;
        if (s == null || s.equals(""))
            return null;
        List list = findMatchingElements(s);
        List list1 = findResolvedElements(s);
        switch (list.size()) {
            case 0:
                break;

            case 1:
                uclassifier = (UClassifier) list
                .get(0);
                break;

            default:
                uclassifier = chooseClassifier(
                        list, list1);
                break;
        }
        return uclassifier;
    }

    private static List findResolvedElements(String s) {
        // Lists the qualified name of each classifier found for the name, in search order; these
        // are the labels offered for choosing.
        List list = new ArrayList();
        JomtEntityStore jomtentitystore = (AppContext.projectController.getProject()).doc;
        for (Iterator iterator = jomtentitystore.findClassifiersByName(s); iterator.hasNext(); list
                .add(jomtentitystore.getQualifiedName((UModelElement) iterator.next())))
            ;
        return list;
    }

    private static List findMatchingElements(String s) {
        // Lists the classifiers found for the name in the project's store, in the same order in
        // which findResolvedElements lists their names.
        List list = new ArrayList();
        Iterator iterator = (AppContext.projectController.getProject()).doc.findClassifiersByName(s);
        while (iterator.hasNext())
            list.add((UModelElement) iterator.next());
        return list;
    }

    private static UClassifier chooseClassifier(List list, List list1) {
        // Shows a dialog offering every qualified name, with the first one preselected and a
        // message that includes their count. Cancel gives null. Otherwise the position of the
        // first equal name picks the element, so two matches with the same qualified name both
        // resolve to the earlier one.
        UClassifier uclassifier = null;
        Object aobj[] = list1.toArray();
        int i = aobj.length;
        String s = (String) JOptionPane.showInputDialog(null,
                new StringBuffer().append(getLocalizedString("SelectType"))
                .append(" ").append(i).append(" ").append(
                        getLocalizedString("ClassesInThisProject"))
                        .toString(), "Selection", JOptionPane.PLAIN_MESSAGE, null, aobj,
                        aobj[0]);
        if (s != null) {
            int j;
            for (j = 0; j < i && !s.equals(aobj[j].toString()); j++)
                ;
            uclassifier = (UClassifier) list.get(j);
        }
        return uclassifier;
    }

    private static String getLocalizedString(String s) {
        // Looks the key up in the project view resources and returns the key itself as the text
        // when it is missing.
        try {
            return ResourceLoader.getProjectViewCache().getString(s);
        } catch (MissingResourceException ex) {
            return s;
        }
    }

    /**
     * No gives false; Yes or any other answer gives true.
     */
    public static boolean isNewClassForType() {
        boolean flag = true;
        switch (AppLog.reportNote("app", "newClassForType")) {
            case JOptionPane.YES_OPTION:
                flag = true;
                break;

            case JOptionPane.NO_OPTION:
                flag = false;
                break;
        }
        return flag;
    }

    public static void logIf(boolean flag, String s) {
        // Prints the message through ErrorReporter.printLine only when flag is true; the callers
        // here pass AppContext.reloadFlag.
        if (flag) {
            ErrorReporter.printLine(s);
        }
    }

    /**
     * Counts the lines the text takes when broken to width d. Breaks fall at any character, not at
     * spaces: each pass asks findLineEnd where the next line starts and adds one. Example: abcdef
     * with each letter 10 wide and d = 25 breaks after ab, cd and ef, giving 3. Null or empty text
     * gives 0.
     */
    public static int countLines(Font font, String s, double d) {
        int i = 0;
        if (s != null) {
            for (int j = 0; j < s.length(); i++)
                j = findLineEnd(font, s, d, j);

        }
        return i;
    }

    /**
     * Grows the line from index i one character at a time while it fits in d, stopping at the
     * first end that no longer fits or past the text's end, and returns the last end that fit.
     * When not even one character fits, it still returns i + 1, so countLines always moves forward
     * and cannot loop forever.
     */
    private static int findLineEnd(Font font, String s, double d, int i) {
        int j = i + 1;
        do {
            if (j > s.length() || d < stringWidth(font, s.substring(i, j)))
                break;
            j++;
        } while (true);
        return j != i + 1 ? j - 1 : j;
    }

    /**
     * Searches the list for an item matching obj. With flag set, two model elements match when
     * equivalent says so, and every other pair is skipped, so presentations are never compared.
     * Without flag, model elements match by equivalentByID, and two presentations match when their
     * ids are equal. A null list gives false.
     */
    public static boolean containsEquivalent(List list, Object obj,
            boolean flag) {
        if (list == null) {
            return false;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Object obj1 = iterator.next();
            if (flag) {
                if (TypeChecker.as(
                        obj1,
                        (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                                : uElementClass))
                        && TypeChecker.as(obj,
                        (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                                : uElementClass))
                        && ((UElement) obj1).equivalent((UElement) obj))
                    return true;
                continue;
            }
            // Two model elements compared by ID never go on to the presentation test, even when
            // they differ.
            if (TypeChecker.as(
                    obj1,
                    (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                            : uElementClass))
                    && TypeChecker.as(obj,
                    (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                            : uElementClass))) {
                if (((UElement) obj1).equivalentByID((UElement) obj))
                    return true;
                continue;
            }
            if (TypeChecker.as(
                    obj1,
                    (iuPresentationClass == null ? (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))
                            : iuPresentationClass))
                    && TypeChecker.as(obj,
                    (iuPresentationClass == null ? (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))
                            : iuPresentationClass))
                    && ((IUPresentation) obj1).getId().equals(((IUPresentation) obj).getId()))
                return true;
        }

        return false;
    }

    /**
     * The same test as containsEquivalent for a single pair. flag chooses equivalent over
     * equivalentByID, and the id comparison of presentations is reached only when flag is false
     * and the two are not both model elements.
     */
    public static boolean isEquivalent(Object obj, Object obj1, boolean flag) {
        if (flag) {
            if (TypeChecker.as(
                    obj,
                    (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                            : uElementClass))
                    && TypeChecker.as(
                    obj1,
                    (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                            : uElementClass))
                    && ((UElement) obj).equivalent((UElement) obj1)) {
                return true;
            }
        } else if (TypeChecker.as(
                obj,
                (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                        : uElementClass))
                && TypeChecker.as(
                obj1,
                (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                        : uElementClass))) {
            if (((UElement) obj).equivalentByID((UElement) obj1)) {
                return true;
            }
        } else if (TypeChecker.as(
                obj,
                (iuPresentationClass == null ? (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))
                        : iuPresentationClass))
                && TypeChecker.as(
                obj1,
                (iuPresentationClass == null ? (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))
                        : iuPresentationClass))
                && ((IUPresentation) obj).getId().equals(((IUPresentation) obj1).getId())) {
            return true;
        }
        return false;
    }

    public static List getMessagePresentations(USequenceDiagram usequencediagram) {
        // Collects the sequence diagram's presentations that pass the TypeChecker.as test for
        // IMessagePresentation, keeping their order.
        List list = new ArrayList();
        for (Iterator iterator = usequencediagram.getPresentations().iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (TypeChecker.as(obj,
                    (messagePresentationClass == null ? (messagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation"))
                            : messagePresentationClass)))
                list.add(obj);
        }

        return list;
    }

    public static boolean equalsNullSafe(Object obj, Object obj1) {
        // Two nulls are equal and one null is not; otherwise obj's own equals decides.
        if (obj == null) {
            if (obj1 == null) {
                return true;
            } else {
                return false;
            }
        }
        return obj.equals(obj1);
    }

    public static List removeDuplicates(List list) {
        // Returns a new list that keeps the first occurrence of each item by equals, in the
        // original order. Each item is checked against the kept ones, so the work grows with the
        // square of the size.
        List list1 = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (!list1.contains(obj)) {
                list1.add(obj);
            }
        }

        return list1;
    }

    public static boolean isSameMultiplicity(UMultiplicity umultiplicity,
            UMultiplicity umultiplicity1) {
        // A null multiplicity counts as the same as one that reports isUnknown, in either argument
        // order; every other pair goes to equalsNullSafe. Example: null against an unknown
        // multiplicity gives true, and null against a known one gives false.
        if (umultiplicity == null) {
            if (umultiplicity1 != null && umultiplicity1.isUnknown()) {
                return true;
            }
        } else {
            if (umultiplicity1 == null && umultiplicity.isUnknown()) {
                return true;
            }
        }
        return equalsNullSafe(((Object) (umultiplicity)), ((Object) (umultiplicity1)));
    }

    public static int findColumnIndex(JTable jtable, String s) {
        // Returns the view index of the first column whose name equals s, or -1 when none does.
        for (int i = 0; i < jtable.getColumnCount(); i++) {
            if (jtable.getColumnName(i).equals(s)) {
                return i;
            }
        }

        return -1;
    }

    public static void clearUid(Object obj) {
        // Sets the uid of a model element or of a presentation to null. The model element test
        // comes first, and any other object is left untouched.
        if (TypeChecker.as(
                obj,
                (uElementClass == null ? (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement"))
                        : uElementClass))) {
            ((UElement) obj).setUid(null);
        } else if (TypeChecker.as(
                obj,
                (iuPresentationClass == null ? (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))
                        : iuPresentationClass))) {
            ((IUPresentation) obj).setUid(null);
        }
    }

    /**
     * Sorts model elements by type into drawable (true) and not drawable (false). Tests run in a
     * fixed order and the first one that matches returns, so a type that passes an early test
     * never reaches a later one; keep narrower types above any broader type that also covers them.
     * Comments, links, messages, stimuli and partitions give true. Features, parameters, events,
     * guards, transitions and the other listed kinds give false, as does any type that no test
     * matches.
     */
    public static boolean isElementDrawable(UModelElement umodelelement) {
        if (TypeChecker.as(
                umodelelement,
                (actionClass == null ? (actionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction"))
                        : actionClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (associationEndClass == null ? (associationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd"))
                        : associationEndClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (attributeLinkClass == null ? (attributeLinkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink"))
                        : attributeLinkClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (commentClass == null ? (commentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment"))
                        : commentClass)))
            return true;
        if (TypeChecker.as(
                umodelelement,
                (constraintClass == null ? (constraintClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint"))
                        : constraintClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (diagramClass == null ? (diagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram"))
                        : diagramClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (eventClass == null ? (eventClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent"))
                        : eventClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (extensionPointClass == null ? (extensionPointClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint"))
                        : extensionPointClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (behavioralFeatureClass == null ? (behavioralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature"))
                        : behavioralFeatureClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (structuralFeatureClass == null ? (structuralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature"))
                        : structuralFeatureClass)))
            return false;
        // Among classifiers, only classifier roles and signals give true. Every other classifier
        // stops here with false, before the collaboration, package and namespace tests below.
        if (TypeChecker.as(
                umodelelement,
                (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                        : classifierClass))) {
            if (TypeChecker.as(
                    umodelelement,
                    (classifierRoleClass == null ? (classifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole"))
                            : classifierRoleClass)))
                return true;
            if (TypeChecker.as(
                    umodelelement,
                    (signalClass == null ? (signalClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal"))
                            : signalClass)))
                return true;
            return false;
        }
        if (TypeChecker.as(
                umodelelement,
                (collaborationClass == null ? (collaborationClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration"))
                        : collaborationClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (packageClass == null ? (packageClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage"))
                        : packageClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (namespaceClass == null ? (namespaceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace"))
                        : namespaceClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (featureClass == null ? (featureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UFeature"))
                        : featureClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (stereotypeClass == null ? (stereotypeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype"))
                        : stereotypeClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (guardClass == null ? (guardClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard"))
                        : guardClass)))
            return false;
        // Instances give true only as component instances, node instances, UObject or use-case
        // instances; other instances give false.
        if (TypeChecker.as(
                umodelelement,
                (instanceClass == null ? (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                        : instanceClass))) {
            if (TypeChecker.as(
                    umodelelement,
                    (componentInstanceClass == null ? (componentInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance"))
                            : componentInstanceClass)))
                return true;
            if (TypeChecker.as(
                    umodelelement,
                    (nodeInstanceClass == null ? (nodeInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance"))
                            : nodeInstanceClass)))
                return true;
            if (TypeChecker.as(
                    umodelelement,
                    (objectClass == null ? (objectClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UObject"))
                            : objectClass)))
                return true;
            if (TypeChecker.as(
                    umodelelement,
                    (useCaseInstanceClass == null ? (useCaseInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseInstance"))
                            : useCaseInstanceClass)))
                return true;
            return false;
        }
        if (TypeChecker.as(
                umodelelement,
                (interactionClass == null ? (interactionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction"))
                        : interactionClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (linkClass == null ? (linkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink"))
                        : linkClass)))
            return true;
        if (TypeChecker.as(
                umodelelement,
                (linkEndClass == null ? (linkEndClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd"))
                        : linkEndClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (messageClass == null ? (messageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage"))
                        : messageClass)))
            return true;
        if (TypeChecker.as(
                umodelelement,
                (parameterClass == null ? (parameterClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter"))
                        : parameterClass)))
            return false;
        if (TypeChecker.as(
                umodelelement,
                (partitionClass == null ? (partitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition"))
                        : partitionClass)))
            return true;
        // Among relationships, only association roles give true; other associations and every
        // non-association relationship give false.
        if (TypeChecker.as(
                umodelelement,
                (relationshipClass == null ? (relationshipClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.URelationship"))
                        : relationshipClass))) {
            if (TypeChecker.as(
                    umodelelement,
                    (associationClass == null ? (associationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation"))
                            : associationClass))) {
                if (TypeChecker.as(
                        umodelelement,
                        (associationRoleClass == null ? (associationRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole"))
                                : associationRoleClass)))
                    return true;
                return false;
            } else {
                return false;
            }
        }
        if (TypeChecker.as(
                umodelelement,
                (stateMachineClass == null ? (stateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine"))
                        : stateMachineClass)))
            return false;
        // A UState gives true only as a submachine state among composite states, or as a final or
        // simple state; any other state gives false. Every state vertex that is not a UState gives
        // true, including pseudostates, stub states and synch states.
        if (TypeChecker.as(
                umodelelement,
                (stateVertexClass == null ? (stateVertexClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex"))
                        : stateVertexClass))) {
            if (TypeChecker.as(
                    umodelelement,
                    (pseudostateClass == null ? (pseudostateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate"))
                            : pseudostateClass)))
                return true;
            if (TypeChecker.as(
                    umodelelement,
                    (stateClass == null ? (stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                            : stateClass))) {
                if (TypeChecker.as(
                        umodelelement,
                        (compositeStateClass == null ? (compositeStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState"))
                                : compositeStateClass))) {
                    if (TypeChecker.as(
                            umodelelement,
                            (submachineStateClass == null ? (submachineStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState"))
                                    : submachineStateClass)))
                        return true;
                    return false;
                }
                if (TypeChecker.as(
                        umodelelement,
                        (finalStateClass == null ? (finalStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState"))
                                : finalStateClass)))
                    return true;
                if (TypeChecker.as(
                        umodelelement,
                        (simpleStateClass == null ? (simpleStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState"))
                                : simpleStateClass))) {
                    return true;
                }
                return false;
            }
            if (TypeChecker.as(
                    umodelelement,
                    (stubStateClass == null ? (stubStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState"))
                            : stubStateClass)))
                return true;
            if (TypeChecker.as(
                    umodelelement,
                    (synchStateClass == null ? (synchStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchState"))
                            : synchStateClass)))
                return true;
            return true;
        }
        if (TypeChecker.as(
                umodelelement,
                (stimulusClass == null ? (stimulusClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus"))
                        : stimulusClass)))
            return true;
        // Transitions, and every type that no earlier test matched, give false.
        if (TypeChecker.as(
                umodelelement,
                (transitionClass == null ? (transitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                        : transitionClass)))
            return false;
        else
            return false;
    }

    public static boolean isBehaviorContainer(UModelElement umodelelement) {
        // True for collaborations and state machines, the two kinds tested; anything else gives
        // false.
        if (TypeChecker.as(
                umodelelement,
                (collaborationClass == null ? (collaborationClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration"))
                        : collaborationClass))) {
            return true;
        }
        if (TypeChecker.as(
                umodelelement,
                (stateMachineClass == null ? (stateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine"))
                        : stateMachineClass))) {
            return true;
        }
        return false;
    }

    public static boolean isNodePresentation(UPresentation upresentation) {
        // True unless the presentation passes the test for one of eight kinds:
        // ICompositeJomtPresentation, INoteAnchorPresentation, IQualifierBoxPresentation,
        // ITextPresentation, ILinePresentation, IActivationPresentation, IRectPresentation or
        // IMMEdgePresentation.
        if (TypeChecker.as(
                upresentation,
                (compositeJomtPresentationClass == null ? (compositeJomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeJomtPresentation"))
                        : compositeJomtPresentationClass)))
            return false;
        if (TypeChecker.as(
                upresentation,
                (noteAnchorPresentationClass == null ? (noteAnchorPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation"))
                        : noteAnchorPresentationClass)))
            return false;
        if (TypeChecker.as(
                upresentation,
                (qualifierBoxPresentationClass == null ? (qualifierBoxPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation"))
                        : qualifierBoxPresentationClass)))
            return false;
        if (TypeChecker.as(
                upresentation,
                (textPresentationClass == null ? (textPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation"))
                        : textPresentationClass)))
            return false;
        if (TypeChecker.as(
                upresentation,
                (linePresentationClass == null ? (linePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation"))
                        : linePresentationClass)))
            return false;
        if (TypeChecker.as(
                upresentation,
                (activationPresentationClass == null ? (activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation"))
                        : activationPresentationClass)))
            return false;
        if (TypeChecker.as(
                upresentation,
                (rectPresentationClass == null ? (rectPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation"))
                        : rectPresentationClass)))
            return false;
        if (TypeChecker.as(
                upresentation,
                (mmEdgePresentationClass == null ? (mmEdgePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation"))
                        : mmEdgePresentationClass)))
            return false;
        else
            return true;
    }

    /**
     * @return the encoded serialized form of the icon, or an empty string if it is null or cannot be written
     */
    public static String encodeIcon(ImageIcon icon) {
        if (icon == null) {
            return "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The icon is written with Java serialization. Closing the object stream flushes its
            // buffered bytes into baos before they are read.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(icon);
            oos.close();
        } catch (IOException e) {
            return "";
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray
                // below still sees every byte written.
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        // The serialized bytes become text through Base64Codec.encode.
        return Base64Codec.encode(baos.toByteArray());
    }

    /**
     * Prepares a fresh project's store between setTransactionOn(false) and setTransactionOn(true).
     * Inside one transaction it makes sure the default UML profile exists, registers presentations
     * with their stereotype definitions, and commits. A BadTransactionException is only logged,
     * when AppContext.reloadFlag is set, and the final call still runs; any other exception leaves
     * the method before that call.
     */
    public static void createNewProject(EntityStore entitystore) {
        entitystore.setTransactionOn(false);
        try {
            entitystore.beginTransaction();
            AppContext.profileManager.ensureDefaultUMLProfile();
            applyStereotypeObservers(entitystore);
            entitystore.commitTransaction();
        }
        catch (BadTransactionException exception) {
            logIf(AppContext.reloadFlag, "CreateNewPrjCommand -- BadTransactionException");
        }
        entitystore.setTransactionOn(true);
    }

    private static void applyStereotypeObservers(EntityStore entitystore) {
        // Walks every entity in the store. Each IJomtPresentation whose icon ID names a stereotype
        // definition in the profile manager is added as an observer of that definition;
        // presentations without a definition are skipped.
        Iterator iterator = entitystore.entityIterator();
        while (iterator.hasNext())
        {
            Object obj = iterator.next();
            if (obj instanceof IJomtPresentation)
            {
                IJomtPresentation ijomtpresentation = (IJomtPresentation)obj;
                StereotypeDefinition stereotypedefinition = UMLProfileManager.instance().getStereotypeDefinition(ijomtpresentation.getIconID());
                if (stereotypedefinition != null)
                {
                    stereotypedefinition.addObserver(ijomtpresentation);
                }
            }
        }

    }

    public static void storeProfile(EntityStore entitystore) {
        // Writes the current UML profile into the store inside one transaction, with the same
        // setTransactionOn bracketing and BadTransactionException logging as createNewProject.
        entitystore.setTransactionOn(false);
        try {
            entitystore.beginTransaction();
            UMLProfileManager.instance().store(entitystore);
            entitystore.commitTransaction();
        }
        catch (BadTransactionException badtransactionexception) {
            logIf(AppContext.reloadFlag, "CreateNewPrjCommand -- BadTransactionException");
        }
        entitystore.setTransactionOn(true);
    }

    /**
     * Caches this class's own Class object for resource lookups; getIcon and getJarDirectory fill
     * it on first use through loadClass.
     */
    public static Class gnClass;

    /**
     * Opens the URL with an external program chosen by operating system. The command comes from a
     * resource pattern whose whitespace-separated tokens formatCommand fills in, and Runtime.exec
     * starts it without waiting for it to finish. Failures to start a process reach the caller as
     * exceptions.
     */
    public static void openInBrowser(URL url) throws Exception {
        String s = new String(url.toExternalForm());
        // For file URLs the escaped string s has its backslashes turned into slashes and its
        // spaces into %20. Only the Mac and other-system patterns receive s.
        if (url.getProtocol().equals("file"))
            s = s.replace('\\', '/').replaceAll(" ", "%20");
        String s1 = System.getProperty("os.name");
        // os.name must have at least three characters here, since substring(0, 3) is taken before
        // the comparison.
        if (s1.substring(0, 3).equals("Win")) {
            String s6 = "default_browser_command_windows";
            String s3 = null;
            // The Windows pattern key gets a suffix from os.name: a name containing 9 or Me picks
            // _9x, one containing XP picks _xp, and any other picks _nt. Example: Windows 98
            // selects default_browser_command_windows_9x.
            if (s1.indexOf("9") != -1 || s1.indexOf("Me") != -1)
                s3 = String.valueOf(s6) + "_9x";
            else
            if (s1.indexOf("XP") != -1)
                s3 = String.valueOf(s6) + "_xp";
            else
                s3 = String.valueOf(s6) + "_nt";
            String s4[] = new String[0];
            String s5[] = new String[0];
            try {
                Object aobj[] = {
                    url.toString()
                };
                // On Windows the pattern's {0} is the raw URL text. The pattern is read before the
                // protocol is checked, but its command is used only for URLs that are neither file
                // nor mailto ones.
                s4 = formatCommand(ResourceLoader.getJudeCache().getString(s3), aobj);
                if (url.getProtocol().equals("file")) {
                    String s7 = toFilePath(url);
                    File file = new File(s7);
                    // A missing or unreadable file only raises a warning. The command array stays
                    // empty and nothing is run.
                    if (!file.exists())
                        try {
                            AppLog.reportWarning("app", "tellOpenFail");
                        }
                        catch (Exception exception1) {
                            AppLog.logException(exception1);
                        }
                    else
                    if (!file.canRead())
                        try {
                            AppLog.reportWarning("app", "tellOpenFail");
                        }
                        catch (Exception exception) {
                            AppLog.logException(exception);
                        }
                    else
                        s5 = new String[] {
                            "rundll32", "url.dll,FileProtocolHandler", s7
                        };
                } else
                if (url.toString().startsWith("mailto:"))
                    s5 = new String[] {
                        "rundll32", "url.dll,FileProtocolHandler", url.toString()
                    };
                else
                    s5 = s4;
                // Launch failures on Windows reach the caller, which tells the user.
                if (s5.length > 0)
                    Runtime.getRuntime().exec(s5);
            }
            catch (IOException ioexception1) {
                throw ioexception1;
            }
            catch (Exception exception2) {
                throw exception2;
            }
        } else
        if (s1.startsWith("Mac OS")) {
            // On Mac and other systems, {0} is the escaped string and {1} is the raw URL. A
            // browser command that can't be run reaches the caller, which tells the user.
            new String();
            Object aobj1[] = {
                s, url.toString()
            };
            String s8[] = formatCommand(ResourceLoader.getJudeCache().getString("default_browser_command_mac"), aobj1);
            Runtime.getRuntime().exec(s8);
        } else {
            new String();
            Object aobj2[] = {
                s, url.toString()
            };
            String s9[] = formatCommand(ResourceLoader.getJudeCache().getString("default_browser_command_other_os"), aobj2);
            Runtime.getRuntime().exec(s9);
        }
    }

    /**
     * Splits the pattern at whitespace before substituting, so each token becomes one argument
     * even when the filled-in value holds spaces. Example: the pattern open {0} with the argument
     * a b gives the two arguments open and a b. Each token is a MessageFormat pattern, so a
     * literal single quote in it must be written twice.
     */
    private static String[] formatCommand(String pattern, Object args[]) {
        StringTokenizer tokenizer = new StringTokenizer(pattern);
        String command[] = new String[tokenizer.countTokens()];
        for (int i = 0; i < command.length; i++)
            command[i] = new MessageFormat(tokenizer.nextToken()).format(args);
        return command;
    }

    /**
     * On Windows a file URL becomes a native path: the file: prefix is dropped, slashes turn into
     * backslashes, and when a drive colon is present the leading backslashes go. Example:
     * file:/C:/docs/a.txt gives C:\docs\a.txt. Other URLs, and every URL on other systems, give
     * url.getFile(), the path followed by any query.
     */
    public static String toFilePath(URL url) {
        if (System.getProperty("os.name").substring(0, 3).equals("Win")) {
        if (url.getProtocol().equals("file")) {
            String s = url.toString();
            s = s.replaceFirst("^file:", "");
            s = s.replace('/', '\\');
            if (s.indexOf(":") >= 0)
                s = s.replaceFirst("^\\\\*", "");
            return s;
        } else {
            return url.getFile();
        }
        } else {
            return url.getFile();
        }
    }

    public static String getResourceString(String s) {
        // Reads a string from getJudeCache, the source of the browser command patterns, and gives
        // null when the key is missing.
        String s1;
        try {
            s1 = ResourceLoader.getJudeCache().getString(s);
        } catch (MissingResourceException ex) {
            s1 = null;
        }
        return s1;
    }

    /**
     * Example: a jar URL whose path decodes to "/dir/app.jar!/JP/..." gives "/dir/app" up to
     * ".jar", then "/dir/" after cutting back to the last slash. Outside a jar it is the class
     * path root that holds the program's resources, or, when the path cannot be parsed, the
     * first class path root.
     */
    public static String getJarDirectory() {
        String resource = "/JP/co/obnevio/caddies/jomt/resource/JudeProp.properties";
        // The properties file is a known resource, looked up only to find where the class path
        // entry holding it lives.
        URL url = (gnClass == null ? (gnClass = loadClass("unnamed.DrawingUtilBase")) : gnClass)
                .getResource(resource);
        String s = "";
        try {
            // Parsing the path as a URI decodes escapes such as %20 into spaces. On a syntax error
            // the failure is logged when reloadFlag is set and s stays empty, which matches
            // neither case below, so the last branch is taken.
            s = new URI(url.getPath()).getPath();
        } catch (URISyntaxException e) {
            logIf(AppContext.reloadFlag,
                    "JomtEntityStore:getDefaultModelFilePath -- URISyntaxException");
        }
        int i = s == null ? -1 : s.lastIndexOf(".jar");
        if (i > 0) {
            // begin drops anything before the first slash, and the cut at the last .jar removes
            // the jar's extension and everything inside the jar.
            int begin = s.indexOf('/');
            s = s.substring(begin, i);
            int end = s.lastIndexOf('/');
            s = s.substring(0, end) + "/";
        } else if (s != null && s.endsWith(resource)) {
            // Keeps the path up to and including the slash that begins the resource name. Example:
            // /work/classes/ followed by the resource path gives /work/classes/.
            s = s.substring(0, s.length() - resource.length() + 1);
        } else {
            s = (gnClass == null ? (gnClass = loadClass("unnamed.DrawingUtilBase")) : gnClass).getResource("/")
                    .getPath();
        }
        return s;
    }

    /**
     * Each of these public fields caches one Class object for the TypeChecker.as tests above. A
     * field stays null until first use; the ternary at each use then loads it through loadClass
     * and stores it, so later calls reuse it.
     */
    public static Class exObservableClass;
    public static Class imageIconClass;
    public static Class uElementClass;
    public static Class iuPresentationClass;
    public static Class messagePresentationClass;
    public static Class actionClass;
    public static Class associationEndClass;
    public static Class attributeLinkClass;
    public static Class commentClass;
    public static Class constraintClass;
    public static Class diagramClass;
    public static Class eventClass;
    public static Class extensionPointClass;
    public static Class behavioralFeatureClass;
    public static Class structuralFeatureClass;
    public static Class classifierClass;
    public static Class classifierRoleClass;
    public static Class signalClass;
    public static Class collaborationClass;
    public static Class packageClass;
    public static Class namespaceClass;
    public static Class featureClass;
    public static Class stereotypeClass;
    public static Class guardClass;
    public static Class instanceClass;
    public static Class componentInstanceClass;
    public static Class nodeInstanceClass;
    public static Class objectClass;
    public static Class useCaseInstanceClass;
    public static Class interactionClass;
    public static Class linkClass;
    public static Class linkEndClass;
    public static Class messageClass;
    public static Class parameterClass;
    public static Class partitionClass;
    public static Class relationshipClass;
    public static Class associationClass;
    public static Class associationRoleClass;
    public static Class stateMachineClass;
    public static Class stateVertexClass;
    public static Class pseudostateClass;
    public static Class stateClass;
    public static Class compositeStateClass;
    public static Class submachineStateClass;
    public static Class finalStateClass;
    public static Class simpleStateClass;
    public static Class stubStateClass;
    public static Class synchStateClass;
    public static Class stimulusClass;
    public static Class transitionClass;
    public static Class compositeJomtPresentationClass;
    public static Class noteAnchorPresentationClass;
    public static Class qualifierBoxPresentationClass;
    public static Class textPresentationClass;
    public static Class linePresentationClass;
    public static Class activationPresentationClass;
    public static Class rectPresentationClass;
    public static Class mmEdgePresentationClass;

    /**
     * Class.forName loads and initializes the named class with this class's loader. A missing
     * class becomes NoClassDefFoundError, an unchecked Error, so the ternaries that call this need
     * no try block.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }
}
