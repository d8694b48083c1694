/*
 * Inline cell editor backed by a single-line text field, which initEditor creates when none exists
 * and hides on each call.
 */
package unnamed;

import javax.swing.JTextField;

public class TextFieldCell extends InlineTextEditor {

    public TextFieldCell() {
    }

    public TextFieldCell(ElementUserObject elementUserObject) {
        super(elementUserObject);
    }

    @Override
    public void initEditor() {
        // Adapter and listener are built only once; repeated calls reuse them but still hide the
        // component.
        if (textAdapter == null) {
            textAdapter = new TextFieldValue(new JTextField());
        }
        if (textListener == null) {
            textListener = new TextComponentListener();
            textListener.attachTo(textAdapter);
            textListener.setCaret(text.length() - 1);
        }
        textAdapter.getComponent().setVisible(false);
    }

    @Override
    public void setMode(final int mode) {
        super.setMode(mode);
        // Mode 1 centers the text; other modes keep whatever alignment the field already has.
        if (mode == 1) {
            setTextAlignment(JTextField.CENTER);
        }
    }

    private void setTextAlignment(final int alignment) {
        if (textAdapter != null) {
            ((JTextField) textAdapter.getComponent()).setHorizontalAlignment(alignment);
        }
    }
}
