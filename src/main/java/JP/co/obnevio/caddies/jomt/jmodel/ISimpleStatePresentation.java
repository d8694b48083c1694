package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
Interface of the simple state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ISimpleStatePresentation extends IStatePresentation {
	double getActionMaxWidth();

	List getAllActionInfos();

	int getNumOfAction();
}
