/*
 * Property panel that shows and edits a UML sequence message. buildContents lays out the form
 * once. refreshContents copies the message's action, argument, guard, return value, sender and
 * receiver into the controls. buildParameters reads the controls back into a ModelParameters under
 * fixed string keys. The operation combo box is refilled from the receiver's classifier, and
 * updateFieldStates keeps the name field and the two buttons consistent with whether a real
 * operation or the placeholder entry is selected.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;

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

/**
 * Message Property View
 * 
 */
public class SequenceMessagePropertyPanel extends AbstractModelElementPanel {
	
	private UpdatingTextField nameField = null;
	private UpdatingTextField argumentField  = null;
	private UpdatingTextField guardField  = null;
	private JLabel senderLabel = null;
	private JLabel receiverLabel = null;
	private UpdatingTextField returnValueField  = null;
	/**
	 * Holds either the placeholder string <<Unspecified>> or UOperation objects.
	 * getSelectedOperation and updateFieldStates tell them apart with instanceof.
	 */
	private NarrowComboBox operationCombo = null;
	private ModelUpdateCheckBox asyncCheckBox = null;
	private JButton newButton = null;
	private JButton propertyButton = null;
	/**
	 * Every row of the parameter panel is placed through this layout. An override of
	 * addExtraControls can use it to place extra rows in the same grid.
	 */
	public FormGridBagLayout layout = null;
	
	/**
	 * buildParameters fills this with the UMessage class on its first call and reuses it on later
	 * calls.
	 */
	public static Class umessageClass = null;
	
	public SequenceMessagePropertyPanel() {
		super();  
		
		layout = new FormGridBagLayout();
	}
	
	/**
	 * SequenceMessagePropertyPanelのコンポーネントを構築します。
	 */
	public void buildContents() {
		
		// The editors stay disabled while the controls are created and are re-enabled as the
		// method's last step.
		setEditorsEnabled(false); 

		// for boderLayout
		JPanel bigWindow = new JPanel(new BorderLayout());
		final JPanel paramPanel = new JPanel();
		paramPanel.setLayout(layout);

		nameField = new UpdatingTextField(10);
		nameField.setBackground(Color.white);
		addLabeledRow(paramPanel, layout, "Name", nameField);

		argumentField = new UpdatingTextField();
		argumentField.setBackground(Color.white);
		addLabeledRow(paramPanel, layout, "Argument", argumentField);

		guardField = new UpdatingTextField();
		guardField.setBackground(Color.white);
		addLabeledRow(paramPanel, layout, "Guard", guardField);

		returnValueField = new UpdatingTextField();
		returnValueField.setBackground(Color.white);
		addLabeledRow(paramPanel, layout, "ReturnValue", returnValueField);

		operationCombo = new NarrowComboBox();
		// The placeholder is added here so the combo never starts empty, even before
		// refreshOperations runs.
		operationCombo.addItem( "<<Unspecified>>" );
		operationCombo.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
			}
			// This runs each time the drop-down closes. The name field and buttons are then
			// recomputed for whatever is now selected, including the placeholder.
			public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
				updateFieldStates();
			}
			public void popupMenuCanceled( PopupMenuEvent e ) {
			}
		});
		
		operationCombo.setBackground(Color.white);		
		addLabeledRow(paramPanel, layout, "Operation", operationCombo);
		
		propertyButton = new JButton( getLocalizedString( "Property" ) );
		propertyButton.setToolTipText( getLocalizedString( "Property.Operation.Tooltip" ) );
		propertyButton.addActionListener(new EventAction("OpenMethodPropertyView"));
		
		newButton = new JButton( getLocalizedString( "New" ) );
		newButton.setToolTipText( getLocalizedString( "New.Method.Tooltip" ) );
		newButton.addActionListener(new EventAction("OpenNewMethodPropertyView"));
		
		JPanel buttonPanel = new JPanel(new GridLayout(1,0));
		buttonPanel.add(propertyButton);
		buttonPanel.add(newButton);
		// An empty label is added before the button panel, in the place where other rows have
		// their label.
		JLabel buttonDummyLabel = new JLabel("");
		layout.addComponent(buttonDummyLabel, 1, false);
		paramPanel.add(buttonDummyLabel);
		layout.addComponent(buttonPanel, 2, true);
		paramPanel.add(buttonPanel);
		
		senderLabel = new JLabel( "" );
		addLabeledRow(paramPanel, layout, "MessageSource", senderLabel);

		receiverLabel = new JLabel( "" );
		addLabeledRow(paramPanel, layout, "MessageTarget", receiverLabel);

		// Controls added by an override appear after the sender and receiver rows and before the
		// asynchronous check box.
		addExtraControls(paramPanel);

		asyncCheckBox = new ModelUpdateCheckBox( getLocalizedString( "Asynchronous" ) );
		layout.addComponent(asyncCheckBox, 3, true);
		paramPanel.add(asyncCheckBox);

		bigWindow.add("North", paramPanel);
		this.add(bigWindow);

		setEditorsEnabled(true);
	}
	
	/**
	 * This does nothing by default. It receives the parameter panel while buildContents is still
	 * running.
	 */
	public void addExtraControls( JPanel panel )
	{
	}
	
	public void refreshContents() {
		ensureInitialized();
		// prevent update events from entering model
		setEditorsEnabled( false );
		// initialize controls
		SimpleMessage sMessage = new SimpleMessage(null, (UMessage)modelElement );
		UAction action = ( (UMessage)modelElement ).getAction();
		// A message without an action clears the fields and re-enables the editors.
		if( action == null ) {
			nameField.setText("");
			argumentField.setText("");
			guardField.setText("");
			returnValueField.setText("");
			senderLabel.setText("");
			receiverLabel.setText("");
			// Resetting the combo to just the placeholder drops the operations left over from the
			// previously shown message.
			operationCombo.removeAllItems();
			operationCombo.addItem( "<<Unspecified>>" );
			asyncCheckBox.setSelected(false);
			setEditorsEnabled( true );
			return;
		}

		// The combo must be refilled before an operation is selected. refreshOperations clears the
		// list, so a selection made first would be lost.
		refreshOperations();
		setSelectedOperation( action.getOperation() );

		if(action.getActualArguments().size()>0) {
			// Only the first actual argument is shown. Its value's body is unwrapped twice to
			// reach the text.
			String argument=((UArgument)action.getActualArguments().get(0)).getValue().getBody().getBody();
			argumentField.setText(argument);
		} else {
			argumentField.setText("");
		}

		UGuard guard=( (UMessage)modelElement ).getGuard();
		if(guard!=null) {
			guardField.setText(guard.getNameString());
		} else {
			guardField.setText("");
		}

	    String retValue = ( (UMessage)modelElement).getReturnValue();
		if(retValue!=null) {
			returnValueField.setText(retValue);
		} else {
			returnValueField.setText("");
		}
		
		if( sMessage.getSender() != null ) {
			senderLabel.setText( sMessage.getSender().getNameString() );
		} else {
			senderLabel.setText("");
		}

		if( sMessage.getReceiver() != null ) {
			receiverLabel.setText( sMessage.getReceiver().getNameString() );
		} else {
			receiverLabel.setText("");
		}
		UAction action2 = ( (UMessage)modelElement ).getAction();

		// action type 2: the async flag cannot be changed
		if(action2.getActionType() == 2) {

			asyncCheckBox.setEnabled(false);
		} else {
			asyncCheckBox.setEnabled(true);
		}
		// The check box still shows the action's flag when it is disabled.
		asyncCheckBox.setSelected(action2.isAsynchronous());

		// re-enable update
		setEditorsEnabled( true );
    }

	/**
	 * Returns a one-element list holding the parameters built from the current control values.
	 */
	public List getItems() {

		List items = new ArrayList();

		ModelParameters parameters = null;
		parameters = buildParameters();
	
		items.add(parameters);                     

		return items;

	}
    
	public ModelParameters buildParameters() { 

		ModelParameters parameters = null;
	
	    //set post property to parameter
		parameters = new ModelParameters( modelElement, 1,
			umessageClass == null ? (umessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : umessageClass );
		
		String nameT=nameField.getText();
	    if(nameT!=null) {
		   parameters.put("n0", nameT);
		}
	    
		// Argument, guard and return value are stored as the raw field text, including an empty
		// string when a field is blank.
		parameters.put("a9", argumentField.getText());
		parameters.put("m7",guardField.getText());
		parameters.put("m9",returnValueField.getText());
	    
		// set operation
		if (operationCombo != null && operationCombo.getSelectedItem() != null ) {
			// The selected item is stored as is. It may be a UOperation or the placeholder string.
			parameters.put("o7", operationCombo.getSelectedItem());
		}
		    
		// The flag is always stored, as one of two strings, so the key is never missing.
		if(asyncCheckBox.isSelected())
			parameters.put("a10", "ASYNCRONOUS");
		else
			parameters.put("a10", "SYNCRONOUS");
		
		return parameters;
	
	}

	
	public String getTitle() {
		return getLocalizedString( "Base" );
	}
	
	/**
	 * @return selected operation
	 */
	public UOperation getSelectedOperation() {
		// Returns null when the placeholder string is selected.
		Object obj = operationCombo.getSelectedItem();
		if( obj instanceof UOperation ) {
			return (UOperation)obj;
		}
		return null;
	}

	/**
	 * Refills the operation list from the receiver's classifier.
	 */
	public void refreshOperations() {
		//get the old operation of the message
		UOperation oldmessageOperation;
		// The current operation is read from the model so it can be reselected after the list is
		// rebuilt. The message must have an action; refreshContents returns early before calling
		// this when it has none.
		oldmessageOperation = ( (UMessage)modelElement ).getAction().getOperation();

		// delete old operation list,and set to default
		operationCombo.removeAllItems();
		operationCombo.addItem( "<<Unspecified>>" );
		// fill items if there is a valid classifier selected

		UClassifier receiverClassifier = getReceiverClassifier();
		// With no receiver classifier, the combo keeps only the placeholder and the old operation
		// is not reselected.
		if( receiverClassifier != null ) {
			fillOperationCombo( operationCombo, receiverClassifier );
			//set the message's operation as selected
			if (oldmessageOperation != null )
			    operationCombo.setSelectedItem(oldmessageOperation);
			operationCombo.doLayout();
		}
		// This runs even without a receiver classifier, so the name field and buttons match the
		// placeholder selection.
		updateFieldStates();
	}

	/**
	 * Returns the base classifier of the receiver, or null when the message has no receiver. A
	 * null result also keeps the New button disabled.
	 */
	public UClassifier getReceiverClassifier() {
		SimpleMessage sMessage = new SimpleMessage(null, (UMessage)modelElement);
		if( sMessage.getReceiver() != null ) {
			return sMessage.getReceiver().getBase();
		}
		return null;
	}

	public void setSelectedOperation( UOperation selectedOperation ) {
		if( selectedOperation != null ) {
			operationCombo.setSelectedItem(selectedOperation);
		} else {
			// A null operation selects the placeholder string, which is the combo's first entry
			// after every refill.
			operationCombo.setSelectedItem("<<Unspecified>>");
		}
		updateFieldStates();
	}

	/**
	 * Update fields depending on the current selection 
	 */
	public void updateFieldStates() {
		// With a real operation, the name comes from that operation and is read-only; Property is
		// enabled and New is disabled. Otherwise the name comes from the action (or is empty
		// without one) and stays editable, with New enabled and Property disabled. For example,
		// the placeholder with no receiver gives an editable name and both buttons disabled.
		if( operationCombo.getSelectedItem() instanceof UOperation ) {
			nameField.setText( ( (UOperation)operationCombo.getSelectedItem() ).getNameString() );
			nameField.setEditable(false);
			nameField.setBackground(Color.LIGHT_GRAY);
			newButton.setEnabled( false );
			propertyButton.setEnabled(true);
		} else {
			UAction action = ( (UMessage)modelElement ).getAction();
			nameField.setText( action != null ? action.getNameString() : "" );
			nameField.setEditable(true);	
			nameField.setBackground(Color.WHITE);
			newButton.setEnabled( true );
			propertyButton.setEnabled(false);
		}
		// This check runs last so it overrides the New button state set above.
		if(getReceiverClassifier() == null)
			newButton.setEnabled(false);
    }
	
	    /**
	 * @return the text in the name field
	 */
	public String getNameText() {
		return nameField.getText();
	}

	/**
	 * Same loader as in EnumerationAdapter. A missing class surfaces as NoClassDefFoundError.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
