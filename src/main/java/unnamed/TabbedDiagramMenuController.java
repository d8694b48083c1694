/*
 * Manages the project view's tab pane and fills its context menus. reset creates a fresh
 * JTabbedPane and gives it to the controller. insertItem, removeItem and deleteItem add, remove or
 * select the component of an EventRouter's view. clearSelection registers this object as change
 * listener and runs stateChanged, which activates the router shown on the selected tab and
 * deactivates every other child editor; refresh detaches and drops the pane. The add methods take
 * a popup menu, enable lock-related items by login state, and refill submenus with diagrams,
 * presentations or hyperlinks, adding a disabled none entry when a list is empty.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;

/**
 * プロジェクトビューのタブとコンテキストメニューを管理する
 */
public class TabbedDiagramMenuController extends WindowMediator
        implements ModelViewListener, ChangeListener {
    
	/**
	 * コンストラクタ
	 */
	public TabbedDiagramMenuController() {
	}
	
    /**
     * リセット
     */
    public void reset() {
		// reset must run before any other tab method, since they all use tabbedPane, and refresh
		// sets it back to null.
		tabbedPane = new JTabbedPane();
		tabbedPane.setPreferredSize(new Dimension(300, 700));
		tabbedPane.setMinimumSize(new Dimension(100, 100));
		// The controller receives the new pane wrapped in a TabbedPaneView.
		controller.setComponentHandle(new TabbedPaneView(tabbedPane));
	}
    
    /**
     * 変更リスナーを登録し、最初のタブを選択する
     */
	public void clearSelection() {
        tabbedPane.addChangeListener(this);
        // The pane needs at least one tab here, because JTabbedPane rejects index 0 when it is
        // empty.
        tabbedPane.setSelectedIndex(0);
        // The first tab was already selected when it was added, so it is activated here.
        stateChanged(new ChangeEvent(tabbedPane));
	}
	
	/**
	 * コンテキストメニューのモデルを作成する
	 */
	public void setModelData(MultiResourceBundle resource, Map nameMap) {
		// The menu model is built from the ProjectViewEditor resource and then given the
		// name-to-action map.
		menuFactory = new ContextMenuModel(ProjectViewEditor.getResource());
        menuFactory.setActionMap(nameMap);
	}

	/**
	 * タブに追加する
	 */
	public void insertItem(EventRouter r1) {
		tabbedPane.setOpaque(false);
		String s = r1.getTitle();
		// Tabs are added without an icon, with the router's title as tab text and its display
		// title as tooltip.
		Icon icon = null;
		// The router's view must be a ComponentView, or the cast fails.
		Component c = ((ComponentView)r1.view).getComponent();
		String tool = r1.getDisplayTitle();
		tabbedPane.addTab(s, icon, c, tool);
	}

	/**
	 * タブから削除する
	 */
	public void removeItem(EventRouter r1) {
		Component c = ((ComponentView)r1.view).getComponent();
		tabbedPane.remove(c);
	}
	
	/**
	 * タブを選択する
	 */
	public void deleteItem(EventRouter r1) {
		Component c = ((ComponentView)r1.view).getComponent();
		// This selects the tab rather than removing it; once clearSelection has registered the
		// listener, the selection change goes through stateChanged.
		tabbedPane.setSelectedComponent(c);
	}

	/**
	 * タブを破棄する
	 */
	public void refresh() {
        // The listener is removed first so that emptying the pane does not run stateChanged for
        // each selection change.
        tabbedPane.removeChangeListener(this);
		tabbedPane.removeAll();
		tabbedPane = null;
	}

	/**
	 * 指定した場所にあるプレゼンターを返す
	 * @param index タブの位置
	 * @return プレゼンター
	 */
	private EventRouter getPresenterAt(int index) {
		// A router is matched by component identity; null is returned when no child editor shows
		// this tab's component.
		Component c = tabbedPane.getComponentAt(index);
		List l = ((ProjectViewEditor)controller).getChildEditors();
		for (int i = 0; i < l.size(); ++i) {
			EventRouter p = (EventRouter)l.get(i);
			if (((ComponentView)p.view).getComponent() == c) {
				return p;
			}
		}
		return null;
	}
	
	/**
	 * ステートが変化すると呼び出される。
	 * タブを変化させる。
	 */
	public void stateChanged(ChangeEvent e) {
        ProjectViewEditor projectView = (ProjectViewEditor)this.controller;
		// それをアクティベートする
		int selectedIndex = tabbedPane.getSelectedIndex();
		// An index of -1 means no tab is selected, which leaves activatedPresenter null so that
		// every router is deactivated.
		EventRouter activatedPresenter =
            selectedIndex < 0 ? null : getPresenterAt(selectedIndex);
        
		// それ以外は非アクティベートする
		List routers = projectView.getChildEditors();
		// Each child editor gets exactly one call: onActivate for the selected router and
		// onDeactivate for all others.
		for (int i = 0; i < routers.size(); ++i) {
			EventRouter p = (EventRouter)routers.get(i);
			if (p == activatedPresenter) {
				p.onActivate();
			} else {
				p.onDeactivate();
			}
		}
	}
	
	/**
	 * パッケージに関するメニューを作成する。
	 */
	public void addPackage(UPackage up, ComponentPlacer placer) {
        // The placer must be a PopupMenuView wrapping a JPopupMenu.
        JPopupMenu pop = (JPopupMenu)((PopupMenuView)placer).getComponent();
    	MenuElement[] eles = pop.getSubElements();
        
        // Lock items are toggled before the submenus are refilled; both fill helpers return
        // quietly when their menu item is missing.
        updateLockMenuItems(eles);
        
        // パッケージに存在する図をメニューに張り付ける
        JMenuItem openDiagram  =
        	ContextMenuModel.findMenuItem(eles, "openDiagram");
        fillPackageDiagrams(up, openDiagram);

        // プレゼンテーションをメニューに張り付ける
        JMenuItem searchDgm  =
        	ContextMenuModel.findMenuItem(eles, "searchAllRelatedDgm");
        fillElementPresentations((UModelElement)up, searchDgm);
	}

	/**
	 * パッケージ直下の図をメニュー要素と対応付け
	 */
	private void fillPackageDiagrams(UPackage up, JMenuItem openDiagram) {
        if (up == null || openDiagram == null) {
            return;
        }
		// 図をクリアする
		openDiagram.removeAll();

        // The entity store is pointed at the current project's document before the package is
        // wrapped through SimpleUmlUtil.
        SimpleUmlUtil.setEntityStore(
        	AppContext.projectController.getProject().doc);

    	// 図を追加する
        fillDiagramItems(SimpleUmlUtil.getSimpleUml(
        	up).getDiagrams(true), openDiagram);
	}

    /**
     * モデル要素のプレゼンテーションをメニューと対応付け
     */
    private void fillElementPresentations(UModelElement e, JMenuItem item) {
        if (e == null || item == null) {
            return;
        }
        
        item.removeAll();
        List presentations = collectPresentations(e);
        // An element with no presentations left after filtering gets a single disabled none entry.
        if (presentations.isEmpty()) {
            item.add(createNoneItem());
        } else {
            for (int i=0; i<presentations.size(); i++) {
                UPresentation p = (UPresentation) presentations.get(i);
                UDiagram d = p.getDiagram();
                // The action command encodes the diagram and presentation; for example, hash 12345
                // and id p1 give OpenDiagramEditorWithTargetPresentation%12345+p1.
                item.add(ContextMenuModel.createMenuItem(
                    d.getNameString(),
                    "OpenDiagramEditorWithTargetPresentation%" +
                    d.hashCode() + "+" + p.getId(),
                    AppContext.fileDialogFactory.getIconProvider(d)));
            }
        }
    }
    
    /**
	 * ハイパーリンクのメニューを作成する
	 */
	public void addObservable(IExObservable observable, ComponentPlacer placer) {
        JPopupMenu pop = (JPopupMenu)((PopupMenuView)placer).getComponent();
		// メニュー構成の検索
        MenuElement[] eles = pop.getSubElements();
        JMenuItem item = ContextMenuModel.findMenuItem(eles, "hyperlink");
        // Only a popup that contains a hyperlink item is rebuilt.
        if (item != null) {
            item.removeAll();
            fillHyperlinks(HyperlinkUtil.getHyperlinks(observable), item);
        }
	}
	
    private void fillHyperlinks(List hyperlinks, JMenuItem parent) {
        // labels and icons are parallel lists, filled in the same order as hyperlinks so that one
        // index addresses all three.
        List labels = new ArrayList(0);
        List icons = new ArrayList(0);
        boolean hasHyperlink = hyperlinks.size() > 0;

        for (int i=0; i<hyperlinks.size(); i++) {
            Hyperlink h = (Hyperlink)hyperlinks.get(i);
            Icon icon = null;
            String type = h.getType();
            // File links join path, separator and name; for example, /docs and a.txt give
            // /docs/a.txt on Unix. The system icon is used only when the canonical file is
            // readable.
            if (type.equals("file")) {
                String path = h.getPath() + System.getProperty("file.separator")
                              + h.getName();
                File file = new File(path);
                File canonicalFile = null;
                try {
                    canonicalFile = file.getCanonicalFile();
                } catch (IOException e) {
                    // 取得に失敗した場合はアイコンを表示しない
                    e.printStackTrace();
                }
                if (canonicalFile != null && canonicalFile.canRead()) {
                    icon = FileSystemView.getFileSystemView().
                            getSystemIcon(canonicalFile);
                }
            } else if (type.equals("url")) {
                // URL links get the browser icon; any other type keeps a null icon.
                icon = IconLoader.getBrowserIcon();
            } else if (type.equals("model")) {
                IExObservable observable = h.getExObservable();
                // Topic and object presentations get fixed icons, with object icons chosen by
                // diagram type; other presentations use their model's icon.
                if (observable instanceof UPresentation) {
                    if (observable instanceof IMMTopicPresentation) {
                        icon = IconLoader.getMMTopicIcon();
                    } else if (
                        observable instanceof IObjectPresentation) {
                        if (((IObjectPresentation)observable).getDiagram()
                            .getDiagramType().equals("Collaboration Diagram")) {
                            icon = IconLoader.getObjectIcon();
                        } else {
                            icon = IconLoader.getClassifierRoleIcon();
                        }
                    } else {
                        icon = IconLoader.getIcon(
                            ((UPresentation)observable).getModel());
                    }
                }
                // This check runs after the presentation check, so an observable that is also a
                // model element ends up with the element's icon.
                if (observable instanceof UModelElement) {
                    icon = IconLoader.getIcon((UModelElement)observable);
                }
                
            }

            labels.add(HyperlinkUtil.getHyperlinkLabel(h));
            icons.add(icon);
        }

        if (hasHyperlink) {
            for (int i=0; i<hyperlinks.size(); i++) {
                // The command suffix is the link's position, so the third link's item carries
                // OpenHyperlinkFromPrj%2.
                parent.add(ContextMenuModel.createMenuItem(
                    (String)labels.get(i),
                    "OpenHyperlinkFromPrj%" + i,
                    new IconHolder((Icon)icons.get(i))));
            }
        } else {
            parent.add(createNoneItem());
        }
        ((JMenu)parent).addSeparator();
        // After a separator, an edit entry always closes the submenu; its label falls back to the
        // raw key when no translation exists.
        parent.add(ContextMenuModel.createMenuItem(
            localizeOrDefault("EditHyperlink"),
            "HyperlinkInfoFromPrj", null));
        
    }

    /**
     * A key missing from the project view bundle is returned as it is instead of throwing.
     */
    public static String localizeOrDefault(String key) {
        try {
            return EditionType.getProjectViewCache().getText(key);
        } catch (MissingResourceException mre) {
            return key;
        }
    }

    /**
     * クラス系に関するメニューを作成する。
     */
	public void addClassifier(UClassifier classifier,
                              ComponentPlacer placer) {
        JPopupMenu pop = (JPopupMenu)((PopupMenuView)placer).getComponent();
    	MenuElement[] eles = pop.getSubElements();
        
        updateLockMenuItems(eles);

        // プレゼンテーションをメニューに張り付ける
        JMenuItem searchDgm  =
        	ContextMenuModel.findMenuItem(eles, "searchAllRelatedDgm");
        fillElementPresentations(classifier, searchDgm);
	}
    
    /**
     * Association class anchors and association paths are skipped. For classifiers, the
     * presentations of elements from getClassifierInv and getBaseInv are added after the element's
     * own.
     */
    private List collectPresentations(UModelElement e) {
        List list = new ArrayList();
        List presentations = e.getPresentations();
        for (int i=0; i<presentations.size(); i++) {
            UPresentation p = (UPresentation) presentations.get(i);
            if (p instanceof IAssociationClassAnchorPresentation
                || p instanceof IAssociationPathPresentation) {
                continue;
            }
            list.add(p);
        }
        if (e instanceof UClassifier) {
            UClassifier c = (UClassifier) e;
            list.addAll(collectPresentationsOf(c.getClassifierInv()));
            list.addAll(collectPresentationsOf(c.getBaseInv()));
        }
        return list;
    }
    
    /**
     * Collects every presentation of each given element, keeping the element order.
     */
    private Collection collectPresentationsOf(List lifelines) {
        List list = new ArrayList();
        for (Iterator it = lifelines.iterator(); it.hasNext();) {
            UModelElement c = (UModelElement) it.next();
            list.addAll(c.getPresentations());
        }
        return list;
    }

	
	/**
	 * 図要素を追加する
	 */
	private void fillDiagramItems(List diagramList, JMenuItem parent ) {

		// Each diagram's command is OpenDiagramEditor% followed by its hash code; for example,
		// hash 42 gives OpenDiagramEditor%42.
		if ( diagramList.size() > 0 ) {
			// 図の要素がある場合
			for ( int idx = 0; idx < diagramList.size(); ++idx ) {
				UDiagram diagram = (UDiagram)diagramList.get(idx);
				String label = diagram.getNameString();
				IconProvider iconHolder
					= AppContext.fileDialogFactory.getIconProvider(diagram);

				parent.add(ContextMenuModel.createMenuItem(
					label,
					"OpenDiagramEditor%" +
	                diagram.hashCode(), iconHolder));
			}
		} else {
			// 図の要素がない場合
			parent.add(createNoneItem());
		}

	}

	
    /**
     * ロック関連のメニューの有効・無効を切り替える。
     * @param items メニュー要素
     */
    private void updateLockMenuItems(MenuElement[] items) {
        // flag is true while the login state is not initialized, so each of the six lock items
        // below is enabled only after initialization.
        boolean flag = !LoginState.getInstance().initialized;
        
    	JMenuItem ItemVss =
            ContextMenuModel.findMenuItem(items, "ExportXMIWS");
        if (ItemVss != null) {
            // The item and its MenuAction listeners are switched together; an item with no
            // MenuAction listener keeps its current enabled state.
            ActionListener[] actionListeners = ItemVss.getActionListeners();
            for (int i=0; i<actionListeners.length; i++) {
                if (actionListeners[i] instanceof MenuAction) {
                    ((MenuAction)actionListeners[i]).setEnabled(!(flag));
                    ItemVss.setEnabled(!(flag));
                }
            }
        }
        ItemVss = ContextMenuModel.findMenuItem(items, "ImportXMIWS");
        if (ItemVss != null) {
            ActionListener[] actionListeners = ItemVss.getActionListeners();
            for (int i=0; i<actionListeners.length; i++) {
                if (actionListeners[i] instanceof MenuAction) {
                    ((MenuAction)actionListeners[i]).setEnabled(!(flag));
                    ItemVss.setEnabled(!(flag));
                }
            }
        }

        ItemVss =
            ContextMenuModel.findMenuItem(items, "ManageLock");
        if (ItemVss != null) {
            ActionListener[] actionListeners = ItemVss.getActionListeners();
            for (int i=0; i<actionListeners.length; i++) {
                if (actionListeners[i] instanceof MenuAction) {
                    ((MenuAction)actionListeners[i]).setEnabled(!(flag));
                    ItemVss.setEnabled(!(flag));
                }
            }
        }

        ItemVss =
            ContextMenuModel.findMenuItem(items, "UpdataLock");
        if (ItemVss != null) {
            ActionListener[] actionListeners = ItemVss.getActionListeners();
            for (int i=0; i<actionListeners.length; i++) {
                if (actionListeners[i] instanceof MenuAction) {
                    ((MenuAction)actionListeners[i]).setEnabled(!(flag));
                    ItemVss.setEnabled(!(flag));
                }
            }
        }

        ItemVss =
            ContextMenuModel.findMenuItem(items, "ProjectHistoryWS");
        if (ItemVss != null) {
            ActionListener[] actionListeners = ItemVss.getActionListeners();
            for (int i=0; i<actionListeners.length; i++) {
                if (actionListeners[i] instanceof MenuAction) {
                    ((MenuAction)actionListeners[i]).setEnabled(!(flag));
                    ItemVss.setEnabled(!(flag));
                }
            }
        }

        ItemVss =
            ContextMenuModel.findMenuItem(items, "PackageHistoryWS");
        if (ItemVss != null) {
            ActionListener[] actionListeners = ItemVss.getActionListeners();
            for (int i=0; i<actionListeners.length; i++) {
                if (actionListeners[i] instanceof MenuAction) {
                    ((MenuAction)actionListeners[i]).setEnabled(!(flag));
                    ItemVss.setEnabled(!(flag));
                }
            }
        }

    }
    
	/**
	 * None メニューを作成する
	 * @return 無効な None メニュー
	 */
	public JMenuItem createNoneItem() {
		// The none entry is disabled so it shows an empty list without offering an action.
		JMenuItem noneItem = new JMenuItem(localize("none"));
		noneItem.setEnabled(false);
		
		return noneItem;
	}
	
    /**
     * ローカライズ
     * @param key キー
     * @return ローカライズされた文字列
     */
    public static String localize(String key) {
        // Unlike localizeOrDefault, this reads the diagram editor cache and has no fallback for
        // missing keys.
        return EditionType.getDiagramEditorCache().getText(key);
    }

	/**
	 * コンテキストメニューを返す
	 * @return コンテキストメニュー
	 */
	public ContextMenuModel getTreeModel() {
		// Null until setModelData has run.
		return menuFactory;
	}
	


	/**
	 * Null before reset and again after refresh.
	 */
	private JTabbedPane tabbedPane;
	private ContextMenuModel menuFactory;
}
