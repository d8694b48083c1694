package unnamed;

import java.beans.PropertyChangeSupport;
import java.util.MissingResourceException;

public class ProjectTreeWindow extends AbstractEditor {

    /**
     * エディタです。
     */
    private ProjectViewEditor projectView;

    /**
     * ダイアグラムです。
     */
    private ToolController toolController;

    /** このコンポーネントのプロパティ変換サポートです。 */
    private PropertyChangeSupport propertyChangeSupport;

    /**
     *
     * @param editor ProjectViewEditor
     * @param diagram ダイアグラム
     */
    public ProjectTreeWindow(ProjectViewEditor editor,
            ToolController diagram) {
        projectView = editor;
        toolController = diagram;

        // Both fields are assigned before being registered, and the listener is activated only after
        // both are registered.
        register(projectView);
        register(toolController);

        ((EditorListener) this.editor).activate();
    }

    /**
     * 破棄します。
     */
    public void dispose() {
        ((EditorListener) editor).reset();
        // The listener is reset before super.dispose runs. The fields are cleared afterwards, so
        // getProjectView and getToolController return null after disposal.
        super.dispose();
        projectView = null;
        toolController = null;
    }

    /**
     *
     * @return true: モデルが編集可能、false: モデルが編集不可
     */
    public boolean isEditable() {
        return ((EditorListener) editor).isModified();
    }

    public void refresh() {
        ((EditorListener) editor).deactivate();
    }

    /**
     * @param name String
     * @param old boolean
     * @param newValue boolean
     */
    public void firePropertyChange(String name, boolean old,
            boolean newValue) {
        // Nothing fires while propertyChangeSupport is null or when the value is unchanged. The
        // booleans are passed as the shared Boolean constants.
        if (propertyChangeSupport != null && old != newValue) {
            propertyChangeSupport.firePropertyChange(
                    name,
                    old ? Boolean.TRUE : Boolean.FALSE,
                    newValue ? Boolean.TRUE : Boolean.FALSE
                    );
        }
    }

    /**
     * モデルを返します。
     * @return モデル
     */
    public ProjectViewEditor getProjectView() {
        return projectView;
    }

    /**
     * プレゼンターを返します。
     * @return プレゼンター
     */
    public ToolController getToolController() {
        return toolController;
    }

    /**
     * @param name String
     * @return String
     */
    public static String localize(String name) {
        // A missing resource key falls back to the key itself.
        try {
            return ResourceLoader.getDiagramEditorCache().getString(name);
        } catch (MissingResourceException e) {
            return name;
        }
    }

    public EditorMediator createListener() {
        return AppContext.modelHolder.getEditorListener();
    }

}
