package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 終状態を表す SimpleUML インターフェイスです。
 *
 */
public class SimpleFinalState extends SimpleState {

    /**
     * Typed view of the managed element. Other element types leave it unchanged.
     */
    private UFinalState uFinalState;

    /**
     * SimpleFinalState オブジェクトを構築します。
     */
    public SimpleFinalState() {
    }

    /**
     * 新しく SimpleFinalState オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     */
    public SimpleFinalState(EntityStore store) {
        super(store);
    }

    /**
     * 新しく SimpleFinalState オブジェクトを構築します。
     *
     * @param store エンティティを管理するエンティティストア
     * @param finalState 包含に関連づける UFinalState モデルエンティティ
     */
    public SimpleFinalState(EntityStore store, UFinalState finalState) {
        super(store);
        setElement(finalState);
    }

    /**
     * 新しい UFinalState を生成し、この SimpleFinalState が管理する
     * モデルエンティティとします。
     *
     * @return 生成した UFinalState モデルエンティティ
     */
    public UFinalState createFinalState() {
        // Creates a final state with no container. Use the overload that takes a container to
        // place it inside a composite state.
        UFinalState finalState = new UFinalStateImp();
        entityStore.addEntity(finalState);
        setElement(finalState);

        return finalState;
    }

    /**
     * 新しい UFinalState を生成し、この SimpleFinalState が管理する
     * モデルエンティティとします。
     * また、生成した UFinalState を引数で指定された UCompositeState の
     * サブ頂点として設定します。
     *
     * @param container 包含するひとつ外側の状態（コンポジット状態）を表す UCompositeState モデルエンティティ
     * @return 生成された UFinalState モデルエンティティ
     */
    public UFinalState createFinalState(UCompositeState container) {
        UFinalState finalState = new UFinalStateImp();
        entityStore.addEntity(finalState);
        setElement(finalState);
        // setContainer is called even for null. Only a non-null container also gets the state
        // added to its sub-vertices.
        setContainer(container);
        if (container != null) {
            // A wrapper over the container adds the final state, so the container side of the link
            // is set as well.
            new SimpleCompositeState(entityStore, container).
                    addSubvertex(finalState);
        }
        return finalState;
    }

    /**
     * 新しい UFinalState を生成し、この SimpleFinalState が管理する
     * モデルエンティティとします。
     * また、生成した UFinalState に引数で指定した名前を設定します。
     *
     * @param name 生成した UFinalState に設定する名前
     * @return 生成された UFinalState モデルエンティティ
     */
    public UFinalState createFinalState(String name) {
        // The name goes to the element that createFinalState has just made current.
        UFinalState finalState = createFinalState();
        setName(name);
        return finalState;
    }

    /**
     * 引数で指定されたモデルエンティティを、SimpleFinalState の管理対象とします。
     *
     * @param element SimpleFinalState の管理対象となる UFinalState モデルエンティティ
     */
    public void setElement(UElement element) {
        if (TypeChecker.isInstanceOf(element, UFinalState.class) || element == null) {
            uFinalState = (UFinalState) element;
        }
        super.setElement(element);
    }

    /**
     * この SimpleFinalState が管理する UFinalState モデルエンティティをモデルから
     * 除去します。
     * また、この UFinalState に対して SimpleFinalState が保持している管理オブジェクト
     * のインスタンスの削除を行います。
     */
    public void remove() {
        // A final state has no links of its own to undo beyond those handled by SimpleState.
        super.remove();
    }

    public void validate() {
        super.validate();
    }

}
