package unnamed;

import java.awt.Font;

import javax.swing.text.JTextComponent;

/**
 * A label edited through a Swing text component laid over it. Subclasses create the component
 * (textAdapter) and its listener (textListener) in initEditor.
 */
public class InlineTextEditor extends AbstractLabelNode {

    public TextComponentAdapter textAdapter;
    public TextComponentListener textListener;
    /** Whether editing starts with the whole text selected, so that typing replaces it. */
    public boolean replaceMode = true;

    public InlineTextEditor() {
        super();
    }

    public InlineTextEditor(ElementUserObject data) {
        super(data);
    }

    public void initEditor() {
    }

    public TextComponentAdapter getTextAdapter() {
        return textAdapter;
    }

    public void setReplaceMode(boolean b) {
        replaceMode = b;
    }

    /**
     * Starts or ends editing: the listener becomes the label, placed over the label's box, and the
     * text component shows the label's edit text, or its text.
     */
    public void setEditing(boolean b) {
        if (b && textListener == null) {
            initEditor();
        }
        if (textListener == null) {
            return;
        }
        if (label != textListener) {
            // the listener takes the label's place, and whether a modified Enter breaks a line
            textListener.setBordered(label.bordered);
            label = textListener;
            label.setUserObject(getUserObject());
            addChild(label);
        }
        textListener.setBounds(pointX, pointY, boxWidth, boxHeight);
        textListener.setVisibleFlag(replaceMode);
        textListener.setLocked(b);
        if (b) {
            ((JTextComponent) textAdapter.getComponent()).setText(editText != null ? editText : text);
            if (textAdapter instanceof TextProvider) {
                textProvider = (TextProvider) textAdapter;
            }
        }
        textAdapter.getComponent().setVisible(b);
        super.setEditing(b);
    }

    /**
     * The editing component is shown only while editing.
     */
    public void setLocked(boolean d) {
        super.setLocked(d);
        if (!isEditing()) {
            label.setLocked(false);
        }
    }

    /**
     * The number of "m" characters that fit across the box.
     */
    public int getColumnWidth() {
        Font f = font != null ? font : textNode.getFont();
        if (f == null) {
            return (int) boxWidth;
        }
        return Math.max(1, (int) (boxWidth / DrawingUtil.stringWidth(f, "m")));
    }

    public void reshape(double x, double y, double width, double height) {
        setBounds(x, y, width, height);
        if (textListener != null) {
            textListener.setBounds(x, y, width, height);
        }
    }
}
