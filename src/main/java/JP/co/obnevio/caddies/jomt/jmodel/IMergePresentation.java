package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the merge presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IMergePresentation extends IPseudoStatePresentation {
}
