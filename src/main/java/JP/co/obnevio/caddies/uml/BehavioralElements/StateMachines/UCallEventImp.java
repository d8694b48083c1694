package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * Call event; like every event, its text is its name.
 */
public class UCallEventImp extends UEventImp implements UCallEvent {

    public static final long serialVersionUID = 3280466311905627438L;
}
