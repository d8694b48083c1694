/*
 * Adapts a ModelTree to the ModelTreeHandle interface, mapping each generic setter onto a tree
 * operation such as expansion, display mode or edit-on-insert, while the getters return fixed
 * values. Model elements are located through the tree's ModelTreeModel and then selected and
 * scrolled to, or opened for editing. Other calls cancel or stop an edit in progress.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import javax.swing.tree.TreePath;

/**
 * ModelTree隠蔽用コントローラ。
 */
public class ModelTreeController extends JTreeView implements ModelTreeHandle{

	/**
	 * The tree is held by the superclass as component, and each method casts it back to ModelTree.
	 */
	public ModelTreeController(final ModelTree tree) {
		super(tree);
	}

	/**
	 * These getters return constants and do not reflect the tree's state.
	 */
	public int getLayer() {
		return 1;
	}

	public int getAlignment() {
		return 0;
	}

	public int getOrder() {
		return 2;
	}

	public int getHeight() {
		return 0;
	}

	public int getX() {
		return 1;
	}

	public int getY() {
		return 2;
	}

	/**
	 * ツリーのノード状態を設定する。
	 *
	 * @param mode 展開モード
	 */
	public void setLayer(final int mode) {

		((ModelTree)component).setNodeAction(mode);
	}

	public void setOrder(final int level) {

		((ModelTree)component).expandToLevel(level);
	}

	public void setAlignment(final int position) {

		((ModelTree)component).expandRow(position);
	}

	/**
	 * Visibility of the tree is untouched; the flag only sets whether a node is edited on insert.
	 */
	public void setVisible(final boolean on) {

		((ModelTree)component).setEditOnInsert(on);
	}

	/**
	 * ツリーの行を選択する。
	 * 引数に関わらず行番号1を選択する。
	 *
	 * @param arg 使用しない
	 */
	public void setWidth(final int arg) {

		final ModelTree mtree = (ModelTree)component;
		// Row 1 is the second visible row; JTree returns a null path when there are fewer rows,
		// and setting it clears the selection.
		final TreePath  path  = mtree.getPathForRow(1);
		mtree.setSelectionPath(path);
	}

	public void setOwner(final UModelElement el) {

		// item stays null unless the selection is an ElementCountNode holding a UModelElement. In
		// that case a null el also matches and cancels editing.
		UModelElement item = null;

		final ModelTree mtree = (ModelTree)component;
		final TreePath path = mtree.getSelectionPath();
		if (path != null) {
			final Object co = path.getLastPathComponent();
			if (co instanceof ElementCountNode) {
				final ElementCountNode dnode = (ElementCountNode)co;
				if (dnode.getUserObject() instanceof ElementHolder) {
					final ElementHolder holder = (ElementHolder)dnode.getUserObject();
					if (holder.getElement() instanceof UModelElement) {
						item = (UModelElement)holder.getElement();
					}
				}
			}

			// 選択中の要素が指定要素なら編集を取り消す
			if (item == el) {
				mtree.cancelEditing();
			}
		}
	}

	/**
	 * 表示モードを設定する。
	 *
	 * @param xval 表示モード
	 */
	public void setX(final int xval) {

		((ModelTree)component).setDisplayMode(xval);
	}

	public void reset() {

		final ModelTree mtree = (ModelTree)component;
		// JTree.stopEditing ends an active edit and keeps the edited value; it does nothing when
		// no edit is active.
		mtree.stopEditing();
	}

	public void attachTo(final UModelElement el) {

		final ModelTree mtree = (ModelTree)component;
		final ModelTreeModel mtm = (ModelTreeModel)mtree.getModel();
		final ElementCountNode enode = mtm.findNode(el);
		// Elements with no node in the tree model are ignored.
		if (enode == null) {
			return;
		}
		final TreePath path = new TreePath(enode.getPath());

		// Clearing the selection first makes a selection change fire even when the node is already
		// selected.
		mtree.setSelectionPath(null);
		mtree.setSelectionPath(path);

		// 選択した位置にトレースする
		mtree.scrollPathToVisible(path);
	}

	public void detachFrom(final UModelElement el) {

		final ModelTree mtree = (ModelTree)component;
		final ModelTreeModel mtm = (ModelTreeModel)mtree.getModel();
		final ElementCountNode enode = mtm.findNode(el);
		if (enode == null) {
			return;
		}
		final TreePath path = new TreePath(enode.getPath());

		// 変更にセットする
		mtree.setEditable(true);
		mtree.startEditingAtPath(path);
	}
}
