package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;

/**
 * Adds nothing to ClassPresentationHandler, so association class presentations are handled like
 * plain class ones.
 */
public class AssociationClassFigure extends ClassPresentationHandler {

    public AssociationClassFigure(IAssociationClassPresentation pre) {

        super(pre);
    }

}
