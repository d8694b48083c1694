/*
 * Diagram type that adds a single state machine reference, read and written through a getter and
 * setter pair.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Statechart diagram, showing one state machine.
 */
public interface UStateChartDiagram extends UDiagram {

    public abstract UStateMachine getStateMachine();

    public abstract void setStateMachine(UStateMachine stateMachine);
}
