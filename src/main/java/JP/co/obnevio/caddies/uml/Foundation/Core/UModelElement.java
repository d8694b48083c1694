/*
 * Declares the operations every model element offers: name, namespace ownership, stereotypes,
 * tagged values, constraints, client and supplier dependencies, annotating comments,
 * presentations, behaviours and element residences. Most relationships come as a getter returning
 * a List plus add, remove and remove-all operations. ensureWellFormed is the entry point for
 * semantic checks; the UGeneralizableElementImp override runs its own rules and then the inherited
 * ones, throwing UMLSemanticsException.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import java.util.List;

/**
 * A named element of the model: name, namespace, stereotypes, tagged values, constraints,
 * dependencies and the presentations that show it.
 */
public interface UModelElement extends UElement {
    List getElemRefer();
    void addElemRefer(UModelElement elem);
    /**
     * Overload that places the reference at the given index instead of at the end.
     */
    void addElemRefer(UModelElement elem, int index);
    void removeElemRefer(UModelElement elem);
    /**
     * Removes by position and returns a UModelElement, unlike the void overload that removes by
     * element.
     */
    UModelElement removeElemRefer(int i);
    void clearElemRefer();
    /**
     * The name exists both as a UName and as a String view, with a setter for each form.
     */
    UName getName();
    String getNameString();
    void setName(UName name);
    void setNameString(String name);
    List getConstraints();
    void addConstraint(UConstraint obj);
    void removeConstraint(UConstraint obj);
    void removeAllConstraints();
    List getSupplierDependencys();
    void addSupplierDependency(UDependency obj);
    void removeSupplierDependency(UDependency obj);
    void removeAllSupplierDependencys();
    List getClientDependencys();
    void addClientDependency(UDependency obj);
    void removeClientDependency(UDependency obj);
    void removeAllClientDependency();
    List getTaggedValue();
    void addTaggedValue(UTaggedValue obj);
    void removeTaggedValue(UTaggedValue obj);
    void removeAllTaggedValues();
    UElementOwnership getNamespaceOwnership();
    void setNamespaceOwnership(UElementOwnership obj);
    void addAnnotatedElementInv(UComment obj);
    void removeAnnotatedElementInv(UComment obj);
    void removeAllAnnotatedElementInv();
    List getAnnotatedElementInv();
    UUninterpreted getDefinition();
    void setDefinition(UUninterpreted uninterpreted);
    /**
     * A single stereotype getter sits next to the list-valued getStereotypes and its add and
     * remove operations.
     */
    UStereotype getStereotype();
    String getStereotypeString();
    List getStereotypes();
    void addStereotype(UStereotype obj);
    void removeStereotype(UStereotype obj);
    void removeAllStereotypes();
    void addPresentation(IUPresentation presentation);
    List getPresentations();
    void removePresentation(IUPresentation pre);
    void removeAllPresentations();
    boolean hasName(UName name);
    UNamespace getNamespace();
    List getBehavior();
    void addBehavior(UStateMachine obj);
    void removeAllBehavior();
    void removeBehavior(UStateMachine obj);
    void addElementResidence(UElementResidence obj);
    List getElementResidences();
    void removeAllElementResidences();
    void removeElementResidence(UElementResidence obj);
    /**
     * Implementations signal a broken rule by throwing, as the generalizable-element override does
     * with UMLSemanticsException.
     */
    void ensureWellFormed();
    void ensureName(UModelElement ele);
    Object mergeClone();
    String getDefinitionString();
    String getFullName();
}
