package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
Interface of composite presentations grouping several presentations.
<p>
See the implementing class for the comments on each method.
*/
public interface ICompositeJomtPresentation extends IJomtPresentation {
	void add(IJomtPresentation presentation) throws PresentationException;

	List getElements();
}
