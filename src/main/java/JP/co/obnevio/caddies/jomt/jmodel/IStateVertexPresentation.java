package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

/**
Interface of the state vertex presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IStateVertexPresentation extends ILabelPresentation {
	UStateVertex getStateVertex();

	void setSize(double width, double height, boolean isResizeSwimlane);
}
