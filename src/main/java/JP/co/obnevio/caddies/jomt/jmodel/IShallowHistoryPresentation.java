package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the shallow history pseudostate presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IShallowHistoryPresentation extends IPseudoStatePresentation {
}
