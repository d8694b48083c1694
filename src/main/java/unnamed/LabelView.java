package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Font;

/**
 * Builds a label from two child figures, a TextElement for the text and a PlainRectangleFigure for
 * its frame, plus the AbstractLabelFigure held in label. It keeps all three in step when position,
 * bounds, selection, lock state or font change. The constructors create both children before the
 * subclass's initialize hook runs. label is not created in this class, so it must be assigned
 * before setLocked, setSelected, setFont, setOrigin, setBounds or applyLineWrap are used.
 * updateTextPoint recomputes the text position from alignment, offsetY and boxWidth after every
 * move or resize.
 */
public abstract class LabelView extends Figure {
    /**
     * Vertical distance from the label's top to its text; setOffsetForEmptyText switches it
     * between 13 and 0.
     */
    public int offsetY = 13;

    public TextElement textNode;

    public PlainRectangleFigure shapeNode;

    public AbstractLabelFigure label;

    public TextProvider textProvider;

    /**
     * Last origin passed to setOrigin or setBounds; setOrigin compares against it to skip moves to
     * the same point.
     */
    public double pointX = 0;

    public double pointY = 0;

    /**
     * Set only by setBounds; when alignment is 1 it is also the width used to center the text.
     */
    public double boxWidth = 0;

    public double boxHeight = 0;

    public String text = "";

    public String name = "";

    public Font font;

    /** 0:左寄せ, 1:中央寄せ, 2:右寄せ */
    public int alignment = 0;

    /** 選択時の対象 101:図形ノード, 102:テキストノード */
    private int focusMode = 101;

    public LabelView() {
        setFlags(64);
        initPresentation();
    }

    public LabelView(ElementUserObject aPresentation) {
        // At this point shapeNode and textNode are still null, so only this figure receives the
        // object; initPresentation does not pass it to the children afterwards.
        setUserObject(aPresentation);
        setFlags(64);
        initPresentation();
    }

    private void initPresentation() {
        // The null checks make a second call create nothing. In a fresh instance getFont() is
        // still null, so the children start without a font.
        if (textNode == null) {
            textNode = new TextElement();
            textNode.setContent("");
            textNode.setLineCount(1);
            textNode.setFont(getFont());
            textNode.setWrapWidth(2);
            // The label, not its text node, is hit.
            textNode.setSelectable(false);
            addChild(textNode);
        }

        if (shapeNode == null) {
            shapeNode = new PlainRectangleFigure();
            shapeNode.setFont(getFont());
            shapeNode.setCorners(2);
            // The frame is registered as a listener of itself and of this label.
            shapeNode.addListener(shapeNode);
            addListener(shapeNode);
            addChild(shapeNode);
        }
        // This runs from the superclass constructor, before any field initializers of the subclass
        // have run, so subclass fields read here still hold their default values.
        initialize();
    }

    /**
     * インスタンス初期化フックです。
     */
    public abstract void initialize();

    /**
     * 図形ノードのフラグを設定する。
     * 
     * @param aBitFlags
     *            フラグ
     */
    public void setTextFlags(int aBitFlags) {
        // Despite the method name, this sets the flags of the frame node, not of the text node.
        setShapeFlags(aBitFlags);
    }
    
    public void setShapeFlags(int aBitFlags) {
        this.shapeNode.setFlags(aBitFlags);
    }

    public void setLineWrap(int width) {
        applyLineWrap(width);
    }

    public void applyLineWrap(int width) {
        textNode.setWrapWidth(width);
        label.applyBorder(width);
    }

    public void setCorners(int aCorners) {
        applyCorners(aCorners);
    }

    public void applyCorners(int aCorners) {
        shapeNode.setCorners(aCorners);
    }

    @Override
    public void setOrder(int i) {
        // Children are ordered relative to the label; for example, i = 10 gives the text 7 and the
        // frame 8.
        super.setOrder(i);
        textNode.setOrder(i - 3);
        shapeNode.setOrder(i - 2);
    }

    public void setStrokeWidth(float w) {
        shapeNode.setLineWidth(w);
    }

    public void setUserObject(Object o) {
        super.setUserObject(o);
        if (shapeNode != null) {
            shapeNode.setUserObject(o);
        }
        if (textNode != null) {
            textNode.setUserObject(o);
        }
        if (label != null) {
            label.setUserObject(o);
        }
    }

    public void setVisible(boolean d) {
        // Only the field changes; unlike setLocked, the children are not updated.
        visible = d;
    }

    public void setLocked(boolean d) {
        super.setLocked(d);
        shapeNode.setLocked(d);
        textNode.setLocked(d);
        label.setLocked(d);
    }

    public void setSelected(boolean b) {
        if (b) {
            label.setSelected(b);
            // When selecting, only the child that matches focusMode is selected. Deselecting does
            // not clear the children here; it only ends editing before the superclass call.
            if (focusMode == 101) {
                shapeNode.setSelected(b);
            } else if (focusMode == 102) {
                textNode.setSelected(b);
            }
        } else {
            if (isEditing()) {
                setEditing(false);
            }
        }
        super.setSelected(b);
    }

    public void setText(String aText) {
		text = aText;
		textNode.setContent(text);
	}

    public void setName(String aName) {
		name = aName;
	}

    public void setFont(Font aFont) {
		font = aFont;
        textNode.setFont(font);
        label.applyFont(font);
	}

    public void setPoint(Pnt2d aPoint) {
        setOrigin(aPoint.x, aPoint.y);
    }

    public void setOrigin(double x, double y) {
        // The exact comparison skips every child update when the point is unchanged. Because
        // pointX and pointY start at 0, a first setOrigin(0, 0) does nothing.
        if (pointX != x || pointY != y) {
            pointX = x;
            pointY = y;
            shapeNode.setOrigin(pointX, pointY);
            label.setBounds(pointX, pointY, boxWidth, boxHeight);
            // The label's offset uses the same offsetY as the text.
            label.setOffset(pointX, pointY + offsetY);
            updateTextPoint();
        }
    }

    public void updateTextPoint() {
        switch (alignment) {
        case 0:
            textNode.setPosition(pointX, pointY + offsetY);
            break;
        case 1:
            // Centering needs the measured string width: with boxWidth 100 and a text 40 wide, the
            // text starts at pointX + 30. Without a font or a text, it falls back to left
            // placement.
            if (font != null && text != null) {

                double width = DrawingUtil.stringWidth(font, text);
                textNode.setPosition(pointX + (boxWidth - width) / 2, pointY
                        + offsetY);
            } else {
                textNode.setPosition(pointX, pointY + offsetY);
            }
            break;

        case 2:
            ErrorReporter
                    .reportCodeNotImplemented("JomtTextNode # setPoint : case RIGHT ");
            break;

        default:
            ErrorReporter.reportImpossibleAction();
            break;
        }
    }

    public void setBounds(double x, double y, double w, double h) {
        boxWidth = w;
        boxHeight = h;
        pointX = x;
        pointY = y;
        // Unlike setOrigin, this always updates and has no change check; it also records the box
        // size that updateTextPoint uses.
        shapeNode.setRect(x, y, w, h);
        // A wrapping text (a note's) breaks its lines at the box width.
        if (textNode.isWrapping()) {
            textNode.setWrapWidth((float) w);
        }
        // The label's area is 4 units taller than the frame.
        label.setBounds(x, y, w, h + 4);
        label.setOffset(x, y + offsetY);
        updateTextPoint();
    }

    public void setRect(double x, double y, double w, double h) {
        setBounds(x, y, w, h);
    }

    public void setLabelName(String aName) {
        setName(aName);
    }

    public void setBounds(Rectangle2d r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    public void setSelectable(boolean selectable) {
        super.setSelectable(selectable);
        // Making the label unselectable also hides its text node.
        textNode.setVisible(selectable);
    }

    /**
     * The label as the source of its text: while being edited, the editing component's text.
     */
    public LabelView getSubject() {
		return this;
	}

    public String getText() {
        // A TextProvider, when set, takes precedence over the stored text, so the result can
        // differ from what setText stored; getName returns this same value, not the name field.
        return textProvider != null ? textProvider.getLabelText() : text;
    }

    public String getName() {
        return getText();
    }

    public void setEditing(boolean b) {
    }

    public boolean isEditing() {
        return label.isEditing();
    }

    public void setAlignment(int a) {
        this.alignment = a;
    }

    public void setFocusMode(int mode) {
        this.focusMode = mode;
    }

    public void setVisibleFlag(boolean f) {
        label.setVisibleFlag(f);
    }

    public void setOffsetForEmptyText(boolean bold) {
        textNode.setBold(bold);
        if (bold) {
            // Bold text sits at the top of the box, with offset 0; otherwise it sits 13 below. The
            // new offset is applied at the next setOrigin or setBounds.
            offsetY = 0;
        } else {
            offsetY = 13;
        }
    }

    public void setBorderedLabel(boolean v) {
        label.setBordered(v);
    }

    public void setUnderlined(boolean b) {
        textNode.setUnderlined(b);
    }

    public void setShapeStyle(int s) {
        shapeNode.setStyle(s);
    }

    /**
     * コンテンツの文字色を設定します。
     * 
     * @param aColor
     *            色
     */
    public void setTextColor(PaintStyle aColor) {
        textNode.setColor(aColor);
    }

    /** The palette color of the label is also that of its text. */
    public void setPenColor(int index) {
        super.setPenColor(index);
        textNode.setPenColor(index);
    }
    public Font getFont() {
        return font;
    }

    /** Whether the label follows the selection of its owner. */
    public boolean active = false;
    /** Whether the label keeps its bounds when its text changes. */
    public boolean fixedBounds = false;
    public boolean linked = false;
    public String toolTipText;

    public void setActive(boolean b) {
        active = b;
    }

    public void setFixedBounds(boolean b) {
        fixedBounds = b;
    }

    public void setLinked(boolean b) {
        linked = b;
    }

    public void setToolTipText(String tip) {
        toolTipText = tip;
    }

    public void setNameText(String aText) {
        setText(aText);
    }

    /**
     * A single-line label does not wrap its text.
     */
    public void setSingleLine(boolean b) {
        if (b) {
            // Only true changes anything; false leaves the current wrap width as it is.
            textNode.setWrapWidth(Float.MAX_VALUE);
        }
    }

    public void setWrapWidth(int width) {
        applyLineWrap(width);
    }

    public void setTextDepth(int depth) {
        textNode.setOrder(depth);
    }

    public void setTextEditable(boolean b) {
        label.editable = b;
    }
}
