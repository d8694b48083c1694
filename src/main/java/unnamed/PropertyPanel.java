/*
 * Tree-window panel that stacks the project view over the tool controller's property view in a
 * vertical split, with one button below that opens or closes the lower pane. activate must run
 * first: it builds the components and registers with the current project. reset removes that
 * registration and drops the buttons. showButton swaps the single visible button, updates the
 * closed flag and fires isOpened on the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * プロパティビューのパネルクラス。<br>
 * 
 */
public class PropertyPanel extends WindowMediator implements EditorListener {

	private JSplitPane splitPane;
	private JPanel contentPanel, buttonPanel;
	private JButton openButton = null;
	private JButton closeButton = null;
	/* プロパティが開かれているとき true */
	private boolean closed = false;

	/**
	 * 画面を構築し、コントロールをセットします。
	 */
	public void activate() {
		splitPane = new JSplitPane();
		//
		ComponentView model = (ComponentView) (getProjectTreeWindow().getProjectView())
				.getView();
		splitPane.setTopComponent(model.getComponent());

		ComponentView presenter = (ComponentView) (getProjectTreeWindow()
				.getToolController()).getView();

		splitPane.setBottomComponent(presenter.getComponent());
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setDividerSize(5);
		// A divider at 1.0 hides the property pane at start. Only openButton is placed, and
		// closeButton waits until showButton puts it in.
		splitPane.setDividerLocation(1.0);

		//
		buttonPanel = new JPanel(new GridLayout());
		buttonPanel.setBackground(Color.white);
		openButton = new JButton(ProjectTreeWindow.localize("OpenProperty"));
		openButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				deactivate();
			}
		});
		buttonPanel.add(openButton);
		closeButton = new JButton(ProjectTreeWindow.localize("CloseProperty"));
		closeButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeProperty();
			}
		});

		//
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(BorderLayout.CENTER, splitPane);
		contentPanel.add(BorderLayout.SOUTH, buttonPanel);

		controller.setComponentHandle(new PanelHolder(contentPanel));

		AppContext.currentProject.addChangeListener(this);
		// The open button is enabled only while the project has no separate property windows, and
		// propertyChange keeps it in step later.
		if (AppContext.currentProject.hasPropertyWindows()) {
			openButton.setEnabled(false);
		} else {
			openButton.setEnabled(true);
		}
	}

	/**
	 * @see java.beans.PropertyChangeListener
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("IsPropertyWindow")) {
			openButton.setEnabled(!((Boolean) evt.getNewValue()).booleanValue());
			component.repaint();
			openButton.repaint();
		} else if (evt.getPropertyName().equals("lastDividerLocation")) {
			// Moving the divider from past its maximum to within it shows the close button. Moving
			// it the other way shows the open button. Any other movement changes nothing.
			int cur = splitPane.getDividerLocation();
			int pre = splitPane.getLastDividerLocation();
			int max = splitPane.getMaximumDividerLocation();
			if (pre > max && cur <= max) {
				showButton(ProjectTreeWindow.localize("CloseProperty"));
			} else if (pre < max && cur > max) {
				showButton(ProjectTreeWindow.localize("OpenProperty"));
			}
		}
	}

	public void closeProperty() {
		splitPane.setDividerLocation(1.0);
		showButton(ProjectTreeWindow.localize("OpenProperty"));
	}

	public void showButton(String resource) {
		buttonPanel.removeAll();
		// The button is chosen by comparing the argument with the localized strings, so callers
		// must pass exactly one of the two. Anything else reports an impossible action and still
		// lays out and repaints.
		if (resource.equals(ProjectTreeWindow.localize("OpenProperty"))) {
			buttonPanel.add(openButton);
			closed = false;
			getProjectTreeWindow().firePropertyChange("isOpened", true, false);
		} else if (resource.equals(ProjectTreeWindow.localize("CloseProperty"))) {
			buttonPanel.add(closeButton);
			closed = true;
			getProjectTreeWindow().firePropertyChange("isOpened", false, true);
		} else {
			ErrorReporter.reportImpossibleAction();
		}

		buttonPanel.doLayout();
		buttonPanel.repaint();
		splitPane.repaint();
	}

	public void reset() {
		// After this the buttons are null, so activate must run again before showButton or
		// closeProperty.
		AppContext.currentProject.removeChangeListener((PropertyChangeListener) this);
		buttonPanel = null;
		openButton = null;
		closeButton = null;
	}

	public void deactivate() {
		// The divider moves to the middle to reveal the pane. The presentation is refreshed and
		// the close button shown only when the controller has a presentation.
		splitPane.setDividerLocation(0.5);
		ToolController controller = this.getProjectTreeWindow().getToolController();
		if (controller != null && controller.getPresentation() != null) {
			controller.getPresentation().refresh();
			showButton(ProjectTreeWindow.localize("CloseProperty"));
		}
	}

	/* プロパティが開かれているかどうかを表します。
	 * @return 開かれているとき true
	 */
	public boolean isModified() {
		// Returns the closed flag, which showButton sets to true when it shows the close button
		// and to false when it shows the open button.
		return closed;
	}

	private ProjectTreeWindow getProjectTreeWindow() {
		// controller must be an ProjectTreeWindow.
		return (ProjectTreeWindow) controller;
	}

}
