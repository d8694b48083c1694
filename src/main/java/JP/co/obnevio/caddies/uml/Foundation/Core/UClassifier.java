/*
 * Declares the lists a classifier keeps: realizations, specifications, structural and behavioral
 * features, and association ends. It also keeps inverse lists of the elements typed by it, the
 * classifier roles based on it, its instances and the collaborations that represent it, plus
 * behavioral features recorded as its context. Most lists have add, remove and getter methods, and
 * many also have remove-all.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import java.util.List;

/**
 * A classifier: features, association ends, realizations and instances.
 */
public interface UClassifier extends UNamespace, UGeneralizableElement {
    List getRealizations();
    void addRealization(UClassifier r);
    void removeRealization(UClassifier r);
    void removeAllRealizations();
    List getSpecifications();
    void addSpecification(UClassifier spec);
    void removeSpecification(UClassifier spec);
    void removeAllSpecifications();
    List getStructuralFeatures();
    void addStructuralFeature(UStructuralFeature sf);
    /**
     * Features keep an order, which the two move methods change by placing the moved feature
     * relative to the one given as after.
     */
    void moveStructuralFeature(UStructuralFeature movee, UStructuralFeature after);
    void removeStructuralFeature(UStructuralFeature sf);
    void removeAllStructuralFeatures();
    List getBehavioralFeatures();
    void addBehavioralFeature(UBehavioralFeature bf);
    void moveBehavioralFeature(UBehavioralFeature movee, UBehavioralFeature after);
    void removeBehavioralFeature(UBehavioralFeature bf);
    void removeAllBehavioralFeatures();
    List getAssociationEnds();
    void addAssociationEnd(UAssociationEnd ae);
    void removeAssociationEnd(UAssociationEnd ae);
    void removeAllAssociationEnds();
    List getParticipants();
    /**
     * Participants can be read and removed by association end, but no adder is declared for them.
     */
    void removeParticipant(UAssociationEnd taker);
    void addTypeInv(UModelElement type);
    void removeTypeInv(UModelElement type);
    void removeAllTypeInv();
    List getTypeInv();
    void addBaseInv(UClassifierRole role);
    void removeBaseInv(UClassifierRole role);
    void removeAllBaseInv();
    List getBaseInv();
    void addClassifierInv(UInstance i);
    List getClassifierInv();
    void removeAllClassifierInv();
    void removeClassifierInv(UInstance s);
    boolean isActive();
    void setActive(boolean a);
    void addRepresentedClassifierInv(UCollaboration c);
    List getRepresentedClassifierInv();
    void removeRepresentedClassifierInv(UCollaboration s);
    void addContext(UBehavioralFeature op);
    void removeContext(UBehavioralFeature op);
    List getContext();
}
