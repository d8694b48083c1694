/*
 * Lists its packages through an iterator and accepts new ones.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Iterator;

public interface PackageCollection {
    public Iterator packageIterator();

    public void addPackage(UPackage pkg);
}
