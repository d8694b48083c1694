/*
 * Models an extend relationship between two use cases: a base and an extension, plus a list of
 * extension points and an optional boolean condition. Each setter and list mutator updates its
 * field and then calls setChanged. storeState and restoreState snapshot the four fields in a
 * Hashtable under short keys, next to the superclass state. equivalent, the XMI lists and the
 * survive-together list all treat base and extension as the related elements. attributesEqual and
 * copyAttributes deal only with condition.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationshipImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

public class UExtendImp extends URelationshipImp implements UExtend {
	public static final long serialVersionUID = -6566838086678399892L;
	public UUseCase base = null;
	public UUseCase extension = null;
	/**
	 * Extension points in insertion order; addLocation appends without checking for duplicates,
	 * and removeLocation drops only the first equal entry.
	 */
	public List location = new ArrayList(0);
	public UBooleanExpression condition = null;

	public void setBase(UUseCase uc) {
		base = uc;
		setChanged();
	}

	public UUseCase getBase() {
		return base;
	}

	public void setExtension(UUseCase uc) {
		extension = uc;
		setChanged();
	}

	public UUseCase getExtension() {
		return extension;
	}

	public void addLocation(UExtensionPoint ep) {
		location.add(ep);
		setChanged();
	}

	public void removeLocation(UExtensionPoint ep) {
		location.remove(ep);
		setChanged();
	}

	public void removeAllLocations() {
		location.clear();
		setChanged();
	}

	/**
	 * Returns the live list, so a caller that changes it directly skips setChanged.
	 */
	public List getLocations() {
		return location;
	}

	public UBooleanExpression getCondition() {
		return condition;
	}

	public void setCondition(UBooleanExpression expression) {
		condition = expression;
		setChanged();
	}

	/**
	 * Superclass state goes in first, then each non-null field; location passes through
	 * TypeChecker.copyList instead of being stored as the field itself.
	 */
	public void storeState(Hashtable h) {
		super.storeState(h);
		if (base != null) {
			h.put("b2", base);
		}
		if (extension != null) {
			h.put("e3", extension);
		}
		if (location != null) {
			h.put("l1", TypeChecker.copyList(location));
		}
		if (condition != null) {
			h.put("c6", condition);
		}
	}

	/**
	 * A key missing from h leaves that field at its current value, so a null cannot be restored
	 * this way; the superclass is restored last.
	 */
	public void restoreState(Hashtable h) {
		UUseCase tempBase = (UUseCase) h.get("b2");
		if (tempBase != null) {
			base = tempBase;
		}
		UUseCase tempExtension = (UUseCase) h.get("e3");
		if (tempExtension != null) {
			extension = tempExtension;
		}
		List tempLocation = (List) h.get("l1");
		if (tempLocation != null) {
			location = TypeChecker.copyList(tempLocation);
		}
		UBooleanExpression tempCondition = (UBooleanExpression) h.get("c6");
		if (tempCondition != null) {
			condition = tempCondition;
		}
		super.restoreState(h);
	}

	public String getSearchableTypeString() {
		return "Extend";
	}

	/**
	 * Passes only if the superclass check passes, elm is a UExtend, and both extension and base
	 * are equivalent to the other's.
	 */
	public boolean equivalent(UElement elm) {
		if (!super.equivalent(elm))
			return false;
		// The UExtend class is looked up by name on the first call and cached in the static
		// extendClass for later calls.
		if (!TypeChecker.isOfType(
			elm,
			(extendClass == null)
				? extendClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")
				: extendClass))
			return false;
		UExtend extend = (UExtend) elm;
		return getExtension().equivalent(extend.getExtension())
			&& getBase().equivalent(extend.getBase());
	}

	/**
	 * Appends base and then extension to the superclass list, including them even when they are
	 * null.
	 */
	public List getXMIReferenceElements() {
		List elements = super.getXMIReferenceElements();
		elements.add(base);
		elements.add(extension);
		return elements;
	}

	public List getXMISubset() {
		List elements = super.getXMISubset();
		elements.add(base);
		elements.add(extension);
		return elements;
	}

	/**
	 * When same is true, base and extension are passed on as sub-elements; otherwise an empty list
	 * is passed.
	 */
	public List getSurviveTogetherElements(boolean same, List list) {
		super.getSurviveTogetherElements(same, list);
		List temp = new ArrayList();
		if (same) {
			temp.add(base);
			temp.add(extension);
		}
		addSubElementsIntoSurviveTogetherElements(same, list, temp);
		return list;
	}

	/**
	 * Assumes el is a UExtend; condition is compared with DrawingUtil.equalsNullSafe after the
	 * superclass attributes match.
	 */
	public boolean attributesEqual(UElement el) {
		if (!super.attributesEqual(el))
			return false;
		UExtend ext = (UExtend) el;
		return DrawingUtil.equalsNullSafe(condition, ext.getCondition());
	}

	/**
	 * Copies only the condition reference; base, extension and location keep their current values.
	 */
	public void copyAttributes(UElement el) {
		super.copyAttributes(el);
		condition = ((UExtend) el).getCondition();
	}


	public static Class extendClass;

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lazy lookup inside equivalent needs no try block.
	 */
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
