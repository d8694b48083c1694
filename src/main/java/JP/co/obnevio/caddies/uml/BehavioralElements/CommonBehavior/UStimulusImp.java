/*
 * Stores a stimulus as four single references and an argument list, each setter followed by
 * setChanged. storeState writes the superclass entries and then five keys, marking null references
 * with Boolean.FALSE; restoreState reads its keys before handing the table to the superclass, and
 * clone gives the copy its own argument list.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Stimulus holding its sender and receiver instances, the link it travels over, the action that
 * dispatches it and its argument instances.
 */
public class UStimulusImp extends UModelElementImp implements UStimulus {
    public static final long serialVersionUID = 1520471046611394213L;

    public UInstance sender = null;
    public UInstance receiver = null;
    public ULink communicationLink = null;
    public UAction dispatchAction = null;
    /**
     * getArguments returns this list itself, and addArgument is the only method here that grows it
     * with a setChanged call; it accepts null and duplicates.
     */
    public List argument = new ArrayList(0);

    public UInstance getSender() {
        return sender;
    }

    public void setSender(UInstance sender) {
        this.sender = sender;
        setChanged();
    }

    public UInstance getReceiver() {
        return receiver;
    }

    public void setReceiver(UInstance receiver) {
        this.receiver = receiver;
        setChanged();
    }

    public ULink getCommunicationLink() {
        return communicationLink;
    }

    public void setCommunicationLink(ULink link) {
        communicationLink = link;
        setChanged();
    }

    public UAction getDispathcAction() {
        return dispatchAction;
    }

    public void setDispatchAction(UAction action) {
        dispatchAction = action;
        setChanged();
    }

    public List getArguments() {
        return argument;
    }

    public void addArgument(UInstance instance) {
        argument.add(instance);
        setChanged();
    }

    /**
     * A null reference is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k40", sender != null ? (Object) sender : Boolean.FALSE);
        h.put("k41", receiver != null ? (Object) receiver : Boolean.FALSE);
        h.put("k42", communicationLink != null ? (Object) communicationLink : Boolean.FALSE);
        h.put("k43", dispatchAction != null ? (Object) dispatchAction : Boolean.FALSE);
        h.put("k44", TypeChecker.copyList(argument));
    }

    public void restoreState(Hashtable h) {
        // Each key works the same way: absent keeps the field, the Boolean.FALSE marker becomes
        // null through the failed instanceof test, and any other object of the right type is
        // assigned. For example, a stimulus saved with no receiver restores receiver as null.
        if (h.get("k40") != null) {
            Object o = h.get("k40");
            sender = o instanceof UInstance ? (UInstance) o : null;
        }
        if (h.get("k41") != null) {
            Object o = h.get("k41");
            receiver = o instanceof UInstance ? (UInstance) o : null;
        }
        if (h.get("k42") != null) {
            Object o = h.get("k42");
            communicationLink = o instanceof ULink ? (ULink) o : null;
        }
        if (h.get("k43") != null) {
            Object o = h.get("k43");
            dispatchAction = o instanceof UAction ? (UAction) o : null;
        }
        if (h.get("k44") != null) {
            // The value must be a List, as storeState puts under k44; otherwise a
            // ClassCastException is thrown.
            argument = TypeChecker.copyList((List) h.get("k44"));
        }
        super.restoreState(h);
    }

    /**
     * The copy has an argument list of its own.
     */
    public Object clone() {
        UStimulusImp copy = (UStimulusImp) super.clone();
        // The new list holds the same instance objects, so the instances are shared while the
        // lists are not.
        copy.argument = new ArrayList(argument);
        return copy;
    }
}
