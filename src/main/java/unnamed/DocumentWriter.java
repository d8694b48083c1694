package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
* <p>Writes a project as an XMI document, together with its diagrams.</p>
*/
public class DocumentWriter extends ElementXmiWriter{
    /**
     * XmiWriterBase.initialized is a static flag, so constructing one writer sets it for every
     * writer.
     */
    public List includedDiagrams = new ArrayList();
    public List excludedDiagrams = new ArrayList();
    public static Class diagramClass;
    public DocumentWriter(Writer out) throws
                                   IOException{
        super(out);
        XmiWriterBase.initialized = true;
    }
    /**
    * write XMI file
    */
    public void writeDocument(JomtEntityStore store) throws SAXException, IOException {
		// The encoding is chosen only for the simple format. It is Japanese when
		// user.language is "ja" in any case, and the default otherwise.
		if (simpleFormat) {
			//withdiagrams = true
			xmlWriter.startDocument();
			if(System.getProperty("user.language").toLowerCase().equals("ja"))
				xmlWriter.useJapaneseEncoding();
			else
				xmlWriter.useDefaultEncoding();

		} else {
			//withdiagrams = false
			xmlWriter.startStandardDocument();
		}
		xmlWriter.setFormat(2);
		//xmiのversionを設定
		AttributesImpl atts = new AttributesImpl();
	    xmiWriter.addAttribute(atts, "xmi.version",
								"1.1");
		// Each namespace is both declared on the writer and written as an xmlns attribute on the
		// XMI root.
		String tag = "org.omg.xmi.namespace.UML";
		xmlWriter.addNamespace(tag, "UML");

		String judens = "http://tool.example/namespace/";
		xmlWriter.addNamespace(judens, "JUDE");
		xmiWriter.addAttribute(atts, "xmlns:JUDE",
								judens);
		xmiWriter.addAttribute(atts, "xmlns:UML",
								tag);
		xmlWriter.startElement("XMI", atts);
		if (simpleFormat) {
			writeSimpleHeader();
		} else {
			writeHeader();
		}
		// Elements are written after the models and before the root closes.
		writeModel(store);
		xmlWriter.endElement("XMI");
		xmlWriter.endDocument();
	}

    public void writePresentation(IUPresentation presentation) {
		XmlWritable exporter = PresentationExporterFactory.createPresentationExporter(presentation);
		// A presentation with no exporter is skipped without output.
		if (exporter == null) {
			return;
		}
		try {

			if (isWritten(getId((Object) presentation))) {
                // Orphan Diagram
                exporter.beginWrite();

            } else {

                exporter.endWrite();

                exporter.writeBody();
	
	            exporter.flushOutput();
            }
		} catch (SAXException e) {
			// A SAXException is passed on to the caller, so the document is not finished without
			// this presentation.
			throw new RuntimeException(e);
		}
	}

    /**
     * <p>Writes every diagram of the iteration that is selected
     * or clipped.</p>
     */
    public void writeDiagrams(Iterator it) throws SAXException  {
		xmiWriter.startElement("", "XMI.extension");
		while (it.hasNext()) {
			Object o = it.next();
			if (TypeChecker.isInstance(
									o, (diagramClass == null)? (diagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) :
																				(diagramClass))) {
				// Only diagrams in the included or excluded set are written. Everything else in the
				// iteration is ignored.
				if (includedDiagrams.contains(o) || excludedDiagrams.contains(o)) {
					UDiagram diagram = (UDiagram)o;
					writeDiagram(diagram);
				}
			}
		}
		xmlWriter.addNamespace("org.omg.xmi.namespace.UML", "UML");
		xmiWriter.endElement("", "XMI.extension");
	}

	private void writeDiagram(UDiagram diagram) {
		DiagramWriter writer = PresentationExporterFactory.createDiagramExporter(diagram);
		if (writer == null) {
			return;
		}
		try {

			if (isWritten(getId((Object) diagram))) {
                // Orphan Diagram
                writer.begin();

            } else {
			
			    // setIndent(false) is called only for diagrams not excluded. Excluded ones keep the
			    // exporter's own setting.
			    if (!excludedDiagrams.contains(diagram)) {
				    writer.setIndent(false);
				}
			    writer.writeEnd();

                writer.writeBody();
	            writer.flush();
            }
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
	}

    public static Class loadClass(String s) {
            try
                {
                return Class.forName(s);
                }

        catch (ClassNotFoundException ex)
                {
                throw new NoClassDefFoundError(ex.getMessage());
                }

    }
}
