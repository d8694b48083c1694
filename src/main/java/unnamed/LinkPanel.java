/*
 * Shows the name and definition of a link and hands the edited values back as model parameters.
 * buildContents lays out a form row for the name, a label-only row for the definition and a
 * scrolling text area below them. refreshContents fills both widgets from a SimpleLink view of the
 * model element. getItems then wraps the widget texts, through buildParameters, into a single
 * ModelParameters object keyed "n0" and "d0".
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleLink;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Viewer panel for ULink
 */
public class LinkPanel extends AbstractModelElementPanel
{

    /**
     * Both stay null until buildContents runs, and refreshContents and buildParameters read them,
     * so buildContents must come first.
     */
    public IndexTextField nameField = null;
    public UpdatingTextArea definitionArea = null;

    /**
     * Filled on the first buildParameters call through classForName and reused after that.
     */
    public static Class uLinkClass;

   /**
    * 表示項目作成.
    */
    public void buildContents()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());

        // form part
        JPanel basePanel = new JPanel();
        FormGridBagLayout baseLayout = new FormGridBagLayout();
        basePanel.setLayout(baseLayout);

        // name
        nameField = new IndexTextField(10);
        addLabeledRow(basePanel, baseLayout, "Name", nameField);
        // This row carries only the label; the text area goes in the Center of mainPanel so that
        // it takes the remaining space and scrolls.
        addLabeledRow(basePanel, baseLayout, "Definition", null);

        mainPanel.add("North", basePanel);

        // definition
        definitionArea = new UpdatingTextArea();
        mainPanel.add("Center", new JScrollPane(definitionArea));

        // add panel to editor
        add(mainPanel);
    }

   /**
    * @see AbstractModelElementPanel#refreshContents
    */
    public void refreshContents()
    {
        ensureInitialized();
        // Editors are switched off while the fields are filled and switched on again at the end.
        setEditorsEnabled(false);

        SimpleLink simpleLink = new SimpleLink(null, (ULink)modelElement);

        // name
        nameField.setText(simpleLink.getName());

        // definition
        definitionArea.setText(simpleLink.getDefinition());

        setEditorsEnabled(true);
    }

   /**
    * @see AbstractModelElementPanel#getTitle()
    */
    public String getTitle()
    {
        return getLocalizedString("Base");
    }

   /**
    * @see AbstractModelElementPanel#getItems
    */
    public List getItems()
    {
        // The list always holds exactly one entry, because buildParameters returns the object it
        // creates.
        List list = new ArrayList();
        ModelParameters params = buildParameters();
        if (params != null)
        {
            list.add(params);
        }
        return list;
    }

   /**
    * ModelParameters生成。
    *
    * @return ModelParameters
    */
    public ModelParameters buildParameters()
    {
        String name0 = "n0";

        String name1 = "d0";

        // create parameter object
        ModelParameters params = new ModelParameters(modelElement, 1,
          uLinkClass != null ? uLinkClass :
           (uLinkClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")));
        // name
        String name = nameField.getText();
        // A null text leaves its key out of the parameters instead of storing null.
        if (name != null)
        {
            params.put(name0, name);
        }

        // definition
        String defn = definitionArea.getText();
        if (defn != null)
        {
            params.put(name1, defn);
        }
        return params;
    }

    public static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
            // the same message, so callers need no catch clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
