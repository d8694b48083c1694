/*
 * Registers the rules that rebuild ElementResidence objects when XMI is read. Each residence
 * element creates its implementation object, takes the common, flag and visibility attributes, and
 * is then joined to its resident model element and its implementation location component.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;

/**
 * Reads ElementResidence elements back from XMI; writing is done by ElementResidenceXmi.
 */
public class ElementResidenceHandler extends ElementResidenceXmi {

    /**
     * Each Class field stays null until the first addDigesterRules call loads it; later calls
     * reuse the kept class instead of loading it again.
     */
    public static Class residenceImplClass;
    public static Class visibilityKindClass;
    public static Class modelElementClass;
    public static Class componentClass;
    public static Class residenceClass;

    public ElementResidenceHandler(UElementResidence residence) {
        super(residence);
    }

    /**
     * Registers the rules for ElementResidence and its resident and
     * implementationLocation ends, linking both ends back to the residence.
     */
    public static void addDigesterRules() {
        // The object created here is the one that the property and link rules below act on.
        digester.addObjectCreate("!*/ElementResidence", residenceImplClass == null
                ? (residenceImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidenceImp"))
                : residenceImplClass);
        XmiWriterBase.addCommonRules("ElementResidence");
        // The XMI attribute unSolvedFlag is stored in the property unsolvedFlag, spelled
        // differently.
        digester.addSetProperties("!*/ElementResidence", "unSolvedFlag", "unsolvedFlag");
        digester.addBeanPropertyRule("!*/ElementResidence", "visibility", "visibility", visibilityKindClass == null
                ? (visibilityKindClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind"))
                : visibilityKindClass);
        // The interface name is taken once and passed to both invoke rules below.
        String residence = (residenceClass == null
                ? (residenceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence"))
                : residenceClass).getName();
        digester.addSetNext("!*/ElementResidence.resident/?", "setResident", (modelElementClass == null
                ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))
                : modelElementClass).getName());
        digester.addSetNextInvokeRule("!*/ElementResidence.resident/?", "addElementResidence", residence);
        digester.addSetNext("!*/ElementResidence.implementationLocation/?", "setContainer", (componentClass == null
                ? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))
                : componentClass).getName());
        digester.addSetNextInvokeRule("!*/ElementResidence.implementationLocation/?", "addResidentElement", residence);
    }
}
