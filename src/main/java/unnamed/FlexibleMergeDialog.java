package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Detailed merge dialog: every conflict is listed in a ConflictTablePanel, where the side to keep
 * is chosen one conflict at a time. Only one instance exists at a time.
 */
public class FlexibleMergeDialog extends PersistentDialog {
	private static PersistentDialog instance = null;
	// No initializer: initComponents runs from the super constructor and sets it.
	private ConflictTablePanel tablePanel;

	/**
	 * Once the instance exists, later arguments are ignored until disposeInstance clears it.
	 */
	public static PersistentDialog getInstance(JFrame frame, List items, EntityRoot root, EntityRoot model, boolean readOnly) {
		if (instance == null) {
			instance = new FlexibleMergeDialog(frame, items, root, model, readOnly);
		}
		return instance;
	}

	/**
	 * Disposes the active instance, if any.
	 */
	public static void disposeInstance() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	private FlexibleMergeDialog(JFrame frame, List items, EntityRoot root, EntityRoot model, boolean readOnly) {
		super(frame, items, root, model, readOnly);
	}

	/**
	 * The table lists only visited conflicts, so every conflict is marked visited first.
	 */
	public void initComponents() {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			((MergeConflict) iter.next()).setVisited(true);
		}
		tablePanel = new ConflictTablePanel(this);
		tablePanel.setConflicts(items);
		tablePanel.refreshTable();
		JPanel buttonPanel = new JPanel(new GridLayout());
		addButton(buttonPanel, "SelectAll");
		addButton(buttonPanel, "DeselectAll");
		addButton(buttonPanel, "OK");
		addButton(buttonPanel, "Cancel");
		getContentPane().add(tablePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	private void addButton(JPanel panel, String command) {
		JButton button = new JButton(localize(command));
		button.setActionCommand(command);
		button.addActionListener(this);
		panel.add(button);
	}

	/**
	 * OK and Cancel close the dialog; the sides chosen in the table stay on the conflicts.
	 */
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if ("OK".equals(command)) {
			saveBounds();
			ok = true;
			setVisible(false);
			disposeInstance();
		} else if ("Cancel".equals(command)) {
			ok = false;
			setVisible(false);
			disposeInstance();
		} else if ("SelectAll".equals(command)) {
			tablePanel.selectAll();
		} else if ("DeselectAll".equals(command)) {
			tablePanel.deselectAll();
		}
	}

	public Dimension getDefaultSize() {
		return new Dimension(900, 400);
	}

	public String[] getSettingKeys() {
		String[] keys = {"ui.flexibleMergeDialog.size.width",
						 "ui.flexibleMergeDialog.size.height",
						 "ui.flexibleMergeDialog.location.x",
						 "ui.flexibleMergeDialog.location.y"};
		return keys;
	}
}
