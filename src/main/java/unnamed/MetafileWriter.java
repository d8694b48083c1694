package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.CubicCurve2d;
import JP.co.obnevio.caddies.golf.geom2D.Ellipse2d;
import JP.co.obnevio.caddies.golf.geom2D.RoundRectangle2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes drawing calls as the records of an enhanced metafile (EMF). The records are kept in
 * order; getOutput puts the header before them and the end record after them. Coordinates are in
 * device units, one unit a pixel.
 */
public class MetafileWriter extends ShapeRenderer {

    public static final int EMR_HEADER = 1;
    public static final int EMR_POLYBEZIER = 2;
    public static final int EMR_POLYGON = 3;
    public static final int EMR_POLYLINE = 4;
    public static final int EMR_POLYBEZIERTO = 5;
    public static final int EMR_SETWINDOWEXTEX = 9;
    public static final int EMR_SETWINDOWORGEX = 10;
    public static final int EMR_SETVIEWPORTEXTEX = 11;
    public static final int EMR_SETVIEWPORTORGEX = 12;
    public static final int EMR_EOF = 14;
    public static final int EMR_SETMAPMODE = 17;
    public static final int EMR_SETBKMODE = 18;
    public static final int EMR_SETTEXTALIGN = 22;
    public static final int EMR_MOVETOEX = 27;
    public static final int EMR_INTERSECTCLIPRECT = 30;
    public static final int EMR_SETWORLDTRANSFORM = 35;
    public static final int EMR_SELECTOBJECT = 37;
    public static final int EMR_CREATEBRUSHINDIRECT = 39;
    public static final int EMR_DELETEOBJECT = 40;
    public static final int EMR_ELLIPSE = 42;
    public static final int EMR_RECTANGLE = 43;
    public static final int EMR_ROUNDRECT = 44;
    public static final int EMR_LINETO = 54;
    public static final int EMR_SETMITERLIMIT = 58;
    public static final int EMR_BEGINPATH = 59;
    public static final int EMR_ENDPATH = 60;
    public static final int EMR_CLOSEFIGURE = 61;
    public static final int EMR_STROKEANDFILLPATH = 63;
    public static final int EMR_STRETCHDIBITS = 81;
    public static final int EMR_EXTCREATEFONTINDIRECTW = 82;
    public static final int EMR_EXTTEXTOUTW = 84;
    public static final int EMR_EXTCREATEPEN = 95;

    private Rectangle bounds;

    private BinaryOutputStream records = new BinaryOutputStream();

    private int recordCount = 0;

    private int handleCount = 1;

    /** Handles freed by deleting an object that another of its kind replaced. */
    private List freeHandles = new ArrayList();

    /** Kind (pen, brush or font) of each created handle. */
    private Map kinds = new HashMap();

    /** Selected handle of each kind. */
    private Map selected = new HashMap();

    /** The world transform written last. */
    private AffineTransform world = new AffineTransform();

    public MetafileWriter(Rectangle bounds) {
        this.bounds = new Rectangle(bounds);
    }

    /** Rounds a length to device units. */
    public static int toDeviceUnits(double d) {
        return (int) Math.round(d);
    }

    public void setMapMode(int mode) {
        writeIntRecord(EMR_SETMAPMODE, mode);
    }

    public void setBackgroundMode(int mode) {
        writeIntRecord(EMR_SETBKMODE, mode);
    }

    public void setTextAlign(int align) {
        writeIntRecord(EMR_SETTEXTALIGN, align);
    }

    public void setMiterLimit(float limit) {
        beginRecord(EMR_SETMITERLIMIT, 12);
        records.writeInt(Math.round(limit));
    }

    public void setWindowOrigin(int x, int y) {
        writePointRecord(EMR_SETWINDOWORGEX, x, y);
    }

    public void setWindowExtent(int width, int height) {
        writePointRecord(EMR_SETWINDOWEXTEX, width, height);
    }

    public void setViewportOrigin(int x, int y) {
        writePointRecord(EMR_SETVIEWPORTORGEX, x, y);
    }

    public void setViewportExtent(int width, int height) {
        writePointRecord(EMR_SETVIEWPORTEXTEX, width, height);
    }

    /**
     * Limits the drawing after this record to the rectangle.
     */
    public void intersectClip(Rectangle rect) {
        beginRecord(EMR_INTERSECTCLIPRECT, 24);
        records.writeRectangle(rect);
    }

    /**
     * Maps the coordinates of the records after this one through the transform, when it is not
     * the one written last.
     */
    public void setWorldTransform(AffineTransform transform) {
        if (transform.equals(world)) {
            return;
        }
        world = new AffineTransform(transform);
        beginRecord(EMR_SETWORLDTRANSFORM, 32);
        double[] m = new double[6];
        transform.getMatrix(m);
        for (int i = 0; i < m.length; i++) {
            records.writeInt(Float.floatToIntBits((float) m[i]));
        }
    }

    /**
     * Creates a brush: style 0 fills with the color, style 1 is hollow.
     */
    public int createBrush(int style, Color color, int hatch) {
        int handle = newHandle("brush");
        beginRecord(EMR_CREATEBRUSHINDIRECT, 24);
        records.writeInt(handle);
        records.writeInt(style);
        records.writeColor(color);
        records.writeInt(hatch);
        return handle;
    }

    /**
     * Creates a pen with the style flags, width and color; the bitmap and style entries are
     * given for patterned pens only.
     */
    public int createPen(int offBmi, int cbBmi, int offBits, int cbBits, int style, int width,
            int brushStyle, Color color, int hatch, int numEntries, int[] entries) {
        int handle = newHandle("pen");
        int count = entries == null ? 0 : numEntries;
        beginRecord(EMR_EXTCREATEPEN, 52 + 4 * count);
        records.writeInt(handle);
        records.writeInt(offBmi);
        records.writeInt(cbBmi);
        records.writeInt(offBits);
        records.writeInt(cbBits);
        records.writeInt(style);
        records.writeInt(width);
        records.writeInt(brushStyle);
        records.writeColor(color);
        records.writeInt(hatch);
        records.writeInt(count);
        for (int i = 0; i < count; i++) {
            records.writeInt(entries[i]);
        }
        return handle;
    }

    /**
     * Creates a font of the size, family and style of the given one.
     */
    public int createFont(Font font, int charSet, boolean underline, boolean strikeOut)
            throws UnsupportedEncodingException, IOException {
        int handle = newHandle("font");
        beginRecord(EMR_EXTCREATEFONTINDIRECTW, 104);
        records.writeInt(handle);
        records.writeInt(-toDeviceUnits(font.getSize2D()));
        records.writeInt(0);
        records.writeInt(0);
        records.writeInt(0);
        records.writeInt(font.isBold() ? 700 : 400);
        records.writeBoolean(font.isItalic());
        records.writeBoolean(underline);
        records.writeBoolean(strikeOut);
        records.writeByte(charSet);
        records.writeByte(0);
        records.writeByte(0);
        records.writeByte(0);
        records.writeByte(0);
        String face = font.getFamily();
        if (face.length() > 31) {
            face = face.substring(0, 31);
        }
        records.writePaddedString(face, 32);
        return handle;
    }

    /**
     * Selects the object; the object of the same kind selected before is deleted.
     */
    public void selectObject(int handle) {
        if (handle < 0) {
            return;
        }
        writeIntRecord(EMR_SELECTOBJECT, handle);
        Object kind = kinds.get(new Integer(handle));
        Integer previous = (Integer) selected.put(kind, new Integer(handle));
        if (previous != null && previous.intValue() != handle) {
            writeIntRecord(EMR_DELETEOBJECT, previous.intValue());
            kinds.remove(previous);
            freeHandles.add(previous);
        }
    }

    /**
     * Writes the text at the reference point, with the advance of each character.
     */
    public void drawText(int x, int y, String text, Font font)
            throws UnsupportedEncodingException, IOException {
        FontRenderContext context = new FontRenderContext(null, true, true);
        int n = text.length();
        int[] dx = new int[n];
        int width = 0;
        for (int i = 0; i < n; i++) {
            dx[i] = toDeviceUnits(font.getStringBounds(text.substring(i, i + 1), context)
                    .getWidth());
            width += dx[i];
        }
        int stringBytes = (2 * n + 3) / 4 * 4;
        beginRecord(EMR_EXTTEXTOUTW, 76 + stringBytes + 4 * n);
        int size = toDeviceUnits(font.getSize2D());
        records.writeRectangle(new Rectangle(x, y - size, width, size));
        records.writeInt(1);
        records.writeFloat(1.0f);
        records.writeFloat(1.0f);
        records.writeInt(x);
        records.writeInt(y);
        records.writeInt(n);
        records.writeInt(76);
        records.writeInt(0);
        records.writeRectangle(new Rectangle(0, 0, 0, 0));
        records.writeInt(76 + stringBytes);
        records.writeUnicodeString(text);
        for (int i = 2 * n; i < stringBytes; i++) {
            records.writeByte(0);
        }
        for (int i = 0; i < n; i++) {
            records.writeInt(dx[i]);
        }
    }

    /**
     * Writes the image as a 24-bit bitmap stretched over the rectangle, on the background color.
     */
    public void drawImage(Image image, int x, int y, int width, int height, Color background) {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w <= 0 || h <= 0) {
            return;
        }
        // blue, green, red a pixel, each row padded to four bytes, the top row first
        byte[] bits = ImageByteConverter.toBytes(image, background, "bgr", 4, null);
        beginRecord(EMR_STRETCHDIBITS, 80 + 40 + bits.length);
        records.writeRectangle(new Rectangle(x, y, width, height));
        records.writeInt(x);
        records.writeInt(y);
        records.writeInt(0);
        records.writeInt(0);
        records.writeInt(w);
        records.writeInt(h);
        records.writeInt(80);
        records.writeInt(40);
        records.writeInt(120);
        records.writeInt(bits.length);
        records.writeInt(0);
        records.writeInt(0x00CC0020);
        records.writeInt(width);
        records.writeInt(height);
        records.writeInt(40);
        records.writeInt(w);
        // a negative height: the rows go from the top down
        records.writeInt(-h);
        records.writeShort(1);
        records.writeShort(24);
        records.writeInt(0);
        records.writeInt(bits.length);
        records.writeInt(0);
        records.writeInt(0);
        records.writeInt(0);
        records.writeInt(0);
        records.writeBytes(bits);
    }

    public void drawRectangle(Rectangle2D rect) {
        beginRecord(EMR_RECTANGLE, 24);
        writeBox(rect);
    }

    public void drawEllipse(Ellipse2d ellipse) {
        beginRecord(EMR_ELLIPSE, 24);
        writeBox(ellipse.getBounds2D());
    }

    public void drawRoundRectangle(RoundRectangle2d rect) {
        beginRecord(EMR_ROUNDRECT, 32);
        writeBox(rect.getBounds2D());
        records.writeInt(toPixel(rect.getArcWidth()));
        records.writeInt(toPixel(rect.getArcHeight()));
    }

    public void drawPolyline(Rectangle box, int count, int[] xs, int[] ys) {
        writePoints(EMR_POLYLINE, box, count, xs, ys);
    }

    public void drawPolygon(Rectangle box, int count, int[] xs, int[] ys) {
        writePoints(EMR_POLYGON, box, count, xs, ys);
    }

    /**
     * Writes the curve as a path, so a curve that was filled before it is drawn is filled here
     * too, as a picture of it is.
     */
    public void drawCubicCurve(CubicCurve2d curve) {
        drawPath(new GeneralPath(curve));
    }

    /**
     * Writes the path as a path bracket, then strokes and fills it with the current pen and brush.
     */
    public void drawPath(GeneralPath path) {
        writeEmptyRecord(EMR_BEGINPATH);
        double[] c = new double[6];
        double lastX = 0;
        double lastY = 0;
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
            case PathIterator.SEG_MOVETO:
                writePointRecord(EMR_MOVETOEX, toPixel(c[0]), toPixel(c[1]));
                lastX = c[0];
                lastY = c[1];
                break;
            case PathIterator.SEG_LINETO:
                writePointRecord(EMR_LINETO, toPixel(c[0]), toPixel(c[1]));
                lastX = c[0];
                lastY = c[1];
                break;
            case PathIterator.SEG_QUADTO:
                // A quadratic curve is the cubic whose control points lie two thirds toward its
                // own control point.
                writeBezierTo(lastX + 2 * (c[0] - lastX) / 3, lastY + 2 * (c[1] - lastY) / 3,
                        c[2] + 2 * (c[0] - c[2]) / 3, c[3] + 2 * (c[1] - c[3]) / 3, c[2], c[3]);
                lastX = c[2];
                lastY = c[3];
                break;
            case PathIterator.SEG_CUBICTO:
                writeBezierTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                lastX = c[4];
                lastY = c[5];
                break;
            default:
                writeEmptyRecord(EMR_CLOSEFIGURE);
            }
        }
        writeEmptyRecord(EMR_ENDPATH);
        beginRecord(EMR_STROKEANDFILLPATH, 24);
        records.writeRectangle(path.getBounds());
    }

    /**
     * The whole metafile: header, the records written so far, and the end record.
     */
    public BinaryOutputStream getOutput() {
        BinaryOutputStream out = new BinaryOutputStream();
        // the header record: the records written here, the header and the end record; the
        // handles in use
        new WindowState(new Rectangle(0, 0, bounds.width - 1, bounds.height - 1), recordCount + 2,
            records.size() + 20, handleCount - 1).writeTo(out);
        out.writeBytes(records.toByteArray());
        out.writeInt(EMR_EOF);
        out.writeInt(20);
        out.writeInt(0);
        out.writeInt(16);
        out.writeInt(20);
        return out;
    }

    private int newHandle(String kind) {
        Integer handle;
        if (freeHandles.isEmpty()) {
            handle = new Integer(handleCount++);
        } else {
            handle = (Integer) freeHandles.remove(0);
        }
        kinds.put(handle, kind);
        return handle.intValue();
    }

    private void beginRecord(int type, int size) {
        records.writeInt(type);
        records.writeInt(size);
        recordCount++;
    }

    private void writeEmptyRecord(int type) {
        beginRecord(type, 8);
    }

    private void writeIntRecord(int type, int value) {
        beginRecord(type, 12);
        records.writeInt(value);
    }

    private void writePointRecord(int type, int x, int y) {
        beginRecord(type, 16);
        records.writeInt(x);
        records.writeInt(y);
    }

    private void writeBox(Rectangle2D rect) {
        records.writeInt(toPixel(rect.getMinX()));
        records.writeInt(toPixel(rect.getMinY()));
        records.writeInt(toPixel(rect.getMaxX()));
        records.writeInt(toPixel(rect.getMaxY()));
    }

    private void writePoints(int type, Rectangle box, int count, int[] xs, int[] ys) {
        beginRecord(type, 28 + 8 * count);
        records.writeRectangle(box);
        records.writeInt(count);
        for (int i = 0; i < count; i++) {
            records.writeInt(xs[i]);
            records.writeInt(ys[i]);
        }
    }

    private void writeBezierTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        int[] xs = new int[] {toPixel(x1), toPixel(x2), toPixel(x3)};
        int[] ys = new int[] {toPixel(y1), toPixel(y2), toPixel(y3)};
        int minX = Math.min(xs[0], Math.min(xs[1], xs[2]));
        int minY = Math.min(ys[0], Math.min(ys[1], ys[2]));
        int maxX = Math.max(xs[0], Math.max(xs[1], xs[2]));
        int maxY = Math.max(ys[0], Math.max(ys[1], ys[2]));
        writePoints(EMR_POLYBEZIERTO, new Rectangle(minX, minY, maxX - minX, maxY - minY), 3, xs,
                ys);
    }
}
