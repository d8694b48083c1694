/*
 * Builds a form that shows the properties of an association end and turns the edited values back
 * into a ModelParameters for applying. buildContents creates the widgets, refreshContents copies
 * the end's current values into them, and buildParameters reads them back under short keys, with
 * canApply checking the typed multiplicity. The panel also observes the classifier that is the
 * end's type, keeps that registration in step in refreshIfAttached and drops it in stopObserving.
 * The number given to setRole picks the title.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * AssociationEndをパネル上で変更するためのクラス
 */
public class AssociationEndPanel extends AbstractModelElementPanel {
    /**
     * Classifier名を表示するラベル
     */
    public JLabel classifierLabel = null;

    /**
     * AssociationEndのName:を編集するUpdatingTextField
     */
    public UpdatingTextField nameField = null;

    /**
     * AssociationEndのnavigation:を編集するComboBox
     */
    public NarrowComboBox navigableBox = null;

    /**
     * AssociationEndのaggregation:を編集するComboBox
     */
    public NarrowComboBox aggregationBox = null;


    /**
     * AssociationEndのmultiplicity:を編集するNarrowComboBox
     */
    public NarrowComboBox multiplicityBox = null;

    /**
     * AssociationEndのdefinition:を編集するUpdatingTextArea
     */
    public UpdatingTextArea definitionArea = null;

    /**
     * AssociationEndのinitialValue:を編集するUpdatingTextField
     */
    public UpdatingTextField initialValueField = null;

    /**
     * AssociationEndのVisibility:を編集するNarrowComboBox
     */
    public NarrowComboBox visibilityBox = null;

    /**
     * AssociationEndのStatic:を編集するNarrowComboBox
     */
    public NarrowComboBox staticBox = null;

    /**
     * Final属性値を編集するNarrowComboBox
     */
    public NarrowComboBox finalBox = null;

    /**
     * derived属性値を編集するNarrowComboBox
     */
    public NarrowComboBox derivedBox = null;

    /**
     * AssociationEndのTypeとなっているClassifier
     */
    public UClassifier classifier;

    /**
     * Holds the labelled rows; it sits at the top of the border panel while the definition area
     * fills the centre.
     */
    public JPanel contentPanel = new JPanel();
    public FormGridBagLayout layout = new FormGridBagLayout();

    /**
     * 0 and 1 select the two role titles in getTitle; the default -1 and any other value give the
     * generic title.
     */
    private int role = -1;

    /**
     * コンポーネントの初期化を行う
     */
    public void buildContents() {
        // Editors stay disabled while the widgets are created and are enabled again as the last
        // step of this method.
        setEditorsEnabled(false);
        UAssociationEnd assoc_end =
            (UAssociationEnd) modelElement;
        // The panel observes the end's type classifier with the same observer it uses for the end,
        // so a change to that classifier also reaches the panel.
        classifier = assoc_end.getType();
        classifier.addObserver(this.observer);

        JPanel border_panel = new JPanel(new BorderLayout());
        contentPanel.setLayout(layout);
        classifierLabel = new JLabel();
        addLabeledRow(contentPanel, layout, "EndModel", classifierLabel);
        createNameField();
        createNavigableBox();
        createAggregationBox();
        createInitialValueField();
        createVisibilityBox();
        createStaticBox();
        createFinalBox();
        createMultiplicityBox();
        createDerivedBox();
        // The Definition row gets a label only; its text area goes into the centre of the border
        // panel below, where BorderLayout gives it the remaining space.
        addLabeledRow(contentPanel, layout, "Definition", null);
        border_panel.add("North", contentPanel);
        definitionArea = new UpdatingTextArea();
        border_panel.add("Center", new JScrollPane(definitionArea));
        add(border_panel);
        setEditorsEnabled(true);
    }

    /**
     * derived属性用のNarrowComboBoxを作成する
     */
    private void createDerivedBox() {
        derivedBox = new NarrowComboBox();
        derivedBox.addItem(Boolean.TRUE);
        derivedBox.addItem(Boolean.FALSE);
        derivedBox.setBackground(Color.white);
        addLabeledRow(contentPanel, layout, "Derived", derivedBox);
    }

    /**
     * Multiplicity属性用のNarrowComboBoxを作成する
     */
    private void createMultiplicityBox() {
        multiplicityBox = new NarrowComboBox();
        multiplicityBox.setEditable(true);
        multiplicityBox.addItem("1");
        multiplicityBox.addItem("0..1");
        multiplicityBox.addItem("0..*");
        multiplicityBox.addItem("*");
        multiplicityBox.addItem("1..*");
        // The list ends with an empty choice, and since the box is editable other text can be
        // typed too; canApply decides whether that text is accepted.
        multiplicityBox.addItem("");
        multiplicityBox.setBackground(Color.white);
        addLabeledRow(contentPanel, layout, "Multiplicity", multiplicityBox);
    }

    /**
     * Final属性用のNarrowComboBoxを作成する
     */
    private void createFinalBox() {
        finalBox = new NarrowComboBox();
        finalBox.addItem(Boolean.TRUE);
        finalBox.addItem(Boolean.FALSE);
        finalBox.setBackground(Color.white);
        addLabeledRow(contentPanel, layout, "Final", finalBox);
    }

    /**
     * Static属性用のNarrowComboBoxを作成する
     */
    private void createStaticBox() {
        staticBox = new NarrowComboBox();
        staticBox.addItem(Boolean.TRUE);
        staticBox.addItem(Boolean.FALSE);
        staticBox.setBackground(Color.white);
        addLabeledRow(contentPanel, layout, "Static", staticBox);
    }

    /**
     * Visibility属性用のNarrowComboBoxを作成する
     */
    private void createVisibilityBox() {
        visibilityBox = new NarrowComboBox();
        visibilityBox.addItem(UVisibilityKind.PUBLIC);
        visibilityBox.addItem(UVisibilityKind.PROTECTED);
        visibilityBox.addItem(UVisibilityKind.PACKAGE);
        visibilityBox.addItem(UVisibilityKind.PRIVATE);
        visibilityBox.setBackground(Color.white);
        addLabeledRow(contentPanel, layout, "Visibility", visibilityBox);
    }

    /**
     * InitialValue属性用のUpdatingTextFieldを作成する
     */
    private void createInitialValueField() {
        initialValueField = new UpdatingTextField(10);
        addLabeledRow(contentPanel, layout, "InitialValue", initialValueField);
    }

    /**
     * Aggregation属性用のNarrowComboBoxを作成する
     */
    private void createAggregationBox() {
        aggregationBox = new NarrowComboBox();
        aggregationBox.addItem(UAggregationKind.NONE);
        aggregationBox.addItem(UAggregationKind.AGGREGATE);
        aggregationBox.addItem(UAggregationKind.COMPOSITE);
        aggregationBox.setBackground(Color.white);
        addLabeledRow(contentPanel, layout, "Aggregation", aggregationBox);
    }

    /**
     * Navigable属性用のNarrowComboBoxを作成する
     */
    private void createNavigableBox() {
        navigableBox = new NarrowComboBox();
        navigableBox.addItem(Boolean.TRUE);
        navigableBox.addItem(Boolean.FALSE);
        navigableBox.setBackground(Color.white);
        addLabeledRow(contentPanel, layout, "Navigation", navigableBox);
    }

    /**
     * 名前属性用のUpdatingTextFieldを作成する
     */
    private void createNameField() {
        nameField = new UpdatingTextField(10);
        addLabeledRow(contentPanel, layout, "Name", nameField);
    }

    /**
     * 自身のパネルを更新する
     */
    public void refreshIfAttached() {
        // The observer is removed from the previous classifier first, so that after the end's type
        // changes the panel does not keep listening to a classifier it no longer shows.
        if (classifier != null) {
            classifier.deleteObserver(this.observer);
        }
        UAssociationEnd assoc_end =
            (UAssociationEnd) modelElement;
        classifier = assoc_end.getType();
        classifier.addObserver(this.observer);
        refreshContents();
    }

    /**
     * すべての属性をGUI上で更新する
     */
    public void refreshContents() {
        ensureInitialized();
        // As in buildContents, editors are disabled while values are copied in and enabled again
        // at the end.
        setEditorsEnabled(false);

        String class_name = classifier.getName().getName();
        classifierLabel.setText(class_name);

        // Every value below is read through a SimpleAssociationEnd wrapper over the model element.
        SimpleAssociationEnd simpleElement
            = new SimpleAssociationEnd(null, (UAssociationEnd) modelElement);

        String name = simpleElement.getName();

        // A null value leaves the field's previous text in place rather than clearing it;
        // aggregation, initial value, visibility, multiplicity and definition below follow the
        // same rule.
        if (name != null) {
            nameField.setText(name);
        }

        navigableBox.setSelectedItem(simpleElement.getNavigable());

        UAggregationKind agg_kind = simpleElement.getAggregation();

        if (agg_kind != null && aggregationBox != null) {
            aggregationBox.setSelectedItem(agg_kind);
        }

        String initialValue = simpleElement.getInitialValue();

        if (initialValue != null) {
            initialValueField.setText(initialValue);
        }

        UVisibilityKind vis_kind = simpleElement.getVisibility();

        if (vis_kind != null) {
            visibilityBox.setSelectedItem(vis_kind);
        }

        UChangeableKind final_kind = simpleElement.getChangeable();

        if (final_kind != null) {
            // FROZEN shows as true and any other non-null changeable kind as false;
            // buildParameters maps true back to FROZEN and false to NONE.
            if (final_kind.equals(UChangeableKind.FROZEN)) {
                finalBox.setSelectedItem(Boolean.TRUE);
            } else {
                finalBox.setSelectedItem(Boolean.FALSE);
            }
        }

        UScopeKind scope = simpleElement.getTargetScope();

        // Only a CLASSIFIER target scope shows as true; INSTANCE or a null scope shows false,
        // which buildParameters writes back as INSTANCE.
        if (scope != null && scope.equals(UScopeKind.CLASSIFIER)) {
            staticBox.setSelectedItem(Boolean.TRUE);
        } else {
            staticBox.setSelectedItem(Boolean.FALSE);
        }

        String multiplicity = simpleElement.getMultiplicityRangeString();

        if (multiplicity != null && multiplicityBox != null) {
            multiplicityBox.setSelectedItem(multiplicity);
        }

        // Unlike the fields above, the derived box is set on every refresh, to true or false.
        if (simpleElement.isDerivedElement()) {
            derivedBox.setSelectedItem(Boolean.TRUE);
        } else {
            derivedBox.setSelectedItem(Boolean.FALSE);
        }


        String definition = simpleElement.getDefinition();

        if (definition != null && definitionArea != null) {
            definitionArea.setText(definition);
        }

        if (multiplicityBox != null) {
            multiplicityBox.setEditable(false);
            multiplicityBox.setEditable(true);
        }

        setEditorsEnabled(true);
    }

    /**
     * アップデート対象からパネルを外す.
     * AssociationEndPanelの場合はClassifierのUpdate対象からパネルを外しておく
     */
    public void stopObserving() {
        super.stopObserving();
        // Also detaches from the classifier registered in buildContents or refreshIfAttached.
        classifier.deleteObserver(this.observer);
    }

    /**
     * このパネルのタイトルを<code>String</code>で返す
     */
    public String getTitle() {
        // For example setRole(1) gives the localized RoleB string, while the default -1 falls
        // through to Role.
        if (role == 0) {
            return getLocalizedString("RoleA");
        } else if (role == 1) {
            return getLocalizedString("RoleB");
        } else {
            return getLocalizedString("Role");
        }
    }

    /**
     * 属性値をコマンドとして実行するための準備をする
     *
     * @return ModelParametersをappendしたList
     */
    public List getItems() {
        // The list holds one ModelParameters when buildParameters returns a non-null value and is
        // empty otherwise.
        List items = new ArrayList();
        ModelParameters param_items = buildParameters();
        if (param_items != null) {
            items.add(param_items);
        }
        return items;
    }

    /**
     * パネル上の属性値を元にModelParametersを作成する。
     * @return 生成したModelParameters
     */
    public ModelParameters buildParameters() {
        // The class passed to ModelParameters is loaded on first use and cached in the static
        // associationEndClass for later calls.
        ModelParameters items = new ModelParameters(modelElement,
            1,
            (associationEndClass == null ? (associationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) : associationEndClass));

        String name = nameField.getText();
        if (name != null) {
            // Each panel value is stored under its own short key, here the name text under n0.
            items.put("n0", name);
        }

        if (aggregationBox != null) {
            items.put("a3", aggregationBox.getSelectedItem());
        }

        if (navigableBox != null) {
            items.put("n2", navigableBox.getSelectedItem());
        }

        String initialValue = initialValueField.getText();
        if (initialValue != null) {
            items.put("i4", initialValue);
        }

        UVisibilityKind vis_kind =
            (UVisibilityKind) visibilityBox.getSelectedItem();

        if (vis_kind != null) {
            items.put("v1", vis_kind);
        }

        UScopeKind scope = null;

        // The static box holds only Boolean items; true gives CLASSIFIER scope and false INSTANCE,
        // the reverse of the mapping in refreshContents.
        if (((Boolean) staticBox.getSelectedItem()).booleanValue()) {
            scope = UScopeKind.CLASSIFIER;
        } else {
            scope = UScopeKind.INSTANCE;
        }

        items.put("t1", scope);

        UChangeableKind changeable = null;

        // True stores FROZEN and false stores NONE under c0, so an end read with some other
        // non-FROZEN kind is written back as NONE.
        if (((Boolean) finalBox.getSelectedItem()).equals(Boolean.TRUE)) {
            changeable = UChangeableKind.FROZEN;
            items.put("c0", changeable);
        } else {
            changeable = UChangeableKind.NONE;
            items.put("c0", changeable);
        }

        if (multiplicityBox != null) {
            // Reads the editor's current text rather than the selected item, so a multiplicity
            // typed but not chosen from the list, such as 2..5, is the one stored.
            items.put("m1", multiplicityBox.getEditor().getItem());
        }

        Object b = derivedBox.getSelectedItem();
        // The derived selection is stored as the Boolean item itself under i44.
        items.put("i44", b);


        if (definitionArea != null) {
            String s = definitionArea.getText();
            if (s != null) {
                items.put("d0", s);
            }
        }
        return items;
    }

    /**
     * パネルが適用可能かどうか。
     * 「AssociationEndの多重度に不正な値が含まれる場合」は、"false"を返し、
     * それ以外は"true"を返す。
     * @return 適用可能な場合は true、不可能な場合は false
     */
    public boolean canApply() {
        if (multiplicityBox == null) {
            return false;
        }

        // The same editor text that buildParameters stores is validated here; an invalid value is
        // reported through AppLog and makes this return false.
        if (!UMultiplicityRange.checkMultiplicityRange(
            (String) multiplicityBox.getEditor().getItem())) {

            AppLog.reportError("uml", "MultiInvalid");
            return false;
        }

        return true;
    }

    /**
     * パネルのタイトルをセットする。
     * @param i パネルのタイトルを表す数値
     */
    public void setRole(int i) {
        // Only 0 and 1 have titles of their own in getTitle.
        role = i;
    }

    /**
     * Filled lazily by buildParameters through loadClass.
     */
    public static Class associationEndClass;

    /**
     * 名前リテラル文字列から、クラスをロードする
     */
    public static Class loadClass(String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so callers
            // need no catch clause.
            return Class.forName(className);
        } catch (ClassNotFoundException conex) {
            throw new NoClassDefFoundError(conex.getMessage());
        }
    }
}
