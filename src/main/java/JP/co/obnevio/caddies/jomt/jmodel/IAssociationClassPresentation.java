package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;
import java.util.ListIterator;

/**
Interface of the association class presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IAssociationClassPresentation extends IClassifierPresentation {
	void setPoints(List points);

	ListIterator getPoints();

	List getAssociationClassAnchorPresentations();
}
