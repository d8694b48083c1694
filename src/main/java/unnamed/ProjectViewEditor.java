/*
 * Builds and coordinates the project view's panels around a presenter, which is the editor field
 * cast to ModelViewListener and is reached through presenterOf. The constructor loads the shared
 * resource bundle, passes it to the presenter with the action map, resets the presenter, creates
 * the panels and clears the selection. Each panel is registered as a child editor and inserted
 * into the presenter. Selection queries gather objects from every selectable ProjectViewPanel
 * child. Component placers are created per mode by the presenter's tree model and cached.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

/**
 * プロジェクト画面
 */
public class ProjectViewEditor extends AbstractEditor {

    /** キャッシュ */
    private PlacerCache lookupCache = new PlacerCache();
    /** プロジェクト */
    private Project project;
    /** クラスツリー画面 */
    private PackageStructurePanel umlView;
    /** 継承リストMapビュー */
    private InheritancePanel inheritanceView;
    /** ダイアグラムツリー画面 */
    private MapView diagramView;
    /** デフォルトMapビュー */
    private DiagramListEditor viewTree;

    /** アクティビティ画面 */
    private ElementTreePanel activityView;
    /** 編集Mapビュー */
    private SearchTabLabel searchView;

    /** アクションマップ */
    private Map actionMap;
    /** アクションリスト */
    private Action[] actions = new Action[0];
    /** プロジェクトビューのリソース */
    private static MultiResourceBundle resourceBundle;

    /** プレゼンテーション取得用cache */
    private class PlacerCache {
        /**
         * Maps a mode string to the placer built for it; entries are never removed.
         */
        private Map cache = new HashMap();
        /**
         * The first request for a mode builds a placer through the presenter's tree model; later
         * requests get the same instance back, even after deactivateAll.
         */
        public ComponentPlacer placerFor(String mode) {
            ComponentPlacer result = (ComponentPlacer)cache.get(mode);
            if(result == null) {
                result = presenterOf(ProjectViewEditor.this).getTreeModel().createPlacer(mode);
                cache.put(mode, result);
            }
            return result;
        }
        /**
         * Disables every cached placer but keeps it in the cache, so placerFor returns the
         * disabled instance afterwards.
         */
        public void deactivateAll() {
            for(Iterator it = cache.values().iterator();it.hasNext();) {
                ComponentPlacer elem = (ComponentPlacer)it.next();
                elem.setAllEnabled(false);
            }
        }
    }
    /**
     * The bundle field is static, so each new editor overwrites the bundle that all instances
     * share.
     */
    public ProjectViewEditor(Project project) {
        //ビューのリソースを取得
        this.resourceBundle=ResourceLoader.getProjectViewCache();
        if(resourceBundle==null){
            //リソースが読み込めない場合、メッセージを出力します。
            AppLog.reportError("app","NoProjectViewProperty");
            // Construction stops here after logging, because initActions needs the bundle to pass
            // on to the presenter.
            throw new RuntimeException("resource for ProjectView was not found.");
        }
        this.project = project;
        // The order matters: the presenter gets its resources first and is reset before
        // createViews inserts panels into it; the selection is cleared last.
        initActions();
        presenterOf(this).reset();
        createViews();
        presenterOf(this).clearSelection();
    }
    /**
     * 本体の各画面を作成します。
     * [ステップ]
     * クラス画面を生成します。
     * 継承関係画面を生成します。
     * ダイアグラム画面を生成します。
     * デフォルト画面を生成します。
     * 編集画面を生成します。
     * アクティビティ画面を生成します。
     *
     */
    private void createViews() {
        //クラス画面
        umlView = new PackageStructurePanel(project.doc);
        addPanel(umlView);
        //継承関係画面
        inheritanceView = new InheritancePanel(project.doc);
        addPanel(inheritanceView);
        //ダイアグラム画面
        diagramView = new MapView(project);
        addPanel(diagramView);
        //デフォルト画面
        viewTree = new DiagramListEditor(project);
        addPanel(viewTree);
        //編集画面
        searchView = new SearchTabLabel();
        addPanel(searchView);
        // The activity panel exists only while AppContext.reloadFlag is set; otherwise
        // activityView stays null and getActivityView returns null.
        if (AppContext.reloadFlag) {
            //アクティビティ画面
            activityView = new ActivityPanel(project.doc);
            addPanel(activityView);
        }
    }

    /**
     * A panel is registered before the presenter is told about it, and removePanel undoes these
     * steps in reverse order.
     */
    public void addPanel(EventRouter panel) {
        register(panel);
        notifyPanelAdded(panel);
    }
    public void removePanel(EventRouter panel) {
        notifyPanelRemoved(panel);
        unregister(panel);
    }
    private void notifyPanelAdded(EventRouter panel) {
        presenterOf(this).insertItem(panel);
    }
    private void notifyPanelRemoved(EventRouter panel) {
        presenterOf(this).removeItem(panel);
    }
    /**
     * 各画面を更新します。
     * [ステップ]
     * クラス画面を更新します。
     * 継承関係画面を更新します。
     * アクティビティ画面を更新します。
     *
     */
    public void refreshViews() {
        //クラス画面を更新
        umlView.setDocument(project.doc);
        //継承関係画面を更新
        inheritanceView.setDocument(project.doc);
        // Guarded by the same flag as in createViews, because activityView is only created when it
        // is set.
        if (AppContext.reloadFlag) {
            //アクティビティ画面を更新
            activityView.setDocument(project.doc);
        }
    }
    /**
     * クラスツリー画面を取得する
     */
    public ElementTreePanel getUmlView() {
        return umlView;
    }
    /**
     * 継承リスト編集画面を取得する
     */
    public ElementTreePanel getInheritanceView() {
        return inheritanceView;
    }
    /**
     * アクティビティ画面を取得する
     */
    public ElementTreePanel getActivityView() {
        return activityView;
    }
    /**
     * DiagramTreeViewを取得する
     */
    public MapView getDiagramView() {
        return diagramView;
    }
    /**
     * ViewTreeを取得する
     */
    public DiagramListEditor getViewTree() {
        return viewTree;
    }
    /**
     * Panels are compared by identity, so the given panel is activated and every other child is
     * deactivated.
     */
    public void setActivePanel(EventRouter panel) {
        activatePane(panel);
        List panels = getChildEditors();
        // Every registered panel is cast to AbstractEditor, so only that type may be added.
        // Exactly the given panel ends up active.
        for (int i = 0; i < panels.size(); i++) {
            AbstractEditor p =
                    (AbstractEditor)panels.get(i);
            setPanelActive(p, p == panel);
        }
    }
    private void setPanelActive(AbstractEditor panel, boolean active) {
        if (active) {
            panel.activate();
        } else {
            panel.deactivate();
        }
    }
    public EventRouter getActivePanel() {
        return getCurrentRouter();
    }
    /**
     * The panel is activated first and then passed to the presenter's deleteItem.
     */
    public void focusPanel(EventRouter panel) {
        setActivePanel(panel);
        presenterOf(this).deleteItem(panel);
    }
    /**
     * ビューを解放する。
     * 構造ツリーを削除
     * 選択を解放
     * ビュー情報を解放
     * プロジェクト情報を解放
     * 選択パネルを解放
     * 実行アクションリストを解放
     */
    public void releaseViews() {
        //構造ツリーを削除
        presenterOf(this).refresh();
        //選択を解放
        super.releaseViews();
        //ビュー情報を解放
        getChildEditors().clear();
        //プロジェクト情報を解放
        project = null;
        //選択パネルを解放
        umlView = null;
        // After release, getUmlView, getInheritanceView and getActivityView return null.
        inheritanceView = null;
        activityView = null;
        //実行アクションリストを解放
        actions = null;
    }
    /**
     * Objects are collected in child order from each selectable ProjectViewPanel, and panels
     * returning null are skipped. The result is null, never an empty array, when nothing was
     * found.
     */
    public Object[] getSelectedObjects() {
        List objList = new ArrayList();
        for (Iterator i = getChildEditors().iterator(); i.hasNext();) {
            Object p = i.next();
            if (p instanceof ProjectViewPanel) {
                if (((ProjectViewPanel)p).isSelectable()) {
                    Object[] objs = ((ProjectViewPanel)p).getObjects();
                    if (objs == null) {
                        continue;
                    }
                    for (int j = 0; j < objs.length; j++) {
                        objList.add(objs[j]);
                    }
                }
            }
        }

        if (objList.isEmpty()) {
            return null;
        }

        return objList.toArray();
    }
    /**
     * Only the first selected object counts, and anything that is not an element wrapper holding a
     * UModelElement gives null.
     */
    public UModelElement getSelectedModelElement() {
        Object[] selectedObject = getSelectedObjects();

        if ((selectedObject == null) || (selectedObject.length == 0)) {
            return null;
        }

        if (!(selectedObject[0] instanceof ElementUserObject)) {
            return null;
        }

        UElement element =
                ((ElementUserObject)selectedObject[0]).getElement();

        if (!(element instanceof UModelElement)) {
            return null;
        }

        return (UModelElement)element;
    }
	/**
	 * Gives null when nothing is selected; otherwise a set of the model elements found, with
	 * duplicates collapsed and other objects skipped.
	 */
	public Set getSelectedModelElements() {
		Object[] selectedObject = getSelectedObjects();
		if(selectedObject == null) {
			return null;
		}
		Set result = new HashSet();
		for(int i = 0; i < selectedObject.length; i++) {
			if(!(selectedObject[i] instanceof ElementUserObject)) {
				continue;
			}
			UElement element = ((ElementUserObject)selectedObject[i]).getElement();
			if(element instanceof UModelElement) {
				result.add((UModelElement)element);
			}
		}
		return result;
	}
	/**
	 * Keeps only presentations that are IMMTopicPresentation, in selection order; null means
	 * nothing was selected.
	 */
	public List getSelectedPresentations() {
		Object[] selectedObject = getSelectedObjects();
		if(selectedObject == null) {
			return null;
		}
		List result = new ArrayList();
		for (int i = 0; i < selectedObject.length; i++) {
			if(!(selectedObject[i] instanceof ElementUserObject)) {
				continue;
			}
			IUPresentation presentation = ((ElementUserObject)selectedObject[i]).getPresentation();
			if(presentation instanceof IMMTopicPresentation){
				result.add(presentation);
			}
		}
		return result;
	}
    /**
     * The search view's component must be a SearchPanel, and each call wraps it in a new adapter.
     */
    public SearchPanelHandle getSearchPanel() {
        SearchPanel searchPanel = (SearchPanel)((ComponentView)searchView.getView()).getComponent();
        return new DiagramViewAdapter(searchPanel);
    }
    public EditorMediator createListener() {
        return AppContext.modelHolder.createProjectViewMediator();
    }
    /**
     * プレゼンターを返す。
     */
    private ModelViewListener getPresenter() {
        // Every presenter call in this class goes through this cast.
        return (ModelViewListener) editor;
    }
    /**
     * クラス画面の選択を取得する
     */
    public ModelTreeHandle getUmlSelection() {
        return (ModelTreeHandle)umlView.getTreeController();
    }
    /**
     * 継承編集画面の選択を取得する
     */
    public InheritanceTreeView getInheritanceSelection() {
        return (InheritanceTreeView)inheritanceView.getTreeController();
    }
    /**
     * アクティビティ画面の選択を取得する
     */
    public ModelTreeHandle getActivitySelection() {
        return (ModelTreeHandle)activityView.getTreeController();
    }
    /**
     * Action names become map keys, and a later action with a duplicate name replaces the earlier
     * one. At construction actions is still the empty array, so the presenter receives an empty
     * map.
     */
    private void initActions() {
        Action action;
        actionMap = new HashMap();
        for (int k = 0; k < actions.length; k++) {
            action = actions[k];
            actionMap.put(action.getValue(Action.NAME), action);
        }
        //Presenter
        getPresenter().setModelData(resourceBundle, actionMap);
    }
    /**
     * Delegates to the cache, which disables all placers but does not forget them.
     */
    public void clearCache() {
        this.lookupCache.deactivateAll();
    }
    /**
     * The open methods only forward to the presenter, together with the placer that lays the items
     * out.
     */
    public void openPackage(UPackage pkg, ComponentPlacer pers) {
        presenterOf(this).addPackage(pkg, pers);
    }
    public void openClassifier(UClassifier cdef, ComponentPlacer pers) {
        presenterOf(this).addClassifier(cdef, pers);
    }
    public void openObservable(IExObservable observable, ComponentPlacer pers) {
        presenterOf(this).addObservable(observable, pers);
    }
    /**
     * The hyperlink items of an element, a diagram or a topic.
     */
    public void openModelElement(UModelElement element, ComponentPlacer pers) {
        // Elements, diagrams and topics are all IExObservable, so all three take the observable
        // path.
        openObservable(element, pers);
    }
    public void openDiagram(UDiagram diagram, ComponentPlacer pers) {
        openObservable(diagram, pers);
    }
    public void openTopic(IMMTopicPresentation topic, ComponentPlacer pers) {
        openObservable(topic, pers);
    }
    /**
     * The classifier items of a use case, a component, an artifact or a node.
     */
    public void openUseCase(UUseCase useCase, ComponentPlacer pers) {
        // Use cases, components, artifacts and nodes are all classifiers and share the classifier
        // path.
        openClassifier(useCase, pers);
    }
    public void openComponent(UComponent component, ComponentPlacer pers) {
        openClassifier(component, pers);
    }
    public void openArtifact(UArtifact artifact, ComponentPlacer pers) {
        openClassifier(artifact, pers);
    }
    public void openNode(UNode node, ComponentPlacer pers) {
        openClassifier(node, pers);
    }
    /**
     * プロジェクトビューのリソースを獲得する。
     */
    public static MultiResourceBundle getResource() {
        // Static: this is the bundle loaded by the most recently built editor.
        return resourceBundle;
    }
    /** 
     * キャッシュに登録されていれば以前のプレゼンを使い回す。
     */
    public ComponentPlacer getPresentation(String category) {
        // Repeated calls with the same category return the same cached placer.
        return lookupCache.placerFor(category);
    }
    /**
     * Static access to an editor's presenter, used by the editor itself and by its cache.
     */
    public static ModelViewListener presenterOf(ProjectViewEditor i) {
        return i.getPresenter();
    }
}
