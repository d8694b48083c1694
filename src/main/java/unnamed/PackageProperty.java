/*
 * Property panel for a package that shows its namespace path, name and definition. buildContents
 * builds a form with a namespace label and a name field above a scrolling definition area.
 * refreshContents reads the package through a SimplePackage wrapper's parameter map, and
 * applyParameters copies its n0 and d0 values into the editors. createModelParameters gathers the
 * edited name and definition back under the same keys for the UPackage type; editors are switched
 * off during a refresh and back on afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * パッケージのプロパティパネルです。
 * 
 */

public class PackageProperty extends AbstractModelElementPanel {

    /**
     * 名前空間です。
     */
    public JLabel namespaceLabel = null;

    /**
     * 名前のテキストフィールドです。
     */
    public UpdatingTextField nameField = null;

    /**
     * パッケージの定義のテキストエリアです。
     */
    public UpdatingTextArea definitionArea = null;

    /**
     * UPackage のクラスです。
     */
    public static Class packageClass;

    /**
     * パッケージプロパティパネルを定義し、各パーツを配置します。
     *
     */
    public void buildContents() {

        JPanel fixedPanel = new JPanel(new BorderLayout());

        JPanel panel = new JPanel();
        FormGridBagLayout formLayout = new FormGridBagLayout();
        panel.setLayout(formLayout);

        // 名前空間
        namespaceLabel = new JLabel();
        addLabeledRow(panel, formLayout,
                "Namespace", namespaceLabel);

        // 名前
        nameField = new UpdatingTextField(10);
        addLabeledRow(panel, formLayout,
                "Name", nameField);

        // パッケージの定義
        addLabeledRow(panel, formLayout,
                "Definition", null);
        // The Definition row above gets a null component, leaving only its label; the text area
        // goes into the Center of the BorderLayout panel, so it takes the space left below the
        // form.
        definitionArea = new UpdatingTextArea();
        JScrollPane defPane = new JScrollPane(definitionArea);

        fixedPanel.add("North", panel);
        fixedPanel.add("Center", defPane);

        add(fixedPanel);
    }

    /**
     * このプロパティパネルが表示する内容を集めます。
     * <br>
     */
    public void refreshContents() {
        ensureInitialized();

        setEditorsEnabled(false);

        UPackage umlPackage = (UPackage) modelElement;
        // The package is wrapped with a null first argument and read as a map; applyParameters
        // expects n0 for the name and d0 for the definition.
        SimplePackage wrapper = new SimplePackage(null, umlPackage);

        Map map = wrapper.getParameters();
        applyParameters(map);

        setEditorsEnabled(true);
    }

    /**
     * プロパティパネルにデータを流し込みます。
     * <br>
     * 
     * @param map
     *            初期化データです。
     */
    public void applyParameters(Map map) {
        String name = (String) map.get("n0");
        nameField.setText(name);
        // The namespace path comes from modelElement directly, not from the map.
        String path = getNamespacePath(modelElement);
        namespaceLabel.setText(path);
        namespaceLabel.setToolTipText(path);
        // Lets the layout shrink the label down to 100 by 10 when the path is long, while the
        // tooltip still shows the full path.
        namespaceLabel.setMinimumSize(new Dimension(100, 10));

        String def = (String) map.get("d0");
        definitionArea.setText(def);
    }

    /**
     * 変更内容を表す ModelParameters のリストを返します。 <br>
     * 
     * @return ModelParameters のリスト
     */
    public List getItems() {
        List itemList = new ArrayList();
        ModelParameters params = createModelParameters();

        // createModelParameters always builds a new object, so the list holds one entry unless a
        // subclass override returns null.
        if (params != null) {
            itemList.add(params);
        }

        return itemList;
    }

    /**
     * このプロパティパネルのタイトルを返します。
     * 
     * @return タイトル
     */
    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * 変更があったことを反映された ModelParameters オブジェクトを作成します。
     * <br>
     * 
     * @return 作成されたModelParameters オブジェクト
     */
    public ModelParameters createModelParameters() {
        ModelParameters params = new ModelParameters(
                modelElement, 1, 
                packageClass == null 
                                ? (packageClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage"))
                                : packageClass);

        String name = nameField.getText();
        // Null texts are skipped, so neither n0 nor d0 is stored with a null value.
        if (name != null) {
            params.put("n0", name);
        }

        String def = definitionArea.getText();
        if (def != null) {
            params.put("d0", def);
        }

        return params;
    }

    /**
     * クラス名からクラスを読み込みます。
     */
    public static Class loadClass(String className) {
        try {
            Class theClass = Class.forName(className);
            return theClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
