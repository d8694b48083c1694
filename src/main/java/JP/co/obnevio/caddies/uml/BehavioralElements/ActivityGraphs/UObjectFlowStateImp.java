/*
 * Holds an object flow state's synch flag, parameters and type, and each setter calls setChanged.
 * storeState writes them under "s66", "p67" and "t68", with "i68" recording whether a type exists.
 * restoreState reads them back before the superclass does. clone gives the copy its own type and
 * parameter list, while attributesEqual and copyAttributes cover only the synch flag.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * Object flow state. Its type, a classifier in state made for it, and its parameters go with it;
 * the type's list of typed elements is kept by the callers.
 */
public class UObjectFlowStateImp extends USimpleStateImp implements UObjectFlowState {

    public static final long serialVersionUID = 6611409734092388245L;

    public boolean synch = false;
    public List parameter = new ArrayList(0);
    public UClassifier type = null;

    public boolean isSynch() {
        return synch;
    }

    public void setSynch(boolean synch) {
        this.synch = synch;
        setChanged();
    }

    public List getParameters() {
        return parameter;
    }

    public void addParameter(UParameter p) {
        parameter.add(p);
        setChanged();
    }

    public void removeParameter(UParameter p) {
        parameter.remove(p);
        setChanged();
    }

    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("s66", Boolean.valueOf(synch));
        h.put("p67", TypeChecker.copyList(parameter));
        if (type != null) {
            h.put("t68", type);
        }
        h.put("i68", Boolean.valueOf(type != null));
    }

    public void restoreState(Hashtable h) {
        if (h.get("s66") != null) {
            // For example, a stored Boolean.TRUE under "s66" sets synch to true. A missing key
            // keeps the current flag, and a missing "p67" keeps the current parameters.
            synch = ((Boolean) h.get("s66")).booleanValue();
        }
        List tmp = (List) h.get("p67");
        if (tmp != null) {
            parameter = TypeChecker.copyList(tmp);
        }
        if (h.get("t68") != null) {
            // An absent "t68" leaves the type unchanged, but a false "i68" clears it, so a state
            // stored without a type restores without one.
            type = (UClassifier) h.get("t68");
        }
        if (Boolean.FALSE.equals(h.get("i68"))) {
            type = null;
        }
        super.restoreState(h);
    }

    /**
     * The copy gets a copy of the type and of each parameter, which the paste links to it.
     */
    public Object clone() {
        UObjectFlowStateImp copy = (UObjectFlowStateImp) super.clone();
        // A null type stays null in the copy. Otherwise the copy holds type.clone() instead of the
        // original's type object.
        if (type != null) {
            copy.type = (UClassifier) type.clone();
        }
        // Parameters are cloned one by one into a new list of the same size and order, so adding
        // to or removing from one list does not change the other.
        copy.parameter = new ArrayList(parameter.size());
        for (int i = 0; i < parameter.size(); i++) {
            copy.parameter.add(((UParameter) parameter.get(i)).clone());
        }
        return copy;
    }

    public List getXMIReferenceElements() {
        List r = super.getXMIReferenceElements();
        r.add(type);
        return r;
    }

    public List getXMISubset() {
        List r = super.getXMISubset();
        r.addAll(parameter);
        // The type is listed after the parameters as a subelement here, and it is left out when
        // null.
        if (type != null) {
            r.add(type);
        }
        return r;
    }

    public boolean attributesEqual(UElement element) {
        // Parameters and type are not compared, so beyond the superclass check, two object flow
        // states can differ here only in synch.
        return super.attributesEqual(element) && synch == ((UObjectFlowState) element).isSynch();
    }

    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        synch = ((UObjectFlowState) element).isSynch();
    }

    public String getSearchableTypeString() {
        return "ObjectFlowState";
    }
}
