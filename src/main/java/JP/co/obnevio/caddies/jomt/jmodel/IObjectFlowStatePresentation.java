package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the object flow state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IObjectFlowStatePresentation extends ISimpleStatePresentation {
}
