package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes only part of a model: the selected elements and the elements they refer to.
 */
public class FilteredXmiWriter extends ElementXmiWriter {

    public FilteredXmiWriter(Writer out) throws IOException {
        super(out);
    }

    /**
     * Writes the selected elements first, then the referred ones not written with them.
     */
    public void writeModel(JomtEntityStore store) throws SAXException {
        xmlWriter.beginElement("", "XMI.content");
        List list = new ArrayList(diagrams);
        list.addAll(elements);
        for (Iterator it = list.iterator(); it.hasNext();) {
            Object o = it.next();
            if (TypeChecker.isInstanceOf(o, UElement.class) && !isWritten(getId(o))) {
                writeElement((UElement) o);
            }
        }
        xmlWriter.finishElement("", "XMI.content");
    }
}
