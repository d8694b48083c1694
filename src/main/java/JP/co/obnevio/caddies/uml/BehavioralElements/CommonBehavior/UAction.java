/*
 * Declares the accessors of an action: its kind and synchrony, the operation, signal or classifier
 * it concerns, its actual arguments, its recurrence, script and target expressions, and the
 * element that holds it, which may be a message, a state as entry, exit or do activity, a
 * transition as effect, or an action sequence.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UActionExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UIterationExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UObjectSetExpression;

import java.util.List;

/**
 * An action of a message, a state or a transition. Its kind is held as an action type: 0 create,
 * 1 call, 2 return, 3 send, 4 terminate, 5 uninterpreted, 6 destroy.
 */
public interface UAction extends UModelElement {
    int getActionType();
    void setActionType(int type);
    boolean isAsynchronous();
    void setAsynchronous(boolean asynchronous);
    UOperation getOperation();
    void setOperation(UOperation operation);
    USignal getSignal();
    void setSignal(USignal signal);
    UClassifier getInstantiation();
    void setInstantiation(UClassifier instantiation);
    List getActualArguments();
    /**
     * Arguments can only be added one at a time or cleared all together; this interface has no
     * single-argument removal.
     */
    void addActualArgument(UArgument argument);
    void removeAllActualArguments();
    /**
     * Recurrence, script, target and the owning action sequence are read-only in this interface;
     * UActionImp supplies setters for them outside it.
     */
    UIterationExpression getRecurrence();
    UActionExpression getScript();
    UObjectSetExpression getTarget();
    UActionSequence getActionInv();
    UMessage getMessage();
    void setMessage(UMessage message);
    UState getEntryInv();
    void setEntryInv(UState state);
    UState getExitInv();
    void setExitInv(UState state);
    UState getDoActivityInv();
    void setDoActivityInv(UState state);
    UTransition getEffectInv();
    void setEffectInv(UTransition transition);
}
