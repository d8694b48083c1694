package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;

import java.util.List;

/**
 * State of an object flowing through an activity graph; its type is a classifier in state.
 */
public interface UObjectFlowState extends USimpleState {

    public abstract boolean isSynch();

    public abstract void setSynch(boolean synch);

    /**
     * @return the live list of parameters
     */
    public abstract List getParameters();

    public abstract void addParameter(UParameter parameter);

    public abstract void removeParameter(UParameter parameter);

    public abstract UClassifier getType();

    public abstract void setType(UClassifier type);
}
