/*
 * PackageTreeModel builds a Swing tree model that mirrors the package structure of a UML model.
 * The model becomes the root node, and its owned elements are walked depth first, adding a node
 * for each package under the node of its namespace. nodeMap links each element to its node so
 * later children can find their parent. A parent is therefore mapped before any of its nested
 * packages.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class PackageTreeModel extends DefaultTreeModel {

    public Hashtable nodeMap; // ModelElement and Package and subsystem
    public PackageTreeModel(TreeNode root) {
        super(root);
        nodeMap = new Hashtable();
    }
    public void buildTree(UModel m) {
        DiagramNode top = createNode(m);
        // Assigning root directly, unlike setRoot, fires no treeStructureChanged event to
        // listeners.
        this.root = top;
        nodeMap.put(m, top);

        if(!(m instanceof UNamespace))
            return;

        // Only UPackage entries are expanded. Other owned elements get no node.
        List allOwnedElements = m.getAllOwnedElements();
        for(int i = 0; i < allOwnedElements.size(); i++){
            Object o = allOwnedElements.get(i);

            if(o instanceof UPackage){
                this.addPackageTree((UPackage)o);
            }
        }
    }
    private void addPackageTree(UPackage pack) {
        addPackageNode(pack);

        if(!(pack instanceof UNamespace))
            return;

        List allOwnedElements =  (pack).getAllOwnedElements();
        for(int i = 0; i < allOwnedElements.size(); i++){
            Object o = allOwnedElements.get(i);
            if(o instanceof UPackage){
                this.addPackageTree((UPackage)o);
            }
        }
    }
    private void addPackageNode(UPackage pack) {
        DiagramNode node = createNode(pack);
        if(node == null) return;

        String type = node.getTopicName();

        DiagramNode parent = findParentNode((UModelElement)pack);
        // A package whose namespace has no mapped node is skipped and not put in nodeMap. Packages
        // nested inside it then find no parent either.
        if(type != null && parent != null) {
            int index = parent.indexFor(pack, type);
            this.insertNodeInto(node, parent, index);

            nodeMap.put(pack, node);
        }
    }
    public DiagramNode createNode(UModelElement uModelElement) {
        DiagramNode node = new ToggleableItem(new ElementUserObject(uModelElement));
        // The topic name is chosen by the first matching type check in this order. An element of
        // none of these types gets a node with no topic, which addPackageNode skips.
        if(uModelElement instanceof UPackage){
            node.setTopicName("package");
        }
        else if(uModelElement instanceof UModel){
            node.setTopicName("model");
        }
        else if(uModelElement instanceof USubsystem){
            node.setTopicName("subsystem");
        }
        return node;
    }
    private DiagramNode findParentNode(UModelElement model) {
        // An element without a namespace is attached directly under the root.
        if(model.getNamespace() == null){
            // top
            return (DiagramNode)super.root;
        }
        else {
            return getNode(model.getNamespace());
        }
    }

    public DiagramNode getNode(UModelElement uModelElement) {
        return (DiagramNode)this.nodeMap.get(uModelElement);
    }

    /**
     * モデルツリーのノードを設定する<br>
     * 入力ファイルでパスの指定があった場合に対処する。
     */
    public static void setNodeLabel(DefaultMutableTreeNode model, String newName) {
        // For ".jude" names, in any case, only the file part is kept, extension included:
        // "/x/y/M.jude" becomes "M.jude". Other names are stored unchanged.
        if (newName.toLowerCase().endsWith(".jude")) {
            model.setUserObject(new File(newName).getName());
        } else {
            model.setUserObject(newName);
        }
    }

}
