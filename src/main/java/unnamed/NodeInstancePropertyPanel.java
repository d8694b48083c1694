/*
 * Edits a node instance's name, node type and definition. buildContents lays out the form once,
 * refreshContents fills it from the current element, and createModelParameters reads it back into
 * a ModelParameters under keys n0, c19 and d0. The node-type combo holds the text
 * "<<Unspecified>>" followed by the project's classifiers, and that text stands for no type both
 * when selecting and when reading back.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleNodeInstance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * ノードインスタンス要素のためのプロパティアイテムパネルです。
 */
public class NodeInstancePropertyPanel
    extends AbstractModelElementPanel {
    public UpdatingTextField nameField = null;
    public NarrowComboBox nodeTypeBox = null;
    public UpdatingTextArea definitionArea = null;
    private JButton propertyButton;
    private JButton newButton;

    public void buildContents() {
        setEditorsEnabled(false);
        JPanel view = new JPanel(new BorderLayout());
        JPanel map = new JPanel();
        FormGridBagLayout grid = new FormGridBagLayout();
        map.setLayout(grid);

        nameField = new UpdatingTextField(10);
        addLabeledRow(map, grid, "Name", nameField);

        nodeTypeBox = new NarrowComboBox();
        // The sentinel text is added first so it sits at index 0, before any classifier.
        nodeTypeBox.addItem("<<Unspecified>>");
        fillClassifierCombo(nodeTypeBox);
        nodeTypeBox.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent event) { };
            public void popupMenuWillBecomeInvisible(PopupMenuEvent event) { };
            public void popupMenuCanceled(PopupMenuEvent event) { };
        } );
        nodeTypeBox.setBackground(Color.white);
        addLabeledRow(map, grid, "NodeType", nodeTypeBox);

        propertyButton = new JButton(getLocalizedString("Property"));
        propertyButton.setToolTipText(getLocalizedString("Property.BaseNode.Tooltip"));
        propertyButton.addActionListener(new EventAction("OpenNodePropertyView"));
        newButton = new JButton(getLocalizedString("New"));
        newButton.setToolTipText(getLocalizedString("New.BaseNode.Tooltip"));
        newButton.addActionListener(new EventAction("OpenNewNodePropertyView"));

        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        buttonPanel.add(propertyButton);
        buttonPanel.add(newButton);

        // The empty label occupies the label position of this row, leaving the button pair in the
        // field position like the other rows.
        JLabel label = new JLabel("");
        grid.addComponent(label, 1, false);
        map.add(label);

        grid.addComponent(buttonPanel, 2, true);
        map.add(buttonPanel);

        // This Definition row has only a label; the text area itself goes below it, in the center
        // of the panel.
        addLabeledRow(map, grid, "Definition", null);

        view.add(BorderLayout.NORTH, map);
        definitionArea = new UpdatingTextArea();
        view.add(BorderLayout.CENTER, new JScrollPane(definitionArea));
        add(view);
        setEditorsEnabled(true);

        return;
    }

    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false);
        updateClassifiers();
        // Name and definition are read through a SimpleNodeInstance wrapper around the element.
        SimpleNodeInstance simpleNodeInstance = new SimpleNodeInstance(null, (UNodeInstance)modelElement);
        nameField.setText(simpleNodeInstance.getName());
        definitionArea.setText(simpleNodeInstance.getDefinition());
        setEditorsEnabled(true);
    }

    public void updateClassifiers() {
        // Items are rebuilt on every refresh so the list follows the project's current
        // classifiers.
        nodeTypeBox.removeAllItems();
        List all = ((UNodeInstance)modelElement).getAllClassifiers();
        nodeTypeBox.addItem("<<Unspecified>>");
        fillClassifierCombo(nodeTypeBox);
        // With a type set, its first classifier is selected and only Property is enabled; with
        // none, the sentinel is selected and only New is enabled.
        if (!all.isEmpty()) {
            nodeTypeBox.setSelectedItem(all.get(0));
            newButton.setEnabled(false);
            propertyButton.setEnabled(true);
        }
        else {
            nodeTypeBox.setSelectedItem("<<Unspecified>>");
            newButton.setEnabled(true);
            propertyButton.setEnabled(false);
        }
        nodeTypeBox.doLayout();
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    public List getItems() {
        List itemList = new ArrayList();
        itemList.add(createModelParameters());
        return itemList;
    }

    public ModelParameters createModelParameters() {

        // The UNodeInstance Class object is loaded on first use and kept in nodeInstanceClass.
        ModelParameters params =
            new ModelParameters(modelElement,
                                1,
                                nodeInstanceClass == null ? (nodeInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance")) : nodeInstanceClass);
        if (nameField.getText() != null) {
            params.put("n0", nameField.getText());
        }
        Object theSelectedItem = nodeTypeBox.getSelectedItem();

        List node = new ArrayList();
        // Only a UNode counts as a type; the sentinel, or a listed classifier that is not a UNode,
        // is sent as the text "<<Unspecified>>".
        if (theSelectedItem instanceof UNode) {
            node.add(0, theSelectedItem);
        }
        else {
            node.add(0, "<<Unspecified>>");
        }
        // c19 always carries a one-element list.
        params.put("c19", node);
        if (definitionArea.getText() != null) {
            params.put("d0", definitionArea.getText());
        }

        return params;
    }

    public void fillClassifierCombo(JComboBox box) {
        // Every element returned must be a UClassifier, or the cast fails.
        List availays =
            getProject().getSortedElementsFor(modelElement);
        for (Iterator iter = availays.iterator(); iter.hasNext();) {
            UClassifier element = (UClassifier)iter.next();
            box.addItem(element);
        }
        Dimension comboSize = new Dimension(20, 5);
        box.setMinimumSize(comboSize);
    }

    public void selectNode(UNode node) {
        // For a non-editable combo, a node that is not among its items leaves the selection
        // unchanged.
        nodeTypeBox.setSelectedItem(node);
        return;
    }

    public UClassifier getSelectedClassifier() {
        Object obj = nodeTypeBox.getSelectedItem();
        // Returns null for the sentinel and for any selected classifier that is not a UNode.
        if (obj instanceof UNode) {
            return (UClassifier)obj;
        }
        else {
            return null;
        }
    }

    public static Class nodeInstanceClass;
    public static Class loadClass(String arg) {
        try {
            return Class.forName(arg);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
