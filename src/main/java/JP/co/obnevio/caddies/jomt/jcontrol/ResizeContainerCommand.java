/*
 * Resizes the composite-state presentations that enclose a state. It walks from the target's
 * composite state up through its containers, stopping before the state machine's top. The target
 * field must be set before execute, and the current diagram editor must show a UStateChartDiagram.
 * execute first collects the presentations of the target's model and computes their union
 * rectangle. Only when that rectangle exists does it resize the chain, in one transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * 状態を包含する複合状態をリサイズするコマンド。
 */
public class ResizeContainerCommand extends BaseCommand {

  /** リサイズ対象 */
  public IStateVertexPresentation target = null;
  /** リサイズ後の幅 */
  public double width = 0.0;
  /** リサイズ後の高さ */
  public double height = 0.0;
  /** リサイズ後の位置 */
  public Pnt2d location = null;

  /**
   * Presentations of the target's model. execute fills this before computeBounds reads it.
   */
  private List presentations = null;

  /**
   * コンストラクタ。
   */
  public ResizeContainerCommand() {
  }

  /**
   * リサイズコマンドを実行します。
   */
  public void execute() {
    EntityStore doc = AppContext.projectController.getProject().doc;
    if (target == null) {
      return;
    }
    UCompositeState top = (UCompositeState)
        ((UStateChartDiagram)AppContext.currentProject.
         getDiagramEditor().getDiagram()).getStateMachine().getTop();
    UCompositeState model = (UCompositeState)target.getModel();
    // The top composite state is excluded, and so is a missing model.
    if (model == null || model == top) {
      return;
    }
    presentations = model.getPresentations();
    Rectangle2d rect = computeBounds();
    if (rect == null) {
      return;
    }
    try {
      doc.beginTransaction();

      resizeContainers(rect, model);

      doc.commitTransaction();
    } catch (BadTransactionException e) {
      AppLog.logException(e);
      doc.rollbackTransaction();
    }
  }

  /**
   * すべての sub presentation を含む最小の矩形を計算します。
   */
  private Rectangle2d computeBounds() {
    // Unions the rectangles of state-vertex presentations only. It returns null when there are
    // none, which makes execute stop.
    Rectangle2d minrect = null;
    for (Iterator i = presentations.iterator(); i.hasNext(); ) {
      Object ps = i.next();
      if (!(ps instanceof IStateVertexPresentation)) {
        continue;
      }

      Rectangle2d rect = ((IStateVertexPresentation)ps).getRect();
      if (minrect == null) {
        minrect = rect;
      } else {
        minrect.setRect(rect.createUnion(minrect));
      }
    }
    return minrect;
  }

  /**
   * Handles each composite from the given one up to, but not including, the diagram's top. Its
   * first presentation takes its resize width and height, is put back at the default location read
   * before the resize, and has auto-resize turned off. The loop ends when a container is null or
   * is the top.
   */
  public void resizeContainers(Rectangle2d rect, UCompositeState composite) {
    UCompositeState diagComp = (UCompositeState)
         ((UStateChartDiagram)AppContext.currentProject.
          getDiagramEditor().getDiagram()).getStateMachine().getTop();
     UCompositeState comp = composite;

     ICompositeStatePresentation cp;

     if (comp == null || comp == diagComp) {
       return;
     }

     do{
                       cp = (ICompositeStatePresentation)
                         comp.getPresentations().get(0);

             Pnt2d stateLoc = cp.getDefaultLocation();

              cp.setSize(cp.getResizeWidth(), cp.getResizeHeight());
              cp.setLocation(stateLoc);
              cp.setAutoResize(false);

       comp = comp.getContainer();
     }while(comp != null && comp != diagComp);
  }

}
