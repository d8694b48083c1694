/*
 * Moves selected state vertices, notes and their relations by an offset. It can also reparent the
 * vertices into a target composite state and, on activity diagrams, into a swimlane partition.
 * `execute` first builds the full set of presentations to move: nested children are dropped and
 * relations pulled in. On activity diagrams it may pull the offset right so the selection does not
 * start left of the drop lane. Inside one transaction it moves everything, relocates each vertex,
 * then resizes the target composite state and every swimlane. The setters must supply a selection
 * and an offset, plus either an anchor or a composite state, before `execute` runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CompositeStateLocator;
import unnamed.EntityStore;
import unnamed.PresentationHelper;
import unnamed.SwimlaneIndependent;
import unnamed.SwimlaneUtils;

public class MoveStateCommand extends BaseCommand {

    /**
     * Drop point used to find the target swimlane on activity diagrams.
     */
    private Pnt2d anchor;

    /**
     * Offset applied to every moved presentation; `adjustOffsetToLane` may change its `x` in
     * place.
     */
    private Vec2d moveOffset;

    private List selectedPresentations;

    /**
     * Target composite state that vertices are relocated into; may be `null`.
     */
    private UCompositeState compositeState;

    /**
     * Target partition. It has no setter, is filled by `execute` from the swimlane under the
     * anchor, and keeps its value on later calls.
     */
    private UPartition partition;
    
    /** 縦断ドラッグの場合は真。 */
    private boolean crossesSwimlanes = false;

    private EntityStore document;

    public MoveStateCommand() {
    }

    /**
     * 選択オブジェクトを設定します。
     * @param selectedPresentations 選択したオブジェクトのリスト
     */
    public void setPresentations(List selectedPresentations) {
        this.selectedPresentations = selectedPresentations;
    }

    public void setAnchor(Pnt2d anchor) {
        this.anchor = anchor;
    }

    public void setMoveOffset(Vec2d moveOffset) {
        this.moveOffset = moveOffset;
    }

    /**
     * 移動先の複合状態を設定する。
     */
    public void setCompositeState(UCompositeState compositeState) {
        this.compositeState = compositeState;
    }

    /**
     * @see unnamed.BaseCommand#execute()
     */
    public void execute() {

        if (selectedPresentations == null || selectedPresentations.isEmpty()) {
            return;
        }

        // With neither a target composite state nor an anchor, nothing defines where to move.
        if (compositeState == null && anchor == null) {
            return;
        }

        // The diagram is taken from the first selected presentation and is assumed to be a state
        // chart diagram or a subclass such as an activity diagram.
        UStateChartDiagram ucd =
            (UStateChartDiagram) (((IUPresentation) selectedPresentations
                .get(0)).getDiagram());
        document = AppContext.projectAccessor.getCurrentProject().doc;
        try {
            // 子状態を重複処理しないためにその子状態を除く
            List movedPresentations =
                removeNestedVertices(selectedPresentations);

            List selectedStateModels =
                CompositeStateLocator
                    .collectPresentationModels(movedPresentations);
            List elementPresentationsList = new ArrayList();
            // Every presentation of each selected model is gathered, not only the selected one.
            for (Iterator it = selectedStateModels.iterator(); it.hasNext();) {
                UModelElement model = (UModelElement) it.next();
                elementPresentationsList.addAll(model.getPresentations());
            }

            for (Iterator it = movedPresentations.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (obj instanceof INotePresentation) {
                    elementPresentationsList.add(obj);
                }
            }
            // Relations attached to the gathered presentations are added, and those that would be
            // left with a dangling end are removed again.
            List totalSelectedPresentations =
                PresentationHelper
                    .expandListWithRelations(elementPresentationsList);
            // danglingになる関係操作の集合から除去する
            totalSelectedPresentations =
                PresentationHelper
                    .removeDanglingRelations(totalSelectedPresentations);

            // ネストの有無に応じて、totalSelectedPresentationsから
            // 重複リストを除去
            totalSelectedPresentations =
                removeNestedVertices(totalSelectedPresentations);
            
            // movedPresentationsの矩形・線のプレゼンテーションを漏れなく
            // totalSelectedPresentationsに追加する
            for (int i = 0; i < movedPresentations.size(); i++) {
                // Rectangle and line presentations from the original selection are added if the
                // expansion lost them, and each is still added only once.
                Object obj = movedPresentations.get(i);
                if (!(obj instanceof IRectPresentation) && !(obj instanceof ILinePresentation)) {
                    continue;
                }
                if (!totalSelectedPresentations.contains(obj)) {
                	totalSelectedPresentations.add(obj);
                }
            }
            
            crossesSwimlanes = isCrossingSwimlanes(selectedPresentations);
            
            // A lane is looked up only while `partition` is unset. When the selection spans
            // several lanes, the offset is left untouched but the partition is still taken from
            // the lane.
            if (partition == null && ucd instanceof UActivityDiagram) {
                ISwimlanePresentation lane =
                    SwimlaneUtils.findSwimlaneAt((UActivityDiagram) ucd, anchor);
                if (lane != null) {
                    
                    if (!crossesSwimlanes) {
                        adjustOffsetToLane(lane);
                    }
                    partition = lane.getPartition();
                    
                }
            }
            // The transaction starts only after all lists are prepared, so the preparation steps
            // are not covered by the rollback.
            document.beginTransaction();
            // 対応するPresentationのモデルを移動
            for (Iterator it = totalSelectedPresentations.iterator(); it
                .hasNext();) {
                IJomtPresentation pm = (IJomtPresentation) it.next();
                moveByOffset(pm, moveOffset);
            }
            // Reparenting uses `movedPresentations`, so only the top-level selected vertices are
            // relocated.
            for (Iterator it = movedPresentations.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (!(obj instanceof IStateVertexPresentation)) {
                    continue;
                }
                UStateVertex vertex =
                    (UStateVertex) ((IStateVertexPresentation) obj).getModel();
                CompositeStateLocator.relocateVertex(document, compositeState,
                    vertex);

                // Vertices that report themselves swimlane-independent keep their partition.
                if (obj instanceof SwimlaneIndependent
                    && ((SwimlaneIndependent) obj).isSwimlaneIndependent()) {
                    continue;
                }
                if (ucd instanceof UActivityDiagram && !crossesSwimlanes) {
                    UActivityDiagram diagram = (UActivityDiagram) ucd;
                    // This local shadows the field: the vertex's current partition is passed
                    // alongside `this.partition` as the destination.
                    UPartition partition =
                    	SwimlaneUtils.findPartitionOf(diagram, vertex);
                    CompositeStateLocator.moveVertexToPartition(document,
                        selectedPresentations, partition,
                        this.partition, vertex, moveOffset);
                }
            }

            // Only a composite state that has a container of its own is resized, and only through
            // its first presentation, recorded as modified beforehand.
            if (compositeState != null && compositeState.getContainer() != null) {
                ICompositeStatePresentation pm =
                    (ICompositeStatePresentation) compositeState
                        .getPresentations().get(0);
                EntityStore.recordModifyIfActive(pm);
                pm.resize();
            }
            
            // Every swimlane presentation on the diagram is resized after the move.
            List laneList = ucd.getPresentations();
            for (int i = 0; i < laneList.size(); i++) {
                if (laneList.get(i) instanceof ISwimlanePresentation) {
                    ((ISwimlanePresentation) laneList.get(i)).resize();
                }
            }
            
            document.commitTransaction();
        } catch (BadTransactionException btex) {
            // Only `BadTransactionException` is caught here and triggers the rollback.
            AppLog.logException(btex);
            document.rollbackTransaction();
        }
    }
    
    /**
     * ドラッグが縦断のドラッグであるかを返す。
     */
    private boolean isCrossingSwimlanes(final List selectedPresentations) {
        // The diagram comes from the field's first entry, while the span check uses the list that
        // is passed in.
        UStateChartDiagram ucd =
            (UStateChartDiagram) (((IUPresentation) this.selectedPresentations
                .get(0)).getDiagram());
        if (!(ucd instanceof UActivityDiagram)) {
            return false;
        }
        UActivityDiagram diagram = (UActivityDiagram) ucd;
        return SwimlaneUtils.spansMultiplePartitions(selectedPresentations,
            diagram);
    }
    
    /**
     * The smallest `x` among selected vertex locations plus `moveOffset.x` is where the
     * selection's left edge would land. If that is left of the lane, `moveOffset.x` is raised by
     * the gap. For example, with `minX` 50, offset -40 and lane `x` 30, the landing point is 10,
     * so the offset becomes -20. With no vertices, `minX` stays `Double.MAX_VALUE` and nothing
     * changes.
     */
    private void adjustOffsetToLane(final ISwimlanePresentation lane) {
        List selectionList = collectStateVertices();
        double minX = Double.MAX_VALUE;
        for (int i = 0; i < selectionList.size(); i++) {
            IJomtPresentation pm = (IJomtPresentation) selectionList.get(i);
            if (pm instanceof IBinaryRelationPresentation) {
                continue;
            }
            Pnt2d loc = pm.getLocation();
            if (loc.x < minX) {
                minX = loc.x;
            }
        }
        // 指定範囲は minX+moveOffset.xから
        double nextX = minX + moveOffset.x;
        if (nextX < lane.getLocation().x) {
            // 補正
            moveOffset.set(moveOffset.x + (lane.getLocation().x
                - nextX), moveOffset.y);
        }
    }

    /**
     * Picks the state vertex presentations from the current selection, in selection order.
     */
    private List collectStateVertices() {
        List list = new ArrayList();
        Object[] obj = selectedPresentations.toArray();
        for (int i = 0; i < obj.length; i++) {
            IJomtPresentation pm = (IJomtPresentation) obj[i];
            if (pm instanceof IStateVertexPresentation) {
                list.add(pm);
            }
        }
        return list;
    }

    /**
     * 選択済みのリストから各子状態の選択状態に応じて最終的な選択リストを抽出する。
     * @param selectedPresentations リスト
     * @return 適切なリスト
     */
    private List removeNestedVertices(final List selectedPresentations) {
        // Only vertices are filtered; other entries are copied through unchanged.
        List filteredList = new ArrayList(selectedPresentations);
        for (Iterator it = selectedPresentations.iterator(); it.hasNext();) {
            Object obj = it.next();
            if (!(obj instanceof IStateVertexPresentation)) {
                continue;
            }
            IStateVertexPresentation venod =
                (IStateVertexPresentation) obj;
            UStateVertex vertex = (UStateVertex) venod.getModel();
            // The walk starts at the vertex's container and checks each enclosing composite
            // through its first presentation. It stops before the outermost container, whose own
            // container is `null`, so that container is never tested.
            UStateVertex current = vertex.getContainer();
            while (current.getContainer() != null) {
                IStateVertexPresentation composite =
                    (IStateVertexPresentation) current.getPresentations().get(0);
                if (!selectedPresentations.contains(composite)) {
                    // 上位の複合状態が選択されていない場合
                    current = current.getContainer();
                } else {
                    // 上位の複合状態が選択されている場合
                    filteredList.remove(obj);
                    break;
                }
            }
        }
        return filteredList;
    }

    private void moveByOffset(final IJomtPresentation target, final Vec2d offset) {
    	target.move(offset);
    }
}
