/*
 * Represents a shallow-history pseudostate as a circle: it accepts only a UPseudostate model whose
 * kind is SHALLOW_HISTORY and keeps width and height equal. The minimum is 10, and the default and
 * initial sizes are 20, with each height getter derived from the matching width value.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;

/**
 * ＜<preliminary>＞
 * <p>
 * ShallowHistoryPresentation
 * </p>
 * 
 */
public class ShallowHistoryPresentation extends PseudoStatePresentation
        implements IShallowHistoryPresentation {

    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = -3084121499773705967L;

    /**
     * UPseudostateクラス.
     */
    private static Class uPseudostateClass;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidModel(final UModelElement model) {
        // The type check runs first so that the cast below cannot fail. The Class is resolved once
        // and then cached.
        if (!TypeChecker.isInstance(model,
                uPseudostateClass == null ? (uPseudostateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate"))
                        : uPseudostateClass)) {
            return false;
        }
        // Pseudostates of any other kind are rejected before the superclass checks run.
        if (!((UPseudostate) model).getKind().equals(
                UPseudostateKind.SHALLOW_HISTORY)) {
            return false;
        }
        return super.isValidModel(model);
    }

    /**
     * {@inheritDoc}
     */
    public UPseudostate getShallowHistory() {
        // This assumes the model passed isValidModel; any other model type makes the cast throw
        // ClassCastException.
        return (UPseudostate) this.getModel();
    }

    /**
     * 円幅の設定 (円なので、幅と高さには同じ値が入る)
     * 
     * @param w
     *            PseudostatePresentation.setWidth
     */
    @Override
    public void setWidth(final double w) {
        // Both calls go to super so that neither re-enters this override, since calling
        // this.setHeight here would bounce back into the width logic. Setting width 30 and then
        // height 20 leaves the element at 20 x 20.
        super.setWidth(w);
        super.setHeight(w);
    }

    /**
     * 円高の設定 (円なので、幅と高さには同じ値が入る)
     * 
     * @param h
     *            PseudostatePresentation.setHeight
     */
    @Override
    public void setHeight(final double h) {
        super.setWidth(h);
        super.setHeight(h);
    }

    /**
     * 最小幅
     * 
     * @return double
     */
    @Override
    public double getMinWidth() {
        return 10.0;
    }

    /**
     * 最小高さ
     * 
     * @return double
     */
    @Override
    public double getMinHeight() {
        // The minimum height is tied to the minimum width, so changing the minimum width keeps the
        // minimum size square.
        return this.getMinWidth();
    }

    /**
     * 初期幅
     * 
     * @return double
     */
    @Override
    public double getDefaultWidth() {
        return 20.0;
    }

    /**
     * 初期高さ
     * 
     * @return double
     */
    @Override
    public double getDefaultHeight() {
        return this.getDefaultWidth();
    }

    /**
     * 初回描画時の幅を取得します.
     * 
     * @return 初回描画時の幅.
     */
    @Override
    public double getInitialWidth() {
        return this.getDefaultWidth();
    }

    /**
     * 初回描画時の高さを取得します.
     * 
     * @return 初回描画時の高さ.
     */
    @Override
    public double getInitialHeight() {
        // The default width is used for the height as well, so the first drawing is a 20 x 20
        // circle.
        return this.getDefaultWidth();
    }

    /**
     * 指定された名前のクラスをロードする.
     * 
     * @param className
     *            クラス名
     * @return　クラス
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
