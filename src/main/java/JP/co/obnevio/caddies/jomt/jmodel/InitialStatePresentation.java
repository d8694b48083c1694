/*
 * Presentation of an initial pseudostate, drawn as a square figure whose width and height are kept
 * equal by both size setters. It accepts only pseudostates of kind INITIAL and fixes its sizes:
 * minimum 10, default and initial 20 on each side.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;

public class InitialStatePresentation
    extends PseudoStatePresentation
    implements IInitialStatePresentation {
    public static final long serialVersionUID = 4690364638652627410L;

    public InitialStatePresentation() {
        super();
    }

    /**
     * モデルの検証。
     * @param model モデル
     * @return モデルの種類が正しければtrue、それ以外はfalse
     */
    public boolean isValidModel(UModelElement model) {
        // The kind test runs only after the instanceof check, so the cast cannot fail, and
        // super.isValidModel must also accept the model.
        if (TypeChecker.isInstanceOf(model, UPseudostate.class)
            && ((UPseudostate) model).getKind().equals(UPseudostateKind.INITIAL)) {
            if (super.isValidModel(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 初期状態の擬似状態
     */
    public UPseudostate getInitialState() {
        return (UPseudostate) getModel();
    }

    // 幅と高さは常に同じ値に保つ
    public void setWidth(double width) {
        // For example setWidth(30) makes the figure 30 by 30, and setHeight does the same, so the
        // last call decides both sides.
        super.setWidth(width);
        super.setHeight(width);
    }

    public void setHeight(double height) {
        super.setWidth(height);
        super.setHeight(height);
    }

    public double getMinWidth() {
        return 10;
    }

    public double getMinHeight() {
        // Derived from the minimum width, so overriding getMinWidth alone changes both minimums.
        return getMinWidth();
    }

    public double getDefaultWidth() {
        return 20;
    }

    public double getDefaultHeight() {
        return getDefaultWidth();
    }

    public double getInitialWidth() {
        return getDefaultWidth();
    }

    public double getInitialHeight() {
        return getDefaultWidth();
    }
}
