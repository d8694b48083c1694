package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * Vertex that synchronizes concurrent regions, with an upper bound of pending tokens.
 */
public interface USynchState extends UStateVertex {

    public abstract int getBound();

    public abstract void setBound(int bound);
}
