/*
 * Reads and writes instance elements in XMI. registerRules adds one object-creation rule for
 * Instance to the shared digester. For each association child (classifier, componentInstance,
 * linkEnd, slot, ownedInstance, ownedLink) it adds a set-next rule that attaches the child to the
 * instance. For classifier, ownedInstance and ownedLink it also adds a second rule under the same
 * pattern that points the child back at the instance. writeContents emits the inherited
 * model-element content first and then each association in a fixed order. The association classes
 * are loaded by name when first needed and cached in public static fields that the reading and
 * writing code share.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;

import java.util.List;

import org.xml.sax.SAXException;

public class InstanceRule extends ModelElementXmiWriter {

    public InstanceRule(UInstance element) {
        super(element);
        this.element = element;
        elementTag = "Instance";
    }

    /**
     * Each conditional expression reuses the cached Class when the field is set and otherwise
     * loads and stores it. instanceClass feeds four rules, so only the first of them loads it.
     */
    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Instance", 
                (instanceImplClass != null)? 
                        instanceImplClass : 
                        (instanceImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp")));
        ModelElementXmiWriter.addCommonRules("Instance");
        // The type name passed here is taken from the loaded Class, so each class must be loadable
        // or registration stops with NoClassDefFoundError.
        SharedDigester.addSetNext("!*/Instance.classifier/?", "addClassifier", classifierClass != null ? classifierClass
                .getName() : (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                .getName());
        // This is paired with the classifier rule above and uses the same pattern, calling
        // addClassifierInv with the instance type. ownedInstance and ownedLink get the same
        // pairing below through setOwner.
        SharedDigester.addInverseSetNext("!*/Instance.classifier/?", "addClassifierInv", instanceClass != null ? instanceClass
                .getName() : (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                .getName());
        SharedDigester.addSetNext("!*/Instance.componentInstance/?", "setComponentInstance",
                componentInstanceClass != null ? componentInstanceClass.getName() : (componentInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance"))
                        .getName());
        SharedDigester.addSetNext("!*/Instance.linkEnd/?", "addLinkEnd", linkEndClass != null ? linkEndClass.getName()
                : (linkEndClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd"))
                        .getName());
        SharedDigester.addSetNext("!*/Instance.slot/?", "addSlot", attributeLinkClass != null ? attributeLinkClass.getName()
                : (attributeLinkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink"))
                        .getName());
        SharedDigester.addSetNext("!*/Instance.ownedInstance/?", "addOwnedInstance", instanceClass != null ? instanceClass
                .getName() : (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                .getName());
        SharedDigester.addInverseSetNext("!*/Instance.ownedInstance/?", "setOwner", instanceClass != null ? instanceClass
                .getName() : (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                .getName());
        SharedDigester.addSetNext("!*/Instance.ownedLink/?", "addOwnedLink", linkClass != null ? linkClass.getName()
                : (linkClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")).getName());
        SharedDigester.addInverseSetNext("!*/Instance.ownedLink/?", "setOwner", instanceClass != null ? instanceClass
                .getName() : (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                .getName());
    }

    /**
     * Each association is skipped when its getter returns null, so the output holds only the
     * sections that have values.
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        String nameSpace = "org.omg.xmi.namespace.UML";
        String tag = "Instance";
        String attr = "classifier";
        List classifiers = element.getAllClassifiers();
        // Only the first element's type is checked. If the list is empty, or its first element is
        // not a classifier, no classifier section is written at all.
        if (classifiers != null && classifiers.size() > 0
                && TypeChecker.isInstance(classifiers.get(0), classifierClass != null ? classifierClass
                        : (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")))) {
            writeClassifiers(classifiers, nameSpace, tag, attr);
        }
        attr = "componentInstance";
        UComponentInstance componentInstance = element.getComponentInstance();
        if (componentInstance != null) {
            // The component instance is written as a reference inside an
            // Instance.componentInstance wrapper, not as nested content.
            XmiWriter.startElement(nameSpace, "Instance" + "." + attr);
            XmiWriterBase.writeReference(componentInstance, "ComponentInstance");
            XmiWriter.endElement(nameSpace, "Instance" + "." + attr);
        }
        attr = "ownedInstance";
        List ownedInstances = element.getAllOwnedInstances();
        if (ownedInstances != null) {
            // Owned instances, owned links and slots go through writeObservableList, while link
            // ends below use writeList.
            writeObservableList(ownedInstances, nameSpace, tag, attr);
        }
        attr = "ownedLink";
        List ownedLinks = element.getAllOwnedLinks();
        if (ownedLinks != null) {
            writeObservableList(ownedLinks, nameSpace, tag, attr);
        }
        attr = "slot";
        List slots = element.getAllSlots();
        if (slots != null) {
            writeObservableList(slots, nameSpace, tag, attr);
        }
        attr = "linkEnd";
        List linkEnds = element.getAllLinkEnds();
        if (linkEnds != null) {
            writeList(linkEnds, nameSpace, tag, attr);
        }
    }

    public static Class instanceImplClass; 
    /**
     * This converts a missing class into an unchecked NoClassDefFoundError.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private UInstance element;

    /**
     * These fields stay null until registerRules or writeContents first loads them.
     */
    public static Class classifierClass;
    public static Class instanceClass;
    public static Class componentInstanceClass;
    public static Class linkEndClass;
    public static Class attributeLinkClass;
    public static Class linkClass;
}
