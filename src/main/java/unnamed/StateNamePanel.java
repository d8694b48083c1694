/*
 * Shows and edits a state's name. buildContents places one labeled text field in the top area of
 * the panel. refreshContents copies the state's name into that field with editors disabled.
 * getItems packages the edited text into a ModelParameters entry so the change can be applied back
 * to the element.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 状態の「基本」プロパティを表示するパネルです。
 */
public class StateNamePanel extends AbstractModelElementPanel {
    /**
     * 名前編集コンポーネント
     */
    public UpdatingTextField nameField = null;
    /**
     * Loaded by getItems on first use and reused afterwards.
     */
    public static Class umlStateClass;

    /**
     * 名前編集コンポーネントを配置します。
     */
    public void buildContents() {

        //基本パネル
        JPanel basePanel = new JPanel(new BorderLayout());
        //名前パネル
        JPanel namePanel = new JPanel();
        FormGridBagLayout formgridbaglayout1 = new FormGridBagLayout();
        //名前パネルの設定
        namePanel.setLayout(formgridbaglayout1);
        //名前編集コンポーネントを生成します。
        nameField = new UpdatingTextField();
        //白に設定
        nameField.setBackground(Color.white);
        //名前パネルに名前コンポーネントを配置
        addLabeledRow(namePanel, formgridbaglayout1, "Name", nameField);
        //基本パネルの最上位に名前パネルを配置
        basePanel.add("North", namePanel);
        //基本パネルを配置
        add(basePanel);
    }

    /**
     * 編集中の名前をモデル要素に反映するためのリストを構築します。
     *
     * @return 名前をモデル要素に反映するためのリスト
     */
    public List getItems() {
        // The returned list always holds exactly one entry.
        List list = new ArrayList();
        //名前をモデル要素に反映するためのリストを構築します。
        ModelParameters modelParameters =
                new ModelParameters(modelElement, 1, umlStateClass ==
                                    null ? (umlStateClass =
                                            loadClass(
                "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) :
                                    umlStateClass);
        // The field text is stored under the key "n0".
        modelParameters.put("n0", nameField.getText());
        list.add(modelParameters);
        return list;
    }

    /**
     * パネルのタイトル
     *
     * @return 「基本」 ローカライズ後の文字列
     */
    public String getTitle() {
        //基本を返す
        return getLocalizedString("Base");
    }

    /**
     * パネルを更新する。
     */
    public void refreshContents() {
        // nameField is null until buildContents runs, so the contents must be built before the
        // field is used below.
        ensureInitialized();
        // Editors are off while the field is filled from the model and turned back on afterwards.
        setEditorsEnabled(false);
        // A ClassCastException is thrown if the element is not a UState.
        UState umlstate = (UState)modelElement;
        // A null name is shown as empty text rather than left unchanged.
        if (umlstate.getNameString() !=
            null) {
           //状態名をコンポーネントに設定
           nameField.setText(umlstate.getNameString());
        } else
            nameField.setText("");
        setEditorsEnabled(true);
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
