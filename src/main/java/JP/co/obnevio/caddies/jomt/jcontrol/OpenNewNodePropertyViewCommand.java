/*
 * Creates a new node from a node instance panel in the property view and opens the node's property
 * dialog. getParentNamespace reads the package of the panel's node instance, and createClassifier
 * makes the node through ModelElementFactory. openClassifierProperties then updates the panel's
 * node choices, selects the new node and runs OpenNodePropertyViewCommand with it preset.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleNodeInstance;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ModelElementFactory;
import unnamed.AbstractModelElementPanel;
import unnamed.NodeInstancePropertyPanel;

public class OpenNewNodePropertyViewCommand
    extends CreateNodeFromPrjCommand {

    public OpenNewNodePropertyViewCommand() {
        super();

    }

    /**
     * 親namespaceを取得します。
     * @return 親namespace
     */
    public UNamespace getParentNamespace() {

        // A package is returned only for a NodeInstancePropertyPanel holding an instance.
        // SimpleNodeInstance is built only to read that package.
        AbstractModelElementPanel panel = getSelectedClassifierView();
        if (panel != null && panel instanceof NodeInstancePropertyPanel) {
            UNodeInstance instance =
                (UNodeInstance) ((NodeInstancePropertyPanel) panel)
                    .getModelElement();
            SimpleNodeInstance simpleNode;
            if (instance != null) {
                simpleNode = new SimpleNodeInstance(null, instance);
                return simpleNode.getParentPackage();
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * 現在選択中のノードインスタンスパネルを取得。
     * @return 選択中のパネル
     */
    public AbstractModelElementPanel getSelectedClassifierView() {
        AbstractModelElementPanel panel = getCurrentView();
        if (panel instanceof NodeInstancePropertyPanel) {
            return panel;
        }
        return null;
    }

    public AbstractModelElementPanel getCurrentView() {
        return AppContext.currentProject.getToolController().getPresentation()
            .getTabPanel().getCurrentPanel();
    }

    public UClassifier createClassifier(EntityStore store, UNamespace ns) {
        return ModelElementFactory.createNode(store, ns);
    }

    /**
    * 選択中パネルのnodeプロパティを変更する。
    */
    public void openClassifierProperties() {
        // Nothing happens unless a classifier was created and a node instance panel is current.
        if (createdClassifier == null) {
            return;
        }

        AbstractModelElementPanel panel = getSelectedClassifierView();
        if (panel == null) {
            return;
        }

        if (panel instanceof NodeInstancePropertyPanel) {
            NodeInstancePropertyPanel nodeInstancePropertyPanel = (NodeInstancePropertyPanel) panel;
            nodeInstancePropertyPanel.updateClassifiers();
            // The cast requires createdClassifier to be a UNode. The choices are updated first so
            // that the new node is among them.
            nodeInstancePropertyPanel.selectNode((UNode) createdClassifier);
        }

        OpenNodePropertyViewCommand command =
            new OpenNodePropertyViewCommand();
        // With the element preset, the dialog shows the new node rather than the panel's
        // selection.
        command.setElement(createdClassifier);
        executeCommand(command);

    }

}
