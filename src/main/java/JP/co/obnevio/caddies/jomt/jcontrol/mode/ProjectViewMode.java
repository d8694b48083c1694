/*
 * Handles mouse, wheel, key and cell-editor events for a project tree. A right-click picks a
 * context menu from the kind of the clicked node and fills it through the editor factory. A
 * double-click opens a diagram editor and a property view, Enter opens diagrams, and finishing an
 * in-place rename changes a name; each of these posts an EditEvent through postEditEvent rather
 * than changing the model here. Selection is tracked in two lists: currentSelection is filled on
 * press and copied to lastSelection on release. The show-name and show-id settings in
 * AppContext.toolHolder decide how an edited label is turned back into a name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.ModifyNameCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramsFromPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPropertyViewCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellRenderer;

import unnamed.AppContext;
import unnamed.ComponentPlacer;
import unnamed.EditEvent;
import unnamed.ModelTraversal;
import unnamed.PackageTreeRenderer;
import unnamed.ProjectViewEditor;
import unnamed.TreeModelView;
import unnamed.ViewportTransform;

/**
 * The constructor registers this mode with the tree's cell editor, so in-place edits end in
 * editingStopped or editingCanceled below.
 */
public class ProjectViewMode extends JomtMode implements CellEditorListener {

    private TreeModelView tree;
    private ProjectViewEditor popupFactory;
    /**
     * Selection as of the last mouse release; it is emptied when a release lands off every node.
     */
    private List lastSelection = new ArrayList();
    /**
     * Filled from the tree on each press, and copied into lastSelection only on release.
     */
    private List currentSelection = new ArrayList();

    public ProjectViewMode(ProjectViewEditor projectView, TreeModelView tree) {
        this.tree = tree;
        this.popupFactory = projectView;
        tree.getCellEditor().addCellEditorListener(this);
    }

    public void mousePressed(MouseEvent event) {
        Object[] selected = tree.getSelectedObjects();
        // With no selection array, the lists, the editing state and the event are all left
        // untouched.
        if (selected == null) {
            return;
        }
        currentSelection.clear();

        for (int i = 0; i < selected.length; i++) {
            currentSelection.add(selected[i]);
        }

        // If the selection after the press is a subset of the one kept at the last release (for
        // example, last {A,B} and now {A}), the old {A,B} is put back, so pressing inside a
        // multi-selection does not shrink it before a right-click menu.
        if (lastSelection.containsAll(currentSelection)) {
            tree.setSelectedObjects(lastSelection);
        }

        // A press ends any rename in progress; cancelCellEditing notifies editingCanceled, which
        // still runs applyNameEdit.
        if (tree.isEditing()) {
            tree.getCellEditor().cancelCellEditing();
            tree.setEditing(false);
        }
        event.consume();
    }

    public void mouseReleased(MouseEvent event) {
        lastSelection.clear();
        // This commits the press-time selection as the reference for the next press's subset
        // check.
        lastSelection.addAll(currentSelection);

        Object path =
            tree.getNodeAt(event.getX(), event.getY());
        // Releasing over empty space clears both the tree selection and lastSelection, so the next
        // press starts fresh.
        if (path == null) {
            tree.clearSelection();
            tree.refresh();
            lastSelection.clear();
        }

    }

    public void mouseClicked(MouseEvent event) {

        // Any click count of 2 or more is treated as an open action, and the popup logic is
        // skipped.
        if (event.getClickCount() >= 2) {
            onDoubleClick(event);
            return;
        }
        Object lastPath = tree
            .getNodeAt(event.getX(), event.getY());

        if (lastPath == null) {
            tree.refresh();
            return;
        }
        // Only right clicks on a node go on to a menu; left single clicks on a node do nothing
        // here.
        if (!SwingUtilities.isRightMouseButton(event)) {
            return;
        }
        // The model element is preferred; nodes without one fall back to their presentation, such
        // as the topic presentations handled in showPopup.
        Object parent = tree.getModelElement(lastPath);
        if (parent == null) {
            parent = tree.getNodePresentation(lastPath);
        }

        boolean isSelected = false;
        Object[] paths = tree.getSelectedObjects();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                // Nodes are compared by identity. When the clicked node is already selected, the
                // whole selection is kept for the menu.
                if (paths[i] == lastPath) {
                    isSelected = true;
                    showPopup(parent,event);
                    return;
                }
            }
        }
        if (!isSelected) {
            // A right-click outside the selection replaces it with the clicked node, or adds the
            // node when Ctrl or Shift is held.
            if (!(event.isControlDown() || event.isShiftDown())) {
                tree.clearSelection();
            }
            tree.addSelectedObject(lastPath);
            showPopup(parent,event);
            return;
        }

    }

    /**
     * This returns true only when no node has a model element and every node's presentation is an
     * IMMTopicPresentation. An empty array returns true.
     */
    private boolean allTopicPresentations(Object[] path){
        for (int i = 0; i < path.length; i++) {
            if (tree.getModelElement(path[i]) != null) {
                return false;
            }
            Object mmtp = tree.getNodePresentation(path[i]);
            if (!(mmtp instanceof IMMTopicPresentation)){
                return false;
            }
        }
        return true;
    }

    /**
     * lastPath here is the element or presentation resolved in mouseClicked, not a tree node.
     * Branches are tested in order, so anything that is a UPackage gets a package menu before the
     * UClassifier test is reached. Types matching no branch get no menu.
     */
    private void showPopup(Object lastPath, MouseEvent event){
        // With any selection size other than one, the menu depends only on whether every selected
        // node is a topic.
        if (tree.getSelectedObjects().length != 1) {

            if (allTopicPresentations(tree.getSelectedObjects())) {
                showPlacer(popupFactory.getPresentation("PluralMMTopicPopup"), event);
            } else {
                showPlacer(popupFactory.getPresentation("DefaultPopup"), event);
            }

        } else if (lastPath instanceof UPackage) {

            UPackage uPackage = null;
            ComponentPlacer placer = null;

            if (lastPath instanceof UModel) {

                // Only the root model of the open project gets DefaultModelPopup; any other UModel
                // gets ModelPopup.
                if (lastPath == ModelTraversal.getOpenProjectModel()) {
                    placer = popupFactory.getPresentation("DefaultModelPopup");
                }
                else {
                    placer = popupFactory.getPresentation("ModelPopup");
                }

            } else if (lastPath instanceof USubsystem) {
                placer = popupFactory.getPresentation("SubsystemPopup");
            } else {
                placer = popupFactory.getPresentation("PackagePopup");
            }

            uPackage = (UPackage) lastPath;
            // Both calls fill the same placer: first the package items, then the general
            // model-element items.
            popupFactory.openPackage(uPackage, placer);
            popupFactory.openModelElement((UModelElement) lastPath, placer);

            showPlacer(placer, event);

        } else if (lastPath instanceof UClassifier) {

            ComponentPlacer placer = null;
            if (lastPath instanceof UUseCase) {
                placer = popupFactory.getPresentation("UsecasePopup");
                popupFactory.openUseCase((UUseCase) lastPath, placer);
            } else if (lastPath instanceof UComponent) {
                placer = popupFactory.getPresentation("ComponentPopup");
                popupFactory.openComponent((UComponent) lastPath, placer);
            } else if (lastPath instanceof UArtifact) {
                // Artifacts reuse the component menu layout but fill it through openArtifact.
                placer = popupFactory.getPresentation("ComponentPopup");
                popupFactory.openArtifact((UArtifact) lastPath, placer);
            } else if (lastPath instanceof UNode) {
                placer = popupFactory.getPresentation("NodePopup");
                popupFactory.openNode((UNode) lastPath, placer);
            } else {
                placer = popupFactory.getPresentation("ClassPopup");
                popupFactory.openClassifier((UClassifier) lastPath, placer);
            }

            // Every classifier menu also receives the general model-element items after its
            // kind-specific fill.
            popupFactory.openModelElement((UModelElement) lastPath, placer);
            showPlacer(placer, event);

        } else if (lastPath instanceof UAttribute || lastPath instanceof UOperation) {

            // Features get their hyperlink items like any other model element.
            ComponentPlacer placer = popupFactory.getPresentation(
                lastPath instanceof UAttribute ? "AttributePopup" : "OperationPopup");
            popupFactory.openModelElement((UModelElement) lastPath, placer);
            showPlacer(placer, event);

        } else if (lastPath instanceof UDiagram) {

            UDiagram uDiagram = null;
            uDiagram = (UDiagram) lastPath;
            // The type is matched by exact string; every type except "UseCase Diagram" gets
            // DiagramPopup.
            if (uDiagram.getDiagramType().equals("UseCase Diagram")) {
                ComponentPlacer placer = popupFactory.getPresentation("UseCaseDiagramPopup");
                popupFactory.openDiagram((UDiagram) lastPath, placer);
                showPlacer(placer, event);
            } else {
                ComponentPlacer placer = popupFactory.getPresentation("DiagramPopup");
                popupFactory.openDiagram((UDiagram) lastPath, placer);
                showPlacer(placer, event);
            }

        } else if(lastPath instanceof IMMTopicPresentation) {
            IMMTopicPresentation mmtp = (IMMTopicPresentation) lastPath;
            ComponentPlacer placer = popupFactory.getPresentation("MMTopicPopup");
            popupFactory.openTopic(mmtp, placer);
            showPlacer(placer, event);
        }
    }

    private void showPlacer(ComponentPlacer placer, MouseEvent e) {
        // The menu is placed at the click coordinates, relative to the component that received the
        // event.
        placer.placeComponent(e.getComponent(),e.getX(),e.getY());
    }

    private void onDoubleClick(MouseEvent event) {
        openElement(event);
    }

    private void openElement(MouseEvent event) {
        // The element comes from the selection in the project's overview window, not from the
        // clicked tree node.
        UModelElement elem = AppContext.currentProject.getOverviewWindow().getSelectedModelElement();

        if(elem instanceof UDiagram) {
            UDiagram diagram = (UDiagram)elem;
            // The diagram opens with a newly constructed ViewportTransform. Its property view is
            // opened right after the editor command is posted.
            DiagramViewInfo diagramViewInfo = new DiagramViewInfo(diagram, new ViewportTransform());
            OpenDiagramEditorCommand cmd
                = new OpenDiagramEditorCommand();
            cmd.setDiagramViewInfo(diagramViewInfo);
            EditEvent e = new EditEvent(event.getSource(), event.getID(), "openDiagramEditor", cmd, event.getModifiers());
            postEditEvent(e);
            openPropertyView(event, elem);
        }
        else {
            // Classifiers, attributes, operations and packages open only a property view; any
            // other element is ignored on double-click.
            if(elem instanceof UClassifier || elem instanceof UAttribute || elem instanceof UOperation || elem instanceof UPackage ) {
                openPropertyView(event, elem);
                tree.refresh();
            }
        }
    }

    private void openDiagramsFromPrj(KeyEvent event){
        // The command carries no element or settings of its own; only the event source, id and
        // modifiers go with it.
        OpenDiagramsFromPrjCommand cmd
            = new OpenDiagramsFromPrjCommand();
        EditEvent e
            = new EditEvent(event.getSource(), event.getID(), "OpenDiagramsFromPrj", cmd, event.getModifiers());
        postEditEvent(e);
    }

    private void openPropertyView(InputEvent event, UModelElement elem) {
        // This is shared by openElement for diagrams and for the other element kinds.
        OpenPropertyViewCommand cmd = new OpenPropertyViewCommand();
        cmd.setElement(elem);
        postEditEvent(new EditEvent(event.getSource(), event.getID(), "openPropertyView", cmd, event.getModifiers()));
    }

    /**
     * Left empty, so typed and pressed keys have no effect in this mode; keys act only on release.
     */
    public void keyTyped(KeyEvent event){
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event){
        // The inherited key handling runs first, and then Enter is checked.
        super.keyReleased(event);

        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            openDiagramsFromPrj(event);
        }
    }

    public void editingCanceled(ChangeEvent event) {
        // The name is applied first. The condition that follows holds whenever ids are shown, with
        // or without names.
        applyNameEdit(event);
        if(((!isShowName()&&isShowId())) || (isShowName() && isShowId())) {
            updateRendererEditing();
        }
        tree.refresh();
    }

    /**
     * The renderer icon is turned back on only when the tree no longer reports an editing path.
     */
    private void updateRendererEditing() {
        TreeCellRenderer renderer = tree.getCellRenderer();
        Object path = tree.getEditingPath();
        Object last = null;
        if (path == null && renderer instanceof PackageTreeRenderer) {
            ((PackageTreeRenderer)renderer).setIconVisible(true);
        }

    }

    public void editingStopped(ChangeEvent event) {
        // Stopping and cancelling are handled alike, so both end by applying the edited name.
        editingCanceled(event);
    }

    private void applyNameEdit(ChangeEvent event) {
        String name = "";
        TreeCellRenderer renderer = tree.getCellRenderer();
        // The event source is assumed to be a DefaultCellEditor; any other editor type makes this
        // cast throw.
        DefaultCellEditor editor = (DefaultCellEditor) event.getSource();
        Object path =  tree.getEditingPath();
        Object last = null;
        // Without an editing path, the renderer icon is hidden and no command is posted.
        if (path == null) {
            if (renderer instanceof PackageTreeRenderer) {
                ((PackageTreeRenderer) renderer).setIconVisible(false);
            }
            return;
        }
        last = tree.getEditingElement();
        UModelElement elem = (UModelElement) last;
        if(renderer instanceof PackageTreeRenderer) {
            ((PackageTreeRenderer)renderer).setIconVisible(true);
        }
        ModifyNameCommand cmd = new ModifyNameCommand();
        name = editor.getCellEditorValue().toString();
        //IDと名前が同時に表示されていて分類子の時はIDの部分を除く
        if(isShowName() && isShowId() && isNamedClassifier(elem)) {
            // For example, "C12:Order" becomes "Order", and "A:B:C" becomes "B:C". Text with no
            // colon gives an indexOf of -1, so the whole text is kept.
            name = name.substring(name.indexOf(":") + 1);
        }
        //IDだけを表示していて名前を入力しない場合は以前の名前を保持する
        if(!isShowName() && isShowId() && (name == null || name.equals(""))) {
            name = elem.getNameString();
        }
        cmd.setNewName(name);
        cmd.setModelElement(elem);

        // A ChangeEvent has no id or modifiers, so 0 is passed for both.
        EditEvent e = new EditEvent(event.getSource(), 0, "ModifyNameFromPrj", cmd, 0);
        postEditEvent(e);
    }

    /**
     * Scrolls by whole rows rather than pixels. For example, scroll amount 3 with rotation 1 gives
     * 60 px. A 200 px view spanning rows 5 to 15 gives 20 px per row, so row 15 + 3 = 18 is
     * scrolled into view; with rotation -1 it is row 5 - 3 = 2.
     */
    public void mouseWheelMoved(MouseWheelEvent event) {
        Point point = event.getPoint();
        Point chagePoint = new Point(point);
        // Only y is used, as a signed pixel distance of 20 px per wheel unit.
        chagePoint.y = event.getScrollAmount() * event.getWheelRotation() * 20;
        Rectangle rect = tree.getVisibleRect();
        int topIndex = tree.getRowForLocation(rect.x, rect.y);
        int buttomIndex = tree.getRowForLocation(rect.x, rect.y+rect.height);
        // Equal top and bottom rows also prevent a division by zero in the row-height calculation.
        if (topIndex == buttomIndex) {
            return;
        }
        int rowHeight = rect.height/(buttomIndex-topIndex);
        int value = 0;
        if(chagePoint.y > 0) {
            value = buttomIndex + chagePoint.y/rowHeight;
        }
        else {
            value = topIndex + chagePoint.y/rowHeight;
        }
        // The target row is clamped to the range from 0 to the last row.
        if(value < 0) {
            value = 0;
        }
        if(value > tree.getRowCount() - 1) {
            value = tree.getRowCount() - 1;
        }
        tree.scrollRowToVisible(value);
    }

    private boolean isShowName() {
        // A missing setting counts as showing names; otherwise the stored boolean decides.
        if(AppContext.toolHolder.getStringWithDefault("view.tree.show_name") == null) {
            return true;
        }
        return AppContext.toolHolder.getBooleanWithDefault("view.tree.show_name");
    }

    private  boolean isShowId() {
        // Unlike the name setting, this one has no fallback for a missing entry.
        return AppContext.toolHolder.getBooleanWithDefault("view.tree.show_id");
    }

    /**
     * Use cases and plain classifiers count as named; the listed classifier kinds and all
     * non-classifiers do not. Only for named ones does applyNameEdit strip the "id:" prefix.
     */
    private boolean isNamedClassifier(UModelElement element) {
        if(element instanceof UUseCase) {
            return true;
        }
        if(element instanceof UClassifier) {
            if(element instanceof UArtifact
                || element instanceof UClassifierInState
                || element instanceof UClassifierRole
                || element instanceof UComponent
                || element instanceof UDataType
                || element instanceof UNode
                || element instanceof USignal
                || element instanceof USubsystem) {
                return false;
            }
            return true;
        }
        return false;
    }
}
