/*
 * Builds and holds the application's main window: a menu bar and toolbar from one
 * ContextMenuModel, a status bar, and a split pane whose right side stacks a tab strip over a
 * desktop pane. All of these are created only in refresh, so the methods that use them depend on
 * it having run first. Each diagram view gets a tab through addFigure and is found again by
 * identity through indexOfView. Selecting a tab brings that view's window forward unless
 * setFigureSelected has muted the listener. Window events and property changes go on to the
 * controller as a ManagementView. setDiagramOptions rebuilds the status bar's login area but keeps
 * its message area.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.FileDnDMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleSelection;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainFrame extends WindowMediator implements DiagramView {

    private JMenuBar menuBar;
    private JToolBar toolBar;
    public transient ImageIcon icon;
    private JDesktopPane desktopPane;
    private JPanel contentPanel;
    private JSplitPane splitPane;
    private JTabbedPane tabbedPane;
    private JFrame frame;
    private JPanel statusPanel;
    private JPanel statusMessages;
    /**
     * Kept so setFigureSelected can switch listening off around a selection it makes itself.
     */
    private TabSelectionListener tabSelectionListener;

    public void refresh() {

        // フレーム
        frame = new JFrame();
        // The frame is not closed or disposed automatically; the window listener below decides
        // what happens on close.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Closing the window asks the management view to quit, which asks about saving first;
        // activation lets it redraw the menus.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                ((ManagementView) controller).fireQuitAction(e);
            }

            public void windowActivated(WindowEvent e) {
                controller.handleWindowEvent(e);
            }
        });
        // Registers drag-and-drop of files onto the new frame.
        new FileDnDMode().register(frame);
        this.controller.setComponentHandle(new FrameTitleHolder(frame));
        frame.removeMouseWheelListener(this);

        MultiResourceBundle resources = ResourceLoader.getJudeCache();
        // The icon file name is the product.name resource followed by "_icon.gif".
        this.icon = DrawingUtil.getIcon(resources
            .getString("product.name") + "_icon.gif");
        if (this.icon == null) {
            ErrorReporter.reportImpossibleAction();
        }
        frame.setIconImage(icon.getImage());

        // 処理拡張エリア
        this.contentPanel = null;
        BorderLayout border = new BorderLayout();
        this.contentPanel = new JPanel(border);

        // フレームのメニューバーのなり手
        ManagementView view = (ManagementView) this.controller;

        // The actions must be installed before the menu model reads their action map on the next
        // lines.
        view.setActions(new ActionManager());
        ContextMenuModel contextMenuModel = new ContextMenuModel(
            ManagementView.getResources());
        contextMenuModel.setActionMap(view.getActions().getActionMap());

        this.menuBar = contextMenuModel.createMenuBar();
        menuBar.grabFocus();
        // Each top-level menu and, below, each toolbar component reports focus changes to this
        // mediator.
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).addFocusListener(this);
        }

        frame.setJMenuBar(menuBar);

        // フレームのツールバーのなり手
        this.toolBar = contextMenuModel.createToolBar("EditToolBar");
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
        	toolBar.getComponentAtIndex(i).addFocusListener(this);
        }
        
        boolean visibleState = AppContext.preferences.getBooleanWithDefault(
		"ws.statusbar.support");
        // Built before the bars are registered; its visibility follows the ws.statusbar.support
        // preference.
        this.statusPanel = createStatusBar();
        statusPanel.setVisible(visibleState);

        // アクションにメニューバーとツールバーを登録
        view.getActions().setMenuBar(menuBar);
        view.getActions().setToolBar(toolBar);
        // Called only after both bars are registered with the actions.
        view.getActions().disableUnavailableActions();

        frame.getContentPane().add(contentPanel);

        // タブを作成時
        this.tabbedPane = new JTabbedPane();
        // In the North slot only the preferred height of 30 counts; BorderLayout stretches the
        // width.
        tabbedPane.setPreferredSize(new Dimension(100, 30));
        // Extra tabs scroll on a single row instead of wrapping onto more rows.
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        this.tabSelectionListener = new TabSelectionListener();
        tabbedPane.addChangeListener(tabSelectionListener);

        this.desktopPane = new JDesktopPane();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("North", this.tabbedPane);
        panel.add("Center", desktopPane);

        // ペインを作成時
        this.splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerSize(10);
        // The divider starts fully to the left because there is no left component; one-touch
        // expansion lets the user move it.
        splitPane.setDividerLocation(0.0);
        splitPane.setRightComponent(panel);
        splitPane.setLeftComponent(null);
        splitPane.setOneTouchExpandable(true);

        JPanel upPanel = new JPanel(new BorderLayout());
        // The preference string is used directly as the BorderLayout constraint; "West" or "East"
        // also turns the toolbar vertical.
        if (getToolBarPosition().equals("West")
                || getToolBarPosition().equals("East")) {
            this.toolBar.setOrientation(SwingConstants.VERTICAL);
        }
        upPanel.add(getToolBarPosition(), this.toolBar);
        upPanel.add("Center", splitPane);

        contentPanel.add("Center", upPanel);
        contentPanel.add("South", statusPanel);

        view.updateTitle();

        // pack gives a first layout, then applyWindowSize overrides its size with the stored one.
        frame.pack();

        // While focus is anywhere inside contentPanel, shift ctrl F12 runs the ModelValidation
        // action.
        contentPanel.getActionMap().put("ModelValidation",
                view.getAction("ModelValidation"));
        contentPanel
                .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke("shift ctrl F12"), "ModelValidation");
        
        applyWindowSize();
        applyWindowLocation();

		// With modifiedFlag set, the frame shrinks to 5 by 5 and is iconified; in readOnlyMode it
		// is never made visible.
		if (AppContext.modifiedFlag) {
			frame.setSize(5,5);
			frame.setState(Frame.ICONIFIED);
		}
        if (!AppContext.readOnlyMode) {
            frame.setVisible(true);
            frame.doLayout();
        }
    }

    /**
     * Falls back to "North" only when there are no preferences at all; otherwise the preference's
     * own default applies.
     */
    private String getToolBarPosition() {
        if (AppContext.preferences != null) {
            return AppContext.preferences
                .getStringWithDefault("view.toolbar.selected");
        }

        return "North";

    }

    /**
     * プロパティファイルからウィンドウサイズをセットする。
     */
    private void applyWindowSize() {
        if (frame == null) return;
        int width = AppContext.preferences
                .getInt("ui.window.size.width");
        int height = AppContext.preferences
                .getInt("ui.window.size.height");

        // If either stored dimension is below 10, both are replaced by their defaults. For
        // example, 800 by 5 becomes the default width and height.
        if (width < 10 || height < 10) {
            width = AppContext.preferences.getDefaultInt("ui.window.size.width");
            height = AppContext.preferences.getDefaultInt("ui.window.size.height");
        }

        frame.setSize(width, height);
    }

    private void applyWindowLocation() {
        int x = AppContext.preferences
                .getInt("ui.window.location.x");
        int y = AppContext.preferences
                .getInt("ui.window.location.y");

        // A negative x or y makes both coordinates fall back to their defaults.
        if (x < 0 || y < 0) {
            x = AppContext.preferences.getDefaultInt("ui.window.location.x");
            y = AppContext.preferences.getDefaultInt("ui.window.location.y");
        }

        frame.setLocation(x, y);
    }
    
	/**
	 * Builds the bar in its logged-out state. The message area is kept in statusMessages so
	 * setDiagramOptions can re-add it after clearing the bar.
	 */
	private JPanel createStatusBar() {
		//アプリケーションのステータスバー
		JPanel statusBar = new JPanel(new BorderLayout());
		statusBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// ステータスパネルの Left 側は ログイン状態。
		JPanel leftGroup = new JPanel(new FlowLayout());

		// デフォルトはオフライン扱い
		JLabel offlineIcon = new JLabel(DrawingUtil.getIcon("status_logout.gif"));
		JLabel offLineString = new JLabel(AppContext.preferences.getDefaultValue("ws.status.offline.label"));

		leftGroup.add(offlineIcon);
		leftGroup.add(offLineString);

		statusBar.add(leftGroup,BorderLayout.WEST);

		// The rest of the bar shows the messages of AppLog.showMessage, one whole line high in the
		// middle of the bar, scrolled to the latest (one column asked for, so a long message never
		// makes the grid fall back to its minimum height).
		JTextArea messages = new JTextArea(1, 1);
		messages.setEditable(false);
		messages.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		statusMessages = new JPanel(new GridBagLayout());
		statusMessages.add(new JScrollPane(messages, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		statusBar.add(statusMessages, BorderLayout.CENTER);
		AppLog.setStatusPane(new TextAreaAdapter(messages));

		return statusBar;
	}

    public Point getLocation() {
        // Returns null while there is no frame or it is hidden, so callers must handle null.
        if ((this.frame == null) || (this.frame != null && !this.frame.isVisible()))
            return null;
        return this.frame.getLocationOnScreen();
    }

    public Dimension getSize() {
        if ((this.frame == null) || (this.frame != null && !this.frame.isVisible()))
            return null;
        return this.frame.getSize();
    }

    public void propertyChange(PropertyChangeEvent event) {
        ((ManagementView) this.controller).propertyChange(event);
    }


    /**
     * タブの追加．
     * @param view 追加するタブのビュー
     */
    public void addFigure(AbstractDiagramView view)
    {
        // Every tab component is a DiagramEditorPanel, which indexOfView and TabSelectionListener
        // rely on when they cast.
        DiagramEditorPanel editor = new DiagramEditorPanel(view);
        editor.setSize(100, 0);
        String str = view.getTitle();
        // The view's model view must implement ImageIconHolder; a null icon adds the tab without one.
        ImageIcon icon = ((ImageIconHolder) view.getFrameIcon()).getIcon();
        if (icon != null)
        {
            tabbedPane.addTab(str, icon, editor);
        }
        else
        {
            tabbedPane.addTab(str, editor);
        }
    }

    public void removeFigure(AbstractDiagramView view)
	{
    	// A view without a tab gives -1, and nothing is removed.
    	int index = indexOfView(view);
    	if (index >= 0) {
            tabbedPane.removeTabAt(index);
    		tabbedPane.doLayout();
    	}
    }

	/**
	 * Linear scan comparing each panel's view by reference, not with equals.
	 */
	private int indexOfView(AbstractDiagramView diagram) {
		int index;
		for (index = 0; index < tabbedPane.getTabCount(); index++) {
			if (((DiagramEditorPanel)tabbedPane.getComponentAt(index)).getView() == diagram) {
				return index;
			}
		}
		return -1;
	}

    public void setFigureSelected(AbstractDiagramView diagram, boolean isSelect) {
    	int index = indexOfView(diagram);
    	if (index >= 0) {
	    	// With isSelect false, the change event from this selection is ignored, so no window
	    	// is brought forward. Listening is always switched back on afterwards.
	    	tabSelectionListener.setListening(isSelect);
	        tabbedPane.setSelectedIndex(index);
	    	tabSelectionListener.setListening(true);
    	}
    }

    /**
     * タブのタイトルをビューのタイトルに更新する．
     * @param diagram タイトルを更新するタブのビュー
     */
    public void selectFigure(AbstractDiagramView diagram) {
		// Does nothing when the view has no tab.
		int index = indexOfView(diagram);
		if (index >= 0){
			tabbedPane.setTitleAt(index, diagram.getTitle());
		}
    }

    public void close()
    {
        // Reapplies the current look and feel to the whole component tree behind the frame handle.
        Component component = ((ComponentView)getComponentHandle()).getComponent();
        javax.swing.SwingUtilities.updateComponentTreeUI(component);
    }

    public void paintDiagram()
    {
        // The menu bar's accessible context is cast to AccessibleSelection; clearing it deselects
        // any open menu.
        AccessibleContext accesscontext = menuBar.getComponent().getAccessibleContext();
        AccessibleSelection accessibleselection = (AccessibleSelection)accesscontext;
        accessibleselection.clearAccessibleSelection();
    }

    public DesktopPaneHandle getDesktop()
    {
        // Each call wraps the same pane in a new handle object; the same holds for the getters
        // below.
        return new DesktopPaneView(desktopPane);
    }

    public TabbedPaneHandle getDiagramTabbedPane()
    {
        return new TabbedPaneView(tabbedPane);
    }

    public SplitPaneControl getSplitPane()
    {
        return new SplitPaneView(splitPane);
    }

    public JMenuBarHandle getMenuBarHandle()
    {
        return new MenuBarView(menuBar);
    }

	/**
	 * Clears and rebuilds the status bar for the given login state. The message area is added back
	 * so AppLog's pane stays in place.
	 */
	public void setDiagramOptions(boolean login, String host,
			String project, String user, boolean pwd) {
		boolean visibleState = AppContext.preferences.getBooleanWithDefault(
				"ws.statusbar.support");

		JPanel leftGroup = new JPanel(new FlowLayout());

		// 既存の表示を削除する
		statusPanel.removeAll();

		JPanel iconPlane = null;
		JLabel status = null;
		JLabel hostStatus = null;
		if (login) {
			// Iconが2つ表示か、一つ表示か。
			if (pwd) {
				// With pwd true, a two-column grid shows the login icon and the password icon side
				// by side. An empty project selects the admin login icon instead.
				iconPlane = new JPanel(new GridLayout(0,2));

				JLabel loginIcon = null;
				if (!project.equals("")){
					loginIcon = new JLabel(DrawingUtil.getIcon("status_login.gif"));
				} else {
					loginIcon = new JLabel(DrawingUtil.getIcon("status_Admin_login.gif"));
				}
				JLabel psswardIcon = new JLabel(DrawingUtil.getIcon("password.gif"));

				iconPlane.add(loginIcon);
				iconPlane.add(psswardIcon);
			} else {
				iconPlane = new JPanel(new GridLayout(0,1));

				JLabel loginIcon = null;
				if (!project.equals("")){
					loginIcon = new JLabel(DrawingUtil.getIcon("status_login.gif"));
				} else {
					loginIcon = new JLabel(DrawingUtil.getIcon("status_Admin_login.gif"));
				}
				iconPlane.add(loginIcon);
			}



			// For host "h", project "" and user "u", the text is the online label, a space, the
			// hostname label, "= h ", the username label and "= u"; the project part is skipped.
			String text = AppContext.preferences.getDefaultValue("ws.status.online.label") + " ";
			text = text + AppContext.preferences.getDefaultValue("ws.login.hostname.label");
			text = text + "= " + host + " ";
			if (!project.equals("")) {
				text = text + AppContext.preferences.getDefaultValue("ws.login.projectname.label");
				text = text + "= " + project + " ";
			}
			text = text + AppContext.preferences.getDefaultValue("ws.login.username.label");
			text = text + "= " + user;
			hostStatus = new JLabel(text);

			// FlowLayout ignores the BorderLayout constraints, so the icons and text just appear
			// left to right in the order added.
			leftGroup.add(iconPlane, BorderLayout.WEST);
			leftGroup.add(hostStatus, BorderLayout.CENTER);

		} else {
			// ログアウト ステータスの構築
			status = new JLabel(DrawingUtil.getIcon("status_logout.gif"));
			hostStatus = new JLabel(AppContext.preferences.getDefaultValue("ws.status.offline.label"));

			leftGroup.add(status);
			leftGroup.add(hostStatus);
		}


		statusPanel.add(leftGroup,BorderLayout.WEST);
		statusPanel.add(statusMessages, BorderLayout.CENTER);


		statusPanel.setVisible(visibleState);
		statusPanel.repaint();

		// Repeats the same iconify and show steps as the end of refresh.
		if (AppContext.modifiedFlag) {
			frame.setSize(5,5);
			frame.setState(Frame.ICONIFIED);
		}
		if (!AppContext.readOnlyMode) {
			frame.setVisible(true);
			frame.doLayout();
		}
	}

    public void setEditable(boolean visible)
    {
        frame.setVisible(visible);
    }

    public void layoutDiagram()
    {
        // Releases the frame's native resources; the frame field keeps its reference.
        frame.dispose();
    }

    public ComponentHandle getComponentHandle()
    {
        return new FrameTitleHolder(frame);
    }

    /**
     * Reacts to tab changes by bringing the selected view's window forward. A JFrame is raised; a
     * JInternalFrame is restored from its icon, moved to front and selected, and vetoes of those
     * changes are ignored.
     */
    private final class TabSelectionListener implements ChangeListener {

        private boolean listening = true;

        public void setListening(boolean listening) {
			this.listening = listening;
		}

		public void stateChanged(ChangeEvent e) {
            int index = tabbedPane.getSelectedIndex();
            // The index is -1 when no tab is selected, for example after the last tab is removed.
            if (listening && index >= 0) {
                Component component = ((ComponentView)((DiagramEditorPanel)tabbedPane.getComponentAt(index)).getView().getComponentHandle()).getComponent();
                if (component instanceof JFrame) {
					((JFrame) component).toFront();
				} else if (component instanceof JInternalFrame) {
					if (((JInternalFrame)component).isIcon()) {
						try {
							((JInternalFrame) component).setIcon(false);
						} catch (PropertyVetoException ignored) {
						}
					}
					((JInternalFrame) component).moveToFront();
					try {
						((JInternalFrame) component).setSelected(true);
					} catch (PropertyVetoException ignored) {
					}
				}
            }
        }
    }
}
