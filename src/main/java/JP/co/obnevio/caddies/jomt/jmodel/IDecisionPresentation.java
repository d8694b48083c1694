package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the decision presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IDecisionPresentation extends IPseudoStatePresentation {
}
