package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
Interface of the action state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IActionStatePresentation extends ISimpleStatePresentation {
	boolean isSignalReverse();

	double getNameHeight();

	double getNameWidth();

	Font getNameFont();
}
