/*
 * Supplies the shared state and helpers that XMI element handlers use for both reading and
 * writing. Static fields hold one reader for rule registration, one writer for output and one
 * registry that issues ids, records referenced elements and decides filtering. All three start
 * null, so their setters must run before addCommonRules or any write method. Each write method
 * takes a list, emits nothing when it is empty, and otherwise writes one id reference per item
 * inside a wrapper tag named localName.qName. Dependencies can first be filtered by export status
 * and by which kinds of element may be linked.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * XMIマネージャーの基底クラスです.
 */
public abstract class XmiWriterBase {

    /** Instance of Digester */
    public static ModelReader digester = null;

    public static XmiWriter xmiWriter = null;

    /**
     * Supplies ids, export and filtering checks and the referencedElements set, and writes the
     * items of observable lists.
     */
    public static XmiWriter idRegistry = null;

    public static int offsetY = 0;

    public static int offsetX = 0;

    public static int indentWidth = 10;

    public boolean checkEnabled = true;

    /**
     * Diagrams searched by isOnDiagram; entries that are not UDiagram are skipped.
     */
    public static List diagrams = new ArrayList();

    public static List elements = new ArrayList();

    public static boolean initialized = false;

    /**
     * Set by subclass constructors to the XMI tag they handle; SynchStateDigester, for example,
     * uses SynchState.
     */
    public String elementTag = null;

    public static void setXmiWriter(XmiWriter writer) {

        xmiWriter = writer;
    }


    /**
     * 渡された List から，不正なエレメントをフィルタするメソッド。
     * 
     * @param elements List（フィルタする前のリスト）
     * @return 正当なエレメントからなるリスト
     */
    public List filterVisible(List elements) {

        // Keeps input order and drops every element that appears on none of the listed diagrams,
        // including any element that is not a model element.
        List result = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            UElement element = (UElement) elements.get(i);
            if (isOnDiagram(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /*
     * Check whether the specified element is on the diagram
     */
    private boolean isOnDiagram(UElement element) {
        boolean result = false;

        // Elements that are not model elements skip the search and return false.
        if (TypeChecker.isInstanceOf(element, UModelElement.class)) {
            // check for modelElements
            UModelElement modelElement = (UModelElement) element;
            Iterator iterator = diagrams.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (TypeChecker.isInstanceOf(obj, UDiagram.class)) {
                    UDiagram diagram = (UDiagram) obj;
                    Iterator presentations = diagram.getPresentations()
                            .iterator();
                    while (presentations.hasNext()) {
                        IUPresentation presentation = (IUPresentation) presentations
                                .next();
                        UModelElement element2 = presentation.getModel();
                        // Presentations without a model are skipped so the comparison below cannot
                        // hit null.
                        if (element2 == null) { continue; }
                        // A match counts either by equality or by equal ids, so a distinct object
                        // carrying the same id still matches. The break leaves only the
                        // presentation loop; the remaining diagrams are still scanned but cannot
                        // reset the result.
                        if (element2.equals(modelElement)) {
                            result = true;
                            break;
                        } else if (element2.getId()
                                .equals(modelElement.getId()) == true) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /*
     * Add common rules for element tag with given name.
     */
    public static void addCommonRules(String name) {
        String elementTag = "!*/" + name;
        digester.addSetProperties(elementTag, "xmi.id", "id");
        digester.addSetProperties(elementTag, "xmi.idref", "id");
        digester.addSetProperties(elementTag, "version", "version");
        digester.addSetProperties(elementTag, "uid", "uid");
    }

    /**
     * Write references in given List.
     */
    public void writeObservableList(List list, String name, String localName,
            String qName) throws SAXException {

        // An empty list writes nothing, not even the wrapper element. Example: localName Class and
        // qName feature give the wrapper tag Class.feature.
        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // Hyperlinks get their own writer; every other item must be an IExObservable or the
            // cast fails.
            if (TypeChecker.isInstanceOf(obj, Hyperlink.class)) {
                idRegistry.writeHyperlink((Hyperlink) obj);
            } else {
                idRegistry.writeObservable((IExObservable) obj);
            }
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }

    /**
     * Write reference using the specified element.
     */
    public static void writeReference(IExObservable element, String name)
            throws SAXException {

        String id = null;
        // The element is written as an empty element carrying only xmi.idref with the registry's
        // id, and every element written this way is added to the registry's referencedElements.
        id = idRegistry.getId(element);
        AttributesImpl attrs = new AttributesImpl();
        xmiWriter.addAttribute(attrs, "xmi.idref", id);
        xmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", name, attrs);
        idRegistry.referencedElements.add(element);
    }

    /**
     * Write references in given List.
     */
    public void writeModelElements(List list, String name, String localName,
            String qName) throws SAXException {

        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            // The cast requires every item to be a model element; the other typed writers below
            // differ only in this cast and in the reference tag name.
            UModelElement element = (UModelElement) iterator.next();
            writeReference(element, "ModelElement");
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }

    /**
     * Write references in given List.
     */
    public void writeDependencies(UModelElement client, List list, String name,
            String localName, String qName) throws SAXException {

        // Filtering happens before the empty check, so a list whose dependencies are all rejected
        // writes no wrapper.
        if (idRegistry.isFiltering()) {
            list = filterDependencies(client, list);
        }
        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            UDependency element = (UDependency) iterator.next();
            writeReference(element, "Dependency");
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }

    /*
     * Filter invalid dependencies.
     */
    private List filterDependencies(UModelElement client, List dependencies) {
        // Keeps a dependency only when it has a supplier, its first supplier is exported and the
        // pair passes the usage or relation check; any further suppliers are ignored.
        List result = new ArrayList();
        for (int i = 0; i < dependencies.size(); i++) {
            UDependency dependency = (UDependency) dependencies.get(i);
            List suppliers = dependency.getSupplier();
            if (suppliers.size() > 0) {
                UModelElement supplier = (UModelElement) suppliers.get(0);
                if (idRegistry.isExported(supplier)) {
                    // Usage dependencies are judged by isValidUsage, every other kind by
                    // isValidRelation.
                    if (TypeChecker.isInstanceOf(dependency, UUsage.class)) {
                        if (isValidUsage(client, supplier) == true) {
                            result.add(dependency);
                        }
                    } else {
                        if (isValidRelation(client, supplier) == true) {
                            result.add(dependency);
                        }
                    }
                }
            }
        }
        return result;
    }

    /*
     * Check whether given clients can have Usage relation to given suppliers.
     */
    private boolean isValidUsage(UModelElement client, UModelElement supplier) {
        boolean isValid = false;
        // A usage is rejected whenever either end is a component, a node or a use case; for
        // example, class to class passes and use case to class fails.
        if ((TypeChecker.isInstanceOf(client, UComponent.class)
                || TypeChecker.isInstanceOf(supplier, UComponent.class)
                || TypeChecker.isInstanceOf(supplier, UNode.class) || TypeChecker.isInstanceOf(
                client, UNode.class))
                || TypeChecker.isInstanceOf(supplier, UUseCase.class)
                || TypeChecker.isInstanceOf(client, UUseCase.class)) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    /*
     * Check whether given clients can have normal relation to given suppliers.
     */
    private boolean isValidRelation(UModelElement client, UModelElement supplier) {
        boolean isValid = false;
        // If either end is a package, both must be, so a package to class dependency is rejected.
        if (TypeChecker.isInstanceOf(client, UPackage.class)
                || TypeChecker.isInstanceOf(supplier, UPackage.class)) {
            if (TypeChecker.isInstanceOf(client, UPackage.class)
                    && TypeChecker.isInstanceOf(supplier, UPackage.class)) {
                isValid = true;
            }
        } else if (TypeChecker.isInstanceOf(client, UClassifier.class)
                && TypeChecker.isInstanceOf(supplier, UClassifier.class)) {
            // Between classifiers, a mismatch in any of the three kinds (use case, component,
            // node) across the two ends is rejected: component to component passes, component to
            // class fails. Pairs that are neither packages nor both classifiers stay invalid.
            if (TypeChecker.isInstanceOf(client, UUseCase.class)
                    && TypeChecker.isInstanceOf(supplier, UUseCase.class) == false
                    || TypeChecker.isInstanceOf(supplier, UUseCase.class)
                    && TypeChecker.isInstanceOf(client, UUseCase.class) == false
                    || TypeChecker.isInstanceOf(client, UComponent.class)
                    && TypeChecker.isInstanceOf(supplier, UComponent.class) == false
                    || TypeChecker.isInstanceOf(supplier, UComponent.class)
                    && TypeChecker.isInstanceOf(client, UComponent.class) == false
                    || TypeChecker.isInstanceOf(client, UNode.class)
                    && TypeChecker.isInstanceOf(supplier, UNode.class) == false
                    || TypeChecker.isInstanceOf(supplier, UNode.class)
                    && TypeChecker.isInstanceOf(client, UNode.class) == false) {
                isValid = false;
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Write references in given List.
     */
    public void writeInstances(List list, String name, String localName,
            String qName) throws SAXException {

        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            UInstance element = (UInstance) iterator.next();
            writeReference(element, "Instance");
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }

    /**
     * Write references in given List.
     */
    public void writeStates(List list, String name, String localName,
            String qName) throws SAXException {

        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            UState element = (UState) iterator.next();
            writeReference(element, "State");
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }

    /**
     * Write references in given List.
     */
    public void writeSubmachineStates(List list, String name, String localName,
            String qName) throws SAXException {

        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            UState element = (UState) iterator.next();
            // Uses the same UState cast as writeStates, but the reference tag is SubmachineState.
            writeReference(element, "SubmachineState");
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }

    /**
     * Write references in given List.
     */
    public void writeActions(List list, String name, String localName,
            String qName) throws SAXException {

        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            UAction element = (UAction) iterator.next();
            writeReference(element, "Action");
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }

    /**
     * Write references in given List.
     */
    public void writeClassifiers(List list, String name, String localName,
            String qName) throws SAXException {

        if (list.isEmpty()) { return; }
        Iterator iterator = list.iterator();
        xmiWriter.startElement(name, localName + "." + qName);
        while (iterator.hasNext()) {
            UClassifier element = (UClassifier) iterator.next();
            writeReference(element, "Classifier");
        }
        xmiWriter.endElement(name, localName + "." + qName);
    }


    public static void setIdRegistry(XmiWriter w) {
        idRegistry = w;
    }


    public static void setDigester(ModelReader d) {
        digester = d;
    }

    public static final boolean isFlagSet() {
        return XmiExporter.exportObfuscated;
    }

    public static Class modelElementClass;

    public static Class diagramClass;

    public static Class hyperlinkClass;

    public static Class usageClass;

    public static Class componentClass;

    public static Class nodeClass;

    public static Class useCaseClass;

    public static Class packageClass;

    public static Class classifierClass;

    /**
     * Same wrapping as in SynchStateDigester: a missing class becomes a NoClassDefFoundError.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
