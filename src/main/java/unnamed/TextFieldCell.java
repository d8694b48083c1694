package unnamed;

import javax.swing.JTextField;

public class TextFieldCell extends CellEditor {

    public TextFieldCell() {
    }

    public TextFieldCell(ElementPresentation elementPresentation) {
        super(elementPresentation);
    }

    @Override
    public void initEditor() {
        // Editor and listener are created once. Later calls keep the existing ones and only hide
        // the editor.
        if (valueField == null) {
            valueField = new TextFieldValue(new JTextField());
        }
        if (listener == null) {
            listener = new TextComponentListener();
            listener.attachTo(valueField);
            // The caret goes to length minus one, e.g. 4 for a five-character text.
            listener.setCaret(getTextLength() - 1);
        }
        setEditorVisible(false);
    }

    @Override
    public void setMode(final int mode) {
        super.setMode(mode);
        // Only mode 1 centres the text. Other modes keep the current alignment.
        if (mode == 1) {
            setAlignment(JTextField.CENTER);
        }
    }

    private void setAlignment(final int alignment) {
        if (valueField != null) {
            ((JTextField) ((TextComponentAdapter) valueField).getComponent()).setHorizontalAlignment(alignment);
        }
    }
}
