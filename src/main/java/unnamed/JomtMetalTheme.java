/*
 * Supplies a Metal theme named Jomt whose control, menu, system, user and window-title text fonts
 * are one plain 12-point Dialog font. All other theme values come from DefaultMetalTheme.
 */
package unnamed;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme of the application: plain fonts in place of Metal's bold ones.
 */
public class JomtMetalTheme extends DefaultMetalTheme {

    /**
     * One shared instance is returned by each font getter.
     */
    private static final FontUIResource PLAIN_FONT = new FontUIResource("Dialog", java.awt.Font.PLAIN, 12);

    public String getName() {
        return "Jomt";
    }

    public FontUIResource getControlTextFont() {
        return PLAIN_FONT;
    }

    public FontUIResource getMenuTextFont() {
        return PLAIN_FONT;
    }

    public FontUIResource getSystemTextFont() {
        return PLAIN_FONT;
    }

    public FontUIResource getUserTextFont() {
        return PLAIN_FONT;
    }

    public FontUIResource getWindowTitleFont() {
        return PLAIN_FONT;
    }
}
