/*
 * Holds a node's text label as a subordinate element and draws it after the figure's own children,
 * recording whether any text was drawn. The constructor builds one empty TextElement and attaches
 * it, so later font, position and border calls all go to that same label, while the boolean flags
 * are plain state set by the setters.
 */
package unnamed;

import java.awt.Font;

/**
 * ノードのラベルを表す親グラフィックオブジェクトです。
 */
public abstract class AbstractLabelFigure extends AbstractBoundsElement {
    // オブジェクトのラベル
    public TextElement label;
    
    // オブジェクトが選択されているかどうかを保持します。
    public boolean selected3;
    
    //ラベルの表示、非表示フラグです。
    public boolean visible2;
    
    //ラベルの編集状態を表します。
    public boolean editable;
    
    // ラベルの枠表示フラグを表します。
    public boolean bordered;
    
    /**
     * 引数なしコンストラクター
     */
    // 直前の描画でラベルの文字列を描いたか否か
    public boolean textDrawn = false;

    public AbstractLabelFigure() {
        super();
        this.label = new TextElement("");
        this.selected3 = false;
        this.visible2 = true;
        this.editable = false;
        this.bordered = false;
        this.label.setLayoutMode(-1);
        appendToLayout(this.label);
    }
    
    /**
     * Makes the text a part of this figure that this figure draws itself.
     */
    public void appendToLayout(TextElement text) {
        attachSubordinate(text);
    }

    public void setDrawTarget(ComponentHandle graph) {
        super.setDrawTarget(graph);
    }
    
    /**
     * サブ要素を描画します。
     */
    public void drawChildren(DrawState state) {
        // Cleared first so a draw that skips the text leaves it false instead of keeping the
        // previous draw's value.
        textDrawn = false;

        // まず自分自身の描画
        super.drawChildren(state);

        // テキストの描画
        String labelsString = this.label.getText();
        // Null and empty text are both skipped, so an empty label draws nothing and textDrawn
        // stays false.
        if (labelsString != null && !labelsString.equals("")) {
            this.label.draw(state);
            textDrawn = true;
        }
    }

    /**
     * 選択状態を設定します。
     */
    public void setEditing(boolean flag) {
        // Writes the same selected3 flag that isEditing reads back.
        selected3 = flag;
    }

    /**
     * 選択状態を確認します。
     */
    public boolean isEditing() {
        return this.selected3;
    }

    /**
     * ラベルの表示フラグを設定します。
     */
    public void setVisibleFlag(boolean visible) {
        visible2 = visible;
    }

    /**
     * 枠のスタイルを設定します。
     */
    public void applyBorder(int dashed) {
        this.label.setBorderType(1);
        this.label.setBorderStyle(1);
    }

    /**
     * フォントを設定します。
     */
    public void applyFont(Font font) {
        this.label.setFont(font);
    }

    /**
     * ラベル位置を設定します(double指定)。
     */
    public void setOffset(double x, double y) {
        this.label.setPosition(x, y);
    }

    /**
     * ラベルの枠表示フラグを設定します。
     */
    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }
}
