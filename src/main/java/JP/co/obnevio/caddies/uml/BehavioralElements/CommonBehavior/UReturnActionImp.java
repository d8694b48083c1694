package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Return action: an action of type 2.
 */
public class UReturnActionImp extends UActionImp implements UReturnAction {
    public static final long serialVersionUID = 4171326597313541003L;

    public UReturnActionImp() {
        actionType = 2;
    }
}
