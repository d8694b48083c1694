/*
 * Presentation model for a classifier-in-state element that accepts only UClassifierInState
 * models, still subject to the inherited validity rules, and exposes the accepted model through a
 * typed getter and its font through a named lookup.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;

import unnamed.TypeChecker;

/**
 * ClassifierInStateを表すモデル
 */
public class ClassifierInStatePresentation
    extends ClassifierPresentation
    implements IClassifierInStatePresentation {

    /**
     * シリアルバージョンUID
     */
    public static final long serialVersionUID = 7982072624789068220L;

    /**
     * モデルを返します。
     *
     * @return モデル
     */
    public UClassifierInState getObjectFlowState() {
        // isValidModel admits only a UClassifierInState as the model.
        return (UClassifierInState) getModel();
    }

    /**
     * このタイプとValidateするModelのタイプが一致するならtrueを返却します。
     *
     * @param model
     *            ValidateするModel
     * @return このタイプとValidateするModelのタイプが一致するならtrue、さもなくばfalse
     */
    public boolean isValidModel(final UModelElement model) {
        // The type test runs first, so the inherited checks see only UClassifierInState models.
        if (TypeChecker.isOfType(model, UClassifierInState.class)) {
            // Passing the type test is not enough, because the superclass can still reject the
            // model.
            return super.isValidModel(model);
        } else {
            return false;
        }
    }

    /**
     * @return font
     */
    public Font getFont() {
        // The font is requested under this presentation's own key string.
        return getUsedFont("ClassifierInStatePresentation");
    }

}
