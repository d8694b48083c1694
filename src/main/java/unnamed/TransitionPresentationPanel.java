/*
 * Property panel for a state machine transition: labels for the source and target state names, and
 * editable fields for the trigger, guard and effect. refreshContents fills them through a
 * SimpleTransition wrapper and reports an error through MessageLogger when the source or target is
 * missing. getItems returns a single ModelParameters holding the three edited texts under t7, g1
 * and e11. The widgets are created in buildContents; refreshContents calls ensureInitialized
 * before touching them.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Property panel for transition presentation
 */

public class TransitionPresentationPanel extends AbstractModelElementPanel
{

    /**
     * These widgets stay null until buildContents creates them.
     */
    public JLabel sourceLabel = null;
    public JLabel targetLabel = null;
    public IndexTextField triggerField = null;
    public IndexTextField guardField = null;
    public IndexTextField effectField = null;

    public static Class transitionClass;

    public TransitionPresentationPanel()
    {
    }

    /**
     * Hands the element to the superclass; the no-argument constructor leaves that to other code.
     */
    public TransitionPresentationPanel( UModelElement uModelElement )
    {
        super(uModelElement);
    }

    public void buildContents()
    {
        JPanel jpanel = new JPanel(new BorderLayout());
        JPanel jpanel1 = new JPanel();
        FormGridBagLayout formGridBagLayout = new FormGridBagLayout();
        jpanel1.setLayout(formGridBagLayout);

        sourceLabel = new JLabel("");
        addLabeledRow(jpanel1, formGridBagLayout, "Source", sourceLabel);

        targetLabel = new JLabel("");
        addLabeledRow(jpanel1, formGridBagLayout, "Target", targetLabel);

        // The three editable fields get a white background; the source and target labels do not.
        triggerField = new IndexTextField();
        triggerField.setBackground(Color.white);
        addLabeledRow(jpanel1, formGridBagLayout, "Event", triggerField);

        guardField = new IndexTextField();
        guardField.setBackground(Color.white);
        addLabeledRow(jpanel1, formGridBagLayout, "Guard", guardField);

        effectField = new IndexTextField();
        effectField.setBackground(Color.white);
        addLabeledRow(jpanel1, formGridBagLayout, "Action", effectField);

        jpanel.add("North", jpanel1);
        add(jpanel);
    }

    public List getItems()
    {
        List list = new ArrayList();
        ModelParameters modelparameters = createModelParameters();
        list.add(modelparameters);
        return list;
    }

    public ModelParameters createModelParameters()
    {
        // The UTransition class is loaded on first use and cached in transitionClass.
        ModelParameters modelparameters = new ModelParameters(modelElement, 1,
                transitionClass == null ? (transitionClass = loadClass(
                        "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition"))
                        : transitionClass);

        // All three texts are stored without a null check, so a cleared field passes an empty
        // string and every key is always present.
        modelparameters.put("t7", triggerField.getText());
        modelparameters.put("g1", guardField.getText());
        modelparameters.put("e11", effectField.getText());
        return modelparameters;
    }

    public String getTitle()
    {
        return getLocalizedString("Base");
    }

    public void refreshContents()
    {
        ensureInitialized();
        setEditorsEnabled(false);
        // modelElement must be a UTransition, otherwise the cast throws ClassCastException.
        SimpleTransition simpletransition = new SimpleTransition(null,
                (UTransition) modelElement);
        // A missing source or target blanks its label and reports correctModel under app. Filling
        // then continues rather than returning, so the rest of the panel still refreshes.
        if (simpletransition.getSource() != null)
            sourceLabel.setText(simpletransition.getSource().getNameString());
        else
        {
            sourceLabel.setText("");
            MessageLogger.reportError("app", "correctModel");
        }
        if (simpletransition.getTarget() != null)
            targetLabel.setText(simpletransition.getTarget().getNameString());
        else
        {
            targetLabel.setText("");
            MessageLogger.reportError("app", "correctModel");
        }
        // Trigger, guard and effect each show their name string, and are blank when absent,
        // without any error report.
        if (simpletransition.getTrigger() != null)
            triggerField.setText(simpletransition.getTrigger().getNameString());
        else
            triggerField.setText("");
        if (simpletransition.getGuard() != null)
            guardField.setText(simpletransition.getGuard().getNameString());
        else
            guardField.setText("");
        if (simpletransition.getEffect() != null)
            effectField.setText(simpletransition.getEffect().getNameString());
        else
            effectField.setText("");
        // Editors are enabled again only after every field has been filled.
        setEditorsEnabled(true);
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so createModelParameters fails
     * loudly when the class is missing.
     */
    public static Class loadClass( String s )
    {
        Class class_ = null;
        try
        {
            class_ = Class.forName(s);
        } catch (ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
        return class_;
    }
}
