package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
Interface of the subactivity state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ISubactivityStatePresentation extends ISubmachineStatePresentation {
	Font getNameFont();

	double getNameHeight();

	double getNameWidth();
}
