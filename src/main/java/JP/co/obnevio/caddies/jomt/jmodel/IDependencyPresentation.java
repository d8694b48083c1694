package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
Interface of the dependency presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IDependencyPresentation extends IBinaryRelationPresentation {
	void setSupplierPresentation(IUPresentation p);

	IUPresentation getSupplierPresentation();

	void setClientPresentation(IUPresentation p);
}
