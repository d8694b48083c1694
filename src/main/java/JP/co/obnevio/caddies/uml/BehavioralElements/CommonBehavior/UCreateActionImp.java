package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Create action: an action of type 0.
 */
public class UCreateActionImp extends UActionImp implements UCreateAction {
    public static final long serialVersionUID = 4171326597313541001L;

    public UCreateActionImp() {
        actionType = 0;
    }
}
