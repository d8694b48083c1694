/*
 * Terminate action whose constructor sets the inherited actionType field to the code 4.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Terminate action: an action of type 4.
 */
public class UTerminateActionImp extends UActionImp implements UTerminateAction {
    public static final long serialVersionUID = 4171326597313541005L;

    public UTerminateActionImp() {
        actionType = 4;
    }
}
