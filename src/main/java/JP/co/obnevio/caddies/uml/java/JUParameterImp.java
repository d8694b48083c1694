/*
 * Java-specific parameter that adds a multiplicity to the base parameter. The multiplicity is kept
 * in step with the base class's state snapshot, comparison and copy operations. It also decorates
 * the type name shown for the parameter with array brackets.
 */
package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;

public class JUParameterImp extends UParameterImp implements JUParameter {
    
    public static final long serialVersionUID = -6548250354090213753L;
    
    public UMultiplicity multiplicity;
    
    public JUParameterImp() {
	multiplicity = new UMultiplicity();
    }

    public UMultiplicity getMultiplicity() {
	return multiplicity;
    }

    public void setMultiplicity(UMultiplicity m) {
	multiplicity = m;
	setChanged();
    }

    /**
     * A null multiplicity is left out of the snapshot, so restoring that snapshot keeps whatever
     * multiplicity the parameter has at that time.
     */
    public void storeState(Hashtable hash) {
	if (multiplicity != null) {
	    hash.put("m1", multiplicity);
	}
	super.storeState(hash);
    }

    public void restoreState(Hashtable hash) {
	setChanged();
	UMultiplicity m = (UMultiplicity)hash.get("m1");
	if (m != null) {
	    multiplicity = m;
	}
	super.restoreState(hash);
    }
    
    public String getTypeString() {
	UMultiplicity m = multiplicity;
	if(m == null || m.getMultiplicityRanges().isEmpty()) {
	    return getType().getNameString();
	}
	StringBuffer s = new StringBuffer(getType().getNameString());
	// Each range whose lower and upper bounds are both -1 adds one pair of brackets, and other
	// ranges add nothing; for type "int" with two such ranges the result is "int[][]".
	for(UMultiplicityRange r : (List<UMultiplicityRange>) m.getMultiplicityRanges()) {
		if((r.getLower() == -1) && (r.getUpper() == -1)) {
			s.append("[]");
		}
	}
	return s.toString();
    }

    public boolean attributesEqual(UElement element) {
	if (super.attributesEqual(element)) {
	    JUParameter other = (JUParameter)element;
	    // Parameters equal in their base attributes still count as different when
	    // DrawingUtil.isSameMultiplicity reports different multiplicities.
	    return DrawingUtil.isSameMultiplicity(multiplicity, other.getMultiplicity());
	}
	return false;
    }

    public void copyAttributes(UElement element) {
	super.copyAttributes(element);
	multiplicity = ((JUParameter)element).getMultiplicity();
    }
}
