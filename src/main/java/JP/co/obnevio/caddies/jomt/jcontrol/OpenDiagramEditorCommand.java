package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ActivityDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CollaborationDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DefaultSelectionMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramPopupMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.MindMapMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.PluralMoveMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.RelationMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ResizeSwimlaneMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ResizeMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.SequenceDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AbstractDiagramEditor;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.InputHandler;
import unnamed.MenuAction;
import unnamed.DesktopHandle;
import unnamed.ViewportTransform;

/**
 * Opens a diagram editor for the diagram of the view info, or brings forward the editor that
 * already shows it when only one editor per diagram is allowed.
 */
public class OpenDiagramEditorCommand extends BaseCommand {

    /** Diagram and viewport to open. */
    private DiagramViewInfo diagramViewInfo;

    /** Editor opened or brought forward by the last execute. */
    public DiagramEditor editor;

    public void setDiagramViewInfo(DiagramViewInfo diagramViewInfo) {
        this.diagramViewInfo = diagramViewInfo;
    }

    /**
     * The argument of the project view's "Open Diagram" items: the hash code of the diagram of the
     * current project to open.
     */
    public void setArgument(String argument) {
        for (Iterator it = AppContext.projectController.getCurrentProject().doc.entityIterator();
                it.hasNext();) {
            Object entity = it.next();
            if (entity instanceof UDiagram && String.valueOf(entity.hashCode()).equals(argument)) {
                setDiagramViewInfo(
                    new DiagramViewInfo((UDiagram) entity, new ViewportTransform()));
            }
        }
    }

    public void execute() {
        Object found = diagramViewInfo != null ? null
            : AppContext.currentProject.getOverviewWindow().getSearchPanel().getOwner();
        if (found instanceof UDiagram) {
            // the "Open Diagram" item of the search results' pop-up names no diagram: the one
            // selected in the results
            setDiagramViewInfo(new DiagramViewInfo((UDiagram) found, new ViewportTransform()));
        }
        if (diagramViewInfo == null || diagramViewInfo.getDiagram() == null) {
            return;
        }
        AppContext.currentProject.beginUpdate();
        try {
            DiagramMode.setPresentationEnabled(AppContext.toolHolder.getBooleanWithDefault(
                "basic.editor.do_auto_pan_to_show"));
            if (!AppContext.toolHolder.getBooleanWithDefault("basic.allow_multi_editor")) {
                DiagramEditor opened = findEditor(diagramViewInfo.getDiagram());
                if (opened != null) {
                    registerEditor(opened);
                    editor = opened;
                    return;
                }
            }
            DesktopHandle listener =
                AppContext.currentProject.getManagementView().getDesktop();
            editor = new DiagramEditor(diagramViewInfo, listener);
            editor.refresh();
            List list = createModes(editor);
            applyDnDMode(editor);
            editor.setModes(
                (InputHandler[]) list.toArray(new InputHandler[0]));
            AppContext.currentProject.addDiagramEditor((AbstractDiagramEditor) editor);
            AppContext.currentProject.getManagementView().detachDiagram(editor);
            Project project = AppContext.projectController.getCurrentProject();
            editor.attachProject(project);
            editor.activate();
        } catch (BadTransactionException bte) {
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            AppContext.currentProject.endUpdate();
        }
    }

    /**
     * @return the open editor that shows the diagram, or null
     */
    public DiagramEditor findEditor(UDiagram diagram) {
        for (Iterator it = AppContext.currentProject.getEditors().iterator(); it.hasNext();) {
            DiagramEditor e = (DiagramEditor) it.next();
            if (e.getDiagram() == diagram) {
                return e;
            }
        }
        return null;
    }

    /**
     * Brings the editor to the front and makes it the active one.
     */
    public void registerEditor(DiagramEditor editor) {
        AppContext.currentProject.bringPaneToFront(editor);
        editor.activate();
    }

    /**
     * @return the modes a new editor starts with
     */
    public List createModes(DiagramEditor editor) {
        List modes = new ArrayList();
        DiagramMode selection = new DefaultSelectionMode();
        selection.setEditor(editor);
        modes.add(selection);
        DiagramMode move = new PluralMoveMode();
        move.setEditor(editor);
        modes.add(move);
        // Dragging a point or a segment of a relation, before moving takes the press.
        DiagramMode relation = new RelationMode();
        relation.setEditor(editor);
        modes.add(relation);
        if (editor.getDiagram() instanceof UActivityDiagram) {
            DiagramMode lanes = new ResizeSwimlaneMode();
            lanes.setEditor(editor);
            modes.add(lanes);
        }
        if (editor.getDiagram() instanceof UMindMapDiagram) {
            // Insert adds a child topic and Enter a brother topic to the selected topic; Enter
            // while a topic is renamed keeps the name, as ModifyName takes it from the label.
            Map keys = new HashMap();
            keys.put("CreateMMTopic", new MenuAction("CreateMMTopic"));
            keys.put("CreateMMBrotherTopic%next", new MenuAction("CreateMMBrotherTopic%next"));
            keys.put("DgmEditorPressedEnter", new MenuAction("ModifyName"));
            DiagramMode topics = new MindMapMode(keys);
            topics.setEditor(editor);
            modes.add(topics);
        }
        DiagramMode resize = new ResizeMode();
        resize.setEditor(editor);
        modes.add(resize);
        DiagramMode popup = new DiagramPopupMode();
        popup.setEditor(editor);
        modes.add(popup);
        return modes;
    }

    /**
     * Lets the editor take drops from the project tree, in the way its diagram kind needs.
     */
    public void applyDnDMode(DiagramEditor editor) {
        UDiagram diagram = editor.getDiagram();
        DiagramDnDMode mode;
        if (diagram instanceof UActivityDiagram) {
            mode = new ActivityDiagramDnDMode();
        } else if (diagram instanceof USequenceDiagram) {
            mode = new SequenceDiagramDnDMode();
        } else if (diagram instanceof UCollaborationDiagram) {
            mode = new CollaborationDiagramDnDMode();
        } else {
            mode = new DiagramDnDMode();
        }
        mode.setEditor(editor);
    }
}
