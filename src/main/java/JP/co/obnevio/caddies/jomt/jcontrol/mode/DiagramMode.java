/*
 * Base input mode for a diagram editor. Once setEditor has cached the editor's canvas, camera and
 * layer, its helpers turn pointer positions into world coordinates and hit-test figures. They pick
 * one figure by draw order or nesting depth, and track drop targets (composite states, swimlanes,
 * rectangles) by resizing a highlight frame only when the target under the pointer changes. Label
 * edits are committed by dispatching rename or text commands, and the label and selection are
 * rolled back when the command reports failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyNameCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyTextCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.AbstractLabelNode;
import unnamed.AutoScroller;
import unnamed.CompositeStateLocator;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.DiagramLayer;
import unnamed.ElementUserObject;
import unnamed.FigureComposite;
import unnamed.GridLines;
import unnamed.ModelTraversal;
import unnamed.PresentationNestingHelper;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;
import unnamed.SwimlaneUtils;
import unnamed.ViewportTransform;

public class DiagramMode extends JomtMode {

  /**
   * Set by setEditor together with editor, converter and context; the other instance methods
   * assume setEditor has run first.
   */
  public DiagramCanvas canvas;

  public DiagramEditor editor;

  public ViewportTransform converter;

  public DiagramLayer context;

  /**
   * When true, mouseMoved with the left button held forwards the event to mouseDragged.
   */
  public boolean dragging = false;

  /**
   * When true, keyReleased consumes every key release reaching this mode.
   */
  public boolean consumeKeys = false;

  /**
   * Reused by toHitRect on each call, so a rectangle it returned is overwritten by the next hit
   * test.
   */
  private Rectangle hitRect = new Rectangle();

  /**
   * Built on first use by dispatchMouseWithFlags or dispatchSelection, then shared by both.
   */
  private AutoScroller selectionHandler;

  /**
   * Static, so setPresentationEnabled switches every DiagramMode at once; it gates only
   * dispatchSelection.
   */
  private static boolean enabled = true;

  public void setEditor(DiagramEditor editor) {
    this.editor = editor;
    canvas = this.editor.getDiagramCanvas();
    converter = this.editor.getCamera();
    context = this.editor.getDiagramState();
  }

  public UDiagram getDiagram() {
    return editor.getDiagram();
  }

  /**
   * The new text comes from the label's subject name. A TextPresentation with no model element
   * gets a text command, and an element gets a rename only when its name differs. An unchanged
   * name, or a non-text presentation with no element, does nothing.
   */
  public void applyNameEdit(MouseEvent e, AbstractLabelNode label) {
    if (label == null) {
      return;
    }
    String returnStr = label.getSubject().getName();
    AbstractLabelNode abstractNode = label;
    ElementUserObject n_p = abstractNode.getHolder();
    IUPresentation pre = n_p.getPresentation();
    UModelElement element = (UModelElement) n_p.getElement();

    // a text presentation without a model element: update its text
    if (element == null && pre instanceof TextPresentation) {
      modifyText(e, returnStr, pre, abstractNode);
      // a model element: rename it when the name has changed
    } else if (element != null) {
      if (!returnStr.equals(element.getNameString())) {
        modifyName(e, abstractNode, returnStr, element);
      }
    }
  }

  private void modifyName(MouseEvent e, AbstractLabelNode abstractNode, String returnStr, UModelElement element) {
    ModifyNameCommand command = new ModifyNameCommand();
    command.setNewName(returnStr);
    command.setModelElement(element);
    // Uses the mouse event's source, id and modifiers when there is one; without it this mode is
    // the source, with zero id and modifiers.
    if (e != null) {
      dispatch(new RunEvent(e.getSource(), e.getID(), "ModifyName", command, e.getModifiers()));
    } else {
      dispatch(new RunEvent(this, 0, "ModifyName", command, 0));
    }
    // The outcome is read right after dispatch. On failure the label is marked not accepted, the
    // selection cleared, the view repainted and the mouse event consumed.
    if (!command.isSucceeded()) {
      abstractNode.setAccepted(false);
      canvas.clearSelection();
      editor.repaintView();
      if (e != null) {
        e.consume();
      }
    }
  }

  /**
   * The event may be null, as for modifyName.
   */
  private void modifyText(MouseEvent e, String returnStr, IUPresentation pre, AbstractLabelNode abstractNode) {
    ModifyTextCommand command = new ModifyTextCommand();
    command.setText(returnStr);
    command.setPresentation((TextPresentation) pre);
    if (e != null) {
      dispatch(new RunEvent(e.getSource(), e.getID(), "ModifyText", command, e.getModifiers()));
    } else {
      dispatch(new RunEvent(this, 0, "ModifyText", command, 0));
    }
    // Same rollback as modifyName, driven by the command's isValid result.
    if (!command.isValid()) {
      abstractNode.setAccepted(false);
      canvas.clearSelection();
      editor.repaintView();
      if (e != null) {
        e.consume();
      }
    }
  }

  /**
   * Lowest order value wins and ties keep the earlier figure, so orders [3, 1, 1] pick index 1; a
   * null or empty list gives null.
   */
  public static FigureComposite findMinOrder(List presen) {
    if (presen == null || presen.isEmpty()) {
      return null;
    }
    FigureComposite nearest = (FigureComposite) presen.get(0);
    int score = nearest.getOrder();
    for (int i = 1; i < presen.size(); i++) {
      int nowScore = ((FigureComposite) presen.get(i)).getOrder();
      if (nowScore < score) {
        score = nowScore;
        nearest = (FigureComposite) presen.get(i);
      }
    }
    return nearest;
  }

  /**
   * Statechart diagrams only, otherwise null. Only when the composite state under the point
   * differs from target does the frame move onto that state's first presentation, or empty to
   * 0,0,0,0 for no state or the top state. Callers keep the returned value as the next target.
   */
  public UCompositeState updateStateTarget(UCompositeState target, PlainRectangleFigure frame, Pnt2d modelLocation) {
    if (!editor.getDiagram().getDiagramType().equals("StateChart Diagram")) {
      return null;
    }

    UStateChartDiagram diagram = (UStateChartDiagram) editor.getDiagram();
    UState top = diagram.getStateMachine().getTop();
    UCompositeState candidate = CompositeStateLocator.findCompositeStateInView(diagram, null, modelLocation);

    if (candidate != target) {
      target = candidate;
      if (candidate != null && candidate != top) {
        StateVertexPresentation presentation = (StateVertexPresentation) candidate.getPresentations().get(0);
        frame.setRect(presentation.getLocation().x, presentation.getLocation().y, presentation.getWidth(), presentation.getHeight());
      } else {
        frame.setRect(0, 0, 0, 0);
      }
      canvas.refresh();
      canvas.repaint();
    }
    return target;
  }

  /**
   * Same pattern for rectangle presentations: frame and repaint change only when the found
   * rectangle differs from target.
   */
  public IRectPresentation updateRectTarget(IRectPresentation target, PlainRectangleFigure frame, Pnt2d modelLocation) {
    IRectPresentation candidate = findRectPresentation(modelLocation);

    if (candidate != target) {
      target = candidate;
      if (candidate == null) {
        frame.setRect(0, 0, 0, 0);
      } else {
        frame.setRect(candidate.getMinX(), candidate.getMinY(), candidate.getWidth(), candidate.getHeight());
      }
      canvas.refresh();
      canvas.repaint();
    }
    return target;
  }

  private RectPresentation findRectPresentation(Pnt2d modelLocation) {
    IJomtPresentation pre = PresentationNestingHelper.findPresentationAt(editor.getDiagram(), null, modelLocation, false);
    if (accepts(pre)) {
      return (RectPresentation) pre;
    }
    return null;
  }

  /**
   * Filter for findRectPresentation; here it rejects every presentation, so updateRectTarget
   * empties the frame.
   */
  public boolean accepts(IJomtPresentation pre) {
    return false;
  }

  /**
   * Activity diagrams only, otherwise null; highlights the swimlane under the point the same way
   * and returns it.
   */
  public ISwimlanePresentation
      updateSwimlaneTarget(ISwimlanePresentation target, PlainRectangleFigure frame, Pnt2d modelLocation) {
    if (!editor.getDiagram().getDiagramType().equals("Activity Diagram")) {
      return null;
    }

    ISwimlanePresentation candidate = SwimlaneUtils.findSwimlaneAt((UActivityDiagram) editor.getDiagram(), modelLocation);

    if (candidate != target) {
      target = candidate;
      if (candidate != null) {
        frame.setRect(candidate.getLocation().x, candidate.getLocation().y, candidate.getWidth(), candidate.getHeight());
      } else {
        frame.setRect(0, 0, 0, 0);
      }
      canvas.refresh();
      canvas.repaint();
    }
    return candidate;
  }

  /**
   * Activity diagrams only. Returns the swimlane with rframe untouched when startPnt.x is not 0
   * and the point and startPnt are both inside, or both outside, its rectangle. Otherwise rframe
   * becomes a 25-unit-wide strip of the lane's height, or empty when no lane is found.
   */
  public ISwimlanePresentation updateSwimlaneResize(ISwimlanePresentation resizeTarget,
      PlainRectangleFigure rframe, Pnt2d modelLocation, Pnt2d startPnt) {

    if (!editor.getDiagram().getDiagramType().equals("Activity Diagram")) {
      return null;
    }

    ISwimlanePresentation candidate = SwimlaneUtils.findSwimlaneAt((UActivityDiagram) editor.getDiagram(), modelLocation);

    if (candidate != null
        && startPnt.x != 0
        && candidate.getRect().contains(modelLocation) == candidate.getRect().contains(
            startPnt)) {
      return candidate;
    }

    canvas.clearHighlights();

    if (candidate == null) {
      rframe.setRect(0, 0, 0, 0);
    } else {
      // For a lane spanning x 100 to 300, a point at 250 puts the strip at 100 to 125; a point at
      // 300 puts it at 300 to 325.
      double max = candidate.getMaxX();
      double originX = max;
      if (modelLocation.x < max) {
        originX = candidate.getMinX();
      }

      rframe.setRect(originX, candidate.getMinY(), 25, candidate.getHeight());
    }
    canvas.clearHighlights();

    return candidate;
  }

  public static IJomtPresentation findPresentation(List presen) {
    return findPresentationFrom(presen, null);
  }

  /**
   * Returns the presentation of the shallowest figure once figures showing arg are dropped, or
   * null when none remain.
   */
  public static IJomtPresentation findPresentationFrom(List presen, IJomtPresentation arg) {
    FigureComposite nearest = findNearestExcluding(presen, arg);
    if (nearest == null) {
      return null;
    }
    return (JomtPresentation) ((ElementUserObject) nearest.getUserObject()).getPresentation();
  }

  /**
   * Picks the figure whose presentation has the lowest depth; ties keep the earliest. Each
   * figure's user object must be an ElementUserObject.
   */
  public static FigureComposite findShallowest(List presen) {
    if (presen == null || presen.isEmpty()) {
      return null;
    }
    JomtPresentation current = (JomtPresentation) ((ElementUserObject) ((FigureComposite) presen.get(0))
        .getUserObject()).getPresentation();
    int pos = 0;
    for (int i = 1; i < presen.size(); i++) {
      JomtPresentation nowScore = (JomtPresentation) ((ElementUserObject) ((FigureComposite) presen
          .get(i)).getUserObject()).getPresentation();
      // Strict comparison keeps the first on ties: depths [2, 0, 0] return index 1.
      if (nowScore.getDepth() < current.getDepth()) {
        current = nowScore;
        pos = i;
      }
    }
    return (FigureComposite) presen.get(pos);
  }

  /**
   * Works on a new list so the caller's list is not modified; if every figure shows arg, the empty
   * list yields null.
   */
  public static FigureComposite findNearestExcluding(List presen, IJomtPresentation arg) {
    List pres = new ArrayList();
    if (presen == null || presen.isEmpty()) {
      return null;
    }
    if (arg != null) {
      pres = excludePresentation(presen, arg);
    } else {
      pres.addAll(presen);
    }
    return findShallowest(pres);
  }

  /**
   * Compares presentations by identity, not equals.
   */
  private static List excludePresentation(List presen, IJomtPresentation arg) {
    JomtPresentation result = null;
    List pres = new ArrayList();
    for (int i = 0; i < presen.size(); i++) {
      if (arg != (JomtPresentation) ((ElementUserObject) ((FigureComposite) presen.get(i))
          .getUserObject()).getPresentation()) {
        pres.add(presen.get(i));
      }
    }
    return pres;
  }

  public List findPresentationsAt(MouseEvent e, int numberOfFigures, boolean grid) {
    return canvas.findInRect(toHitRect(e), numberOfFigures, grid);
  }

  /**
   * Truncates the world point to int and centres a 10 by 10 square on it: world (100, 40) gives x
   * 95 to 105 and y 35 to 45.
   */
  public Rectangle toHitRect(MouseEvent e) {
    int x = (int) converter.toWorldX(e.getX());
    int y = (int) converter.toWorldY(e.getY());
    hitRect.setBounds(x - 5, y - 5, 10, 10);
    return hitRect;
  }

  public List findPresentationsNear(MouseEvent e, int numberOfFigures) {
    return findPresentationsAt(e, numberOfFigures, false);
  }

  /**
   * Does nothing when no label is being edited; with reset the label is also marked not accepted
   * and the view repainted.
   */
  public void endEdit(MouseEvent e, boolean reset) {
    AbstractLabelNode node = (AbstractLabelNode) editor.getEditingLabel();
    if (node != null) {
      node.setEditing(false);
      applyNameEdit(e, node);
      if (reset) {
        node.setAccepted(false);
        editor.repaintView();
        canvas.clearSelection();
      } else {
        canvas.clearSelection();
      }
    }
  }

  /**
   * Model identity decides; a null list or no open model gives false. Elements must be
   * UPresentation.
   */
  public boolean containsModelPresentation(List list) {
    UModel model = ModelTraversal.getOpenProjectModel();
    if (model == null) {
      return false;
    }
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        if (((UPresentation) list.get(i)).getModel() == model) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Allows scrolling in all four directions.
   */
  public void dispatchMouse(MouseEvent e) {
    dispatchMouseWithFlags(e, true, true, true, true);
  }

  public void dispatchMouseWithFlags(MouseEvent e, boolean scrollLeft, boolean scrollRight, boolean scrollUp,
      boolean scrollDown) {
    if (selectionHandler == null) {
      selectionHandler = new AutoScroller(editor);
    }

    selectionHandler.scrollForEvent(e, scrollLeft, scrollRight, scrollUp, scrollDown);
  }

  /**
   * Skipped when the static switch is off or the array is empty.
   */
  public void dispatchSelection(IUPresentation[] array, MouseEvent e) {
    if (!enabled || array.length == 0) {
      return;
    }

    if (selectionHandler == null) {
      selectionHandler = new AutoScroller(editor);
    }

    selectionHandler.scrollToPresentations(array, e);
  }

  public static void setPresentationEnabled(boolean newEnabled) {
    enabled = newEnabled;
  }

  public GridLines getEditorSupport() {
    return context.getDiagram().getGridLines();
  }

  public Pnt2d toModelPoint(MouseEvent e) {
    double x = converter.toWorldX(e.getX());
    double y = converter.toWorldY(e.getY());
    return new Pnt2d(x, y);
  }

  public void mouseMoved(MouseEvent e) {
    if (!SwingUtilities.isLeftMouseButton(e))
      return;
    if (dragging) {
      mouseDragged(e);
    }
  }

  public void keyReleased(KeyEvent e) {
    if (consumeKeys) {
      e.consume();
    }
  }
}
