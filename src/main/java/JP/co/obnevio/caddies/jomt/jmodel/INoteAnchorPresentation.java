package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;

/**
Interface of the note anchor presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface INoteAnchorPresentation extends IBinaryRelationPresentation {
	IUPresentation getNotePresentation();

	List getSurviveTogetherElements(boolean sildeMode, List pairAttributeList);
}
