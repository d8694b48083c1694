package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the stub state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IStubStatePresentation extends IStateVertexPresentation {
}
