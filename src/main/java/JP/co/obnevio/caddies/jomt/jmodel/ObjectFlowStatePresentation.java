/*
 * Shows an object-flow state as a node sized from its type, a UClassifierInState. The width fits
 * "[TypeName]" or the first in-state name, and the height fits two text lines; fixed sizes are
 * used when no type is set. Only UObjectFlowState models are accepted, and all measurements use
 * the font under this class's key.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * ObjectFlowStateプレゼンテーションクラス
 *
 */
public class ObjectFlowStatePresentation
    extends SimpleStatePresentation
    implements IObjectFlowStatePresentation {

    /**
     * serialVersionUID
     *
     */
    public static final long serialVersionUID = 5707782330950595165L;
    /**
     * 外枠とオブジェクトの間のスペース
     *
     */
    public static final double DISTANCE = 5.0;

    /**
     * このプレゼンテーションのモデル要素を返します。<br>
     *
     * @return このプレゼンテーションのモデル要素
     */
    public UObjectFlowState getObjectFlowState() {
        return (UObjectFlowState)getModel();
    }

    /**
     * 指定のモデルがこのプレゼンテーションに有効かどうかを判断します。<br>
     *
     * @return 有効なモデルである場合true
     */
    public boolean isValidModel(UModelElement element) {
        if (TypeChecker.isInstanceOf(element, UObjectFlowState.class)) {
            return super.isValidModel(element);
        } else {
            return false;
        }
    }

    /**
     * ObjectFlowState の幅を返します。<BR>
     *
     * @return ObjectFlowState の幅
     */
    public double getDefaultWidth() {
        UClassifierInState cis =
            (UClassifierInState) ((UObjectFlowState)model).getType();

        // With no type set, a fixed 20-unit width is returned.
        if (cis == null) {
            return 20.0;
        }
        String s = "[" + cis.getNameString() + "]";

        double w = DrawingUtil.stringWidth(getFont(), s);

        // Only the first in-state name is measured.
        List stateAll = cis.getInStates();
        if (stateAll.size() > 0) {
            s = ((UState)stateAll.get(0)).getNameString();
            double w2 = DrawingUtil.stringWidth(getFont(), s);
            if (w < w2) {
                w = w2;
            }
        }
        // Adds 20 units of padding. For example, type text 60 wide and state name 45 wide gives
        // 80.
        return w + 20;
    }

    /**
     * ObjectFlowState の高さを返します。<BR>
     *
     * @return ObjectFlowState の高さ
     */
    public double getDefaultHeight() {
        UClassifierInState cis =
            (UClassifierInState) ((UObjectFlowState)model).getType();

        if (cis == null) {
            // With no type set, a fixed 15-unit height is returned.
            return 15.0;
        }
        // The type name's height is used for both lines, so a height of 12 gives 12*2+15 = 39.
        String s = cis.getNameString();
        double h = DrawingUtil.stringHeight(getFont(), s);

        // 型名と状態名の2行分に余白を加える
        return h * 2 + 15;
    }

    /**
     * 自身が使用するフォントを返す。
     *
     * @return 自身が使用するフォント
     */
    public Font getFont() {
        return getUsedFont("ObjectFlowStatePresentation");
    }
}
