/*
 * Property panel for a message: an editable name field and read-only labels for the sender and
 * receiver names. refreshContents reads the message's action and, through a SimpleMessage wrapper,
 * its sender and receiver. The name shown is the action's name, filled by showActionName. getItems
 * returns a single ModelParameters that carries the edited name under n0.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Property panel for message presentation
 */

public class MessagePresentationPanel extends AbstractModelElementPanel
{
    private IndexTextField nameField;
    private JLabel sourceLabel;
    private JLabel targetLabel;
    public static Class messageClass;

    public MessagePresentationPanel()
    {
        nameField = null;
        sourceLabel = null;
        targetLabel = null;
    }

    public void buildContents()
    {
        // Building runs with the editors disabled, and they are enabled again once every row is in
        // place.
        setEditorsEnabled(false);
        JPanel jpanel = new JPanel(new BorderLayout());
        JPanel jpanel1 = new JPanel();
        FormGridBagLayout formGridBagLayout = new FormGridBagLayout();
        jpanel1.setLayout(formGridBagLayout);
        nameField = new IndexTextField(10);
        nameField.setBackground(Color.white);
        addLabeledRow(jpanel1, formGridBagLayout, "Name", nameField);
        sourceLabel = new JLabel("");
        addLabeledRow(jpanel1, formGridBagLayout, "MessageSource", sourceLabel);
        targetLabel = new JLabel("");
        addLabeledRow(jpanel1, formGridBagLayout, "MessageTarget", targetLabel);
        jpanel.add("North", jpanel1);
        add(jpanel);
        setEditorsEnabled(true);
    }

    /**
     * Without an action, the fields are cleared; the early return still has
     * to re-enable the editors.
     */
    public void refreshContents()
    {
        ensureInitialized();
        setEditorsEnabled(false);
        // modelElement must be a UMessage; both this wrapper and the following cast depend on it.
        SimpleMessage simplemessage = new SimpleMessage(null, (UMessage)modelElement);
        UAction uaction = ((UMessage)modelElement).getAction();
        // A message without an action shows all three fields blank. This early return has to
        // enable the editors itself, because it skips the final call.
        if(uaction == null)
        {
            nameField.setText("");
            sourceLabel.setText("");
            targetLabel.setText("");
            setEditorsEnabled(true);
            return;
        }
        // showActionName reads the action again without a null check, which is only valid because
        // the branch above has returned when the action is null.
        showActionName();
        // Sender and receiver are checked separately, so either label can be blank while the other
        // shows a name.
        if(simplemessage.getSender() != null)
            sourceLabel.setText(simplemessage.getSender().getNameString());
        else
            sourceLabel.setText("");
        if(simplemessage.getReceiver() != null)
            targetLabel.setText(simplemessage.getReceiver().getNameString());
        else
            targetLabel.setText("");
        setEditorsEnabled(true);
    }

    public List getItems()
    {
        List list = new ArrayList();
        ModelParameters modelparameters = createModelParameters();
        // Always exactly one entry, because createModelParameters always returns a new object.
        list.add(modelparameters);
        return list;
    }

    public ModelParameters createModelParameters()
    {
        // The UMessage class is loaded on first use and cached in messageClass.
        ModelParameters modelparameters = new ModelParameters(modelElement, 1, messageClass == null ? (messageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : messageClass);
        String s = nameField.getText();
        // The edited name is stored under n0 only when getText returns a value; an empty field
        // still passes an empty string.
        if(s != null)
            modelparameters.put("n0", s);
        return modelparameters;
    }

    public String getTitle()
    {
        return getLocalizedString("Base");
    }

    /**
     * Callers must make sure the message has an action, as refreshContents does. Besides showing
     * the name, this also makes the field editable and white.
     */
    public void showActionName()
    {
        UAction uaction = ((UMessage)modelElement).getAction();
        nameField.setText(uaction.getNameString());
        nameField.setEditable(true);
        nameField.setBackground(Color.WHITE);
    }

    public static Class loadClass(String s)
    {
        Class class_ = null;
        try
        {
            class_ = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class_;
    }
}
