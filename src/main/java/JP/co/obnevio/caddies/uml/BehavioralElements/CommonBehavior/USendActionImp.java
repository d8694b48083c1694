package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Send action: an action of type 3.
 */
public class USendActionImp extends UActionImp implements USendAction {
    public static final long serialVersionUID = 4171326597313541004L;

    public USendActionImp() {
        actionType = 3;
    }
}
