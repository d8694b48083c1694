/*
 * Stores an action's kind, synchrony, referenced model elements, argument list and back-references
 * to its holder in public fields, each setter assigning and then calling setChanged. storeState
 * packs the state into three Hashtable entries: an int pair, an array of twelve references and the
 * argument list; restoreState unpacks them by position before handing off to the superclass. The
 * argument list is the one part handled together with the element: clone copies it through
 * DrawingUtil, and it joins the element in XMI output and in keep-or-delete decisions.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UActionExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UIterationExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UObjectSetExpression;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Action of a message, a state (entry, exit, do) or a transition (effect). The action type tells
 * its kind: 0 create, 1 call, 2 return, 3 send, 4 terminate, 5 uninterpreted, 6 destroy. The
 * inverse references point back at the element that holds the action.
 */
public class UActionImp extends UModelElementImp implements UAction {
    public static final long serialVersionUID = 2253340689916431870L;

    /**
     * A new action is uninterpreted (type 5) until setActionType or a subclass constructor sets
     * another code, as the create, call and destroy action classes do.
     */
    public int actionType = 5;
    public boolean asynchronous = false;
    public UOperation operation = null;
    public USignal signal = null;
    public UClassifier instantiation = null;
    /**
     * Arguments are kept in insertion order; nothing stops the same argument being added twice.
     */
    public List actualArgument = new ArrayList(0);
    public UIterationExpression recurrence = null;
    public UActionExpression script = null;
    public UObjectSetExpression target = null;
    public UActionSequence actionInv = null;
    public UMessage message = null;
    public UState entryInv = null;
    public UState exitInv = null;
    public UState doActivityInv = null;
    public UTransition effectInv = null;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int type) {
        actionType = type;
        setChanged();
    }

    public boolean isAsynchronous() {
        return asynchronous;
    }

    public void setAsynchronous(boolean asynchronous) {
        this.asynchronous = asynchronous;
        setChanged();
    }

    public UOperation getOperation() {
        return operation;
    }

    public void setOperation(UOperation operation) {
        this.operation = operation;
        setChanged();
    }

    public USignal getSignal() {
        return signal;
    }

    public void setSignal(USignal signal) {
        this.signal = signal;
        setChanged();
    }

    public UClassifier getInstantiation() {
        return instantiation;
    }

    public void setInstantiation(UClassifier instantiation) {
        this.instantiation = instantiation;
        setChanged();
    }

    /**
     * Returns the live list, so changes made through it bypass setChanged.
     */
    public List getActualArguments() {
        return actualArgument;
    }

    public void addActualArgument(UArgument argument) {
        actualArgument.add(argument);
        setChanged();
    }

    public void removeAllActualArguments() {
        actualArgument.clear();
        setChanged();
    }

    public UIterationExpression getRecurrence() {
        return recurrence;
    }

    /**
     * This setter and the three after it are public here but not part of the UAction interface, so
     * callers need this class to use them.
     */
    public void setRecurrence(UIterationExpression recurrence) {
        this.recurrence = recurrence;
        setChanged();
    }

    public UActionExpression getScript() {
        return script;
    }

    public void setScript(UActionExpression script) {
        this.script = script;
        setChanged();
    }

    public UObjectSetExpression getTarget() {
        return target;
    }

    public void setTarget(UObjectSetExpression target) {
        this.target = target;
        setChanged();
    }

    public UActionSequence getActionInv() {
        return actionInv;
    }

    public void setActionInv(UActionSequence sequence) {
        actionInv = sequence;
        setChanged();
    }

    public UMessage getMessage() {
        return message;
    }

    public void setMessage(UMessage message) {
        this.message = message;
        setChanged();
    }

    public UState getEntryInv() {
        return entryInv;
    }

    public void setEntryInv(UState state) {
        entryInv = state;
        setChanged();
    }

    public UState getExitInv() {
        return exitInv;
    }

    public void setExitInv(UState state) {
        exitInv = state;
        setChanged();
    }

    public UState getDoActivityInv() {
        return doActivityInv;
    }

    public void setDoActivityInv(UState state) {
        doActivityInv = state;
        setChanged();
    }

    public UTransition getEffectInv() {
        return effectInv;
    }

    public void setEffectInv(UTransition transition) {
        effectInv = transition;
        setChanged();
    }

    /**
     * The references are stored as one array, so restoring also brings back the ones that were
     * null.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // asynchronous is encoded as 1 or 0; for example an asynchronous send action is stored as
        // {3, 1}.
        h.put("k47", new int[] {actionType, asynchronous ? 1 : 0});
        // The positions here are the contract with restoreState, which reads refs[0] to refs[11];
        // inserting or reordering an entry needs the same change there, otherwise fields receive
        // values of the wrong type and the casts fail.
        h.put("k48", new Object[] {operation, signal, instantiation, recurrence, script, target,
                actionInv, message, entryInv, exitInv, doActivityInv, effectInv});
        h.put("k49", TypeChecker.copyList(actualArgument));
    }

    public void restoreState(Hashtable h) {
        // Each of the three entries is restored only if present, so a partial table changes only
        // the fields it covers.
        if (h.get("k47") != null) {
            int[] flags = (int[]) h.get("k47");
            actionType = flags[0];
            // Any nonzero value counts as asynchronous.
            asynchronous = flags[1] != 0;
        }
        if (h.get("k48") != null) {
            Object[] refs = (Object[]) h.get("k48");
            operation = (UOperation) refs[0];
            signal = (USignal) refs[1];
            instantiation = (UClassifier) refs[2];
            recurrence = (UIterationExpression) refs[3];
            script = (UActionExpression) refs[4];
            target = (UObjectSetExpression) refs[5];
            actionInv = (UActionSequence) refs[6];
            message = (UMessage) refs[7];
            entryInv = (UState) refs[8];
            exitInv = (UState) refs[9];
            doActivityInv = (UState) refs[10];
            effectInv = (UTransition) refs[11];
        }
        if (h.get("k49") != null) {
            actualArgument = TypeChecker.copyList((List) h.get("k49"));
        }
        super.restoreState(h);
    }

    /**
     * The copy gets copies of the arguments, which belong to the action.
     */
    public Object clone() {
        UActionImp copy = (UActionImp) super.clone();
        // Only the argument list is replaced; the operation, signal, holder back-references and
        // other fields are left as super.clone set them on the copy.
        copy.actualArgument = DrawingUtil.cloneObservables(actualArgument);
        return copy;
    }

    /**
     * The arguments go with it into the XMI output.
     */
    public List getXMISubset() {
        List subset = super.getXMISubset();
        // Arguments are appended after whatever the superclass collected.
        subset.addAll(actualArgument);
        return subset;
    }

    /**
     * The arguments are kept or removed together with it.
     */
    public List getSurviveTogetherElements(boolean toDelete, List elements) {
        super.getSurviveTogetherElements(toDelete, elements);
        List parts = new ArrayList();
        parts.addAll(actualArgument);
        // The arguments are handed to the superclass helper together with the toDelete flag, and
        // the same elements list, now filled, is returned.
        addSubElementsIntoSurviveTogetherElements(toDelete, elements, parts);
        return elements;
    }
}
