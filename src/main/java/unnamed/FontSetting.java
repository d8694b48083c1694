package unnamed;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * A font read from a setting of the form "name,style,size", for example "Dialog,PLAIN,12". The
 * style is PLAIN, BOLD, ITALIC or BOLDITALIC.
 */
public class FontSetting extends JFont {

    public static final long serialVersionUID = 1L;

    public FontSetting(String name, int style, int size) {
        super(name, style, size);
    }

    public static FontSetting parse(String value) {
        StringTokenizer st = new StringTokenizer(value, ",");
        String name = st.nextToken().trim();
        String styleName = st.hasMoreTokens() ? st.nextToken().trim().toUpperCase() : "PLAIN";
        int size = st.hasMoreTokens() ? Integer.parseInt(st.nextToken().trim()) : 12;
        int style = Font.PLAIN;
        if (styleName.indexOf("BOLD") >= 0) {
            style |= Font.BOLD;
        }
        if (styleName.indexOf("ITALIC") >= 0) {
            style |= Font.ITALIC;
        }
        return new FontSetting(name, style, size);
    }
}
