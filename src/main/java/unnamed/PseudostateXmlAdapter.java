/*
 * Writes a UPseudostate as an XMI "Pseudostate" element and registers the digester rules that read
 * one back. On reading, registerRules creates the implementation class for each matching element,
 * adds the shared model-element rules, and binds the "kind" attribute to the kind property. On
 * writing, addAttributes adds the kind attribute to the base attributes.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes UPseudostate as XMI, its kind as an attribute, and registers the rules that read it back.
 */
public class PseudostateXmlAdapter extends StateVertexHandler {

    private UPseudostate element;
    /**
     * Loaded by registerRules on its first call and reused on later calls.
     */
    public static Class pseudostateImplClass;
    public static Class pseudostateKindClass;

    public PseudostateXmlAdapter(UPseudostate element) {
        super(element);
        this.element = element;
        elementTag = "Pseudostate";
    }

    public static void registerRules() {
        SharedDigester.addObjectCreate("!*/Pseudostate", pseudostateImplClass == null
                ? (pseudostateImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostateImp"))
                : pseudostateImplClass);
        ModelElementXmiWriter.addCommonRules("Pseudostate");
        // The kind class is resolved once, like the implementation class, and handed to the rule
        // with the "kind" attribute and property names.
        SharedDigester.addBeanPropertyRule("!*/Pseudostate", "kind", "kind", pseudostateKindClass == null
                ? (pseudostateKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind"))
                : pseudostateKindClass);
    }

    public void addAttributes(AttributesImpl attributes) {
        super.addAttributes(attributes);
        // A null kind writes no "kind" attribute.
        if (element.getKind() != null) {
            xmiWriter.addAttribute(attributes, "kind", element.getKind().toString());
        }
    }
}
