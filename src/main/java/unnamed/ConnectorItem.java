package unnamed;

import java.util.List;

/**
 * A difference item that links one object on each side.
 */
public interface ConnectorItem {

    /**
     * The object linked on the first side for true, on the second for false.
     */
    Object getLinkedObject(boolean firstSide);

    void setFirstSide(boolean firstSide);

    void propagate(List items);
}
