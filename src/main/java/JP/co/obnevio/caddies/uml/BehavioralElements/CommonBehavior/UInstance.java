package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * An instance of one or more classifiers, with its slots, link ends, owned instances and links,
 * and the component instance it resides in.
 */
public interface UInstance extends UModelElement {
    List getAllClassifiers();
    void addClassifier(UClassifier classifier);
    void removeAllClassifier();
    List getAllLinkEnds();
    void addLinkEnd(ULinkEnd linkEnd);
    void removeLinkEnd(ULinkEnd linkEnd);
    void removeAllLinkEnds();
    List getAllSlots();
    void addSlot(UAttributeLink slot);
    void removeSlot(UAttributeLink slot);
    void removeAllSlots();
    List getAllOwnedInstances();
    void addOwnedInstance(UInstance instance);
    void removeOwnedInstance(UInstance instance);
    void removeAllOwnedInstances();
    List getAllOwnedLinks();
    void addOwnedLink(ULink link);
    void removeAllOwnedLinks();
    UInstance getOwner();
    void setOwner(UInstance owner);
    UComponentInstance getComponentInstance();
    void setComponentInstance(UComponentInstance componentInstance);
}
