/*
 * Stores a font's family name, style and point size so it can be serialized; toFont builds the AWT
 * Font, and equals and hashCode both use all three fields, so fonts that are equal hash alike.
 */
package unnamed;

import java.awt.Font;
import java.io.Serializable;

/**
 * A font as stored in a project: family name, style (Font.PLAIN, BOLD, ITALIC) and point size.
 */
public class JFont implements Serializable {

    public static final long serialVersionUID = 1L;

    private String name;
    private int style;
    private int size;

    public JFont(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public Font toFont() {
        return new Font(name, style, size);
    }

    public boolean equals(Object o) {
        if (!(o instanceof JFont)) {
            return false;
        }
        JFont f = (JFont) o;
        return f.style == style && f.size == size && name.equals(f.name);
    }

    public int hashCode() {
        // Style and size are weighted by 31 and 961, which is 31 squared. For example, a name hash
        // h, style 1 and size 12 give h + 31 + 11532.
        return name.hashCode() + 31 * style + 961 * size;
    }
}
