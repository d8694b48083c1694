package unnamed;

import java.awt.Font;

/**
 * A label of a figure whose text can be edited in place. Subclasses supply the editing component
 * through initEditor.
 */
public abstract class AbstractLabelNode extends LabelView {

    /** Whether the mouse is over the label. */
    public boolean hovered = false;
    /** Whether an edit of the label was accepted. */
    public boolean accepted = false;
    /** Whether the label may be resized. */
    public boolean sizeable = true;
    /** Position offsets of a stereotype label. */
    public int offsetX = 0;
    public int offsetY2 = 0;
    public boolean wordWrap = false;
    /** The text editing starts with; null for the shown text. */
    public String editText;

    public AbstractLabelNode() {
        super();
    }

    public AbstractLabelNode(ElementUserObject presentation) {
        super(presentation);
    }

    public void initialize() {
        // Only the text of a label is drawn, not the box around it.
        shapeNode.setPenColor(-1);
        if (label == null) {
            label = new TextComponentListener();
            // The label only places the editing component, so it is drawn while editing only.
            label.setLocked(false);
            label.setUserObject(getUserObject());
        }
    }

    /**
     * Builds the editing component. Called when editing starts.
     */
    public abstract void initEditor();

    public void setEditing(boolean b) {
        label.setEditing(b);
    }

    public void setHovered(boolean b) {
        hovered = b;
    }

    public boolean isHighlighted() {
        return hovered;
    }

    public void setAccepted(boolean b) {
        accepted = b;
    }

    public void setSizeable(boolean b) {
        sizeable = b;
    }

    public void setAutoFit(boolean b) {
        setSizeable(b);
    }

    public void setAutoSize(boolean b) {
        setSizeable(b);
    }

    /**
     * The drawing order of a stereotype label, which its owner sets next to the orders of its
     * other figures, so that the label lies in front of the box it names.
     */
    public void setLockLayer(int layer) {
        setOrder(layer);
    }

    /** The paint layer of a stereotype label, which its owner sets next to its other layers. */
    public void setBaseDepth(int d) {
        setLayer(d);
    }

    public void setOffsetX(int dx) {
        offsetX = dx;
    }

    public void setOffsetY(int dy) {
        offsetY2 = dy;
    }

    public void setOffset(float inset) {
        setPadding(inset);
    }

    public void setInset(float inset) {
        setPadding(inset);
    }

    /**
     * The anchor a message gives its name label and its line alike (2); the label keeps its
     * alignment, for which 2, the right, is not drawn.
     */
    public void setAnchor(int a) {
    }

    public void setRoleFlag(int a) {
        setAlignment(a);
    }

    public void setTextStyle(int style) {
        setMode(style);
    }

    public void setTextType(int style) {
        setMode(style);
    }

    public void setAngle(float angle) {
        setRotation(angle);
    }

    public void setX(float angle) {
        setRotation(angle);
    }

    public void setBoxVisible(boolean b) {
        shapeNode.setVisible(b);
    }

    public void setBoxWidth(float w) {
        setStrokeWidth(w);
    }

    public void setLabelFlags(int flags) {
        setTextFlags(flags);
    }

    /**
     * The text a message's label is edited as, "[guard] action", while it shows its whole label
     * with index, arguments and return value.
     */
    public void setDisplayText(String aText) {
        setEditText(aText);
    }

    /**
     * The text the in-place editor starts with where it differs from the shown text, as an entry
     * action's name beside its "entry / name" line.
     */
    public void setEditText(String aText) {
        editText = aText;
    }

    public void setSourceText(String aText) {
        setText(aText);
    }

    public void setLabel(String aText) {
        setText(aText);
    }

    public void setTitle(String aText) {
        setText(aText);
    }

    public void setFontSize(int size) {
        if (font != null) {
            setFont(font.deriveFont((float) size));
        }
    }

    public void setWordWrap(boolean b) {
        wordWrap = b;
        setSingleLine(!b);
    }

    public void setWrapText(boolean b) {
        setWordWrap(b);
    }
}
