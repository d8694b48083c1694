/*
 * Edits a state's entry, do and exit actions as three text fields. refreshContents loads each
 * field from the UState's action name, or "" when that action is absent, and getItems returns one
 * ModelParameters for the element that carries the three texts. The fields stay null until
 * buildContents creates them.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class StateActionsPanel extends AbstractModelElementPanel {
    public UpdatingTextField entryArea;
    public UpdatingTextField doArea;
    public UpdatingTextField exitArea;
    public static Class stateClass;

    /**
     * The fields start null and are created in buildContents.
     */
    public StateActionsPanel() {
        entryArea = null;
        doArea = null;
        exitArea = null;
    }

    @Override
    public void buildContents() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel innerPanel = new JPanel();
        FormGridBagLayout layout = new FormGridBagLayout();
        innerPanel.setLayout(layout);
        entryArea = new UpdatingTextField();
        entryArea.setBackground(Color.white);
        addLabeledRow(innerPanel, layout, "Entry", entryArea);
        doArea = new UpdatingTextField();
        doArea.setBackground(Color.white);
        addLabeledRow(innerPanel, layout, "Do", doArea);
        exitArea = new UpdatingTextField();
        exitArea.setBackground(Color.white);
        addLabeledRow(innerPanel, layout, "Exit", exitArea);
        mainPanel.add("North", innerPanel);
        add(mainPanel);
    }

    @Override
    public List getItems() {
        // Always returns exactly one parameters object. The keys "e7", "d5" and "e9" hold the
        // entry, do and exit texts as typed, without trimming.
        List list = new ArrayList();
        ModelParameters parameters = new ModelParameters(
                modelElement, 1,
                stateClass == null
                        ? (stateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                        : stateClass
        );
        parameters.put("e7", entryArea.getText());
        parameters.put("d5", doArea.getText());
        parameters.put("e9", exitArea.getText());
        list.add(parameters);
        return list;
    }

    @Override
    public String getTitle() {
        return getLocalizedString("EntryDoExit");
    }

    @Override
    public void refreshContents() {
        ensureInitialized();
        // Editors are disabled while the fields are filled and re-enabled at the end.
        setEditorsEnabled(false);
        // Assumes the current element is a UState; any other type fails here with a
        // ClassCastException.
        UState state = (UState) modelElement;
        if (state.getEntry() != null) {
            entryArea.setText(state.getEntry().getNameString());
        } else {
            entryArea.setText("");
        }
        if (state.getDoActivity() != null) {
            doArea.setText(state.getDoActivity().getNameString());
        } else {
            doArea.setText("");
        }
        if (state.getExit() != null) {
            exitArea.setText(state.getExit().getNameString());
        } else {
            exitArea.setText("");
        }
        setEditorsEnabled(true);
    }

    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
