package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the junction point presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IJunctionPointPresentation extends IPseudoStatePresentation {
}
