package unnamed;

import java.awt.Point;

/**
 * A grid of cells on which a diagram is drawn as text. Each cell holds a glyph type, an index
 * into the labels given to render; a cell may also start a piece of text, which covers as many
 * following cells as it needs, two characters a cell.
 */
public class LayoutCanvas {

    /** The glyph type of a cell covered by text. */
    public static final int COVERED = 46;
    /** The glyph type of an empty cell. */
    public static final int EMPTY = 20;

    private int width;
    private int height;
    private int[][] types;
    private String[][] texts;

    public LayoutCanvas(int width, int height) {
        this.width = width;
        this.height = height;
        types = new int[height][width];
        texts = new String[height][width];
    }

    private boolean contains(Point p) {
        return p.x >= 0 && p.y >= 0 && p.x < width && p.y < height;
    }

    /**
     * The glyph type at the point, 0 outside the grid or where nothing is placed.
     */
    public int typeAt(Point p) {
        return contains(p) ? types[p.y][p.x] : 0;
    }

    public void place(LabelPlacement placement) {
        Point p = placement.getPosition();
        if (!contains(p)) {
            return;
        }
        types[p.y][p.x] = placement.getRotation();
        String text = placement.getText();
        if (text != null) {
            if (text.length() % 2 != 0) {
                text = text + " ";
            }
            texts[p.y][p.x] = text;
            for (int i = 1; i < text.length() / 2 && p.x + i < width; i++) {
                types[p.y][p.x + i] = COVERED;
            }
        }
    }

    /**
     * The grid as lines of text, each cell written with labels[type], trailing blanks dropped.
     */
    public String render(String[] labels) {
        StringBuffer out = new StringBuffer();
        for (int y = 0; y < height; y++) {
            StringBuffer line = new StringBuffer();
            for (int x = 0; x < width; x++) {
                int type = types[y][x];
                if (texts[y][x] != null) {
                    line.append(texts[y][x]);
                } else if (type > 0 && type < labels.length && labels[type] != null) {
                    line.append(labels[type]);
                } else {
                    line.append(labels[EMPTY]);
                }
            }
            int end = line.length();
            while (end > 0 && line.charAt(end - 1) == ' ') {
                end--;
            }
            out.append(line.substring(0, end)).append('\n');
        }
        return out.toString();
    }
}
