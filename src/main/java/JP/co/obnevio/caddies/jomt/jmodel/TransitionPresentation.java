/*
 * Draws a binary relation whose model must be of kind UTransition. It can report whether either
 * end of that transition is an object flow state. Updates are ignored while the presentation is
 * invalid; otherwise observers are notified with a null argument. Restoring state first marks the
 * presentation changed, and toString wraps the superclass text in a Transition tag.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.TypeChecker;

/**
 * ステートチャート図上の遷移表示クラス。<BR>
 * 
 */
public class TransitionPresentation
    extends BinaryRelationPresentation
    implements ITransitionPresentation {

    public static final long serialVersionUID = 282392447573938866L;

    public static Class uTransitionClass;

    /**
     * このpresentationが接続可能なモデル要素かを返す<br>
     * 
     * @param model 調査対象のモデル要素
     * @return 接続可能な場合はtrue、可能でなければfalse
     */
    public boolean isValidModel(UModelElement model) {
            // The UTransition class is loaded once and cached in the static field; the superclass
            // check must also pass.
            return (
            TypeChecker.isKindOf(
                    model, uTransitionClass == null ? (uTransitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition")) : uTransitionClass)
                && super.isValidModel(model));

    }

    public static Class uObjectFlowStateClass;
    public boolean isObjectFlow() {
        // Assumes the model is a UTransition; the result is true when the source or the target is
        // of kind UObjectFlowState, and the class is loaded by whichever check runs first.
        UTransition trn = (UTransition) this.model;
        if (TypeChecker.isKindOf(
                trn.getSource(), uObjectFlowStateClass == null ? (uObjectFlowStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState")) : uObjectFlowStateClass)
            || TypeChecker.isKindOf(
                trn.getTarget(), uObjectFlowStateClass == null ? (uObjectFlowStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState")) : uObjectFlowStateClass)
            ) {
            return true;
        }
        return false;
    }

    /**
     * このpresentationを更新する<br>
     * 
     * @param o 通知者
     * @param arg 引数
     */
    @Override
	public void update(Observable o, Object arg) {
        if (!isValid()) {
            return;
        }
        // Both the superclass and the observers receive null, whatever arg was passed.
        super.update(o, null);

        notifyObservers(null);

    }

    /**
     * 状態を記憶する<br>
     * 
     * @param table 過去の状態を保持するテーブル
     */
    @Override
	public void storeState(Hashtable table) {
        super.storeState(table);
    }

    /**
     * 状態を復旧する<br>
     * 
     * @param table 過去の状態を保持するテーブル
     */
    @Override
	public void restoreState(Hashtable table) {
        // The presentation is marked changed before the superclass restores the old state.
        setChanged();
        super.restoreState(table);
    }

    /**
     * オブジェクトをコピーする<br>
     * 
     * @return コピーオブジェクト
     */
    @Override
	public Object clone() {
        return (ITransitionPresentation) super.clone();
    }

    /**
     * 文字列を表して返す<br>
     * 
     * @return このオブジェクトの文字列表現
     */
    @Override
	public String toString() {
        StringBuffer stb = new StringBuffer();
        // Produces "[Transition," followed by the superclass text and a closing bracket.
        stb.append("[Transition,");
        stb.append(super.toString());
        stb.append("]");
        return stb.toString();
    }
    
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
	} catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an unchecked error, so the lazy lookups need no try
            // block.
            throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
