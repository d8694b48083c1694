/*
 * Shows and collects the name of the submachine of a subactivity state in a single text field.
 * buildContents lays the field out once, refreshContents copies the submachine's name into it, and
 * getItems wraps the field's text in one ModelParameters for the element. getItems and
 * refreshContents both need the panel built, and only refreshContents ensures that itself.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ActivityGraphNamePanel extends AbstractModelElementPanel {
    public UpdatingTextField nameField = null;

    public ActivityGraphNamePanel() {
    }

    public void buildContents() {
        JPanel container = new JPanel(new BorderLayout());
        JPanel body = new JPanel();
        FormGridBagLayout lm = new FormGridBagLayout();
        body.setLayout(lm);
        nameField = new UpdatingTextField();
        nameField.setBackground(Color.white);
        addLabeledRow(body, lm, "ActivityGraphName", nameField);
        container.add("North", body);
        add(container);
    }

    /**
     * nameField exists only after buildContents, so ensureInitialized must have run before this is
     * called.
     */
    public List getItems() {
        List items = new ArrayList();
        // The UState class is loaded on the first call and cached in stateClass for later calls.
        ModelParameters mp = new ModelParameters(modelElement, 1,
                stateClass == null
                        ? (stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                        : stateClass);
        mp.put("s9", nameField.getText());
        items.add(mp);
        return items;
    }

    public String getTitle() {
        return getLocalizedString("ActivityGraph");
    }

    public void refreshContents() {
        ensureInitialized();
        // Any other kind of element leaves the field as it was.
        if ((modelElement instanceof USubactivityState) == false) {
            return;
        }
        setEditorsEnabled(false);
        USubactivityState ss = (USubactivityState) modelElement;
        // A subactivity state without a submachine shows an empty name.
        if (ss.getSubmachine() != null) {
            nameField.setText(ss.getSubmachine().getNameString());
        } else {
            nameField.setText("");
        }
        setEditorsEnabled(true);
    }
    public static Class stateClass;

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
