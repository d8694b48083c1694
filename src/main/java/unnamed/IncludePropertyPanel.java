/*
 * Property panel for a use-case include. buildContents lays out a name field and a scrolling
 * definition area. refreshContents copies the include's name and definition into them, and
 * buildParameters collects the edited text into a ModelParameters object. buildParameters and
 * getItems read the two fields that buildContents creates.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInclude;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IncludePropertyPanel extends AbstractModelElementPanel {

	public UpdatingTextField nameField = null;
	public UpdatingTextArea definitionField = null;

	public void buildContents() {
		JPanel panel = new JPanel(new BorderLayout());

		JPanel base = new JPanel();
		FormGridBagLayout basic = new FormGridBagLayout();
		base.setLayout(basic);
		nameField = new UpdatingTextField(10);
		addLabeledRow(base, basic, "Name", nameField);
		// The Definition row has no editor of its own; the text area is placed in the center below
		// it.
		addLabeledRow(base, basic, "Definition", null);

		panel.add("North", base);

		definitionField = new UpdatingTextArea();
		panel.add("Center", new JScrollPane(definitionField));

		add(panel);
	}

	public void refreshContents() {
		ensureInitialized();
		// Editors stay disabled while their text is set, and a null name or definition leaves the
		// earlier text in place.
		setEditorsEnabled(false);

		UInclude dep = (UInclude) modelElement;
		SimpleInclude include = new SimpleInclude(null, dep);

		String text = include.getName();
		if (text != null) {
			nameField.setText(text);
		}
		text = include.getDefinition();
		if (text != null) {
			definitionField.setText(text);
		}
		setEditorsEnabled(true);
	}

	public List getItems() {
		List items = new ArrayList();
		ModelParameters params = buildParameters();
		// buildParameters always returns a new object, so the list always holds exactly one entry.
		if (params != null) {
			items.add(params);
		}
		return (items);
	}

	public String getTitle() {
		return getLocalizedString("Base");
	}

	public ModelParameters buildParameters() {
		ModelParameters item = new ModelParameters(modelElement,
				1, includeClass == null ? (includeClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude"))
								: includeClass);
		String text = nameField.getText();
		if (text != null) {
			// Keys n0 and d0 carry the name text and the definition text.
			item.put("n0", text);
		}
		text = definitionField.getText();
		if (text != null) {
			item.put("d0", text);
		}
		return (item);
	}

	/**
	 * Returns the javaClass associated with the className.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Class includeClass = null;
}
