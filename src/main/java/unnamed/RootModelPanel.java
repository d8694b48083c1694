/*
 * Shows and edits the name of a UModel. buildContents lays out one labelled name field,
 * refreshContents copies the model's name into it, and getItems packs the field's text back into a
 * single ModelParameters entry for the model element. The UModel class object is looked up by name
 * once and then kept in a static field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/**
 * Property panel of the root model of a project: it edits the model's name.
 */
public class RootModelPanel extends AbstractModelElementPanel {
    public IndexTextField nameField = null;
    /**
     * Filled on the first getItems call and reused afterwards; null until then.
     */
    public static Class modelClass;

    public void buildContents() {
        JPanel basePanel = new JPanel(new BorderLayout());
        JPanel innerPanel = new JPanel();
        FormGridBagLayout layout = new FormGridBagLayout();
        innerPanel.setLayout(layout);
        nameField = new IndexTextField();
        nameField.setBackground(Color.white);
        addLabeledRow(innerPanel, layout, "Name", nameField);
        basePanel.add("North", innerPanel);
        add(basePanel);
    }

    public List getItems() {
        List result = new ArrayList();
        // The edited name is stored under key "n0", as for the other elements.
        ModelParameters dataList = new ModelParameters(modelElement, 1, modelClass == null ? (modelClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UModel")) : modelClass);
        // The text is sent as it stands, so an empty field sends an empty name.
        dataList.put("n0", nameField.getText());
        result.add(dataList);
        return result;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    public void refreshContents() {
        ensureInitialized();
        // Elements that are not a UModel leave the field with whatever it showed before.
        if (!(this.modelElement instanceof UModel)) {
            return;
        }
        // Editors are turned off while the field is filled, so setting its text is not taken as a
        // user edit.
        setEditorsEnabled(false);
        String name = ((UModel) this.modelElement).getNameString();
        // A model with no name shows an empty field rather than failing on null.
        nameField.setText(name != null ? name : "");
        setEditorsEnabled(true);
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with
            // the same message, so callers need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
