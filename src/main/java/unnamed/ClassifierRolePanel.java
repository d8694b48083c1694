/*
 * Edits a classifier role's name and its base classifier. buildContents builds the form: a name
 * field, a combo, and Property and New buttons that fire named events. The combo's first item is
 * the "<<Unspecified>>" string, followed by the classifiers from fillClassifierCombo.
 * refreshContents copies the current values from modelElement into the widgets, and
 * getModelParameters reads them back into a ModelParameters bundle. Because the combo mixes that
 * string with UClassifier objects, readers test the selection with instanceof.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierRole;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.undo.StateEditable;

public class ClassifierRolePanel extends AbstractModelElementPanel {
    public UpdatingTextField nameField = null;
    public NarrowComboBox baseClassCombo = null;
    private JButton newButton;
    private JButton propertyButton;
    public static Class classifierRoleClass;

    /**
     * Editors are disabled while the widgets are created and filled, and re-enabled only as the
     * last step.
     */
    public void buildContents() {
        setEditorsEnabled(false);
        FormGridBagLayout formgridbaglayout = new FormGridBagLayout();
        JPanel jpanel = new JPanel(new BorderLayout());
        JPanel jpanel1 = new JPanel();
        jpanel1.setLayout(formgridbaglayout);
        nameField = new UpdatingTextField(10);
        addLabeledRow(jpanel1, formgridbaglayout, "Name", nameField);
        baseClassCombo = new NarrowComboBox();
        // The sentinel string is added before fillClassifierCombo so that it stays at index 0 as
        // the item meaning "no base".
        baseClassCombo.addItem("<<Unspecified>>");
        fillClassifierCombo(baseClassCombo);
        baseClassCombo.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(
                    PopupMenuEvent popupevent) {
            }

            public void popupMenuWillBecomeInvisible(
                    PopupMenuEvent popupevent) {
            }

            public void popupMenuCanceled(PopupMenuEvent popupevent) {
            }
        });
        baseClassCombo.setBackground(Color.white);
        addLabeledRow(jpanel1, formgridbaglayout, "BaseClass", baseClassCombo);
        propertyButton = new JButton(getLocalizedString("Property"));
        propertyButton.setToolTipText(getLocalizedString("Property.BaseClass.Tooltip"));
        // Each button is bound to its own event name through EventAction: Property to opening the
        // current base, New to creating one.
        propertyButton.addActionListener(new EventAction(
                                                 "OpenClassifierPropertyView"));
        newButton = new JButton(getLocalizedString("New"));
        newButton.setToolTipText(getLocalizedString("New.BaseClass.Tooltip"));
        newButton.addActionListener(new EventAction(
                                            "OpenNewClassifierPropertyView"));
        JPanel jpanel2 = new JPanel(new GridLayout(1, 0));
        jpanel2.add(propertyButton);
        jpanel2.add(newButton);
        JLabel jlabel = new JLabel("");
        formgridbaglayout.addComponent(jlabel, 1, false);
        jpanel1.add(jlabel);
        formgridbaglayout.addComponent(jpanel2, 2, true);
        jpanel1.add(jpanel2);
        jpanel.add("North", jpanel1);
        add(jpanel);
        setEditorsEnabled(true);
    }

    /**
     * ensureInitialized runs first because the fields are used directly afterwards. The combo is
     * rebuilt before anything is selected, so it lists the current classifiers. With a base,
     * Property is enabled and New disabled; with no base it is the reverse, so exactly one button
     * is usable.
     */
    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false);
        refreshBaseClassList();
        // The name is read through a SimpleClassifierRole wrapped around the model element.
        SimpleClassifierRole simpleclassifierrole = new SimpleClassifierRole(
            null, (UClassifierRole) modelElement
        );
        nameField.setText(simpleclassifierrole.getName());
        UClassifier uclassifier = ((UClassifierRole) modelElement).getBase();

        if (uclassifier != null) {
            baseClassCombo.setSelectedItem(uclassifier);
            newButton.setEnabled(false);
            propertyButton.setEnabled(true);
        } else {
            baseClassCombo.setSelectedItem("<<Unspecified>>");
            newButton.setEnabled(true);
            propertyButton.setEnabled(false);
        }

        setEditorsEnabled(true);
    }

    public void refreshBaseClassList() {
        // The base is read before removeAllItems and selected again after the refill. With no
        // base, this method selects nothing; refreshContents then picks the sentinel.
        UClassifier uclassifier = ((UClassifierRole) modelElement).getBase();
        baseClassCombo.removeAllItems();
        baseClassCombo.addItem("<<Unspecified>>");
        fillClassifierCombo(baseClassCombo);

        if (uclassifier != null) {
            baseClassCombo.setSelectedItem(uclassifier);
        }

        // Lays the combo out again because its items have changed.
        baseClassCombo.doLayout();
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * Returns a one-element list holding the current parameters.
     */
    public List getItems() {
        ArrayList arraylist = new ArrayList();
        arraylist.add(getModelParameters());
        return arraylist;
    }

    /**
     * "n0" gets the name text when it is non-null. "b2" gets the selected classifier only if it is
     * a UClassifier the project still contains; otherwise it gets "<<Unspecified>>". For example,
     * a classifier deleted from the project but still listed in the combo is reported as
     * unspecified.
     */
    public ModelParameters getModelParameters() {
        ModelParameters modelparameters = new ModelParameters(
            modelElement, 1,
            ClassifierRolePanel.classifierRoleClass != null
            ? ClassifierRolePanel.classifierRoleClass
            : (ClassifierRolePanel.classifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole"))
        );
        String s = nameField.getText();

        if (s != null) {
            modelparameters.put("n0", s);
        }

        Object obj = baseClassCombo.getSelectedItem();

        if (obj instanceof UClassifier) {
            if (getProject()
                    .contains((StateEditable) (UClassifier) obj)) {
                modelparameters.put("b2", obj);
            } else {
                modelparameters.put("b2", "<<Unspecified>>");
            }
        } else {
            modelparameters.put("b2", "<<Unspecified>>");
        }

        return modelparameters;
    }

    /**
     * Returns null when the sentinel string or any other non-UClassifier item is selected.
     */
    public UClassifier getSelectedBaseClass() {
        Object obj = baseClassCombo.getSelectedItem();

        if (obj instanceof UClassifier) {
            return (UClassifier) obj;
        } else {
            return null;
        }
    }

    public void setSelectedBaseClass(UClassifier uclassifier) {
        baseClassCombo.setSelectedItem(uclassifier);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the lookup in
     * getModelParameters needs no try block.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
