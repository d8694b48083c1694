package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab that shows the diagrams in a table with Open and Update buttons. Table selection changes go
 * to the ProjectView2 controller.
 */
public class DiagramTab
	extends AbstractTab
	implements Initializable, ListSelectionListener {

	public void buildPanel() {
		ProjectView2 tree = getController();
		JPanel panel = new JPanel(new BorderLayout());
		PanelHolder holder = new PanelHolder(panel);
		// The view must be installed on the controller before getView() reads it back and the
		// selection listener is attached.
		tree.setView(new DiagramView2(true));
		DiagramView2 view = tree.getView();
		view.getTable().getSelectionModel().addListSelectionListener(this);

		JPanel buttons_ = new JPanel(new GridLayout(1, 0));
		JButton openBtn =
			new JButton(ProjectView2.getResourceString("OpenDiagram"));
		JButton updateBtn =
			new JButton(ProjectView2.getResourceString("Update"));
		openBtn.addActionListener(new EventAction("OpenDiagramEditorFromTab"));
		updateBtn.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controllerOf(DiagramTab.this).refresh();
				}
			});
		buttons_.add(openBtn);
		buttons_.add(updateBtn);
		panel.add("North", buttons_);
		panel.add("Center", view);
		controller.setLayoutTarget(holder);
	}

	private ProjectView2 getController() {
		return (ProjectView2) controller;
	}

	public void valueChanged(ListSelectionEvent e) {
		getController().onSelectionChanged(e);
	}

	/**
	 * The context menu model is built from ProjectView2's own resource; the res argument is not
	 * used.
	 */
	public void initialize(MultiResourceBundle res, Map conf) {
		tabModel =
			new ContextMenuModel(ProjectView2.getResource());
		tabModel.initialize(conf);
	}

	public ContextMenuModel getTabModel() {
		return tabModel;
	}

	/**
	 * Static accessor that the anonymous Update listener uses to reach this tab's controller.
	 */
	public static ProjectView2 controllerOf(DiagramTab self) {
		return self.getController();
	}

	private ContextMenuModel tabModel;
}
