/*
 * Applies a new size, and optionally a new location, to one diagram presentation inside a
 * transaction on the project's entity store. Callers fill the public fields or call the setters
 * first. When neither a rectangle nor a line presentation was given, execute takes the single
 * selected rectangle or line presentation from the current diagram editor. Rectangles get
 * follow-up work by type: state vertices may request that their swimlane partition be recomputed,
 * mind-map topics keep at least their default height and trigger a layout, and on sequence
 * diagrams activation messages are relinked and renumbered. A line presentation is resized between
 * two of the points passed to setPoints.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorReporter;
import unnamed.SequenceDiagramLayoutUtil;
import unnamed.SwimlaneIndependent;
import unnamed.SwimlaneUtils;

/**
 * リサイズコマンド。
 */
public class ResizeCommand extends BaseCommand {

  /** リサイズ対象 */
  public IRectPresentation rectPresentation = null;

  /**
   * The line being resized. It is used together with points, startIndex and endIndex.
   */
  public ILinePresentation linePresentation = null;

  /** リサイズ後の幅 */
  public double width = 0.0;

  /** リサイズ後の高さ */
  public double height = 0.0;

  /** リサイズ後の位置 */
  public Pnt2d location = null;

  /**
   * Candidate points for a line. execute passes points[startIndex] and points[endIndex] to reSize,
   * so both indexes must lie inside the array.
   */
  public Pnt2d[] points = null;

  public int startIndex = 0;

  public int endIndex = 0;

  /**
   * コンストラクタ。
   */
  public ResizeCommand() {
  }

  /**
   * Stores the presentation in the field matching its type. A presentation that is both a
   * rectangle and a line is stored as a rectangle, and any other type leaves both fields as they
   * were.
   */
  public void setPresentation(IUPresentation presentation) {
    if (presentation instanceof IRectPresentation) {
      rectPresentation = (IRectPresentation)presentation;
    } else if (presentation instanceof ILinePresentation) {
      linePresentation = (ILinePresentation)presentation;
    }
  }

  /**
   * リサイズ後のサイズを設定します。
   */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /**
   * リサイズ後のポイントを設定します。
   */
  public void setPoints(Pnt2d[] points, int startIndex, int endIndex) {
    this.points = points;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  /**
   * リサイズ後の位置を設定します。
   */
  public void setLocation(Pnt2d location) {
    this.location = location;
  }

  /**
   * リサイズコマンドを実行します。
   */
  public void execute() {
    EntityStore doc = AppContext.projectController.getProject().doc;
    if (doc == null) {return;}

    try {
      if (rectPresentation == null && linePresentation == null) {
        // The editor selection is used only when no presentation was set, and only when exactly
        // one rectangle or line presentation is selected.
        DiagramEditor editor = AppContext.currentProject.
                              getDiagramEditor();
        if (editor != null) {
          UPresentation[] psFigures = editor.getSelectedPresentations();
          if(psFigures == null || psFigures.length != 1 ||
			 !(psFigures[0] instanceof IRectPresentation ||
			   psFigures[0] instanceof ILinePresentation)){
			return;
		  }
          if (psFigures[0] instanceof IRectPresentation) {
            rectPresentation = (IRectPresentation)psFigures[0];
          } else if (psFigures[0] instanceof ILinePresentation) {
            linePresentation = (ILinePresentation)psFigures[0];
          }
        }
      }
      // Nothing is done unless there is a rectangle with non-zero width and height, or a line with
      // at least one point. When no line is set, points is not read.
      if ((rectPresentation == null || width == 0 || height == 0) &&
          (linePresentation == null || points.length == 0)
          ) {return;}

      try {
        doc.beginTransaction();

        if (rectPresentation instanceof IStateVertexPresentation){
          boolean recompart = false;
          IStateVertexPresentation vp = (IStateVertexPresentation)rectPresentation;

          // Inside an activity diagram, a state vertex that belongs to a partition is compared
          // with the first presentation of that partition, taken as its swimlane.
          UDiagram diagram = getDiagram();
          if(diagram instanceof UActivityDiagram ) {
            UPartition partition = SwimlaneUtils.findPartitionOf((UActivityDiagram)diagram,rectPresentation.getModel());
            if(partition != null) {
              ISwimlanePresentation swimlane = (ISwimlanePresentation)partition.getPresentations().get(0);
              // recompart becomes true when the new right or bottom edge passes the swimlane's
              // maximum and the vertex is not marked swimlane-independent. For example, location.x
              // 100 plus width 80 gives 180, which exceeds a maxX of 150.
              if((location.x + width >  swimlane.getMaxX()
                  || location.y + height >  swimlane.getMaxY())
                && (!(rectPresentation instanceof SwimlaneIndependent)
                    || !((SwimlaneIndependent)rectPresentation).isSwimlaneIndependent())
              ) {
                recompart = true;
              }
            }
          }
          vp.setSize(width, height, recompart);
        } else if(rectPresentation != null) {
          // A mind-map topic is never made lower than its default height: with height 20 and a
          // default height of 30, the final size is width by 30. Auto-resize is then switched off.
          if(rectPresentation instanceof IMMTopicPresentation){
            rectPresentation.setSize(width, height);
            double h = ((IMMTopicPresentation)rectPresentation).getDefaultHeight();
            if(h > height){
              rectPresentation.setSize(width, h);
            }else{
              rectPresentation.setSize(width, height);
            }
            ((ILabelPresentation)rectPresentation).setAutoResize(false);
          }else{
            rectPresentation.setSize(width, height);
          }
        }
        if (location != null){
          // A root mind-map topic keeps its location, so only its size changes.
          if(rectPresentation instanceof IMMTopicPresentation){
            if(!((IMMTopicPresentation)rectPresentation).isRoot()){
              rectPresentation.setLocation(location);
            }
          }else{
            rectPresentation.setLocation(location);
          }
        }

                // Mind-map topics start a layout of the editor's diagram, which must therefore be
                // a UMindMapDiagram. Other label presentations have auto-resize switched off.
                if (rectPresentation instanceof IMMTopicPresentation) {
                    ((UMindMapDiagram) AppContext.currentProject.getDiagramEditor().getDiagram()).startLayout();
                }else if(rectPresentation instanceof ILabelPresentation){
                    ((ILabelPresentation)rectPresentation).setAutoResize(false);
                }

                // Activations recompute their size and terminations re-adjust their lifeline, both
                // after the new size is set.
                if (rectPresentation instanceof IActivationPresentation) {
                    ( (IActivationPresentation) rectPresentation).resize();
                }
                if (rectPresentation instanceof ITerminationPresentation) {
                    ( (ITerminationPresentation) rectPresentation).
                        adjustLifeline();
                }
                // On a sequence diagram the message order is updated after any resize, not only
                // after resizing an activation.
                if(getDiagram() instanceof USequenceDiagram){
                    relinkActivationMessages(doc);
                }

        // Line resizing runs after all rectangle handling, inside the same transaction.
        if (linePresentation != null) {
          linePresentation.reSize(points[startIndex], points[endIndex]);
        }

        doc.commitTransaction();
      } catch (BadTransactionException e) {
        ErrorReporter.debugPrint("ResizeCommand#execute() : bad transaction");
        AppLog.logException(e);
        doc.rollbackTransaction();
      } catch (RuntimeException e) {
        // A runtime failure is rolled back and rethrown. The outer handler then catches it as an
        // Exception and logs it, so it does not leave execute.
        doc.rollbackTransaction();
        throw e;
      }
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * Returns the current editor's diagram, or null when no editor is open; the instanceof tests in
   * execute are then false.
   */
  private UDiagram getDiagram() {
    DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
    if (editor != null) {
      return editor.getDiagram();
    }
    return null;
  }

    /**
     * Re-derives the predecessor and successor of the message that activates a resized activation.
     * For a non-branch message, the y of its first point is given to the source activation's
     * getTopOutMessage and getBottomOutMessage, and the models of the messages they return become
     * the new predecessor and successor; either may be null. Every message on the diagram is then
     * renumbered, whatever the presentation type. The cast relies on the caller invoking this only
     * on a USequenceDiagram.
     */
    private void relinkActivationMessages(EntityStore doc) {
        if (rectPresentation instanceof IActivationPresentation) {
            UMessage m = ( (IActivationPresentation) rectPresentation).
                getActivator();
            if (m != null) {
                IMessagePresentation mp = (IMessagePresentation) m.
                    getPresentations().get(0);
                if (!mp.isBranchMessage()) {
                    IActivationPresentation base = (IActivationPresentation)
                        mp.getSourcePresentation();
                    double locy = mp.getAllPoints()[0].y;
                    IMessagePresentation mpPred = base.
                        getTopOutMessage(locy);
                    IMessagePresentation mpSucc = base.
                        getBottomOutMessage(locy);
                    SimpleMessage sm = new SimpleMessage(doc, m);
                    UMessage pred = null;
                    if (mpPred != null) {
                        pred = (UMessage) mpPred.getModel();
                    }
                    UMessage succ = null;
                    if (mpSucc != null) {
                        succ = (UMessage) mpSucc.getModel();
                    }
                    sm.resetPredecessorAndSuccessor(pred, succ);
                }
            }
        }
        SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) getDiagram());
    }
}
