/*
 * Writes a termination presentation as XML and registers the digester rules that read it back.
 * writeBody adds the related activation presentation, nested in a relatedAp element, after the
 * common rectangle body. registerRules creates the object for each matching element, adds the
 * shared rules and passes the object built inside relatedAp to setRelatedAp. Class objects are
 * loaded on first use and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;

import org.xml.sax.SAXException;

public class TerminationPresentationDigest extends RectPresentationPersister {

    private ITerminationPresentation presentation;


    public TerminationPresentationDigest() {
        super();
    }

    /**
     * Only this constructor sets presentation and the element tag that writeBody depends on.
     */
    public TerminationPresentationDigest(ITerminationPresentation presentation) {
        super(presentation);

        elementTag = "TerminationPresentation";
        this.presentation = presentation;
    }

    public void writeBody() throws SAXException {
        super.writeBody();
        IActivationPresentation relatedAp = presentation.getRelatedAp();
        // Without a related activation presentation, the relatedAp element is left out entirely.
        if (relatedAp != null) {
            XmiWriter.startElement("http://modeler.example/namespace/", "TerminationPresentation.relatedAp");
            PresentationExporterFactory.createExporter(relatedAp).beginWrite();
            XmiWriter.endElement("http://modeler.example/namespace/", "TerminationPresentation.relatedAp");
        }
    }

    public static void registerRules() {

        if (terminationPresentationClass == null) {
            terminationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation");
        }
        
        SharedDigester.addObjectCreate("!*/TerminationPresentation", terminationPresentationClass);
        
        XmiWriterBase.addCommonRules("TerminationPresentation");
        JomtPresentationXmi.addCommonRules("TerminationPresentation");
        RectPresentationPersister.addCommonRules("TerminationPresentation");

        if (activationPresentationClass == null) {
            activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation");
        }
        
        SharedDigester.addSetNext("!*/TerminationPresentation.relatedAp/?", "setRelatedAp", activationPresentationClass.getName());
    }

    public static Class terminationPresentationClass;
    public static Class activationPresentationClass;
    
    /**
     * A missing class surfaces as NoClassDefFoundError rather than a checked exception.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
