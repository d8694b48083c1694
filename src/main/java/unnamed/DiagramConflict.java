/*
 * Records a conflict between two diagrams that share an ID. Propagation is skipped when both sit
 * in the same namespace. Survival propagates from the current side with true and from the other
 * side with false.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;

/**
 * パッケージ対応のモデル要素を扱う競合情報 <BR>
 * 
 * 
 */
public class DiagramConflict extends DiffItem {

    public DiagramConflict(Object obj1, Object obj2, boolean isCurrent) {
        super(obj1, obj2, isCurrent);
        label = SAME_ID_DIAGRAM;
    }

    /**
     * 
     * 
     * @see MergeConflict#propagate(List)
     */
    public void propagate(List newModels) {
        if (!isSameNamespace()) {
            super.propagate(newModels);
        }
    }

    public void propagateSurvival(List newModels) {
        propagateSurvivalFrom(getCurrent(), true, newModels);
        propagateSurvivalFrom(getOther(), false, newModels);
    }

    /**
     * 同じネームスペースかどうかを判定する<br>
     * 
     * @return 同じネームスペースにあるモデルの場合 true、そうでない場合 false
     */
    private boolean isSameNamespace() {
        // ネームスペースを取得
        final UElement xminameNs = ((UElement)first).getXMINamespace();
        final UElement xmiotherNs = ((UElement)second).getXMINamespace();

        // ネームスペースが等しく、それがパッケージであるか、さらに上位のネームスペースも等しい場合
        if ((xminameNs.equivalentByID(xmiotherNs))
                && ((xminameNs instanceof UPackage) || xminameNs.getXMINamespace().equivalentByID(
                        xmiotherNs.getXMINamespace()))) {
            return true;
        }
        return false;
    }

    /**
     * true の場合は、最初に渡された要素を、false の場合は、２番目に渡された要素を返す。
     */
    public Object getLinkedObject(boolean isCurrent) {
        return isCurrent ? first : second;
    }
}
