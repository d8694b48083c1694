/*
 * Represents a UML parameter model element that holds a direction kind, a default value
 * expression, an owning behavioral feature and a type classifier, and each of the four setters
 * marks the element changed. Snapshot state goes into a Hashtable and comes back from it under
 * short keys, with the superclass stored first and restored last. The well-definedness checks
 * reject interface types and reject duplicate names among parameters of one feature. The Class
 * objects used for runtime type tests are loaded by name on first use and cached in static fields
 * shared by all instances.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.util.EnsureWellDefined;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

public class UParameterImp
    extends UModelElementImp
    implements UParameter, EnsureWellDefined {
    public static final long serialVersionUID = 3979290255603729206L;


    public UExpression getDefaultValue() {
        return defaultValue;
    }


    public void setDefaultValue(UExpression defaultValue) {
        this.defaultValue = defaultValue;
        setChanged();
    }


    public UParameterDirectionKind kind = null;


    public UParameterDirectionKind getKind() {
        return kind;
    }


    /**
     * Sets the direction kind; a kind named "in" is replaced by the shared IN constant.
     */
    public void setKind(UParameterDirectionKind kind) {
        // The kind must not be null here, because toString is called on it before the name check.
        this.kind = kind;
        if (kind.toString().equals("in")) {
            this.kind = UParameterDirectionKind.IN;
        }
        setChanged();
    }


    public UExpression defaultValue;


    public UBehavioralFeature behavioralFeature = null;


    public UBehavioralFeature getBehavioralFeature() {
        return behavioralFeature;
    }


    public void setBehavioralFeature(UBehavioralFeature feature) {
        this.behavioralFeature = feature;
        setChanged();
    }


    public UClassifier type = null;


    public UClassifier getType() {
        return type;
    }


    public void setType(UClassifier type) {
        this.type = type;
        setChanged();
    }


    public void ensureWellFormed() {
        super.ensureWellFormed();
    }


    public void ensureType() {
        String rscName = "SemanticsError";

        // The interface Class is loaded once and then reused from the static field, so any
        // parameter whose type is an interface fails with the resource key held in rscName.
        if (TypeChecker.isInstanceOf(type, uInterfaceClass == null
          ? (uInterfaceClass = classForName("JP.co.obnevio.caddies"
          + ".uml.Foundation.Core.UInterface")) : uInterfaceClass)) {
            throw new UMLSemanticsException(rscName);
        }
    }


    /**
     * These start out null and are filled in lazily by the conditional expressions in the checks
     * below, which then reuse the cached value.
     */
    public static Class uInterfaceClass;
    public static Class uParameterClass;


    public void ensureName(UModelElement anotherElement) {
        // Elements that are not parameters can never clash by name, so the check ends early for
        // them.
        if (!TypeChecker.isInstanceOf(anotherElement, uParameterClass == null
          ? (uParameterClass = classForName("JP.co.obnevio.caddies"
          + ".uml.Foundation.Core.UParameter")) : uParameterClass)) {
            return;
        }

        UParameter anotherParameter = (UParameter) anotherElement;

        /*
        * Ｏｕｔｐｕｔﾊﾟﾗﾒｰﾀは除外します。
        */
        if (anotherParameter.getKind().equals(
          UParameterDirectionKind.OUTPUT)) {

            return;
        }

        // A clash needs the same behavioral feature object, compared by reference, and equal name
        // strings. For example, two non-output parameters both named x on one operation throw
        // Parameter:UniqueName. Only the other parameter's kind is tested for OUTPUT.
        if (getBehavioralFeature() == anotherParameter.getBehavioralFeature()
          && getNameString().equals(anotherParameter.getNameString())) {

            throw new UMLSemanticsException("Parameter:UniqueName");
        }

    }


    public static Class uPrimitiveClass;


    public void storeState(Hashtable h) {
        super.storeState(h);
        // Null fields are skipped, so their keys are simply absent from the table.
        if (kind != null) {
            h.put("p2", kind);
        }
        if (behavioralFeature != null) {
            h.put("b0", behavioralFeature);
        }
        if (type != null) {
            h.put("t2", type);
        }
    }


    public void restoreState(Hashtable h) {
        // An absent key leaves the current field value in place rather than resetting it to null.
        // The default value has no key and is never touched here.
        UParameterDirectionKind tmpKind = (UParameterDirectionKind)
        h.get("p2");
        if (tmpKind != null) {
            kind = tmpKind;
        }

        UBehavioralFeature bf = (UBehavioralFeature) h.get("b0");
        if (bf != null) {
            behavioralFeature = bf;
        }

        UClassifier ty = (UClassifier) h.get("t2");
        if (ty != null) {
            type = ty;
        }

        super.restoreState(h);
    }


    public boolean isSearchable() {
        // Only parameters of the RETURN kind are hidden from search. The kind must be non-null for
        // the equals call.
        if (getKind().equals(UParameterDirectionKind.RETURN)) {
            return false;
        } else {
            return true;
        }
    }


    public String getParentName() {
        if (getBehavioralFeature() == null) {
            return null;
        }
        // For example, a feature named op whose parent name is Pkg::Cls gives Pkg::Cls::op, while
        // a null or empty parent path gives just op.
        String name = getBehavioralFeature().getNameString();
        String path = getBehavioralFeature().getParentName();
        if (path != null && !path.equals("")) {
            name = path + "::" + name;
        }
        return name;
    }


    /**
     * ﾀｲﾌﾟ名「ﾊﾟﾗﾒｰﾀ」を返します。
     *
     * @return {@link String}
     */
    public String getSearchableTypeString() {
        return "Parameter";
    }


    /**
     * ﾊﾟﾗﾒｰﾀを比較します。
     *
     * @param that UElement
     * @return boolean
     */
    public boolean equivalent(UElement that) {
        boolean result = false;

        if (TypeChecker.isInstanceOf(that, uParameterClass == null
          ? (uParameterClass = classForName("JP.co.obnevio.caddies"
          + ".uml.Foundation.Core.UParameter")) : uParameterClass)) {
            UParameter uParameter = (UParameter) that;
            // Two parameters match when they have equivalent or both-null behavioral features,
            // equal or both-null kinds, and equivalent or both-null namespaces. Names, types and
            // default values are not compared here.
            if ((getBehavioralFeature() == null
              && uParameter.getBehavioralFeature() == null)
              || getBehavioralFeature() != null
              && getBehavioralFeature().equivalent(
              uParameter.getBehavioralFeature())) {

                if ((getKind() == null && uParameter.getKind() == null)
                  || getKind() != null
                  && getKind().equals(uParameter.getKind())) {
                    if ((getNamespace() == null
                      && uParameter.getNamespace() == null)
                      || (getNamespace() != null
                      && getNamespace().equivalent(
                      uParameter.getNamespace()))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    public List getXMISubset() {
        // The type is added to the list that the superclass returns, even when it is null.
        List subset = super.getXMISubset();
        subset.add(type);
        return subset;
    }


    public boolean attributesEqual(UElement that) {
        if (super.attributesEqual(that)) {
            // The cast assumes that any element passing the superclass comparison is a parameter.
            UParameter uParam = (UParameter) that;
            if (DrawingUtil.equalsNullSafe(
              defaultValue, uParam.getDefaultValue())
              && DrawingUtil.equalsNullSafe(kind, uParam.getKind())) {

                return typeEquals(uParam);
            }
        }
        return false;
    }


    private boolean typeEquals(UParameter uParam) {
        // A null type on this side equals only a null type on the other side. A non-null type on
        // this side is compared with the other one as follows.
        if (type == null && uParam.getType() == null) {
            return true;
        } else if (type != null) {
            // Two primitives match by name alone, so two separate int primitives with different
            // IDs count as equal. Any other pairing falls back to comparison by ID.
            if (TypeChecker.isInstanceOf(
              type, uPrimitiveClass == null
              ? (uPrimitiveClass = classForName("JP.co.obnevio.caddies."
              + "uml.Foundation.DataTypes.UPrimitive")) : uPrimitiveClass)
              && TypeChecker.isInstanceOf(
              uParam.getType(), uPrimitiveClass == null
              ? (uPrimitiveClass = classForName("JP.co.obnevio.caddies."
              + "uml.Foundation.DataTypes.UPrimitive")) : uPrimitiveClass)) {

                return type.getNameString().equals(
                  uParam.getType().getNameString());
            } else {
                return type.equivalentByID(uParam.getType());
            }
        } else {
            return false;
        }
    }


    public void copyAttributes(UElement toElement) {
        super.copyAttributes(toElement);
        // Kind and default value are read from the given element and assigned to this one, while
        // type and behavioral feature stay as they are.
        UParameter e = (UParameter) toElement;
        kind = e.getKind();
        defaultValue = e.getDefaultValue();
    }


    public boolean isNameCopied() {
        return true;
    }


    public List getSurviveTogetherElements(boolean isOneway,
      List surviveElements) {
        // The superclass fills the list first, and then the helper adds the elements collected
        // here.
        super.getSurviveTogetherElements(isOneway, surviveElements);
        List elements = new ArrayList();
        // In one-way mode a non-primitive type travels with the parameter along with its feature.
        // In the other mode only the owning feature is kept.
        if (isOneway) {
            if (!(type instanceof UPrimitive)) {
                elements.add(type);
            }
            if (behavioralFeature != null) {
                elements.add(behavioralFeature);
            }
        } else {
            if (behavioralFeature != null) {
                elements.add(behavioralFeature);
            }
        }
        addSubElementsIntoSurviveTogetherElements(isOneway, surviveElements,
          elements);
        return surviveElements;
    }


    /**
     * The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so the
     * lazy lookups can sit inside expressions with no try block.
     */
    public static Class classForName(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
