/*
 * Represents the three UML aggregation kinds as fixed instances, each identified by a text label.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

import unnamed.TypeChecker;

public final class UAggregationKind
	implements Serializable, Cloneable {

	public static final long serialVersionUID = -259514805478361755L;
	/**
	 * The constructor is private, so these three are the only instances this class creates. equals
	 * and hashCode both go by label, so a clone still matches its original.
	 */
	public static final UAggregationKind NONE =
		new UAggregationKind("none");
	public static final UAggregationKind AGGREGATE =
		new UAggregationKind("aggregate");
	public static final UAggregationKind COMPOSITE =
		new UAggregationKind("composite");
    
	private String label = null;
    
	private UAggregationKind(String label) {
		this.label = label;
	}
    
	public void setLabel(String label) {
		this.label = label;
	}
    
	public String toString() {
		return label;
	}
    
	public boolean equals(Object o) {
		boolean retVal = false;
        
		// Objects of another class, a plain String included, never match, even when they carry the
		// same label.
		if (TypeChecker.classOf(this).equals(TypeChecker.classOf(o))) {
			retVal = label.equals(o.toString());
		}
        
		return retVal;
	}
	
	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	public Object clone() {
		UAggregationKind retVal = null;
        try {
            retVal = (UAggregationKind)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        
        retVal.label = this.label;
		
		return retVal;
	}
}
