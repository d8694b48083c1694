/*
 * A tree node that counts its children per topic name and uses those counts to find where a child
 * of a given topic belongs. Children are laid out in fixed groups: attribute, method, package,
 * model, subsystem, mindmap, the eight diagram kinds, actor, usecase, interface, class, object,
 * other. insert and remove keep the counters in step with the children. offsetFor gives the end of
 * a topic's group, and indexFor gives the position inside the group that keeps names in
 * case-insensitive order, using countSiblingsBefore. Every child must be an ElementCountNode with
 * a non-null topic name.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class ElementCountNode extends DefaultMutableTreeNode {

    /**
     * Per-topic child counts kept by addCount and removeCount; topicCount is tracked but takes no
     * part in offsetFor or indexFor.
     */
    public int classCount = 0;
    public int packageCount = 0;
    public int modelCount = 0;
    public int subsystemCount = 0;
    public int usecaseCount = 0;
    public int actorCount = 0;
    public int mindmapCount = 0;
    public int usecaseDiagramCount = 0;
    public int classDiagramCount = 0;
    public int componentDiagramCount = 0;
    public int deploymentDiagramCount = 0;
    public int statechartDiagramCount = 0;
    public int activityDiagramCount = 0;
    public int sequenceDiagramCount = 0;
    public int collaborationDiagramCount = 0;
    public int interfaceCount = 0;
    public int topicCount = 0;
    public int objectCount = 0;
    public int otherCount = 0;
    public int attributeCount = 0;
    public int methodCount = 0;

    /**
     * Topic name of this node as a child; the parent reads it to pick a counter and a group.
     */
    private String topicName = null;

    public ElementCountNode() {
        super();
    }

    public ElementCountNode(Object obj) {
        super(obj);
    }

    public ElementCountNode(Object obj, boolean isLeaf) {
        super(obj, isLeaf);
    }

    public void setUserObject(Object obj) {
        // A String is ignored unless this node is the root, so a non-root node keeps the element
        // object it was given.
        if (obj instanceof String && !isRoot()) return;
        super.setUserObject(obj);
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getTopicCount() {
        return topicCount;
    }

    /**
     * Adds group sizes in layout order and returns once the named group has been added, so the
     * result is the index just past that group. Example: 2 attributes and 3 methods give 5 for
     * "method". An unknown topic, including "topic", gets the sum of every group listed here.
     */
    public int offsetFor(UElement obj, String topic) {

        int offset = 0;

        offset += attributeCount;
        if (topic.equals("attribute")) return offset;

        offset += methodCount;
        if (topic.equals("method")) return offset;

        offset += packageCount;
        if (topic.equals("package")) return offset;

        offset += modelCount;
        if (topic.equals("model")) return offset;

        offset += subsystemCount;
        if (topic.equals("subsystem")) return offset;

        offset += mindmapCount;
        if (topic.equals("mindmap")) return offset;

        offset += usecaseDiagramCount;
        if (topic.equals("usecase diagram")) return offset;

        offset += classDiagramCount;
        if (topic.equals("class diagram")) return offset;

        offset += componentDiagramCount;
        if (topic.equals("component diagram")) return offset;

        offset += deploymentDiagramCount;
        if (topic.equals("deployment diagram")) return offset;

        offset += statechartDiagramCount;
        if (topic.equals("statechart diagram")) return offset;

        offset += activityDiagramCount;
        if (topic.equals("activity diagram")) return offset;

        offset += sequenceDiagramCount;
        if (topic.equals("sequence diagram")) return offset;

        offset += collaborationDiagramCount;
        if (topic.equals("collaboration diagram")) return offset;

        offset += actorCount;
        if (topic.equals("actor")) return offset;

        offset += usecaseCount;
        if (topic.equals("usecase")) return offset;

        offset += interfaceCount;
        if (topic.equals("interface")) return offset;

        offset += classCount;
        if (topic.equals("class")) return offset;

        offset += objectCount;
        if (topic.equals("object")) return offset;

        offset += otherCount;
        if (topic.equals("other")) return offset;

        return offset;

    }

    /**
     * Returns the insertion index for obj: the start of its topic's group plus the same-topic
     * siblings that sort at or before its name. Attribute and method skip the name search and
     * return the end of their group. Example: with 1 package and existing models "a" and "c", a
     * model named "b" gets 1 + 1 = 2.
     */
    public int indexFor(UElement obj, String topic) {

        int index = 0;

        index += attributeCount;
        if (topic.equals("attribute")) return index;

        index += methodCount;
        if (topic.equals("method")) return index;

        // Each test runs before its own group's count is added, so index is still the start of
        // that group.
        if (topic.equals("package")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += packageCount;
        if (topic.equals("model")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += modelCount;
        if (topic.equals("subsystem")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += subsystemCount;
        if (topic.equals("mindmap")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += mindmapCount;
        if (topic.equals("usecase diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += usecaseDiagramCount;
        if (topic.equals("class diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += classDiagramCount;
        if (topic.equals("component diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += componentDiagramCount;
        if (topic.equals("deployment diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += deploymentDiagramCount;
        if (topic.equals("statechart diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += statechartDiagramCount;
        if (topic.equals("activity diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += activityDiagramCount;
        if (topic.equals("sequence diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += sequenceDiagramCount;
        if (topic.equals("collaboration diagram")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += collaborationDiagramCount;
        if (topic.equals("actor")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += actorCount;
        if (topic.equals("usecase")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += usecaseCount;
        if (topic.equals("interface")) {
            return index + countSiblingsBefore(obj, topic);
        }

        index += interfaceCount;
        if (topic.equals("class")) {
            return index + countSiblingsBefore(obj, topic);
        }

        // Object or an unknown topic lands just after the class group, which is the start of the
        // object group. Other lands just after the object group.
        index += classCount;
        if (topic.equals("other")) return index + objectCount;
        return index;
    }

    /**
     * Walks the children in order, counting same-topic children until the first whose name sorts
     * after name, ignoring case. Equal names count as before, so a new element lands after them,
     * and the result is only right if that group is already sorted. A non-model obj returns 0, the
     * start of the group. Example: class siblings "Alpha", "beta", "Delta" and the name "Charlie"
     * give 2.
     */
    public int countSiblingsBefore(UElement obj, String topic) {
        if(!(obj instanceof UModelElement)) return 0;
        
        int siblingsBefore = 0;
        String name = ((UModelElement) obj).getNameString();
        Enumeration children = children();
        while (children.hasMoreElements()) {
            Object current = children.nextElement();

            // Each ElementCountNode child needs a non-null topic name and an ElementUserObject
            // user object. Otherwise equals or the cast throws.
            if (current instanceof ElementCountNode == false) continue;
            if (!((ElementCountNode) current).getTopicName().equals(topic)) continue;

            UElement compare = ((ElementUserObject) ((ElementCountNode) current).getUserObject()).getElement();
            // A sibling whose element is not a UModelElement is always counted as before.
            if (compare instanceof UModelElement) {
                String compareName = ((UModelElement) compare).getNameString();
                if (compareName.compareToIgnoreCase(name) > 0) break;
            }
            siblingsBefore++;
            
        }
        return siblingsBefore;
    }

    public void insert(MutableTreeNode child, int index) {
        // DefaultMutableTreeNode.add also arrives here. A child with another parent is first
        // removed through that parent's remove, which keeps both parents' counts right.
        super.insert(child, index);
        ElementCountNode newChild = (ElementCountNode) child;
        String type = newChild.getTopicName();
        addCount(type);
    }

    public void remove(int index) {
        // The child's topic is read before the superclass removal, while index still points at it.
        // remove(MutableTreeNode) and removeAllChildren in DefaultMutableTreeNode also come
        // through here.
        ElementCountNode oldChild = (ElementCountNode) getChildAt(index);
        String type = oldChild.getTopicName();
        removeCount(type);
        super.remove(index);
    }

    /**
     * An unknown topic name changes no counter, and a null name throws. removeCount mirrors this
     * list, so inserting and then removing the same child cancel out.
     */
    private void addCount(String type) {
        if (type.equals("class")) {
            classCount++;
        } else if (type.equals("actor")) {
            actorCount++;
        } else if (type.equals("usecase")) {
            usecaseCount++;
        } else if (type.equals("package")) {
            packageCount++;
        } else if (type.equals("model")) {
            modelCount++;
        } else if (type.equals("subsystem")) {
            subsystemCount++;
        } else if (type.equals("attribute")) {
            attributeCount++;
        } else if (type.equals("method")) {
            methodCount++;
        } else if (type.equals("interface")) {
            interfaceCount++;
        } else if (type.equals("class diagram")) {
            classDiagramCount++;
        } else if (type.equals("component diagram")) {
            componentDiagramCount++;
        } else if (type.equals("deployment diagram")) {
            deploymentDiagramCount++;
        } else if (type.equals("mindmap")) {
            mindmapCount++;
        } else if (type.equals("usecase diagram")) {
            usecaseDiagramCount++;
        } else if (type.equals("statechart diagram")) {
            statechartDiagramCount++;
        } else if (type.equals("activity diagram")) {
            activityDiagramCount++;
        } else if (type.equals("sequence diagram")) {
            sequenceDiagramCount++;
        } else if (type.equals("collaboration diagram")) {
            collaborationDiagramCount++;
        } else if (type.equals("topic")) {
            topicCount++;
        } else if (type.equals("object")) {
            objectCount++;
        } else if (type.equals("other")) {
            otherCount++;
        }
    }

    private void removeCount(String type) {
        if (type.equals("class")) {
            classCount--;
        } else if (type.equals("actor")) {
            actorCount--;
        } else if (type.equals("usecase")) {
            usecaseCount--;
        } else if (type.equals("package")) {
            packageCount--;
        } else if (type.equals("model")) {
            modelCount--;
        } else if (type.equals("subsystem")) {
            subsystemCount--;
        } else if (type.equals("attribute")) {
            attributeCount--;
        } else if (type.equals("method")) {
            methodCount--;
        } else if (type.equals("interface")) {
            interfaceCount--;
        } else if (type.equals("class diagram")) {
            classDiagramCount--;
        } else if (type.equals("component diagram")) {
            componentDiagramCount--;
        } else if (type.equals("deployment diagram")) {
            deploymentDiagramCount--;
        } else if (type.equals("mindmap")) {
            mindmapCount--;
        } else if (type.equals("usecase diagram")) {
            usecaseDiagramCount--;
        } else if (type.equals("statechart diagram")) {
            statechartDiagramCount--;
        } else if (type.equals("activity diagram")) {
            activityDiagramCount--;
        } else if (type.equals("sequence diagram")) {
            sequenceDiagramCount--;
        } else if (type.equals("collaboration diagram")) {
            collaborationDiagramCount--;
        } else if (type.equals("topic")) {
            topicCount--;
        } else if (type.equals("object")) {
            objectCount--;
        } else if (type.equals("other")) {
            otherCount--;
        }
    }

}
