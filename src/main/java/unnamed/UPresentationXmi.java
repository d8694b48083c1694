/*
 * Abstract base for writing a UML presentation as XMI and for registering the rules that read it
 * back. A full element spans several calls: endWrite opens it with attributes a subclass supplies
 * through writeAttributes(AttributesImpl), writeBody adds the children, and flushOutput closes it.
 * writeAttributes() instead writes the element empty. beginWrite writes only an idref reference,
 * as writeList does for clients and servers. endWrite and writeAttributes() mark the id written in
 * the shared idRegistry, and writeReference adds each referenced object to its referencedElements.
 * registerRules installs digester rules that create the presentation and resolve its links.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public abstract class UPresentationXmi extends XmiWriterBase implements
        XmlWritable {

    /**
     * <p>
     * Wraps a UML UPresentation, given in the constructor.
     * 
     * </p>
     */

    public IUPresentation uPresentation = null;

    /**
     * Leaves uPresentation null and does not set elementTag; writeBody and unregister use the
     * presentation, so they need the constructor taking one.
     */
    public UPresentationXmi() {
    }

    /**
     * Writes a reference element to the wrapped presentation, tagged
     * with this writer's element name.
     */
    public void beginWrite() throws SAXException {
        // Writes no content, only an empty element with an xmi.idref attribute.
        String tagname = elementTag;
        writeReference(uPresentation, tagname);
    }

    /**
     * Writes the element for the presentation with the attributes
     * supplied by writeAttributes, then releases its XMI id.
     */
    public void endWrite() throws SAXException {
        AttributesImpl impl = new AttributesImpl();
        String tag = elementTag;
        // Attributes are collected before startElement because the start tag carries them; the
        // element stays open until flushOutput.
        writeAttributes(impl);
        xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/",
                               tag, impl);
        unregister();
    }

    /**
     * Writes the presentation as an empty element that holds only its attributes, as the simple
     * format does.
     */
    public void writeAttributes() throws SAXException {
        AttributesImpl impl = new AttributesImpl();
        writeAttributes(impl);
        // Unlike endWrite, this closes the element at once, so no flushOutput call is needed.
        xmiWriter.writeEmptyElement("http://objectclub.esm.co.jp/Jude/namespace/", elementTag,
                impl);
        unregister();
    }

    /**
     * Marks the XMI id of the wrapped presentation as written.
     */
    public void unregister() {
        // Uses the same lookup as writeReference, so the id marked written is the one references
        // use.
        String id = idRegistry.getId(uPresentation);
        idRegistry.markWritten(id);
    }

    /**
     * <p>
     * Adds the attributes of the presentation to the given set.
     * 
     * @param impl
     *            attributes to fill
     * 
     * </p>
     */
    public abstract void writeAttributes(AttributesImpl impl);

    public static void writeReference(IExObservable ob, String tagname)
            throws SAXException {
        String id = idRegistry.getId(ob);
        AttributesImpl impl = new AttributesImpl();
        xmiWriter.addAttribute(impl, "xmi.idref", id);
        xmiWriter.writeEmptyElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                    tagname, impl);
        // Every referenced object is recorded, whether or not its own element has been written
        // yet.
        idRegistry.referencedElements.add(ob);
    }

    public void writeList(String parentName, List list) throws SAXException {
        // An empty list writes nothing, not even the wrapper element; null elements are skipped,
        // and every other element must be an IUPresentation or the cast throws.
        if (!list.isEmpty()) {

            Iterator iter = list.iterator();
            xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                   parentName);
            while (iter.hasNext()) {
                Object element = iter.next();
                if (element != null) {
                    UPresentationXmi xmi = null;
                    IUPresentation pres = (IUPresentation) element;
                    // Each member gets only a reference, through the exporter the factory creates
                    // for it.
                    xmi = PresentationExporterFactory.createExporter(pres);
                    xmi.beginWrite();
                }
            }
            xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                 parentName);
        }
    }

    public UPresentationXmi(IUPresentation pres) {
        // Sets the default tag; subclass constructors overwrite it after calling this one.
        elementTag = "UPresentation";
        uPresentation = pres;
    }

    public void writeBody() throws SAXException {

        // The model element is written inline inside UPresentation.semanticModel by its presenter;
        // when no presenter exists the wrapper is written empty.
        UModelElement me = uPresentation.getModel();
        if (me != null) {
            xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                   "UPresentation.semanticModel");
            XmiElementWriter exporter = PresenterFactory.presenterFor(me);
            if (exporter != null) {
                exporter.writeBody();
            }
            xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/",
                "UPresentation.semanticModel");
        }

        UDiagram udiagram = uPresentation.getDiagram();
        if (udiagram != null) {
            xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                   "UPresentation.diagram");
            new DiagramExtensionWriter(udiagram).begin();
            xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                 "UPresentation.diagram");
        }

        List clients = uPresentation.getClients();
        // Null or empty lists produce no element.
        if (clients != null && clients.size() > 0) {
            writeList("UPresentation.clients", clients);
        }
        List servers = uPresentation.getServers();
        if (servers != null && servers.size() > 0) {
            writeList("UPresentation.servers", servers);
        }
        Map map = uPresentation.getAllExtensionProperties();
        if (map != null && map.size() > 0) {
            xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                   "UPresentation.extensionProperties");
            Set entrySet = map.entrySet();
            Iterator it = entrySet.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                // Null keys and values become empty strings and others pass through
                // TypeChecker.escape; a value that is not a String throws ClassCastException. Each
                // entry becomes one empty extensionProperty element with key and value attributes,
                // which the JEntry rules in registerRules read back.
                if (key != null) {
                    key = TypeChecker.escape(key);
                } else {
                    key = "";
                }
                String value = (String) entry.getValue();
                if (value != null) {
                    value = TypeChecker.escape(value);
                } else {
                    value = "";
                }
                AttributesImpl impl = new AttributesImpl();
                xmiWriter.
                    addAttribute(impl, "key", key);
                xmiWriter.
                    addAttribute(impl, "value", value);
                xmiWriter.
                    writeEmptyElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                 "UPresentation.extensionProperty", impl);
            }
            xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/",
                                 "UPresentation.extensionProperties");
        }

        // Hyperlinks go through writeObservableList with the UPresentation owner name and
        // hyperlinks property; only a null list is skipped here.
        List list = uPresentation.getHyperlinks();
        if (list != null) {
            writeObservableList(list, "http://objectclub.esm.co.jp/Jude/namespace/",
                                "UPresentation", "hyperlinks");
        }
    }

    /**
     * <p>
     * Writes the end tag of this presentation's element.
     * </p>
     */
    public void flushOutput() throws SAXException {
        // Must use the same elementTag as endWrite, or the end tag will not match the open
        // element.
        String tag = elementTag;
        xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/",
                             tag);
    }

    public static void registerRules() {

        // Creates a UPresentation for each matching element; the Class is loaded on first use and
        // cached in upresentationClass.
        digester.addObjectCreate("!*/UPresentation",
                                 upresentationClass != null ? upresentationClass
                                 : (upresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation")));

        XmiWriterBase.addCommonRules("UPresentation");

        // Rules added after this call apply to elements in the UML namespace, so the two
        // semanticModel rules below use it; the call after them switches back to the Jude
        // namespace for all later rules.
        digester.
            setRuleNamespaceURI("org.omg.xmi.namespace.UML");
        // Both rules match the child of semanticModel: setModel hands it to the presentation, and
        // addPresentation is declared with an IUPresentation parameter.
        digester.addSetNext("!*/UPresentation.semanticModel/?",

                            "setModel",
                            (umodelElementClass != null ? umodelElementClass
                             : (umodelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement"))).getName());

        digester.addCallMethod("!*/UPresentation.semanticModel/?",
                               "addPresentation",
                               (iuPresentationClass != null ? iuPresentationClass
                                : (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))).getName());

        digester.
            setRuleNamespaceURI("http://objectclub.esm.co.jp/Jude/namespace/");

        // Diagram children get the same pair of rules, with setDiagram in place of setModel.
        digester.addSetNext("!*/UPresentation.diagram/?",
                            "setDiagram",
                            (udiagramClass != null ? udiagramClass
                             : (udiagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram"))).getName());

        digester.addCallMethod("!*/UPresentation.diagram/?",
                               "addPresentation",
                               (iuPresentationClass != null ? iuPresentationClass
                                : (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))).getName());

        // Each hyperlink child is passed to addHyperlink, and setOwner is declared with an
        // IExObservable parameter.
        digester.addSetNext("!*/UPresentation.hyperlinks/?",
                            "addHyperlink",
                            (hyperlinkClass != null ? hyperlinkClass
                             : (hyperlinkClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.Hyperlink"))).getName());

        digester.addCallMethod("!*/UPresentation.hyperlinks/?",
                               "setOwner",
                               (exObservableClass != null ? exObservableClass
                                : (exObservableClass = loadClass("JP.co.obnevio.caddies.uml.util.IExObservable"))).getName());

        // map
        digester.addObjectCreate("!*/UPresentation.extensionProperties/?",
                                 jEntryClass != null ? jEntryClass
                                 : (jEntryClass = loadClass("JP.co.obnevio.caddies.jomt.jutil.JEntry")));

        // Copies the key and value attributes written by writeBody into the JEntry, which
        // addextensionPropEntry then receives.
        digester.addNamedProperty("!*/UPresentation.extensionProperties/?",
                                  "key", "key",
                                  stringClass != null ? stringClass
                                  : (stringClass = loadClass("java.lang.String")));

        digester.addNamedProperty("!*/UPresentation.extensionProperties/?",
                                  "value", "value",
                                  stringClass != null ? stringClass
                                  : (stringClass = loadClass("java.lang.String")));
        digester.addSetNext("!*/UPresentation.extensionProperties/?",
                            "addextensionPropEntry",
                            (jEntryClass != null ? jEntryClass
                             : (jEntryClass = loadClass("JP.co.obnevio.caddies.jomt.jutil.JEntry"))).getName());

        // Client and server children are passed to addClient and addServer, declared with an
        // IUPresentation parameter.
        digester.addSetNext("!*/UPresentation.clients/?",
                            "addClient",
                            (iuPresentationClass != null ? iuPresentationClass
                             : (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))).getName());

        digester.addSetNext("!*/UPresentation.servers/?",
                            "addServer",
                            (iuPresentationClass != null ? iuPresentationClass
                             : (iuPresentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation"))).getName());

    }

    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the lazy lookups need
     * no throws clause.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class caches filled by registerRules on first use; JomtPresentationXmi declares its own
     * iuPresentationClass and loadClass, which hide these.
     */
    public static Class upresentationClass;

    public static Class umodelElementClass;

    public static Class iuPresentationClass;

    public static Class udiagramClass;

    public static Class hyperlinkClass;

    public static Class exObservableClass;

    public static Class jEntryClass;

    public static Class stringClass;

}
