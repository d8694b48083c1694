/*
 * Shows the project's package structure as a scrollable tree. The constructor makes the root node
 * from the project model found in the given store and names it after the store's document name. It
 * then wires the tree model, the tree and its controller into the parent panel. The tab title and
 * tooltip come from the project view resource bundle.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 構成情報を画面に表示するPanel。
 */
public class PackageStructurePanel extends ElementTreePanel {

	public PackageStructurePanel(EntityStore store) {
		super(store);

		buildTree(store);
	}

	private void buildTree(EntityStore store) {
		
		ModelTree modelTree = new ModelTree();
		ModelTreeController listener
            = new ModelTreeController(modelTree);

		ElementCountNode rootNode = new ElementCountNode();
        rootNode.setTopicName("package");
        rootNode.setUserObject
            (new ElementUserObject(ModelTraversal.getProjectModel(store)));
        ModelTreeModel.setProjectName(rootNode, store.getDocumentName());
		DiagramTreeModel treeModel = new DiagramTreeModel(rootNode);
		// The tree listens to its own model before the model is set, so it receives change events
		// from the start.
		treeModel.addTreeModelListener(modelTree);
		modelTree.setModel(treeModel);
		modelTree.setAutoscrolls(true);

		setTreeController(listener);
		setTreeModel(treeModel);

		// Tree をスクロールペインに配置
		JScrollPane treeScroll = new JScrollPane(modelTree);

		// スクロールペインを中心にアサイン
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(treeScroll, BorderLayout.CENTER);

		// パネルをコンテンツに設定
		setComponentHandle(new ComponentView(treePanel));

	}

	/**
	 * 構成タブのタイトルを取得
	 */
	public String getTitle() {
		return lookupString("Structure");
	}

	/**
	 * 構成タブのツールチップを取得
	 */
	public String getDisplayTitle() {
		return lookupString("Structure.Tooltip");
	}

	private String lookupString(String aKey) {
		return ResourceLoader.getProjectViewCache().getString(aKey);
	}

}
