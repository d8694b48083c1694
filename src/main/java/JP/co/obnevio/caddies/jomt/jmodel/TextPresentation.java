/*
 * Shows free multi-line text for any model element, storing the text as the label so that every
 * text change resizes the presentation. Sizes come from the font: the width and height of "m" give
 * the minimums, and the widest line and the line count give the defaults. Updates are ignored
 * while the presentation is invalid, and otherwise pass the notification argument on to observers.
 * It takes part in search under the type "Text", using its diagram's qualified name as its parent
 * name.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.TextMeasure;

/**
 * テキスト表示。<BR>
 * 
 */
public class TextPresentation
    extends LabelPresentation
    implements ITextPresentation {

    public static final long serialVersionUID = -8871990796453639829L;

    /**
     * 上部マージン。<BR>
     */
    public final static double TOP_MARGIN = 4.0;

    /**
     * 下部マージン。<BR>
     */
    public final static double BOTTOM_MARGIN = 4.0;

    /**
     * 行間スペース。<BR>
     */
    public final static double LINE_SPACE = 8.0;

    /**
     * Accepts every model element, including null.
     */
    public boolean isValidModel(UModelElement model) {
        return true;
    }

    /**
     * 表示上のテキストを設定する。<BR>
     * 
     */
    public void setText(String s) {
        setLabel(s);
    }

    /**
     * 表示上のテキストを取得する。<BR>
     * 
     */
    public String getText() {
        return getLabel();
    }

    /**
     * 表示上のテキストを設定する。<BR>
     * 
     */
    @Override
	public void setLabel(String s) {
        super.setLabel(s);
        // Resizing after the label changes keeps the bounds in step with the new text.
        resize();
    }

    /**
     * 幅の最小値を返す。<BR>
     * 
     */
    public double getMinWidth() {
        double fontmWidth = TextMeasure.getStringWidth(getFont(), "m");
        double result;

        // The minimum width is three "m" widths, but never below 30; an "m" 8 wide gives 30, and
        // one 12 wide gives 36.
        if (fontmWidth * 3.0 > 30.0) {
            result = fontmWidth * 3.0;
        } else {
            result = 30.0;
        }
        return result;
    }

    /**
     * 高さの最小値を返す。<BR>
     * 
     */
    public double getMinHeight() {
        double fontmHeight    = TextMeasure.getStringHeight(getFont(), "m");
        double result;

        // The minimum height is the "m" height, but never below 15.
        if (fontmHeight > 15.0) {
            result = fontmHeight;
        } else {
            result = 15;
        }
        return result;
    }

    /**
     * 幅のデフォルト値を返す。<BR>
     * 
     */
    public double getDefaultWidth() {
        String[] label = TextMeasure.splitLines(getText());
        double labelWidth = 0.0;
        for (int i = 0; i < label.length; i++) {
            labelWidth = Math.max(labelWidth, TextMeasure.getStringWidth(getFont(), label[i]));
        }
        double result = 10.0 + labelWidth + 10.0;
        return Math.max(result, getMinWidth());
    }

    /**
     * 高さのデフォルト値を返す。<BR>
     * 
     */
    public double getDefaultHeight() {
        double result = 0;
        double fontmHeight = TextMeasure.getStringHeight(getFont(), "m");
        int countLabel = TextMeasure.splitLines(getText()).length;

        // Line heights plus LINE_SPACE between lines plus 8; an "m" height of 12 with three lines
        // gives (20 * 3) - 8 + 8 = 60.
        result = ((fontmHeight + LINE_SPACE) * countLabel) - LINE_SPACE + 8.0;
        return Math.max(result, getMinHeight());
    }

    /**
     * このpresentationに有効な範囲内での更新処理を行う<br>
     * 
     * @param o 通知者
     * @param arg 引数
     */
    @Override
	public void update(Observable o, Object arg) {
        // The superclass receives a null argument, while observers of this presentation still
        // receive the original arg after the resize.
        if (!isValid()) {
            return;
        }
        super.update(o, null);
        resize();
        notifyObservers(arg);
    }

    /**
     * 状態を記憶する。<BR>
     * 
     */
    @Override
	public void storeState(Hashtable table) {
        super.storeState(table);
    }

    /**
     * 保持した状態を復元する。<BR>
     * 
     */
    @Override
	public void restoreState(Hashtable table) {
        // The presentation is marked changed before the superclass restores the old state.
        setChanged();
        super.restoreState(table);
    }

    /**
     * オブジェクトをコピーする。<BR>
     * 
     */
    @Override
	public Object clone() {
        return super.clone();
    }

    /**
     * 検索の対象とするかを返す。
     *
     * @return 検索の対象とする
     */
    public boolean isSearchable() {
        return true;
    }

    /**
     * 親の名前を返す。
     *
     * @return 親の名前
     */
    public String getParentName() {
    	UDiagram d = getDiagram();
        if (d != null) {
            String ret = d.getNameString();
            String parentName = d.getParentName();
            if (parentName != null && !parentName.equals("")) { //$NON-NLS-1$
                // A diagram named "Main" whose parent name is "Pkg" yields "Pkg::Main"; a null or
                // empty parent name leaves only the diagram name.
                ret = parentName + "::" + ret ; //$NON-NLS-1$
            }
            return ret;
        }
        return null;
    }

    /**
     * 検索用の型を表す文字列を返す。
     *
     * @return 検索用の型を表す文字列
     */
    public String getSearchableTypeString() {
        return "Text"; //$NON-NLS-1$
    }
    /**
     *
     * 文字フォントを返す。
     *
     * @return 文字フォント
     */
    public Font getFont(){
    	// The font is looked up under the "TextPresentation" key, and every size calculation above
    	// depends on it.
    	return getUsedFont("TextPresentation");
    }

}
