/*
 * Adds a dynamic flag, dynamic arguments and a dynamic multiplicity to a submachine state, with
 * setters that call setChanged. storeState and restoreState carry the three fields through a
 * Hashtable. attributesEqual compares them after the superclass check, and copyAttributes takes
 * them from another subactivity state.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.Hashtable;

import unnamed.DrawingUtil;

/**
 * Subactivity state; its submachine is an activity graph.
 */
public class USubactivityStateImp extends USubmachineStateImp implements USubactivityState {

    public static final long serialVersionUID = 2818064716650315247L;

    /**
     * Always written to the state table as a Boolean, so unlike the other two fields it needs no
     * presence flag.
     */
    public boolean dynamicStatus = false;
    public UArgListsExpression dynamicArguments = null;
    public UMultiplicity dynamicMultiplicity = null;

    public boolean getDynamicStatus() {
        return dynamicStatus;
    }

    public void setDynamicStatus(boolean dynamic) {
        this.dynamicStatus = dynamic;
        setChanged();
    }

    public UArgListsExpression getDynamicArguments() {
        return dynamicArguments;
    }

    public void setDynamicArguments(UArgListsExpression arguments) {
        this.dynamicArguments = arguments;
        setChanged();
    }

    public UMultiplicity getDynamicMultiplicity() {
        return dynamicMultiplicity;
    }

    public void setDynamicMultiplicity(UMultiplicity multiplicity) {
        this.dynamicMultiplicity = multiplicity;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("d63", Boolean.valueOf(dynamicStatus));
        // Arguments and multiplicity are written only when set, each with a flag key (i64, i65)
        // saying whether it was, so a null value survives a store and restore.
        if (dynamicArguments != null) {
            h.put("d64", dynamicArguments);
        }
        h.put("i64", Boolean.valueOf(dynamicArguments != null));
        if (dynamicMultiplicity != null) {
            h.put("d65", dynamicMultiplicity);
        }
        h.put("i65", Boolean.valueOf(dynamicMultiplicity != null));
    }

    public void restoreState(Hashtable h) {
        // Each field is touched only when its key is present; a missing d63 keeps the current
        // flag.
        if (h.get("d63") != null) {
            dynamicStatus = ((Boolean) h.get("d63")).booleanValue();
        }
        if (h.get("d64") != null) {
            dynamicArguments = (UArgListsExpression) h.get("d64");
        }
        // A FALSE flag overrides d64; for example, storing with null arguments puts i64 = FALSE
        // and no d64, so restore sets the arguments to null.
        if (Boolean.FALSE.equals(h.get("i64"))) {
            dynamicArguments = null;
        }
        if (h.get("d65") != null) {
            dynamicMultiplicity = (UMultiplicity) h.get("d65");
        }
        if (Boolean.FALSE.equals(h.get("i65"))) {
            dynamicMultiplicity = null;
        }
        super.restoreState(h);
    }

    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        // Reached only once the superclass reports equal attributes; the cast assumes the element
        // is a subactivity state.
        USubactivityState other = (USubactivityState) element;
        // Arguments and multiplicity go through DrawingUtil.equalsNullSafe rather than equals,
        // since either side may be null.
        return dynamicStatus == other.getDynamicStatus()
            && DrawingUtil.equalsNullSafe(dynamicArguments, other.getDynamicArguments())
            && DrawingUtil.equalsNullSafe(dynamicMultiplicity, other.getDynamicMultiplicity());
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        USubactivityState other = (USubactivityState) element;
        // Takes the other element's getter results directly, after the superclass has copied its
        // own attributes.
        dynamicStatus = other.getDynamicStatus();
        dynamicArguments = other.getDynamicArguments();
        dynamicMultiplicity = other.getDynamicMultiplicity();
    }
}
