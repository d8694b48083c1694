package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/**
 * Assignment action. It has no action type code of its own.
 */
public class UAssignmentActionImp extends UActionImp implements UAssignmentAction {
    public static final long serialVersionUID = 4171326597313541008L;
}
