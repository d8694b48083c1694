package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the pseudostate presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IPseudoStatePresentation extends IStateVertexPresentation {
}
