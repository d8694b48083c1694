package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;

import java.util.List;

/**
 * State machine of an activity diagram, divided into partitions (swimlanes).
 */
public interface UActivityGraph extends UStateMachine {

    /**
     * @return the live list of partitions
     */
    public abstract List getPartitions();

    public abstract void addPartition(UPartition partition);

    public abstract void removePartition(UPartition partition);

    public abstract void removeAllPartitions();
}
