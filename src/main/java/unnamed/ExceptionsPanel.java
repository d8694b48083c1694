/*
 * Edits the exceptions a behavioral feature raises, shown as a one-column table whose rows mirror
 * the feature's raised signals. Each edit runs as a transaction on the current project's entity
 * store and is rolled back if the store reports a bad transaction. Add appends
 * java.lang.Exception, creating the java and lang packages, Throwable, Exception and their
 * generalization when missing; Delete removes the selected row's signal; closing the class combo
 * after a pick replaces the selected row's signal with the picked class. Observer notifications
 * call refreshContents, which refills the combo and resets the table rows. Features that are not
 * operations are left unchanged by every edit.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * BehaviouralFeatureのモデル要素プロパティパネル
 */
public class ExceptionsPanel
    extends AbstractModelElementPanel
    implements Observer, ActionListener, PopupMenuListener {

    /**
     * Has a single column, and its row count is reset to the number of raised signals on every
     * refresh.
     */
    public DefaultTableModel tableModel = null;

    public JTable exceptionTable = null;
    private JComboBox classBox;
    /**
     * True only after the combo fired an action since its popup last opened, so closing the popup
     * without a choice replaces nothing.
     */
    private boolean exceptionPicked;

    private JButton addButton;
    private JButton deleteButton;

    /**
     * 編集対象のリスト
     */
    public List exceptionsList = new ArrayList();

    /**
     * UI部品を構築する。
     */
    public void buildContents() {
        tableModel = new DefaultTableModel();
        tableModel.addColumn(getLocalizedString("Exceptions"));

        exceptionTable = new JTable(tableModel);
        exceptionTable.getTableHeader().setReorderingAllowed(false);
        exceptionTable.setRowHeight(22);
        // Replace and delete both act on one selected row index, which matches the signal's
        // position in the feature's list.
        exceptionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setupClassEditor();

        // This combo, created after setupClassEditor, carries the popup and action listeners and
        // is the last editor set on column 0, so it is what classBox holds afterwards.
        classBox = new NarrowComboBox();
        classBox.setEditable(false);
        classBox.addPopupMenuListener(this);
        classBox.addActionListener(this);
        TableColumn col = exceptionTable.getColumnModel().getColumn(0);
        col.setCellEditor(new DefaultCellEditor(classBox));

        JScrollPane scrollPane = new JScrollPane(exceptionTable);

        addButton = new JButton(getLocalizedString("Add"));
        deleteButton = new JButton(getLocalizedString("Delete"));
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);

        add("Center", scrollPane);
        add("South", buttonPanel);
    }

    public void update(Observable o, Object arg) {
        refreshContents();
    }

    /**
     * コンポーネントの内容を更新する。
     */
    public void refreshContents() {

        // 例外クラスボックスの更新
        updateClassBox();

        // 例外クラスの取得
        List exceptions =
            ( (UBehavioralFeature) modelElement).getRaisedSignal();

        // A feature with no signal list is shown as an empty table.
        if (exceptions == null) {
            exceptions = new ArrayList(0);
        }

        // テーブルモデルのリセット
        tableModel.setNumRows(exceptions.size());

        // 例外クラス名称をエディタにセットする。
        int exColumnIndex = DrawingUtil.findColumnIndex(exceptionTable,
                                            getLocalizedString("Exceptions"));
        // Row i shows the name of signal i, keeping the table index equal to the list index used
        // by replace and delete.
        for (int i = 0; i < exceptions.size(); i++) {
            UClassifier classifier = (UClassifier) exceptions.get(i);
            exceptionTable.setValueAt(
                classifier.getNameString(),
                i, exColumnIndex
                );
        }
        exceptionTable.repaint();
    }

    public void actionPerformed(ActionEvent e) {
        // One listener serves all three sources. A combo action only marks a pick, and the actual
        // replacement waits for the popup to close.
        if (e.getSource() == classBox) {
            exceptionPicked = true;
        }
        // 追加ボタンが押された場合
        if (e.getSource() == addButton) {
            addException();
        }
        // 削除ボタンが押された場合
        if (e.getSource() == deleteButton) {
            removeSelectedRaised();
        }
    }

    /**
     * 例外クラスを追加する。
     * 必要に応じてjava.lang.Exceptionクラスも作成する。
     */
    private void addException() {

        Project project = AppContext.projectController.getCurrentProject();
        EntityStore entityStore = project.doc;

        // Only operations get an exception.
        UModelElement model = modelElement;
        if (!(model instanceof UOperation)) {
            return;
        }
        // Finding or creating the packages, classes and generalization happens inside the
        // transaction, so a rollback also discards any of them made before the failure.
        try {
            entityStore.beginTransaction();

            SimpleUmlUtil.setEntityStore(entityStore);
            SimpleOperation sop =
                (SimpleOperation) SimpleUmlUtil.getSimpleUml(model);
            // Each Add appends java.lang.Exception, and the row can then be changed through the
            // combo.
            UClassifier exception = findOrCreateException(entityStore);
            sop.addRaisedSignal(exception);

            entityStore.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            entityStore.rollbackTransaction();
        }
    }

    /**
     * 選択されている例外クラスを置換する。
     */
    private void replaceSelectedException() {
        int row = exceptionTable.getSelectedRow();
        if (row == -1) {
            return;
        }

        replaceException( (UBehavioralFeature) modelElement, row);

    }

    /**
     * BehavioralFeatureから例外を置換する。
     *
     * @param feature BehavioralFeature
     * @param row 選択行
     */
    private void replaceException(final UBehavioralFeature feature,
                                  final int row) {
        Project project = AppContext.projectController.getCurrentProject();
        EntityStore entityStore = project.doc;

        if (! (feature instanceof UOperation)) {
            return;
        }
        final UOperation ope = (UOperation) feature;

        try {
            // The new class is the combo's current selection, not the value in the table cell.
            int index = classBox.getSelectedIndex();
            UClassifier newException =
                (UClassifier) classBox.getItemAt(index);

            entityStore.beginTransaction();

            // UML MODELデータの更新
            EntityStore.recordModifyIfActive(ope);
            // Removing and reinserting at the same index keeps the other signals in order; for
            // example, with [A, B, C] and row 1 replaced by D, the list becomes [A, D, C].
            UClassifier removed = ope.removeRaisedSignal(row);
            ope.addRaisedSignal(newException, row);

            // Each element is recorded before it changes. The context links are moved from the old
            // class to the new one, so both sides of the link match the raised list.
            EntityStore.recordModifyIfActive(removed);
            removed.removeContext(ope);

            EntityStore.recordModifyIfActive(newException);
            newException.addContext(ope);

            entityStore.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            entityStore.rollbackTransaction();
        }
    }

    /**
     * 選択されているRaisedを削除する。
     */
    private void removeSelectedRaised() {
        int row = exceptionTable.getSelectedRow();
        // A value of -1 means no row is selected, so nothing is removed.
        if (row == -1) {
            return;
        }

        removeException( (UBehavioralFeature) modelElement, row);
    }

    /**
     * BehavioralFeatureにある例外を取り除く。
     *
     * @param feature BehavioralFeature
     * @param row 選択行
     */
    private void removeException(final UBehavioralFeature feature,
                                 final int row) {
        Project project = AppContext.projectController.getCurrentProject();
        EntityStore entityStore = project.doc;

        if (! (modelElement instanceof UOperation)) {
            return;
        }
        final UOperation ope = (UOperation) modelElement;

        try {
            entityStore.beginTransaction();

            // UML MODELデータの更新
            EntityStore.recordModifyIfActive(ope);
            // The removed class also loses the operation from its contexts, mirroring the link
            // kept by replaceException.
            UClassifier removed = ope.removeRaisedSignal(row);

            EntityStore.recordModifyIfActive(removed);
            removed.removeContext(ope);

            entityStore.commitTransaction();
        } catch (BadTransactionException ex) {
            // On failure the error is logged and the whole transaction, including the recorded
            // changes, is rolled back.
            AppLog.logException(ex);
            entityStore.rollbackTransaction();
        }
    }

    /**
     * java.lang.ExceptionClassを特定または作成して返す。
     *
     * @param entityStore
     * @return java.lang.ExceptionClass
     */
    private UClassifier findOrCreateException(EntityStore entityStore) {
        // Each level is looked up by exact name before it is created, so repeated calls reuse the
        // same packages and classes. For example, with java.lang holding only Throwable, this
        // creates Exception and the Throwable-to-Exception generalization, then returns Exception.
        UPackage javaPackage = findJavaPackage(entityStore);
        if (javaPackage == null) {
            javaPackage = createJavaPackage(entityStore);
        }

        UPackage javaLangPackage = findLangPackage(javaPackage);
        if (javaLangPackage == null) {
            javaLangPackage = createLangPackage(javaPackage, entityStore);
        }

        UClassifier throwable =
            findClassifierNamed(javaLangPackage, "Throwable");
        if (throwable == null) {
            throwable =
                createClassifier(javaLangPackage, entityStore, "Throwable");
        }

        UClassifier exceptionClassifier =
            findClassifierNamed(javaLangPackage, "Exception");
        if (exceptionClassifier == null) {
            exceptionClassifier = createClassifier(javaLangPackage,
                entityStore,
                "Exception");
        }

        // Throwable is the parent and Exception the child, and the generalization is created only
        // when no existing one joins this pair.
        UGeneralization generalization =
            findGeneralization(throwable,
                               exceptionClassifier
            );
        if (generalization == null) {
            generalization =
                createGeneralization(throwable,
                                     exceptionClassifier,
                                     entityStore
                );
        }
        return exceptionClassifier;
    }

    /**
     * Only the project model's direct children are searched, so a java package nested deeper is
     * not found. The ownership list is copied before iterating, and the first package named
     * exactly java wins.
     */
    private UPackage findJavaPackage(EntityStore entityStore) {
        UModel rootModel = ModelTraversal.getProjectModel(entityStore);
        List rootElements = new ArrayList();
        rootElements.addAll(rootModel.getOwnedElementOwnerships());
        UPackage javaPackage = null;
        Iterator elementsIter = rootElements.iterator();
        while (elementsIter.hasNext()) {
            UModelElement element =
                ( (UElementOwnership) elementsIter.next()).getOwnedElement();
            if (element instanceof UPackage) {
                if (element.getNameString().equals("java")) {
                    // javaパッケージを発見
                    javaPackage = (UPackage) element;
                    break;
                }
            }
        }
        return javaPackage;
    }

    /**
     * ルートモデルに java パッケージを作成する。
     *
     * @param entityStore
     * @return java パッケージ
     */
    private UPackage createJavaPackage(EntityStore entityStore) {
        UModel rootModel = ModelTraversal.getProjectModel(entityStore);
        SimplePackage sPkg = new SimplePackage(entityStore);
        return sPkg.createPackage(rootModel, "java");
    }

    /**
     * javaパッケージ内の lang パッケージを発見する。
     *
     * @param javaPackage java パッケージ
     * @return java.lang パッケージ
     */
    private UPackage findLangPackage(UPackage javaPackage) {
        // Runs the same scan as findJavaPackage one level down and returns the first direct child
        // package named lang.
        List elements = new ArrayList();
        elements.addAll(javaPackage.getOwnedElementOwnerships());

        UPackage pkg = null;
        Iterator elementsIter = elements.iterator();
        while (elementsIter.hasNext()) {
            UModelElement element =
                ( (UElementOwnership) elementsIter.next()).getOwnedElement();
            if (element instanceof UPackage) {
                if (element.getNameString().equals("lang")) {
                    // java.langパッケージを発見
                    pkg = (UPackage) element;
                    break;
                }
            }
        }
        return pkg;
    }

    /**
     * java パッケージ内に lang パッケージを作成する。
     *
     * @param javaPkg java パッケージ
     * @param entityStore EntityStore
     * @return java.lang パッケージ
     */
    private UPackage createLangPackage(UPackage javaPkg,
                                       EntityStore entityStore) {
        return new SimplePackage(entityStore)
            .createPackage(javaPkg, "lang");
    }

    /**
     * Returns the first direct child classifier whose name equals the given one exactly, or null.
     */
    private UClassifier findClassifierNamed(UPackage pkg, String name) {
        List elements = new ArrayList();
        elements.addAll(pkg.getOwnedElementOwnerships());

        UClassifier cls = null;
        Iterator elementsIter = elements.iterator();
        while (elementsIter.hasNext()) {
            UModelElement element =
                ( (UElementOwnership) elementsIter.next()).getOwnedElement();
            if (element instanceof UClassifier) {
                if (element.getNameString().equals(name)) {
                    // クラスを発見
                    cls = (UClassifier) element;
                    break;
                }
            }
        }
        return cls;
    }

    private UClassifier createClassifier(UPackage pkg,
                                         EntityStore entityStore,
                                         String name) {
        return new SimpleClassifier(entityStore).createClassifier(
            pkg, name);
    }

    private UGeneralization findGeneralization(UClassifier parent,
                                               UClassifier child) {
        // A generalization counts only if it appears both among the parent's specializations and
        // among the child's generalizations, meaning it links this parent to this child. Every
        // pair is compared, and null means no link.
        List gens1 = parent.getSpecializations();
        List gens2 = child.getGeneralizations();
        Iterator iter1 = gens1.iterator();
        Iterator iter2;
        while (iter1.hasNext()) {
            UGeneralization g1 = (UGeneralization) iter1.next();
            iter2 = gens2.iterator();
            while (iter2.hasNext()) {
                UGeneralization g2 = (UGeneralization) iter2.next();
                if (g1.equals(g2)) {
                    return g2;
                }
            }
        }
        return null;
    }

    private UGeneralization createGeneralization(UClassifier parent,
                                                 UClassifier child,
                                                 EntityStore entityStore) {
        SimpleGeneralization sGen = new SimpleGeneralization(entityStore);
        return sGen.createGeneralization(parent, child);
    }

    /**
     * 編集パラメータ(Modelparameters)を返す。
     *
     * @return 例外ごとのモデルパラメータのリスト
     */
    public List getItems() {
        // Builds one parameter set per entry of exceptionsList, each entry cast to UClassifier and
        // paired with the table row of the same index, whose value is stored under key e0.
        List items = new ArrayList();

        // 編集中のセルの処理を行う。
        int editingRow = exceptionTable.getEditingRow();
        int editingColumn = exceptionTable.getEditingColumn();

        for (int i = 0; i < exceptionsList.size(); i++) { // scan each exceptions
            UClassifier exception = (UClassifier) exceptionsList.get(i);
            // The classifier type is resolved once and cached in classRef.
            ModelParameters mp = new ModelParameters(
                exception,
                1,
                (classRef == null) ? (classRef = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classRef);

            int exceptionColumn = DrawingUtil.findColumnIndex(
                exceptionTable, getLocalizedString("Exceptions"));

            // A cell still being edited is committed first; otherwise getValueAt would return the
            // value from before the edit.
            Object selectedClass = null;
            // 編集中のセルにフォーカスが当っているときの処理を行う。
            if (i == editingRow && exceptionColumn == editingColumn) {
                ( (DefaultCellEditor) exceptionTable.getCellEditor(
                    i, exceptionColumn)).
                    stopCellEditing();
            }
            selectedClass = exceptionTable.getValueAt(i, exceptionColumn);
            // An empty cell is reported, but the null is still stored and the item still added.
            if (selectedClass == null) {
                ErrorReporter.reportImpossibleAction();
            }

            // パラメータを与える
            mp.put("e0", selectedClass);

            items.add(mp);
        }
        return items;
    }

    public String getTitle() {
        return getLocalizedString("Exceptions");
    }

    /**
     * Fills a combo through fillTypeCombo, installs it on the column found by its localized header
     * and adds a key listener to the combo's editor component.
     */
    private void setupClassEditor() {
        // コンボボックスのセットアップ
        classBox = new NarrowComboBox();
        classBox.setEditable(false);
        fillTypeCombo(classBox, 0);
        int typeColumn = DrawingUtil.findColumnIndex(exceptionTable,
                                         getLocalizedString("Exceptions"));
        TableColumn col = exceptionTable.getColumnModel().getColumn(typeColumn);
        col.setCellEditor(new DefaultCellEditor(classBox));
        // キーリスナのセットアップ
        classBox.getEditor().getEditorComponent()
            .addKeyListener(new ComboBoxKeyAssistListener(classBox));
    }

    private void updateClassBox() {
        // データの更新
        refreshClassBox(classBox);
    }

    public void refreshClassBox(JComboBox cb) {
        // Items are cleared before refilling so stale classes from an earlier model state do not
        // remain.
        cb.removeAllItems();
        populateClassBox(cb);

        // 最小サイズの設定
        cb.setMinimumSize(new Dimension(20, 5));
        cb.doLayout();
    }

    private void populateClassBox(JComboBox cb) {
        // コンボボックスに値をセットしてゆく
        // 既存の例外をコンボボックスに追加
        // java.lang.Throwableのサブクラスを取得する。
        JomtEntityStore project = getProject();
        // findExceptionClassifier returns java.lang.Throwable, so every class under Throwable, not
        // only those under Exception, becomes a choice.
        UClassifier exceptionClassifier = findExceptionClassifier(project);
        List exceptions = null;
        if (exceptionClassifier != null) {
            exceptions = collectDescendants(exceptionClassifier);
            // 現在の例外を付け加える。
            List raisedSignal =
                ( (UBehavioralFeature) modelElement).getRaisedSignal();
            // The current signals move to the front: raised [IOException] with descendants
            // [Exception, IOException, Error] becomes [IOException, Exception, Error].
            if ( (raisedSignal != null) && !raisedSignal.isEmpty()) {
                exceptions.removeAll(raisedSignal);
                exceptions.addAll(0, raisedSignal);
            }
        } else {
            // Without a java.lang.Throwable in the model, only the signals already raised are
            // offered.
            exceptions =
                ( (UBehavioralFeature) modelElement).getRaisedSignal();
        }

        // Duplicates, such as a class reached through two parents, are dropped while first-seen
        // order is kept.
        List choices = new ArrayList();
        if (exceptions != null) {
            if (!exceptions.isEmpty()) {
                // 重複して追加された場合削除する。
                Iterator exIter = exceptions.iterator();
                while (exIter.hasNext()) {
                    Object ex = exIter.next();
                    if (! (choices.contains(ex))) {
                        choices.add(ex);
                    }
                }
            }
        }

        // コンボボックスに細工した結果を追加する。
        Iterator cIter = choices.iterator();
        while (cIter.hasNext()) {
            UClassifier exception = (UClassifier) cIter.next();
            cb.addItem(exception);
        }

        // 最小サイズの設定
        cb.setMinimumSize(new Dimension(20, 5));
    }

    /**
     * java.lang.Throwableに相当するクラスを見つけて返す。
     *
     * @param entityStore エンティティストア
     * @return java.lang.Throwable に相当するクラス
     */
    private UClassifier findExceptionClassifier(JomtEntityStore entityStore) {
        // Any missing level (java, lang or Throwable) gives null, and nothing is created here,
        // unlike in findOrCreateException.
        UPackage javaPackage = findJavaPackage(entityStore);
        if (javaPackage == null) {
            return null;
        }
        UPackage javaLangPackage = findLangPackage(javaPackage);
        if (javaLangPackage == null) {
            return null;
        }
        UClassifier throwable =
            findClassifierNamed(javaLangPackage, "Throwable");
        if (throwable == null) {
            return null;
        }
        return throwable;
    }

    /**
     * クラスの子孫クラスを順に取得する。
     *
     * @param classifier クラス
     * @return 子孫クラスのリスト
     */
    private List collectDescendants(UClassifier classifier) {
        // Walks depth-first in preorder and leaves out the starting class: for Throwable with
        // children Exception (child IOException) and Error, the result is [Exception, IOException,
        // Error]. A class reachable by two routes from the start appears once per route.
        List generalizations = classifier.getSpecializations();
        List children = new ArrayList(generalizations.size());
        for (int i = 0; i < generalizations.size(); i++) {
            UGeneralization generalization = (UGeneralization)
                generalizations.get(i);
            UClassifier child = (UClassifier)
                (new SimpleGeneralization(null, generalization)).getChild();
            children.add(child);
            children.addAll(collectDescendants(child));
        }
        return children;
    }

    /**
     * Nothing to do here: a cancelled popup still closes, and the flag decides whether that close
     * replaces anything.
     */
    public void popupMenuCanceled(PopupMenuEvent event) {
    }

    /**
     * Closing the popup after a class is chosen triggers the replacement, even when the same
     * class is chosen again.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        if (!exceptionPicked) {
            return;
        }
        replaceSelectedException();
    }

    /**
     * Cleared on each opening so that only a pick made in this popup triggers the replacement on
     * close.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        exceptionPicked = false;
    }

    /**
     * Retrieves a class object for the given class name.
     */
    public static Class loadClass(final String className) {
        // A missing class becomes a NoClassDefFoundError, which callers need not declare.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static Class classRef;
}
