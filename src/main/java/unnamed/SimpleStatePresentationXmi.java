/*
 * Registers XMI reading rules for simple-state presentations and wraps one such presentation for
 * writing under the SimpleStatePresentation tag. registerMappings creates the implementation
 * object from a class resolved by name on first use, then adds each presentation layer's common
 * rule set for the same tag.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;

public class SimpleStatePresentationXmi extends XmiStatePresentationBase {

    private ISimpleStatePresentation presentation;
    public static Class simpleStatePresentationClass;

    /**
     * Leaves presentation and elementTag unset, unlike the one-argument constructor.
     */
    public SimpleStatePresentationXmi() {
    }

    public SimpleStatePresentationXmi(ISimpleStatePresentation element) {
        super(element);
        elementTag = "SimpleStatePresentation";
        presentation = element;
    }

    public static void registerMappings() {
        SharedDigester.addObjectCreate("!*/SimpleStatePresentation", (simpleStatePresentationClass == null) ? (simpleStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation")) : simpleStatePresentationClass);
        XmiWriterBase.addCommonRules("SimpleStatePresentation");
        JomtPresentationXmi.addCommonRules("SimpleStatePresentation");
        RectPresentationPersister.addCommonRules("SimpleStatePresentation");
        LabelPresentationXmi.addCommonRules("SimpleStatePresentation");
        XmiStatePresentationBase.addCommonRules("SimpleStatePresentation");
    }

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, keeping its message.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }
}
