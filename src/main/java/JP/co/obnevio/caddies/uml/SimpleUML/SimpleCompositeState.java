/*
 * Wraps a UCompositeState and manages its subvertexes, keeping each child's container back-link in
 * step with the composite's list. Removal deletes the children through their own wrappers before
 * the composite itself. Helper queries scan the subvertex list for history or initial
 * pseudostates. resetSubStateContainer re-parents every child, registers it in the entity store
 * and builds a wrapper matching its type to call validReferenceModel, while validate checks store
 * membership and container back-references. Type tests use Class objects loaded by name on first
 * use and cached in static fields shared by all instances.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleCompositeState extends SimpleState {
    private UCompositeState uCompositeState;    //コンポジットステートエンティティの保持
    public static Class uCompositeStateClass ;    //チェック用
    public static Class uPseudostateClass;    //Pseudostateかのチェック用
    public static Class uSimpleStateClass;    //SimpleStateかのチェック用
    public static Class uFinalStateClass;    //FinalStateかのチェック用
    public static Class uStubStateClass;    //StubStateかのチェック用

    public SimpleCompositeState() {
        super();
    }

    public SimpleCompositeState(EntityStore em) {
        super(em);
    }

    public SimpleCompositeState(EntityStore em, UCompositeState state) {
        super(em);
        setElement(state);
    }

    /**
     * The new state is stored and bound to this wrapper; when a parent is given, a temporary
     * wrapper on the parent adds it as a subvertex so both sides link, and with a null parent it
     * stays without a subvertex entry.
     */
    public UCompositeState createCompositeState(UCompositeState c) {
        UCompositeState state = new UCompositeStateImp ();
        entityStore.addEntity(state);
        setElement(state);
        setContainer(c);
        if (c != null) {
            SimpleCompositeState compositeState =
                new SimpleCompositeState(entityStore, c);
            compositeState.addSubvertex(state);
        }
        return state;
    }

    public UCompositeState createCompositeState(UCompositeState c,String name) {
        // After this call the wrapper is bound to the new state, so setName names the new state.
        UCompositeState state= createCompositeState(c);
        setName(name);
        return state;
    }

    public void setElement(UElement modelElement) {
        if (TypeChecker.isInstance(modelElement,
                uCompositeStateClass != null ? uCompositeStateClass
                        : (uCompositeStateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState"))) || modelElement == null) {
            uCompositeState = (UCompositeState) modelElement;
        }
        super.setElement(modelElement);
    }

    //CompositeState,子状態の削除
    public void remove() {
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uCompositeState);
        // The subvertexes are copied to an array so the loop does not iterate the live list while
        // children are being removed.
        Object[] subvertexArray = uCompositeState.getSubvertexes().toArray();
        UCompositeState compositeState = uCompositeState;
        for (int i = 0; i < subvertexArray.length; i++) {
            SimpleUmlUtil.getSimpleUml((UModelElement) subvertexArray[i]).
                remove();
        }
        // compositeState was saved before the child loop and is rebound here, so super.remove acts
        // on this composite even if this wrapper's element was replaced while children were
        // removed.
        setElement(compositeState);
        super.remove();
    }

    public void addSubvertex(UStateVertex stateV) {
        EntityStore.recordModifyIfActive(uCompositeState);
        uCompositeState.addSubvertex(stateV);
        EntityStore.recordModifyIfActive(stateV);
        stateV.setContainer(uCompositeState);
    }

    public void removeSubvertex(UStateVertex stateV) {
        EntityStore.recordModifyIfActive(uCompositeState);
        uCompositeState.removeSubvertex(stateV);
        EntityStore.recordModifyIfActive(stateV);
        stateV.setContainer(null);
    }

    //引数が子状態にHistory疑似状態を持つかのチェック
    public boolean hasHistory(UCompositeState composite) {
        List vertexCol = composite.getSubvertexes();
        for (int i = 0; i < vertexCol.size(); i++) {
            Object vertex = vertexCol.get(i);
            if (TypeChecker.isInstance(vertex,
                    uPseudostateClass != null ? uPseudostateClass
                            : (uPseudostateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate")))) {
                if (((UPseudostate) vertex).getKind().equals(UPseudostateKind.SHALLOW_HISTORY) || ((UPseudostate) vertex).getKind().equals(UPseudostateKind.DEEP_HISTORY)) {
                    return true;
                }
            }
        }
        return false;
    }

    //引数が子状態に開始疑似状態を持つかのチェック
    public boolean hasInitialState(UCompositeState composite) {
        List vertexCol = composite.getSubvertexes();
        for (int i = 0; i < vertexCol.size(); i++) {
            Object vertex = vertexCol.get(i);
            if (TypeChecker.isInstance(vertex,
                    uPseudostateClass != null ? uPseudostateClass
                            : (uPseudostateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate")))) {
                if (((UPseudostate) vertex).getKind().equals(UPseudostateKind.INITIAL)) {
                    return true;
                }
            }
        }
        return false;
    }

    //開始疑似状態を返す
    public UStateVertex getInitialState() {
        List vertexCol = uCompositeState.getSubvertexes();
        UStateVertex initial = null;
        for (int i = 0; i < vertexCol.size(); i++) {
            Object vertex = vertexCol.get(i);
            if (TypeChecker.isInstance(vertex,
                    uPseudostateClass != null ? uPseudostateClass
                            : (uPseudostateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate")))) {
                if (((UPseudostate) vertex).getKind().equals(UPseudostateKind.INITIAL)) {
                    initial = (UStateVertex) vertex;
                }
            }
        }
        return initial;
    }

    //子状態の親がthis(自分)になるように変更、チェック用インスタンスも生成される。
    public void resetSubStateContainer() {
        List vertexCol = uCompositeState.getSubvertexes();
        for (Iterator i = vertexCol.iterator(); i.hasNext();) {
            UStateVertex vertex = (UStateVertex) i.next();
            // Each child is re-pointed at this composite and registered in the entity store before
            // its wrapper is built.
            vertex.setContainer(uCompositeState);
            entityStore.addEntity(vertex);
            SimpleStateVertex stateVtx=null;
            // The first matching test wins, so the order of these tests decides which wrapper a
            // vertex gets; a vertex matching none gets no wrapper and is skipped below.
            if (TypeChecker.isInstance(vertex,
                    uCompositeStateClass != null ? uCompositeStateClass
                            : (uCompositeStateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState")))) {
                stateVtx = new SimpleCompositeState(entityStore,
                        (UCompositeState) vertex);
            }else if (TypeChecker.isInstance (vertex,
                uPseudostateClass != null ? uPseudostateClass
                    : (uPseudostateClass = classForName ("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate")))) {
                stateVtx=new SimplePseudoState(entityStore,(UPseudostate)vertex);
            }else if(TypeChecker.isInstance(vertex,
                    uSimpleStateClass!=null ? uSimpleStateClass
                            :(uSimpleStateClass=classForName ("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState")))){
                stateVtx=new SimpleSimpleState(entityStore,(USimpleState)vertex);
            }else if(TypeChecker.isInstance(vertex,
                    uFinalStateClass!=null ? uFinalStateClass
                            :(uFinalStateClass=classForName ("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState")))){
                stateVtx=new SimpleState(entityStore,(UState)vertex);
            }else if(TypeChecker.isInstance(vertex,
                    uStubStateClass!=null ? uStubStateClass
                            :(uStubStateClass=classForName ("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState")))){
                stateVtx=new SimpleStubState(entityStore,vertex);
            }
            if(stateVtx!=null) stateVtx.validReferenceModel();
        }
    }
    /**
     * Runs the inherited reference check, then empties this composite's subvertex list; because
     * resetSubStateContainer calls this on child composites, each nested composite loses its own
     * subvertexes.
     */
    public void validReferenceModel(){
        super.validReferenceModel ();
        uCompositeState.removeallSubvertexes ();
    }
    //子状態をエンティティストアから削除する。インスタンスも生成。
    public void removeElementFromEntityStore() {
        List vertexCol = uCompositeState.getSubvertexes();
        for (Iterator i = vertexCol.iterator(); i.hasNext();) {
            UStateVertex vertex = (UStateVertex) i.next();
            if (vertex != null) {
                // Every non-null child gets the generic SimpleStateVertex wrapper regardless of
                // its concrete type, and the composite itself is handled by super afterwards.
                SimpleStateVertex simpleStateVertex = new SimpleStateVertex(entityStore,
                        vertex);
                simpleStateVertex.removeElementFromEntityStore();
            }
        }
        super.removeElementFromEntityStore();
    }

    /**
     * Checks run in this order, ending with the inherited checks.
     */
    public void validate() {
        validateConcurrent();
        validateRegion();
        validateSubvertex();
        super.validate();
    }

    private void validateConcurrent() {
        if (!uCompositeState.isConcurrent()) {
            if (uCompositeState.isConcurrent()) {
                System.out.println("ERROR : concurrent isn't true or false.");
            }
        }
    }

    private void validateRegion() {
        if (!uCompositeState.isRegion()) {
            if (uCompositeState.isRegion()) {
                System.out.println("ERROR : region isn't true or false ");
            }
        }
    }

    /**
     * Reports any subvertex missing from the store or whose container is not this composite,
     * compared by identity.
     */
    private void validateSubvertex() {
        List stateVtx = uCompositeState.getSubvertexes();
        for (Iterator i = stateVtx.iterator(); i.hasNext();) {
            UStateVertex vtxTmp = (UStateVertex) i.next();
            if (!entityStore.contains(vtxTmp)) {
                entityStoreErrorMsg(vtxTmp, "subvertex");
            }
            UCompositeState cTmp = vtxTmp.getContainer();
            if (uCompositeState != cTmp) {
                inverseErrorMsg(vtxTmp, "subvertex");
            }
        }
    }
    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so the lazy field
     * initialisers can call it inline.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
