/*
 * Returns writers for model elements from one shared factory. A static flag picks the factory
 * kind, and setUseAlternate rebuilds the factory at once so the new choice takes effect.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

public class PresenterFactory {
    private static boolean useAlternate = false;
    private static XmiElementWriterFactory factory = null;
    
    public static void setUseAlternate(boolean $useAlternate) {
        useAlternate = $useAlternate;
        factory = createFactory();
    }
    
    public static XmiElementWriter presenterFor(final UElement uElement) {
        XmiElementWriter presenter = null;
        
        // The factory is created on first use with the current flag.
        if(factory == null) {
            factory = createFactory();
        }
        
        presenter = factory.createView(uElement);
        return presenter;
    }
    
    private static XmiElementWriterFactory createFactory() {
        if(useAlternate) {
            return new UmlViewFactory();
        }
        return new UmlPresenterFactory();
    }
}
