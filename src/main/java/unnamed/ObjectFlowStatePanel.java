/*
 * Property panel for an object flow state. It builds two labelled text fields, fills them from the
 * type of the model element, and turns their text back into one parameter set for the caller.
 * refreshContents calls ensureInitialized before it touches the fields, and keeps the editors
 * disabled while it fills them. The state class used by getItems is loaded by name on first use
 * and then cached in a static field.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

/**
 * オブジェクトフローステートのプロパティパネル。
 */
public class ObjectFlowStatePanel extends AbstractModelElementPanel {
    /**
     * Both fields stay null until buildContents runs; getItems and refreshContents read them
     * directly.
     */
    public UpdatingTextField objectNameField = null;
    public UpdatingTextField stateField = null;

    public void buildContents() {
        JPanel base = new JPanel(new BorderLayout());
        JPanel panel = new JPanel();
		FormGridBagLayout gbagLayout = new FormGridBagLayout();

        panel.setLayout(gbagLayout);

        // オブジェクト名
        objectNameField = new UpdatingTextField();
		objectNameField.setBackground(Color.white);
		addLabeledRow(panel, gbagLayout, "ObjectName", objectNameField);

        // ステート
        stateField = new UpdatingTextField();
		stateField.setBackground(Color.white);
        addLabeledRow(panel, gbagLayout, "State", stateField);

        base.add("North", panel);
		add(base);
    }

    public java.util.List getItems() {
        java.util.List result = new java.util.ArrayList();

        // The state class is resolved only on the first call and then reused from stateClass; a
        // failed lookup surfaces as NoClassDefFoundError from loadClass.
        ModelParameters object = new ModelParameters(modelElement, 1, stateClass == null
                ? ( stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                : stateClass);

        // Both texts are stored exactly as they stand in the fields, under these fixed keys.
        object.put("t9", objectNameField.getText());
        object.put("i15", stateField.getText());
        result.add(object);
        return result;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    public void refreshContents() {
        ensureInitialized();

        // The editors stay disabled for the whole refresh and are enabled again only after both
        // fields are set.
        setEditorsEnabled(false);

        UObjectFlowState objectFlowState = (UObjectFlowState) modelElement;

        if (objectFlowState.getType() != null) {
            objectNameField.setText(objectFlowState.getType().getNameString());
        } else {
            objectNameField.setText("");
        }

        // A type other than a UClassifierInState leaves the state field empty; a
        // null type leaves both fields empty.
        UClassifierInState classifierInState = objectFlowState.getType() instanceof UClassifierInState
                ? (UClassifierInState) objectFlowState.getType() : null;

        if (classifierInState != null && !classifierInState.getInStates().isEmpty()) {
            // Only the first in-state is shown, through its toString; for example, in-states
            // [Idle, Busy] show Idle.
            stateField.setText(classifierInState.getInStates().get(0).toString());
        } else {
            stateField.setText("");
        }

        setEditorsEnabled(true);
    }

    public static Class stateClass;

    /**
     * Turns a missing class into an Error instead of a checked exception, so callers such as
     * getItems need no try block.
     */
    public static Class loadClass( String className )
    {
    	try
		{
			return Class.forName(className);
		}
		catch( ClassNotFoundException e ) {
        	throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	
}
