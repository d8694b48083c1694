package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A stimulus sent from one instance to another over a link, dispatched by an action.
 */
public interface UStimulus extends UModelElement {
    UInstance getSender();
    UInstance getReceiver();
    ULink getCommunicationLink();
    UAction getDispathcAction();
    List getArguments();
}
