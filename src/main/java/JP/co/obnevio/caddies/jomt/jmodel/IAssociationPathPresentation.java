package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
Interface of the association path presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IAssociationPathPresentation extends IAssociationPresentation {
	List getAssociationClassAnchorPresentations();
}
