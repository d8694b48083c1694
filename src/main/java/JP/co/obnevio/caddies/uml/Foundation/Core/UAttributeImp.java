/*
 * Models a UML attribute that holds an initial-value expression, an optional owning association
 * end and a list of attribute links. Each setter and list mutator calls setChanged() after
 * updating its field. storeState and restoreState carry these fields through a Hashtable under
 * fixed keys. The superclass is handled first when storing and last when restoring. Equality,
 * copying, XMI namespace lookup and survive-together collection each add attribute-specific steps
 * to the superclass behaviour.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

public class UAttributeImp
        extends UStructuralFeatureImp implements UAttribute {
	public static final long serialVersionUID = -3567593160696680151L;

	//属性
	public UExpression initialValue;
	/**
	 * Null unless set; when non-null it replaces the superclass result in getXMINamespace and
	 * takes part in equivalent.
	 */
	public UAssociationEnd associationEnd;
	public List attributeLinks;

	public UAttributeImp() {

		super();

		// Starts as an empty expression rather than null, so storeState saves it from the start.
		initialValue = new UExpression();
		associationEnd = null;
		attributeLinks = new ArrayList();

	}

	public UExpression getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(UExpression value) {
		initialValue = value;
		setChanged();
	}

	public UAssociationEnd getAssociationEnd() {
		return associationEnd;
	}

	public void setAssociationEnd(UAssociationEnd aEnd) {
		associationEnd = aEnd;
		setChanged();
	}

	public void addAttributeLink(UAttributeLink link) {
		attributeLinks.add(link);
		setChanged();
	}

	public List getAllAttributeLinks() {
		return attributeLinks;
	}

	public void removeAllAttributeLinks() {
		attributeLinks.clear();
		setChanged();
	}

	public void removeAttributeLink(UAttributeLink link) {
		attributeLinks.remove(link);
		setChanged();
	}

	/**
	 * Returns silently unless model is an attribute in the same namespace, compared by reference,
	 * with an equal name string; only that case throws.
	 */
	public void ensureName(UModelElement model) {

        if (!TypeChecker.isInstanceOf(
                model, JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute.class)) {
			return;
		}

		if (getNamespace() != model.getNamespace()) {
			return;
		}

		if (getNameString().equals(model.getNameString())) {
			throw new JP.co.obnevio.caddies.uml.exception.
					UMLSemanticsException("Attribute:UniqueNameError");
		}

	}

	/**
	 * Null fields are skipped, so their keys are absent and restoreState keeps the current value
	 * for them.
	 */
	public void storeState(Hashtable store) {

		super.storeState(store);

		if (initialValue != null) {
			store.put("i4", initialValue);
		}

		if (associationEnd != null) {
			store.put("a1", associationEnd);
		}

		if (attributeLinks != null) {
			store.put("a20", TypeChecker.copyList(attributeLinks));
		}
	}

	/**
	 * Subclass fields are read before the superclass restores its own, the reverse of storeState;
	 * a missing key leaves its field unchanged.
	 */
	public void restoreState(Hashtable store) {

		UExpression e = (UExpression) store.get("i4");
		if (e != null) {
			initialValue = e;
		}

		UAssociationEnd assEnd = (UAssociationEnd) store.get("a1");
		if (assEnd != null) {
			associationEnd = assEnd;
		}

		List list = (List) store.get("a20");
		if (list != null) {
			attributeLinks = TypeChecker.copyList(list);
		}

		super.restoreState(store);
	}

	public String getSearchableTypeString() {
		return "Attribute";
	}

	/**
	 * defaultReadObject can leave attributeLinks null, so it is replaced with an empty list so the
	 * add, remove and clear methods do not meet a null list.
	 */
	private void readObject(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		if (attributeLinks == null) {
			attributeLinks = new ArrayList(0);
		}
	}

	/**
	 * Once the superclass check passes, arg is cast to UAttribute; association ends must be both
	 * null, or both non-null and equivalent.
	 */
	public boolean equivalent(UElement arg) {
		if (super.equivalent(arg)) {
			UAssociationEnd rhs = ((UAttribute) arg).getAssociationEnd();
			if (associationEnd == null && rhs == null) {
				return true;
			} else if (associationEnd != null && rhs != null) {
				if (associationEnd.equivalent(rhs)) {
					return true;
				}
			}
		}
		return false;
	}
        
    @Override
    public UElement getXMINamespace() {
        UElement element = null;
        if (associationEnd != null) {
            element = associationEnd;
        } else {
            return super.getXMINamespace();
        }
        return element;
    }

	/**
	 * The input direction adds only the association end; the output direction adds only the
	 * attribute links.
	 */
	@Override
	public List getSurviveTogetherElements(boolean input, List result) {
		super.getSurviveTogetherElements(input, result);
		List temp = new ArrayList();
		if (input) {
			if (associationEnd != null) {
				temp.add(associationEnd);
			}
		} else {
			if (attributeLinks != null) {
				temp.addAll(attributeLinks);
			}
		}
		addSubElementsIntoSurviveTogetherElements(input, result, temp);
		return result;
	}

	@Override
	public boolean attributesEqual(UElement arg) {
		if (super.attributesEqual(arg)) {
			UAttribute rhs = (UAttribute) arg;
			// Both initial values null counts as equal.
			return DrawingUtil.equalsNullSafe(initialValue, rhs.getInitialValue());
		}
		return false;
	}

	@Override
	public void copyAttributes(UElement arg) {
		super.copyAttributes(arg);
		// Assigns the reference returned by the other attribute, so both share one expression
		// object.
		this.initialValue = ((UAttribute) arg).getInitialValue();
	}

}
