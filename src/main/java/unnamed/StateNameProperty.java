/*
 * Property panel holding the editable name of a state. buildContents places a white name field at
 * the top. refreshContents shows the state's name, or an empty string when it has none, with
 * editors disabled meanwhile. getItems returns one ModelParameters for the UState type carrying
 * the field text under n0.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class StateNameProperty extends AbstractModelElementPanel {

    /**
     * 名前のテキストフィールドです。
     */
    public UpdatingTextField nameField = null;

    /**
     * UState のクラスです。
     */
    public static Class stateClass;

    /**
     * プロパティパネルを定義し、各パーツを配置します。
     *
     */
    public void buildContents() {

        JPanel fixedPanel = new JPanel(new BorderLayout());

        JPanel panel = new JPanel();
        FormGridBagLayout formLayout = new FormGridBagLayout();
        panel.setLayout(formLayout);

        // 名前
        nameField = new UpdatingTextField();
        nameField.setBackground(Color.white);
        addLabeledRow(panel, formLayout, "Name", nameField);

        fixedPanel.add("North", panel);

        add(fixedPanel);
    }

    /**
     * 変更内容を表す ModelParameters のリストを返します。 <br>
     * 
     * @return ModelParameters のリスト
     */
    public List getItems() {
        List itemList = new ArrayList();
        
        ModelParameters params = new ModelParameters(
                modelElement, 1, 
                stateClass == null 
                                ? (stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                                : stateClass);
        // The text is stored as returned, with no null check, so n0 is always present in the
        // parameters.
        params.put("n0", nameField.getText());
        itemList.add(params);

        return itemList;
    }

    /**
     * パネルのタイトルを返します。 <br>
     * 
     * @return パネルのタイトル
     */
    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * このプロパティパネルが表示する内容を集めます。
     * <br>
     */
    public void refreshContents() {
        ensureInitialized();
        setEditorsEnabled(false); // 編集を抑制する

        // The cast is unchecked, so modelElement must be a UState when this panel is refreshed.
        UState state = (UState) modelElement;
        // A missing name is shown as an empty field rather than passing null to setText.
        if (state.getNameString() != null) {
            nameField.setText(state.getNameString());
        } else {
            nameField.setText("");
        }

        setEditorsEnabled(true); // 編集を許可する
    }

    /**
     * クラス名からクラスを読み込みます。
     */
    public static Class loadClass(String className) {
        // Converts ClassNotFoundException into NoClassDefFoundError, so getItems fails with an
        // unchecked Error if UState cannot be loaded.
        try {
            Class theClass = Class.forName(className);
            return theClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
