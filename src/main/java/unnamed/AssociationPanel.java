/*
 * Edits the name and definition of a UML association. buildContents lays out a one-line name field
 * above a scrolling definition area. refreshContents fills both from modelElement between
 * setEditorsEnabled(false) and setEditorsEnabled(true). buildParameters reads them back into a
 * ModelParameters under "n0" and "d0", so it needs the fields buildContents creates.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AssociationPanel extends AbstractModelElementPanel {
  public UpdatingTextField nameField = null;
  public UpdatingTextArea definitionField = null;

  public void buildContents() {
    FormGridBagLayout grid;
    JPanel p;
    JPanel detailPanel;
    JScrollPane scroll;

    p = new JPanel(new BorderLayout());
    detailPanel = new JPanel();
    grid = new FormGridBagLayout();
    detailPanel.setLayout(grid);
    nameField = new UpdatingTextField(10);
    addLabeledRow(detailPanel, grid, "Name", nameField);
    // The Definition row gets a label only; its text area goes into the center of p instead, where
    // the scroll pane takes the remaining height.
    addLabeledRow(detailPanel, grid, "Definition", null);
    p.add("North", detailPanel);
    definitionField = new UpdatingTextArea();
    scroll = new JScrollPane(definitionField);
    p.add("Center", scroll);
    add(p);
  }
  
  public void refreshContents() {
    SimpleAssociation assoc;

    ensureInitialized();
    setEditorsEnabled(false);

    // The cast throws ClassCastException when modelElement is not a UAssociation.
    assoc = new SimpleAssociation(null, (UAssociation) modelElement);
    nameField.setText(assoc.getName());
    definitionField.setText(assoc.getDefinition());

    setEditorsEnabled(true);
  }
  
  public String getTitle() {
    return getLocalizedString("Base");
  }

  public List getItems() {
    List results;
    ModelParameters params;

    results = new ArrayList();
    params = buildParameters();
    // buildParameters as written always returns a new object, so the list has exactly one entry.
    if (params != null) {
      results.add(params);
    }
    return results;
  }

  public ModelParameters buildParameters() {
    ModelParameters params;
    String value;

    // The UAssociation Class is looked up once and kept in the static associationClass field.
    params = new ModelParameters(modelElement, 1, 
        associationClass != null ? associationClass
        : (associationClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")));

    value = nameField.getText();
    // Only null texts are skipped; an empty field still puts an empty value.
    if (value != null) {
        params.put("n0", value);
    }
    
    value = definitionField.getText();
    if (value != null) {
        params.put("d0", value);
    }

    return params;
  }

  public static Class associationClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
   * lookup in buildParameters needs no throws clause.
   */
  public static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
