/*
 * Shows and edits a subsystem's namespace path, name, instantiable flag and definition.
 * refreshContents reads the subsystem's parameter map and writes it into the editors with editing
 * disabled. createParameters collects the editors back into a ModelParameters under the same keys,
 * so a value loaded under n0, i47 or d0 is written back under that key.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubsystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * サブシステム用パネル
 */
public class SubsystemPanel extends AbstractModelElementPanel {
    public JLabel namespaceLabel = null;
    public UpdatingTextField nameField = null;
    public NarrowComboBox instantiableBox = null;
    public UpdatingTextArea definitionArea = null;

    /**
     * The form fields stack at the top. The definition row carries only its label, and the text
     * area below it fills the remaining space in the center.
     */
    public void buildContents() {
        JPanel all = new JPanel(new BorderLayout());
        JPanel panel = new JPanel();
        FormGridBagLayout bag = new FormGridBagLayout();
        panel.setLayout(bag);

        namespaceLabel = new JLabel();
        addLabeledRow(panel, bag, "Namespace", namespaceLabel);
        nameField = new UpdatingTextField(10);
        addLabeledRow(panel, bag, "Name", nameField);
        instantiableBox = new NarrowComboBox();
        // Only the two Boolean objects are offered, so the item read back in createParameters is
        // one of them unless the selection was cleared.
        instantiableBox.addItem(Boolean.TRUE);
        instantiableBox.addItem(Boolean.FALSE);
        instantiableBox.setBackground(Color.white);
        addLabeledRow(panel, bag, "Instantiable", instantiableBox);
        addLabeledRow(panel, bag, "Definition", null);
        definitionArea = new UpdatingTextArea();
        JScrollPane pane = new JScrollPane(definitionArea);

        all.add("North", panel);
        all.add("Center", pane);
        add(all);
    }

    public void refreshContents() {
        ensureInitialized();

        setEditorsEnabled(false);
        Map map = new SimpleSubsystem(null, (USubsystem) modelElement).getParameters();
        applyParameters(map);
        setEditorsEnabled(true);
    }

    public void applyParameters(Map map) {
        String name = (String) map.get("n0");
        nameField.setText(name);

        // The namespace comes from the element itself, not the map, and the tooltip shows the full
        // path when the label is narrower.
        String namespacePath = getNamespacePath(modelElement);
        namespaceLabel.setText(namespacePath);
        namespaceLabel.setToolTipText(namespacePath);
        namespaceLabel.setMinimumSize(new Dimension(100, 10));

        Boolean instantiable = (Boolean) map.get("i47");

        String definition = (String) map.get("d0");
        definitionArea.setText(definition);
        instantiableBox.setSelectedItem(instantiable);
    }

    /**
     * Always yields a single parameter set for the edited subsystem.
     */
    public List getItems() {
        List items = new ArrayList();
        ModelParameters mp = createParameters();
        if (mp != null) {
            items.add(mp);
        }
        return items;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    public static Class subsystemClass;

    public ModelParameters createParameters() {
        // The subsystem type is resolved once and cached in subsystemClass.
        ModelParameters mp = new ModelParameters(
                modelElement,
                1,
                (subsystemClass == null) ? (subsystemClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : subsystemClass);

        String name = nameField.getText();
        // Null text leaves n0 and d0 out of the map, while i47 is always put, even as null.
        if (name != null) {
            mp.put("n0", name);
        }
        Object instantiable = instantiableBox.getSelectedItem();
        mp.put("i47", instantiable);

        String definition = definitionArea.getText();
        if (definition != null) {
            mp.put("d0", definition);
        }
        return mp;
    }

    /**
     * Retrieves a class object for the given class name.
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
