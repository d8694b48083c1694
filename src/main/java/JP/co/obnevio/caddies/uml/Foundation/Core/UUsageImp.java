/*
 * Implements a usage dependency that carries an extra integer icon type. The icon type is saved
 * under the "i12" key and included in attribute comparison and copying. ensureWellFormed and
 * equivalent each read only the first supplier and the first client of the dependency.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;

import unnamed.TypeChecker;

public class UUsageImp extends UDependencyImp implements UUsage {
	
	public static final long serialVersionUID = -6947024334124477750L;
	/**
	 * Defaults to 1, and keeps its current value when a restored table has no "i12" entry.
	 */
	private int iconType = 1;
    
	public void setIconType(int i){
		iconType = i;
		setChanged();
	}
    
	public int getIconType(){
		return iconType;
	}
	
	
	public void storeState(Hashtable table) {
		super.storeState(table);
		table.put("i12",new Integer(iconType));
	}
	
	public void restoreState(Hashtable table) {
		Integer i12 = (Integer)table.get("i12");
		if (i12 != null) {
			iconType = i12.intValue();
		}
		super.restoreState(table);
	}
	
	/**
	 * The checks run in order: the supplier is present, the supplier carries the "interface"
	 * stereotype, and the client is a UClassifier or a UComponentInstance. Any failure throws
	 * UMLSemanticsException with "RealizeInvalid" before the two ends and the superclass run their
	 * own validation.
	 */
	public void ensureWellFormed() {
		UModelElement supplier = (UModelElement) ((UDependency) this).getSupplier()
				.get(0);

		UModelElement client = (UModelElement) ((UDependency) this).getClient().get(0);
		
		if (supplier == null) {
			throw new UMLSemanticsException("RealizeInvalid");
		}
		if (!SimpleModelElement.containsSpecifiedStereotype(supplier, "interface")) {
		  	throw new UMLSemanticsException("RealizeInvalid");
		}
		if (!(TypeChecker.isInstanceOf(client,
			UClassifier.class))
			&&!(TypeChecker.isInstanceOf(client,
						UComponentInstance.class))){
				throw new UMLSemanticsException("RealizeInvalid");
		}
		
		supplier.ensureWellFormed();
		client.ensureWellFormed();
		super.ensureWellFormed();
	}
    
	public String getSearchableTypeString() {
		return "Realization";
	}
    
    
	public boolean equivalent(UElement o) {
		boolean retVal = false;
		// Requires exactly the same runtime class as o, then matches supplier against supplier and
		// client against client. The superclass equivalent is not called.
		if (TypeChecker.classOf(this)
			.equals(TypeChecker.classOf(o))) {
			UUsage usage = (UUsage) o;
			UElement client = (UElement) usage.getClient().get(0);
			UElement supplier = (UElement) usage.getSupplier().get(0);
			
			retVal = ((UElement) this.getSupplier().get(0)).equivalent(supplier)
				&& ((UElement) this.getClient().get(0)).equivalent(client);
		}
		return retVal;
	}
	
	public boolean attributesEqual(UElement element) {
		if (super.attributesEqual(element)){
			UUsage feature = (UUsage)element;
			if(iconType!=feature.getIconType()){
				return false;
			}
			return true;
		}
		return false;
	}
	
	public void copyAttributes(UElement element){
		super.copyAttributes(element);
		iconType = ((UUsage)element).getIconType();
	}
}
