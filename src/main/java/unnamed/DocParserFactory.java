/*
 * Builds one of two XmiModelLoader implementations chosen by a flag, setting the loader's root
 * mode to the opposite of that flag.
 */
package unnamed;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DocParserFactory {
    public static XmiModelLoader createParser(boolean mode)
            throws ParserConfigurationException, SAXException,
                FactoryConfigurationError {
        // True gives a loader with root mode off; false gives the other loader with it on.
        if (mode) {
            XmiModelLoader parser = new ModelDigesterSetup();
            parser.setRootMode(false);
            return parser;
        } else {
            XmiModelLoader parser1 = new XMIRoseDiagramRules();
            parser1.setRootMode(true);
            return parser1;
        }
    }
}
