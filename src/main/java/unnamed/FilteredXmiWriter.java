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
     * Writes the project model first, since the reader takes the first element as the root; it
     * holds only the selected and referred elements. Then the selected elements, then the
     * referred ones not written with them.
     */
    public void writeModel(JomtEntityStore store) throws SAXException {
        xmlWriter.beginElement("", "XMI.content");
        List list = new ArrayList();
        Object model = store.getEntity("ProjectModel");
        if (model != null) {
            list.add(model);
        }
        list.addAll(diagrams);
        list.addAll(elements);
        // Elements only referred to, such as stereotypes, follow until none is left unwritten.
        while (!list.isEmpty()) {
            referencedElements.clear();
            for (Iterator it = list.iterator(); it.hasNext();) {
                Object o = it.next();
                if (TypeChecker.isInstanceOf(o, UElement.class) && !isDiagram(o)
                        && !isWritten(getId(o))) {
                    writeElement((UElement) o);
                }
            }
            list = new ArrayList(referencedElements);
        }
        xmlWriter.finishElement("", "XMI.content");
    }
}
