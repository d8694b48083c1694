/*
 * Models an include relationship from a base use case to an addition use case. Setters mark the
 * element changed. storeState adds base and addition to the Hashtable after the superclass state,
 * and restoreState reads them back before delegating. equivalent and equivalentByID compare
 * addition first and then base. The XMI lists and the survive-together list treat both ends as
 * related elements.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationshipImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

public class UIncludeImp extends URelationshipImp implements UInclude {
	public static final long serialVersionUID = 6646683401731805496L;
	public UUseCase base = null;
	public UUseCase addition = null;

	public void setBase(UUseCase uc) {
		base = uc;
		setChanged();
	}

	public UUseCase getBase() {
		return base;
	}

	public void setAddition(UUseCase uc) {
		addition = uc;
		setChanged();
	}

	public UUseCase getAddition() {
		return addition;
	}

	/**
	 * Only non-null ends are stored, under separate keys.
	 */
	public void storeState(Hashtable h) {
		super.storeState(h);
		if (base != null) {
			h.put("b2", base);
		}
		if (addition != null) {
			h.put("a6", addition);
		}
	}

	/**
	 * Absent keys leave the current field values in place; the superclass is restored last.
	 */
	public void restoreState(Hashtable h) {
		UUseCase tempBase = (UUseCase) h.get("b2");
		if (tempBase != null) {
			base = tempBase;
		}
		UUseCase tempAddition = (UUseCase) h.get("a6");
		if (tempAddition != null) {
			addition = tempAddition;
		}
		super.restoreState(h);
	}

	public String getSearchableTypeString() {
		return "Include";
	}

	/**
	 * The UInclude class is resolved once by name and cached in includeClass; after the type
	 * check, addition and base must each be equivalent to the other's.
	 */
	public boolean equivalent(UElement el) {
		if (!super.equivalent(el))
			return false;
		if (!TypeChecker.isOfType(
			el,
			(includeClass == null)
				? includeClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")
				: includeClass))
			return false;
		UInclude t = (UInclude) el;
		return getAddition().equivalent(t.getAddition())
			&& getBase().equivalent(t.getBase());
	}

	/**
	 * Unlike equivalent, skips the superclass check and instead requires matching TypeChecker type
	 * keys, then compares addition and base by ID.
	 */
	public boolean equivalentByID(UElement el) {
		if (!(TypeChecker.typeKeyOf(this).equals(TypeChecker.typeKeyOf(el))))
			return false;
		UInclude use = (UInclude) el;
		return getAddition().equivalentByID(use.getAddition())
			&& getBase().equivalentByID(use.getBase());
	}

	/**
	 * Appends addition before base, and appends them even when they are null.
	 */
	public List getXMIReferenceElements() {
		List results = super.getXMIReferenceElements();
		results.add(addition);
		results.add(base);
		return results;
	}

	public List getXMISubset() {
		List list = super.getXMISubset();
		list.add(addition);
		list.add(base);
		return list;
	}

	/**
	 * Both ends are treated as sub-elements only when same is true; otherwise an empty list is
	 * passed.
	 */
	public List getSurviveTogetherElements(boolean same, List list) {
		super.getSurviveTogetherElements(same, list);
		List temp = new ArrayList();
		if (same) {
			temp.add(base);
			temp.add(addition);
		}
		addSubElementsIntoSurviveTogetherElements(same, list, temp);
		return list;
	}


	public static Class includeClass;

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError so the inline lookup in
	 * equivalent needs no try block.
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
