/*
 * Presents a junction pseudostate in a state diagram. isValidModel accepts a model only when it is
 * a UPseudostate of kind JUNCTION and the superclass check also passes, and getMerge returns that
 * model. Fixed sizes give a 30 by 20 default and a 5 by 5 minimum. The UPseudostate class is
 * loaded by name once and cached in a static field that all instances share.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;

/**
 * ジャンクション擬似状態（マージ）のプレゼンテーション
 */
public class MergePresentation extends PseudoStatePresentation implements
        IMergePresentation {

    public static final long serialVersionUID = -577175615705292933L;

    /**
     * The && short-circuits, so the cast to UPseudostate runs only after the instance check
     * succeeds. The class lookup happens on the first call, and later calls reuse
     * pseudostateClass.
     */
    public boolean isValidModel(UModelElement model) {

        // Junction 以外は false
        if (TypeChecker
                .isInstanceOf(
                        model,
                        pseudostateClass == null ? (pseudostateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate"))
                                : pseudostateClass)
                && ((UPseudostate) model).getKind().equals(UPseudostateKind.JUNCTION)) {
            if (super.isValidModel(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merge を返す。
     * 
     * @return Merge
     */
    public UPseudostate getMerge() {
        // The cast throws ClassCastException if the model is not a UPseudostate.
        return (UPseudostate) this.getModel();
    }

    /**
     * 幅を設定する。
     * 
     * @param width
     *            設定するwidth
     */
    public void setWidth(double width) {
        super.setWidth(width);
    }

    /**
     * 高さを設定する。
     * 
     * @param height
     *            設定するheight
     */
    public void setHeight(double height) {
        super.setHeight(height);
    }

    /**
     * report min width value
     * 
     * @return min width value
     */
    public double getMinWidth() {
        return 5.0;
    }

    /**
     * report min height value
     * 
     * @return min height value
     */
    public double getMinHeight() {
        return 5.0;
    }

    /**
     * 幅を求める。
     */
    public double getDefaultWidth() {
        return 30.0;
    }

    /**
     * 高さを求める。
     */
    public double getDefaultHeight() {
        return 20.0;
    }

    /**
     * インスタンス生成時に認識されるべき幅を求める。
     */
    public double getInitialWidth() {
        // Delegates to getDefaultWidth, so a new instance starts 30 wide, and overriding the
        // default changes the initial size too.
        return getDefaultWidth();
    }

    /**
     * インスタンス生成時に認識されるべき高さを求める。
     */
    public double getInitialHeight() {
        return getDefaultHeight();
    }

    /*
     * cached class reference of UPseudostate
     */
    public static Class pseudostateClass;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so
            // isValidModel can call loadClass inside an expression without a throws clause.
            throw new NoClassDefFoundError(cnfe.getMessage());
        } 
    }

}
