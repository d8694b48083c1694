/*
 * Wraps a state chart diagram and keeps it tied to the state machine it shows. createDiagram
 * builds the diagram, a state machine for the given concern and a composite top state, and links
 * the diagram and the machine in both directions. The diagram's parent is the machine's context,
 * so setParent, getParent and changeMergeParent all go through the machine. The machine's name is
 * carried as parameter "s16", and remove deletes the machine before the diagram. Most methods
 * dereference stateChartDgm without a check, so a UStateChartDiagram element must be set first.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * StateChartDiagramに対応するオブジェクトである。
 */
public class SimpleStateChartDiagram extends SimpleDiagram {

    //Model
    private UStateChartDiagram stateChartDgm = null;

    /**
     * Constructor for StateMachineDiagram.
     */
    public SimpleStateChartDiagram() {
        super();
    }

    /**
     * Constructor for StateMachineDiagram.
     * @param eStore
     */
    public SimpleStateChartDiagram(EntityStore eStore) {
        super(eStore);
    }

    /**
     * Constructor for StateMachineDiagram.
     * @param eStore
     * @param dgm
     */
    public SimpleStateChartDiagram(EntityStore eStore, UDiagram dgm) {
        super(eStore, dgm);
        setElement(dgm);
    }

    public void setElement(UElement element) {
        if(TypeChecker.isInstance(element, stateChartDiagramClass == null ? stateChartDiagramClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram") : stateChartDiagramClass)){
            stateChartDgm = (UStateChartDiagram) element;
        }
        super.setElement(element);
    }

    /**
     * SubmachineInvのすべての要素に対して、通知する。
     */
    public void notifyObserverModels() {
        // Every element listed in the machine's getSubmahinceInvs is notified; unlike SimpleState,
        // there is no call to the superclass here.
        List li = stateChartDgm.getStateMachine().getSubmahinceInvs();
        for(int i = 0; i < li.size(); i ++) {
            notify((UModelElement)li.get(i));
        }
    }

    /**
     * StateMachineのtopを返す。
     * @return
     */
    public UState getTop() {
        // Throws if the diagram has no state machine.
        return stateChartDgm.getStateMachine().getTop();
    }

    /**
     * Module::Parameters::Parameterを保持する。
     */
    public void setParameters(Map params) {
        // The superclass parameters are applied first. The machine is renamed only when both the
        // name and the machine are present, and the record is made on the diagram rather than on
        // the machine.
        super.setParameters(params);

        String name = (String) params.get("s16");
        UStateMachine sm = stateChartDgm.getStateMachine();

        if (name != null && sm != null) {
            EntityStore.recordModifyIfActive(stateChartDgm);
            SimpleUmlUtil.getSimpleUml(sm).setName(name);
        }
    }

    /**
     * Module::Parameters::Parameterを返す。
     * @return Map
     */
    public Map getParameters() {
        Map params = super.getParameters();

        if (stateChartDgm != null) {
            UStateMachine sm = stateChartDgm.getStateMachine();
            if (sm == null) {
                // A diagram with no state machine reports an empty name.
                params.put("s16", "");
            } else {
                params.put("s16", sm.getNameString());
            }
        }
        return params;
    }

    /**
     * Diagramの作成を行う。
     * @return
     */
    public UDiagram createDiagram(UModelElement concern) {
        // モデル要素の作成
        UStateChartDiagram dgm = new UStateChartDiagramImp();
        // The diagram is stored and bound to this wrapper before the machine is created, so the
        // later links refer to a stored entity.
        entityStore.addEntity(dgm);
        setElement(dgm);

        //StateMachineの作成、依存の設定
        SimpleStateMachine sStateMachine = new SimpleStateMachine(entityStore);
        UStateMachine machine = sStateMachine.createStateMachine(concern);
        // The machine is linked to the diagram here, and the diagram is linked back to the machine
        // once the top state exists.
        machine.setDiagram(dgm);

        // CompositeStateを作成し、topに設定する。
        SimpleCompositeState sTopState = new SimpleCompositeState(entityStore);
        // The top state is a new composite state created with a null argument.
        sStateMachine.setTop(sTopState.createCompositeState(null));

        //ダイアグラム <-> StateMachineの依存設定
        dgm.setStateMachine(machine);
        return dgm;
    }

    /**
     * @param parent
     */
    public void setParent(UModelElement parent) {
        // Comments are re-parented first; the diagram's parent itself is stored as the machine's
        // context.
        changeCommentParent(parent);
        EntityStore.recordModifyIfActive(stateChartDgm);
        new SimpleStateMachine(entityStore, stateChartDgm.getStateMachine()).setContext(parent);
    }

    /**
     * @return IModelElement
     */
    public UModelElement getParent(){
        // Without a state machine, the diagram has no parent.
        if (stateChartDgm.getStateMachine() == null) {return null;}
        else {return stateChartDgm.getStateMachine().getContext();}
    }

    /**
     * ダイアグラムとStateMachineを削除する。
     */
    public void remove() {
        // Points SimpleUmlUtil at this store so that the machine's wrapper is looked up there.
        SimpleUmlUtil.setEntityStore(entityStore);

        // StateMachineの削除
        UStateMachine machine = stateChartDgm.getStateMachine();
        // The machine is recorded and removed through its wrapper, when one exists, before
        // super.remove removes the diagram.
        EntityStore.recordModifyIfActive(machine);
        SimpleUml simpleMachine = SimpleUmlUtil.getSimpleUml(machine);
        if (simpleMachine != null) {
            simpleMachine.remove();
        }

        // ダイアグラムの削除
        EntityStore.recordModifyIfActive(stateChartDgm);
        super.remove();
    }


    private static Class modelElementClass;

    public void changeMergeParent(UElement newParent) {
        // A null or UModelElement parent becomes the machine's context; any other parent type is
        // ignored, and the superclass is not called.
        if (newParent == null
                || TypeChecker.isInstance(newParent, modelElementClass == null ? modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement") : modelElementClass)) {
            ((SimpleStateMachine) SimpleUmlUtil.getSimpleUml(stateChartDgm.getStateMachine())).setContext((UModelElement) newParent);
        }
    }

    public void validate() {
        validateStateMachine();
        super.validate();
    }

    private void validateStateMachine() {
        UStateMachine sm = stateChartDgm.getStateMachine();

        if(sm == null) {
            // A missing machine is printed to standard output instead of going through
            // entityStoreErrorMsg.
            System.out.println("ERROR: stateMachine is null.");
        } else {
            if(!entityStore.contains(sm)) {
                entityStoreErrorMsg(sm, "stateMachine");
            }

            UDiagram inv = sm.getDiagram();
            // The machine's diagram must be this diagram for the two-way link to hold.
            if(stateChartDgm != inv) {
                inverseErrorMsg(sm, "stateMachine");
            }
        }
    }
    private static Class stateChartDiagramClass;

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, so the type check in setElement and
     * changeMergeParent needs no checked handling.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException  e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
