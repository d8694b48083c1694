package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

/**
 * Activity diagram; its state machine is an activity graph.
 */
public interface UActivityDiagram extends UStateChartDiagram {

    public abstract UActivityGraph getActivityGraph();

    public abstract void setActivityGraph(UActivityGraph activityGraph);
}
