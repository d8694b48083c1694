/*
 * Property panel that shows a diagram's name and turns the edited name back into a change request.
 * buildContents lays out one labelled name field, plus any panels a subclass adds through
 * addCustomPanels. refreshContents copies the diagram's name into the field while editors are
 * disabled, and getItems wraps the field text into a single ModelParameters for the UDiagram type,
 * keyed n0.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 図表の名前を表示するパネルです。
 * 
 */
public class DiagramNameProperty extends AbstractModelElementPanel {

    public JPanel panel;

    public UpdatingTextField nameField;

    public FormGridBagLayout layout = null;


    /**
     * UDiagram のクラスです。
     */
    public static Class uDiagramClass;

    /**
     * 
     * この図表プロパティパネルを初期化する．
     * 
     */
    public void buildContents() {
        panel = new JPanel();
        layout = new FormGridBagLayout();
        panel.setLayout(layout);
        nameField = new UpdatingTextField();
        addLabeledRow(panel, layout, "Name", nameField);
        // addCustomPanels is empty here, so the panel holds only the name row unless a subclass
        // overrides it.
        addCustomPanels(panel);
        add("North", panel);
    }

    /**
     * 
     * カスタマイズ用のパネル追加メソッドです。
     * 
     * @param diagramPanel
     */
    public void addCustomPanels(JPanel diagramPanel) {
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
     * 
     */
    public void refreshContents() {
        ensureInitialized(); // パネルがまだ作られていなければ初期化する
        setEditorsEnabled(false); // 編集を抑制する

        // The cast is unchecked, so modelElement must be a UDiagram whenever this panel is
        // refreshed; any other element type throws ClassCastException.
        UDiagram diagram = (UDiagram) modelElement;
        nameField.setText(diagram.getNameString());
        setEditorsEnabled(true); // 編集を許可する
    }

    /**
     * 変更内容を表す ModelParameters のリストを返します。 <br>
     * 
     * @return ModelParameters のリスト
     */
    public List getItems() {
        List itemList = new ArrayList();
        // The list always holds exactly one entry, even when the name field was never edited.
        itemList.add(createModelParameters());
        return itemList;
    }

    /**
     * 変更があったことを反映された ModelParameters オブジェクトを作成します。
     * <br>
     * 
     * @return 作成されたModelParameters オブジェクト
     */
    public ModelParameters createModelParameters() {
        // The 1 and the UDiagram class are passed to ModelParameters as given; the class is loaded
        // on first use and then reused from uDiagramClass.
        ModelParameters params = new ModelParameters(modelElement,
                1, uDiagramClass == null ? (uDiagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram"))
                        : uDiagramClass);

        String name = nameField.getText();
        // A null text leaves the n0 entry out instead of storing null under it.
        if (name != null) {
            params.put("n0", name);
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
