/*
 * Represents a UML changeability kind as a text label, with three predefined constants and a
 * public constructor for further labels.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

import unnamed.TypeChecker;

public final class UChangeableKind implements Serializable, Cloneable {
	public static final long serialVersionUID = 7325085696726097661L;
	public static final UChangeableKind NONE
		= new UChangeableKind("none");
	public static final UChangeableKind FROZEN
		= new UChangeableKind("frozen");
	public static final UChangeableKind ADDONLY
		= new UChangeableKind("addonly");
    
	private String label = null;
    
	public UChangeableKind(String label) {
		this.label = label;
        
		// Two spellings are normalised: "changeable" becomes "none" and "addOnly" becomes
		// "addonly", so new UChangeableKind("changeable").equals(NONE) is true. A null label
		// throws NullPointerException here.
		if (label.equals("changeable")) {
			this.label = "none";
		} else if (label.equals("addOnly")) {
			this.label = "addonly";
		}
	}
    
	public String toString() {
		return label;
	}
    
	public void setLabel(String label) {
		this.label = label;
	}
    
	public boolean equals(Object o) {
		boolean retVal = false;
        
		// A match needs the same class and an equal label. hashCode uses the same label, so equal
		// kinds hash alike.
		if (TypeChecker.classOf(this).equals(TypeChecker.classOf(o))) {
			retVal = label.equals(o.toString());
		}
        
		return retVal;
	}

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	public Object clone() {
		UChangeableKind cloneType = null;
        try {
            cloneType = (UChangeableKind)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        
        cloneType.label = this.label;
	return cloneType;
	}
}
