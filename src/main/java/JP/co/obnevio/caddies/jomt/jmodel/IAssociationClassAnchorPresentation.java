package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
Interface of the association class anchor presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IAssociationClassAnchorPresentation extends IBinaryRelationPresentation {
	void setAssociationClassPresentation(IUPresentation acp);

	IUPresentation getAssociationClassPresentation();

	void setAssociationPathPresentation(IAssociationPresentation app);

	IUPresentation getAssociationPathPresentation();
}
