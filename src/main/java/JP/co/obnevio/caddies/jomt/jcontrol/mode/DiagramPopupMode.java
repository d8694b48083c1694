/*
 * Turns right-button and wheel input on a diagram canvas into context menus, panning and zooming.
 * A right click selects what lies under the cursor and shows one menu. For a single figure,
 * showFigurePopup picks the menu by presentation type, and a create...Popup helper sets its check
 * marks and enabled items from that presentation; for several figures, showMultiSelectionPopup
 * picks a plural menu from the kinds of figures selected. mousePressed stores the drag origin,
 * scale and press height that mouseDragged, panView and zoomView read and update, and
 * mouseReleased clears the origin. The wheel scrolls through panView or, with Ctrl, runs zoom
 * commands.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ZoomInViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ZoomOutViewCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.Figure;
import unnamed.DiagramCanvas;
import unnamed.EditEvent;
import unnamed.ViewportTransform;
import unnamed.FigureComposite;
import unnamed.ElementUserObject;
import unnamed.PresentationStyles;
import unnamed.BaseCommand;
import unnamed.ElementCreator;
import unnamed.ComponentPlacer;
import unnamed.AppContext;

public class DiagramPopupMode extends DiagramMode {

    /**
     * Screen y of the last right press, or of the last pan step in mouseDragged; zoomView measures
     * the vertical drag distance from it.
     */
    private int pressY = 400;

    /**
     * Viewport scale captured at the right press and refreshed after each pan step. zoomView
     * multiplies this stored value rather than the live scale, so one Ctrl drag zooms relative to
     * where it began instead of compounding on every event.
     */
    private double baseScale = 1.0;

    /**
     * Last pointer position of the current right drag, or null when no right drag is active. It is
     * set to pressPoint rather than to a new Point, so moving it also moves pressPoint.
     */
    private Point dragOrigin = null;

    /**
     * Reused for every pan step and passed to editor.scrollBy, so each call overwrites the values
     * of the previous one.
     */
    private Vec2d panDelta = new Vec2d();

    /**
     * Single Point instance that dragOrigin is set to on each right press, so a press allocates no
     * new Point.
     */
    private Point pressPoint = new Point();

    /**
     * Read once when the class is initialized, so a later change to this preference does not
     * affect isSeqStereotype for the life of the loaded class.
     */
    private static boolean usePackageIconDomain = AppContext.preferences
            .getBooleanWithDefault("basic.seq_col.use_package_icon_domain_baseclass");

    /**
     * Only a plain right click opens a menu; any other click, or one with Shift held, returns at
     * once. The figures under the cursor and the current selection are both read before any
     * selection change, so the branches below can compare them.
     */
    public void mouseClicked(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event) || event.isShiftDown()) {
            return;
        }

        Rectangle hitRect = toHitRect(event);
        // The same hit rectangle is reused for selectFiguresAt below, so a reselection takes the
        // figures hit here.
        List figures = canvas.getFiguresAt(hitRect, 1, true);
        List selected = canvas.getSelectedFigures(1);

        // Nothing under the cursor shows the diagram's default popup. It acts on the diagram, so
        // the selection is dropped: its hyperlink items open the diagram's links, not those of a
        // selected element.
        if (figures == null || figures.isEmpty()) {
            editor.clearSelection();
            showFigurePopup(event, (FigureComposite) null);
            return;
        }
        // With zero or one element selected (a box is selected with its name label), the
        // selection is moved to the figures under the cursor. The popup then belongs to the
        // clicked figure, and only the first newly selected figure is used.
        if (selected == null || editor.getSelectedPresentations().length <= 1) {
            editor.clearSelection();
            editor.selectFiguresAt(hitRect, 1, true);
            // The menu is chosen from the new selection, not from the figures list, so it follows
            // what selectFiguresAt actually selected. If that selected nothing, the diagram menu
            // is shown instead.
            List recent = canvas.getSelection();
            if (recent != null && recent.size() > 0) {
                showFigurePopup(event, (FigureComposite) recent.get(0));
            } else {
                showFigurePopup(event, (FigureComposite) null);
            }
        } else if (selected != null && selected.size() > 1) {

            // Several figures are selected, and the figure returned by findMinOrder from those
            // under the cursor decides what happens. If it lies outside the current selection, the
            // selection is replaced by the figures under the cursor, so right-clicking an
            // unselected figure acts on it rather than on the old group. When more than one
            // presentation is selected but getSelectedFigures lists one figure or fewer, neither
            // branch runs and no menu appears.
            FigureComposite fc = findMinOrder(figures);
            if (!selected.contains(fc)) {
                editor.clearSelection();
                editor.selectFiguresAt(hitRect, 1, true);
                // selected is read again so that the plural menu below works on the new selection.
                selected = canvas.getSelectedFigures(1);
            }
            // 右クリックした図形がクリック位置の図形に含まれていたらメニューを出す
            if (containsFigure(fc, figures)) {
                // The plural menu gets the selection list, which may have just been refreshed, not
                // only the figures under the cursor.
                showMultiSelectionPopup(event, selected);
            }

        }
    }

    /**
     * Chooses one plural menu for a multi-selection. Each figure class is looked up by name on
     * first use and kept in a static field shared by every instance, and loadClass raises
     * NoClassDefFoundError if a name cannot be resolved. Each in... flag is true when at least one
     * figure's parent has exactly that class.
     */
    private void showMultiSelectionPopup(MouseEvent event, List figures) {

        if (subsystemFigureClass == null) {
            subsystemFigureClass = loadClass("unnamed.PackagePresentationFigure");
        }

        if (classFigureClass == null) {
            classFigureClass = loadClass("unnamed.ClassifierFigure");
        }

        if (componentFigureClass == null) {
            componentFigureClass = loadClass("unnamed.ComponentFigure");
        }

        if (objectClassFigureClass == null) {
            objectClassFigureClass = loadClass("unnamed.ObjectClassFigure");
        }

        if (objectFigureClass == null) {
            objectFigureClass = loadClass("unnamed.CollabObjectFigure");
        }

        if (stateFigureClass == null) {
            stateFigureClass = loadClass("unnamed.RectPresentationFigure");
        }

        if (useCaseFigureClass == null) {
            useCaseFigureClass = loadClass("unnamed.UseCaseFigure");
        }

        if (actionStateFigureClass == null) {
            actionStateFigureClass = loadClass("unnamed.ActionStateView");
        }

        boolean inSubsystem = containsInstanceOf(figures, subsystemFigureClass);
        boolean inClass = containsInstanceOf(figures, classFigureClass);
        // The second class is loaded inside the ternary, so its field is filled the first time
        // this expression runs and the stored value is reused afterwards. The component flag is
        // true for either class.
        boolean inComponent = containsInstanceOf(figures, componentFigureClass)
                || containsInstanceOf(figures, otherComponentFigureClass == null
                        ? (otherComponentFigureClass = loadClass("unnamed.ArtifactFigure"))
                        : otherComponentFigureClass);
        boolean inObjectClass = containsInstanceOf(figures, objectClassFigureClass);
        // Uses the same lazy pattern as the component check: the alternate field is filled on
        // first evaluation, and the flag is the OR of both checks.
        boolean inObject = containsInstanceOf(figures, objectFigureClass)
                || containsInstanceOf(figures, otherObjectFigureClass == null
                        ? (otherObjectFigureClass = loadClass("unnamed.CollabObjectFigure"))
                        : otherObjectFigureClass);
        boolean inState = containsInstanceOf(figures, stateFigureClass);
        boolean inUseCase = containsInstanceOf(figures, useCaseFigureClass);
        // True only when no selected figure carries a model element. That case routes the choice
        // to the presentation-only menus below.
        boolean withoutElement = allWithoutElement(figures);
        boolean inActionState = containsInstanceOf(figures, actionStateFigureClass);

        // A selection holding both classes and object classes counts as neither, so it falls
        // through to the later checks. Example: a class plus an object class, with nothing else,
        // in a class diagram gives PluralSelectPopup.
        if (inClass && inObjectClass) {
            inClass = false;
            inObjectClass = false;
        }

        ComponentPlacer popup = null;

        if (withoutElement) {

            // The checks run in this order because allMMTopicsOrEdges also accepts sets of only
            // topics or only edges, and testing it last keeps those sets on their specific menus.
            // Every all... helper skips figures without a holder and returns true for an empty
            // list, so a selection whose figures all lack holders gets LinePopup.
            if (allLines(figures)) {
                popup = editor
                        .getPopupMenu("LinePopup");
            } else if (allMMTopics(figures)) {
                popup = editor
                        .getPopupMenu("PluralMMTopicPopup");
            } else if (allMMEdges(figures)) {
                popup = editor
                        .getPopupMenu("PluralMMEdgePopup");
            } else if (allMMTopicsOrEdges(figures)) {
                popup = editor
                        .getPopupMenu("PluralMMTopicMMEdgePopup");
            } else {
                popup = editor
                        .getPopupMenu("PluralNoModelPopup");
            }

        } else {

            // Interaction and state chart diagrams are decided by diagram type first and use their
            // own menus. In every other diagram the first matching kind wins, in the order use
            // case, component, object class, class, subsystem. Example: a use case and a class
            // selected together in a class diagram yield PluralUseCaseSelectPopup.
            if (editor.getDiagram() instanceof UInteractionDiagram) {
                if (inObject) {
                    popup = editor
                            .getPopupMenu("PluralObjectSelectPopup");
                } else {
                    popup = editor
                            .getPopupMenu("PluralSelectNoDelDgmPopup");
                }
            } else if (editor.getDiagram() instanceof UStateChartDiagram) {
                if (inState) {
                    popup = editor
                            .getPopupMenu("PluralStateSelectPopup");
                } else if (inActionState) {
                    popup = editor
                            .getPopupMenu("PluralActionStateSelectPopup");
                } else {
                    popup = editor
                            .getPopupMenu("PluralSelectNoDelDgmPopup");
                }
            } else if (inUseCase) {
                popup = editor
                        .getPopupMenu("PluralUseCaseSelectPopup");
            } else if (inComponent) {
                popup = editor
                        .getPopupMenu("PluralComponentSelectPopup");
            } else if (inObjectClass) {
                popup = editor
                        .getPopupMenu("PluralObjectClassSelectPopup");
            } else if (inClass) {
                popup = editor
                        .getPopupMenu("PluralClassSelectPopup");
            } else if (inSubsystem) {
                popup = editor
                        .getPopupMenu("PluralSubsystemSelectPopup");
            } else {
                popup = editor
                        .getPopupMenu("PluralSelectPopup");
            }

        }

        // Returning here also skips preparePopup, placement and updatePopupMenus.
        if (popup == null) {
            return;
        }

        // The menu is prepared through editor.preparePopup before it is placed at the click point,
        // and updatePopupMenus runs only after placement.
        showPopup(popup, event);

        popup.placeComponent(event.getComponent(), event.getX(), event
                .getY());

        editor.updatePopupMenus();

    }

    /**
     * 要素を持つ図形がひとつもなければ true を返します。
     */
    private boolean allWithoutElement(List figures) {

        // An entry that is not a FigureComposite, or whose holder is null, never counts as
        // carrying an element. The loop stops at the first holder with a non-null element, and an
        // empty list returns true.
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) instanceof FigureComposite) {
                ElementUserObject ep = ((FigureComposite) figures
                        .get(i)).getHolder();
                if (ep != null && ep.getElement() != null) {
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * すべての図形が線なら true を返します。
     */
    private boolean allLines(List figures) {

        // A figure counts against the result only when it has a holder whose presentation is not a
        // line. Entries that are not FigureComposite and entries with null holders are ignored, so
        // a list made only of such entries returns true.
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) instanceof FigureComposite) {
                ElementUserObject ep = ((FigureComposite) figures
                        .get(i)).getHolder();
                if (ep != null) {
                    if (!(ep.getPresentation() instanceof ILinePresentation)) {
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * すべての図形がマインドマップのトピックなら true を返します。
     */
    private boolean allMMTopics(List figures) {

        // Applies the rule of allLines to mind-map topic presentations: the first figure with a
        // holder of another kind returns false, and figures without a holder are ignored.
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) instanceof FigureComposite) {
                ElementUserObject ep = ((FigureComposite) figures
                        .get(i)).getHolder();
                if (ep != null) {
                    if (!(ep.getPresentation() instanceof IMMTopicPresentation)) {
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * すべての図形がマインドマップのエッジなら true を返します。
     */
    private boolean allMMEdges(List figures) {

        // Applies the same pattern to mind-map edges; an empty list, or one with no holders, also
        // returns true.
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) instanceof FigureComposite) {
                ElementUserObject ep = ((FigureComposite) figures
                        .get(i)).getHolder();
                if (ep != null) {
                    if (!(ep.getPresentation() instanceof IMMEdgePresentation)) {
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * すべての図形がマインドマップのトピックかエッジなら true を返します。
     */
    private boolean allMMTopicsOrEdges(List figures) {

        // Accepts a mix of topics and edges, and a figure fails only if its presentation is
        // neither. Lists of only topics or only edges also pass, which is why
        // showMultiSelectionPopup asks the narrower checks first.
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) instanceof FigureComposite) {
                ElementUserObject ep = ((FigureComposite) figures
                        .get(i)).getHolder();
                if (ep != null) {
                    IUPresentation p = ep.getPresentation();
                    if (!(p instanceof IMMTopicPresentation)
                            && !(p instanceof IMMEdgePresentation)) {
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * Returns true as soon as one FigureComposite entry matches; entries of other types are
     * skipped, and an empty list gives false. getParent() is called without a null check, so every
     * FigureComposite passed here must have a parent.
     */
    private boolean containsInstanceOf(List figures, Class c) {

        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i) instanceof FigureComposite) {
                // This compares the exact runtime class of getParent() with ==, so instances of
                // subclasses never match.
                if (((FigureComposite) figures.get(i)).getParent().getClass() == c) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Figure classes resolved by loadClass on first use in showMultiSelectionPopup and then cached
     * for the life of the loaded class. They are public and static, so all instances share them.
     */
    public static Class subsystemFigureClass = null;

    public static Class classFigureClass = null;

    public static Class componentFigureClass = null;

    /**
     * Second class accepted as a component in the multi-selection check. It is filled inside the
     * ternary expression there, not in the block of null checks.
     */
    public static Class otherComponentFigureClass = null;

    public static Class objectClassFigureClass = null;

    public static Class objectFigureClass = null;

    /**
     * Alternate object figure class, filled the same way inside the ternary of the object check.
     */
    public static Class otherObjectFigureClass = null;

    public static Class stateFigureClass = null;

    public static Class useCaseFigureClass = null;

    public static Class actionStateFigureClass = null;

    /**
     * @param figures
     * @param fc
     *            右クリックした選択対象
     * @return fc がfiguresに含まれていたらtrue
     */
    private boolean containsFigure(FigureComposite fc, List figures) {

        // Calls equals on each list entry, so the result follows whatever equality the figure
        // classes define, and every entry must be non-null.
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i).equals(fc)) {
                return true;
            }
        }

        return false;

    }

    /**
     * A right press starts a possible drag: the origin, the scale at this moment and the press
     * height are stored for mouseDragged and zoomView. endEdit is called for every button, not
     * only the right one.
     */
    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // dragOrigin becomes the shared pressPoint and then takes the press coordinates;
            // mouseDragged later moves it in place.
            dragOrigin = pressPoint;
            dragOrigin.setLocation(event.getX(), event.getY());
            baseScale = editor.getViewportTransform().getScale();
            pressY = event.getY();
        }

        endEdit(event, true);
    }

    public void mouseReleased(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // Clearing the origin makes a later right drag without a fresh press return early in
            // the pan branch of mouseDragged.
            dragOrigin = null;
        }
    }

    public void mouseWheelMoved(MouseWheelEvent event) {

        Point point = event.getPoint();
        int x = point.x;
        int y = point.y;

        // Ctrl with the wheel zooms instead of scrolling, and skips the view refresh below.
        if (event.isControlDown()) {
            zoomByWheel(event);
            return;
        }
        // Scroll distance in screen pixels, 20 per scroll unit. Example: scrollAmount 3 and one
        // notch down (rotation 1) give 60; one notch up gives -60.
        int notch = event.getScrollAmount()
                * event.getWheelRotation() * 20;

        // The scroll is expressed as a drag from the pointer to a point shifted by notch, so
        // panView does the scaling. Example: notch 60 at scale 2.0 gives y = point.y - 60, so
        // panDelta.y = (point.y - y) / 2.0 = 30 diagram units. With Shift held the shift is
        // applied to x instead, for horizontal scrolling.
        if (!event.isShiftDown()) {

            y = point.y;
            y -= notch;
            panView(editor.getViewportTransform(), x, y, point.x, point.y);

        } else {
            x = point.x;
            x -= notch;
            panView(editor.getViewportTransform(), x, y, point.x, point.y);
        }
        // Size, scroll bars and repaint are refreshed after every wheel step, even when panView
        // returned without moving because notch was 0.
        editor.getDiagramCanvas().updateViewSize();
        editor.getDiagramCanvas().updateScrollBars();
        editor.getDiagramCanvas().repaintView();
    }

    /**
     * 拡大率の変更を行います。
     * 
     * @param wre
     *            MouseWheelEvent
     */
    private void zoomByWheel(MouseWheelEvent wre) {

        // Direction depends on the wheel sign and the zoom preference. By default a positive
        // rotation zooms out and a negative one zooms in; with the preference set, the two are
        // swapped. A rotation of 0 takes the else branch, but the loop below then runs zero times.
        BaseCommand bc = null;
        if (wre.getWheelRotation() > 0) {
            if (useZoomAsIE()) {
                bc = new ZoomInViewCommand();
            } else {
                bc = new ZoomOutViewCommand();
            }
        } else {
            if (useZoomAsIE()) {
                bc = new ZoomOutViewCommand();
            } else {
                bc = new ZoomInViewCommand();
            }
        }

        // One command is built and executed |scrollAmount × rotation| times through executeEvent.
        // Example: scrollAmount 3 and rotation -1 run the zoom-in command three times, and
        // Math.abs keeps the count positive in either direction.
        for (int i = 0; i < Math.abs(wre.getScrollAmount()
                * wre.getWheelRotation()); i++) {
            executeEvent(new EditEvent(editor.getDiagramCanvas(),
                    0, null, bc, 0));
        }
    }

    /**
     * Read on every call, so a change to this preference takes effect on the next wheel zoom,
     * unlike usePackageIconDomain.
     */
    private boolean useZoomAsIE() {
        return AppContext.preferences
                .getBooleanWithDefault("basic.editor.zoom_operation_as_IE");
    }

    /**
     * Sets the checked state of the named item in the given menu; setPopupAction below sets its
     * enabled state instead.
     */
    private void setPopupFlag(ComponentPlacer popup, String property,
            boolean flag) {
        editor.setMenuItemSelected(popup, property, flag);
    }

    private void setPopupAction(ComponentPlacer popup, String property,
            boolean flag) {
        editor.setMenuItemEnabled(popup, property, flag);
    }

    /**
     * The click point is stored as the creator's anchor before any menu is chosen, so it is set
     * even when no menu ends up shown.
     */
    private void showFigurePopup(MouseEvent e, FigureComposite fc) {
        ElementCreator.getInstance().setAnchorPoint(
                new Point(e.getX(), e.getY()));
        ComponentPlacer popup = null;

        // With no figure, the diagram's own menu is used, with model items added for the diagram
        // itself.
        if (fc == null) {
            popup = editor.getPopupMenu("DefaultPopup");
            addObservableItems(editor.getDiagram(), popup);
        } else {
            // fc must have a holder whose presentation implements IJomtPresentation, or the cast
            // fails. The instanceof chain below takes the first match, so a narrower type must be
            // tested before a broader one it extends, as subsystem and model are tested before
            // plain package.
            ElementUserObject ep = fc.getHolder();
            IJomtPresentation p = (IJomtPresentation) ep.getPresentation();
            if (p instanceof IPackagePresentation) {
                if (p instanceof ISubsystemPresentation) {
                    popup = createSubsystemPopup(p);
                } else if (p instanceof IModelPresentation) {
                    popup = createModelPopup(p);
                } else {

                    popup = createPackagePopup(p);
                }
                // Model items are added here only for the package family. The other branches rely
                // on their own create...Popup helper for this, and several helpers add none.
                addObservableItems(p, popup);
            } else if (p instanceof IClassifierPresentation) {
                popup = createClassifierPopup(p);
            } else if (p instanceof IImagePresentation) {
                popup = createImagePopup(p);
            } else if (p instanceof INotePresentation) {
                popup = createNotePopup(p);
            } else if (p instanceof IObjectClassPresentation) {
                popup = createObjectClassPopup(p);
            } else if (p instanceof IComponentInstancePresentation) {
                popup = createComponentInstancePopup(p);
            } else if (p instanceof INodeInstancePresentation) {
                popup = createNodeInstancePopup(p);
            } else if (p instanceof ISimpleStatePresentation) {
                popup = createSimpleStatePopup(p);
            } else if (p instanceof ICompositeStatePresentation) {
                popup = createCompositeStatePopup(p);
            } else if (p instanceof IInitialStatePresentation) {
                popup = editor
                        .getPopupMenu("InitialStatePopup");
            } else if (p instanceof IPseudoStatePresentation) {
                popup = editor
                        .getPopupMenu("PseudoStatePopup");
            } else if (p instanceof IStubStatePresentation) {
                popup = editor.getPopupMenu("StubStatePopup");
            } else if (p instanceof IFinalStatePresentation) {
                popup = editor.getPopupMenu("FinalStatePopup");
            } else if (p instanceof ISwimlanePresentation) {
                popup = editor.getPopupMenu("SwimlanePopup");
            } else if (p instanceof IClassifierRolePresentation) {
                popup = createClassifierRolePopup(p);
            } else if (p instanceof IObjectPresentation) {
                popup = createObjectPopup(p);
            } else if (p instanceof IMMTopicPresentation) {
                popup = createMMTopicPopup((IMMTopicPresentation) p);
            } else if (p instanceof IMMEdgePresentation) {
                popup = createMMEdgePopup((IMMEdgePresentation) p);
            } else if (p instanceof ITextPresentation) {
                popup = editor.getPopupMenu("TextPopup");
            } else if (p instanceof ITerminationPresentation) {
                popup = editor
                        .getPopupMenu("TerminationPopup");
            } else if (p instanceof IActivationPresentation) {
                popup = editor
                        .getPopupMenu("ActivationPopup");
            } else if (p instanceof IRectPresentation) {
                // Rectangle presentations are split further: message lists and qualifier boxes
                // have their own builders, and any other rectangle gets RectPopup.
                if (p instanceof IMessageCLPresentation) {
                    popup = createMessageCLPopup(p);
                } else if (p instanceof IQualifierBoxPresentation) {
                    popup = createQualifierPopup(ep, p);
                } else {

                    popup = editor.getPopupMenu("RectPopup");
                }
            } else if (p instanceof ILinePresentation) {
                popup = editor.getPopupMenu("LinePopup");
            } else if (p instanceof IBinaryRelationPresentation) {
                if (p instanceof INoteAnchorPresentation) {
                    popup = createNoteAnchorPopup(p);
                } else if (p instanceof IMessagePresentation) {
                    popup = createMessagePopup(p);
                } else if (p instanceof IObjectLinkPresentation) {
                    popup = editor.getPopupMenu("ObjectLinkPopup");
                } else {
                    // For a generic binary relation, the menu follows the model element behind it.
                    // Association, include and extend also require the matching presentation type,
                    // dependency and generalization need only the element type, and anything else
                    // gets the plain relation menu.
                    ElementUserObject epTmp = fc.getHolder();
                    IUPresentation up = epTmp.getPresentation();
                    UElement element = epTmp.getElement();

                    if (element instanceof UAssociation
                            && up instanceof IBinaryRelationPresentation) {
                        // The editor builds the association menu from the event, the presentation
                        // and the element. The name check mark is set only when the relation has a
                        // name label; otherwise it is left as the editor built it.
                        popup = editor.createAssociationPopup(e, up, element);
                        ILabelPresentation lp = ((IBinaryRelationPresentation) up)
                                .getNamePresentation();
                        if (lp != null) {
                            setPopupFlag(popup, "SetNameVisible", lp
                                    .getVisibility());
                        }
                    } else if (element instanceof UTransition
                            && up instanceof IBinaryRelationPresentation) {
                        popup = createTransitionPopup(up);
                    } else if (element instanceof UInclude
                            && up instanceof IncludePresentation) {
                        popup = createIncludePopup(up);
                    } else if (element instanceof UExtend
                            && up instanceof IExtendPresentation) {
                        popup = createExtendPopup(up);
                    } else if (element instanceof UDependency
                            || element instanceof UGeneralization) {
                        popup = createRelationStereotypePopup(up);
                    } else {
                        popup = createRelationPopup(up);
                    }
                }
            }
            // Applied after every branch, so the stereotype and constraint marks follow p on each
            // single-figure menu. This overwrites any value a helper set for the same item, as
            // createMessagePopup does for SetStereotypeVisible.
            if ((popup != null) && (p != null)) {
                setPopupFlag(popup, "SetStereotypeVisible", p
                        .getStereotypeVisibility());
                setPopupFlag(popup, "SetConstraintVisible", p
                        .getConstraintVisibility());
            }
        }
        // A presentation type not matched above leaves popup null, and no menu appears.
        if (popup != null) {
            showPopup(popup, e);
            popup.placeComponent(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Sets the right-angle mark read from the binary relation, as createRelationPopup does, but on
     * a menu of its own name.
     */
    private ComponentPlacer createRelationStereotypePopup(IUPresentation up) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("RelationWithStereotypePopup");
        setPopupFlag(popup, "SetRightAngleConstraint",
                ((IBinaryRelationPresentation) up).isRightAngleConstraint());

        return popup;
    }

    /**
     * Root topics have their own menu. The items enabled below for non-root topics are left as the
     * root menu has them.
     */
    private ComponentPlacer createMMTopicPopup(IMMTopicPresentation p) {
        ComponentPlacer popup = null;

        if (p.isRoot()) {
            popup = editor
                    .getPopupMenu("MMRootTopicPopup");
        } else {
            popup = editor
                    .getPopupMenu("MMTopicPopup");
        }

        // Only the two known style names change the style check marks; any other style leaves both
        // untouched.
        String s = PresentationStyles.getStyle(p);
        if (s.equals("line")) {
            setPopupFlag(popup, "SetMMTopicForkStyle", true);
            setPopupFlag(popup, "SetMMTopicBubbleStyle", false);
        } else if (s.equals("rounded_rectangle")) {
            setPopupFlag(popup, "SetMMTopicForkStyle", false);
            setPopupFlag(popup, "SetMMTopicBubbleStyle", true);
        }
        // The cloud item is unchecked whatever the topic.
        setPopupFlag(popup, "AddMMTopicCloud", false);
        setPopupFlag(popup, "ChangeAutoResizeMode", p.getAutoResize());

        // Sibling creation and deletion are enabled for every non-root topic, and open/close is
        // enabled only when the topic has at least one child. Example: a leaf topic gets
        // CreateMMBrotherTopic and DeleteFromDgm enabled but OpenCloseMMTopic disabled.
        if (!p.isRoot()) {
            setPopupAction(popup, "CreateMMBrotherTopic", true);
            if (p.getChildren().size() > 0) {
                setPopupAction(popup, "OpenCloseMMTopic", true);
            } else {
                setPopupAction(popup, "OpenCloseMMTopic", false);
            }

            setPopupAction(popup, "DeleteFromDgm", true);
        }

        // Exactly one of the five width items is checked for widths 1 to 5, and a width outside
        // that range leaves all five unchanged. Example: width 3 checks SetMMLineWidthThree and
        // clears the other four.
        int lw = PresentationStyles.getLineWidth(p);
        if (lw == 1) {
            setPopupFlag(popup, "SetMMLineWidthOne", true);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 2) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", true);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 3) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", true);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 4) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", true);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 5) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", true);
        }
        // Model items are added to topic menus but not to edge menus.
        addObservableItems(p, popup);

        return popup;
    }

    /**
     * Edge menus carry four mutually exclusive style marks and the same five width marks as
     * topics. An unknown style name, or a width outside 1 to 5, leaves those marks untouched.
     */
    private ComponentPlacer createMMEdgePopup(IMMEdgePresentation p) {
        ComponentPlacer popup = null;

        popup = editor
                .getPopupMenu("MMEdgePopup");

        // Style names are matched exactly and case-sensitively. Example: "sharpBezier" checks only
        // SetMMEdgeSharpBezierStyle.
        String s = PresentationStyles.getStyle(p);
        if (s.equals("bezier")) {
            setPopupFlag(popup, "SetMMEdgeLinearStyle", false);
            setPopupFlag(popup, "SetMMEdgeBezierStyle", true);
            setPopupFlag(popup, "SetMMEdgeSharpLinearStyle", false);
            setPopupFlag(popup, "SetMMEdgeSharpBezierStyle", false);
        } else if (s.equals("linear")) {
            setPopupFlag(popup, "SetMMEdgeLinearStyle", true);
            setPopupFlag(popup, "SetMMEdgeBezierStyle", false);
            setPopupFlag(popup, "SetMMEdgeSharpLinearStyle", false);
            setPopupFlag(popup, "SetMMEdgeSharpBezierStyle", false);
        } else if (s.equals("sharpBezier")) {
            setPopupFlag(popup, "SetMMEdgeLinearStyle", false);
            setPopupFlag(popup, "SetMMEdgeBezierStyle", false);
            setPopupFlag(popup, "SetMMEdgeSharpLinearStyle", false);
            setPopupFlag(popup, "SetMMEdgeSharpBezierStyle", true);
        } else if (s.equals("sharpLinear")) {
            setPopupFlag(popup, "SetMMEdgeLinearStyle", false);
            setPopupFlag(popup, "SetMMEdgeBezierStyle", false);
            setPopupFlag(popup, "SetMMEdgeSharpLinearStyle", true);
            setPopupFlag(popup, "SetMMEdgeSharpBezierStyle", false);
        }

        int lw = PresentationStyles.getLineWidth(p);
        if (lw == 1) {
            setPopupFlag(popup, "SetMMLineWidthOne", true);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 2) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", true);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 3) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", true);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 4) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", true);
            setPopupFlag(popup, "SetMMLineWidthFive", false);
        } else if (lw == 5) {
            setPopupFlag(popup, "SetMMLineWidthOne", false);
            setPopupFlag(popup, "SetMMLineWidthTwo", false);
            setPopupFlag(popup, "SetMMLineWidthThree", false);
            setPopupFlag(popup, "SetMMLineWidthFour", false);
            setPopupFlag(popup, "SetMMLineWidthFive", true);
        }

        return popup;
    }

    /**
     * The package menu's check marks come from the presentation's auto-resize and name-in-body
     * settings, and showFigurePopup adds model items afterwards.
     */
    private ComponentPlacer createPackagePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("PackagePopup");
        setPopupFlag(popup, "ChangeAutoResizeMode",
                ((IPackagePresentation) p).getAutoResize());
        setPopupFlag(popup, "SetPackageNameInBody",
                ((IPackagePresentation) p).isWithinBodyName());

        return popup;
    }

    /**
     * Sets the same two marks as for packages, read through the model presentation type, on the
     * model menu.
     */
    private ComponentPlacer createModelPopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("ModelPopup");
        setPopupFlag(popup, "ChangeAutoResizeMode",
                ((IModelPresentation) p).getAutoResize());
        setPopupFlag(popup, "SetPackageNameInBody",
                ((IModelPresentation) p).isWithinBodyName());

        return popup;
    }

    /**
     * The detail setting picks the menu. With details shown, the operation display marks are also
     * set and SetDetailVisible is always checked; without details it is always unchecked. Both
     * variants then get classifier model items, which requires the subsystem's model to be a
     * UClassifier.
     */
    private ComponentPlacer createSubsystemPopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        ISubsystemPresentation sp = (ISubsystemPresentation) p;
        if (sp.getDetailVisibility()) {
            popup = editor
                    .getPopupMenu("SubsystemWithDetailPopup");
            setPopupFlag(popup, "ChangeAutoResizeMode", sp.getAutoResize());
            setPopupFlag(popup, "SetMethodParameterVisible", sp
                    .getParameterVisibility());
            setPopupFlag(popup, "SetMethodReturnTypeVisible", sp
                    .getReturnTypeVisibility());
            setPopupFlag(popup, "SetMethodParameterTypeVisible", sp
                    .getParameterTypeVisibility());
            setPopupFlag(popup, "SetOperationStereotypeVisibility", sp
                    .getOperationStereotypeVisibility());
            setPopupFlag(popup, "SetOperationConstraintVisibility", sp
                    .getOperationConstraintVisibility());
            setPopupFlag(popup, "SetDetailVisible", sp.getDetailVisibility());
        } else {
            popup = editor
                    .getPopupMenu("SubsystemWithoutDetailPopup");
            setPopupFlag(popup, "ChangeAutoResizeMode", sp.getAutoResize());
            setPopupFlag(popup, "SetDetailVisible", sp.getDetailVisibility());
        }

        editor.addModelMenuItems((UClassifier) sp.getModel(), popup);

        return popup;
    }

    /**
     * Reached only when the element is a UInclude and the presentation an IncludePresentation. The
     * cast relies on showFigurePopup having already found the presentation to be a binary
     * relation.
     */
    private ComponentPlacer createIncludePopup(IUPresentation up) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("IncludePopup");
        setPopupFlag(popup, "SetRightAngleConstraint",
                ((IBinaryRelationPresentation) up).isRightAngleConstraint());

        return popup;
    }

    /**
     * Reached only for a UExtend element shown by an IExtendPresentation, and reads the same
     * right-angle mark.
     */
    private ComponentPlacer createExtendPopup(IUPresentation up) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("ExtendPopup");
        setPopupFlag(popup, "SetRightAngleConstraint",
                ((IBinaryRelationPresentation) up).isRightAngleConstraint());

        return popup;
    }

    /**
     * Reached for a UTransition element drawn as a binary relation.
     */
    private ComponentPlacer createTransitionPopup(IUPresentation up) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("TransitionPopup");
        setPopupFlag(popup, "SetRightAngleConstraint",
                ((IBinaryRelationPresentation) up).isRightAngleConstraint());

        return popup;
    }

    /**
     * Fallback for binary relations whose element matched none of the specific kinds.
     */
    private ComponentPlacer createRelationPopup(IUPresentation up) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("RelationPopup");
        setPopupFlag(popup, "SetRightAngleConstraint",
                ((IBinaryRelationPresentation) up).isRightAngleConstraint());

        return popup;
    }

    /**
     * Parameter, return value and stereotype marks come from the message. Branch-message creation
     * is disabled for return messages and enabled for all others.
     */
    private ComponentPlacer createMessagePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("MessagePopup");
        boolean isParameter = ((IMessagePresentation) p)
                .getParameterVisibility();
        boolean isReturnValue = ((IMessagePresentation) p)
                .getReturnValueVisibility();
        boolean isStereotype = ((IMessagePresentation) p)
                .getStereotypeVisibility();
        setPopupFlag(popup, "SetMethodParameterVisible", isParameter);
        setPopupFlag(popup, "SetMethodReturnValueVisible", isReturnValue);
        setPopupFlag(popup, "SetStereotypeVisible", isStereotype);

        if (((IMessagePresentation) p).isReturnMsgPresentation()) {
            setPopupAction(popup, "CreateBranchMessageMode", false);
        } else {
            setPopupAction(popup, "CreateBranchMessageMode", true);
        }

        return popup;
    }

    /**
     * Note anchors are binary relations, so the same right-angle mark applies.
     */
    private ComponentPlacer createNoteAnchorPopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("NoteAnchorPopup");
        setPopupFlag(popup, "SetRightAngleConstraint",
                ((IBinaryRelationPresentation) p).isRightAngleConstraint());

        return popup;
    }

    /**
     * The qualifier box's composite parent must be an association presentation, and its holder's
     * element must be an association end. The qualifier mark is read for that end, and model items
     * are added for the end rather than for the association.
     */
    private ComponentPlacer createQualifierPopup(ElementUserObject ep,
            IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("QualifierPopup");
        IAssociationPresentation ap = (IAssociationPresentation) p
                .getCompositeParent();
        UAssociationEnd ae = (UAssociationEnd) ep.getElement();
        setPopupFlag(popup, "SetQualifierVisible", ap
                .getQualifierTypeVisibility(ae));
        editor.addModelMenuItems(ae, popup);

        return popup;
    }

    /**
     * Sets the same three display marks as createMessagePopup, read from the message list
     * presentation; no branch item is touched here.
     */
    private ComponentPlacer createMessageCLPopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("MessageCLPopup");
        setPopupFlag(popup, "SetMethodParameterVisible",
                ((IMessageCLPresentation) p).getParameterVisibility());
        setPopupFlag(popup, "SetMethodReturnValueVisible",
                ((IMessageCLPresentation) p).getReturnValueVisibility());
        setPopupFlag(popup, "SetStereotypeVisible",
                ((IMessageCLPresentation) p).getStereotypeVisibility());

        return popup;
    }

    /**
     * The object's model must be a UClassifierRole, and its base classifier decides the menu. For
     * a use case or subsystem base, the matching preference forces the icon menu; otherwise the
     * icon menu needs a sequence icon stereotype or a valid profile definition. Example: a use
     * case base with the preference off and stereotype "actor" still gets ObjectHasIconPopup,
     * because isSeqStereotype accepts "actor".
     */
    private ComponentPlacer createObjectPopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        IObjectPresentation op = (IObjectPresentation) p;
        UClassifier baseClass = ((UClassifierRole) op.getModel()).getBase();
        String cStereotype = p.getStereotype();
        boolean icShow = hasIconStereotypeSeq(op.getModel(), op.getDiagram(),
                cStereotype);

        if (baseClass instanceof UUseCase) {
            if (AppContext.preferences
                    .getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass")) {
                popup = editor
                        .getPopupMenu("ObjectHasIconPopup");
            } else {
                if (icShow) {
                    popup = editor
                            .getPopupMenu("ObjectHasIconPopup");
                } else {
                    popup = editor
                            .getPopupMenu("ObjectPopup");
                }
            }
        } else if (baseClass instanceof USubsystem) {
            if (AppContext.preferences
                    .getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass")) {
                popup = editor
                        .getPopupMenu("ObjectHasIconPopup");
            } else {
                if (icShow) {
                    popup = editor
                            .getPopupMenu("ObjectHasIconPopup");
                } else {
                    popup = editor
                            .getPopupMenu("ObjectPopup");
                }
            }
        } else if (icShow) {
            popup = editor
                    .getPopupMenu("ObjectHasIconPopup");
        } else {
            popup = editor
                    .getPopupMenu("ObjectPopup");
        }

        // Model items and the three display marks are added whichever of the two menus was chosen.
        addObservableItems(op, popup);
        setPopupFlag(popup, "ChangeAutoResizeMode", op.getAutoResize());
        setPopupFlag(popup, "SetBaseVisibleForObject", op.getBaseVisibility());
        setPopupFlag(popup, "SetNameVisibleForObject", op.getNameVisibility());

        return popup;
    }

    /**
     * Makes the same choice as createObjectPopup, here between the classifier role menus, with the
     * stereotype read from the role presentation.
     */
    private ComponentPlacer createClassifierRolePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        IClassifierRolePresentation op = (IClassifierRolePresentation) p;
        UClassifier baseClass = ((UClassifierRole) op.getModel()).getBase();
        String cStereotype = op.getStereotype();
        boolean icShow = hasIconStereotypeSeq(op.getModel(), op.getDiagram(),
                cStereotype);

        if (baseClass instanceof UUseCase) {
            if (AppContext.preferences
                    .getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass")) {
                popup = editor
                        .getPopupMenu("ClassifierRoleHasIconPopup");
            } else {
                if (icShow) {
                    popup = editor
                            .getPopupMenu("ClassifierRoleHasIconPopup");
                } else {
                    popup = editor
                            .getPopupMenu("ClassifierRolePopup");
                }
            }
        } else if (baseClass instanceof USubsystem) {
            if (AppContext.preferences
                    .getBooleanWithDefault("basic.seq_col.allow_subsystem_baseclass")) {
                popup = editor
                        .getPopupMenu("ClassifierRoleHasIconPopup");
            } else {
                if (icShow) {
                    popup = editor
                            .getPopupMenu("ClassifierRoleHasIconPopup");
                } else {
                    popup = editor
                            .getPopupMenu("ClassifierRolePopup");
                }
            }
        } else if (icShow) {
            popup = editor
                    .getPopupMenu("ClassifierRoleHasIconPopup");
        } else {
            popup = editor
                    .getPopupMenu("ClassifierRolePopup");
        }

        addObservableItems(op, popup);
        setPopupFlag(popup, "ChangeAutoResizeMode", op.getAutoResize());
        setPopupFlag(popup, "SetBaseVisibleForObject", op.getBaseVisibility());
        setPopupFlag(popup, "SetNameVisibleForObject", op.getNameVisibility());

        return popup;
    }

    /**
     * Subactivity is tested before submachine, and both before the general composite case. All
     * three get model items, the auto-resize mark and the action mark.
     */
    private ComponentPlacer createCompositeStatePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        ICompositeStatePresentation csp = (ICompositeStatePresentation) p;
        if (csp instanceof ISubactivityStatePresentation) {
            popup = editor
                    .getPopupMenu("SubactivityStatePopup");
        } else if (csp instanceof ISubmachineStatePresentation) {
            popup = editor
                    .getPopupMenu("SubmachineStatePopup");
        } else {
            popup = editor
                    .getPopupMenu("CompositeStatePopup");
        }
        addObservableItems(p, popup);
        setPopupFlag(popup, "ChangeAutoResizeMode", csp.getAutoResize());
        setPopupFlag(popup, "SetActionVisible", csp.getAllActionVisibility());

        return popup;
    }

    /**
     * Icon menus here depend only on a valid profile definition, not on the built-in stereotype
     * names. Action states with stereotype "signal sending" or "signal receipt" use the signal
     * menus; other action states, object flow states and plain simple states each have their own
     * menu. Example: an action state with "signal receipt" and no profile definition gets
     * ActionStateSignalPopup.
     */
    private ComponentPlacer createSimpleStatePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        String cStereotype = p.getStereotype();
        boolean icShow = hasValidStereotype(p.getModel(), p.getDiagram(), p
                .getStereotype());
        if (p instanceof IActionStatePresentation) {
            if ("signal sending".equals(cStereotype)
                    || "signal receipt".equals(cStereotype)) {
                if (icShow) {
                    popup = editor
                            .getPopupMenu("ActionStateSignalHasIconPopup");
                } else {
                    popup = editor
                            .getPopupMenu("ActionStateSignalPopup");
                }
            } else {
                if (icShow) {
                    popup = editor
                            .getPopupMenu("ActionStateHasIconPopup");
                } else {
                    popup = editor
                            .getPopupMenu("ActionStatePopup");
                }
            }

            setPopupFlag(popup, "ChangeAutoResizeMode",
                    ((IActionStatePresentation) p).getAutoResize());
        } else if (p instanceof IObjectFlowStatePresentation) {
            popup = editor
                    .getPopupMenu("ObjectFlowStatePopup");
            setPopupFlag(popup, "ChangeAutoResizeMode",
                    ((IObjectFlowStatePresentation) p).getAutoResize());
        } else {
            popup = editor
                    .getPopupMenu("SimpleStatePopup");
            setPopupFlag(popup, "ChangeAutoResizeMode",
                    ((ISimpleStatePresentation) p).getAutoResize());
        }
        addObservableItems(p, popup);

        return popup;
    }

    /**
     * Node instance menus show auto-resize and the instance name and type visibility marks.
     */
    private ComponentPlacer createNodeInstancePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        INodeInstancePresentation nip = (INodeInstancePresentation) p;
        popup = editor
                .getPopupMenu("NodeInstancePopup");
        setPopupFlag(popup, "ChangeAutoResizeMode", nip.getAutoResize());
        setPopupFlag(popup, "SetNodeInstanceNameVisibility", nip
                .getInstanceNameVisibility());
        setPopupFlag(popup, "SetNodeInstanceTypeVisibility", nip
                .getInstanceTypeVisibility());

        return popup;
    }

    /**
     * Follows createNodeInstancePopup for component instances, with item names of their own.
     */
    private ComponentPlacer createComponentInstancePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        IComponentInstancePresentation nip = (IComponentInstancePresentation) p;
        popup = editor
                .getPopupMenu("ComponentInstancePopup");
        setPopupFlag(popup, "ChangeAutoResizeMode", nip.getAutoResize());
        setPopupFlag(popup, "SetComponentInstanceNameVisibility", nip
                .getInstanceNameVisibility());
        setPopupFlag(popup, "SetComponentInstanceTypeVisibility", nip
                .getInstanceTypeVisibility());

        return popup;
    }

    /**
     * ObjectClassPopup is the default. It is replaced by InstanceHasIconPopup only when a base
     * class exists and its stereotype string is a simple stereotype or has a valid profile
     * definition, so a null base class keeps the default menu.
     */
    private ComponentPlacer createObjectClassPopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        IObjectClassPresentation op = (IObjectClassPresentation) p;
        popup = editor
                .getPopupMenu("ObjectClassPopup");
        if (op.getBaseClass() != null) {
            if (hasIconStereotype(op.getModel(), op.getDiagram(), op
                    .getBaseClass().getStereotypeString())) {
                popup = editor
                        .getPopupMenu("InstanceHasIconPopup");
            }
        }
        // Every display mark below is set on whichever of the two menus was chosen.
        addObservableItems(op, popup);
        setPopupFlag(popup, "ChangeAutoResizeMode", op.getAutoResize());
        setPopupFlag(popup, "SetObjectAttributeVisible", op
                .getAllAttributeVisibility());
        setPopupFlag(popup, "SetClassifierVisibleForObject", op
                .getInstanceTypeVisibility());
        setPopupFlag(popup, "SetObjectNameVisibilityForObject", op
                .getInstanceNameVisibility());
        setPopupFlag(popup, "SetObjectAttributeValueVisible", op
                .getValueVisibility());
        // オブジェクトが初期値をもたない属性を表示するかしないかを切り替えるメニューを表示。
        setPopupFlag(popup, "SetNoValueAttributeVisible", op
                .getNoValueAttributeVisibility());

        return popup;
    }

    private ComponentPlacer createNotePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor.getPopupMenu("NotePopup");
        setPopupFlag(popup, "ChangeAutoResizeMode",
                ((INotePresentation) p).getAutoResize());

        return popup;
    }

    /**
     * The presentation must be the concrete ImagePresentation class, not only the interface,
     * because the cast targets that class.
     */
    private ComponentPlacer createImagePopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        popup = editor
                .getPopupMenu("ImagePopup");
        setPopupFlag(popup, "ChangeAutoResizeMode",
                ((ImagePresentation) p).getAutoResize());

        return popup;
    }

    /**
     * Two stereotype tests are used. classIconShow also accepts the five built-in names and
     * applies only to plain classifiers; use cases, artifacts, components and nodes use the
     * profile-only test. Example: a class with stereotype "entity" and no profile gets
     * ClassHasIconPopup, but a component with "entity" gets ComponentPopup.
     */
    private ComponentPlacer createClassifierPopup(IJomtPresentation p) {
        ComponentPlacer popup = null;
        IClassifierPresentation cp = (IClassifierPresentation) p;
        boolean classIconShow = hasIconStereotype(p.getModel(), p
                .getDiagram(), cp.getStereotype());
        boolean classNotExtendsIconShow = hasValidStereotype(p.getModel(), p
                .getDiagram(), cp.getStereotype());
        if (p instanceof IUseCasePresentation) {
            if (classNotExtendsIconShow) {
                popup = editor
                        .getPopupMenu("UseCaseHasIconPopup");
            } else {
                popup = editor
                        .getPopupMenu("UseCasePopup");
            }
        } else if (p instanceof IArtifactPresentation
                || p instanceof IComponentPresentation) {
            if (classNotExtendsIconShow) {
                popup = editor
                        .getPopupMenu("ComponentHasIconPopup");
            } else {
                popup = editor
                        .getPopupMenu("ComponentPopup");
            }
        } else if (p instanceof INodePresentation) {
            if (classNotExtendsIconShow) {
                popup = editor
                        .getPopupMenu("NodeHasIconPopup");
            } else {
                popup = editor.getPopupMenu("NodePopup");
            }
        } else {
            if (classIconShow) {
                popup = editor
                        .getPopupMenu("ClassHasIconPopup");
                // Classifier items are added to the class menus but not to the use case, component
                // or node menus.
                addClassifierItems((UClassifier) cp.getModel(), popup);
            } else {
                // A plain classifier without an icon stereotype gets the component menu, with no
                // classifier items, when the diagram of the main frame's active editor reports the
                // type "Component Diagram"; otherwise it gets the class menu with classifier
                // items. The diagram is read through AppContext, not through the editor field.
                if (AppContext.mainFrame
                        .getActiveEditor().getDiagram().getDiagramType().equals("Component Diagram")) {
                    popup = editor
                            .getPopupMenu("ComponentPopup");
                } else {
                    popup = editor
                            .getPopupMenu("ClassPopup");
                    addClassifierItems((UClassifier) cp.getModel(), popup);
                }
            }
        }
        // Every classifier menu gets model items and the full set of attribute and operation
        // marks, including the use case, component and node menus. Only use cases also get the
        // name-in-oval mark.
        addObservableItems(cp, popup);
        setPopupFlag(popup, "ChangeAutoResizeMode", cp.getAutoResize());
        setPopupFlag(popup, "SetVisibilityVisible", cp
                .getVisibilityKindVisibility());
        setPopupFlag(popup, "SetAttributeVisible", cp
                .getAllAttributeVisibility());
        setPopupFlag(popup, "SetMethodVisible", cp.getAllOperationVisibility());
        setPopupFlag(popup, "SetMethodParameterVisible", cp
                .getParameterVisibility());
        setPopupFlag(popup, "SetAttributeTypeVisible", cp
                .getAttributeTypeVisibility());
        setPopupFlag(popup, "SetAttributeInitValueVisible", cp
                .getAttributeInitValueVisibility());
        setPopupFlag(popup, "SetAttributeStereotypeVisibility", cp
                .getAttributeStereotypeVisibility());
        setPopupFlag(popup, "SetAttributeConstraintVisibility", cp
                .getAttributeConstraintVisibility());
        setPopupFlag(popup, "SetMethodReturnTypeVisible", cp
                .getReturnTypeVisibility());
        setPopupFlag(popup, "SetMethodParameterTypeVisibility", cp
                .getParameterTypeVisibility());
        setPopupFlag(popup, "SetOperationStereotypeVisibility", cp
                .getOperationStereotypeVisibility());
        setPopupFlag(popup, "SetOperationConstraintVisibility", cp
                .getOperationConstraintVisibility());
        if (p instanceof IUseCasePresentation) {
            setPopupFlag(popup, "SetUseCaseNameInOval",
                    ((IUseCasePresentation) cp).isWithinOvalName());
        }

        return popup;
    }

    private void addClassifierItems(UClassifier c, ComponentPlacer cp) {
        editor.addClassifierMenuItems(c, cp);
    }

    /**
     * Takes any IExObservable; in this class both the diagram and presentations are passed here.
     */
    private void addObservableItems(IExObservable ieo, ComponentPlacer cp) {
        editor.addModelMenuItems(ieo, cp);
    }

    /**
     * Every menu shown by this class passes through here before placeComponent.
     */
    private void showPopup(ComponentPlacer popup, MouseEvent e) {
        editor.preparePopup(popup, e);
    }

    /**
     * Only right-button drags act. Without Ctrl the view pans by the distance moved since the last
     * drag event; with Ctrl it zooms by the vertical distance from pressY. The event is consumed
     * after each step.
     */
    public void mouseDragged(MouseEvent nativeEvent) {
        if (!SwingUtilities.isRightMouseButton(nativeEvent)) {
            return;
        }
        int x = nativeEvent.getX();
        int y = nativeEvent.getY();
        if (!nativeEvent.isControlDown()) {
            if (dragOrigin == null) {
                return;
            }
            panView(editor.getViewportTransform(), x, y, dragOrigin.x,
                    dragOrigin.y);
            // After a pan, the current scale and height become the new zoom reference. Pressing
            // Ctrl mid-drag then zooms from the pointer's position at that moment rather than from
            // the original press.
            baseScale = editor.getViewportTransform().getScale();
            pressY = y;
        } else {
            // zoomView uses only y, pressY and baseScale; it does not read the x or origin values
            // passed here.
            zoomView(editor.getViewportTransform(), x, y, dragOrigin.x, dragOrigin.y);
        }
        editor.getDiagramCanvas().updateViewSize();
        editor.getDiagramCanvas().updateScrollBars();
        editor.getDiagramCanvas().repaintView();
        // Moving the origin to the current point makes the next event pan only by its own
        // movement.
        dragOrigin.setLocation(x, y);
        nativeEvent.consume();
    }

    /**
     * Converts a screen-space move into diagram units by dividing by the scale, and scrolls by
     * origin minus current. Equal points return without scrolling. Example: a drag from (100,100)
     * to (140,100) at scale 2.0 gives panDelta (-20, 0).
     */
    public void panView(ViewportTransform tx, int x, int y, int ox, int oy) {
        if (ox == x && oy == y) {
            return;
        }
        // The int difference is divided by a double scale, so fractional diagram units are kept: a
        // 3-pixel move at scale 2.0 gives 1.5.
        panDelta.x = (ox - x) / tx.getScale();
        panDelta.y = (oy - y) / tx.getScale();

        editor.scrollBy(panDelta);
    }

    /**
     * Zooms exponentially: every 200 pixels of upward movement from pressY doubles baseScale, and
     * every 200 pixels downward halves it. Example: baseScale 1.0, pressY 400 and y 200 give s =
     * 200 and scale 2.0; y 500 gives 2^-0.5, about 0.71. baseScale and pressY stay fixed during a
     * Ctrl drag, so each event sets an absolute scale rather than compounding.
     */
    public void zoomView(ViewportTransform tx, int x, int y, int ox, int oy) {
        double d = 200;
        // The sign is flipped so that moving the pointer up (smaller y) gives a positive exponent
        // and zooms in.
        double s = -(y - pressY);
        double scale = baseScale * Math.pow(2, s / d);

        editor.setZoomScale(scale, true);
        DiagramCanvas canvas = editor.getDiagramCanvas();
        canvas.updateViewSize();
        canvas.updateScrollBars();
        canvas.repaintView();
    }

    /**
     * 与えられた要素がシンプルステレオタイプかValidDefinitionが存在するステレオタイプを持っているかを判別します。
     * 
     * @param o
     * @param d
     * @param stereoType
     * @return シンプルステレオタイプかValidDefinitionが存在するステレオタイプを持っていたら true
     *         を返します。そうじゃないなら false を返します。
     */
    private boolean hasIconStereotype(UElement o, UDiagram d, String stereoType) {
        // The built-in name list is checked first, so the profile lookup runs only for other
        // names. A null stereotype fails the list and goes straight to the profile query.
        boolean hasDefinition = isSimpleStereotype(stereoType);
        if (!hasDefinition) {
            hasDefinition = hasValidStereotype(o, d, stereoType);
        }
        return hasDefinition;
    }

    /**
     * 与えられた要素がシーケンス用ステレオタイプかValidDefinitionが存在するステレオタイプを持っているかを判別します。
     * 
     * @param o
     * @param d
     * @param stereoType
     * @return シーケンス用ステレオタイプかValidDefinitionが存在するステレオタイプを持っていたら true
     *         を返します。そうじゃないなら false を返します。
     */
    private boolean hasIconStereotypeSeq(UElement o, UDiagram d,
            String stereoType) {
        // Uses the same order as hasIconStereotype, but with the sequence list, which may also
        // accept "domain".
        boolean hasDefinition = isSeqStereotype(stereoType);
        if (!hasDefinition) {
            hasDefinition = hasValidStereotype(o, d, stereoType);
        }
        return hasDefinition;
    }

    /**
     * 与えられたステレオタイプがシンプルステレオタイプかを判別します。
     * 
     * @param s
     * @return シンプルステレオタイプなら true を返します。そうじゃないなら false を返します。
     */
    private boolean isSimpleStereotype(String s) {
        // Null returns false before any equals call. Matching is exact and case-sensitive, so
        // "Entity" is not accepted.
        if (s == null) {
            return false;
        }
        if (s.equals("interface") || s.equals("actor") || s.equals("control")
                || s.equals("boundary") || s.equals("entity")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 与えられた要素がValidDefinitionが存在するステレオタイプを持っているかを判別します。
     * 
     * @param o
     * @param d
     * @param stereoType
     * @return ValidDefinitionが存在するステレオタイプを持っていたら true を返します。そうじゃないなら false
     *         を返します。
     */
    private boolean hasValidStereotype(UElement o, UDiagram d,
            String stereoType) {
        // True when the profile manager finds at least one valid stereotype definition with this
        // name for the element in this diagram; the last argument passed is true. The named
        // profile must exist, because its result is used directly.
        return !UMLProfileManager.instance()
                .getProfile("jude.profiles")
                .getValidStereotypeDefinitionsByName(o, d, stereoType, true)
                .isEmpty();

    }

    /**
     * 与えられたステレオタイプがシーケンス用ステレオタイプかを判別します。
     * 
     * @param s
     * @return シーケンス用ステレオタイプなら true を返します。そうじゃないなら false を返します。
     */
    private boolean isSeqStereotype(String s) {
        // Accepts the same five names as isSimpleStereotype, plus "domain" only when
        // usePackageIconDomain was true at class initialization. Example: "domain" returns false
        // when that preference is off.
        if (s == null) {
            return false;
        }
        if (s.equals("actor") || s.equals("control") || s.equals("boundary")
                || s.equals("entity")
                || (s.equals("domain") && usePackageIconDomain)
                || s.equals("interface")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error that keeps the
     * original message. Callers need no try block, and a missing figure class surfaces as an Error
     * from the popup code.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
