/*
 * Creates a partition (swimlane) in an activity diagram's activity graph and binds it to a
 * swimlane presentation that the caller supplies through the setters, all in one transaction. When
 * this is the graph's first partition, every state of the top composite state that is not marked
 * swimlane-independent is moved into it and shifted to the left edge. Otherwise the new lane is
 * inserted beside the lane found at the presentation's current location. After the presentation is
 * added, the lanes are realigned starting from a neighbour, and the selection holder is refreshed
 * with the repaint flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.SwimlaneIndependent;
import unnamed.SwimlaneUtils;

/**
 * スイムレーン Presentation を作成するコマンド
 */
public class CreateSwimlaneCommand extends BaseCommand {

    /** Presentation */
    private IUPresentation presentation;

    /** 図 */
    private UDiagram diagram;

    /** スイムレーンの名前 */
    private String name = null;

    /** 作成後にリペイントするか否か */
    private boolean repaint = false;

    /**
     * スイムレーン Presentation を設定します.
     *
     * @param presentation スイムレーン Presentation
     */
    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    /**
     * スイムレーン Presentation を含む図を設定します.
     *
     * @param diagram スイムレーン Presentation を含む図
     */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * 再描画の有無を設定します.
     *
     * @param b 再描画の有無
     */
    public void setRepaint(boolean b) {
        this.repaint = b;
    }

    /**
     * 実行メソッド
     */
    public void execute() {
        Project project = AppContext.projectController.getProject();
        EntityStore doc = project.doc;
        try {
            if (presentation == null
                    || doc == null
                    || diagram == null) {

                return;
            }
            // Only activity diagrams supply the activity graph used below; any other diagram type
            // returns without opening a transaction.
            if (!(diagram instanceof UActivityDiagram)) {
                return;
            }
            // UML エレメントの作成開始
            try {
                doc.beginTransaction();
                SimpleActivityDiagram sdgm =
                    new SimpleActivityDiagram(doc, diagram);

                SimplePartition simplePartition =
                    new SimplePartition(doc);
                UPartition actionState =
                    simplePartition.createPartition(
                        ((UActivityDiagram) diagram).getActivityGraph());

                // A null name becomes Swimlane plus the project's swimlane counter; for example, a
                // counter of 2 gives Swimlane2 and leaves the counter at 3.
                if (name == null) {
                    name = "Swimlane" + project.swimlaneNum++;
                }
                simplePartition.setName(name);

                // スイムレーンの位置合わせ．
                ISwimlanePresentation iSp = (ISwimlanePresentation) presentation;
                UActivityDiagram actDgm = (UActivityDiagram) diagram;
                // 現時点で モデル上に スイムレーンがない場合．
                if (actDgm.getActivityGraph().getPartitions().size() == 1) {
                    // もし，状態にモデル要素が含まれていれば，スイムレーンに追加．
                    UCompositeState top =
                        (UCompositeState) actDgm.getActivityGraph().getTop();
                    // The partition created above is already in getPartitions(), so a size of 1
                    // means this is the first lane. Each vertex of the top state is then judged by
                    // its first presentation only.
                    for (UModelElement me : (List<UModelElement>) top.getSubvertexes()) {
                        IUPresentation ip =
                            (IUPresentation) me.getPresentations().get(0);
                        if (ip.getDiagram() instanceof UActivityDiagram
                                && ip instanceof SwimlaneIndependent
                                && ((SwimlaneIndependent) ip)
                                    .isSwimlaneIndependent()) {
                            // Elements whose presentation lies on an activity diagram and reports
                            // itself swimlane-independent stay outside the lane and are not moved.
                            continue;
                        }
                        simplePartition.addContent(me);
                        IJomtPresentation jp =
                            (IJomtPresentation) me.getPresentations().get(0);
                        // Moving by minus the current x puts the element at x = 0; for example, an
                        // element at x = 120 moves by (-120, 0), and y is unchanged.
                        jp.move(new Vec2d(0d - jp.getLocation().x, 0));
                        // The lane's depth is raised to one above the deepest moved element. For
                        // example, an element depth of 5 with a lane depth of 3 gives a lane depth
                        // of 6, while an element at depth 2 leaves it unchanged.
                        if (iSp.getDepth() <= jp.getDepth()) {
                            iSp.setDepth(jp.getDepth() + 1);
                        }
                    }
                    iSp.setLocation(new Pnt2d(0d, 0d)); // 一個めは無条件に左上へ．
                } else {
                    //
                    // スイムレーンがすでにある場合，挿入位置からの一つ右か一つ左に置く．
                    //
                    Pnt2d swl = iSp.getLocation();
                    // The lane found at the new presentation's current location becomes the
                    // neighbour for the insertion.
                    ISwimlanePresentation another =
                        SwimlaneUtils.findSwimlaneAt(actDgm, swl);
                    // The neighbour's location is copied before the insertion call, and only the
                    // copy is edited, so assigning loc.x below leaves the neighbour's own point
                    // alone.
                    Pnt2d loc = (Pnt2d) another.getLocation().clone();
                    // A drop point left of the neighbour's right edge inserts the new lane on the
                    // left, where it takes the neighbour's old position; otherwise the new lane
                    // starts at that edge. For example, a neighbour at x = 100 with maxX = 300 and
                    // a drop at x = 350 gives a new lane at x = 300.
                    if (swl.x < another.getMaxX()) { // 左に挿入．
                        another.insertLeftLane(iSp);
                        iSp.setLocation(loc);
                    } else { // 右に挿入．
                        another.insertRightLane(iSp);
                        loc.x = another.getMaxX();
                        iSp.setLocation(loc);
                    }
                    // The new lane joins at its neighbours' height, which undoing its creation
                    // then gives back to them when the lanes are aligned to it again.
                    iSp.setHeight(another.getHeight());
                }

                // The presentation is registered with the store before the diagram binds it to the
                // partition. The well-formedness check then runs inside the same transaction, so a
                // failure can still be rolled back.
                doc.addEntity(presentation);
                sdgm.addPresentation(presentation, actionState);

                actionState.ensureWellFormed();

                // Alignment starts from the left neighbour, falls back to the right one, and
                // starts from the new lane itself only when it has neither.
                ISwimlanePresentation _iSp = iSp.getLeftLane();
                if (_iSp == null) {
                    _iSp = iSp.getRightLane();
                }
                SwimlaneUtils.alignSwimlanes(
                    actDgm, _iSp != null ? _iSp : iSp);

                // UML エレメントの作成成功
                doc.commitTransaction();

                // ツリーを再描画、および新規エレメントを選択状態に
                AppContext.selectionHolder.refresh(repaint);
            } catch (UMLSemanticsException ue) {
                // Semantic errors are shown through reportError with the exception's message,
                // while the other two cases are only logged; all three roll back.
                AppLog.reportError("uml", ue.getMessage());
                doc.rollbackTransaction();
            } catch (BadTransactionException be) {
                AppLog.logException(be);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException ie) {
                AppLog.logException(ie);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Exceptions that escape the inner handlers, such as failed casts, are only logged
            // here.
            AppLog.logException(e);
        }
    }

}
