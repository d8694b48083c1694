package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;

/**
 * Writes and reads class presentations in XMI like the other classifier presentations.
 */
public class ClassPresentationHandler extends ClassifierPresentationXmi {

    public ClassPresentationHandler(IClassifierPresentation presentation) {
        super(presentation);
    }
}
