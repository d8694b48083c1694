/*
 * Implements a UML association end as a set of plain attributes (visibility, navigability,
 * ordering, aggregation, multiplicity, changeability, target scope and initial value) plus
 * references to a type, an owning association, qualifier attributes, specification classifiers and
 * link ends. Every typed setter and list mutator calls setChanged() after updating the field.
 * storeState and restoreState carry all of these fields through a Hashtable under short keys, with
 * restoreState handing over to the superclass last. ensureClassifierType and ensureMultiplicity
 * check rules on the end and throw UMLStructuralException or UMLSemanticsException when a rule
 * fails. The equivalence, attribute-equality and subset methods build on the superclass results to
 * compare ends and to collect related elements.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.exception.UMLStructuralException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

public class UAssociationEndImp extends UModelElementImp implements UAssociationEnd {
    public static final long serialVersionUID = 2842182190444714548L;
    /**
     * Starts as an empty UExpression rather than null, although clone() still guards against null.
     */
    public UExpression initialValue = new UExpression();
    public UVisibilityKind visibility = UVisibilityKind.PUBLIC;
    public boolean navigable = false;
    public boolean ordered = false;
    public UAggregationKind aggregation = UAggregationKind.NONE;
    /**
     * The constructor replaces this initial instance with one that holds a single default range.
     */
    public UMultiplicity multiplicity = new UMultiplicity();
    public UChangeableKind changeable = UChangeableKind.NONE;
    public UScopeKind targetScope = UScopeKind.INSTANCE;
    /**
     * Holds UAttribute objects added through addQualifier; duplicates are kept because
     * ArrayList.add does not check for them.
     */
    public List qualifier = new ArrayList(0);
    public List specification = new ArrayList(1);
    public UClassifier type = null;
    public UAssociation association = null;
    /**
     * readObject replaces a null value with an empty list after deserialization, so the link-end
     * methods can assume a list.
     */
    public List linkEnds = new ArrayList(0);

    /**
     * The default multiplicity gets exactly one UMultiplicityRange from its no-argument
     * constructor, and ensureMultiplicity walks those ranges.
     */
    public UAssociationEndImp() {
        multiplicity = new UMultiplicity();
        multiplicity.addMultiplicityRange(new UMultiplicityRange());
    }

    public UExpression getInitialValue() {
        return this.initialValue;
    }

    public void setInitialValue(UExpression expression) {
        this.initialValue = expression;
        setChanged();
    }

    public UVisibilityKind getVisibility() {
        return this.visibility;
    }

    public void setVisibility(UVisibilityKind visibilityKind) {
        this.visibility = visibilityKind;
        setChanged();
    }

    public boolean isNavigable() {
        return this.navigable;
    }

    public void setNavigable(boolean isNavigable) {
        this.navigable = isNavigable;
        setChanged();
    }

    public boolean isOrdered() {
        return this.ordered;
    }

    public void setOrdered(boolean isOrdered) {
        this.ordered = isOrdered;
        setChanged();
    }

    /**
     * Maps the XMI value case-insensitively: "ordered" gives true, "unordered" gives false, and
     * any other text leaves the field as it was. Unlike setOrdered, it does not call setChanged().
     * A null argument throws NullPointerException from equalsIgnoreCase.
     */
    public void setOrderedXMI(String ordered) {
        if (ordered.equalsIgnoreCase("ordered")) {
            this.ordered = true;
        } else if (ordered.equalsIgnoreCase("unordered")) {
            this.ordered = false;
        }
    }

    public UAggregationKind getAggregation() {
        return this.aggregation;
    }

    public void setAggregation(UAggregationKind aggregationKind) {
        this.aggregation = aggregationKind;
        setChanged();
    }

    public UMultiplicity getMultiplicity() {
        return this.multiplicity;
    }

    public void setMultiplicity(UMultiplicity multiplicity) {
        this.multiplicity = multiplicity;
        setChanged();
    }

    public UChangeableKind getChangeable() {
        return this.changeable;
    }

    public void setChangeable(UChangeableKind changeableKind) {
        this.changeable = changeableKind;
        setChanged();
    }

    /**
     * A null or empty string returns early, leaving both the field and the changed flag untouched.
     * Any other text is passed to the UChangeableKind constructor.
     */
    public void setChangeable(String changeability) {
        if (changeability == null || changeability.length() <= 0) {
            return;
        }
        this.changeable = new UChangeableKind(changeability);
        setChanged();
    }

    public UScopeKind getTargetScope() {
        return this.targetScope;
    }

    public void setTargetScope(UScopeKind scopeKind) {
        this.targetScope = scopeKind;
        setChanged();
    }

    public UAssociation getAssociation() {
        return this.association;
    }

    public void setAssociation(UAssociation association) {
        this.association = association;
        setChanged();
    }

    /**
     * Returns the field itself, so callers that edit the list directly skip setChanged().
     */
    public List getQualifiers() {
        return this.qualifier;
    }

    public void addQualifier(UAttribute attribute) {
        this.qualifier.add(attribute);
        setChanged();
    }

    /**
     * List.remove drops only the first equal element, and setChanged() runs even when the
     * attribute was absent.
     */
    public void removeQualifier(UAttribute attribute) {
        this.qualifier.remove(attribute);
        setChanged();
    }

    public void removeAllQualifiers() {
        this.qualifier.clear();
        setChanged();
    }

    public UClassifier getType() {
        return this.type;
    }

    public void setType(UClassifier classifier) {
        this.type = classifier;
        setChanged();
    }

    public List getSpecifications() {
        return this.specification;
    }

    public void addSpecification(UClassifier classifier) {
        specification.add(classifier);
        setChanged();
    }

    public void removeSpecification(UClassifier classifier) {
        specification.remove(classifier);
        setChanged();
    }

    public void removeAllSpecifications() {
        specification.clear();
        setChanged();
    }

    public List getAllLinkEnds() {
        return this.linkEnds;
    }

    public void addLinkEnd(ULinkEnd linkEnd) {
        linkEnds.add(linkEnd);
        setChanged();
    }

    public void removeLinkEnd(ULinkEnd linkEnd) {
        linkEnds.remove(linkEnd);
        setChanged();
    }

    public void removeAllLinkEnds() {
        linkEnds.clear();
        setChanged();
    }

    /**
     * Adds no checks of its own, so ensureClassifierType and ensureMultiplicity run only when
     * called directly.
     */
    public void ensureWellFormed() {
        super.ensureWellFormed();
    }

    /**
     * The interface test runs first, so an interface type always yields the structural exception,
     * even on a composite end. Class objects are looked up by name through classForName, which
     * turns a missing class into NoClassDefFoundError.
     */
    public void ensureClassifierType() {
        UClassifier classifier = this.getType();
        // An interface may not be the type of an end; a data type only of a composite one
        if (TypeChecker.isInstanceOf(classifier, classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UInterface"))) {
            throw new UMLStructuralException("StructuralError") ;
        }
        if (TypeChecker.isInstanceOf(classifier, classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDataType")) &&
            !this.getAggregation().equals(UAggregationKind.COMPOSITE)) {
            throw new UMLSemanticsException("SemanticsError");
        }
    }

    /**
     * Composite ends skip the check entirely. For any other end, each range must have an upper
     * bound of at most 1: a single range with upper 1 passes, a range whose getUpper() returns 2
     * throws, and an empty range list passes.
     */
    public void ensureMultiplicity() {
        if (!this.getAggregation().equals(UAggregationKind.COMPOSITE)) {
            List ranges = this.getMultiplicity().getMultiplicityRanges();
            for (int i = 0; i < ranges.size(); i++) {
                UMultiplicityRange range = (UMultiplicityRange)ranges.get(i);
                if (range.getUpper() > 1)
                    throw new UMLSemanticsException("SemanticsError");
            }
        }
    }

    /**
     * The two booleans are always written. Object fields are written only when non-null, because
     * Hashtable rejects null values. A missing key therefore lets restoreState keep the current
     * value. The keys must match the ones restoreState reads.
     */
    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
        hashtable.put("n2", this.navigable);
        hashtable.put("o1", this.ordered);
        if (visibility != null) hashtable.put("v1", visibility);
        if (aggregation != null) hashtable.put("a3", aggregation);
        if (multiplicity != null) hashtable.put("m1", multiplicity);
        if (changeable != null) hashtable.put("c0", changeable);
        if (targetScope != null) hashtable.put("t1", targetScope);
        if (qualifier != null) hashtable.put("q0", TypeChecker.copyList(qualifier));
        if (specification != null) hashtable.put("s1",
                               TypeChecker.copyList(specification));
        if (type != null) hashtable.put("t2", type);
        if (association != null) hashtable.put("a2", association);
        if (initialValue != null) hashtable.put("i4", initialValue);
        if (linkEnds != null) hashtable.put("l5", TypeChecker.copyList(linkEnds));
    }

    /**
     * Marks the object changed before reading. Each key is applied only when present, and every
     * cast must match the type storeState put under that key. Own fields are restored before
     * super.restoreState runs.
     */
    public void restoreState(Hashtable hashtable) {
        setChanged();
        UVisibilityKind this_visibility = (UVisibilityKind)hashtable.get("v1");
        if (this_visibility != null) this.visibility = this_visibility;
        Boolean this_navigable = (Boolean)hashtable.get("n2");
        if (this_navigable != null) this.navigable = this_navigable.booleanValue();
        Boolean this_ordered = (Boolean)hashtable.get("o1");
        if (this_ordered != null) this.ordered = this_ordered.booleanValue();
        UAggregationKind this_aggregation = (UAggregationKind)hashtable.get("a3");
        if (this_aggregation != null) this.aggregation = this_aggregation;
        UMultiplicity this_multiplicity = (UMultiplicity)hashtable.get("m1");
        if (this_multiplicity != null) this.multiplicity = this_multiplicity;
        UChangeableKind this_changeable = (UChangeableKind)hashtable.get("c0");
        if (this_changeable != null) this.changeable = this_changeable;
        UScopeKind this_targetScope = (UScopeKind)hashtable.get("t1");
        if (this_targetScope != null) this.targetScope = this_targetScope;
        List this_qualifier = (List)hashtable.get("q0");
        if (this_qualifier != null) this.qualifier =
            TypeChecker.copyList(this_qualifier);
        List this_specification = (List)hashtable.get("s1");
        if (this_specification != null) {
            this.specification = TypeChecker.copyList(this_specification);
        }
        List this_linkEnds = (List)hashtable.get("l5");
        if (this_linkEnds != null) this.linkEnds = TypeChecker.copyList(this_linkEnds);
        UClassifier this_type = (UClassifier)hashtable.get("t2");
        if (this_type != null) this.type = this_type;
        UAssociation this_association = (UAssociation)hashtable.get("a2");
        if (this_association != null) this.association = this_association;
        UExpression this_initialValue = (UExpression)hashtable.get("i4");
        if (this_initialValue != null) this.initialValue = this_initialValue;
        super.restoreState(hashtable);
    }

    /**
     * The copy comes from super.clone(). The value fields are then replaced with clones, and the
     * three lists with DrawingUtil.cloneList results. type and association are not reassigned
     * here, so they stay as super.clone() produced them. visibility, aggregation and changeable
     * are cloned without a null check.
     */
    public Object clone() {
        UAssociationEndImp new_object = (UAssociationEndImp)
            super.clone();
        // The default is written into this object, not only into the copy, before cloning.
        if (this.initialValue == null) {
            this.initialValue = new UExpression();
        }
        new_object.initialValue = (UExpression)
            this.initialValue.clone();
        new_object.visibility = (UVisibilityKind)
            this.visibility.clone();
        new_object.aggregation = (UAggregationKind)
            this.aggregation.clone();
        new_object.changeable = (UChangeableKind)
            this.changeable.clone();
        // As with initialValue, a null target scope is set to INSTANCE on the source object
        // itself.
        if (this.targetScope == null) {
            this.targetScope = UScopeKind.INSTANCE;
        }
        new_object.targetScope = (UScopeKind)
            this.targetScope.clone();
        new_object.qualifier = DrawingUtil.cloneList(this.qualifier);
        new_object.specification = DrawingUtil.cloneList(this.specification);
        new_object.linkEnds = DrawingUtil.cloneList(this.linkEnds);
        // When multiplicity is null, the copy keeps whatever super.clone() gave it.
        if (this.multiplicity != null) {
            new_object.multiplicity = (UMultiplicity)
                this.multiplicity.clone();
        }
        return new_object;
    }

    public String getSearchableTypeString() {
        return "Role";
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (this.linkEnds == null) {
            this.linkEnds = new ArrayList(0);
        }
    }

    /**
     * Both elements must have the same TypeChecker.typeOf value before the cast. Only type and
     * association are compared here; the plain attributes are compared in attributesEqual.
     */
    public boolean equivalent(UElement element) {
    	if (TypeChecker.typeOf(this).equals(TypeChecker.typeOf(element))){
			UAssociationEnd associationEnd = (UAssociationEnd) element;
			return equivalentType(associationEnd)&&equivalentAssociation(associationEnd);
    	}
		return false;
    }
    
    /**
     * Two null types match, and exactly one null means no match. Otherwise the result is the
     * type's own equivalent() check.
     */
    private boolean equivalentType(UAssociationEnd associationEnd) {
        if (getType() == null) {
            if (associationEnd.getType() == null) {
                return true;
            }
        } else {
            if (associationEnd.getType() == null) {
                return false;
            }
            if (getType().equivalent(associationEnd.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same null rules as equivalentType, applied to the owning association.
     */
    private boolean equivalentAssociation(UAssociationEnd associationEnd) {
        if (getAssociation() == null) {
            if (associationEnd.getAssociation() == null) {
                return true;
            }
        } else {
            if (associationEnd.getAssociation() == null) {
                return false;
            }
            if (getAssociation().equivalent(associationEnd.getAssociation())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The association is added only by the end at connection index 0, and only when it is not a
     * UAssociationClass. Without that index test, each end of a two-end association would add the
     * same association once, giving it twice.
     */
    public List getMergeSubset() {
        List subset = super.getMergeSubset();
        if ( getAssociation() != null && (!(getAssociation() instanceof UAssociationClass)) && getAssociation().getConnection(0) == this) {
            subset.add(getAssociation());
        }
        if ( getQualifiers() != null ) {
        	subset.addAll(getQualifiers());
        }
        return subset;
    }

    /**
     * type is appended without a null check, so the list can hold null when no type is set.
     */
    public List getXMIReferenceElements() {
        List subset = super.getXMIReferenceElements();
        subset.add(type);
        return subset;
    }

    /**
     * association is appended without a null check; the specification and qualifier lists follow
     * it.
     */
    public List getXMISubset() {
        List subset = super.getXMISubset();
        subset.add(association);
        subset.addAll(specification);
        subset.addAll(qualifier);
        return subset;
    }

    /**
     * After the superclass check passes, compares the same eight attributes that copyAttributes
     * copies, using DrawingUtil.isEqual for the objects and == for the two booleans. type,
     * association and the lists are not compared. The cast assumes that an element passing the
     * superclass check is a UAssociationEnd.
     */
    public boolean attributesEqual(UElement element) {
        boolean result = false;
        if (super.attributesEqual(element)) {
            UAssociationEnd associationEnd = (UAssociationEnd) element;
            if (DrawingUtil.isEqual(aggregation,associationEnd.getAggregation()) &&
                DrawingUtil.isEqual(changeable,associationEnd.getChangeable()) &&
                DrawingUtil.isEqual(initialValue,associationEnd.getInitialValue()) &&
                DrawingUtil.isEqual(multiplicity,associationEnd.getMultiplicity()) &&
                DrawingUtil.isEqual(targetScope,associationEnd.getTargetScope()) &&
                DrawingUtil.isEqual(visibility,associationEnd.getVisibility())&&
                navigable == associationEnd.isNavigable() &&
                ordered == associationEnd.isOrdered()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Always true, so visibility affects attributesEqual but never this check.
     */
    public boolean visibilityEqual(UModelElement element) {
        return true;
    }

    /**
     * The caller's subset is filled in place and returned. The local list seeds it through
     * addSubElementsIntoSurviveTogetherElements. Deletion pulls in the type and the association;
     * otherwise the association and the qualifiers are pulled in.
     */
    public List getSurviveTogetherElements(boolean toDelete, List subset) {
        super.getSurviveTogetherElements(toDelete, subset);
        List surviveTogetherElements = new ArrayList();
        if (toDelete) {
            surviveTogetherElements.add(type);
            surviveTogetherElements.add(association);
        } else {
            surviveTogetherElements.add(association);
            surviveTogetherElements.addAll(qualifier);
        }
        addSubElementsIntoSurviveTogetherElements(toDelete, subset, surviveTogetherElements);
        return subset;
    }

    /**
     * Assigns the objects returned by the getters without cloning, unlike clone(); the lists, type
     * and association are not copied.
     */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UAssociationEnd associationEnd=(UAssociationEnd)element;
        this.aggregation=associationEnd.getAggregation();
        this.changeable=associationEnd.getChangeable();
        this.initialValue=associationEnd.getInitialValue();
        this.multiplicity=associationEnd.getMultiplicity();
        this.navigable=associationEnd.isNavigable();
        this.ordered=associationEnd.isOrdered();
        this.targetScope=associationEnd.getTargetScope();
        this.visibility=associationEnd.getVisibility();
    }

    public boolean isNameCopied() {
        return true;
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError. Because that is an unchecked Error,
     * callers need no throws clause.
     */
    protected static Class classForName(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
