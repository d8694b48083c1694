/*
 * Keeps a Swing tree model of UML elements in step with the open document. createNode wraps an
 * element in an ElementCountNode and tags it with a topic name by element kind. elementNodes maps
 * elements to nodes for findNode, and the constructor registers the root's element there. Document
 * renames arrive as RELOAD store events or documentName property changes, and setRootName writes
 * them into the project model's name; subclasses apply the other edit records. clear empties the
 * map and detaches the whole tree.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public abstract class ModelTreeModel
    extends DefaultTreeModel
    implements EntityStoreListener, PropertyChangeListener {

    /**
     * Keys are model elements and values are their ElementCountNode. findNode reads this map, and
     * a missing key yields null.
     */
    public Map elementNodes = new HashMap();

    /**
     * コンストラクタ。
     * @param node デフォルトのルートノード
     */
    public ModelTreeModel(TreeNode node) {
        super(node);
        // The ElementCountNode class is loaded by name once and cached in faClass. A root that is
        // such a node and carries an element is registered so that findNode can return it.
        if (TypeChecker.isInstanceOf(node, faClass == null ? (faClass = loadClass("unnamed.ElementCountNode")) : faClass)) {
            ElementUserObject ep = (ElementUserObject) ((ElementCountNode)node).getUserObject();
            if (ep != null && ep.getElement() != null)
                elementNodes.put(ep.getElement(), node);
        }
    }

    /**
     * EntityStoreリスナーのメソッド。
     * @param entityStore EntityStore
     */
    public void onDocumentOpened(EntityStore entityStore) {
    }

    /**
     * EntityStoreリスナーのメソッド。
     * @param event イベント
     */
    public void entityChanged(EntityStoreEvent event) {
        // Only events with edit type RELOAD refresh the model name. Edit units are applied for every
        // event, after any rename.
        if (event.getEditType() == EntityStoreEvent.RELOAD) {
            onEntityEdited(event);
        }
        applyEditUnits(event.getEntityEditUnit());
    }

    /**
     * EntityStoreリスナーのメソッド。
     * @param edits 編集レコード
     */
    public abstract void applyEditUnits(StateChangeRecord[] edits);

    /**
     * 要素に対応するノードを作成する。
     * @param element　要素
     * @return ノード
     */
    public ElementCountNode createNode(UModelElement element) {

        ElementUserObject o = new ElementUserObject(element);
        ElementCountNode node = new ElementCountNode(o);

        // The first matching branch wins, so classifier subtypes are tested before the plain-class
        // default. An element of no listed kind still gets a node, but with no topic name set.
        if (element instanceof UPackage) {
            node.setTopicName("package");
        } else if (element instanceof UModel) {
            node.setTopicName("model");
        } else if (element instanceof UClassifier) {
            if (element instanceof UArtifact) {
                node.setTopicName("artifact");
            } else if (element instanceof UComponent) {
                node.setTopicName("component");
            } else if (element instanceof UNode) {
                node.setTopicName("node");
            }
            else if (element instanceof USubsystem) {
                node.setTopicName("subsystem");
            } else if (element instanceof UUseCase) {
                node.setTopicName("usecase");
            } else if (element instanceof UClassifierInState) {
                // Classifier-in-state elements, like attributes without an owner, get no node, so
                // callers must handle a null result.
                return null;
            } else {
                node.setTopicName("class");
                // A plain class becomes "interface" or "actor" only when its stereotype name is
                // exactly that; any other stereotype keeps "class".
                UStereotype stereotype = element.getStereotype();
                if (stereotype != null) {
                    String name = stereotype.getNameString();
                    if (name.equals("interface")) {
                        node.setTopicName("interface");
                    }
                    if (name.equals("actor")) {
                        node.setTopicName("actor");
                    }
                }
            }
        } else if (element instanceof UAttribute) {
            if (((UAttribute) element).getOwner() == null) {
                return null;
            }
            else {
                node.setTopicName("attribute");
            }
        } else if (element instanceof UOperation) {
            node.setTopicName("method");
        } else if (element instanceof UDiagram) {
            String type = ((UDiagram) element).getDiagramType();
            setDiagramLabel(node, type);
        }
        return node;
    }

    /**
     * 図の種類に応じてノードのトピック名を設定する。
     */
    private void setDiagramLabel(ElementCountNode node, String type) {
        // A diagram type not listed here leaves the node's topic name unset.
        if (type.equals("UseCase Diagram")) {
            node.setTopicName("usecase diagram");
        } else if (type.equals("Class Diagram")) {
            node.setTopicName("class diagram");
        } else if (type.equals("Component Diagram")) {
            node.setTopicName("component diagram");
        } else if (type.equals("Deployment Diagram")) {
            node.setTopicName("deployment diagram");
        } else if (type.equals("StateChart Diagram")) {
            node.setTopicName("statechart diagram");
        } else if (type.equals("Activity Diagram")) {
            node.setTopicName("activity diagram");
        } else if (type.equals("Sequence Diagram")) {
            node.setTopicName("sequence diagram");
        } else if (type.equals("Collaboration Diagram")) {
            node.setTopicName("collaboration diagram");
        } else if (type.equals("MindMap")) {
            node.setTopicName("mindmap");
        }
    }

    /**
     * ドキュメント名をもとに、JUDE上のモデル名を決定する。
     * @param event イベント
     */
    public void onEntityEdited(EntityStoreEvent event) {
        EntityStore entityStore = (EntityStore)event.getSource();
        setRootName(entityStore.getDocumentName());
    }

    /**
     * ルートノードにモデル名を設定する。
     * @param name モデル名
     */
    public void setRootName(String name) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.root;
        setProjectName(root, name);
        // Fires a change event for the root node so tree views refresh it.
        nodeChanged(root);
    }

    public static void setProjectName(DefaultMutableTreeNode root, String name) {
        // The ".jude" suffix is matched case-insensitively and the directory part is dropped, so
        // "docs/Shop.JUDE" gives "Shop". Any other name is used whole.
        if (name.toLowerCase().endsWith(".jude")) {
            String fileName = new File(name).getName();
            name = fileName.substring(0, fileName.toLowerCase().indexOf(".jude"));
        }
        // The model is renamed only when the name differs, so repeated events carrying the same
        // document name leave it untouched.
        if (!name.equals(ModelTraversal.getOpenProjectModel().getNameString())) {
            ModelTraversal.getOpenProjectModel().setNameString(name);
        }
    }

    /**
     * ドキュメント名のプロパティ変更を検出する。
     * @param event イベント
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("documentName")) {
            String newName = (String) event.getNewValue();
            setRootName(newName);
        }
    }

    /**
     * クリアする。
     */
    public void clear() {
        this.elementNodes.clear();
        // User objects are dropped before root is set to null, so afterwards the model has no root
        // and an empty element map.
        clearChildren((DefaultMutableTreeNode) root);
        ((DefaultMutableTreeNode) root).setUserObject(null);
        this.root = null;
    }

    /**
     * ノードの子ノードをクリアする。
     * @param node ノード
     */
    public void clearChildren(DefaultMutableTreeNode node) {
        int count = node.getChildCount();
        // The child count is read once before the loop, which works because children are removed
        // only after the loop. Each subtree is cleared depth-first before its node's user object
        // is nulled.
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            clearChildren(child);
            child.setUserObject(null);
        }
        node.removeAllChildren();
    }

    /**
     * 要素に対応するノードを返す。
     * @param element 要素
     */
    public ElementCountNode findNode(UModelElement element) {
        return (ElementCountNode)this.elementNodes.get(element);
    }

    public static Class faClass;
    public static Class loadClass (String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers
            // need no catch.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
