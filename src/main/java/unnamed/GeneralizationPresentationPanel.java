/*
 * Property panel for a generalization's name and definition. buildContents lays out a name field
 * above a scrolling definition area. refreshContents copies the model's values in through a
 * SimpleGeneralization wrapper. getItems packs the edited text into one ModelParameters under keys
 * n0 and d0. refreshContents calls ensureInitialized first, but createModelParameters reads the
 * fields directly.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Property panel for generalization
 */

public class GeneralizationPresentationPanel extends AbstractModelElementPanel
{
    public IndexTextField nameField;
    public UpdatingTextArea definitionArea;
    private List nameSuggestions;
    public static Class generalizationClass;

    public GeneralizationPresentationPanel()
    {
        nameField = null;
        definitionArea = null;
    }

    public void buildContents()
    {
        JPanel jpanel = new JPanel(new BorderLayout());
        JPanel jpanel1 = new JPanel();
        FormGridBagLayout formGridBagLayout = new FormGridBagLayout();
        jpanel1.setLayout(formGridBagLayout);
        nameField = new IndexTextField(10);
        addLabeledRow(jpanel1, formGridBagLayout, "Name", nameField);
        // The Definition row gets a label only; the text area is added below in the centre of the
        // outer panel, where it takes the remaining height.
        addLabeledRow(jpanel1, formGridBagLayout, "Definition", null);
        jpanel.add("North", jpanel1);
        definitionArea = new UpdatingTextArea();
        jpanel.add("Center", new JScrollPane(definitionArea));
        add(jpanel);
    }

    /**
     * A null name or definition clears that field.
     */
    public void refreshContents()
    {
        ensureInitialized();
        // All fields are filled while the editors are disabled; they are enabled again only at the
        // end.
        setEditorsEnabled(false);
        // modelElement must be a UGeneralization, otherwise the cast throws ClassCastException.
        SimpleGeneralization simplegeneralization = new SimpleGeneralization(
                null, (UGeneralization) modelElement);
        String s = simplegeneralization.getName();
        // A missing name or definition shows as an empty field, so values left over from a
        // previously shown element do not remain.
        if (s != null)
            nameField.setText(s);
        else
            nameField.setText("");
        String s1 = simplegeneralization.getDefinition();
        if (s1 != null)
            definitionArea.setText(s1);
        else
            definitionArea.setText("");
        // The suggestion list is built once, holding a single empty entry, and kept across
        // refreshes.
        if (nameSuggestions == null)
        {
            nameSuggestions = new ArrayList();
            nameSuggestions.add("");
        }
        setEditorsEnabled(true);
    }

    public List getItems()
    {
        List list = new ArrayList();
        ModelParameters modelparameters = createModelParameters();
        if (modelparameters != null)
            list.add(modelparameters);
        return list;
    }

    public String getTitle()
    {
        return getLocalizedString("Base");
    }

    public ModelParameters createModelParameters()
    {
        // The UGeneralization class is loaded on first use and cached in generalizationClass.
        ModelParameters modelparameters = new ModelParameters(modelElement, 1,
                generalizationClass == null ? (generalizationClass = loadClass(
                        "JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : generalizationClass);
        // Only non-null texts are stored, so an empty field still passes on an empty name or
        // definition.
        String s = nameField.getText();
        if (s != null)
            modelparameters.put("n0", s);
        String s1 = definitionArea.getText();
        if (s1 != null)
            modelparameters.put("d0", s1);
        return modelparameters;
    }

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
