/*
 * Serializes an activation presentation to XMI and registers the digester rules that read it back.
 * writeAttributes adds the autoResize and visibility values after the inherited attributes.
 * writeBody writes, in a fixed order, the activator message, the related termination presentation,
 * and four lists of linked messages and activations, each as its own nested element. A null or
 * empty value writes no element. registerRules maps those same element names onto setter and adder
 * calls on a newly created ActivationPresentation, and loads each needed class once into a static
 * field.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ActivationPresentationPersister extends RectPresentationPersister
{
    private IActivationPresentation presentation;
    /**
     * Class caches that registerRules fills on first use; each stays null until then.
     */
    public static Class activationPresentationClass;
    public static Class umessageClass;
    public static Class terminationPresentationClass;
    public static Class messagePresentationClass;
    public static Class activationInterfaceClass;

    /**
     * Leaves presentation null and elementTag unset, so the write methods need the other
     * constructor.
     */
    public ActivationPresentationPersister()
    {
    }

    public ActivationPresentationPersister(IActivationPresentation presentation)
    {
        super(presentation);
        // Sets the inherited element name used for this presentation's XMI element.
        elementTag = "ActivationPresentation";
        this.presentation = presentation;
    }

    public void writeAttributes(AttributesImpl atts)
    {
        // The inherited attributes come first, then doAutoResize and visibility as their
        // String.valueOf text.
        super.writeAttributes(atts);

        String doAutoResize = String.valueOf(presentation.getAutoResize());
        // The attribute is named doAutoResize, but registerRules maps it back onto the property
        // autoResize.
        XmiWriter.addAttribute(atts, "doAutoResize", doAutoResize);

        String visibility = String.valueOf(presentation.getVisibility());
        XmiWriter.addAttribute(atts, "visibility", visibility);
    }

    public void writeBody() throws SAXException
    {
        super.writeBody();

        UMessage activator = presentation.getActivator();
        if (activator != null)
        {
            XmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", "ActivationPresentation.activator");
            // The returned writer serves only as a check: the activator is written through
            // idRegistry only when a presenter exists, otherwise the wrapper element stays empty.
            XmiElementWriter activatorWriter = PresenterFactory.presenterFor(activator);
            if (activatorWriter != null)
            {
                idRegistry.writeElement(activator);
            }
            XmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", "ActivationPresentation.activator");
        }
        ITerminationPresentation relatedTp = presentation.getRelatedTp();
        if (relatedTp != null)
        {
            XmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", "ActivationPresentation.relatedTp");
            // The termination presentation is written as a reference of type
            // TerminationPresentation, not as a full element.
            UPresentationXmi.writeReference(relatedTp, "TerminationPresentation");
            XmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", "ActivationPresentation.relatedTp");
        }
        List incomeMessages = presentation.getAllIncomeMessages();
        // A null or empty list writes no element, so when the file is read the matching adder is
        // never called and the list stays as the new object built it.
        if (incomeMessages != null && incomeMessages.size() > 0)
            writeList("ActivationPresentation.inMessages", incomeMessages);
        List outMessages = presentation.getAllOutMessages();
        if (outMessages != null && outMessages.size() > 0)
            writeList("ActivationPresentation.outMessages", outMessages);
        List leftActivation = presentation.getAllLeftActivation();
        if (leftActivation != null && leftActivation.size() > 0)
            writeList("ActivationPresentation.leftActivationPs", leftActivation);
        List rightActivations = presentation.getAllRightActivations();
        if (rightActivations != null && rightActivations.size() > 0)
            writeList("ActivationPresentation.rightActivationPs", rightActivations);
    }

    public static void registerRules()
    {
        // For each matching ActivationPresentation element a concrete ActivationPresentation is
        // created; the class is loaded only on the first registration.
        SharedDigester.addObjectCreate("!*/ActivationPresentation", activationPresentationClass == null ? (activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation")) : activationPresentationClass);

        XmiWriterBase.addCommonRules("ActivationPresentation");
        JomtPresentationXmi.addCommonRules("ActivationPresentation");
        RectPresentationPersister.addCommonRules("ActivationPresentation");
        // Maps the doAutoResize attribute to the autoResize property, matching the name written in
        // writeAttributes.
        SharedDigester.addSetProperties("!*/ActivationPresentation", "doAutoResize", "autoResize");
        SharedDigester.addSetProperties("!*/ActivationPresentation", "visibility", "visibility");
        SharedDigester.setRuleNamespaceURI("org.omg.xmi.namespace.UML");
        // Each direct child under ActivationPresentation.activator is passed to setActivator, with
        // the UMessage class name as the parameter type.
        SharedDigester.addSetNext("!*/ActivationPresentation.activator/?", "setActivator", (umessageClass == null ? (umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : umessageClass).getName());
        SharedDigester.setRuleNamespaceURI("http://objectclub.esm.co.jp/Jude/namespace/");
        SharedDigester.addSetNext("!*/ActivationPresentation.relatedTp/?", "setRelatedTp", (terminationPresentationClass == null ? (terminationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation")) : terminationPresentationClass).getName());
        // In-messages and out-messages are rebuilt one child at a time through the adders, both
        // typed as IMessagePresentation.
        SharedDigester.addSetNext("!*/ActivationPresentation.inMessages/?", "addIncomeMessage", (messagePresentationClass == null ? (messagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation")) : messagePresentationClass).getName());
        SharedDigester.addSetNext("!*/ActivationPresentation.outMessages/?", "addOutMessage", (messagePresentationClass == null ? (messagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation")) : messagePresentationClass).getName());
        // The XML names end in Ps, while the adders are addLeftActivation and addRightActivation,
        // typed as IActivationPresentation.
        SharedDigester.addSetNext("!*/ActivationPresentation.leftActivationPs/?", "addLeftActivation", (activationInterfaceClass == null ? (activationInterfaceClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")) : activationInterfaceClass).getName());
        SharedDigester.addSetNext("!*/ActivationPresentation.rightActivationPs/?", "addRightActivation", (activationInterfaceClass == null ? (activationInterfaceClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")) : activationInterfaceClass).getName());
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * registerRules needs no throws clause.
     */
    public static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
