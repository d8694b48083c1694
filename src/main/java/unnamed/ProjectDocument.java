package unnamed;

import java.util.Iterator;

/**
 * The document of a project, seen as the entities it holds.
 */
public interface ProjectDocument {

    public Iterator entityIterator();
}
