package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Create the "Component" dialog.
 */
public class ComponentPropertyPanel extends AbstractModelElementPanel {

    /** エレメント名を設定するためのフィールド。
     * <br>Field for setting the name of the element.
     */
    public UpdatingTextField nameField = null;
    
    /** エレメントの定義を設定するためのフィールド。
     * <br>Field for setting definitions of elements.
     */
    public UpdatingTextArea definitionField = null;
            
    public static Class componentClass;

    /**
     * コンストラクタ。
     * <br>Constructor.
     */
    public ComponentPropertyPanel() {
        super();
    }
        
    /**
     * ダイアログを構成します。
     * <br>Configure the dialog.
     */
    public void buildContents() {
        // Editing stays off while the fields are built and is turned back on only at the end.
        setEditorsEnabled(false);
        
        String n = null;
        String d = null;

        JPanel treePanel = new JPanel(new BorderLayout());
        JPanel propertyPanel = new JPanel();
        FormGridBagLayout formLayout = new FormGridBagLayout();
        propertyPanel.setLayout(formLayout);

        n = "Name";
        nameField = new UpdatingTextField(10);
        addLabeledRow(propertyPanel, formLayout, n, nameField);

        d = "Definition";
        // The Definition row gets no editor. Its text area sits in the center of treePanel, below
        // the form, and takes the remaining space.
        addLabeledRow(propertyPanel, formLayout, d, null);

        definitionField = new UpdatingTextArea();
        JScrollPane definitionPanel = new JScrollPane(definitionField);

        treePanel.add("North", propertyPanel);
        treePanel.add("Center", definitionPanel);
        add(treePanel);
                
        setEditorsEnabled(true);
    }

    /**
     * ユーザ・オブジェクトが変更された時にダイアログのコンテンツを更新します。
     * <br>Update the content of the dialog when the user objects 
     * are altered.
     */
    public void refreshContents() {
        // nameField and definitionField are null until buildContents has run.
        ensureInitialized();
        setEditorsEnabled(false);
        // modelElement must be a UComponent, or the cast fails.
        SimpleComponent sc = new SimpleComponent(null, (UComponent)modelElement);
        nameField.setText(sc.getName());
        definitionField.setText(sc.getDefinition());
        setEditorsEnabled(true);
    }

    /**
     * このダイアログのタイトルを返します。
     * <br>Get the title of this panel.
     * @return パネルのタイトル名。<br>The name of the panel title.
     */
    public String getTitle() {
        return getLocalizedString("Base");
    }
    
    /**
     * 編集された情報をリストにします。
     * <br>The list of editted information.
     * @return 編集された情報のリスト。<br>The list of editted information.
     */
    public List getItems() {
        List list = new ArrayList();
        ModelParameters mp = createModelParameters();
        list.add(mp);
        return list;
    }

    /**
     * 編集内容からモデルパラメータを作成します。
     * <br>Create the model parameters from the edited values.
     */
    public ModelParameters createModelParameters() {
        // The component class is loaded once and cached in componentClass.
        ModelParameters mp = new ModelParameters(modelElement,
                                    1,
                                    componentClass == null ? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))
                                            : componentClass);
        String n = nameField.getText();
        if (n != null) {
            // The name is stored under "n0" and the definition under "d0". Null text leaves the
            // key absent.
            mp.put("n0", n);
        }
        String d = definitionField.getText();
        if (d != null) {
            mp.put("d0", d);
        }
        return mp;
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an Error, so callers declare no checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
