package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * Moves mind map topics, with their subtrees, under the topic they are dropped on, then lays
 * the mind map out again.
 */
public class MoveMMtopicCommand extends BaseCommand {

    private List topics;

    private IMMTopicPresentation targetTopic;

    private Pnt2d dropLocation;

    /** Place among the target's children, or -1 for the end. */
    private int insertIndex = -1;

    /** Side under the root, when an insertion place is given. */
    private boolean leftSide = false;

    public void setTopics(List topics) {
        this.topics = topics;
    }

    public void setTargetTopic(IMMTopicPresentation targetTopic) {
        this.targetTopic = targetTopic;
    }

    public void setDropLocation(Pnt2d dropLocation) {
        this.dropLocation = dropLocation;
    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public void setLeftSide(boolean leftSide) {
        this.leftSide = leftSide;
    }

    public void execute() {
        if (topics == null || targetTopic == null) {
            return;
        }
        EntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            int index = insertIndex;
            for (int i = 0; i < topics.size(); i++) {
                IMMTopicPresentation topic = (IMMTopicPresentation) topics.get(i);
                // The root stays, and a topic cannot go under itself or its own subtree.
                if (topic.isRoot() || topic == targetTopic
                    || targetTopic.getAllFathers().contains(topic)) {
                    continue;
                }
                EntityStore.recordModifyIfActive(topic);
                topic.getParent().removeChildren(topic);
                if (index < 0 || index > targetTopic.getChildren().size()) {
                    targetTopic.addChildren(topic);
                } else {
                    targetTopic.addChildren(topic, index++);
                }
                topic.setParent(targetTopic);
                topic.getEdge().setParentTopic(targetTopic);
                topic.setFixHorizontalPosition(false);
                setSide(topic, sideFor(topic));
            }
            ((UMindMapDiagram) targetTopic.getDiagram()).startLayout(false);
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
        }
    }

    /**
     * Under the root, the given side or else the side of the drop point; elsewhere the side of
     * the new parent.
     */
    private String sideFor(IMMTopicPresentation topic) {
        if (!targetTopic.isRoot()) {
            return targetTopic.getPosition();
        }
        boolean left = leftSide;
        if (insertIndex < 0 && dropLocation != null) {
            left = dropLocation.x < targetTopic.getLocation().x + targetTopic.getDefaultWidth() / 2;
        }
        return left ? "left" : "right";
    }

    private void setSide(IMMTopicPresentation topic, String side) {
        topic.setPosition(side);
        List children = topic.getChildren();
        for (int i = 0; i < children.size(); i++) {
            setSide((IMMTopicPresentation) children.get(i), side);
        }
    }
}
