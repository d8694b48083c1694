package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.util.List;

/**
 * An instance of a component: the instances that reside in it and the node instance it resides
 * on.
 */
public interface UComponentInstance extends UInstance {
    List getAllResidents();
    void addResident(UInstance resident);
    void removeResident(UInstance resident);
    void removeAllResidents();
    UNodeInstance getNodeInstance();
    void setNodeInstance(UNodeInstance nodeInstance);
}
