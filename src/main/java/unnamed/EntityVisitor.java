package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

/**
 * Visits the whole content of an entity store, such as a writer that exports it.
 */
public interface EntityVisitor {

    public void visit(JomtEntityStore store) throws BadTransactionException, IOException, SAXException;
}
