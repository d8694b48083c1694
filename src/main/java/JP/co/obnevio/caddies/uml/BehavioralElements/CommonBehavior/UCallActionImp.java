package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Call action: an action of type 1.
 */
public class UCallActionImp extends UActionImp implements UCallAction {
    public static final long serialVersionUID = 4171326597313541002L;

    public UCallActionImp() {
        actionType = 1;
    }
}
