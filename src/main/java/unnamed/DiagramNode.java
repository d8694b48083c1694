package unnamed;

/**
 * A node of the model tree; its user object is the element's ElementUserObject.
 */
public class DiagramNode extends ElementCountNode {

    public DiagramNode() {
        super();
    }

    public DiagramNode(Object userObject) {
        super(userObject);
    }
}
