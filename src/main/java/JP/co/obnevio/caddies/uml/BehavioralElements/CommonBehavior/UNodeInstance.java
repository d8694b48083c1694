package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.util.List;

/**
 * An instance of a node: the component instances that reside on it.
 */
public interface UNodeInstance extends UInstance {
    List getAllResidents();
    void addResident(UComponentInstance resident);
    void removeResident(UComponentInstance resident);
    void removeAllResidents();
}
