/*
 * Keeps a Swing tree of model elements, their collaboration and state-machine diagrams, and
 * mind-map topics in step with the UML model. onDocumentOpened builds it once by walking the
 * project model depth-first and then re-placing every namespace node. applyEditUnits later applies
 * a batch of change records in two passes: it inserts and removes nodes first, then moves the
 * changed ones. Nodes are looked up through the inherited elementNodes map, keyed by model element
 * or topic presentation, so every insert puts an entry there and every removal takes it out. A
 * node is only inserted once its namespace, parent topic or diagram node is already in the tree,
 * so parents must be added before their children.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.StateEditable;

/***
 * This class provides a tree model used to display the model elements, diagrams and mind map topics.
 */
public class DiagramTreeModel extends ModelTreeModel {

    public DiagramTreeModel(TreeNode root) {
        super(root);
    }

    /***
     * Builds the tree for the project model of the given store.
     */
    public void onDocumentOpened(EntityStore controller) {
        UModel model = ModelTraversal.getProjectModel(controller);
        // Builds every node first; the following pass then re-places namespace nodes whose owner
        // had no node when they were created, and reorders classifier features.
        addElementTree(model);
        addNamespaceNodes(model);
    }

    /**
     * Walks the namespace hierarchy depth-first, calling updateElementNode on each nested
     * namespace before descending into it; elements that are not namespaces are skipped.
     */
    private void addNamespaceNodes(UNamespace model) {
        List children = model.getAllOwnedElements();
        for (Iterator i = children.iterator(); i.hasNext();) {
            UModelElement element = (UModelElement) i.next();
            if (element instanceof UNamespace) {
                updateElementNode(element);
                addNamespaceNodes((UNamespace) element);
            }
        }
    }


    /**
     * Record kinds are 0 for added, 1 for changed and 2 for removed; any other kind is reported
     * through ErrorReporter. Both sets are created only when first needed. For example, records
     * [added A, changed A, changed B, removed B] insert A, remove B and move nothing. A is skipped
     * as already placed, and B leaves the move set.
     */
    public void applyEditUnits(StateChangeRecord[] records) {
        Set newElements = null;
        Set elementsToMove = null;

        // pass 1: add and remove nodes, collect changed elements/views
        for (int i = 0; i < records.length; i++) {
            StateChangeRecord edit = records[i];
            StateEditable target = edit.getEditable();
            switch (edit.getKind()) {
            case 0: // added
                if (target instanceof UModelElement) {
                    UModelElement element = (UModelElement) target;
                    // Recorded as new even when refreshElementNode inserts nothing, so a later
                    // change record in the same batch never moves it.
                    refreshElementNode(element);
                    // remember as new (don't move)
                    if (newElements == null){
                        newElements = new HashSet();
                    }
                    newElements.add(element);
                }
                // Uses a separate if, not else-if, so a target that is both a model element and a
                // topic gets both treatments.
                if (target instanceof IMMTopicPresentation){
                    // add the topic and all of its children
                    IMMTopicPresentation presentation
                        = (IMMTopicPresentation) target;
                    // Inserts the topic before its subtree, because each child's parent node is
                    // looked up in elementNodes.
                    insertPresentationNode(presentation);
                    addTopicChildren(presentation);
                    // remember as new (don't move)
                    if (newElements == null){
                        newElements = new HashSet();
                    }
                    newElements.add(presentation);
                }
                break;
            case 1: // changed
                // Only classifiers, packages, attributes, operations, diagrams and topics are
                // moved. A change to a target added earlier in this batch is ignored, but a change
                // listed before the matching add stays in the move set.
                if (isDisplayable(target)){
                    if (newElements == null ||
                        !newElements.contains(target)) {
                        // mark this for move later
                        if (elementsToMove == null){
                            elementsToMove = new HashSet();
                        }
                        elementsToMove.add(target);
                    }
                }
                break;
            case 2: // removed
                if (target instanceof UModelElement) {
                    UModelElement element = (UModelElement) target;
                    // Dropping a removed element from the move set keeps pass 2 from trying to
                    // re-place a node that is no longer in the tree.
                    removeElementNode(element);
                    // no longer needs moving
                    if (elementsToMove != null && elementsToMove.contains(element)) {
                        elementsToMove.remove(element);
                    }
                }
                else if (target instanceof IMMTopicPresentation){
                    IMMTopicPresentation presentation
                        = (IMMTopicPresentation) target;
                    removePresentationNode((IUPresentation) presentation);
                    // no longer needs moving
                    if (elementsToMove != null && elementsToMove.contains(presentation)) {
                        elementsToMove.remove(presentation);
                    }
                }
                break;
            default:
                ErrorReporter.reportImpossibleAction();
            }
        }

        // Pass 2: Move all changed elements
        if (elementsToMove != null) {
            // HashSet iteration has no fixed order, so moves run in an arbitrary order within a
            // batch.
            for (Iterator i = elementsToMove.iterator(); i.hasNext();) {
                Object obj = i.next();
                if (obj instanceof UModelElement) {
                    UModelElement element = (UModelElement) obj;
                    updateElementNode(element);
                }
                else if (obj instanceof IMMTopicPresentation){
                    IMMTopicPresentation presentation
                        = (IMMTopicPresentation) obj;
                    relocatePresentationNode(presentation);
                }
            }
        }
        // Notify changes
        nodeChanged(root);
    }

    // Moves a topic node under the node of its current parent topic or diagram.
    private void relocatePresentationNode(IMMTopicPresentation presentation) {
        // Find the node to move
        ElementCountNode node = findPresentationNode((IUPresentation) presentation);
        // Topics that never got a node, for example because their parent node was missing at
        // insert time, are left alone.
        if (node == null) {  // not in tree, ignore
            return;
        }
        // Determine where the node should be
        ElementCountNode oldParentNode = (ElementCountNode) node.getParent();
        ElementCountNode newParentNode = findParentNode(presentation);
        // The old parent is read before the new one is looked up. A topic whose parent changed is
        // reinserted at the index its new parent reports from getTopicCount.
        if (oldParentNode != null && oldParentNode != newParentNode) {
            // New parent node, move it.
            removeNodeFromParent(node);
            insertNodeInto(node, newParentNode, newParentNode.getTopicCount());
        }
        else if (oldParentNode == null && newParentNode != null) {
            // Not in tree, insert it, and reload tree.
            insertNodeInto(node, newParentNode, newParentNode.getTopicCount());
            // A detached node gets both itself and its new parent reloaded so the view picks up
            // the whole subtree.
            reload(node);
            reload(newParentNode);
        }
        // Notify changes
        nodeChanged(node);
    }


    // checks whether the target is shown in the tree
    private boolean isDisplayable(Object target) {
        // Same set of types that pass 2 of applyEditUnits knows how to move; anything else yields
        // false.
        if (!(target instanceof UClassifier ||
              target instanceof UPackage ||
              target instanceof UAttribute ||
              target instanceof UOperation ||
              target instanceof UDiagram ||
              target instanceof IMMTopicPresentation)) {
            return false;
        }
        return true;
    }


    /***
     * adds UModelElement obj to the tree hierarchy.
     *
     * @param obj UModelElement element to add to tree node
     */
    public void addElementTree(UModelElement obj) {
        // The open project model gets no node of its own, but its children are still walked.
        if (obj != ModelTraversal.getOpenProjectModel()) {
            refreshElementNode(obj);
        }
        // The parent's node is created before its children are visited, so each child finds its
        // namespace node in elementNodes.
        if (obj instanceof UNamespace) {
            List children = ((UNamespace) obj).getAllOwnedElements();
            for (int i = 0; i < children.size(); i++) {
                Object child = children.get(i);
                if (child instanceof UModelElement) {
                    addElementTree((UModelElement) child);
                }
            }
        }
        // add any related diagrams
        List relatedBehavioral = getRelatedDiagrams(obj);
        for (Iterator iter = relatedBehavioral.iterator(); iter.hasNext();){
            refreshElementNode((UDiagram)iter.next());
        }
        // Topics are added only after the diagram node itself, because a root topic's parent node
        // is the diagram's node.
        if (MindMapChecker.isMindMapDiagram(obj)){
            addMindMapTopics((UMindMapDiagram) obj);
        }
    }


    /**
     * Adds the root topic, then all of its descendants depth-first.
     */
    public void addMindMapTopics(UMindMapDiagram obj) {
        IMMTopicPresentation root = obj.getRoot();
        insertPresentationNode(root);
        addTopicChildren(root);
    }


    /**
     * Null and empty child lists both end the recursion. Each child is inserted before its own
     * children, so findParentNode can always reach it.
     */
    private void addTopicChildren(IMMTopicPresentation presentation) {
        List children = presentation.getChildren();
        if (children == null || children.size() == 0){
            return;
        }
        for (int i = 0; i < children.size(); i++ ){
            IMMTopicPresentation child = (IMMTopicPresentation) children.get(i);
            insertPresentationNode(child);
            addTopicChildren(child);
        }
    }


    private void insertPresentationNode(IMMTopicPresentation presentation) {
        // When ResourceLoader reports target "J", no topic nodes are added at all.
        if ((ResourceLoader.getTarget()).equals("J")){
            return;
        }
        // A presentation already mapped is not inserted twice, so repeated calls for the same
        // subtree are harmless.
        if (elementNodes.containsKey(presentation)){
            return;
        }
        ElementCountNode newNode = createPresentationNode((IUPresentation) presentation);
        if (newNode == null){
            return;
        }
        // If the parent node cannot be found, the new node is neither inserted nor recorded in
        // elementNodes.
        ElementCountNode parentNode = findParentNode(presentation);
        if (parentNode != null){
            // The index stays 0 when there is no overview window; only with a window is the node
            // placed at parentNode.getTopicCount().
            int index = 0;
            TreePath currentPath = null;
            JTree tree = null;
            List nodesOpened = new ArrayList();
            // figure out which nodes are opened/closed, and restore them afterwards
            // otherwise, the tree will just open up the newly inserted model path
            ProjectViewEditor pview = AppContext.currentProject.getOverviewWindow();
            // Cache current tree expansion state
            if (pview != null){
                tree = (JTree) ((ModelTreeController) pview.getUmlSelection()).getTree();
                index = parentNode.getTopicCount();
                currentPath = new TreePath(parentNode.getPath());
                nodesOpened.add(new Boolean(tree.isExpanded(currentPath)));
                for (TreePath parentPath = currentPath.getParentPath(); parentPath != null; parentPath = parentPath.getParentPath()){
                    nodesOpened.add(new Boolean(tree.isExpanded(parentPath)));
                }
            }
            // The model fires its insert event here, and the open tree may expand the path to the
            // new node in response.
            insertNodeInto(newNode, parentNode, index);
            elementNodes.put(presentation, newNode);
            // Restore tree expansion state.
            if (tree != null) {
                // Walks the same paths in the same order as they were recorded, collapsing each
                // path that had been collapsed before the insert.
                for (int i = 0; i < nodesOpened.size(); i++){
                    if (!((Boolean)nodesOpened.get(i)).booleanValue()){
                        tree.collapsePath(currentPath);
                    }
                    currentPath = currentPath.getParentPath();
                }
            }
        }
    }



    // the node of the parent topic, or of the diagram for a root topic
    private ElementCountNode findParentNode(IMMTopicPresentation presentation) {
        // A topic with a parent topic hangs under that topic's node; a root topic hangs under its
        // diagram's node.
        ElementCountNode node = null;
        IMMTopicPresentation parent = presentation.getParent();
        if (parent != null){
            node = findPresentationNode((IUPresentation) parent);
        } else {
            node = findNode(presentation.getDiagram());
        }
        return node;
    }


    /**
     * Creates a node for the presentation, or returns null if it is not shown.
     */
    public ElementCountNode createPresentationNode(IUPresentation presentation) {
        // The topic name is set in two stages, and the model-based branch below overrides the
        // presentation-based one. For example, a simple-state presentation whose model is a class
        // ends up as "class", not "other".
        ElementCountNode node = null;
        ElementUserObject ep = new ElementUserObject(presentation);
        node = new ElementCountNode(ep);
        if (presentation instanceof IMMTopicPresentation){
            node.setTopicName("topic");
        } else if (presentation instanceof ISimpleStatePresentation
                || presentation instanceof ICompositeStatePresentation){
            node.setTopicName("other");  // icon will come from model element
        }
        // The specific classifier kinds are tested before the general classifier branch, so an
        // artifact becomes "artifact", not "class".
        UModelElement model = presentation.getModel();
        if (model instanceof UPackage) {
            node.setTopicName("package");
        } else if (model instanceof UModel) {
            node.setTopicName("model");
        } else if (model instanceof UClassifier) {
            if (model instanceof UArtifact) {
                node.setTopicName("artifact");
            } else if (model instanceof UComponent) {
                node.setTopicName("component");
            } else if (model instanceof UNode) {
                node.setTopicName("node");
            } else if (model instanceof USubsystem) {
                node.setTopicName("subsystem");
            } else if (model instanceof UUseCase) {
                node.setTopicName("usecase");
            } else {
                // classifiers in state get no node
                if (model instanceof UClassifierInState){
                        // Returning null here means callers do not insert a node for this
                        // presentation.
                        return null;
                }
                node.setTopicName("class");
                // actors and interfaces are told apart by their stereotype
                UStereotype stereotype = model.getStereotype();
                if (stereotype != null) {
                    String stereoName = stereotype.getNameString();
                    // A classifier with stereotype "actor" or "interface" takes that name in place
                    // of "class"; any other stereotype leaves "class".
                    if (stereoName.equals("actor")) {
                        node.setTopicName("actor");
                    } else if (stereoName.equals("interface")) {
                        node.setTopicName("interface");
                    }
                }
            }
        } else if (model instanceof UAttribute) {
            // attributes without an owner get no node
            if (((UAttribute)model).getOwner() == null){
                // Attributes without an owning classifier get no node.
                return null;
            }
            node.setTopicName("attribute");
        } else if (model instanceof UOperation) {
            node.setTopicName("method");
        } else if (model instanceof UObject) {
            node.setTopicName("object");
        }
        // A model matching none of the branches keeps whatever name the presentation-type check
        // set, or none.
        return node;
    }


    public ElementCountNode findPresentationNode(IUPresentation presentation) {
        // Returns null for a presentation that has no node.
        return (ElementCountNode) elementNodes.get(presentation);
    }



    /**
     * Does nothing for a presentation that has no node; otherwise removes the node and its map
     * entry.
     */
    public void removePresentationNode(IUPresentation presentation) {
        ElementCountNode node = findPresentationNode(presentation);
        if (node != null) {
            removeNodeFromParent(node);
            elementNodes.remove(presentation);
            }
    }


    /***
     * returns list of related diagrams (ie Interaction diagrams, statecharts)
     *
     * @param obj
     * @return list of related diagrams
     */
    public List getRelatedDiagrams(UModelElement obj) {
        // Collaboration diagrams are listed first, then state-machine diagrams; owners whose
        // diagram is null contribute nothing.
        ArrayList l = new ArrayList();
        addCollaborationDiagrams(obj, l);
        addStateMachineDiagrams(obj, l);

        return (l);
    }


    private void addStateMachineDiagrams(UModelElement obj, List l) {
        // Every behavior of the element is cast to UStateMachine.
        List lst = obj.getBehavior();
        if (!lst.isEmpty()) {
            for (Iterator iterLst = lst.iterator(); iterLst.hasNext();) {
                UStateMachine statechart = (UStateMachine) iterLst.next();
                if (statechart.getDiagram() != null) {
                    l.add(statechart.getDiagram());
                }
            }
        }
    }


    private void addCollaborationDiagrams(UModelElement obj, List l) {
        List lst = null;
        // Only classifiers and operations can be represented by collaborations; for any other
        // element this adds nothing.
        if (obj instanceof UClassifier) {
            lst = ((UClassifier) obj).getRepresentedClassifierInv();
        } else if (obj instanceof UOperation) {
            lst = ((UOperation) obj).getRepresentedOperationInv();
        }
        if (lst != null) {
            for (Iterator iterLst = lst.iterator(); iterLst.hasNext();) {
                UCollaboration collaboration = (UCollaboration) iterLst.next();
                if (collaboration.getDiagram() != null) {
                    l.add(collaboration.getDiagram());
                }
            }
        }
    }

    /***
     * Creates the node of the element and inserts it under its namespace node.
     *
     */
    public void refreshElementNode(UModelElement model) {
        // createNode may return null, in which case nothing is inserted.
        ElementCountNode node1 = createNode(model);
        if (node1 == null) {  // no node for this element, ignore
            return;
        }
        // give diagram nodes their view information
        if (model instanceof UDiagram){
            ElementUserObject ep = (ElementUserObject) node1.getUserObject();
            ViewportTransform vpt = new ViewportTransform();
            DiagramViewInfo dvi = new DiagramViewInfo((UDiagram) model, vpt);
            ep.setData(dvi);
        }
        String topicName = node1.getTopicName();
        ElementCountNode node = findNamespaceNode(model);
        // Without a topic name or a namespace node, the node is not inserted and not recorded in
        // elementNodes, so a later call can create it again.
        if (topicName == null || node == null) {
            // can't insert until we have a proper parent and this is set
            return;
        }
        // indexFor chooses the position from the model and its topic name; the node is then mapped
        // so later lookups find it.
        int insertAt = node.indexFor(model, topicName);
        insertNodeInto(node1, node, insertAt);
        elementNodes.put(model, node1);
    }


    /**
     * Does nothing for an element without a node. Its old parent is read before any feature
     * reordering, and then the node is moved, inserted or re-sorted as needed.
     */
    private void updateElementNode(UModelElement model) {
        ElementCountNode node1 = findNode(model);
        if (node1 == null) {  // no node created yet, ignore
            return;
        }
        // Determine where the node should be
        ElementCountNode oldNode = (ElementCountNode) node1.getParent();
        ElementCountNode newNode = findNamespaceNode(model);
        // update nodes for features if this is a classifier
        if (model instanceof UClassifier) {
            // Children are copied into an array first because the loops below remove nodes from
            // node1 while still reading them.
            ElementCountNode[] oldNodes = new ElementCountNode[node1.getChildCount()];
            for (int i = 0; i < node1.getChildCount(); i++) {
                oldNodes[i] = (ElementCountNode)getChild(node1, i);
            }
            List oldFeatures = new ArrayList();
            List newFeatures = new ArrayList();
            // see if we need to reorder the children
            for (int i = 0; i < oldNodes.length; i++) {
                ElementUserObject ep = (ElementUserObject) oldNodes[i].getUserObject();
                UElement element = ep.getElement();
                if (element instanceof UFeature){
                    oldFeatures.add(element);
                }
            }
            List children = ((UClassifier) model).getStructuralFeatures();
            List children2 = ((UClassifier) model).getBehavioralFeatures();
            newFeatures.addAll(children);
            newFeatures.addAll(children2);
            // Compares the feature children in their current tree order with structural features
            // followed by behavioral features. For example, tree order [m, a] against model order
            // [a, m] differs, so both nodes are removed and reinserted as a at 0 and m at 1.
            if (!oldFeatures.equals(newFeatures)){
                // remove all current children and insert them back in new order
                for (int i = 0; i < oldNodes.length; i++) {
                    ElementUserObject ep = (ElementUserObject) oldNodes[i].getUserObject();
                    if (ep.getElement() instanceof UFeature){
                        // Only feature nodes are removed; other child nodes stay and end up after
                        // the reinserted features.
                        removeNodeFromParent(oldNodes[i]);
                    }
                }
                int ins = 0;
                for (Iterator i = children.iterator(); i.hasNext();) {
                    UModelElement child = (UModelElement) i.next();
                    ElementCountNode childNode = findNode(child);
                    // Features without a node are not reinserted, so they disappear from the tree.
                    if (childNode != null) {
                        insertNodeInto(childNode, node1, ins++);
                    }
                }
                for (Iterator i = children2.iterator(); i.hasNext();) {
                    UModelElement child = (UModelElement) i.next();
                    ElementCountNode childNode = findNode(child);
                    if (childNode != null) {
                        insertNodeInto(childNode, node1, ins++);
                    }
                }
            }
            // Notify changes
            nodeChanged(node1);
            // nodeChanged and reload on the classifier refresh the view after its feature children
            // may have moved.
            reload(node1);
        }
        // Moves the node when its namespace changed. indexFor gives its position under the new
        // namespace node.
        if (oldNode != null && newNode != null && oldNode != newNode) {
            // New namespace node, move it
            removeNodeFromParent(node1);
            insertNodeInto(node1, newNode, newNode.indexFor(model, node1.getTopicName()));
        }
        else if (oldNode == null && newNode != null) {
            // Not in tree, insert it
            insertNodeInto(node1, newNode, newNode.indexFor(model, node1.getTopicName()));
            // A node that had no parent is attached, and both it and the new parent are reloaded
            // so the view shows the new subtree.
            reload(node1);
            reload(newNode);
        }
        else if (oldNode != null && newNode != null) {
            // See if we need to reorder it
            String topic = node1.getTopicName();
            // Uses a plain remove on the parent node, which sends no model event; the reload
            // afterwards refreshes the view.
            if (needsReorder(model, node1, newNode, topic)) {
                newNode.remove(node1);
                insertNodeInto(node1, newNode, newNode.indexFor(model, topic));
                reload(newNode);
            }
        }
        // Notify changes
        nodeChanged(node1);
    }

    /**
     * Whether the node no longer sorts by name among its neighbours of the same topic.
     */
    private boolean needsReorder(UModelElement model, ElementCountNode node1,
            ElementCountNode newNode, String topic) {
        // Attributes and operations never trigger a name-based re-sort here.
        if ((model instanceof UAttribute) ||
            (model instanceof UOperation)) {
            // features keep their order
            return false;
        }
        // Only the immediate neighbours with the same topic name are compared, using a
        // case-insensitive comparison of their display string with the element's name. For
        // example, neighbours "alpha" and "gamma" around an element renamed "Zeta" give "gamma" <
        // "zeta", so a reorder is needed.
        int pos = newNode.getIndex(node1);
        boolean reorder = false;
        // get kid before and after this one
        if (pos > 0) {
            TreeNode previous = newNode.getChildAt(pos-1);
            // check only nodes of the same topic
            ElementCountNode prevNode = (ElementCountNode)previous;
            if (prevNode.getTopicName().equals(topic)) {
                String otherName = previous.toString();
                String newName = model.getNameString();
                if (otherName.compareToIgnoreCase(newName) > 0) {
                    // ordering has been changed.
                    reorder = true;
                }
            }
        }
        // The next neighbour is checked only when the previous one did not already call for a
        // reorder and the node is not the last child.
        if (!reorder && pos < (newNode.getChildCount() -1)) {
            TreeNode next = newNode.getChildAt(pos + 1);
            // check only nodes of the same topic
            ElementCountNode nextNode = (ElementCountNode)next;
            if (nextNode.getTopicName().equals(topic)) {
                String otherName = next.toString();
                String newName = model.getNameString();
                if (otherName.compareToIgnoreCase(newName) < 0) {
                    // ordering has been changed.
                    reorder = true;
                }
            }
        }
        return reorder;
    }



    public ElementCountNode findNamespaceNode(UModelElement model) {
        ElementCountNode namespaceNode = null;
        // An element with a namespace goes under that namespace's node. Without one, only a
        // diagram falls back to its SimpleDiagram parent; anything else returns null.
        if (model.getNamespace() == null) {
            SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(model);
            // The && stops before the SimpleDiagram cast unless the element is a diagram.
            if (model instanceof UDiagram && ((SimpleDiagram)simpleUml).getParent() != null) {
                namespaceNode = findNode(((SimpleDiagram)simpleUml).getParent());
            }
        } else {
            namespaceNode = findNode(model.getNamespace());
        }
        return namespaceNode;
    }


    /***
     * Removes the element node leaf from the tree.
     *
     * @param obj element to remove
     */
    public void removeElementNode(UModelElement obj) {
        // Does nothing for an element without a node; otherwise removes the node and its map
        // entry.
        ElementCountNode node1 = findNode(obj);
        if (node1 != null) {
            removeNodeFromParent(node1);
            elementNodes.remove(obj);
        }
    }

}
