/*
 * Opens the state machine diagram referenced by a selected submachine state. execute reads the
 * first selected object of the active editor and resolves its submachine. It then either focuses
 * an editor already showing that diagram, or builds, registers and activates a new DiagramEditor,
 * all between beginUpdate and endUpdate on the current project. The editor used is left in
 * nestedEditor for callers to read.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.List;

import unnamed.AbstractDiagramEditor;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.DiagramEditor;
import unnamed.ElementHolder;
import unnamed.InputHandler;
import unnamed.DesktopHandle;
import unnamed.ViewportTransform;

/**
 * 状態遷移図の入れ子構造を保つコマンドクラス
 *
 *
 */
public class OpenNestedDiagramCommand extends OpenDiagramEditorCommand {

    /**
     * DiagramEditor
     */
    public DiagramEditor nestedEditor;

    /* (非 Javadoc)
    /* @see OpenDiagramEditorCommand#execute()
    * DiagramEditorOpenコマンド
    * 
    */
    public void execute() {
        Object[] o = AppContext.currentProject.getActiveEditor().getSelectedObjects();
        // With a null or empty selection nothing happens, and no update is begun.
        if (o == null || o.length < 1) return;

        // Only the first selected object is used. It must be an ElementHolder whose element is a
        // USubmachineState, because both casts run outside the try and a mismatch throws to the
        // caller.
        ElementHolder holder = (ElementHolder) o[0];
        UElement element = holder.getElement();
        UStateMachine machine = getSubmachine(element);
        if (machine == null) return;

        UDiagram diagram = machine.getDiagram();
        // Starts from a new ViewportTransform. When an open editor is reused, only the diagram in
        // this info is read.
        DiagramViewInfo info =
            new DiagramViewInfo(diagram, new ViewportTransform());

        AppContext.currentProject.beginUpdate();
        try {
            DiagramMode.setPresentationEnabled(AppContext.toolHolder.getBooleanWithDefault(
                "basic.editor.do_auto_pan_to_show"));
            // When several editors per diagram are not allowed, an editor already showing this
            // diagram is reused instead of opening another one.
            if (!AppContext.toolHolder.getBooleanWithDefault(
                "basic.allow_multi_editor")) {
                DiagramEditor editor =
                    findEditor(info.getDiagram());
                if (editor != null) {
                    // すでに同じ図が開いている場合には新しく開かず、
                    // 前に開いている図にフォーカスを持っていくようにする。
                    registerEditor(editor);
                    // This early return calls endUpdate itself because it skips the call after the
                    // try. Every other path, caught exceptions included, reaches that single call.
                    AppContext.currentProject.endUpdate();
                    this.nestedEditor = editor;
                    return;
                }
            }

            DesktopHandle listener =
                AppContext.currentProject.getManagementView()
                    .getDesktop();
            nestedEditor = new DiagramEditor(info, listener);
            nestedEditor.refresh();
            // The mode list built for the new editor becomes its InputHandler array.
            final List list = createModes(nestedEditor);
            applyDnDMode(nestedEditor);
            final InputHandler[] modes =
                (InputHandler[]) list.toArray(new InputHandler[0]);
            nestedEditor.setModes(modes);
            AppContext.currentProject.addDiagramEditor((AbstractDiagramEditor) nestedEditor);
            AppContext.currentProject.getManagementView()
                .detachDiagram(nestedEditor);

            Project project =
                AppContext.projectController.getCurrentProject();
            nestedEditor.attachProject(project);
            nestedEditor.activate();

            // Ends by switching back to default selection through a separate command.
            executeCommand(new DefaultSelectionModeCommand());

        } catch (BadTransactionException bte) {
        } catch (Exception e) {
            AppLog.logException(e);
        }
        AppContext.currentProject.endUpdate();
    }

    /**
     * サブマシン状態が参照する状態マシンを返します。
     * @param element 現在選択されているUElement
     */
    public UStateMachine getSubmachine(UElement element) {
        // An element that is not a USubmachineState throws ClassCastException here. A submachine
        // state without a machine returns null, which makes execute return.
        USubmachineState subState = (USubmachineState) element;
        return subState.getSubmachine();
    }
}
