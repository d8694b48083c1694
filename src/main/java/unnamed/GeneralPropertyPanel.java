/*
 * Shows and collects a model element's name and definition: buildContents lays out a name field
 * above a scrolled definition area, refreshContents fills both from the element wrapped as a
 * SimpleModelElement, and getItems packs their current text into a single ModelParameters for the
 * caller.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Base property tab of any model element: its name and its definition.
 */
public class GeneralPropertyPanel extends AbstractModelElementPanel {

    public UpdatingTextField nameField;

    public UpdatingTextArea definitionArea;

    public void buildContents() {
        FormGridBagLayout layout = new FormGridBagLayout();
        JPanel fields = new JPanel(layout);
        nameField = new UpdatingTextField(10);
        addLabeledRow(fields, layout, "Name", nameField);
        // The Definition row carries only its label; the area itself sits in the centre of a
        // BorderLayout, so it takes whatever height the panel has left below the fields.
        addLabeledRow(fields, layout, "Definition", null);
        definitionArea = new UpdatingTextArea();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(fields, BorderLayout.NORTH);
        panel.add(new JScrollPane(definitionArea), BorderLayout.CENTER);
        add(panel);
    }

    public void refreshContents() {
        // nameField and definitionArea are null until buildContents has run, so initialization
        // comes before any field is touched.
        ensureInitialized();
        // Editors stay off while their text is replaced and are switched back on only after both
        // are set; if either setText throws, they stay disabled.
        setEditorsEnabled(false);
        SimpleModelElement element = new SimpleModelElement(null, modelElement);
        nameField.setText(element.getName());
        definitionArea.setText(element.getDefinition());
        setEditorsEnabled(true);
    }

    /**
     * The name under "n0" and the definition under "d0".
     */
    public List getItems() {
        ModelParameters parameters = new ModelParameters(modelElement, 1, modelElement.getClass());
        parameters.put("n0", nameField.getText());
        parameters.put("d0", definitionArea.getText());
        // The list always holds exactly one entry.
        List items = new ArrayList();
        items.add(parameters);
        return items;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }
}
