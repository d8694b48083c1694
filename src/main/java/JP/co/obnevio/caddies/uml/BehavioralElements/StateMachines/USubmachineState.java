package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * State that stands for another state machine.
 */
public interface USubmachineState extends UCompositeState {

    public abstract UStateMachine getSubmachine();

    public abstract void setSubmachine(UStateMachine submachine);
}
