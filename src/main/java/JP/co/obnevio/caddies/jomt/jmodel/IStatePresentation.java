package JP.co.obnevio.caddies.jomt.jmodel;

/**
Interface of the state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IStatePresentation extends IStateVertexPresentation {
	boolean getAllActionVisibility();

	void setAllActionVisibility(boolean visible);
}
