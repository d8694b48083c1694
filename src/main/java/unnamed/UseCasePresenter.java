package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes a use case as an XMI "UseCase" element: its extends, includes and their inverses as
 * references, its extension points in full.
 */
public class UseCasePresenter extends ClassifierXmlHandler {

    private UUseCase element;

    /**
     * Each Class field is filled by loadClass the first time registerRules needs it and reused on
     * later calls.
     */
    public static Class useCaseImplClass;

    public static Class extendClass;

    public static Class includeClass;

    public static Class extensionPointClass;

    public static Class generalizationClass;

    public UseCasePresenter(UUseCase useCase) {
        super(useCase);
        element = useCase;
        elementTag = "UseCase";
    }

    public static void registerRules() {
        digester.addObjectCreate("!*/UseCase", useCaseImplClass == null
                ? (useCaseImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp"))
                : useCaseImplClass);
        ModelElementXmiWriter.addCommonRules("UseCase");
        GeneralizableElementXmi.addCommonRules("UseCase");
        ClassifierXmlHandler.addCommonRules("UseCase");
        // extend and include are each named once here because two roles share each of them: extend
        // with extendBaseInv, include with additionInv.
        String extend = (extendClass == null
                ? (extendClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend"))
                : extendClass).getName();
        String include = (includeClass == null
                ? (includeClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude"))
                : includeClass).getName();
        digester.addSetNext("!*/UseCase.extend/?", "addExtend", extend);
        digester.addSetNext("!*/UseCase.extendBaseInv/?", "addExtendBaseInv", extend);
        digester.addSetNext("!*/UseCase.include/?", "addInclude", include);
        digester.addSetNext("!*/UseCase.additionInv/?", "addAdditionInv", include);
        digester.addSetNext("!*/UseCase/GeneralizableElement.generalization/?", "addGeneralization",
                (generalizationClass == null
                        ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : generalizationClass).getName());
        digester.addSetNext("!*/UseCase.extensionPoint/?", "addExtensionPoint",
                (extensionPointClass == null
                        ? (extensionPointClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint"))
                        : extensionPointClass).getName());
    }

    /**
     * The inherited content comes first, so the use case's own lists follow the classifier's.
     */
    public void writeContents() throws SAXException {
        super.writeContents();
        // Every list below is written under this UML namespace URI and the "UseCase" owner name.
        String ns = "org.omg.xmi.namespace.UML";
        writeReferences(element.getExtend(), ns, "extend");
        writeReferences(element.getExtendBaseInv(), ns, "extendBaseInv");
        writeReferences(element.getInclude(), ns, "include");
        writeReferences(element.getAdditionInvs(), ns, "additionInv");
        List list = element.getExtensionPoints();
        // A null list of extension points writes nothing, as writeReferences does for a null
        // reference list.
        if (list != null) {
            writeObservableList(list, ns, "UseCase", "extensionPoint");
        }
    }

    private void writeReferences(List list, String ns, String role) throws SAXException {
        if (list != null) {
            // The list goes through filterElements only when checkEnabled is false; otherwise it
            // is written as given.
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeList(list, ns, "UseCase", role);
        }
    }
}
