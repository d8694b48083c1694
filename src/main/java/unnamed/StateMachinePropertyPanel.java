/*
 * Property panel for the name of a state chart's state machine. buildContents builds a single
 * white name field. refreshContents copies the state machine's name into the field when the
 * current element is a UStateChartDiagram. getItems always returns one ModelParameters entry,
 * typed as a diagram, that carries the field text.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class StateMachinePropertyPanel extends AbstractModelElementPanel {
    public IndexTextField nameField = null;
    /**
     * Loaded by getItems on first use and then reused by later calls.
     */
    public static Class diagramClass;

    public void buildContents() {
        JPanel basePanel = new JPanel(new BorderLayout());
        JPanel innerPanel = new JPanel();
        FormGridBagLayout layout = new FormGridBagLayout();
        innerPanel.setLayout(layout);
        nameField = new IndexTextField();
        nameField.setBackground(Color.white);
        addLabeledRow(innerPanel, layout, "StatemachineName", nameField);
        basePanel.add("North", innerPanel);
        add(basePanel);
    }

    public List getItems() {
        List result = new ArrayList();
        ModelParameters dataList = new ModelParameters(modelElement, 1, diagramClass == null ? (diagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : diagramClass);
        // The field text is stored whether or not it is null.
        dataList.put("s16", nameField.getText());
        result.add(dataList);
        return result;
    }

    public String getTitle() {
        return getLocalizedString("Statemachine");
    }

    public void refreshContents() {
        ensureInitialized();
        // For any other element type, the field keeps the state left by ensureInitialized.
        if (!(this.modelElement instanceof UStateChartDiagram)) {
            return;
        }
        // The editors are disabled while the field is set and re-enabled afterwards. If reading
        // the diagram throws, they stay disabled.
        setEditorsEnabled(false);
        UStateChartDiagram stateDiagram = (UStateChartDiagram) this.modelElement;
        // A diagram without a state machine shows an empty name.
        if (stateDiagram.getStateMachine() != null) {
            nameField.setText(stateDiagram.getStateMachine().getNameString());
        } else {
            nameField.setText("");
        }
        setEditorsEnabled(true);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so that a missing class is reported
     * as an unchecked error.
     */
    public static Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
