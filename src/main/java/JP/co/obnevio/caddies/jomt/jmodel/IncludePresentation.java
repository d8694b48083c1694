/*
 * Presentation of a UML include relationship between two use cases, built on the binary-relation
 * presentation. The base use case is kept as the source end and the addition as the target end, so
 * the base and addition accessors are thin aliases over the superclass source and target
 * accessors. Saving, restoring, cloning and observer updates are handed to the superclass, with
 * the include-specific check and labels layered on top.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.TypeChecker;

/**
 * IncludePresentationクラス。
 *
 */
public class IncludePresentation
    extends BinaryRelationPresentation
    implements IIncludePresentation {
    public static final long serialVersionUID = -570347212746422962L;

    /**
     * コンストラクタ
     */
    public IncludePresentation() {
        super();
    }

    /**
     * モデルの検証。
     * @param model モデル
     * @return モデルの種類が正しければtrue、それ以外はfalse
     */
    public boolean isValidModel(UModelElement model) {
        // Accepts only UInclude models, and the superclass check runs only after that type test
        // passes, so both must hold for true.
        if (TypeChecker.isInstanceOf(model, UInclude.class)) {
            if (super.isValidModel(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * sourceとtargetをbase,additionに
     * 置き換えたAPIで操作。
     */
    public void setBase(IUseCasePresentation useCase) {
        setSourcePresentation(useCase);
    }

    public IUseCasePresentation getBase() {
        // The cast throws ClassCastException if the source end is not a use-case presentation.
        return (IUseCasePresentation) getSourcePresentation();
    }

    public void setAddition(IUseCasePresentation useCase) {
        setTargetPresentation(useCase);
    }

    public IUseCasePresentation getAddition() {
        return (IUseCasePresentation) getTargetPresentation();
    }

    public String getStereotypeString() {
        return "<<include>>";
    }

    public String getStereotype() {
        return "include";
    }

    /**
     * @see java.util.Observer#update(Observable, Object)
     */
    public void update(Observable observable, Object arg) {
        // Nothing is forwarded while the presentation is invalid, and the incoming arg is dropped,
        // so both the superclass and this object's own observers receive null.
        if (isValid()) {
            super.update(observable, null);
            notifyObservers(null);
        }
    }

    /**
     * @see JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation#storeState(java.util.Hashtable)
     */
    public void storeState(Hashtable table) {
        super.storeState(table);
    }

    /**
     * @see JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation#restoreState(java.util.Hashtable)
     */
    public void restoreState(Hashtable table) {
        // Flags a change before the superclass restores the stored fields.
        setChanged();
        super.restoreState(table);
    }

    /**
     * @see JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation#clone()
     */
    public Object clone() {
        return super.clone();
    }

    /**
     * @see JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation#toString()
     */
    public String toString() {
        // Wraps the superclass text, so a superclass string S yields "[Include,S]".
        StringBuffer ret = new StringBuffer();
        ret.append("[Include,");
        ret.append(super.toString());
        ret.append("]");
        return ret.toString();
    }
}
