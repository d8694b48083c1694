/*
 * Keeps no state of its own: the activity graph is stored as the inherited state machine. Reading
 * it back casts that machine to UActivityGraph, and a null machine reads back as null.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;

/**
 * Activity diagram. Its activity graph is its state machine.
 */
public class UActivityDiagramImp extends UStateChartDiagramImp implements UActivityDiagram {

    public static final long serialVersionUID = 7212395684107652741L;

    public UActivityGraph getActivityGraph() {
        return (UActivityGraph) getStateMachine();
    }

    public void setActivityGraph(UActivityGraph activityGraph) {
        setStateMachine(activityGraph);
    }
}
