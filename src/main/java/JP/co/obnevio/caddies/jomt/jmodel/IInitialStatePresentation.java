package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;

/**
Interface of the initial state presentation.
<p>
See the implementing class for the comments on each method.
*/
public interface IInitialStatePresentation extends IPseudoStatePresentation {
	UPseudostate getInitialState();
}
