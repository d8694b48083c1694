/*
 * Adapts a Swing text component to TextProvider, reporting its current text as the label text; the
 * casts rely on the constructor's parameter type.
 */
package unnamed;

import javax.swing.text.JTextComponent;

public class TextComponentAdapter extends JComponentAdapter implements
        TextProvider {
    public TextComponentAdapter(JTextComponent component) {
        super(component);
    }

    public String getLabelText() {
        return ((JTextComponent) this.component).getText();
    }

    public JTextComponent getTextComponent() {
        return (JTextComponent) this.component;
    }
}
