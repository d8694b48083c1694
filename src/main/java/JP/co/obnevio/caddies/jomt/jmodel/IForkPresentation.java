package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the fork presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IForkPresentation extends IPseudoStatePresentation {
	boolean isSwimlaneIndependent();
}
