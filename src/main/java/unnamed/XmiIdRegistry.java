package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import org.xml.sax.SAXException;

/**
 * Static access to the XMI id registry that the writers share
 * ({@link XmiWriterBase#idRegistry}): ids of elements, which of them are
 * already written, and writing of elements that are not yet.
 */
public class XmiIdRegistry {

    public static String getId(Object element) {
        return XmiWriterBase.idRegistry.getId(element);
    }

    public static String getXmiId(Object element) {
        return getId(element);
    }

    /** True when the element with this id is already written. */
    public static boolean isWritten(String id) {
        return XmiWriterBase.idRegistry.isWritten(id);
    }

    public static boolean isRegistered(String id) {
        return isWritten(id);
    }

    /** Records the element with this id as written, so later writes refer to it. */
    public static void markWritten(String id) {
        XmiWriterBase.idRegistry.markWritten(id);
    }

    public static void register(String id) {
        markWritten(id);
    }

    public static void registerWritten(String id) {
        markWritten(id);
    }

    /** Records the element with this id as written, once its start tag is out. */
    public static void release(String id) {
        markWritten(id);
    }

    public static void reset() {
        XmiWriterBase.idRegistry.reset();
    }

    public static void writePresentation(IUPresentation presentation) throws SAXException {
        XmiWriterBase.idRegistry.writePresentation(presentation);
    }

    public static void writeLabel(IUPresentation label) throws SAXException {
        writePresentation(label);
    }

    public static void writeFeature(IExObservable feature) throws SAXException {
        XmiWriterBase.idRegistry.writeObservable(feature);
    }
}
