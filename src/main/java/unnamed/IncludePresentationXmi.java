package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;

/**
 * Writes the presentations of include lines in XMI under the IncludePresentation tag;
 * IncludePresentationRegistrar reads them back.
 */
public class IncludePresentationXmi extends BinaryRelationPresentationPersister {

    public IncludePresentationXmi(IIncludePresentation presentation) {
        super(presentation);
        elementTag = "IncludePresentation";
    }
}
