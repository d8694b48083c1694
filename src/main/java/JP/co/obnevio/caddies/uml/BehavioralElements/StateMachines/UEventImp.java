package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/**
 * Event; its text is its name.
 */
public class UEventImp extends UModelElementImp implements UEvent {

    public static final long serialVersionUID = -8512360318006744436L;
}
