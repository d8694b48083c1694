/*
 * Declares a classifier role's base classifier and multiplicity, its lists of available features,
 * available contents and conforming instances, and the senderInv and receiverInv message lists.
 * The two message lists are the only ones with remove operations.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.List;

/**
 * A classifier role: a participant of a collaboration, based on a classifier, that sends and
 * receives messages.
 */
public interface UClassifierRole extends UClassifier {
    UClassifier getBase();
    void setBase(UClassifier base);
    UMultiplicity getMultiplicity();
    void setMultiplicity(UMultiplicity multiplicity);
    List getAvailableFeatures();
    void addAvailableFeature(UFeature feature);
    List getAvailableContents();
    void addAvailableContent(UModelElement element);
    /**
     * Singular in name, but it returns the whole list of conforming instances.
     */
    List getConformingInstance();
    void addConformingInstance(UInstance instance);
    List getSenderInvs();
    void addSenderInv(UMessage message);
    void removeSenderInv(UMessage message);
    void removeAllSenderInvs();
    List getReceiverInvs();
    void addReceiverInv(UMessage message);
    void removeReceiverInv(UMessage message);
    void removeAllReceiverInvs();
}
