/*
 * Property panel for an extend relation. buildContents lays out a name field above a scrolling
 * definition area, and refreshContents fills both from the current model element. getItems returns
 * the edited texts as the single ModelParameters made by collectParameters.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleExtend;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ExtendPanel extends AbstractModelElementPanel {

    /** 名前フィールド */
    public UpdatingTextField nameField = null;

    /** 説明フィールド */
    public UpdatingTextArea definitionArea = null;
    /**
     * Loaded by name in collectParameters on first use, then cached here.
     */
    public static Class extendClass;

    public void buildContents() {
        JPanel base = new JPanel(new BorderLayout());

        JPanel uppers = new JPanel();
        FormGridBagLayout layout = new FormGridBagLayout();
        uppers.setLayout(layout);

        nameField = new UpdatingTextField(10);
        addLabeledRow(uppers, layout, "Name", nameField);
        
        // The Definition row gets a label with no editor; the text area itself is placed in the
        // center of base below.
        addLabeledRow(
            uppers,
            layout,
            "Definition",
            null);

        // BorderLayout string constraints: the label rows sit at the top and the definition area
        // takes the remaining space.
        base.add("North", uppers);

        definitionArea = new UpdatingTextArea();
        base.add("Center", new JScrollPane(definitionArea));

        add(base);
    }

    /**
     * 各コンポーネントの更新を行います。
     */
    public void refreshContents() {

        ensureInitialized();

        setEditorsEnabled(false);
        
        // modelElement must be a UExtend, or this cast throws ClassCastException.
        UExtend extend = (UExtend) modelElement;
        SimpleExtend imp =
            new SimpleExtend(null, extend);

        // name
        String name = imp.getName();
        // A null name clears the field.
        if (name != null) {
            nameField.setText(name);
        } else {
            nameField.setText("");
        }
 
        // definition
        String definition = imp.getDefinition();
        // As with the name, a null definition shows as an empty area.
        if (definition != null) {
            definitionArea.setText(definition);
        } else {
            definitionArea.setText("");
        }

        setEditorsEnabled(true);
    }

    /**
     * 編集内容のパラメータのリストを返します。
     *
     * @return パラメータのリスト
     */
    public List getItems() {
        // The list holds one entry, because collectParameters always returns a new
        // ModelParameters.
        List result = new ArrayList();

        ModelParameters parameters = collectParameters();
        if (parameters != null) {
            result.add(parameters);
        }

        return result;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * パラメータの集まりを返します。
     * @return パラメータの集まり
     */
    public ModelParameters collectParameters() {
        // The second argument is the fixed value 1. The class argument is loaded once and then
        // cached in extendClass.
        ModelParameters modelParameters =
            new ModelParameters(modelElement,
            1,
             extendClass == null ? (extendClass =  loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : extendClass);

        String name = nameField.getText();
        if (name != null) {
            // The keys are n and d each followed by 0. A field whose getText returns null leaves
            // its key unset.
            modelParameters.put("n" + "0", name);
        }

        String definition = definitionArea.getText();
        if (definition != null) {
            modelParameters.put("d" + "0", definition);
        }

        return modelParameters;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping its message.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
