package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
Interface of the generalization presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IGeneralizationPresentation extends IBinaryRelationPresentation {
	void setSuperPresentation(IUPresentation element);

	IUPresentation getSuperPresentation();

	void setSubPresentation(IUPresentation element);

	IUPresentation getSubPresentation();

	boolean isShared();

	IGeneralizationGroupPresentation getSharedGroup();
}
