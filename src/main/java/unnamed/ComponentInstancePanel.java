/*
 * Builds and refreshes a form that edits a UML component instance: its name, the component it
 * instantiates, and a free-text definition. buildContents lays out the widgets once.
 * refreshContents then reads the current modelElement through a SimpleComponentInstance and fills
 * the fields, with updateClassifiers rebuilding the component choices and toggling the two
 * buttons. createParameters reads the fields back into a ModelParameters keyed "n0", "c19" and
 * "d0", which getItems wraps in a one-element list. The combo holds a "<<Unspecified>>" string
 * placeholder ahead of the project's classifiers, so code reading the selection tests for
 * UComponent.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponentInstance;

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

public class ComponentInstancePanel extends AbstractModelElementPanel {
   
        /**
         * topPanel, gridLayout and buttonPanel must exist before the build helpers run, since each
         * helper adds its row to them. Rows appear in call order: name, component, buttons, then
         * the Definition caption above the scrolled text area.
         */
        public void buildContents() {
		// Editors stay disabled while widgets are created and are enabled only after the whole
		// form has been added.
		setEditorsEnabled(false);

		JPanel panel = new JPanel(new BorderLayout());

		topPanel = new JPanel();
		gridLayout = new FormGridBagLayout();
		buttonPanel = new JPanel(new GridLayout(1,0));

		topPanel.setLayout(gridLayout);

		buildNameField();
		buildClassifierCombo();
		buildButtons();

		addLabeledRow(topPanel, gridLayout, "Definition", null);

		panel.add(BorderLayout.NORTH, topPanel);

		definitionArea = new UpdatingTextArea();
		panel.add(BorderLayout.CENTER, new JScrollPane(definitionArea));

		add(panel);

		setEditorsEnabled(true);
	}

     private void buildButtons() {
        propertyButton = new JButton(getLocalizedString("Property"));
        propertyButton.setToolTipText(getLocalizedString("Property.BaseComponent.Tooltip"));
		propertyButton.addActionListener(new MenuAction("OpenComponentPropertyView"));
        newButton = new JButton(getLocalizedString("New"));
        newButton.setToolTipText(getLocalizedString("New.BaseComponent.Tooltip"));
		newButton.addActionListener(new MenuAction("OpenNewComponentPropertyView"));

		buttonPanel.add(propertyButton);
		buttonPanel.add(newButton);

		// An empty label is placed in the grid ahead of the button panel, in the position the
		// other rows use for their caption.
		JLabel lab = new JLabel("");
		gridLayout.addComponent(lab, 1, false);
		topPanel.add(lab);

		gridLayout.addComponent(buttonPanel, 2, true);
		topPanel.add(buttonPanel);
	}

	private void buildClassifierCombo() {
		classifierCombo = new NarrowComboBox();

		// The placeholder is added first, so it sits at index 0 and is the default selection until
		// a classifier is chosen.
		classifierCombo.addItem("<<Unspecified>>");
		fillClassifierCombo(classifierCombo);

		classifierCombo.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}
		});

		classifierCombo.setBackground(Color.white);
		addLabeledRow(topPanel, gridLayout, "Component", classifierCombo);
	}

	private void buildNameField() {
		nameField = new IndexTextField(10);
		addLabeledRow(topPanel, gridLayout, "Name", nameField);
	}

	public void refreshContents() {
		ensureInitialized();
		// Editing is switched off while the fields are set from the model and switched back on at
		// the end.
		setEditorsEnabled(false);

		SimpleComponentInstance ci = new SimpleComponentInstance(null, (UComponentInstance)modelElement);
          
		nameField.setText(ci.getName());
          
        updateClassifiers();

		definitionArea.setText(ci.getDefinition());

		setEditorsEnabled(true);
	}
     
    public void updateClassifiers() {
		// The list is rebuilt from scratch on each call, so classifiers added to or removed from
		// the project since the last refresh show up; the placeholder is re-added at index 0.
		classifierCombo.removeAllItems();

		List classifiers = ((UComponentInstance)modelElement).getAllClassifiers();

		classifierCombo.addItem("<<Unspecified>>");

		fillClassifierCombo(classifierCombo);

		// Only the first of the instance's classifiers is shown. With a classifier, Property is
		// enabled and New disabled; with none, the placeholder is selected and only New is
		// enabled.
		if (!classifiers.isEmpty()) {
			Object classifier = classifiers.get(0);

			classifierCombo.setSelectedItem(classifier);
            newButton.setEnabled(false);
            propertyButton.setEnabled(true);
		} else {
			classifierCombo.setSelectedItem("<<Unspecified>>");
            newButton.setEnabled(true);
            propertyButton.setEnabled(false);
		}

		classifierCombo.doLayout();
    }


    public String getTitle() {
		return getLocalizedString("Base");
	}

	public List getItems() {
		List ret = new ArrayList();

		ret.add(createParameters());

		return ret;
	}

	public ModelParameters createParameters() {
		// The UComponentInstance class is loaded by name on first use and cached in the static
		// componentInstanceClass for later calls.
		ModelParameters p = new ModelParameters(modelElement, 1, (componentInstanceClass == null) ? (componentInstanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance")) : componentInstanceClass);

		if (nameField.getText() != null) {
			p.put("n0", nameField.getText());
		}

		Object o = classifierCombo.getSelectedItem();
		List classifiers = new ArrayList();

		// Any selection that is not a UComponent, including the placeholder string or another
		// classifier type, is stored as the "<<Unspecified>>" string, so "c19" always holds a
		// one-element list.
		if (o instanceof UComponent) {
			classifiers.add(0, o);
		} else { // "<<Unspecified>>"
			classifiers.add(0, "<<Unspecified>>");
		}

		p.put("c19", classifiers);


		if (definitionArea.getText() != null) {
			p.put("d0", definitionArea.getText());
		}

		return p;
	}
     
     public void fillClassifierCombo(JComboBox comb) {
		// Every element returned for modelElement is cast to UClassifier, so an element of another
		// type throws ClassCastException here; items keep the project's sorted order.
		final List allComponents = getProject().getSortedElementsFor(modelElement);

		for (Iterator it = allComponents.iterator(); it.hasNext();) {
			UClassifier c = (UClassifier)it.next();
			comb.addItem(c);
		}

		comb.setMinimumSize(new Dimension(20, 5));
	}
     
     public void setComponent(UComponent ic){
        classifierCombo.setSelectedItem(ic);
    }
     
    public UClassifier getSelectedClassifier(){
        Object o = classifierCombo.getSelectedItem();
		// Returns null for the placeholder and for any selected classifier that is not a
		// UComponent.
		if (o instanceof UComponent) {
		  return (UClassifier)o;
		} else { // "<<Unspecified>>"
		   return null;
		}
    }

        
  	public static Class loadClass(String s) {
		try {
			// A missing class is rethrown as NoClassDefFoundError, an Error, so callers need no
			// checked-exception handling.
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	public static Class componentInstanceClass;
    public IndexTextField nameField = null;
    public NarrowComboBox classifierCombo = null;
    public UpdatingTextArea definitionArea = null;
    private JButton propertyButton;
    private JButton newButton;
    public JPanel topPanel =null;
    public FormGridBagLayout gridLayout = null;
    public JPanel buttonPanel = null;
}
