package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.TypeChecker;

/**
 * 擬似状態プレゼンテーションクラス。
 * 開始状態、分岐、フォークなど、各擬似状態のプレゼンテーションの基底となります。
 */
public class PseudoStatePresentation extends StateVertexPresentation implements
        IPseudoStatePresentation {

    /**
     * シリアルバージョンID。
     */
    public static final long serialVersionUID = -3069517413707683853L;

    /**
     * UPseudostate のプロキシ変数。
     */
    private static Class uPseudostateClass;

    /**
     * モデルが擬似状態であるかを判定します。
     *
     * @param model 判定対象のモデル
     * @return 擬似状態であれば true
     */
    public boolean isValidModel(UModelElement model) {
        return TypeChecker.isInstanceOf(
                model,
                (uPseudostateClass == null) ? (uPseudostateClass = StateVertexPresentation
                        .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate"))
                        : uPseudostateClass) && super.isValidModel(model);
    }

    /**
     * 作成時の幅を返します。
     *
     * @return 作成時の幅
     */
    public double getInitialWidth() {
        return getDefaultWidth();
    }

    /**
     * 作成時の高さを返します。
     *
     * @return 作成時の高さ
     */
    public double getInitialHeight() {
        return getDefaultHeight();
    }
}
