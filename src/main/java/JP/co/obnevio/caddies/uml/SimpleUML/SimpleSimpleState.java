/*
 * Wraps a USimpleState so it can be created in an EntityStore, optionally placed inside a
 * composite state, and named, while removal and validation are left to SimpleState. Each factory
 * builds a USimpleStateImp, adds it to the store and binds it through setElement, which caches it
 * in uSimpleState and also passes it up to the superclass.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * <code>USimpleState</code>の支援クラスです。
 * 
 */
public class SimpleSimpleState extends SimpleState {

    /**
     * The bound simple state. Only setElement assigns it, and only when the element is a
     * USimpleState.
     */
    private USimpleState uSimpleState;

    /**
     * <code>SimpleSimpleState</code>オブジェクトを構築します。
     */
    public SimpleSimpleState() {
        super();
    }

    /**
     * <code>SimpleSimpleState</code>オブジェクトを構築します。
     */
    public SimpleSimpleState(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimpleSimpleState</code>オブジェクトを構築します。
     * 
     * @param uSimpleState
     *            この<code>SimpleSimpleState</code>に関連している <code>USimpleState</code>
     */
    public SimpleSimpleState(EntityStore entityStore, USimpleState uSimpleState) {
        super(entityStore);
        // setElement fills both this typed field and the inherited binding.
        setElement(uSimpleState);
    }

    /**
     * <code>USimpleState</code>を新しく作成し、この<code>SimpleSimpleState</code>と新しく作成した
     * <code>USimpleState</code>を関連づけます。
     * 
     * @return 作成された<code>USimpleState</code>
     */
    public USimpleState createSimpleState() {
        USimpleStateImp uSimpleState = new USimpleStateImp();
        entityStore.addEntity(uSimpleState);
        setElement(uSimpleState);
        return uSimpleState;
    }

    /**
     * <code>USimpleState</code>を新しく作成し、この<code>SimpleSimpleState</code>と新しく作成した
     * <code>USimpleState</code>を関連づけ、コンテナを<code>UCompositeState</code>とします。
     * 
     * @param uCompositeState
     *            この<code>USimpleState</code>をコンテナとする<code>UCompositeState</code>
     * @return 作成された<code>USimpleState</code>
     */
    public USimpleState createSimpleState(UCompositeState uCompositeState) {
        USimpleStateImp uSimpleState = new USimpleStateImp();
        entityStore.addEntity(uSimpleState);
        setElement(uSimpleState);
        // The container is set on the new state first. The composite state then adds it as a
        // subvertex through a short-lived SimpleCompositeState, so the link runs both ways. A null
        // composite is still passed to setContainer, but the subvertex step is skipped.
        setContainer(uCompositeState);
        if (uCompositeState != null) {
            SimpleCompositeState umlCompositeState = new SimpleCompositeState(
                    entityStore, uCompositeState);
            umlCompositeState.addSubvertex(uSimpleState);
        }
        return uSimpleState;
    }

    /**
     * <code>USimplestate</code>を新しく作成し、この<code>SimpleSimpleState</code>と新しく作成した
     * <code>USimplestate</code>を関連づけ、その名前を設定します。
     * 
     * @param name
     *            <code>USimplestate</code>名
     * @return 作成された<code>USimpleState</code>
     */
    public USimpleState createSimpleState(String name) {
        USimpleState uSimplestate = createSimpleState();
        // setName acts on the element that createSimpleState() has just bound, so the new state
        // gets the name.
        setName(name);
        return uSimplestate;
    }

    /**
     * この<code>SimpleSimpleState</code>に関連している<code>USimpleState</code>を設定します。
     * 
     * @param element
     *            この<code>SimpleSimpleState</code>に関連している<code>USimpleState</code>
     */
    public void setElement(UElement element) {
        // An element that is not a USimpleState leaves uSimpleState as it was but still reaches
        // the superclass.
        if (TypeChecker.isInstance(element, USimpleState.class)) {
            uSimpleState = (USimpleState) element;
        }
        super.setElement(element);
    }

    /**
     * この<code>SimpleSimpleState</code>と関連している<code>USimpleState</code>に関するデータを削除します。
     */
    public void remove() {
        // Adds nothing beyond the SimpleState removal.
        super.remove();
    }

    /**
     * <code>USimpleState</code>に矛盾があるか判定します。 <br>
     * <code>USimpleState</code>が不正な場合、何らかの例外が発生します。
     * 
     */
    public void validate() {
        // Adds no checks beyond those of SimpleState.
        super.validate();
    }

}
