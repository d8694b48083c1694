package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a model from XMI into an entity root.
 */
public interface ModelSource {

    public void setEntityRoot(EntityRoot entityRoot);

    /**
     * Registers the rules of the reader; called before parseModelName.
     */
    public void configureParser();

    /**
     * Reads the model and returns its name.
     */
    public String parseModelName(InputSource xmi) throws IOException, SAXException;
}
