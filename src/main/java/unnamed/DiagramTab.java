/*
 * Builds the diagram-list tab and wires it to its controller. buildPanel casts the inherited
 * controller to DiagramListEditor, gives it a fresh DiagramListPanel, and lays out Open and Update
 * buttons above that view. It then hands the panel back to the controller as its component handle.
 * The controller must therefore be a DiagramListEditor before buildPanel runs. initialize
 * separately builds the context-menu model from conf.
 */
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
 * to the DiagramListEditor controller.
 */
public class DiagramTab
	extends WindowMediator
	implements Initializable, ListSelectionListener {

	public void buildPanel() {
		DiagramListEditor tree = getController();
		JPanel panel = new JPanel(new BorderLayout());
		PanelHolder holder = new PanelHolder(panel);
		// The view must be set before getView() returns it for the listener and the layout below.
		tree.setView(new DiagramListPanel(true));
		DiagramListPanel view = tree.getView();
		// Registers this tab so valueChanged relays each table selection change to
		// onSelectionChanged.
		view.getTable().getSelectionModel().addListSelectionListener(this);

		JPanel buttons_ = new JPanel(new GridLayout(1, 0));
		JButton openBtn =
			new JButton(DiagramListEditor.getResourceString("OpenDiagram"));
		JButton updateBtn =
			new JButton(DiagramListEditor.getResourceString("Update"));
		// Open does not call the controller directly; it fires the named event
		// "OpenDiagramEditorFromTab" through EventAction.
		openBtn.addActionListener(new EventAction("OpenDiagramEditorFromTab"));
		updateBtn.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// DiagramTab.this is needed because this inside the anonymous listener is the
					// listener itself.
					controllerOf(DiagramTab.this).refresh();
				}
			});
		buttons_.add(openBtn);
		buttons_.add(updateBtn);
		panel.add("North", buttons_);
		panel.add("Center", view);
		// The controller receives the PanelHolder wrapping the whole panel, not the view.
		controller.setComponentHandle(holder);
	}

	private DiagramListEditor getController() {
		return (DiagramListEditor) controller;
	}

	public void valueChanged(ListSelectionEvent e) {
		getController().onSelectionChanged(e);
	}

	/**
	 * The context menu model is built from DiagramListEditor's own resource; the res argument is not
	 * used.
	 */
	public void initialize(MultiResourceBundle res, Map conf) {
		tabModel =
			new ContextMenuModel(DiagramListEditor.getResource());
		tabModel.initialize(conf);
	}

	public ContextMenuModel getTabModel() {
		return tabModel;
	}

	/**
	 * Static route to the private getController cast, used by the anonymous Update listener.
	 */
	public static DiagramListEditor controllerOf(DiagramTab self) {
		return self.getController();
	}

	private ContextMenuModel tabModel;
}
