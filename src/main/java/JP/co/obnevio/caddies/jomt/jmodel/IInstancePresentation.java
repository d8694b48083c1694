package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
Interface of the instance presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IInstancePresentation extends ILabelPresentation {
	boolean getInstanceNameVisibility();

	void setInstanceNameVisibility(boolean visible);

	boolean getInstanceTypeVisibility();

	void setInstanceTypeVisibility(boolean visible);

	List getAllSubSubElements(List elements);
}
