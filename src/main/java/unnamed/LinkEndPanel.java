/*
 * Property panel for a link end. It shows the name of the instance at that end and lets the user
 * edit the link end's name and definition. The end's instance is watched with the shared observer:
 * refreshIfAttached moves that observer when the end changes, and stopObserving removes it. Edits
 * are returned as ModelParameters with keys "n0" and "d0".
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleLinkEnd;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * リンクエンド設定パネル<br>
 * 
 */
public class LinkEndPanel extends AbstractModelElementPanel {

    public JLabel endModelLabel = null;
    public IndexTextField nameField = null;
    public UpdatingTextArea definitionArea = null;
    public UInstance linkEndInstance;
    /**
     * Resource key that getTitle localizes.
     */
    private String header = "";

    /**
     * コンストラクタ<br>
     * 
     * @param title パネルのタイトルのキー
     */
    public LinkEndPanel(String title) {
        super();

        this.header = title;
    }

    /**
     * コンテント部の構築。<br>
     */
    public void buildContents() {

        // Editors stay disabled while the components are built and are enabled again at the end.
        setEditorsEnabled(false);

        // stopObserving and refreshIfAttached expect this field to be set here first.
        linkEndInstance = ((ULinkEnd)modelElement).getInstance();
        linkEndInstance.addObserver(observer);

        JPanel panel = new JPanel(new BorderLayout());

        JPanel upper = new JPanel();
        FormGridBagLayout layout = new FormGridBagLayout();
        upper.setLayout(layout);

        // 終点モデル値 //
        endModelLabel = new JLabel();
        addLabeledRow(upper, layout, "EndModel", endModelLabel);

        // 名前 //
        nameField = new IndexTextField(10);
        addLabeledRow(upper, layout, "Name", nameField);

        // 定義 //
        addLabeledRow(upper, layout, "Definition", null);
        panel.add("North", upper);

        definitionArea = new UpdatingTextArea();
        JScrollPane scroll = new JScrollPane(definitionArea);
        panel.add("Center", scroll);

        add(panel);

        // 再びエディタを有効化 //
        setEditorsEnabled(true);
    }

    public void refreshIfAttached() {
        if (linkEndInstance != null) {
            // Detaches from the previous instance before switching, so changes to an old end no
            // longer reach this panel.
            linkEndInstance.deleteObserver(observer);
        }
        linkEndInstance = ((ULinkEnd)modelElement).getInstance();

        linkEndInstance.addObserver(observer);
        refreshContents();
    }

    /**
     * コンテント部の更新。<br>
     */
    public void refreshContents() {

        ensureInitialized();
        setEditorsEnabled(false);

        // 終点モデルの値をセットする
        String name = linkEndInstance.getName().getName();
        endModelLabel.setText(name);

        // リンクエンドの情報をセットする
        SimpleLinkEnd sle = new SimpleLinkEnd(null, (ULinkEnd)modelElement);
        String tmp = sle.getName();
        // A null name or definition leaves the field's earlier text in place.
        if (tmp != null) {
            nameField.setText(tmp);
        }

        tmp = sle.getDefinition();
        if (tmp != null && definitionArea != null) {
            definitionArea.setText(tmp);
        }

        setEditorsEnabled(true);
    }

    public void stopObserving() {
        super.stopObserving();

        // Needs linkEndInstance already set by buildContents or refreshIfAttached.
        linkEndInstance.deleteObserver(observer);
    }

    public String getTitle() {
        return getLocalizedString(header);
    }

    /**
     * Always one item, since createParameters never returns null.
     */
    public List getItems() {

        List list = new ArrayList();
        ModelParameters mp;

        mp = createParameters();
        if (mp != null) {
            list.add(mp);
        }

        return list;
    }

    public ModelParameters createParameters() {
        // Count 1 and type ULinkEnd describe a single link end. "n0" holds the name and "d0" the
        // definition, each only when non-null.
        final ModelParameters mp = new ModelParameters(modelElement, 1,
                ULinkEndClass == null ? ULinkEndClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd")
                        : ULinkEndClass);

        String tmp = nameField.getText();
        if (tmp != null) {
            mp.put("n0", tmp);
        }

        if (definitionArea != null) {
            tmp = definitionArea.getText();
            if (tmp != null) {
                mp.put("d0", tmp);
            }
        }

        return mp;
    }

    public boolean canApply() {
        return true;
    }

    public static Class ULinkEndClass;

    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError e = new NoClassDefFoundError(ex.getMessage());

            throw e;
        }
    }

}
