/*
 * Helper for action states, simple states whose entry action carries the state's name. Each create
 * method builds the state, makes it current and gives it a fresh entry action with no namespace;
 * the container variant also places the state under a composite state. setName renames the entry
 * action along with the state, and setParameters feeds the "e7" map entry through that path.
 * uActionState is set by setElement and read by the naming and query methods.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * ＵＭＬアクション状態のユーティリティ。
 * @see SimpleSimpleState
 */
public class SimpleActionState extends SimpleSimpleState {

    /** モデルアクセス用。 */
    private UActionState uActionState;

    /** UActionStateの判定に使うクラス。 */
    public static Class uActionStateClass;

    /**
     * コンストラクタ。
     */
    public SimpleActionState() {
    }

    /**
     * コンストラクタ。
     */
    public SimpleActionState(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタ。
     */
    public SimpleActionState(EntityStore entityStore, UActionState actionState) {
        super(entityStore);
        setElement(actionState);
    }

    /**
     * アクション状態を作成。ネームスペースなし。
     */
    public UActionState createActionState() {
        UActionStateImp actionState = new UActionStateImp();
        entityStore.addEntity(actionState);
        setElement(actionState);
        // A separate SimpleAction helper builds the entry action, so this helper's current element
        // stays the state.
        setEntry(new SimpleAction(entityStore).createAction(null));
        return actionState;
    }

    /**
     * アクション状態を作成。ネームスペースなし。
     */
    public UActionState createActionState(String label) {
        UActionState actionState = createActionState();
        // The label is applied to the state and its first entry action; then a further action is
        // made the entry and given the same label, so the state ends with an entry action named
        // label.
        setName(label);
        SimpleAction sa = new SimpleAction(entityStore);
        setEntry(sa.createAction(null));
        sa.setName(label);
        return actionState;
    }

    /**
     * アクション状態を作成する。
     * 親があればその親の下にリンクされる。
     * @param container 親のステート
     */
    public UActionState createActionState(
            UCompositeState container) {
        UActionStateImp actionState = new UActionStateImp();
        entityStore.addEntity(actionState);
        setElement(actionState);
        setEntry(new SimpleAction(entityStore).createAction(null));
        
        // setContainer runs even for null; the container's subvertex list gains the state only
        // when a container is given, through a SimpleCompositeState helper.
        setContainer(container);
        if (container != null) {
            SimpleCompositeState scs = new SimpleCompositeState(entityStore, container);
            scs.addSubvertex(actionState);
        }
        return actionState;
    }

    /**
     * アクション状態のエレメントを設定。
     */
    public void setElement(UElement modelElement) {
        // Same lazy class loading as in SimpleAction; an element that is not a UActionState still
        // reaches super.setElement but leaves uActionState unchanged.
        if (TypeChecker.isInstanceOf(modelElement, (uActionStateClass != null ?
                      uActionStateClass :
                      (uActionStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState"))))
                      || modelElement == null) {
            uActionState = (UActionState) modelElement;
        }
        super.setElement(modelElement);
    }

    /**
     * アクション状態の名前を設定。entryのactionの名前も変更する。
     */
    public void setName(String name) {
        // Order: record the state, notify observers, rename the entry action, then apply the
        // inherited name. The state needs an entry action here, since the SimpleAction helper
        // reads the action's kind to decide on an operation lookup.
        EntityStore.recordModifyIfActive(uActionState);
        notifyObserverModels();
        new SimpleAction(entityStore, uActionState.getEntry()).setName(name);
        super.setName(name);
    }

    /**
     * 削除。
     */
    public void remove() {
        super.remove();
    }
    
    /**
     * UEntryActionロールがあるか検査する。<br>
     * @return true=ある　false=なし
     */
    public boolean hasEntryAction() {
        boolean b = false;
        // True only when an entry action is set; createActionState always sets one.
        if (uActionState.getEntry() != null) {
            b = true;
        }
        return b;
    }

    /**
     * 出るUTransitionロールがあるか検査する。<br>
     * @return  true=ある　false=なし
     */
    public boolean hasOutgoingTransition() {
        boolean b = false;
        // True when at least one outgoing transition exists.
        if (uActionState.getOutgoings().toArray().length > 0) {
            b = true;
        }
        return b;
    }

    /**
     * パラメータの取得。
     */
    public Map getParameters() {
        return super.getParameters();
    }

    /**
     * パラメータの設定。
     */
    public void setParameters(Map map) {         
        // The "e7" value goes through setName, so the entry action is renamed too, before the
        // inherited entries are applied.
        setName((String) map.get("e7"));
        super.setParameters(map);
    }

    /**
     * モデルの検証。
     */
    public void validate() {
        super.validate();
    }

    /**
     * 名前からクラスをロードする。
     */
    public static Class loadClass(String className) {
        try {
            // Same as SimpleAction.loadClass: a missing class becomes a NoClassDefFoundError with
            // the original message.
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
