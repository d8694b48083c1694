package JP.co.obnevio.caddies.jomt.jmodel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

import unnamed.JomtEntityStore;

/**
 * プロジェクト. ドキュメントと Undo 履歴、無名要素の採番カウントを保持する.
 */
public class Project extends UndoManager implements PropertyChangeListener {

    /**
     * ドキュメンントです。
     */
    public JomtEntityStore doc;

    /**
     * 編集回数の上限
     */
    public static int undoLimit = 100;

    /**
     * 無名 AssociationClass の 新規採番用カウント.
     */
    public int associationClassNum = 0;

    /**
     * 無名 Class の 新規採番用カウント.
     */
    public int classNum = 0;

    /**
     * 無名 Componentm の 新規採番用カウント.
     */
    public int componentNum = 0;

    /**
     * 無名 ComponentInstance の 新規採番用カウント.
     */
    public int componentInstanceNum = 0;

    /**
     * 無名 Classifierm の 新規採番用カウント.
     */
    public int classifierNum = 0;

    /**
     * 無名 Artifact の 新規採番用カウント.
     */
    public int artifactNum = 0;

    /**
     * 無名 Node の 新規採番用カウント.
     */
    public int nodeNum = 0;

    /**
     * 無名 NodeInstance の 新規採番用カウント.
     */
    public int nodeInstanceNum = 0;

    /**
     * 無名 Object の 新規採番用カウント.
     */
    public int objectNum = 0;

    /**
     * 無名 Pacage の 新規採番用カウント.
     */
    public int packageNum = 0;

    /**
     * 無名 Model の 新規採番用カウント.
     */
    public int modelNum = 0;

    /**
     * 無名 Subsystem の 新規採番用カウント.
     */
    public int subsystemNum = 0;

    /**
     * 無名 Attirubte の 新規採番用カウント.
     */
    public int attributeNum = 0;

    /**
     * 無名 Method の 新規採番用カウント.
     */
    public int methodNum = 0;

    /**
     * 無名 Interface の 新規採番用カウント.
     */
    public int interfaceNum = 0;

    /**
     * 無名 Entity の 新規採番用カウント.
     */
    public int entityNum = 0;

    /**
     * 無名 Boudary の 新規採番用カウント.
     */
    public int boudaryNum = 0;

    /**
     * 無名 Control の 新規採番用カウント.
     */
    public int controlNum = 0;

    /**
     * 無名 Parameter の 新規採番用カウント.
     */
    public int parameterNum = 0;

    /**
     * 無名 ClassDiagram の 新規採番用カウント.
     */
    public int classDiagramNum = 0;

    /**
     * 無名 ComponentDiagram の 新規採番用カウント.
     */
    public int componentDiagramNum = 0;

    /**
     * 無名 DeploymentDiagram の 新規採番用カウント.
     */
    public int deploymentDiagramNum = 0;

    /**
     * 無名 UseCaseDiagram の 新規採番用カウント.
     */
    public int useCaseDiagramNum = 0;

    /**
     * 無名 StateChartDiagram の 新規採番用カウント.
     */
    public int stateChartDiagramNum = 0;

    /**
     * 無名 Statemachine の 新規採番用カウント.
     */
    public int statemachineNum = 0;

    /**
     * 無名 ActivityDiagram の 新規採番用カウント.
     */
    public int activityDiagramNum = 0;

    /**
     * 無名 ActivityGraph の 新規採番用カウント.
     */
    public int activityGraphNum = 0;

    /**
     * 無名 SequenceDiagram の 新規採番用カウント.
     */
    public int sequenceDiagramNum = 0;

    /**
     * 無名 CollaborationDiagram の 新規採番用カウント.
     */
    public int collaborationDiagramNum = 0;

    /**
     * 無名 MindMapDiagram の 新規採番用カウント.
     */
    public int mindMapDiagramNum = 0;

    /**
     * 無名 UseCase の 新規採番用カウント.
     */
    public int useCaseNum = 0;

    /**
     * 無名 Actor の 新規採番用カウント.
     */
    public int actorNum = 0;

    /**
     * 無名 SimpleState の 新規採番用カウント.
     */
    public int simpleStateNum = 0;

    /**
     * 無名 SubmachineState の 新規採番用カウント.
     */
    public int submachineStateNum = 0;

    /**
     * 無名 InitialState の 新規採番用カウント.
     */
    public int initialStateNum = 0;

    /**
     * 無名 FinalState の 新規採番用カウント.
     */
    public int finalStateNum = 0;

    /**
     * 無名 Termination の 新規採番用カウント.
     */
    public int terminationNum = 0;

    /**
     * 無名 ShallowHistory の 新規採番用カウント.
     */
    public int shallowHistoryNum = 0;

    /**
     * 無名 DeepHistory の 新規採番用カウント.
     */
    public int deepHistoryNum = 0;

    /**
     * 無名 Fork の 新規採番用カウント.
     */
    public int forkNum = 0;

    /**
     * 無名 Join の 新規採番用カウント.
     */
    public int joinNum = 0;

    /**
     * 無名 ActionState の 新規採番用カウント.
     */
    public int actionStateNum = 0;

    /**
     * 無名 Swimlane の 新規採番用カウント.
     */
    public int swimlaneNum = 0;

    /**
     * 無名 Merge の 新規採番用カウント.
     */
    public int mergeNum = 0;

    /**
     * 無名 Choice の 新規採番用カウント.
     */
    public int choiceNum = 0;

    /**
     * 無名 Decision の 新規採番用カウント.
     */
    public int decisionNum = 0;

    /**
     * 無名 ObjectFlowState の 新規採番用カウント.
     */
    public int objectFlowStateNum = 0;

    /**
     * 無名 StubState の 新規採番用カウント.
     */
    public int stubStateNum = 0;

    /**
     * 無名 ExtensionPoint の 新規採番用カウント.
     */
    public int extensionPointNum = 0;

    /**
     * 無名 ClassifierRole の 新規採番用カウント.
     */
    public int classifierRoleNum = 0;

    /**
     * 無名 Message の 新規採番用カウント.
     */
    public int messageNum = 0;

    /**
     * 無名 MMTopic の 新規採番用カウント.
     */
    public int mmTopicNum = 0;

    /**
     * 無名 SubactivityState の 新規採番用カウント.
     */
    public int subactivityStateNum = 0;

    /** UndoManager getCanUndo 相関。 */
    private boolean canUndo;

    /** UndoManager getCanRedo 相関。 */
    private boolean canRedo;

    /**
     * The <code>PropertyChangeSupport</code> instance.
     */
    private PropertyChangeSupport changeSupport;

    /**
     * コンストラクタ.
     */
    public Project() {
        // Each constructor must assign doc before calling initProject(), because initProject()
        // registers this Project as a listener on that document.
        this.doc = new JomtEntityStore();
        this.initProject();
    }

    /**
     * コンストラクタ.
     * 
     * @param doc
     *            ドキュメント
     */
    public Project(final JomtEntityStore doc) {
        this.doc = doc;
        // A null doc makes initProject() fail with a NullPointerException when it registers the
        // listeners.
        this.initProject();
    }

    /**
     * 初期化処理.
     */
    private void initProject() {
        // Caps the history at undoLimit edits (100 unless changed). undoLimit is static, so
        // changing it affects only Projects created afterwards.
        super.setLimit(undoLimit);
        // Every undoable edit the document reports reaches undoableEditHappened, which records it
        // and refreshes the Undo/Redo flags.
        this.doc.addUndoableEditListener(this);
        // Only the document's "modified" property is observed. propertyChange re-fires it to this
        // Project's own listeners.
        this.doc.addPropertyChangeListener("modified", this);

        // Both flags start false to match the empty history, so the first update() fires only once
        // an edit exists.
        this.canUndo = false;
        this.canRedo = false;
    }

    /**
     * This method is called to reset the untitled model element indexes.
     */
    public void resetModelIndex() {
        // Sets these counters back to zero, so the next unnamed element of each listed kind is
        // numbered from the start again.
        this.associationClassNum = 0;
        this.classNum = 0;
        this.componentNum = 0;
        this.componentInstanceNum = 0;
        this.classifierNum = 0;
        this.artifactNum = 0;
        this.nodeNum = 0;
        this.nodeInstanceNum = 0;
        this.objectNum = 0;
        this.packageNum = 0;
        this.modelNum = 0;
        this.subsystemNum = 0;
        this.attributeNum = 0;
        this.methodNum = 0;
        this.interfaceNum = 0;
        this.entityNum = 0;
        this.boudaryNum = 0;
        this.controlNum = 0;
        this.parameterNum = 0;
        this.classDiagramNum = 0;
        this.componentDiagramNum = 0;
        this.deploymentDiagramNum = 0;
        this.useCaseDiagramNum = 0;
        this.stateChartDiagramNum = 0;
        this.statemachineNum = 0;
        this.activityGraphNum = 0;
        this.activityDiagramNum = 0;
        this.sequenceDiagramNum = 0;
        this.collaborationDiagramNum = 0;
        this.useCaseNum = 0;
        this.actorNum = 0;
        this.simpleStateNum = 0;
        this.submachineStateNum = 0;
        this.initialStateNum = 0;
        this.finalStateNum = 0;
        this.terminationNum = 0;
        this.shallowHistoryNum = 0;
        this.deepHistoryNum = 0;
        this.forkNum = 0;
        this.joinNum = 0;
        this.actionStateNum = 0;
        this.swimlaneNum = 0;
        this.mergeNum = 0;
        this.choiceNum = 0;
        this.decisionNum = 0;
        this.objectFlowStateNum = 0;
        this.stubStateNum = 0;
        this.extensionPointNum = 0;
        this.classifierRoleNum = 0;
        this.messageNum = 0;
        this.mindMapDiagramNum = 0;
        this.mmTopicNum = 0;
        this.subactivityStateNum = 0;
    }

    /**
     * デフォルトモデルを作成します。
     * <p>
     * locked がオンで、ドキュメントが既存のデフォルトモデルを持つ場合は作成しません。
     * <p>
     * locked がオフのときは、無条件にデフォルトモデルを作成します。
     * 
     * @param locked
     *            ロック存在チェックのオン／オフ
     * @param lockInheriting
     *            ロック状態の継承の有無
     */
    public void createDefaultModel(final boolean locked,
            final boolean lockInheriting) {
        // When locked is on and loadDefaultModel() returns true, the loaded model is kept and no
        // new default model is created.
        if (locked) {
            boolean is2secondMore = this.doc.loadDefaultModel();
            if (is2secondMore) {
                return;
            }
        }

        // Reached when locked is off, or when loadDefaultModel() returned false.
        this.doc.createDefaultModel(lockInheriting);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void undo() {
        // Undo実行
        super.undo();
        // Runs after super.undo() so the flags reflect the new history position. If super.undo()
        // throws CannotUndoException, the flags are not refreshed.
        this.update();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void redo() {
        // Redo実行
        super.redo();
        // Runs after super.redo() so the flags reflect the new history position.
        this.update();
    }

    /**
     * 編集を登録し、Undo Redo の有効無効を更新する。
     */
    public void undoableEditHappened(final UndoableEditEvent e) {
        // The superclass records the edit and drops any edits that could still have been redone.
        // update() then usually enables Undo and disables Redo.
        super.undoableEditHappened(e);
        this.update();
    }

    /**
     * <p>
     * Fires the canUndo and canRedo properties and updates them.
     * </p>
     */
    public void syncProperty() {
        // Fires an unconditional true-to-false change for both flags, so listeners receive an
        // event even when the cached values are unchanged. update() then fires again only where
        // the cached flag differs from the undo manager's state.
        this.firePropertyChange("canUndo", true, false);
        this.firePropertyChange("canRedo", true, false);
        this.canUndo = false;
        this.canRedo = false;
        this.update();
    }

    /**
     * Undo 情報を全て削除する。
     */
    public void clearAllUndoableEdit() {
        // Empties the whole history. update() then turns off any flag that was on and notifies
        // listeners.
        super.discardAllEdits();
        this.update();
    }

    /**
     * Undo Redo ボタン有効無効を設定。
     * 
     */
    public void update() {
        // Copies the undo manager's state into the cached flags. The setters fire an event only
        // for a real change.
        this.setCanUndo(this.canUndo());
        this.setCanRedo(this.canRedo());
    }

    /**
     * Undo ボタン有効無効 相関メソッド。
     * 
     * @param newValue
     *            ボタンを有効にするか否か(boolean)
     */
    public void setCanUndo(final boolean newValue) {
        // An equal value returns early, so listeners never receive a redundant event.
        if (newValue == this.canUndo) {
            return;
        }

        // The old value is captured before assignment so the event carries the previous state.
        final boolean oldValue = this.canUndo;
        this.canUndo = newValue;
        this.firePropertyChange("canUndo", oldValue, this.canUndo);
    }

    /**
     * Redo ボタン有効無効 相関メソッド。
     * 
     * @param newValue
     *            ボタンを有効にするか否か(boolean)
     */
    public void setCanRedo(final boolean newValue) {
        if (newValue == this.canRedo) {
            return;
        }

        final boolean oldValue = this.canRedo;
        this.canRedo = newValue;
        this.firePropertyChange("canRedo", oldValue, this.canRedo);
    }

    /**
     * <code>PropertyChangeEvent</code> を通知する。
     * 
     * @param propertyName
     *            プロパティ名
     * @param oldValue
     *            変更前の値
     * @param newValue
     *            変更後の値
     */
    public void firePropertyChange(final String propertyName,
            final Object oldValue, final Object newValue) {
        // changeSupport is created only by the first addPropertyChangeListener call. Until then,
        // events are silently dropped.
        if (this.changeSupport != null) {
            this.changeSupport.firePropertyChange(propertyName, oldValue,
                    newValue);
        }
    }

    /**
     * <code>boolean</code> 型の<code>PropertyChangeEvent</code> を通知する。
     * 
     * @param propertyName
     *            プロパティ名
     * @param oldValue
     *            変更前の値
     * @param newValue
     *            変更後の値
     */
    public void firePropertyChange(final String propertyName,
            final boolean oldValue, final boolean newValue) {
        // Equal old and new values are dropped here, so this overload never reports a non-change.
        if (this.changeSupport != null && oldValue != newValue) {
            this.changeSupport.firePropertyChange(propertyName,
                    Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
        }
    }

    /**
     * プロパティ変更時通知対象をリストに追加する。
     * 
     * @param listener
     *            通知対象リスナ
     */
    public synchronized void addPropertyChangeListener(
            final PropertyChangeListener listener) {
        // Synchronized lazy creation keeps two concurrent first registrations from building two
        // separate supports.
        if (this.changeSupport == null) {
            this.changeSupport = new PropertyChangeSupport(this);
        }
        this.changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * プロパティ変更時通知対象からリストを削除する。
     * 
     * @param listener
     *            通知対象リスナ
     */
    public synchronized void removePropertyChangeListener(
            final PropertyChangeListener listener) {
        // Removing a listener before any listener was added does nothing.
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * プロパティ通知処理
     * 
     * @param e
     *            PropertyChangeEvent
     */
    public void propertyChange(final PropertyChangeEvent e) {
        final String propertyName = e.getPropertyName();
        if (propertyName.equals("modified")) {
            // The event is re-fired with this Project as its source, so Project listeners see
            // document modification under the same name.
            this.firePropertyChange("modified", e.getOldValue(), e.getNewValue());
        }

    }
}
