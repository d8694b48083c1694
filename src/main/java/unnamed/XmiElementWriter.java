/*
 * Base for writers that emit one element per model object in the UML XMI namespace. writeElement
 * opens the element with attributes from addAttributes and then calls afterWrite. endElement
 * closes it under the same elementTag, so the tag must not change between the two calls. writeList
 * wraps the bodies of listed elements that have a writer in an owner.property element.
 * filterElements keeps only elements found in the inherited diagrams or elements collections.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public abstract class XmiElementWriter extends XmiWriterBase {

    public static Class uNameClass;

    public XmiElementWriter() {
    }

    public abstract void writeBody() throws SAXException;

    public void writeElement() throws SAXException {
        String s = elementTag;
        AttributesImpl attributesimpl = new AttributesImpl();
        addAttributes(attributesimpl);
        // The element opens with the attributes just filled in; the subclass's afterWrite runs
        // only after the start tag is written.
        xmiWriter.startElementWithAttributes("org.omg.xmi.namespace.UML", s, attributesimpl);
        afterWrite();
    }

    public abstract void afterWrite();

    public abstract void addAttributes(AttributesImpl attributesimpl);

    public abstract void writeContents() throws SAXException;

    public void endElement() throws SAXException {
        String s = elementTag;
        xmiWriter.endElement("org.omg.xmi.namespace.UML", s);
    }

    public static void addCommonRules(String s) {
        String s1 = (new StringBuffer()).append("!*/").append(s).toString();
        XmiWriterBase.addCommonRules(s);
        SharedDigester.addAttributeSetter(s1, "name", "encodeName", uNameClass == null ? (uNameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : uNameClass);
    }

    /**
     * Example: s1 "A" and s2 "b" give the wrapper "A.b" in namespace s. An empty list writes
     * nothing. Null entries and entries with no writer are skipped, but the wrapper is still
     * written even if every entry is skipped.
     */
    public void writeList(List list, String s, String s1, String s2) throws SAXException {
        if (list.isEmpty()) return;
        Iterator iterator = list.iterator();
        xmiWriter.startElement(s, (new StringBuffer()).append(s1).append(".").append(s2).toString());
        do {
            if (!iterator.hasNext())
                break;
            Object obj = iterator.next();
            if (obj != null) {
                // Each non-null entry is cast to UElement, so any other type throws
                // ClassCastException.
                XmiElementWriter xmielementwriter = PresenterFactory.presenterFor((UElement) obj);
                if (xmielementwriter == null)
                    continue;
                xmielementwriter.writeBody();
            }
        } while (true);
        xmiWriter.endElement(s, (new StringBuffer()).append(s1).append(".").append(s2).toString());
    }

    /**
     * An element counts as included if either inherited collection holds it; diagrams are checked
     * first.
     */
    public boolean isIncluded(UElement uelement) {
        if (diagrams.contains(uelement)) return true;
        if (elements.contains(uelement))
            return true;
        else
            return false;
    }

    public void setSkipped(boolean flag) {
        checkEnabled = flag;
    }

    /**
     * The result is a new list in the input's order, and the input list is not changed.
     */
    public List filterElements(List list) {
        List list1 = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            UElement uelement = (UElement) list.get(i);
            if (isIncluded(uelement))
                list1.add(uelement);
        }

        return list1;
    }

    /**
     * A missing class becomes NoClassDefFoundError, so addCommonRules throws an Error rather than
     * a checked exception.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
