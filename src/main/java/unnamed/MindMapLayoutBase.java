package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

/**
 * Places the topics of a mind map diagram around its root topic.
 */
public abstract class MindMapLayoutBase {

    /** The diagram whose topics are placed. */
    protected UMindMapDiagram diagram;

    public MindMapLayoutBase(UMindMapDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * Lays out every branch afresh.
     */
    public void layout() {
        resetLayout();
    }

    /**
     * Lays out every branch, with the root's children balanced on both sides or not.
     */
    public void layout(boolean balanced) {
        setBalanced(balanced);
    }

    public abstract void resetLayout();

    public abstract void setBalanced(boolean balanced);

    public abstract void reparentTopic(IMMTopicPresentation topic, IMMTopicPresentation newParent);

    public abstract void placeTopic(IMMTopicPresentation topic);

    public abstract void moveTopicTo(IMMTopicPresentation topic, IMMTopicPresentation newParent,
                                     int index, boolean left);
}
