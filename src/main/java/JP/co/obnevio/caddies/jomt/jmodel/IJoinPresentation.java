package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the join presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IJoinPresentation extends IPseudoStatePresentation {
	boolean isSwimlaneIndependent();
}
