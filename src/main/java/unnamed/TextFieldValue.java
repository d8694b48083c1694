/*
 * Exposes a JTextField through the text component adapter, reporting the field's current text as
 * its label text.
 */
package unnamed;

import javax.swing.JTextField;

/**
 * テキストフィールドラベルクラス。
 */
public class TextFieldValue extends TextComponentAdapter implements TextFieldHandle {

    /**
     * TextFieldValue クラスのインスタンスを生成します。
     * 
     * @param textField テキストフィールド
     */
    public TextFieldValue(JTextField textField) {
        super(textField);
    }

    /**
     * {@inheritDoc}
     */
    public String getLabelText() {
        return ((JTextField)component).getText();
    }
}
