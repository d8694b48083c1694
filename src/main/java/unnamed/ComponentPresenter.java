/*
 * Writes a UML component into XMI and sets up the reading of it: the constructor fixes the element
 * tag, writeContents adds the component's own lists after the classifier contents, and
 * registerRules adds the digester rules that create a component and attach its children. The four
 * static Class fields are loaded by name on the first registerRules call and reused on later
 * calls.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes a component as an XMI "Component" element: its deployment locations and implementing
 * artifacts as references, its resident elements in full.
 */
public class ComponentPresenter extends ClassifierXmlHandler {

    /**
     * Kept typed as UComponent so writeContents can reach the component's lists.
     */
    private UComponent element;

    public static Class componentImplClass;

    public static Class nodeClass;

    public static Class artifactClass;

    public static Class residenceClass;

    public ComponentPresenter(UComponent component) {
        super(component);
        element = component;
        elementTag = "Component";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/Component", componentImplClass == null
                ? (componentImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponentImp"))
                : componentImplClass);
        ModelElementXmiWriter.addCommonRules("Component");
        GeneralizableElementXmi.addCommonRules("Component");
        ClassifierXmlHandler.addCommonRules("Component");
        // Each child under deploymentLocation, implementation or residentElement is passed to the
        // matching add method, with the named class as its parameter type.
        digester.addSetNext("!*/Component.deploymentLocation/?", "addDeploymentLocation",
                (nodeClass == null
                        ? (nodeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode"))
                        : nodeClass).getName());
        digester.addSetNext("!*/Component.implementation/?", "addImplementation",
                (artifactClass == null
                        ? (artifactClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact"))
                        : artifactClass).getName());
        digester.addSetNext("!*/Component.residentElement/?", "addResidentElement",
                (residenceClass == null
                        ? (residenceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence"))
                        : residenceClass).getName());
    }

    /**
     * The inherited contents come first, then deployment locations, implementations and resident
     * elements in that order; a null list writes nothing.
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        String ns = "org.omg.xmi.namespace.UML";
        List list = element.getAllDeploymentLocations();
        if (list != null) {
            // When checkEnabled is false the list goes through filterElements first; resident
            // elements are never filtered.
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeList(list, ns, "Component", "deploymentLocation");
        }
        list = element.getAllImplementations();
        if (list != null) {
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeList(list, ns, "Component", "implementation");
        }
        list = element.getAllResidentElements();
        if (list != null) {
            writeObservableList(list, ns, "Component", "residentElement");
        }
    }
}
