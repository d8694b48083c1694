/*
 * Property panel that shows and edits the name of a submachine state's submachine. buildContents
 * creates the single labelled text field. refreshContents fills it from the current model element,
 * and getItems packs the field text into a ModelParameters entry for the caller to apply.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SubmachineNamePanel extends AbstractModelElementPanel
{
    /**
     * Null until buildContents runs, and getItems reads it without a check.
     */
    public UpdatingTextField nameField = null;
	public SubmachineNamePanel()
	{
		super();
	}
	public void buildContents()
	{
		JPanel northPanel = new JPanel( new BorderLayout() );
		JPanel propertyPanel = new JPanel();
		FormGridBagLayout propLayout = new FormGridBagLayout();
		propertyPanel.setLayout(propLayout);
		nameField = new UpdatingTextField();
		nameField.setBackground(Color.white);
		addLabeledRow(propertyPanel, propLayout, "SubmachineName", nameField);
		northPanel.add("North", propertyPanel);
		add( northPanel );
	}
	public List getItems()
	{
		List itemList = new ArrayList();
		// One ModelParameters for the element, built with 1 and the UState class, which is loaded
		// once into C_stateClass; the name text goes under key s9.
		ModelParameters item =
			new ModelParameters(
				modelElement,
				1,
				C_stateClass != null ? C_stateClass : (C_stateClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")));
		item.put("s9", nameField.getText());
		itemList.add(item);
		return itemList;
	}
	public String getTitle()
	{
		return getLocalizedString("Submachine");
	}
	public void refreshContents()
	{
		ensureInitialized();
		// For other elements the field keeps its old text, and getItems still sends that text.
		if( ! (modelElement instanceof USubmachineState) ) return;
		setEditorsEnabled(false);
		String name;
		USubmachineState subState = (USubmachineState)modelElement;
		
		// A state with no submachine shows an empty name.
		if (subState.getSubmachine() != null)
			name = subState.getSubmachine().getNameString();
		else {
			name = "";
		}
		nameField.setText(name);
		setEditorsEnabled(true);
	}
	
	public static Class C_stateClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, so getItems fails if the UState
	 * class cannot be loaded.
	 */
	public static Class classForName( String pClassName )
	{
		try
		{
			return Class.forName( pClassName );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	

}
