package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Property panel of a message.
 */
public class MessagePropertyPanel extends SequenceMessagePropertyPanel {

    /**
     * The text field for the message index.
     */
    private UpdatingTextField indexField = null;

    /**
     * The combo box for selecting the activator message.
     */
    public NarrowComboBox activatorCombo = null;

    /**
     * The combo box for selecting the predecessor message.
     */
    public NarrowComboBox predecessorCombo = null;

    /**
     * Check the activator and predecessor.
     */
    public void syncPredecessorWithActivator() {
        // This runs when the activator popup closes. The predecessor choices are filtered by the
        // selected activator, so a changed activator resets the predecessor to Unspecified.
        UMessage msg = (UMessage)this.modelElement;

        Object activatorValue = ((SelectionItem)activatorCombo.getSelectedItem())
                .getValue();

        // The "<<Unspecified>>" entry holds a String. Mapping it to null makes "no activator"
        // compare equal to a message without one.
        if (!(activatorValue instanceof UMessage)) {
            activatorValue = null;
        }

        UMessage messageActivator = msg.getActivator();

        // This is a reference comparison against the activator stored on the message, not against
        // the previous combo choice.
        if (activatorValue != messageActivator) {
            // A fresh item can select an existing entry because SelectionItem.equals compares
            // values only.
            predecessorCombo.setSelectedItem(new SelectionItem(this,
                    "<<Unspecified>>"));
        }
    }

    /**
     * Adds some more controls.
     * 
     * @param panel the panel to add the controls to.
     */
    public void addExtraControls(JPanel panel) {
        indexField = new UpdatingTextField(10);
        indexField.setBackground(Color.white);

        addLabeledRow(panel, layout, "Index", indexField);
        
        // Set up the activator label
        JLabel l1 = new JLabel(getLocalizedString("Activator")); //$NON-NLS-1$
        layout.place(l1, 1, false);
        panel.add(l1);
        activatorCombo = new NarrowComboBox();
        activatorCombo.addItem(new SelectionItem(this, "<<Unspecified>>"));
        // The resync runs every time the popup closes, whether or not the selection changed.
        activatorCombo
                .addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
                    public void popupMenuWillBecomeVisible(PopupMenuEvent pmEvent) {
                    }

                    public void popupMenuWillBecomeInvisible(
                            PopupMenuEvent pmEvent) {
                        syncPredecessorWithActivator();
                    }

                    public void popupMenuCanceled(PopupMenuEvent pmEvent) {
                    }

                });
        activatorCombo.setBackground(Color.white);
        layout.place(activatorCombo, 2, true);
        panel.add(activatorCombo);

        // Set up the predecessor label
        JLabel l2 = new JLabel(getLocalizedString("Predecessor")); //$NON-NLS-1$
        layout.place(l2, 1, false);
        panel.add(l2);
        predecessorCombo = new NarrowComboBox();
        predecessorCombo.addItem(new SelectionItem(this, "<<Unspecified>>"));
        predecessorCombo
                .addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
                    public void popupMenuWillBecomeVisible(PopupMenuEvent pmEvent) {
                    }

                    public void popupMenuWillBecomeInvisible(
                            PopupMenuEvent pmEvent) {
                    }

                    public void popupMenuCanceled(PopupMenuEvent pmEvent) {
                    }

                });
        predecessorCombo.setBackground(Color.white);
        layout.place(predecessorCombo, 2, true);
        panel.add(predecessorCombo);

    }

    /**
     * Refresh the current properties with current content.
     */
    public void refreshContents() {
        // The fields must exist before they are read. The base class refreshes first, and the
        // editors stay disabled while the combos are refilled, being re-enabled on both exits.
        ensureInitialized();
        // get the latest values by calling the base class
        super.refreshContents();
        
        // Disable the editors while refreshing
        setEditorsEnabled(false);

        // Nothing more to show without an action
        UMessage message = (UMessage)this.modelElement;
        // Without an action, the index and combos are cleared.
        if (message.getAction() == null) {
            indexField.setText("");
            activatorCombo.removeAllItems();
            activatorCombo.addItem(new SelectionItem(this, "<<Unspecified>>"));
            predecessorCombo.removeAllItems();
            predecessorCombo.addItem(new SelectionItem(this, "<<Unspecified>>"));
            setEditorsEnabled(true);
            return;
        }

        // Set up the index
        indexField.setText(((UMessage)this.modelElement).getIndex());

        // Set up the activators
        populateActivatorChoices();

        // populate predecessors
        populatePredecessorChoices();

        // Set the values
        UMessage msg = (UMessage)this.modelElement;
        setActivatorSelection(msg.getActivator());
        // Only the first predecessor is shown and selected.
        if (msg.getPredecessors() != null && msg.getPredecessors().size() > 0) {
            setPredecessorSelection((UMessage)msg.getPredecessors().get(0));
        } else {
            setPredecessorSelection((UMessage)null);
        }

        setEditorsEnabled(true);
    }

    /**
     * Build a set of updated parameters which will set the values of the current
     * set of changed values.
     * 
     * @return ModelParameters
     */
    public ModelParameters buildParameters() {
        // get the base class's parameter set
        ModelParameters params = super.buildParameters();

        // All keys are short tags
        params.put("m8", //$NON-NLS-1$
                indexField.getText() != null ? indexField.getText() : "");
        // Both combo values are either a UMessage or the "<<Unspecified>>" String, so consumers
        // must handle both.
        params.put("a14", ((SelectionItem)activatorCombo.getSelectedItem()) //$NON-NLS-1$
                .getValue());
        params.put("p6", ((SelectionItem)predecessorCombo.getSelectedItem()) //$NON-NLS-1$
                .getValue());
        return params;
    }

    /**
     * Set the activator selection to the specified item.
     * @param msg the message as the activator.
     */
    public void setActivatorSelection(UMessage msg) {
        if (msg != null) { // Have activator
            activatorCombo.setSelectedItem(new SelectionItem(this, msg));
        } else { // No activator
            activatorCombo.setSelectedItem(new SelectionItem(this,
                    "<<Unspecified>>"));
        }
    }

    /**
     * Set the predecessor selection to the specified item.
     * @param msg the message
     */
    public void setPredecessorSelection(UMessage msg) {
        if (msg != null) { // Have predecessor
            predecessorCombo.setSelectedItem(new SelectionItem(this, msg));
        } else { // No predecessor
            predecessorCombo.setSelectedItem(new SelectionItem(this,
                    "<<Unspecified>>"));
        }
    }

    /**
     * Populate the list of all the possible activators.
     */
    public void populateActivatorChoices() {
        // The selection is restored from the model, not from the prior combo choice, so a choice
        // that was not applied is lost. The candidates are the sender's receiver invocations, and
        // the first entry is always Unspecified.
        SelectionItem current = null;

        UMessage msg = (UMessage)this.modelElement;
        if (msg.getActivator() == null) {
            current = new SelectionItem(this, "<<Unspecified>>");
        } else {
            current = new SelectionItem(this, msg.getActivator());
        }

        activatorCombo.removeAllItems();
        activatorCombo.addItem(new SelectionItem(this, "<<Unspecified>>"));

        List messages = getReceiverInvocations();
        for (Iterator m = messages.iterator(); m.hasNext();) {
            UMessage currMsg = (UMessage)m.next();
            // The message itself is excluded by identity, so it can never be its own activator.
            if (currMsg == this.modelElement) {
                continue;
            }
            activatorCombo.addItem(new SelectionItem(this, currMsg));
        }

        // Now we should have a nice list of items; what we want to set as
        // selected is in current
        activatorCombo.setSelectedItem(current);

        activatorCombo.setMinimumSize(new Dimension(20, 5));
        activatorCombo.doLayout();
    }

    /**
     * Populate the list of all the possible predecessors.
     */
    public void populatePredecessorChoices() {
        SelectionItem current = null;

        UMessage msg = (UMessage)this.modelElement;
        // Build the selected item OK
        if (msg.getPredecessors() != null
                && msg.getPredecessors().size() > 0) {
            current = new SelectionItem(this, (UMessage)msg.getPredecessors()
                    .get(0));
        }

        // Clearing and then adding Unspecified first leaves Unspecified selected unless a stored
        // predecessor is selected below.
        predecessorCombo.removeAllItems();
        predecessorCombo.addItem(new SelectionItem(this, "<<Unspecified>>"));

        // Candidates are offered only when the message has a stored activator.
        if (msg.getActivator() != null) {
            // This reads the activator combo's current selection, so populateActivatorChoices must
            // run before this method.
            List messages = findSuccessorCandidates();
            Iterator m = messages.iterator();
            for (; m.hasNext();) {
                UMessage currMsg = (UMessage)m.next();
                predecessorCombo.addItem(new SelectionItem(this, currMsg));
            }
        }

        // can't specify self as predecessor!
        predecessorCombo
                .removeItem(new SelectionItem(this, (UMessage)this.modelElement));

        // Now we should have a nice list of items; what we want to set as
        // selected is in current
        if (current != null) {
            predecessorCombo.setSelectedItem(current);
        }

        predecessorCombo.setMinimumSize(new Dimension(20, 5));
        predecessorCombo.doLayout();
    }

    /**
     * Get list of possible activator messages.
     * 
     * @return List of the receiver invocations of the message's sender.
     */
    public List getReceiverInvocations() {
        // init
        List msgs = new ArrayList();
        // The list is empty when the message has no sender.
        UMessage msg = (UMessage)this.modelElement;
        if (msg.getSender() != null) {
            msgs = msg.getSender().getReceiverInvs();
        }
        return msgs;
    }

    /**
     * Get list of possible predecessor messages.
     * 
     * @return the messages of the sender's sender invocations whose activator
     *         is the currently selected activator
     */
    public List findSuccessorCandidates() {
        // The list is empty when the selected activator is Unspecified or the message has no
        // sender. Activators are matched with equals.
        List msgs = new ArrayList();
        UMessage msg = (UMessage)this.modelElement;
        UMessage activator = null;

        // find activator, if possible
        if (((SelectionItem)activatorCombo.getSelectedItem()).getValue() instanceof UMessage) {
            activator = (UMessage)((SelectionItem)activatorCombo
                    .getSelectedItem()).getValue();
            List invs = null;

            // get successor list
            if (msg.getSender() != null) {
                invs = (msg.getSender()).getSenderInvs();

                Iterator i = invs.iterator();
                for (; i.hasNext();) {
                    UMessage currMsg = (UMessage)i.next();
                    UMessage currActivator = currMsg.getActivator();
                    if (currActivator != null
                            && currActivator.equals(activator)) {
                        msgs.add(currMsg);
                    }
                }

            }

        }

        return msgs;
    }
}
