package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.List;

/**
 * State that holds sub-vertices; concurrent when its regions run in parallel.
 */
public interface UCompositeState extends UState {

    /**
     * @return the live list of directly held vertices
     */
    public abstract List getSubvertexes();

    public abstract void addSubvertex(UStateVertex vertex);

    public abstract void removeSubvertex(UStateVertex vertex);

    public abstract void removeallSubvertexes();

    /**
     * Adds every vertex held by this state, at any depth, to the given list.
     * @param result the list to fill
     * @return result
     */
    public abstract List getAllSubSubvertexes(List result);

    public abstract boolean isConcurrent();

    public abstract void setConcurrent(boolean concurrent);

    public abstract boolean isRegion();

    public abstract void setRegion(boolean region);
}
