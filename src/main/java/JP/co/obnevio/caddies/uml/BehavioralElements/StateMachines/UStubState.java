package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

/**
 * Vertex of a submachine state that names a state inside the referenced machine.
 */
public interface UStubState extends UStateVertex {

    public abstract UName getReferenceState();

    public abstract void setReferenceState(UName referenceState);
}
