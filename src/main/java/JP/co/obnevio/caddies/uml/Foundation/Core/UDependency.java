/*
 * Declares a dependency's free-text description and its two lists of model elements, suppliers and
 * clients, each with add, remove and remove-all methods and a getter.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A dependency of clients on suppliers.
 */
public interface UDependency extends URelationship {
    String getDescription();
    void setDescription(String description);
    List getSupplier();
    void addSupplier(UModelElement supplier);
    void removeSupplier(UModelElement supplier);
    void removeAllSuppliers();
    List getClient();
    void addClient(UModelElement client);
    void removeClient(UModelElement client);
    void removeAllClients();
}
