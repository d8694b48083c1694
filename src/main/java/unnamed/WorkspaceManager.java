package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicToolBarUI;
import javax.swing.undo.StateEditable;

/**
 * キャドレスの主要コンポーネントを集中管理するクラスです。
 */
public class WorkspaceManager extends AbstractEditor
                                                 implements EntityStoreListener,
                                                            SelectionChangeHandler {
    
    /**
     * ダイアグラムビュー群の親です。
     */
    private ManagementView diagramView;
    
    /**
     * 全体図ウィンドウです。
     */
    private ProjectViewEditor overviewWindow;
    
    /**
     * プロジェクトツリーウィンドウです。
     */
    private ProjectTreeWindow projectWindow;

    /**
     * 各ダイアグラムエディタの一覧です。
     */
    private List panes = new ArrayList();
    
    /**
     * 二次ペインの一覧です。
     */
    private List secondaryPanes = new ArrayList(2);
    
    /**
     * アクティブなプロパティウィンドウの一覧です。
     */
    private List propertyWindows = new ArrayList();

    /**
     * 補助ウィンドウです。
     */
    private MapView auxWindow;
    
    /**
     * ミニマップウィンドウです。
     */
    private DialogWindowHandler mapWindow;
    
    /**
     * ツールボックスウィンドウです。
     */
    private NamedElementEditor namedElementEditor;

    /**
     * このクラスのイベント連絡に使用します。<br>
     * リスナが登録されている場合のみ生成します。
     */
    private PropertyChangeSupport changeSupport;

    /**
     * このクラスの唯一のインスタンスです。
     */
    private static WorkspaceManager instance;

    /**
     * このクラスのインスタンスを生成します。
     * 外部から直接アクセスすることはできません。
     */
    private WorkspaceManager() {
        for (int i = 0; i < secondaryPanes.size(); i++) {
            secondaryPanes.add(null);
        }
        
        // ツールチップの表示時間を10秒にする。
        ToolTipManager.sharedInstance().setDismissDelay(10000);
    }

    /**
     * このクラスの唯一のインスタンスを返します。<br>
     * 初回の場合は、インスタンスを生成します。
     * 
     * @return 唯一のインスタンス
     */
    public static WorkspaceManager getInstance() {
        // Created lazily on the first call; every later call returns that same instance.
        if (instance == null) {
            instance = new WorkspaceManager();
        }

        return instance;
    }

    /**
     * ウィンドウをアクティブにします。
     * 
     * @param window アクティブにするウィンドウ
     */
    @Override
    public void activatePane(EventRouter window) {
        // Re-activating the current router does nothing, so onPaneActivated reorders panes and
        // sends onOpen only when the active window really changes.
        if(getCurrentRouter() == window) {
            return;
        }

        super.activatePane(window);
        onPaneActivated(window);
    }
    
    /**
     * ダイアグラムビューの親を返します。
     * 
     * @return ダイアグラムビューの親
     */
    public ManagementView getDiagramView() {
        return diagramView;
    }

    /**
     * ダイアグラムビューの親を設定します。
     * 
     * @param paneStack ダイアグラムビューの親
     */
    public void setDiagramView(ManagementView paneStack) {
        // Passing null unregisters and releases the current view, so a view must have been set
        // before. A non-null view is only registered, and any previous one is left as it is.
        if(paneStack == null) {
            unregister(diagramView);
            diagramView.release();
        }
        else {
            register(paneStack);
        }
        diagramView = paneStack;
    }

    /**
     * 全体図ウィンドウを返します。
     * 
     * @return 全体図ウィンドウ
     */
    public ProjectViewEditor getOverviewWindow() {
        return overviewWindow;
    }

    /**
     * 全体図ウィンドウを登録します。
     * 
     * @param overviewWin 全体図ウィンドウ
     */
    public void setOverviewWindow(ProjectViewEditor overviewWin) {
        overviewWindow = overviewWin;
        register(overviewWindow);
    }
    
    /**
     * Refreshes the views of the project view, when one is open.
     */
    public void refreshViews() {
        if (overviewWindow != null) {
            overviewWindow.refreshViews();
        }
    }

    /** Same as getActiveEditor; getCurrentEditor, getCurrentDiagramEditor and
     * getActiveDiagramEditor give the same. */
    public DiagramEditor getDiagramEditor() {
        return getActiveEditor();
    }

    public DiagramEditor getCurrentEditor() {
        return getActiveEditor();
    }

    public DiagramEditor getCurrentDiagramEditor() {
        return getActiveEditor();
    }

    public DiagramEditor getActiveDiagramEditor() {
        return getActiveEditor();
    }

    /** Same as getActivePane. */
    public AbstractDiagramView getCurrentView() {
        return getActivePane();
    }

    public AbstractDiagramView getActiveView() {
        return getActivePane();
    }

    /** Same as getCurrentRouter. */
    public EventRouter getActiveRouter() {
        return getCurrentRouter();
    }

    /** Same as getDiagramView. */
    public ManagementView getManagementView() {
        return getDiagramView();
    }

    /** Same as removeAllPanes. */
    public void closeAllDiagramEditors() {
        removeAllPanes();
    }

    /** Closes the in-place text editors of the diagram editors: same as commitEditing. */
    public void closeEditors() {
        commitEditing();
    }

    /** Same as addPane. */
    public void addDiagramEditor(AbstractDiagramView pane) {
        addPane(pane);
    }

    /** Same as addSecondaryPane and removeSecondaryPane. */
    public void addPropertyController(ToolController pane) {
        addSecondaryPane(pane);
    }

    public void closePropView(ToolController pane) {
        removeSecondaryPane(pane);
    }

    /** Same as addPropertyWindow. */
    public void addPropertyDialog(PropertyDialogEditor propertyWindow) {
        addPropertyWindow(propertyWindow);
    }

    /**
     * Returns the diagram of the active editor, or null when no editor is active.
     */
    public UDiagram getCurrentDiagram() {
        DiagramEditor editor = getActiveEditor();
        return editor == null ? null : editor.getDiagram();
    }

    /** The workspace manages the diagrams too. */
    public WorkspaceManager getDiagramManager() {
        return this;
    }

    /** Same as setDiagramView. */
    public void setManagementView(ManagementView view) {
        setDiagramView(view);
    }

    /** Same as setOverviewWindow. */
    public void setProjectView(ProjectViewEditor view) {
        setOverviewWindow(view);
    }

    /** Same as setAuxWindow. */
    public void setMapView(MapView view) {
        setAuxWindow(view);
    }

    /** Same as getCurrentSecondaryPane. */
    public ToolController getToolController() {
        return getCurrentSecondaryPane();
    }

    /** Same as addPane. */
    public void addListener(AbstractDiagramView pane) {
        addPane(pane);
    }

    /** Same as addPane and showDiagramPane. */
    public void attachView(AbstractDiagramView pane) {
        addPane(pane);
    }

    public void showView(AbstractDiagramView pane) {
        showDiagramPane(pane);
    }

    /** The main window's tab strip with one tab per open diagram. */
    public TabbedPaneHandle getDiagramTabbedPane() {
        return diagramView.getDiagramTabbedPane();
    }

    /**
     * Clears the selection of every diagram editor.
     */
    public void clearSelection() {
        for (Iterator it = getEditors().iterator(); it.hasNext();) {
            ((DiagramEditor) it.next()).getDiagramCanvas().clearSelection();
        }
    }

    /**
     * Ends the editing on every diagram editor, so what is being typed is applied.
     */
    public void commitEditing() {
        for (Iterator it = getEditors().iterator(); it.hasNext();) {
            ((DiagramEditor) it.next()).getDiagramCanvas().commitEdit();
        }
    }

    /**
     * Updates every diagram pane from its model.
     */
    public void refreshAll() {
        for (Iterator it = panes.iterator(); it.hasNext();) {
            ((AbstractDiagramView) it.next()).onUpdate();
        }
    }

    /**
     * Redraws the main window.
     */
    public void refreshView() {
        diagramView.refreshView();
    }

    /**
     * Shows the project name and its modified state in the title of the main window.
     */
    public void updateTitle() {
        diagramView.updateTitle();
    }

    /**
     * 全体図ウィンドウを閉じます。
     */
    public void closeOverviewWindow() {
        if(overviewWindow == null) {
            return;
        }

        unregister(overviewWindow);
        // If the overview window was the current router, the diagram view takes over, so events do
        // not stay on the closed window.
        if(currentRouter == overviewWindow) {
            currentRouter = diagramView;
        }
        overviewWindow = null;
    }
    
    /**
     * プロジェクトツリーウィンドウを閉じます。
     */
    public void closeProjectWindow(){
        if(projectWindow != null) {
            // The steps run in this order: the tool box target is cleared, the model's view pane
            // is closed and pane labels are refreshed from the project's model. Only then is the
            // window released.
            diagramView.getSplitPane().setTarget((ComponentHandle)null);
            closePane(projectWindow.getProjectView());
            updatePaneNames(ModelTraversal.getOpenProjectModel());
            closePane(projectWindow.getToolController());
            projectWindow.release();
            projectWindow = null;
            // This fires only when listeners have been added; the scale reset follows either way.
            firePropertyChange("isProjectWindow",true,false);
            getDiagramView().getSplitPane().setScale(0.0);
        }
    }

    /**
     * フレームに表示されているアクティブなエディタを返します。
     * ペインがない場合や、最前面のペインがダイアグラムエディタでない場合は{@code null}を返します。
     * 
     * @return フレームに表示されているアクティブなエディタ
     */
    public DiagramEditor getActiveEditor() {
        int paneCount = panes.size();
        
        // ペインがなければ、ダイアグラムエディタもない。
        if(paneCount == 0) {
            return null;
        }

        // The last entry of panes is the front-most pane; addPane and bringPaneToFront keep that
        // order.
        AbstractDiagramView activePane = (AbstractDiagramView)panes.get(paneCount - 1);
        
        if(activePane instanceof DiagramEditor) {
            return (DiagramEditor)activePane;
        }
        
        return null;
    }
    
    /**
     * 現在アクティブなダイアグラムパネルを返します。
     * 
     * @return アクティブなダイアグラムパネル
     */
    public AbstractDiagramView getActivePane() {
        int paneCount = panes.size();

        // ペインがなければnullを返す。
        if(paneCount == 0) {
            return null;
        }

        return (AbstractDiagramView) panes.get(paneCount - 1);
    }
    
    /**
     * 各ダイアグラムエディタの一覧を返します。
     * 
     * @return 各ダイアグラムエディタの一覧
     */
    public List getEditors() {
        // Returns a new list holding only the DiagramEditor panes, in the order of panes, so the
        // front-most editor, if any, is last.
        List editors = new ArrayList();
        
        for(Iterator it = panes.iterator(); it.hasNext();) {
            Object pane = it.next();
            
            if(pane instanceof DiagramEditor) {
                editors.add(pane);
            }
        }
        
        return editors;
    }
    
    /**
     * 各ダイアグラムパネルの一覧を返します。
     * 
     * @return 各ダイアグラムパネルの一覧
     */
    public List getPanes() {
        // Returns the live list, not a copy; adding, removing or reordering through it changes
        // what getActivePane reports.
        return panes;
    }
    
    /**
     * ダイアグラムパネルを最前面へ表示させます。
     * 
     * @param pane 最前面へ表示させるダイアグラムパネル
     */
    public void bringPaneToFront(AbstractDiagramView pane) {
        // 現在の ToolBar がフローティング状態の場合固定させる。
        AbstractDiagramView activePane = getActivePane();
        if(activePane != null) {
            ToolBarProvider bar = activePane.getPaneToolBar();
            if(bar != null && bar.getToolBarUI() instanceof BasicToolBarUI) {
                BasicToolBarUI ui = (BasicToolBarUI)bar.getToolBarUI();
                if(ui.isFloating()) {
                    ui.setFloating(false, null);
                }
            }
        }
        
        // 指定されたパネルを pane リストの末尾（最前面）に移動させる。
        panes.remove(pane);
        // Removing first keeps each pane in the list once; a pane not yet listed is simply
        // appended and becomes the front pane.
        panes.add(pane);

        // パネルがエディタの場合、その ToolBar を選択状態にする。
        if(pane instanceof DiagramEditor) {
            ((DiagramEditor)pane).getDiagramState().getDiagram().setSelected(true);
        }
        diagramView.setViewVisible(pane, false);
        
        // 最前面以外のエディタを更新する。
        for(int i=0; i<panes.size()-1; i++) {
            AbstractDiagramView dv = (AbstractDiagramView)panes.get(i);
            if(dv instanceof DiagramEditor) {
                DiagramEditor editor = (DiagramEditor)dv;
                editor.onUpdate();
                // 過去の ToolBar は非選択状態にする。
                editor.getDiagramState().getDiagram().setSelected(false);
            }
        }
    }
    
    /**
     * ウィンドウを追加します。
     * 
     * @param pane 追加するウィンドウ
     */
    public void addPane(final AbstractDiagramView pane) {
        // Checked before adding, so "isEditor" fires only on the change from no panes to one.
        boolean hadPanes = (panes.size() != 0);
        panes.add(pane);
        diagramView.addView(pane);
        // The pane whose window the user selects, by a click or by its tab, becomes the active one.
        if(pane.getComponentHandle() instanceof ComponentView
                && ((ComponentView)pane.getComponentHandle()).getComponent() instanceof JInternalFrame) {
            ((JInternalFrame)((ComponentView)pane.getComponentHandle()).getComponent())
                .addInternalFrameListener(new InternalFrameAdapter() {
                    public void internalFrameActivated(InternalFrameEvent e) {
                        if(panes.contains(pane)) {
                            activatePane(pane);
                        }
                    }

                    // Closing the window closes the pane.
                    public void internalFrameClosed(InternalFrameEvent e) {
                        if(panes.contains(pane)) {
                            removePane(pane);
                        }
                    }
                });
        }
        // Editors register this manager on their canvas so that selection changes reach handle();
        // removePane removes it again.
        if(pane instanceof DiagramEditor) {
            ((DiagramEditor)pane).getDiagramCanvas().addHandler(this);
        }
        register(pane);
        if(! hadPanes) {
            firePropertyChange("isEditor", false, true);
        }
    }

    /**
     * ウィンドウを閉じます。
     * 
     * @param pane 閉じるウィンドウ
     */
    public void removePane(AbstractDiagramView pane) {
        // Order matters: the pane is updated while still attached, then detached from the view and
        // the list, then another pane is activated. The pane is released last, after its canvas
        // handler is removed.
        pane.onUpdate();
        diagramView.removeView(pane);
        unregister(pane);
        panes.remove(pane);

        // 残るダイアグラムが無ければアクティブイベント発行先をダイアグラムビューに戻す。
        if(panes.size() == 0) {
            // With no panes left, the diagram view takes the events again and the auxiliary
            // window's map mode is reset before "isEditor" falls to false.
            activatePane(diagramView);
            if(auxWindow != null) {
                auxWindow.resetMapMode();
                auxWindow.activateMapMode();
            }
            firePropertyChange("isEditor", true, false);
        }
        else {
            // Otherwise the front pane is activated if it is a DiagramEditor; getActiveEditor
            // returns null when the front pane is another kind of view.
            activatePane(getActiveEditor());
        }

        // その時点で前面に表示されている DiagramEditor をセットしなおす。
        diagramView.attachDiagram(getActiveEditor());

        if(pane instanceof DiagramEditor) {
            ((DiagramEditor)pane).getDiagramCanvas().removeHandler(this);
            // A closed editor no longer follows its diagram, as when an undo closes it.
            ((DiagramEditor)pane).getDiagramState().getDiagram().detach((DiagramEditor)pane);
        }
        if(pane.getMediator() instanceof InternalFrameMediator) {
            ((InternalFrameMediator)pane.getMediator()).closeFrame();
        }
        pane.release();
    }
    
    /**
     * Closes the windows of the project: its diagram editors, property windows and project window.
     */
    public void close() {
        removeAllPanes();
        closeAllPropertyWindows();
        closeProjectWindow();
        closeAuxWindow();
    }

    /**
     * 全てのウィンドウを閉じます。
     */
    public void removeAllPanes() {
        // Walks from the end because removePane shrinks the list; the indexes below i stay valid
        // after each removal.
        for(int i=panes.size()-1; i>=0; i--) {
            AbstractDiagramView pane = (AbstractDiagramView)panes.get(i);
            removePane(pane);
        }
    }
    
    /**
     * ダイアグラムパネルを最前面に表示し、アクティブにします。
     * 
     * @param pane 表示するダイアグラムパネル
     */
    public void showDiagramPane(AbstractDiagramView pane) {
        // Activation moves the pane to the end of panes, which makes it the active pane.
        diagramView.setViewVisible(pane, true);
        activatePane(pane);
    }
    
    /**
     * 補助ウィンドウを登録します。
     * 
     * @param auxWin 補助ウィンドウ
     */
    public void setAuxWindow(MapView auxWin) {
        auxWindow = auxWin;
        register(auxWindow);
    }

    /**
     * 補助ウィンドウを閉じます。
     */
    public void closeAuxWindow() {
        if(auxWindow == null) {
            return;
        }

        unregister(auxWindow);
        auxWindow.release();
        
        auxWindow = null;
    }

    /**
     * ミニマップウィンドウを登録します。
     * 
     * @param mapWin ミニマップウィンドウ
     */
    public void setMapWindow(DialogWindowHandler mapWin) {
        // A null argument is ignored and leaves any existing map window and event state unchanged.
        if(mapWin == null) {
            return;
        }

        mapWindow = mapWin;
        firePropertyChange("isMapWindow",false,true);
    }
    
    /**
     * ミニマップウィンドウを返します。
     * 
     * @return ミニマップウィンドウ
     */
    public DialogWindowHandler getMapWindow() {
        return mapWindow;
    }
    
    /**
     * ミニマップウィンドウを閉じます。
     */
    public void closeMapWindow() {
        if(mapWindow == null) {
            return;
        }

        // The dialog owner goes through closePane, which acts only on secondary, overview or
        // auxiliary windows.
        closePane(mapWindow.getDialogOwner());        
        mapWindow.closeDialog();
        mapWindow.release();
        mapWindow = null;
         
        firePropertyChange("isMapWindow", true, false);
    }
    
    /**
     * 現在最前面に表示されている二次ペインを返します。
     * 
     * @return 現在最前面に表示されている二次ペイン
     */
    public ToolController getCurrentSecondaryPane() {
        // The last entry is the front-most secondary pane; this returns null when none is open.
        if (secondaryPanes.size() > 0) {
            return (ToolController) secondaryPanes.get(secondaryPanes.size() -1);
        }

        return null;
    }
    
    /**
     * 二次ペインを最前面へ移動します。
     * 
     * @param pane 最前面へ移動する二次ペイン
     */
    public void bringSecondaryPaneToFront(ToolController pane) {
        // 指定された二次ペインを最前面に移動させる。
        secondaryPanes.remove(pane);
        // Remove followed by add moves the pane to the end; a pane that is not listed is appended.
        secondaryPanes.add(pane);
    }
    
    /**
     * 二次ペインを追加します。
     * 
     * @param pane 追加する二次ペイン
     */
    public void addSecondaryPane(ToolController pane) {
        // A new secondary pane goes to the end, the front position, without being activated.
        secondaryPanes.add(pane);

        // The controller update runs only while an overview window is open.
        if(overviewWindow != null) {
            getController().attachListeners();
        }

        register(pane);
    }
    
    /**
     * 二次ペインを削除します。
     * 
     * @param pane 削除する二次ペイン
     */
    public void removeSecondaryPane(ToolController pane) {
        unregister(pane);
        secondaryPanes.remove(pane);
        // If the removed pane was the current router, the next front secondary pane takes over, or
        // the diagram view when none remain.
        if(pane == getCurrentRouter()) {
            if(secondaryPanes.size() == 0) {
                activatePane(diagramView);
            }
            else {
                activatePane(getCurrentSecondaryPane());
            }
        }
        pane.release();
    }
    
    /**
     * プロパティウィンドウを追加します。
     * 
     * @param propertyWindow 追加するプロパティウィンドウ
     */
    public void addPropertyWindow(PropertyDialogEditor propertyWindow) {
        // The same window added twice is listed twice. "IsPropertyWindow" becomes true only when
        // the list grows to exactly one entry.
        propertyWindows.add(propertyWindow);
        if(propertyWindows.size() == 1) {
            firePropertyChange("IsPropertyWindow", false, true);
        }
    }
    
    /**
     * プロパティウィンドウを全て閉じます。
     */
    public void closeAllPropertyWindows() {
        // Iterates over a copy because removePropertyWindow removes from the list.
        Object[] elements = propertyWindows.toArray();
        for(int i=0; i<elements.length; i++) {
            removePropertyWindow((PropertyDialogEditor)elements[i]);
        }
    }
    
    /**
     * プロパティウィンドウを削除します。
     * 
     * @param propertyWindow 削除するプロパティウィンドウ
     */
    public void removePropertyWindow(PropertyDialogEditor propertyWindow) {
        propertyWindows.remove(propertyWindow);
        // The parent frame of the window is activated before the window is released.
        activatePane(propertyWindow.getToolController());
        propertyWindow.release();
        // "IsPropertyWindow" becomes false only when the last entry is removed.
        if(propertyWindows.size() == 0) {
            firePropertyChange("IsPropertyWindow", true, false);
        }
    }
    
    /**
     * プロパティウィンドウを持っているか否かを返します。
     * 
     * @return プロパティウィンドウを持っている場合は {@code true}、それ以外は {@code false}
     */
    public boolean hasPropertyWindows() {
        return propertyWindows.size() != 0;
    }
    
    /**
     * ツールボックスウィンドウを返します。
     * 
     * @return ツールボックスウィンドウ
     */
    public NamedElementEditor getNamedElementEditor() {
        return namedElementEditor;
    }
    
    /**
     * ツールボックスウィンドウを登録します。
     * 
     * @param editor ツールボックスウィンドウ
     */
    public void setNamedElementEditor(NamedElementEditor editor) {
        namedElementEditor = editor;
        register(namedElementEditor);
    }
    
    /**
     * ツールボックスウィンドウを閉じます。
     */
    public void closeNamedElementEditor() {
        unregister(namedElementEditor);
        namedElementEditor = null;
        // When no router is current, the diagram view becomes the current router.
        if(currentRouter == null) {
            currentRouter = diagramView;
        }
    }

    /**
     * 指定されたペインを閉じます。
     * 
     * @param pane 閉じるペイン
     */
    public void closePane(EventRouter pane) {
        // ToolController is tested first; panes of any other type are ignored.
        if(pane instanceof ToolController) {
            removeSecondaryPane((ToolController)pane);
        }
        else if(pane instanceof ProjectViewEditor) {
            closeOverviewWindow();
        }
        else if(pane instanceof MapView) {
            closeAuxWindow();
        }
    }
    
    /**
     * Same as beginBusy.
     */
    public void undo() {
        beginBusy();
    }
    
    /**
     * Same as endBusy.
     */
    public void redo() {
        endBusy();
    }

    /**
     * キャドレスのコントローラを返します。
     */
    private Controller getController() {
        // The inherited controller is the one createListener made.
        return (Controller)editor;
    }
    
    /**
     * ルック＆フィールを設定します。
     * 
     * @param lookAndFeelClassName ルック＆フィールのクラス名
     * @throws ClassNotFoundException クラスが見つからない場合に発行される
     * @throws InstantiationException クラスのインスタンスを生成できない場合に発行される
     * @throws IllegalAccessException クラスをロードできない場合に発行される
     * @throws UnsupportedLookAndFeelException その環境で利用できないルック＆フィールの場合に発行される
     */
    public void setLookAndFeel(String lookAndFeelClassName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {
        // ルック＆フィールの変更
        UIManager.setLookAndFeel(lookAndFeelClassName);

        // ダイアグラムUIの更新
        if(diagramView != null) {
            // UIManager.setLookAndFeel applies to components created afterwards, so each existing
            // window is refreshed here; windows that are not open are skipped.
            diagramView.refreshLookAndFeel();
        }

        // 補助ペインの更新
        if(auxWindow != null) {
            auxWindow.refreshLookAndFeel();
        }
        
        // ツールボックスの更新
        if(namedElementEditor != null) {
            namedElementEditor.refreshLookAndFeel();
        }

        // 各ペインの更新
        for(AbstractDiagramView pane : (List<AbstractDiagramView>) getPanes()) {
            pane.refreshLookAndFeel();
        }
        
        // The setting is stored only after the switch succeeded; an exception from UIManager
        // leaves it unchanged.
        AppContext.toolHolder.setString("ui.look_and_feel", lookAndFeelClassName);
    }
    
    /**
     * {@inheritDoc}
     * 
     * <p>ダイアグラム・ユースケースの変更に対して、該当するペインの名称更新またはペインのクローズを行います。</p>
     * 
     * @param e ストアの変更内容
     */
    public void entityChanged(EntityStoreEvent e) {
        // Each record is checked on its own and only UDiagram and UUseCase entries count. Kind 1
        // relabels panes, kind 2 closes panes, and other kinds are skipped.
        StateChangeRecord[] unit = e.getEntityEditUnit();
        for(int i=0; i<unit.length; i++) {
            // 図系の変更以外では実行しない。
            StateEditable obj = unit[i].getEditable();            
            if(!(obj instanceof UDiagram || obj instanceof UUseCase)) {
                continue;
            }

            UModelElement elem = (UModelElement) obj;
            
            if(unit[i].getKind() == 1) {
                updatePaneNames(elem);
            }
            else if(unit[i].getKind() == 2) {
                closePanesOf(elem);
            }
        }
        
        // 全体図の表示内容をクリアする。
        if(getOverviewWindow() != null) {
            // The overview content is cleared after every store event, even when no record
            // matched.
            SearchPanelHandle handler = getOverviewWindow().getSearchPanel();
            if(handler != null) {
                handler.clear();
            }
        }
    }
    
    /**
     * 指定された要素に関連するペインを全て閉じます。
     * 
     * @param elem 閉じるペインに関連する要素
     */
    private void closePanesOf(UModelElement elem) {
        // Works on a copy because removePane removes entries from panes.
        AbstractDiagramView[] chaiPanes =
            (AbstractDiagramView[]) panes.toArray(new AbstractDiagramView[panes.size()]);

        for(int i = 0; i < chaiPanes.length; i++) {
            AbstractDiagramView pane = chaiPanes[i];

            if(pane.refersTo(elem)) {
                removePane(pane);
            }
        }
    }
    
    /**
     * 指定された要素に関連するウィンドウの名称を更新します。
     * 
     * @param elem 更新するウィンドウの要素
     */
    private void updatePaneNames(UModelElement elem) {
        for(int i = 0; i < panes.size(); i++) {
            AbstractDiagramView pane = (AbstractDiagramView) panes.get(i);

            // represents() picks the panes to relabel, while closePanesOf uses refersTo(). The
            // labels take the element's current name.
            if(pane.represents(elem)) {
                pane.setLabel(elem.getNameString());
                diagramView.showView(pane);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void handle(ListChangeEvent e) {
        // Nothing is done when the front pane is not a DiagramEditor.
        DiagramEditor diagram = getActiveEditor();
        if(diagram == null) return;
        UElement selected = null;
        
        // 選択されている全ての表示が同じ要素を示す場合のみその要素を取得し、
        // 何も選択されていない場合はダイアグラムを取得する。
        Object[] objs = diagram.getSelectedObjects();
        // Several selected views count as one element only when they all return the same object by
        // identity. A mixed selection returns without notifying anything, and an empty selection
        // falls back to the diagram.
        if(objs.length > 0) {
            selected = ((ElementUserObject) objs[0]).getElement();
            boolean allEqual = true;
            for(int i=1; i<objs.length; i++) {
                if(selected != ((ElementUserObject) objs[i]).getElement()) {
                    allEqual = false;
                }
            }
            if(!allEqual) {
                return;
            }
        }
        else if(objs.length == 0) {
            selected = diagram.getDiagram();
        }

        if(selected != null) {
            notifySecondaryPane((UModelElement) selected);
            showElementInInspector((UModelElement) selected);
        }
    }
    
    /**
     * 指定された要素を全体図ウィンドウの選択状態に反映します。
     * 
     * @param element 要素
     */
    public void showElementInInspector(UModelElement element) {
        // Null is ignored, and nothing is done while the overview window is closed.
        if(element == null || getOverviewWindow() == null) return;
        
        InheritanceTreeView history = getOverviewWindow().getInheritanceSelection();
        
        // begin() runs for every element, but only classifiers other than classifier roles, and
        // packages, are written.
        history.begin();
        
        // 分類子（分類子ロールを除く）とパッケージのみ書き込む。
        if((element instanceof UClassifier && ! (element instanceof UClassifierRole)) ||
            element instanceof UPackage) {
            
            history.write((UGeneralizableElement) element);
        }
    }

    /**
     * 現在前面に表示されている二次ペインを更新します。
     * 
     * @param me 選択した要素
     */
    public void notifySecondaryPane(UModelElement me) {
        // While AppContext.modifiedFlag is set, the secondary pane is not updated.
        if(AppContext.modifiedFlag) {
            return;
        }
        
        ToolController current = getCurrentSecondaryPane();
        if(current != null) {
            current.updateElement(me);
        }
    }
    
    /**
     * 指定されたペインがアクティブになった場合の処理を行います。
     * 
     * @param pane アクティブになるペイン
     */
    public void onPaneActivated(EventRouter pane) {
        // ペインのアクティブ化に先立ち、条件変更処理を行う。
        prepareForChange();
        
        // prepareForChange has already run for any router. Only diagram views and secondary panes
        // are reordered.
        if(pane instanceof AbstractDiagramView) {
            // 既存ペインを最前面に移動させる。
            bringPaneToFront((AbstractDiagramView)pane);
            if(pane instanceof DiagramEditor) {
                // Editors are also re-attached to the diagram view and, when the auxiliary window
                // is open, selected in it.
                DiagramEditor diagramEditor = (DiagramEditor)pane;
                // ダイアグラムフレームに設定されている DiagramEditor をセットしなおす。
                diagramView.attachDiagram(diagramEditor);
                if(auxWindow != null) {
                    auxWindow.selectElement(diagramEditor);
                }
            }
        }
        
        // 二次ペインの場合は、二次ペインのリストの最前面に移動させる。
        else if(pane instanceof ToolController) {
            bringSecondaryPaneToFront((ToolController)pane);
        }
    }
    
    /**
     * ペインのアクティブ化に先立ち、各ペインと全体図ウィンドウへ通知します。
     */
    private void prepareForChange() {
        // Every pane gets onOpen, not only the one being activated.
        for(AbstractDiagramView dg : (List<AbstractDiagramView>) getPanes()) {
            dg.onOpen();
        }
        if(overviewWindow != null)
            overviewWindow.clearCache();
    }
    
    /**
     * 指定した値で変更処理を発行します。
     *
     * @param key 変更項目
     * @param before 変更前の値
     * @param after 変更後の値
     */
    public void firePropertyChange(String key,boolean before,boolean after){
        // リスナがいない場合や値が変わらない場合は何もしない。
        if(changeSupport == null || before == after) {
            return;
        }
        // Nothing fires until addChangeListener has created changeSupport, and equal values are
        // dropped before reaching it.
        changeSupport.firePropertyChange(key, Boolean.valueOf(before), Boolean.valueOf(after));
    }
    
    /**
     * リスナを登録します。
     *
     * @param listener 登録するリスナ
     */
    public synchronized void addChangeListener(PropertyChangeListener listener){
        // Created with the first listener, so firePropertyChange does nothing until then.
        if(changeSupport == null){
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }
    
    /**
     * リスナを削除します。
     * @param listener 削除するリスナ
     */
    public synchronized void removeChangeListener(PropertyChangeListener listener){
        // Removing before any listener was added does nothing.
        if(changeSupport != null){
            changeSupport.removePropertyChangeListener(listener);
        }
    }
    
    /**
     * プロジェクトツリーウィンドウを返します。
     * 
     * @return プロジェクトツリーウィンドウ
     */
    public ProjectTreeWindow getProjectWindow(){
        return projectWindow;
    }
    
    /**
     * プロジェクトツリーウィンドウを設定します。
     * @param tree プロジェクトツリーウィンドウ
     */
    public void setProjectWindow(ProjectTreeWindow tree){
        // Only stores the window and fires "isProjectWindow"; it is not registered as a router
        // here.
        projectWindow = tree;
        firePropertyChange("isProjectWindow",false,true);
    }
    
    /**
     * The controller of the workspace, a new one from the element factory.
     */
    public EditorMediator createListener() {
        return AppContext.modelHolder.createWorkspaceController();
    }

    /** Nesting depth of the busy sections. */
    private int busyCount = 0;

    /**
     * Starts a long operation: the controller shows the wait cursor until the matching endBusy.
     */
    public void beginBusy() {
        busyCount++;
        getController().beginBusy();
    }

    public void endBusy() {
        if (busyCount == 0) {
            return;
        }
        busyCount--;
        getController().endBusy();
    }

    public boolean isBusy() {
        return busyCount > 0;
    }

    /** Same as beginBusy; beginUpdate does the same. */
    public void beginOperation() {
        beginBusy();
    }

    public void beginUpdate() {
        beginBusy();
    }

    /** Same as endBusy; endUpdate does the same. */
    public void endOperation() {
        endBusy();
    }

    public void endUpdate() {
        endBusy();
    }

    /**
     * An element chosen in a list or a search result is shown in the secondary pane and the
     * overview window, as a selection in a diagram is.
     */
    public void setSelectedElement(UModelElement element) {
        notifySecondaryPane(element);
        showElementInInspector(element);
    }

    /** Same as setSelectedElement. */
    public void selectElement(UModelElement element) {
        setSelectedElement(element);
    }

    /**
     * Whether the mini map window is open.
     */
    public boolean isMapVisible() {
        return mapWindow != null;
    }

    private PopupRegistry popupRegistry;

    /**
     * The popup menus defined in the project view resource, each created on first use.
     */
    public PopupRegistry getPopupRegistry() {
        if (popupRegistry == null) {
            popupRegistry = new PopupRegistry(new ContextMenuModel(ResourceLoader.getProjectViewCache()));
        }
        return popupRegistry;
    }
}
