package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the final state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IFinalStatePresentation extends IStatePresentation {
}
