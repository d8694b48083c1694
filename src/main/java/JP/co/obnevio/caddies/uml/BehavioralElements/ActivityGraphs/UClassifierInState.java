package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
 * Classifier restricted to some of its states, used as the type of an object flow state.
 */
public interface UClassifierInState extends UClassifier {

    public abstract UClassifier getType();

    public abstract void setType(UClassifier type);

    /**
     * @return the live list of states
     */
    public abstract List getInStates();

    public abstract void addInState(UState state);

    public abstract void removeInState(UState state);

    public abstract void removeAllInStates();
}
