package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Tree model that walks model elements, adding nodes for elements, the diagrams related to them
 * and chosen presentations.
 */
public class DiagramTreeVisitor extends DiagramTreeModel {

    /**
     * Constructs a diagram tree model.
     * 
     * @param node
     */
    public DiagramTreeVisitor(TreeNode node) {
        super(node);
    }

    /**
     * Adds elements to the tree.
     * 
     * @param element
     */
    public void addElementTree(UModelElement element) {
        // The open project's model gets no node of its own, but its owned elements and related
        // diagrams are still walked below.
        if (element != ModelTraversal.getOpenProjectModel()) {
            refreshElementNode(element);
        }
        if (element instanceof UNamespace) {
            UNamespace names = (UNamespace) element;
            List list = names.getAllOwnedElements();
            for (int index = 0; index < list.size(); index++) {
                Object obj = list.get(index);
                if (obj instanceof UModelElement) {
                    addElementTree((UModelElement) obj);
                }
            }
        }
        // Related diagrams are visited for every element, including diagrams themselves. Each
        // diagram then adds its own presentations.
        List diagrams = getRelatedDiagrams(element);
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            addElementTree((UDiagram) it.next());
        }
        if (element instanceof UDiagram) {
            // Mind map diagrams add topic nodes. Every other diagram attaches only the
            // presentation kinds listed in applyToPresentations.
            if (MindMapChecker.isMindMapDiagram(element)) {
                addMindMapTopics((UMindMapDiagram) element);
            } else {
                applyToPresentations((UDiagram) element);
            }
        }
    }

    /**
     * Attaches the presentations of the diagram that get tree nodes.
     * @param diagram the diagram
     */
    private void applyToPresentations(UDiagram diagram) {
        List presentations = diagram.getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            IUPresentation presentation = (IUPresentation) presentations.get(i);
            // only these kinds of presentations get tree nodes
            boolean isOK = presentation instanceof IClassifierPresentation
                    || presentation instanceof IObjectPresentation
                    || presentation instanceof IObjectClassPresentation
                    || presentation instanceof IClassifierRolePresentation
                    || presentation instanceof ISimpleStatePresentation
                    || presentation instanceof ICompositeStatePresentation
                    || presentation instanceof IPackagePresentation
                    || presentation instanceof IMMTopicPresentation;

            if (isOK) {
                attachPresentation(presentation);
            }
        }
    }

    /**
     * Attaches the node of a presentation element under the node of its
     * diagram.
     * 
     * @param ipres the presentation element to be attached.
     */
    public void attachPresentation(IUPresentation ipres) {
        IUPresentation presentation = ipres;
        ElementCountNode n = createPresentationNode(presentation);
        // A presentation that yields no node is dropped.
        if (n == null) {
            return;
        }
        String topicName = n.getTopicName();
        ElementCountNode diagramNode = getDiagramNode(presentation);
        // The node is inserted only when it has a topic name and its diagram already has a node.
        // Otherwise it is not recorded in elementNodes either. The insert position comes from
        // offsetFor with the model and the topic name.
        if (topicName != null && diagramNode != null) {
            int topic = diagramNode.offsetFor(ipres.getModel(),
                    topicName);
            diagramNode.insert(n, topic);
            elementNodes.put(ipres, n);
        }
    }

    /**
     * Get the diagram node associated with the given presentation.
     * 
     * @param p Presentation
     * @return Diagram node
     */
    public ElementCountNode getDiagramNode(IUPresentation p) {
        Object n = null;
        return findNode(p.getDiagram());
    }
}
