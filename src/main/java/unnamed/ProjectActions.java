/*
 * Singleton facade for actions on the current project, reached through AppContext.currentProject.
 * It covers opening and closing, view refreshes, tree editing, and reading the overview window's
 * selection. Many public methods only forward to one other: the busy, save and similar switches
 * all set one enabled flag, and several refresh names all call updateDiagram. closeProject,
 * refreshView and updateDiagram do nothing when AppContext.readOnlyMode is set. The project
 * methods assume AppContext.currentProject is set.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Project全体を操作させるActionクラス
 *
 */
public class ProjectActions {

	/**
	 * このクラスの唯一のインスタンス
	 */
	private static ProjectActions instance = null;

	/**
	 * 機能の有効無効
	 */
	private boolean enabled = false;

	/**
	 * シングルトンを得る
	 *
	 * @return 唯一のインスタンス
	 */
	public static ProjectActions getInstance() {
		// Created on the first call and returned on every later call.
		if (instance == null) {
			instance = new ProjectActions();
		}
		return instance;
	}

	/**
	 * 処理を有効にする
	 *
	 * @param flag
	 *            boolean
	 */
    public void setEnabled(boolean flag) {
		// Only recorded here; apart from isEnabled, no method in this class reads the flag.
		this.enabled = flag;
    }

    /**
	 * 処理が有効であるかを返す
	 *
	 * @return boolean true...有効である
	 */
    public boolean isEnabled() {
    	return enabled;
    }

	/** The busy, suppression and selection switches of the commands set the same flag. */
	public void setBusy(boolean flag) {
		setEnabled(flag);
	}

	public void setUpdateSuppressed(boolean flag) {
		setEnabled(flag);
	}

	public void setDirty(boolean flag) {
		setEnabled(flag);
	}

	public void setEditing(boolean flag) {
		setEnabled(flag);
	}

	public void setSelectOnCreate(boolean flag) {
		setEnabled(flag);
	}

	public void begin() {
		setEnabled(true);
	}

	public void beginBusy() {
		setEnabled(true);
	}

	public void beginSave() {
		setEnabled(true);
	}

	public void end() {
		setEnabled(false);
	}

	public void endBusy() {
		setEnabled(false);
	}

	public void endSave() {
		setEnabled(false);
	}

	/** Same as updateDiagram; refresh, refreshViews and resetViews do the same. */
	public void updateViews() {
		updateDiagram();
	}

	public void refresh() {
		updateDiagram();
	}

	public void refreshViews() {
		updateDiagram();
	}

	public void resetViews() {
		updateDiagram();
	}

	/** Sets the project on the main window, then opens it as openProject does. */
	public void bindProject(Project project) {
		setProject(project);
		openProject(project);
	}

	/** Same as closeProject. */
	public void removeProject(Project project) {
		closeProject();
	}

	/** Same as getCurrentElement. */
	public UModelElement getSelectedElement() {
		return getCurrentElement();
	}

	public UModelElement getSelectedModel() {
		return getCurrentElement();
	}

	/** Same as getEditingValue. */
	public Object getPendingName() {
		return getEditingValue();
	}

	/**
	 * アクティブなProjectを読み取り専用or編集可に変更する。
	 *
	 * @param editable
	 *            boolean
	 */
	public void setDiagramEditable(boolean editable) {
		// Applies the flag to the overview window's inheritance selection; readOnlyMode is not
		// checked here.
		ProjectViewEditor umlSelection = AppContext.currentProject
				.getOverviewWindow();
		umlSelection.getInheritanceSelection().setEditable(editable);
	}

	// Project
	// --------------------------------------------------------------------------------------
	/**
	 * 現在アクティブなプロジェクトを閉じます。
	 */
	public void closeProject() {
		// In read-only mode the project stays open.
		if (AppContext.readOnlyMode)
			return;
		AppContext.currentProject.close();
	}

	public void refreshView() {
		if (AppContext.readOnlyMode)
			return;
		AppContext.currentProject.refreshView();
	}

	/**
	 * プロジェクトビューにプロジェクトをセット
	 *
	 * @param project
	 *            プロジェクト
	 */
	public void setProject(Project project) {
		// Only sets the project on the diagram view; bindProject also opens it.
		AppContext.currentProject.getDiagramView().setProject(project);
	}

	/**
	 * 最新の状態に更新します。
	 */
	public void updateDiagram() {
		if (AppContext.readOnlyMode)
			return;
		// updateViews, refresh, refreshViews and resetViews all reach this method, so all of them
		// are skipped in read-only mode.
		AppContext.currentProject.getDiagramView()
				.refreshView();
	}

	public void collapseTreeRoot() {
		ProjectViewEditor view = AppContext.currentProject.getOverviewWindow();
		// Returns quietly when either the overview window or its inheritance selection is absent.
		if (view == null)
			return;
		ModelTreeHandle model = view.getInheritanceSelection();
		if (model == null)
			return;
		model.setLayer(1);
	}

	/**
	 * 選択された要素のセットを返します。 <br>
	 * 引数が null の場合、限定子ボックスとして表示された関連端と、
	 * UExtend, UInclude に付いたステレオタイプは除外します。
	 *
	 * @return 選択された要素のセット
	 */
	public Set getSelectedElements(String association) {
		Object[] selected = AppContext.currentProject.getOverviewWindow()
				.getSelectedObjects();
		Set selectedSet = new HashSet();
		// A null or empty selection gives an empty set, never null.
		if ((selected != null) && (selected.length != 0)) {
			for (int i = 0; i < selected.length; i++) {
				// Every selected object is assumed to be an ElementUserObject; any other type
				// fails the cast.
				ElementUserObject ep = (ElementUserObject) selected[i];
				UElement element = ep.getElement();
				// An entry is dropped here only when association is null, its element is a
				// UAssociationEnd and its presentation is a QualifierBoxPresentation; any non-null
				// association keeps it.
				if (association != null || !(element instanceof UAssociationEnd)
						|| !(ep.getPresentation() instanceof QualifierBoxPresentation)) {
					if (association == null
							&& TypeChecker
									.isKindOf(
											element,
											(stereotypeClass == null ? (stereotypeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype"))
													: stereotypeClass))) {
						// スタレオタイプの場合は、スタレオタイプの参照する要素の種類を見て、
						// UExtend, UInclude だった場合は除外する
						UStereotype st = (UStereotype) element;
						// Only the first extended element decides, and a stereotype that extends
						// no element is kept.
						List elements = st.getExtendedElements();
						if (!elements.isEmpty()) {
							UModelElement me = (UModelElement) elements.get(0);
							// For example, a stereotype whose first extended element is a UInclude
							// is left out, while one whose first extended element is of another
							// kind is added.
							if (TypeChecker
									.isKindOf(
											me,
											(extendClass == null ? (extendClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend"))
													: extendClass))
									|| TypeChecker
											.isKindOf(
													me,
													(includeClass == null ? (includeClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude"))
															: includeClass))) {
								// Skips the rest of this entry, so the stereotype is not added
								// below.
								continue;
							}
						}
					}
					// Entries whose element is null never enter the set; getNoteAnchors looks at
					// exactly those entries.
					if (element != null) {
						selectedSet.add(element);
					}
				}
			}
		}
		return selectedSet;
	}

	/**
	 * 選択された注釈付き箇所要素のコレクションを返します。
	 *
	 * @return 選択された要素のコレクション
	 */
	public List getNoteAnchors(String association) {
		List list = new ArrayList();
		Object[] selected = AppContext.currentProject.getOverviewWindow()
				.getSelectedObjects();
		if ((selected != null) && (selected.length != 0)) {
			for (int i = 0; i < selected.length; i++) {
				ElementUserObject ep = (ElementUserObject) selected[i];
				UElement element = ep.getElement();
				if (association != null || !(element instanceof UAssociationEnd)
						|| !(ep.getPresentation() instanceof QualifierBoxPresentation)) {
					// A null element is never a UAssociationEnd, so every entry reaching this test
					// has passed the outer check whatever association is. The result therefore
					// depends only on null elements with a NoteAnchorPresentation.
					if (element == null) {
						IUPresentation presentation = ep.getPresentation();
						if (presentation instanceof NoteAnchorPresentation) {
							list.add(presentation);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 指定されたプロジェクトを開きます。
	 *
	 * @param project
	 */
	public void openProject(Project project) {
		((ComponentView) AppContext
				.currentProject.getDiagramView()
				.getComponentView()).getComponent().requestFocus();

		// The current project view is registered as a listener of the new document, and the
		// refreshes and title update then run with the selection already cleared.
		project.doc.addEntityStoreListener(AppContext.currentProject);
		AppContext.currentProject.clearSelection();
		AppContext.currentProject.refreshAll();
		AppContext.currentProject.refreshViews();
		AppContext.currentProject.updateTitle();
	}

	/**
	 * ツリーで編集中のノードのユーザオブジェクトを返す
	 *
	 * @return オブジェクト
	 */
	public Object getEditingUserObject() {
		ProjectViewEditor view = AppContext.currentProject.getOverviewWindow();
		// Returns null when the tree view is not a ProjectTreePane; otherwise a cell edit is
		// expected to be in progress, since the editing path is read directly.
		if (!(view.getViewTree() instanceof ProjectTreePane))
			return null;
		JTree tree = (JTree) ((ProjectTreePane) view.getViewTree()).getTree();
		Object component = tree.getEditingPath().getLastPathComponent();
		if (!(component instanceof DefaultMutableTreeNode))
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) component;
		// The root node is reported as an impossible action, but its user object is still
		// returned.
		if (node.isRoot()) {
			ErrorReporter.reportImpossibleAction();
		}
		return node.getUserObject();
	}

	/**
	 * ツリーのセルエディタの値を返す
	 *
	 * @return オブジェクト
	 */
	public Object getEditingValue() {
		ProjectViewEditor view = AppContext.currentProject.getOverviewWindow();
		// As in getEditingUserObject, a tree view other than ProjectTreePane gives null.
		if (!(view.getViewTree() instanceof ProjectTreePane))
			return null;
		JTree tree = (JTree) ((ProjectTreePane) view.getViewTree()).getTree();
		return tree.getCellEditor().getCellEditorValue();
	}

	/**
	 * ツリーの編集可否を設定する
	 *
	 * @param flag
	 *            編集フラグ
	 */
	public void setTreeEditable(boolean flag) {
		ProjectViewEditor view = AppContext.currentProject.getOverviewWindow();
		// Does nothing for a tree view other than ProjectTreePane.
		if (!(view.getViewTree() instanceof ProjectTreePane))
			return;
		JTree tree = (JTree) ((ProjectTreePane) view.getViewTree()).getTree();
		tree.setEditable(flag);
	}

	/**
	 * @return 選択中のモデル要素
	 */
	public UModelElement getCurrentElement() {
		return AppContext.currentProject.getOverviewWindow()
				.getSelectedModelElement();
	}

	/**
	 * @return 選択中のモデル要素のセット
	 */
	public Set getSelectedElementSet() {
		// Both this method and getCurrentElement delegate to the overview window without the
		// filtering done by getSelectedElements.
		return AppContext.currentProject.getOverviewWindow()
				.getSelectedModelElements();
	}

	/**
	 * 最初に選択された表示要素のデータを返します。
	 *
	 * @return データ
	 */
	public Object getFirstSelectedObject() {
		Object[] selected = AppContext.currentProject.getOverviewWindow()
				.getSelectedObjects();
		if ((selected != null) && (selected.length != 0)) {
			// Only the first selected entry is looked at; if it is not an ElementUserObject the
			// result is null.
			if (!(selected[0] instanceof ElementUserObject))
				return null;
			return ((ElementUserObject) selected[0]).getData();
		}
		return null;
	}

	/**
	 * Returns the javaClass associated with the className.
	 */
	public static Class loadClass(String className) {

		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Loaded on first use in getSelectedElements and cached for later calls.
	 */
	public static Class stereotypeClass = null;
	public static Class extendClass = null;
	public static Class includeClass = null;
}
