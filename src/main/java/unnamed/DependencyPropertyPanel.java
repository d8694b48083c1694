/*
 * Property panel for a dependency's name and definition. buildContents puts a name field in a form
 * grid and a definition text area below it. refreshContents fills both from a SimpleDependency
 * that wraps the current model element, with the editors disabled while the fields change.
 * getItems and buildParameters turn the current field text into a ModelParameters entry for a
 * dependency.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DependencyPropertyPanel extends AbstractModelElementPanel {
    public IndexTextField nameField = null;
    public UpdatingTextArea definitionField = null;
    /**
     * Loaded by buildParameters on first use and then reused by later calls.
     */
    public static Class dependencyClass;

    public void buildContents() {
        JPanel basePanel = new JPanel(new BorderLayout());
        JPanel innerPanel = new JPanel();
        FormGridBagLayout layout = new FormGridBagLayout();
        innerPanel.setLayout(layout);
        nameField = new IndexTextField(10);
        addLabeledRow(innerPanel, layout, "Name", nameField);
        // A null editor gives a label row only. The definition area goes into the centre of
        // basePanel, under the form.
        addLabeledRow(innerPanel, layout, "Definition", null);
        definitionField = new UpdatingTextArea();
        JScrollPane scrollPane = new JScrollPane(definitionField);
        basePanel.add("North", innerPanel);
        basePanel.add("Center", scrollPane);
        add(basePanel);
    }

    public void refreshContents() {
        ensureInitialized();
        // Editors are re-enabled only at the end, so an exception while reading the dependency
        // leaves them disabled.
        setEditorsEnabled(false);
        // The cast throws ClassCastException if the current model element is not a UDependency.
        SimpleDependency simpleDependency = new SimpleDependency(null, (UDependency) modelElement);
        String name = simpleDependency.getName();
        // A null name or definition leaves that field as ensureInitialized left it.
        if (name != null) {
            nameField.setText(name);
        }
        String definition = simpleDependency.getDefinition();
        if (definition != null) {
            definitionField.setText(definition);
        }
        setEditorsEnabled(true);
    }

    public List getItems() {
        List list = new ArrayList();
        ModelParameters modelParameter = buildParameters();
        // buildParameters always returns a new object, so the list always holds exactly one entry.
        if (modelParameter != null) {
            list.add(modelParameter);
        }
        return list;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    public ModelParameters buildParameters() {
        ModelParameters modelParameters = new ModelParameters(modelElement, 1, dependencyClass == null ? (dependencyClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : dependencyClass);
        String name = nameField.getText();
        // A null name or definition is left out, so the parameters then carry no value for that
        // key.
        if (name != null) {
            modelParameters.put("n0", name);
        }
        String definition = definitionField.getText();
        if (definition != null) {
            modelParameters.put("d0", definition);
        }
        return modelParameters;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * class-caching expressions can call this method inline.
     */
    public static Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
