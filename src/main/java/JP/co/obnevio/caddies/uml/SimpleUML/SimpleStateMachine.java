/*
 * Wraps a UStateMachine so that edits go through one object that keeps both ends of each link in
 * step. Setting a context detaches the machine from the old context's behaviors before adding it
 * to the new one. Removal tears down the context, top state, transitions, diagram and
 * submachine-state references in turn, and only then runs the base removal. Creation registers a
 * fresh UStateMachineImp with the entity store, binds it through setElement and then attaches the
 * context; binding must come first because setContext reads the bound field. Most mutators call
 * EntityStore.recordModifyIfActive on an element before changing it, and validate checks each link
 * for store membership and for its inverse pointer through the base class's error helpers.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * ステートマシンのsimpleUmlクラス</p>
 *
 */
public class SimpleStateMachine extends SimpleModelElement {
    /**
     * Set only by setElement when the element is a UStateMachine, and cleared at the end of
     * remove. Apart from the parameter methods and remove, every method dereferences it without a
     * null check, so an element must be bound first.
     */
    private UStateMachine uStateMachine = null;

    /**
     * コンストラクタ
     */
    public SimpleStateMachine() {
    }

    /**
     * コンストラクタ
     *
     * @param entityStore
     *            EntityStore
     *
     */
    public SimpleStateMachine(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタ
     *
     * @param entityStore
     *            EntityStore
     * @param uStateMachine
     *            ステートマシン
     *
     */
    public SimpleStateMachine(EntityStore entityStore,
            UStateMachine uStateMachine) {
        super(entityStore);
        // Goes through the overriding setElement so that both the typed field and the base element
        // are set.
        setElement(uStateMachine);
        return;
    }

    /**
     * ステートマシンを設定
     *
     * @param element
     *            UModelElement
     *
     */
    @Override
    public void setElement(UElement element) {
        // Another element type still reaches the base class but leaves this field unchanged, so
        // the field can keep pointing at an earlier machine.
        if (TypeChecker.isInstanceOf(element, UStateMachine.class)) {
            uStateMachine = (UStateMachine) element;
        }
        super.setElement(element);
    }

    /**
     * ステートマシンを生成する
     *
     * @param context
     *            コンテキスト
     * @return ステートマシン
     *
     */
    public UStateMachine createStateMachine(UModelElement context) {
        // Builds a new machine, registers it with the store, binds it and then attaches the
        // context. A null context leaves the new machine without one, because setContext skips
        // both of its branches.
        UStateMachine uStateMachine = new UStateMachineImp();
        entityStore.addEntity(uStateMachine);
        setElement(uStateMachine);
        setContext(context);

        return uStateMachine;
    }

    /**
     * ステートマシンを生成する
     *
     * @param context
     *            コンテキスト
     * @param name
     *            名前
     * @return ステートマシン
     *
     */
    public UStateMachine createStateMachine(UModelElement context,
            String name) {
        // Delegates creation first, so the base setName names the newly bound machine.
        UStateMachine uStateMachine = this.createStateMachine(context);
        this.setName(name);
        return uStateMachine;
    }

    /**
     * コンテキストを設定する
     *
     * @param uModelElement
     *            ModelElement
     */
    public void setContext(UModelElement uModelElement) {
        // The machine is unhooked from its current context's behavior list first, so it is never
        // listed under two contexts. A null argument performs only this detach step.
        if (uStateMachine.getContext() != null) {
            UModelElement oldContext = uStateMachine.getContext();
            EntityStore.recordModifyIfActive(oldContext);
            oldContext.removeBehavior(uStateMachine);
        }
        if (uModelElement != null) {
            // Both ends of the new link are written: the machine's context pointer and the
            // context's behavior list.
            EntityStore.recordModifyIfActive(uStateMachine);
            uStateMachine.setContext(uModelElement);
            EntityStore.recordModifyIfActive(uModelElement);
            uModelElement.addBehavior(uStateMachine);
        }
    }

    /**
     * ステートマシンにトップレベルの状態を設定
     *
     * @param top
     *            トップレベルの状態
     *
     */
    public void setTop(UState top) {
        // Only the machine's top reference changes; a null top is passed straight through.
        EntityStore.recordModifyIfActive(uStateMachine);
        uStateMachine.setTop(top);
    }

    /**
     * トップレベルの状態を返す
     *
     * @return トップレベルの状態
     *
     */
    public UState getTop() {
        return uStateMachine.getTop();
    }

    /**
     * ステートマシンを削除
     *
     * @param submahinceInv
     *            削除する状態ステートマシン
     *
     */
    public void removeSubmahinceInv(USubmachineState submahinceInv) {
        EntityStore.recordModifyIfActive(uStateMachine);
        // Only the machine's side of the submachine link is changed here; the submachine state's
        // own reference is left as it is.
        uStateMachine.removeSubmahinceInv(submahinceInv);
    }

    /**
     * 遷移を追加する
     *
     * @param transition
     *            遷移
     */
    public void addTransition(UTransition transition) {
        EntityStore.recordModifyIfActive(uStateMachine);
        uStateMachine.addTransition(transition);
    }

    /**
     * 親にnotifyする
     */
    public void notifyObserverModels() {
        // Calls the base notify once for each submachine state that refers to this machine, in
        // list order; an empty list notifies nothing.
        List list = uStateMachine.getSubmahinceInvs();
        for (int i = 0; i < list.size(); i++) {
            super.notify((UModelElement) list.get(i));
        }
        return;
    }

    /**
     * 遷移を削除
     *
     * @param transition
     *            遷移
     */
    public void removeTransition(UTransition transition) {
        // Detaches the transition from the machine, then removes the transition itself through a
        // fresh SimpleTransition wrapper.
        EntityStore.recordModifyIfActive(uStateMachine);
        uStateMachine.removeTransition(transition);
        new SimpleTransition(entityStore, transition).remove();
    }

    /**
     * 全ての遷移を削除
     *
     */
    public void removeAllTransitions() {
        // Each transition is removed through one reused SimpleTransition wrapper that is rebound
        // for every element. Only after that loop is the machine's transition list cleared in a
        // single call.
        List list = uStateMachine.getTransitions();
        UTransition dbAssociationEnd = null;
        SimpleTransition simpleTransition = new SimpleTransition(entityStore);
        for (int i = 0; i < list.size(); i++) {
            dbAssociationEnd = (UTransition) list.get(i);
            simpleTransition.setElement(dbAssociationEnd);
            simpleTransition.remove();
        }
        EntityStore.recordModifyIfActive(uStateMachine);
        uStateMachine.removeAllTransitions();
        return;
    }

    /**
     * ステートマシンを削除する
     *
     *
     */
    @Override
    public void remove() {
        // Returns at once when no machine is bound, so a second call after a completed remove does
        // nothing, not even the base removal.
        if (uStateMachine == null) {
            return;
        }
        // The store is handed to SimpleUmlUtil before the cascade, which looks up wrappers for the
        // top state, the transitions and the diagram.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uStateMachine);
        // Order matters here: each helper reads this.uStateMachine, so the field is nulled only
        // after all of them have run, and super.remove runs last.
        this.removeContext();
        this.removeTop();
        this.removeTransitions();
        this.removeDiagram();
        this.removeSubmachieState();
        this.uStateMachine = null;

        super.remove();

    }

    /**
     * Clears the submachine pointer on each submachine state that refers to this machine, leaving
     * those states in place but unlinked.
     */
    private void removeSubmachieState() {
        List submachineStates = this.uStateMachine.getSubmahinceInvs();
        for (int i = 0; i < submachineStates.size(); i++) {
            USubmachineState submachineState
            = (USubmachineState) submachineStates.get(i);
            EntityStore.recordModifyIfActive(submachineState);
            submachineState.setSubmachine(null);
        }
    }

    private void removeContext() {
        UModelElement context = this.uStateMachine.getContext();
        if (context != null) {
            // Unlike setContext, this clears the machine's own context field as well as the
            // context's behavior list.
            this.uStateMachine.setContext(null);
            EntityStore.recordModifyIfActive(context);
            context.removeBehavior(this.uStateMachine);
        }
    }

    private void removeDiagram() {
        // Both ends of the diagram link are cleared before the diagram's own wrapper, if one is
        // found, is removed.
        UStateChartDiagram uStateChartDiagram
            = (UStateChartDiagram) this.uStateMachine.getDiagram();
        if (uStateChartDiagram != null) {
            EntityStore.recordModifyIfActive(uStateChartDiagram);
            uStateChartDiagram.setStateMachine(null);
            this.uStateMachine.setDiagram(null);
            SimpleUml simpleUml
                = SimpleUmlUtil.getSimpleUml(uStateChartDiagram);
            if (simpleUml != null) {
                simpleUml.remove();
            }
        }
    }

    private void removeTransitions() {
        // Copies the transitions to an array first, so the loop is not disturbed if removing a
        // transition changes the live list.
        Object[] obj = this.uStateMachine.getTransitions().toArray();
        for (int i = 0; i < obj.length; i++) {
            SimpleUml st
                = SimpleUmlUtil.getSimpleUml((UTransition) obj[i]);
            if (st != null) {
                st.remove();
            }
        }
    }

    private void removeTop() {
        UState top = this.uStateMachine.getTop();
        if (top != null) {
            // The top state is removed through its wrapper; if no wrapper is found, the state is
            // left alone.
            SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(top);
            if (simpleUml != null) {
                simpleUml.remove();
            }
        }
    }

    /**
     * パラメータを設定する
     *
     * @param params
     *            パラメータ
     *
     */
    @Override
    public void setParameters(Map params) {
        // The name is read under key "s16". When a machine is bound, an empty name returns before
        // the base class sees any parameter; with no machine bound, the base call always runs.
        String name = (String) params.get("s16");

        if (uStateMachine != null) {
            if (name.equals("")) {
                return;
            }

            // The name is applied through the wrapper looked up for the machine, not through this
            // object.
            SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(uStateMachine);
            simpleUml.setName(name);

        }

        super.setParameters(params);
    }

    /**
     * パラメータを返す
     *
     * @return パラメータを返す
     *
     */
    @Override
    public Map getParameters() {

        // Puts the machine's name string under key "s9" on top of the base parameters, or an empty
        // string when no machine is bound.
        Map params = super.getParameters();

        if (uStateMachine == null) {
            params.put("s9", "");
        } else {
            params.put("s9", uStateMachine.getNameString());
        }

        return params;
    }

    /**
     * クラスのモデルの不正や変更に対する整合性チェック
     *
     */
    public void validate() {
        // Runs the link checks in a fixed order and then the base checks. Each check reads the
        // bound machine, so one must be set.
        this.validateContext();
        this.validateTop();
        this.validateTransition();
        this.validateSubmachineInv();
        this.validateDiagram();
        super.validate();
        return;
    }

    /**
     * コンテキストの整合性チェック
     *
     */
    private void validateContext() {
        // A missing context is reported as a null error. A context that is present must be in the
        // store and must list this machine among its behaviors.
        UModelElement context = uStateMachine.getContext();

        if (context == null) {
            super.nullErrorMsg(uStateMachine, "context");
        } else {
            if (!entityStore.contains(context)) {
                super.entityStoreErrorMsg(context, "context");
            }

            if (!context.getBehavior().contains(uStateMachine)) {
                super.inverseErrorMsg(context, "context");
            }
        }
    }

    /**
     * トップレベルの整合性チェック
     *
     */
    private void validateTop() {
        // Top is optional: only a non-null top is checked, and only for store membership, not for
        // any back link.
        UState top = uStateMachine.getTop();

        if (top != null) {
            if (!entityStore.contains(top)) {
                super.entityStoreErrorMsg(top, "top");
            }
        }
    }

    /**
     * 遷移の整合性チェック
     *
     */
    private void validateTransition() {
        // Each transition must be in the store, and its getTransitionsInv must return this exact
        // machine, compared by identity.
        for (UTransition trans : (List<UTransition>) uStateMachine.getTransitions()) {
            if (!entityStore.contains(trans)) {
                super.entityStoreErrorMsg(trans, "transition");
            }

            UStateMachine stateMachine = trans.getTransitionsInv();

            if (uStateMachine != stateMachine) {
                super.inverseErrorMsg(trans, "transition");
            }
        }
    }

    /**
     * サブマシーン状態の整合性チェック
     *
     */
    private void validateSubmachineInv() {
        // Each submachine state must be in the store and must point back to this machine through
        // getSubmachine.
        for (USubmachineState submachineState
                : (List<USubmachineState>) uStateMachine.getSubmahinceInvs()) {
            if (!entityStore.contains(submachineState)) {
                super.entityStoreErrorMsg(submachineState,
                                          "submachineInv");
            }

            UStateMachine stateMachine = submachineState.getSubmachine();

            if (uStateMachine != stateMachine) {
                super.inverseErrorMsg(submachineState,
                                      "submachineInv");
            }
        }
    }

    /**
     * ステートチャート図の整合性チェック
     *
     */
    private void validateDiagram() {
        // A diagram is required. A diagram that is not a UStateChartDiagram is reported by
        // printing to standard output instead of through the error helpers, and its back link is
        // not checked.
        UDiagram diagram = uStateMachine.getDiagram();

        if (diagram == null) {
            super.nullErrorMsg(uStateMachine, "diagram");
        } else {
            if (!entityStore.contains(diagram)) {
                super.entityStoreErrorMsg(diagram, "diagram");
            }

            if (diagram instanceof UStateChartDiagram) {
                UStateChartDiagram sd = (UStateChartDiagram) diagram;
                UStateMachine stateMachine = sd.getStateMachine();

                if (uStateMachine != stateMachine) {
                    super.inverseErrorMsg(diagram, "diagram");
                }
            } else {
                System.out.println(
                        "ERROR : The diagram is not UStateChartDiagram");
            }
        }
    }
}
