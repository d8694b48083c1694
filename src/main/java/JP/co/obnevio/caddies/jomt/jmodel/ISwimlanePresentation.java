package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

import java.util.List;

/**
Interface of the swimlane presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface ISwimlanePresentation extends ILabelPresentation {
	UPartition getPartition();

	boolean isMovableTarget(UStateVertex vertex);

	List getContents();

	ISwimlanePresentation getLeftLane();

	ISwimlanePresentation getRightLane();

	void setLeftLane(ISwimlanePresentation lane);

	void setRightLane(ISwimlanePresentation lane);

	void insertLeftLane(ISwimlanePresentation lane);

	void insertRightLane(ISwimlanePresentation lane);
}
