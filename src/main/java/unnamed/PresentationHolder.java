package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * Mediator of a property view: it shows a model element in the panel it is given.
 */
public interface PresentationHolder extends InputMediator {

    void setPresentation(PresentationHost source);

    PresentationHost getPresentation();

    void setModelElement(UElement element);

    void refresh();

    void reset();

    boolean isActive();
}
