package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Destroy action: an action of type 6.
 */
public class UDestroyActionImp extends UActionImp implements UDestroyAction {
    public static final long serialVersionUID = 4171326597313541007L;

    public UDestroyActionImp() {
        actionType = 6;
    }
}
