/*
 * Handles an association class presentation exactly as the class presentation handler handles a
 * class.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;

public class AssociationClassAsClassPresentationXmi extends ClassPresentationHandler {

    public AssociationClassAsClassPresentationXmi(IAssociationClassPresentation pre) {

        super(pre);
    }

}
