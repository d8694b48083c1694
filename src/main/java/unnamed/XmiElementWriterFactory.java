package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * Implementations may return null for kinds they do not write; callers must check before use.
 */
public abstract class XmiElementWriterFactory {

    /**
     * Creates the writer for the given element, or null if it has none.
     * @param element UElement
     * @return XmiElementWriter
     */
    public abstract XmiElementWriter createView(UElement element);
}
