/*
 * Holds include relationships, added one by one and read back through an iterator.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;

import java.util.Iterator;

public interface IncludeCollection {

    public Iterator getIncludes();
    public void addInclude(UInclude include);
}
