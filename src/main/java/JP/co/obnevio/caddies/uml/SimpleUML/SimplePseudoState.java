/*
 * Wraps a UPseudostate so that pseudostates of each kind can be created in an EntityStore, have
 * their kind changed and be checked. createPseudostate builds a UPseudostateImp, adds it to the
 * store and binds it through setElement, and its named variant then names that element. Each
 * kind-specific factory calls one of these two and then setKind with a fixed UPseudostateKind.
 * setKind works on the field that setElement fills, so it must follow creation or binding.
 * validate checks that a kind is present and then runs the inherited state-vertex checks.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * <code>UPseudostate</code>の支援クラスです。
 * 
 */
public class SimplePseudoState extends SimpleStateVertex {

    /**
     * The bound pseudostate. Only setElement assigns it, when given a UPseudostate, and setKind
     * and validateKind both read it.
     */
    private UPseudostate uPseudostate;

    /**
     * <code>SimplePseudoState</code>オブジェクトを構築します。
     */
    public SimplePseudoState() {
        super();
    }

    /**
     * <code>SimplePseudoState</code>オブジェクトを構築します。
     */
    public SimplePseudoState(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimplePseudoState</code>オブジェクトを構築します。
     * 
     * @param uPseudostate
     *            この<code>SimplePseudoState</code>に関連している <code>UPseudostate</code>
     */
    public SimplePseudoState(EntityStore entityStore, UPseudostate uPseudostate) {
        super(entityStore);
        // setElement fills both this typed field and the superclass binding.
        setElement(uPseudostate);
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけます。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createPseudostate() {
        UPseudostateImp uPseudostate = new UPseudostateImp();
        // The pseudostate is added to the store before it is bound, and it has no kind until a
        // factory or caller sets one.
        entityStore.addEntity(uPseudostate);
        setElement(uPseudostate);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createPseudostate(String name) {
        UPseudostate uPseudostate = createPseudostate();
        // setName acts on the element that createPseudostate() has just bound, so the name goes to
        // the new pseudostate.
        setName(name);
        return uPseudostate;
    }

    /**
     * この<code>SimplePseudoState</code>に関連している<code>UPseudostate</code>を設定します。
     * 
     * @param element
     *            この<code>SimplePseudoState</code>に関連している<code>UPseudostate</code>
     */
    public void setElement(UElement element) {
        // An element that is not a UPseudostate leaves the typed field unchanged but still reaches
        // the superclass.
        if (TypeChecker.isInstance(element, UPseudostate.class)) {
            uPseudostate = (UPseudostate) element;
        }
        super.setElement(element);
    }

    /**
     * この<code>SimplePseudoState</code>と関連している<code>UPseudostate</code>に関するデータを削除します。
     * 
     */
    public void remove() {
        // Adds nothing to the inherited removal.
        super.remove();
    }

    /**
     * <code>UPseudostate</code>の<code>UPseudostateKind</code>を設定します。
     * 
     */
    public void setKind(UPseudostateKind kind) {
        // The pseudostate is recorded as modified before its kind is replaced, so each kind
        // factory records the new element once more after creating it.
        EntityStore.recordModifyIfActive(uPseudostate);
        uPseudostate.setKind(kind);
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、その種類を<code>UPseudostateKind</code>.
     * <code>INITIAL</code>に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createInitialState(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // The name is set first and the kind second, both on the new pseudostate. The result has
        // kind INITIAL.
        setKind(UPseudostateKind.INITIAL);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その種類を<code>UPseudostateKind</code>.
     * <code>INITIAL</code>に設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createInitialState() {
        UPseudostate uPseudostate = createPseudostate();
        // Same as the named form but leaves the name unset. The kind is still INITIAL.
        setKind(UPseudostateKind.INITIAL);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、その種類を<code>UPseudostateKind</code>.
     * <code>SHALLOW_HISTORY</code>に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createShallowHistory(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // The pseudostate is created and named, and then given kind SHALLOW_HISTORY.
        setKind(UPseudostateKind.SHALLOW_HISTORY);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その種類を<code>UPseudostateKind</code>.
     * <code>SHALLOW_HISTORY</code>に設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createShallowHistory() {
        UPseudostate uPseudostate = createPseudostate();
        // The unnamed pseudostate gets kind SHALLOW_HISTORY.
        setKind(UPseudostateKind.SHALLOW_HISTORY);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、その種類を<code>UPseudostateKind</code>.
     * <code>DEEP_HISTORY</code>に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createDeepHistory(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // The pseudostate is created and named, and then given kind DEEP_HISTORY.
        setKind(UPseudostateKind.DEEP_HISTORY);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その種類を<code>UPseudostateKind</code>.
     * <code>DEEP_HISTORY</code>に設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createDeepHistory() {
        UPseudostate uPseudostate = createPseudostate();
        // The unnamed pseudostate gets kind DEEP_HISTORY.
        setKind(UPseudostateKind.DEEP_HISTORY);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>
     * を関連づけ、その種類を<code>UPseudostateKind</code>.<code>FORK</code>
     * に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createFork(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // The pseudostate is created and named, and then given kind FORK.
        setKind(UPseudostateKind.FORK);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その種類を<code>UPseudostateKind</code>.
     * <code>FORK</code>に設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createFork() {
        UPseudostate uPseudostate = createPseudostate();
        // The unnamed pseudostate gets kind FORK.
        setKind(UPseudostateKind.FORK);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>
     * を関連づけ、その種類を<code>UPseudostateKind</code>.<code>JOIN</code>
     * に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createJoin(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // The pseudostate is created and named, and then given kind JOIN.
        setKind(UPseudostateKind.JOIN);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、その種類を<code>UPseudostateKind</code>.<code>JOIN</code>に設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createJoin() {
        UPseudostate uPseudostate = createPseudostate();
        // The unnamed pseudostate gets kind JOIN.
        setKind(UPseudostateKind.JOIN);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>
     * を関連づけ、その種類を<code>UPseudostateKind</code>.<code>JUNCTION</code>
     * に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createMerge(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // A merge is stored with kind JUNCTION, because no separate merge kind is used here.
        setKind(UPseudostateKind.JUNCTION);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その種類を<code>UPseudostateKind</code>.
     * <code>JUNCTION</code>に設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createMerge() {
        UPseudostate uPseudostate = createPseudostate();
        // The unnamed merge also gets kind JUNCTION.
        setKind(UPseudostateKind.JUNCTION);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>
     * を関連づけ、その種類を<code>UPseudostateKind</code>.<code>CHOICE</code>
     * に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createChoice(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // The pseudostate is created and named, and then given kind CHOICE.
        setKind(UPseudostateKind.CHOICE);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その種類を<code>UPseudostateKind</code>.
     * <code>CHOICE</code>に設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createChoice() {
        UPseudostate uPseudostate = createPseudostate();
        // The unnamed pseudostate gets kind CHOICE.
        setKind(UPseudostateKind.CHOICE);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>
     * を関連づけ、その種類を<code>UPseudostateKind</code>.<code>CHOICE</code>
     * に設定し、その名前を設定します。
     * 
     * @param name
     *            <code>UPseudostate</code>名
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createDecision(String name) {
        UPseudostate uPseudostate = createPseudostate(name);
        // A decision gets the same CHOICE kind as createChoice, so once created the two cannot be
        // told apart by kind.
        setKind(UPseudostateKind.CHOICE);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>を新しく作成し、この<code>SimplePseudoState</code>と新しく作成した
     * <code>UPseudostate</code>を関連づけ、 その種類を<code>UPseudostateKind</code>.
     * <code>CHOICE</code>を設定します。
     * 
     * @return 作成された<code>UPseudostate</code>
     */
    public UPseudostate createDecision() {
        UPseudostate uPseudostate = createPseudostate();
        // The unnamed decision also gets kind CHOICE.
        setKind(UPseudostateKind.CHOICE);
        return uPseudostate;
    }

    /**
     * <code>UPseudostate</code>に矛盾があるか判定します。<br>
     * こわれた<code>UPseudostate</code>の場合、 何らかの例外が発生します。
     * 
     */
    public void validate() {
        // The kind is checked before the inherited state-vertex checks run.
        validateKind();
        super.validate();
    }

    /**
     * A pseudostate whose kind is null is reported through nullErrorMsg with the label "kind". Any
     * non-null kind passes, whatever its value.
     */
    private void validateKind() {
        UPseudostateKind kind = uPseudostate.getKind();
        if (kind == null)
            nullErrorMsg(uPseudostate, "kind");
    }

}
