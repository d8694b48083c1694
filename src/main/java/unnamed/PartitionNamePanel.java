/*
 * Edits a partition's name with one text field. refreshContents copies the model's name into the
 * field, and getItems returns the field text as a single ModelParameters entry under key "n0" for
 * the partition class.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class PartitionNamePanel extends AbstractModelElementPanel {

	/**
	 * This creates nameField, which both refreshContents and getItems dereference.
	 */
	public void buildContents() {
		JPanel upperPanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel();
		FormGridBagLayout gridbag = new FormGridBagLayout();
		panel.setLayout(gridbag);
		nameField = new UpdatingTextField();
		nameField.setBackground(Color.white);
		addLabeledRow(panel, gridbag, "Name", nameField);
		upperPanel.add("North", panel);
		add(upperPanel);
	}

	@SuppressWarnings("unchecked")
	public List getItems() {
		List items = new ArrayList();
		ModelParameters modelParam = new ModelParameters(modelElement, 1,
				partitionClass == null ? (partitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition"))
						: partitionClass);
		modelParam.put("n0", nameField.getText());
		items.add(modelParam);
		return items;
	}

	public String getTitle() {
		return getLocalizedString("Base");
	}

	public void refreshContents() {
		ensureInitialized();
		// Editors are disabled while the field is loaded and enabled again afterwards; a null name
		// shows as empty text.
		setEditorsEnabled(false);
		UPartition partition = (UPartition) modelElement;
		if (partition.getNameString() != null) {
			nameField.setText(partition.getNameString());
		} else {
			nameField.setText("");
		}
		setEditorsEnabled(true);
	}

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public UpdatingTextField nameField = null;

	public static Class partitionClass;

}
