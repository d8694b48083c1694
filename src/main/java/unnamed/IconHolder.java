/*
 * Icon provider that returns whatever icon was passed to its constructor.
 */
package unnamed;

import javax.swing.Icon;

/**
 * アイコンの保持。
 *
 */
public class IconHolder implements IconProvider {

    private Icon icon;


    public IconHolder(Icon icon) {

        this.icon = icon;
    }


    public Icon getIcon() {

        return icon;
    }
}
