/*
 * Builds a form for one classifier and moves its values both ways between that form and the model.
 * buildContents creates the namespace label, the name field, an optional alias field, visibility,
 * abstract, final and active combos and a definition area. refreshContents fills them from the
 * current modelElement through a SimpleClassifier. createParameters reads them back into one
 * ModelParameters under short keys. Editors are disabled while being built or filled and enabled
 * afterwards. The alias row is built, loaded and saved only when the alias preference was on at
 * construction.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClassifierPanel extends AbstractModelElementPanel {

	public JLabel namespaceLabel = null;
	public UpdatingTextField nameField = null;
	public NarrowComboBox abstractCombo = null;
	public NarrowComboBox visibilityCombo = null;
	public NarrowComboBox finalCombo = null;
	public UpdatingTextArea definitionArea = null;
	public NarrowComboBox activeCombo = null;
	public UpdatingTextField aliasField = null;

	/**
	 * Read once in the constructor. When false, aliasField is never created and stays null, so
	 * every alias method checks this flag before touching it.
	 */
	public boolean aliasSupported = false;

	public ClassifierPanel() {
        aliasSupported = AppContext.preferences.getBooleanWithDefault(
				"uml.modelelement.alias.support");
	}

	/**
	 * コンポーネント構築
	 */
	public void buildContents(){

		// Kept disabled while the components are created and added, then enabled again as the last
		// step.
		setEditorsEnabled(false);
		// 全体
		JPanel alltab = new JPanel(new BorderLayout());
		// 選択パネル
		JPanel selection = new JPanel();
		FormGridBagLayout gmanager = new FormGridBagLayout();
		selection.setLayout(gmanager);

		namespaceLabel = new JLabel();
		addLabeledRow(selection, gmanager, "Namespace", namespaceLabel);

		nameField = new UpdatingTextField(10);
		addLabeledRow(selection, gmanager, "Name", nameField);

		addAliasRow(selection, gmanager);

		visibilityCombo = new NarrowComboBox();
		visibilityCombo.addItem(UVisibilityKind.PUBLIC);
		visibilityCombo.addItem(UVisibilityKind.PROTECTED);
		visibilityCombo.addItem(UVisibilityKind.PACKAGE);
		visibilityCombo.addItem(UVisibilityKind.PRIVATE);
		visibilityCombo.setBackground(Color.white);
		addLabeledRow(selection, gmanager, "Visibility", visibilityCombo);

		abstractCombo = new NarrowComboBox();
		abstractCombo.addItem(Boolean.TRUE);
		abstractCombo.addItem(Boolean.FALSE);
		abstractCombo.setBackground(Color.white);
		addLabeledRow(selection, gmanager, "Abstract", abstractCombo);

		finalCombo = new NarrowComboBox();
		finalCombo.addItem(Boolean.TRUE);
		finalCombo.addItem(Boolean.FALSE);
		finalCombo.setBackground(Color.white);
		addLabeledRow(selection, gmanager, "Final", finalCombo);

		activeCombo = new NarrowComboBox();
		activeCombo.addItem(Boolean.TRUE);
		activeCombo.addItem(Boolean.FALSE);
		activeCombo.setBackground(Color.white);
		addLabeledRow(selection, gmanager, "Active", activeCombo);

		// Passing null adds only the "Definition" label to the grid. The text area itself goes in
		// the centre of alltab, so it grows with the panel inside its scroll pane.
		addLabeledRow(selection, gmanager, "Definition", null);
		alltab.add("North", selection);

		definitionArea = new UpdatingTextArea();
		alltab.add("Center", new JScrollPane(definitionArea));
		add(alltab);

		setEditorsEnabled(true);
	}

	public void addAliasRow(JPanel panel,
							   FormGridBagLayout manager) {
		if (aliasSupported) {
			aliasField = new UpdatingTextField();
			addLabeledRow(panel, manager, "Alias", aliasField);
		}
	}

    public void refreshContents(){
        ensureInitialized();
        setEditorsEnabled(false);
        // The cast throws ClassCastException if the current element is not a UClassifier.
        SimpleClassifier simpleObj = new SimpleClassifier(null, (UClassifier) modelElement);
        String ns = getNamespacePath(modelElement);
        namespaceLabel.setText(ns);
        namespaceLabel.setToolTipText(ns);
        namespaceLabel.setMinimumSize(new Dimension(100, 10));
        nameField.setText(simpleObj.getName());
        // Runs after the name and before the combos, in the same order as the rows in
        // buildContents.
        loadAliasField();
        visibilityCombo.setSelectedItem(simpleObj.getVisibility());
        finalCombo.setSelectedItem(simpleObj.getFinal());
        abstractCombo.setSelectedItem(simpleObj.getAbstract());
        definitionArea.setText(simpleObj.getDefinition());
        activeCombo.setSelectedItem(simpleObj.getActive());
        setEditorsEnabled(true);
    }
    
	public void loadAliasField() {
		if (!aliasSupported) {
			return;
		}

		UTaggedValue value = SimpleModelElement.getTaggedValue(modelElement,
				"alias");
		// A missing "alias" tag yields an empty string, so the field is cleared instead of keeping
		// the previous element's alias.
		String alias = "";
		if (value != null) {
			alias = value.getValue().getBody();
		}
		aliasField.setText(alias);
	}

	public String getTitle() {
		return getLocalizedString("Base");
	}

	/**
	 * The list always holds exactly one entry, the parameters built from the current editor
	 * contents.
	 */
	public List getItems() {
		List list = new ArrayList();
		list.add(createParameters());
		return list;
	}

	public ModelParameters createParameters() {
		// The UClassifier class object is loaded by name on the first call and then cached in the
		// static field, so later calls skip the lookup.
		ModelParameters params = new ModelParameters(modelElement,
				1,
				classifierClass == null ?
				(classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) :
				classifierClass);
		// A null text leaves the key out entirely rather than storing null.
		if (nameField.getText() != null) {
			params.put("n0", nameField.getText());
		}

		addAliasParameter(params);

		// Selected combo items are stored as they are, a UVisibilityKind or a Boolean, with no
		// null check.
		params.put("v1", visibilityCombo.getSelectedItem());
		params.put("a0", abstractCombo.getSelectedItem());
		params.put("f0", finalCombo.getSelectedItem());
		if (definitionArea.getText() != null) {
			params.put("d0", definitionArea.getText());
		}
		params.put("a4", activeCombo.getSelectedItem());

		return params;
	}

	public void addAliasParameter(ModelParameters params) {
		if (!aliasSupported) {
			return;
		}

		String value = aliasField.getText();
		if (value != null) {
			params.put("a5", value);
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
	 * need no try block.
	 */
	public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Shared by all instances; it stays null until the first createParameters call fills it.
	 */
	public static Class classifierClass;
}
