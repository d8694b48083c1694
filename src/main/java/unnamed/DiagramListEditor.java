/*
 * Editor tab for a project's diagram list. It builds its panel and receives its actions and
 * resource bundle through a presenter, which is the inherited editor field cast to Initializable,
 * and forwards selection, item and refresh calls to a DiagramListPanel supplied through setView.
 * The constructor builds the panel, then loads the shared bundle and throws RuntimeException if it
 * is absent, then hands the presenter an action map. A changed row selection that holds a model
 * element becomes the current project's selected element. Placers are created per key once and
 * cached.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;

public class DiagramListEditor extends AbstractEditor {
	/**
	 * Starts empty; registerActions maps each entry by its Name value.
	 */
	private Action[] actions = new Action[0];
	private Map actionMap;
	private DiagramListPanel view;
	/**
	 * Static: shared by every instance and replaced by each constructor.
	 */
	private static MultiResourceBundle resource;
	private ComponentCache resourceCache = new ComponentCache();

	public DiagramListEditor(Project project) {
		// The panel is built before this instance fetches the resource bundle.
		initialize();
		resource = ResourceLoader.getProjectViewCache();
		if (resource == null) {
			AppLog.reportError("app", "NoProjectViewProperty");
			throw new RuntimeException("resource for ProjectView was not found.");
		}
		registerActions();
	}

	public void dispose() {
		super.dispose();
		// After dispose, registerActions would fail on the null array.
		actions = null;
	}

	private void registerActions() {
		actionMap = new HashMap();
		for (int i = 0; i < actions.length; ++i) {
			Action a = actions[i];
			// Two actions with the same Name leave only the later one in the map.
			actionMap.put(a.getValue("Name"), a);
		}
		presenterOf(this).initialize(resource, actionMap);
	}

	/**
	 * リソースを取得する。
	 * @return MultiResourceBundle リソース
	 */
	public static MultiResourceBundle getResource() {
		return resource;
	}

	/**
	 * 初期化する。
	 */
	private void initialize() {
		presenterOf(this).buildPanel();
	}

	/**
	 * 指定された行を選択する。
	 * @param selectedRow 選択された行
	 */
	public void selectRow(int selectedRow) {
		// view is null until setView is called; this and the other forwarding methods throw
		// NullPointerException before that.
		view.selectRow(selectedRow);
	}

	/**
	 * 選択されているアイテムを取得する。
	 * @return Object 選択されたオブジェクト
	 */
	public Object getSelectedObject() {
		return view.getSelectedObject();
	}

	/**
	 * 各行のアイテムのリストを取得する。
	 * @return List アイテムのリスト
	 */
	public List getItems() {
		return view.getItems();
	}

	/**
	 * 現在のビューを返す。
	 * @return DiagramListPanel ビュー
	 */
	public DiagramListPanel getView() {
		return view;
	}

	/**
	 * 情報を更新する。
	 */
	public void refresh() {
		view.refresh(true);
	}

	/**
	 * プロジェクトリソースから指定された名前の文字列を取得する。
	 * @param s 名前
	 * @return String プロジェクトリソースの文字列
	 */
	public static String getResourceString(String s) {
		// Fetches the bundle again on each call rather than using the cached static field.
		return ResourceLoader.getProjectViewCache().getString(s);
	}

	/**
	 * 選択中オブジェクトが変更された場合の動作。
	 * @param evt イベント
	 */
	public void onSelectionChanged(ListSelectionEvent evt) {
		// -1 means no row is selected, for example when the selection has just been cleared.
		if (view.getTable().getSelectedRow() == -1) {
			return;
		}
		Object object = view.getSelectedObject();
		// Selections that are not model elements leave the project's selection unchanged.
		if (object instanceof UModelElement) {
			AppContext.currentProject.setSelectedElement((UModelElement) object);
		}
	}

	/**
	 * ビューをセットする。
	 * @param view ビュー
	 */
	public void setView(DiagramListPanel view) {
		this.view = view;
	}

	/**
	 * フィギュアのリスナーを返す。
	 * @return EditorMediator フィギュアのリスナー
	 */
	public EditorMediator createListener() {
		return AppContext.modelHolder.createDiagramListTab();
	}

	/**
	 * DiagramViewの名前をリソースから取得する。
	 * @return String 名前
	 */
	public String getTitle() {
		return lookupString("DiagramView");
	}

	/**
	 * DiagramViewのツールチップ文字列をリソースから取得する。
	 * @return String ツールチップ文字列
	 */
	public String getDisplayTitle() {
		return lookupString("DiagramView.Tooltip");
	}

	private String lookupString(String key) {
		return ResourceLoader.getProjectViewCache().getString(key);
	}

	/**
	 * アクティブ化を処理する。
	 */
	public void activate() {
		super.activate();
		// Each activation reloads the view's contents.
		refresh();
	}

	/**
	 * 非アクティブ化の処理をする。
	 */
	public void deactivate() {
		super.deactivate();
	}
	/**
	 * プレゼンタを取得する。
	 * @return Initializable プレゼンタ
	 */
	private Initializable getPresenter() {
		// Throws ClassCastException if the inherited editor is not an Initializable.
		return (Initializable) editor;
	}

	/**
	 * キャッシュリソースを取得する。
	 * @param key リソースに対応するキー
	 * @return ComponentPlacer
	 */
	public ComponentPlacer getCachedResource(String key) {
		return resourceCache.get(key);
	}
	/**
	 * リソースキャッシュを定義する。
	 */
	private class ComponentCache {
		private Map cache;
		private final DiagramListEditor owner;
		{
			// Holds the enclosing editor so placers are created through its presenter.
			owner = DiagramListEditor.this;
			cache = new HashMap();
		}
		/**
		 * リソースを取得する。未取得のキーは作成してキャッシュする。
		 * @param key キー
		 * @return ComponentPlacer
		 */
		public ComponentPlacer get(String key) {
			ComponentPlacer a = (ComponentPlacer) cache.get(key);
			if (a == null) {
				// A null placer is stored but cache.get returns null again, so it is recreated on
				// the next call.
				a = presenterOf(owner).getTabModel().createPlacer(key);
				cache.put(key, a);
			}
			return a;
		}
	}

	/**
	 * プレゼンタを取得する。
	 * @param projectView View
	 * @return Initializable プレゼンタ
	 */
	public static Initializable presenterOf(DiagramListEditor projectView) {
		return projectView.getPresenter();
	}
}
