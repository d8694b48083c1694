/*
 * Uninterpreted action whose constructor sets the inherited actionType field to the code 5.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Uninterpreted action: an action of type 5.
 */
public class UUninterpretedActionImp extends UActionImp implements UUninterpretedAction {
    public static final long serialVersionUID = 4171326597313541006L;

    public UUninterpretedActionImp() {
        actionType = 5;
    }
}
