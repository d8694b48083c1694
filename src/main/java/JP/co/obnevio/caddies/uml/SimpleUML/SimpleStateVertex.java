/*
 * Wraps a UStateVertex so that its transitions and its enclosing composite state stay consistent
 * with it. Removal deletes every incoming and then every outgoing transition through
 * SimpleTransition, detaches the vertex from its container through SimpleCompositeState, and only
 * then runs the base removal. Adding a transition works from the transition's side, by setting
 * this vertex as its source or target. Merge support moves the vertex under a new composite state
 * and reuses the other vertex's transitions that have no equivalent here. validate checks each
 * link against the store and its inverse, and checks whether the vertex has a presentation.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertexImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.ModelTraversal;

/**
 * 状態頂点のsimpleUmlクラス
 *
 */
public class SimpleStateVertex extends SimpleModelElement {

    /**
     * Set only by setElement when the element is a UStateVertex. The removal helpers guard against
     * null, but most other methods do not.
     */
    private UStateVertex uStateVertex;

    /**
     * コンストラクタ
     */
    public SimpleStateVertex() {
    }

    /**
     * コンストラクタ
     *
     * @param entityStore
     *            EntityStore
     *
     */
    public SimpleStateVertex(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタ
     *
     * @param entityStore
     *            EntityStore
     * @param uStateVertex
     *            状態頂点
     *
     */
    public SimpleStateVertex(EntityStore entityStore,
                             UStateVertex uStateVertex) {
        super(entityStore);
        // Goes through the overriding setElement so that both the typed field and the base element
        // are set.
        setElement(uStateVertex);
        return;
    }

    /**
     * 状態頂点を設定する 
     *
     * @param element
     *            ModelElement
     *
     */
    @Override
    public void setElement(UElement element) {
        // Another element type still reaches the base class but leaves this field as it was.
        if (TypeChecker.isInstanceOf(element, UStateVertex.class)) {
            uStateVertex = (UStateVertex) element;
        }
        super.setElement(element);
    }

    /**
     * 状態頂点を生成する
     *
     * @return 状態頂点
     *
     */
    public UStateVertex createStateVertex() {
        // Registers a new UStateVertexImp with the store and binds it; no container or transitions
        // are attached.
        UStateVertex vertex = new UStateVertexImp();
        entityStore.addEntity(vertex);
        setElement(vertex);
        return vertex;
    }

    /**
     * 状態頂点を生成する
     *
     * @param name
     *            状態頂点の名前
     * @return 状態頂点
     *
     */
    public UStateVertex createStateVertex(String name) {
        UStateVertex vertex = this.createStateVertex();
        // setName acts on the vertex bound just before, so the name lands on the new vertex.
        this.setName(name);
        return vertex;
    }

    /* ----------------public method------------------------- */
    /**
     * 状態頂点を削除する
     *
     */
    @Override
    public void remove() {
        SimpleUmlUtil.setEntityStore(entityStore);
        // Incoming transitions are removed first, then outgoing ones, then the container link, so
        // the vertex is unhooked from every transition before it leaves its composite state.
        EntityStore.recordModifyIfActive(uStateVertex);
        this.removeAllIncomings();
        this.removeAllOutgoings();
        this.removeContainer();
        super.remove();
    }

    /**
     * Removes this vertex from its composite state through a SimpleCompositeState wrapper; a
     * vertex with no container is skipped.
     */
    private void removeContainer() {
        if (this.uStateVertex != null) {
            UCompositeState uCompositeState
                = this.uStateVertex.getContainer();
            if (uCompositeState != null) {
                SimpleCompositeState simpleCompositeState
                    = new SimpleCompositeState(entityStore,
                                               uCompositeState);
                simpleCompositeState.removeSubvertex(this.uStateVertex);
            }
        }
    }

    private void removeAllOutgoings() {
        if (this.uStateVertex != null) {
            List uTransitions = this.uStateVertex.getOutgoings();
            if (uTransitions != null) {
                // Walks the live list from the last index down, so the indexes still to be read
                // stay valid if each removal drops that transition from the list. For example,
                // with 3 transitions it reads indexes 2, 1 and 0.
                for (int i = uTransitions.size(); i > 0; i--) {
                    UTransition uTransition
                        = (UTransition) uTransitions.get(i - 1);
                    SimpleTransition simpleTransition
                        = new SimpleTransition(entityStore, uTransition);
                    simpleTransition.remove();
                }
            }
        }
    }

    private void removeAllIncomings() {
        if (this.uStateVertex != null) {
            List uTransitions = this.uStateVertex.getIncomings();
            if (uTransitions != null) {
                // The same backward walk, here over the incoming list.
                for (int i = uTransitions.size(); i > 0; i--) {
                    UTransition uTransition
                        = (UTransition) uTransitions.get(i - 1);
                    SimpleTransition simpleTransition
                        = new SimpleTransition(entityStore, uTransition);
                    simpleTransition.remove();
                }
            }
        }
    }

    /**
     * 外部遷移要素を追加する
     *
     * @param uTransition
     *            外部遷移要素
     *
     */
    public void addOutgoing(UTransition uTransition) {
        SimpleTransition sTransition
            = new SimpleTransition(this.entityStore,
                                   uTransition);
        // Sets this vertex as the transition's source through the SimpleTransition wrapper.
        sTransition.setSource(this.uStateVertex);
    }

    /**
     * 外部遷移要素を削除する
     *
     * @param uTransition
     *            外部遷移要素
     *
     */
    public void removeOutgoing(UTransition uTransition) {
        SimpleTransition sTransition
            = new SimpleTransition(this.entityStore, uTransition);
        // Removes the whole transition, not just its link to this vertex.
        sTransition.remove();
    }

    /**
     * 内部遷移要素を追加する
     *
     * @param uTransition
     *            内部遷移要素
     *
     */
    public void addIncoming(UTransition uTransition) {
        SimpleTransition sTransition = new SimpleTransition(entityStore,
                uTransition);
        // Sets this vertex as the transition's target.
        sTransition.setTarget(uStateVertex);
    }

    /**
     * 内部遷移要素を削除する
     *
     * @param uTransition
     *            内部遷移要素
     *
     */
    public void removeIncoming(UTransition uTransition) {
        SimpleTransition sTransition
            = new SimpleTransition(this.entityStore, uTransition);
        // As in removeOutgoing, the transition itself is removed.
        sTransition.remove();
    }

    /**
     * コンテナを設定する
     *
     * @param compositeState
     *            包含する複合状態
     *
     */
    public void setContainer(UCompositeState compositeState) {
        // Only the vertex side is set; the composite state's subvertex list is not changed here.
        EntityStore.recordModifyIfActive(uStateVertex);
        uStateVertex.setContainer(compositeState);
    }

    /**
     * 参照モデルを有効化し、遷移とコンテナへの参照を解除する。
     */
    public void validReferenceModel() {
        // After the base step, the links to all transitions and to the container are dropped
        // directly on the model element, without removing the transitions through
        // SimpleTransition.
        super.validReferenceModel();
        uStateVertex.removeAllIncomings();
        uStateVertex.removeAllOutgoings();
        uStateVertex.setContainer(null);
    }

    /**
     * マージ親を変更する
     *
     * @param mergeModel
     *            マージモデル
     *
     */
    @Override
    public void changeMergeParent(UElement mergeModel) {
        super.changeMergeParent(mergeModel);

        // For a state machine target, the vertex moves under the machine's top state, provided
        // that top is a composite state other than this vertex. For a composite-state target other
        // than this vertex, it moves directly under that state. Any other target leaves the
        // container unchanged.
        if (TypeChecker.isInstanceOf(mergeModel, UStateMachine.class)) {
            UState top = ((UStateMachine) mergeModel).getTop();
            if ((TypeChecker.isInstanceOf(top, UCompositeState.class))
                && (this.uStateVertex != top)) {

                // 現在属しているコンテナから削除
                UCompositeState preContainer
                    = this.uStateVertex.getContainer();
                // The old container is recorded and then loses the vertex, before the vertex joins
                // the new one, so it is listed under only one composite state.
                EntityStore.recordModifyIfActive(preContainer);
                preContainer.removeSubvertex(this.uStateVertex);


                // 新しいコンテナに追加
                UCompositeState newContainer = (UCompositeState) top;
                // Both ends of the new link are written: the container's subvertex list and the
                // vertex's container pointer.
                newContainer.addSubvertex(this.uStateVertex);
                this.uStateVertex.setContainer(newContainer);
            }
        } else if ((TypeChecker.isInstanceOf(mergeModel, UCompositeState.class))
                   && (this.uStateVertex != mergeModel)) {

            // 現在属しているコンテナから削除
            UCompositeState preContainer = this.uStateVertex.getContainer();

            EntityStore.recordModifyIfActive(preContainer);

            preContainer.removeSubvertex(this.uStateVertex);


            // 新しいコンテナに追加
            UCompositeState newContainer = (UCompositeState) mergeModel;
            // Same two-sided link as in the state machine branch.
            newContainer.addSubvertex(this.uStateVertex);
            this.uStateVertex.setContainer(newContainer);
        }
    }

    /**
     * マージ親を変更する
     *
     * @param newModel
     *            マージするモデル
     * @param prefixFlag
     *            自モデル優先
     * @param checkName
     *            名前チェック
     *
     */
    @Override
    public void resetMergeRelation(UElement newModel,
                                   boolean prefixFlag,
                                   boolean checkName) {
        super.resetMergeRelation(newModel, prefixFlag, checkName);

        // Only another state vertex contributes transitions. Each of its incoming and outgoing
        // transitions is taken over unless DrawingUtil finds an equivalent already here, and
        // prefixFlag is passed on to that comparison.
        if (TypeChecker.isInstanceOf(newModel, UStateVertex.class)) {
            UStateVertex newUStateVertex = (UStateVertex) newModel;
            // Copies the other vertex's incoming list to an array, so the loop is not disturbed if
            // retargeting a transition changes that list.
            Object[] newUIncioming
                = newUStateVertex.getIncomings().toArray();

            for (int i = 0; i < newUIncioming.length; i++) {
                UTransition newUTransition
                    = (UTransition) newUIncioming[i];

                //すでに同一のものがなければ追加する
                if (!DrawingUtil.containsEquivalent(
                    uStateVertex.getIncomings(),
                    newUTransition,
                    prefixFlag)) {
                    // Reuses the same transition object, pointing its target at this vertex
                    // instead of copying it.
                    this.addIncoming(newUTransition);
                }
            }

            Object[] newUOutgoing
                = newUStateVertex.getOutgoings().toArray();

            for (int i = 0; i < newUOutgoing.length; i++) {
                UTransition newUTransition
                    = (UTransition) newUOutgoing[i];

                //すでに同一のものがなければ追加する
                if (!DrawingUtil.containsEquivalent(
                    uStateVertex.getOutgoings(),
                    newUTransition,
                    prefixFlag)) {
                    // Likewise points the same transition object's source at this vertex.
                    this.addOutgoing(newUTransition);
                }
            }
        }
    }

    /**
     * クラスのモデルの不正や変更に対する整合性チェック
     *
     */
    @Override
    public void validate()  {
        // Runs the link checks and the presentation check, then the base checks. Each check reads
        // the bound vertex, so one must be set.
        validateOutgoing();
        validateIncoming();
        validateContainer();
        validatePresentation();
        super.validate();
        return;
    }

    /**
     * 外部遷移の整合性チェック
     *
     */
    private void validateOutgoing() {

        // Each outgoing transition must be in the store and must name this vertex as its source,
        // compared by identity.
        for (UTransition trans : (List<UTransition>) uStateVertex.getOutgoings()) {
            if (!entityStore.contains(trans)) {
                entityStoreErrorMsg(trans, "outgoing");
            }

            UStateVertex vertex = trans.getSource();

            if (uStateVertex != vertex) {
                inverseErrorMsg(trans, "outgoing");
            }
        }

    }

    /**
     * 内部遷移の整合性チェック
     *
     */
    private void validateIncoming() {
        // Each incoming transition must be in the store and must name this vertex as its target.
        for (UTransition trans : (List<UTransition>) uStateVertex.getIncomings()) {
            if (!entityStore.contains(trans)) {
                entityStoreErrorMsg(trans, "incoming");
            }

            UStateVertex vertex = trans.getTarget();

            if (uStateVertex != vertex) {
                inverseErrorMsg(trans, "incoming");
            }
        }
    }

    /**
     * コンテナの整合性チェック
     *
     */
    private void validateContainer() {
        // The container is optional. When set, it must be in the store and must list this vertex
        // among its subvertexes.
        UCompositeState con = uStateVertex.getContainer();

        if (con != null) {
            if (!entityStore.contains(con)) {
                entityStoreErrorMsg(con, "container");
            }

            List subvertexes = con.getSubvertexes();

            if (!subvertexes.contains(uStateVertex)) {
                inverseErrorMsg(con, "container");
            }
        }
    }

    /**
     * プレゼンテーションのチェック
     *
     */
    private void validatePresentation() {
        // A state needs a presentation only when its getInStatesInv list is empty and it is not
        // the top state of any machine. Any other vertex kind, handled here as a pseudostate,
        // always needs one. A null or empty presentation list counts as missing.
        if (uStateVertex instanceof UState) {
            // 状態

            UState uState = (UState) uStateVertex;
            if (uState.getInStatesInv().isEmpty()
            	&& !getAllTops().contains(uState)) {
                List presentations = uState.getPresentations();
                if ((presentations == null) || (presentations.isEmpty())) {
                    nullErrorMsg(uState, "presentation");
                }
            }
        } else {
            // 擬似状態
            List pseudoPresen = uStateVertex.getPresentations();
            if ((pseudoPresen == null) || (pseudoPresen.isEmpty())) {
                nullErrorMsg(uStateVertex, "presentation");
            }
        }
    }
    
    private List getAllTops() {
    	// Collects the top states by traversing from the store's entity root, and does so again on
    	// every call.
    	return ModelTraversal.collectTopStates(entityStore.getEntityRoot());
    }
}
