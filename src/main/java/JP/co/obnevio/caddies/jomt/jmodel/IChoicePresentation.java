package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the choice pseudostate presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IChoicePresentation extends IPseudoStatePresentation {
}
