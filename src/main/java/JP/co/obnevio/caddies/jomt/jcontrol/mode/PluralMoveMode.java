/*
 * Moves one or more selected diagram figures as a group by mouse drag or arrow keys, then posts a
 * single move command on release. A press fixes the figures to move and builds a frame around the
 * movable ones. Each drag constrains and snaps the pointer, shifts the frame and recomputes drop
 * targets: an enclosing state, a nesting container, or a mind-map parent and insert position. The
 * release picks one command kind from the diagram type and the moved content. The selection,
 * start, last and origin points and every drop-target field live from press until resetState, and
 * keyPressed replays press, drag and release.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveCompositePatternCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveMMtopicCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.PolylineFigure;
import unnamed.EditEvent;
import unnamed.ArrowKeys;
import unnamed.FigureComposite;
import unnamed.ElementHolder;
import unnamed.SwimlaneUtils;
import unnamed.PresentationStyles;
import unnamed.MessageLogger;
import unnamed.BoundsUtil;
import unnamed.CompositeStateLocator;
import unnamed.PresentationNestingHelper;
import unnamed.RectangleFigure;
import unnamed.SnapHelper;
import unnamed.MindMapChecker;
import unnamed.SwimlaneIndependent;

/**
 * 複数図形一括移動ツールクラス
 */
public class PluralMoveMode extends DiagramMode {

    /** ドラッグ開始時のモデル座標 */
    private Pnt2d startPoint;

    /** 移動方向判定用の直前のマウス座標(画面座標) */
    private Pnt2d pressPoint;

    /** 矩形枠表示用最新座標 */
    private Pnt2d lastPoint;

    /** 選択した矩形の枠 */
    private RectangleFigure selectionRect;

    /** 選択範囲矩形枠の左上座標 */
    private Pnt2d rectOrigin;

    /** 移動対象として選択されたビュー */
    private List selectedItems;
    /** ドロップ先表示用矩形 */
    private RectangleFigure highlightRect;
    /** ドロップ先の状態 */
    private UCompositeState targetState = null;
    /** ドロップ先のモデル要素 */
    private IRectPresentation targetPresentation = null;
    /**
     * shiftキーが押されている状態か否かを保持する
     */
    public boolean shiftDown = false;
    /** ガイド表示用矩形 */
    private RectangleFigure guideRect;
    /** ガイド表示用線 */
    private PolylineFigure guideLine;
    /**
     * Set by the mind-map insertion search and copied into targetPresentation once a position is
     * found, so that the release moves the topics under it.
     */
    private IMMTopicPresentation targetTopic; //移動先のトピック
    /**
     * Double.NEGATIVE_INFINITY means no insert position has been found yet; the insertion search
     * stops trying further positions once this holds a real value.
     */
    private double targetY = Double.NEGATIVE_INFINITY; //描画するガイドのY座標
    private IMMTopicPresentation parentTopic; //最上位トピック
    /**
     * Stays -1 unless the mind-map search picks a slot among the parent's children; the release
     * passes an index and side to the command only when it is not -1.
     */
    private int targetIndex = -1; //移動後のインデックス
    /**
     * Set when the frame lies left of the root topic, so the search and the guide use the
     * left-hand children and the mirrored line.
     */
    private boolean leftSide = false; //移動後が左辺にあるかどうか
    /** The figures the press selected so that a drag moves them. */
    private List pressSelected;

    /**
     * コンストラクタ。
     */
    public PluralMoveMode() {
        // The highlight, guide box and guide line are made once and reused for every drag; between
        // drags they are only shrunk to zero size or a single point, never recreated.
        highlightRect = new RectangleFigure(0d, 0d, 0d, 0d);
        highlightRect.setDrawMode(11);
        highlightRect.setStrokeStyle(2);
        highlightRect.setWidth(0);

        guideRect = new RectangleFigure(0d, 0d, 0d, 0d);
        guideRect.setDrawMode(4);
        guideRect.setStrokeStyle(2);
        guideRect.setWidth(0);

        // A one-point polyline stands for an empty guide line here, in the drop-target code and in
        // resetState.
        guideLine = new PolylineFigure();
        guideLine.setStyle(2);
        guideLine.setPoints(new Pnt2d[] { new Pnt2d(0, 0) });
        guideLine.setMode(4);
        guideLine.setLineWidth(0);
    }

    /**
     * ツール開始。
     *
     * @param e イベント
     */
    /**
     * A press on a box that is not selected selects that box alone, as a click does, so that
     * dragging it moves it; a selected label pressed on, such as a row of a class, stays selected,
     * so that the release edits it. With Shift or Ctrl the selection is left to the selection mode.
     */
    private void selectPressedBox(MouseEvent e) {
        // Reset at every press, so the release only unselects what this press itself selected.
        pressSelected = null;
        if (e.isShiftDown() || e.isControlDown()) {
            return;
        }
        // Picks the shallowest figure under the pointer; the press changes the selection only when
        // that figure is not already selected.
        FigureComposite top = findShallowest(findPresentationsAt(e, 4, true));
        if (top != null && !top.isSelected()) {
            // The selection is recorded before changing it, so that the difference can be worked
            // out below.
            List before = canvas.getSelectedFigures();
            List labels = findPresentationsAt(e, 64, false);
            boolean onSelectedLabel = false;
            for (int i = 0; i < labels.size(); i++) {
                onSelectedLabel |= ((FigureComposite) labels.get(i)).isSelected();
            }
            // If any label under the pointer is already selected, the current selection is kept so
            // that the release can edit that label; otherwise the pressed box replaces the
            // selection.
            if (!onSelectedLabel) {
                editor.clearSelection();
            }
            editor.selectInRect(toHitRect(e), 4, true);
            // Whatever is selected now, minus what was selected before, is what the press added.
            // For example, if A was selected and the press leaves A and B selected, pressSelected
            // holds B alone.
            pressSelected = canvas.getSelectedFigures();
            pressSelected.removeAll(before);
        }
    }

    public void mousePressed(MouseEvent e) {
        // Marked before the early returns, so a double click or a right press still counts as
        // dragging until the release clears it.
        dragging = true;
        if (e.getClickCount() > 1 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        // Any open inline edit is closed before the selection is read, so it does not stay open
        // while figures move.
        endEdit(e, false);

        // 移動対象がまだ決まっていないとき
        if (selectedItems == null) {
            // Runs only while no move targets are fixed. A key move sets selectedItems first, so
            // the synthetic press skips this whole block and uses the selection as it stands.
            selectPressedBox(e);
            // 選択中の矩形型表現を取得
            List selectedRectList = canvas.getSelectedViews(1);
            // Termination figures are dropped here so they never become part of the group.
            selectedRectList = removeTerminations(selectedRectList);
            // One selected view is enough: this mode moves single and plural selections alike.
            if (selectedRectList.isEmpty()) {
                return;
            }
            // マウスの位置の矩形型表現を取得
            List selectedPresentation = findPresentationsAt(e, 4, true);
            // マウスの位置の線型表現を取得
            List selectedLineList = findPresentationsAt(e, 256, true);

            // マウスの位置に矩型選択、線選択共になかった場合は終了
            if ((selectedPresentation == null || selectedPresentation.isEmpty())
                    && (selectedLineList == null || selectedLineList.isEmpty())) {
                return;
            }

            // マウスの位置にあるもののうち最上位のものを取得
            FigureComposite topPview = new FigureComposite();
            // When both a box and a line are under the pointer, the box wins; the line is used
            // only when no box was found.
            if (selectedPresentation.size() != 0) {
                topPview = findShallowest(selectedPresentation);
            } else if (selectedLineList.size() != 0) {
                topPview = findShallowest(selectedLineList);
            }

            // マウスの位置の要素が選択中の要素に含まれていなければ終了
            if (!selectedRectList.contains(topPview)
                    && !hasMatchingPair(topPview, selectedRectList, "name", "object")
                    && !hasMatchingPair(topPview, selectedRectList, "name", "lifeline")
                    && !hasMatchingPair(topPview, selectedRectList, "lifeline", "object")
                    && !hasMatchingPair(topPview, selectedRectList, "object", "lifeline")) {
                // Returning here leaves selectedItems null and no frame, so the following drag
                // does nothing and the release only resets state.
                return;
            }
            // From here until resetState the group is fixed. The drag and release code work from
            // this list, not from the live selection.
            selectedItems = selectedRectList;

        }

        // Messages, activations and swimlanes stay selected but are left out of the frame; when
        // nothing else is left, the press is consumed and no frame is made.
        List movableItems = getMovableItems();
        if (movableItems.size() == 0) {
            e.consume();
            return;
        }
        // 開始点を設定する
        pressPoint = new Pnt2d(e.getX(), e.getY());
        // startPoint and lastPoint are in model coordinates, while pressPoint stays in screen
        // pixels for the direction checks in updateDragDirection.
        double x = converter.toModelX(e.getX());
        double y = converter.toModelY(e.getY());
        startPoint = new Pnt2d(x, y);
        lastPoint = new Pnt2d(startPoint.x, startPoint.y);
        // 移動可能要素の範囲から、選択範囲矩形の枠を求める
        Rectangle2d rect = computeBounds(movableItems);
        rectOrigin = new Pnt2d(rect.x, rect.y);
        // A mind map with its root topic selected gets no frame, so a drag does nothing and the
        // release falls into the no-drag path.
        if ((editor.getDiagram() instanceof UMindMapDiagram)
                && hasRootTopic()) {
            return;
        }
        // 選択範囲矩形の枠を作成
        selectionRect = new RectangleFigure(rect);
        // The frame and the highlight are added to the context only here; they are taken out again
        // by the release.
        context.addFigure(selectionRect);
        selectionRect.setDrawMode(3);
        // 対象枠表示用矩形
        context.addFigure(highlightRect);
        // 再描画強制
        canvas.clearTemporaryFigures();
        canvas.repaintAll();

        e.consume();
    }

    /**
     * 移動対象のリストから終端要素を削除する。
     * @param selectedRectList 選択されたリスト
     * @return 終端要素を削除したリスト
     */
    private List removeTerminations(List selectedRectList) {
        // Builds a new list, so the caller's selection list is left as it was.
        List rectList = new ArrayList();
        for (Iterator iterator = selectedRectList.iterator();
               iterator.hasNext();) {
            FigureComposite pview = (FigureComposite) iterator.next();
            // 終端要素を除去
            ElementHolder eh = ((ElementHolder) pview.getUserObject());
            // Every selected figure is expected to carry an ElementHolder; the presentation held
            // in it decides whether the figure is kept.
            if (eh.getPresentation() instanceof ITerminationPresentation) {
                continue;
            }
            rectList.add(pview);
        }
        return rectList;
    }

    /**
     * pviewと同じ親を持ち、指定の種別を持つ要素がリストにあるかどうかを返す。
     * @param pview 判定される要素
     * @param list 検索するリスト
     * @param parent pviewが持つべき種別
     * @param child リスト中の要素が持つべき種別
     * @return 該当する要素があればtrue
     */
    private boolean hasMatchingPair(FigureComposite pview, List list,
            String parent, String child) {
        // A null argument of any kind gives false rather than an exception.
        if (pview == null || list == null ||
               parent == null || child == null) {
            return false;
        }
        FigureComposite pview2 = null;
        ElementHolder eh = (ElementHolder) pview.getUserObject();
        // The pressed figure must carry the parent tag, compared with equals against the holder's
        // data, before any list entry is looked at.
        if (eh == null || !parent.equals(eh.getData())) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            pview2 = (FigureComposite) list.get(i);
            ElementHolder eh2 = ((ElementHolder) pview2.getUserObject());
            if (eh2 == null) {
                continue;
            }
            if (!(child.equals(eh2.getData()))) {
                continue;
            }

            // 同じ親を持つ場合
            if (pview.getParent() == pview2.getParent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 選択要素の中から、移動可能要素だけを抽出して返す。
     * @return 移動可能要素集
     */
    private List getMovableItems() {
        // 移動不可要素を取得する
        List unmovableItems = new ArrayList();
        // Collects the figures to leave out first and then removes them from a copy, so
        // selectedItems itself is never changed.
        for (int index = 0; index < selectedItems.size(); index++) {
            FigureComposite pview = (FigureComposite) selectedItems
                    .get(index);
            ElementHolder eh = (ElementHolder) pview.getUserObject();

            IUPresentation presentation = eh.getPresentation();
            if ((presentation instanceof MessageCLPresentation)
                    || (presentation instanceof ActivationPresentation)
                    || (presentation instanceof SwimlanePresentation)) {
                unmovableItems.add(selectedItems.get(index));
            }
        }
        // 選択中から移動不可要素を削除する
        List movableItems = new ArrayList();
        movableItems.addAll(selectedItems);
        // removeAll works by equals, so every entry equal to an excluded figure is removed,
        // duplicates included.
        movableItems.removeAll(unmovableItems);
        return movableItems;
    }

    /**
     * ツール終了。
     * 選択されている要素をドロップ先にドロップする。
     *
     * @param e イベント
     */
    public void mouseReleased(MouseEvent e) {
        dragging = false;
        // ドラッグがなかったときは何もしない
        if (!consumeKeys) {
            // The frame the press showed goes with it, or it stays drawn where the box was.
            if (selectionRect != null) {
                // A press that made a frame but was never dragged still added the frame and the
                // highlight, so both are taken out here.
                context.removeFigure(selectionRect);
                context.removeFigure(highlightRect);
            }
            // A click leaves the selection to the selection mode: what the press selected is
            // unselected, so that a label not selected before the click, such as a collaboration
            // message's, is selected and not edited.
            for (int i = 0; pressSelected != null && i < pressSelected.size(); i++) {
                ((FigureComposite) pressSelected.get(i)).setSelected(false);
            }
            // resetState clears consumeKeys, which the first real drag sets; that is how the next
            // release tells a click from a drag.
            resetState();
            return;
        }
        // 移動対象要素を取得
        List movedElements = collectMovablePresentations();
        UPresentation[] putati = new UPresentation[movedElements.size()];
        movedElements.toArray(putati);
        // 現在ポインターを取得して新しい位置と開始位置とからベクトルを求める
        Pnt2d newLocation = toSnappedPoint(e);
        Vec2d vector = new Vec2d(newLocation.x - startPoint.x,
                newLocation.y - startPoint.y);
        // 水平移動を禁止する場合
        if (isSwimlaneRestricted(movedElements)) {
            // When the moved elements span more than one partition of an activity diagram, only
            // vertical movement is applied.
            vector.x = 0;
        }

        // 状態マシン図の場合
        // 選択されたなかに状態頂点が含まれるときは状態移動コマンドを使う
        if (editor.getDiagram() instanceof UStateChartDiagram
                && containsStateVertex(movedElements)) {
            // ドロップ先状態へサブ状態をドロップ可能かどうかチェック
            List removeSwimlaneElements = removeSwimlanes(movedElements);
            // Swimlanes are left out before the check and in the command; targetState is whatever
            // the last drag found, which may be null.
            if (!canDropIntoState(removeSwimlaneElements, targetState)) {
                canvas.rejectDrop();
            } else {
                // A state chart whose moved elements include a state vertex or a partition takes
                // this branch before any other, even if classifiers are also present.
                MoveStateCommand cmd = new MoveStateCommand();
                cmd.setPresentations(removeSwimlaneElements);
                cmd.setCompositeState(targetState);
                cmd.setAnchor(newLocation);
                cmd.setMoveOffset(vector);
                postEditEvent(new EditEvent(e.getSource(), e.getID(),
                                "MoveState", cmd, e.getModifiers()));
            }
        } else if (containsClassifierOrPackage(movedElements)) {
            // The model rule is checked before the component rule, so a drop breaking both reports
            // only the model error.
            if (isModelDropInvalid(movedElements)) {
                MessageLogger.reportError("uml",
                                          "ModelInvalid");
                canvas.rejectDrop();
            } else if (isComponentDropInvalid(movedElements)) {
                MessageLogger.reportError("uml",
                                          "ComponentInvalid");
                canvas.rejectDrop();
            } else {
                // targetPresentation may be null here, which stands for a drop on the bare canvas.
                MoveCompositePatternCommand cmd = new MoveCompositePatternCommand();
                cmd.setMovedPresentations(movedElements);
                cmd.setTargetPresentation(targetPresentation);
                cmd.setMoveVector(vector);
                postEditEvent(new EditEvent(e.getSource(),
                        e.getID(), "MoveCompositePatternCommand",
                        cmd, e.getModifiers()));
            }
        }
        //マインドマップの場合
        else if (MindMapChecker.isMindMapDiagram(editor.getDiagram())) {
            //ドロップ先が存在するときだけ
            if (targetPresentation != null
                    && targetPresentation instanceof IMMTopicPresentation) {
                // Only topics whose parent is not also selected are passed, in top-to-bottom
                // order; without a topic target the release posts no command at all.
                MoveMMtopicCommand cmd = new MoveMMtopicCommand();
                cmd.setTopics(getSelectedTopics());
                cmd.setTargetTopic((IMMTopicPresentation) targetPresentation);
                cmd.setDropLocation(newLocation);
                // An insert index and side are set only when the search found a slot between or
                // beside siblings; otherwise the command gets only the target and the drop point.
                if (targetIndex != -1) {
                    cmd.setInsertIndex(targetIndex);
                    cmd.setLeftSide(leftSide);
                }
                postEditEvent(new EditEvent(e.getSource(), e.getID(),
                        "MoveMMtopic", cmd, e.getModifiers()));
            }
        } else {
            // Any other mix of elements is moved by the plain vector, with no drop target.
            MoveCommand cmd = new MoveCommand();
            cmd.setPresentations(putati);
            cmd.setMoveVector(vector);
            postEditEvent(new EditEvent(e.getSource(), e.getID(),
                                            "Move", cmd, e.getModifiers()));
        }
        // フォーカスを再設定
        if (editor.getDiagramView() != null) {
            // Turning the view off and on again puts focus back on the diagram after the command.
            editor.getDiagramView().setActive(false);
            editor.getDiagramView().setActive(true);
        }
        // A release with no net movement sends no selection notice and leaves the event
        // unconsumed.
        if (vector.x != 0 || vector.y != 0) {
            // 選択変更通知
            dispatchSelection(putati, e);
            e.consume();
        }
        // 選択要素の矩形枠情報はクリア
        resetState();
        // Every temporary figure is removed here, the frame, highlight and guides included, after
        // resetState has already shrunk them.
        context.removeAllFigures();
        canvas.clearDragState();

        // 再描画強制
        canvas.refresh();
        canvas.repaintAll();
    }

    /**
     * 移動対象要素がドロップ先ステート内にドロップ可能かどうかを調べる。
     * @param movedElements 調査対象プレゼンテーション集
     * @param targetState ドロップ先ステート
     * @return true:ドロップ可能
     */
    private boolean canDropIntoState(List movedElements, UCompositeState targetState) {
        // Vertices nested inside a composite being moved go along with their container, so they
        // are neither counted nor checked on their own.
        movedElements = removeNestedVertices(movedElements);
        // More than one initial state, or more than one history state of either kind added
        // together, rejects the drop with an error message.
        int dupCnt = countInitialStates(movedElements);
        // 初期状態が複数含まれていた場合
        if (dupCnt > 1) {
            MessageLogger.reportError("uml",
                                      "InitialExists");
            return false;
        }
        dupCnt = countHistoryStates(movedElements);
        // ヒストリー状態が複数含まれていた場合
        if (dupCnt > 1) {
            MessageLogger.reportError("uml",
                                      "HistoryExists");
            return false;
        }

        // ドロップ可能かどうかのチェック
        for (int i = 0; i < movedElements.size(); i++) {
            // Only state vertex presentations are checked; swimlane-free partitions and other
            // presentations pass without a check.
            UPresentation p = (UPresentation) movedElements.get(i);
            if (p instanceof StateVertexPresentation) {
                StateVertexPresentation vp = (StateVertexPresentation) p;
                if (!SnapHelper.canMoveIntoState(vp, targetState)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 移動対象要素集合の中から、移動対象の複合状態にネストされているものを
     * 削除して、その集合を返す。
     * @param movedElements チェックするプレゼンテーション集
     * @return ネスト要素を除いたプレゼンテーション集
     */
    private List removeNestedVertices(
            List movedElements) {
        // Works on a copy, so the caller's list is unchanged.
        List removedList = new ArrayList();
        removedList.addAll(movedElements);
        for (Iterator iterator = movedElements.iterator(); iterator.hasNext();) {
            JomtPresentation presentation = (JomtPresentation) iterator.next();
            if (presentation instanceof CompositeStatePresentation) {
                // For every composite state in the list, all of its sub-vertices at any depth are
                // gathered.
                UCompositeState cs = (UCompositeState) presentation.getModel();
                // 再帰的にサブ頂点を取得する
                List subVertices = cs.getAllSubSubvertexes(new ArrayList());
                List convertedList = new ArrayList();
                for (int j = 0; j < subVertices.size(); j++) {
                    UModelElement vertex = (UModelElement) subVertices.get(j);
                    // The first presentation of each sub-vertex stands for it when it is matched
                    // against the moved list.
                    convertedList.add(vertex.getPresentations().get(0));
                }
                for (int j = 0; j < convertedList.size(); j++) {
                    // List.remove with an object removes the first equal entry only, so each
                    // nested vertex is removed once per containing composite.
                    if (removedList.contains(convertedList.get(j))) {
                        removedList.remove(convertedList.get(j));
                    }
                }
            }
        }
        return removedList;
    }

    /**
     * 初期状態の数を数える。
     * @param movedElements 数える対象プレゼンテーション集
     * @return 初期状態の数
     */
    private int countInitialStates(List movedElements) {
        int dupCnt = 0;
        for (int i = 0; i < movedElements.size(); i++) {
            if (movedElements.get(i) instanceof InitialStatePresentation) {
                dupCnt++;
            }
        }
        return dupCnt;
    }

    /**
     * 履歴状態の数を数える。
     * @param movedElements 数える対象プレゼンテーション集
     * @return 履歴状態の数
     */
    private int countHistoryStates(List movedElements) {
        int dupCnt = 0;
        for (int i = 0; i < movedElements.size(); i++) {
            // Shallow and deep history are counted together, so one of each already gives 2 and is
            // rejected.
            if (movedElements.get(i) instanceof ShallowHistoryPresentation
                    || movedElements.get(i) instanceof DeepHistoryPresentation) {
                dupCnt++;
            }
        }
        return dupCnt;
    }

    /**
     * 移動対象要素を収集して返す。
     *
     * @return 移動対象要素リスト
     */
    private List collectMovablePresentations() {
        // Order follows selectedItems, and the first occurrence of each presentation is kept.
        List putati = new ArrayList();
        for (int i = 0; i < selectedItems.size(); i++) {
            FigureComposite pview = (FigureComposite) selectedItems.get(i);
            ElementHolder eh = (ElementHolder) pview.getUserObject();

            IUPresentation pre = eh.getPresentation();
            // アクティベーション、メッセージ、直角制約付きの関係は対象外
            if (!(pre instanceof ActivationPresentation)
               && !(pre instanceof MessagePresentation)
               && !(pre instanceof MessageCLPresentation) &&
               !(pre instanceof BinaryRelationPresentation &&
                 ((BinaryRelationPresentation) pre).
                   isRightAngleConstraint())) {
                if (!putati.contains(pre)) {
                    putati.add(pre);
                }
            }
        }
        return putati;
    }

    /**
     * 移動対象要素に状態頂点またはパーティションが含まれているかを調べる。
     * @param presentations 移動対象要素リスト
     * @return 状態頂点またはパーティションが含まれていればtrue
     */
    private boolean containsStateVertex(List presentations) {
        for (int i = 0; i < presentations.size(); i++) {
            UModelElement element = ((UPresentation) presentations.get(i))
                    .getModel();
            // The test looks at the model element, not the presentation, which is why a partition
            // also counts here.
            if (element instanceof UStateVertex
                    || element instanceof UPartition) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移動対象要素にクラス、パッケージまたはインスタンスが含まれているかどうかを調べる。
     * @param presentations 移動対象要素リスト
     * @return 含まれていればtrue
     */
    private boolean containsClassifierOrPackage(List presentations) {
        for (Iterator iterator = presentations.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            // An instance counts the same as a classifier or a package, so it also takes the
            // composite-pattern move.
            if (object instanceof ClassifierPresentation
                    || object instanceof PackagePresentation
                    || object instanceof InstancePresentation) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移動対象要素にMMトピックが含まれているかどうかを調べる。
     * @param presentations 移動対象要素リスト
     * @return MMトピックが含まれていればtrue
     */
    private boolean containsMMTopic(List presentations) {
        for (Iterator iterator = presentations.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            if (object instanceof IMMTopicPresentation) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移動対象要素にModelが含まれているかどうかを調べる。
     * @param presentations 移動対象要素リスト
     * @return Modelが含まれていればtrue
     */
    private boolean containsModel(List presentations) {
        for (Iterator iterator = presentations.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            if (object instanceof ModelPresentation) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 移動対象要素にコンポーネントが含まれているかどうかを調べる。
     * @param presentations 移動対象要素リスト
     * @return コンポーネントが含まれていればtrue
     */
    private boolean containsComponent(List presentations) {
        for (Iterator iterator = presentations.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            if (object instanceof ComponentPresentation) {
                return true;
            }
        }
        return false;
    }

    /**
     * モデルのドロップが無効かを調べる。
     *
     * ・モデルは、キャンバス上またはモデルにのみドロップできる
     * @return　ドロップが無効ならtrue
     */
    private boolean isModelDropInvalid(List movedElements) {
        if (containsModel(movedElements)) {
            // キャンバス上へのドロップ
            if (targetPresentation == null) {
                // A null target means a drop on the bare canvas, which is allowed for models.
                return false;
            }
            if (targetPresentation instanceof ModelPresentation) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    
    /**
     * コンポーネントのドロップが無効かを調べる。
     *
     * ・コンポーネントは、コンポーネントインスタンスにはドロップできない
     *
     * @return　ドロップが無効ならtrue
     */
    private boolean isComponentDropInvalid(List movedElements){
        if (containsComponent(movedElements)) {
            // キャンバス上へのドロップ
            if (targetPresentation == null) {
                return false;
            }
            // Components may be dropped on the canvas or on anything other than a component
            // instance.
            if (targetPresentation instanceof ComponentInstancePresentation) {
                return true;
            }
            else{
                return false;
            }
        }
        return false;
    }
    /**
     * マウスドラッグ時の処理を行う。
     * 要素選択用矩形枠のみを移動し、ドロップ先とガイドを更新する。
     *
     * @param e イベント
     */
    public void mouseDragged(MouseEvent e) {
        // Only left-button drags move the group.
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // 移動対象がないときは何もしない
        if (selectionRect == null) {
            return;
        }
        // Shift is read again at every drag, so pressing or releasing it mid-drag switches the
        // axis lock on and off.
        if (e.isShiftDown()) {
            shiftDown = true;
        } else {
            shiftDown = false;
        }
        //前回描画が残った場合にはそれを消去する
        canvas.clearTemporaryFigures();
        // Checked before consumeKeys is set, so the guide box and line are added only on the first
        // drag of a gesture.
        if (!consumeKeys && selectionRect != null) {
            context.addFigure(guideRect);
            if (guideLine != null) {
                context.addFigure(guideLine);
            }
        }
        // ドラッグ有効の印
        consumeKeys = true;

        // マウスの位置によって移動方向を制限する
        updateDragDirection(e);
        // マウスの位置のモデル座標を取得
        Pnt2d modelPnt = toSnappedPoint(e);
        //選択された要素を取得する
        List movedElements = new ArrayList();
        // Swimlanes take part in the horizontal-lock check but not in the search for drop targets.
        List movedElementsWOSwimlanes = new ArrayList();
        for (int i = 0; i < selectedItems.size(); i++) {
            FigureComposite pView = (FigureComposite) selectedItems.get(i);
            ElementHolder eh = (ElementHolder) pView.getUserObject();
            IUPresentation presentation = eh.getPresentation();
            movedElements.add(presentation);
            if (!(presentation instanceof SwimlanePresentation)) {
                movedElementsWOSwimlanes.add(presentation);
            }
        }
        // ドロップ先を決める
        updateDropTargets(movedElementsWOSwimlanes, modelPnt.x, modelPnt.y);

        // 移動距離
        Vec2d vector = new Vec2d(modelPnt.x - lastPoint.x, modelPnt.y
                - lastPoint.y);
        // The same horizontal lock as on release keeps the frame in step with where the elements
        // will land.
        if (isSwimlaneRestricted(movedElements)) {
            vector.x = 0;
        }
        // The frame moves by the pointer's change since the last drag, not since the press. For
        // example, lastPoint (50,50) and a new point (53,48) shift the frame by (3,-2).
        rectOrigin.add(vector);
        selectionRect.setLocation(rectOrigin.x, rectOrigin.y);

        canvas.clearTemporaryFigures();

        // 再描画強制
        canvas.repaintAll();

        // The snapped point becomes the base for the next drag's delta.
        lastPoint = modelPnt;
        e.consume();
    }

    private Pnt2d toSnappedPoint(MouseEvent e) {
        // The axis locks apply first and snapping second, so the snap works on the
        // already-constrained point.
        Pnt2d modelPnt = constrainPoint(toModelPoint(e));
        if (SnapHelper.isSnapActive(e)) {
            // The snap is worked out for the top-left of the moved elements' bounding box, as it
            // would stand after the move so far.
            Rectangle2d bounds = BoundsUtil
                    .unionBounds(collectMovablePresentations());
            Pnt2d rectPos = new Pnt2d(bounds.x, bounds.y);
            // For example, bounds at (100,50), a start of (120,60) and a pointer at (133,71) put
            // the box at (113,61); the snap offset found for that corner is then added to the
            // pointer point.
            rectPos.x += modelPnt.x - startPoint.x;
            rectPos.y += modelPnt.y - startPoint.y;
            Vec2d snapDelta = SnapHelper.snapOffset(rectPos,
                    getEditorSupport());
            modelPnt.x += snapDelta.x;
            modelPnt.y += snapDelta.y;
        }
        return modelPnt;
    }

    private boolean isSwimlaneRestricted(List elements) {
        // Outside activity diagrams nothing is ever restricted.
        if (!(editor.getDiagram() instanceof UActivityDiagram)) {
            return false;
        }
        // The helper decides from the elements and the diagram whether they span several
        // partitions.
        return SwimlaneUtils.spansMultiplePartitions(elements,
                (UActivityDiagram) editor.getDiagram());
    }

    /**
     * 必要に応じ移動方向を制限する。
     * @param e
     */
    private void updateDragDirection(MouseEvent e) {
        // All four directions start allowed and are then narrowed by the content and by the
        // pointer's last step.
        boolean left = true;
        boolean right = true;
        boolean up = true;
        boolean down = true;

        // ライフライン、アクティベーション、メッセージ、直角制約付きの関係を除いた要素を集める
        List elements = new ArrayList();
        // Lifeline parts, activations, messages and right-angle relations are skipped, and the
        // restrictions below apply only if something else is selected.
        for (int i = 0; i < selectedItems.size(); i++) {
            FigureComposite pview = (FigureComposite) selectedItems.get(i);
            ElementHolder eh = (ElementHolder) pview.getUserObject();

            IUPresentation pre = eh.getPresentation();
            if ((eh.getData() != null && eh.getData().equals("lifeline"))
                    || pre instanceof ActivationPresentation
                    || pre instanceof MessagePresentation
                    || pre instanceof MessageCLPresentation || (pre instanceof BinaryRelationPresentation
                    && ((BinaryRelationPresentation) pre)
                            .isRightAngleConstraint())) {
                continue;
            }
            
            elements.add(pre);            
        }
        // A classifier role anywhere in the group blocks vertical moves; a group spanning several
        // partitions blocks horizontal moves.
        if(!elements.isEmpty()){
            if(containsClassifierRole()){
                up = false; // 上
                down = false; // 下
            }
            if(isSwimlaneRestricted(elements)){
                left = false; // 左
                right = false; // 右
            }
        }
        
        // 前の座標よりx方向大きい場合／x方向移動
        if (e.getX() > pressPoint.x) {
            // Compared with the previous drag position in screen pixels. For example, moving from
            // (200,150) to (205,150) clears left, and since y did not grow it clears down, leaving
            // right and up.
            left = false;
        }
        else {
            right = false;
        }
        // 前の座標よりy方向大きい場合／y方向移動
        if (e.getY() > pressPoint.y) {
            up = false;
        }
        else {
            down = false;
        }
        // 移動方向の制限をかける
        dispatchMouseWithFlags(e, left, right, up, down);
        // Updated after dispatching, so the next drag compares against this one.
        pressPoint.x = e.getX();
        pressPoint.y = e.getY();
    }

    /**
     * 移動方向に制限を設ける。
     * @param pnt 元の座標
     * @return 制限をかけた後座標
     */
    private Pnt2d constrainPoint(Pnt2d pnt) {
        // Works on a copy of the point and locks axes against the press point, never against the
        // last drag.
        Pnt2d newPnt = new Pnt2d(pnt);
        // ロールを含む場合Y方向の移動を禁止する
        if (containsClassifierRole()) {
            // With a classifier role in the group, y is held at the start, so only horizontal
            // moves remain.
            newPnt.y = startPoint.y;
        }
        if (shiftDown) {
            double relativeX = Math.abs(pnt.x - startPoint.x);
            double relativeY = Math.abs(pnt.y - startPoint.y);
            // With Shift, the smaller displacement is cancelled. For example, a start of (0,0) and
            // a point of (30,10) give (30,0); on a tie x is held instead.
            if (relativeX > relativeY) {
                newPnt.y = startPoint.y;
            }
            else {
                newPnt.x = startPoint.x;
            }
        }
        return newPnt;
    }

    /**
     * ドロップ先を決める。
     * @param movedElements 移動対象要素リスト
     * @param x マウス座標X
     * @param y マウス座標Y
     */
    private void updateDropTargets(List movedElements, double x, double y) {
        // The state target is found first; the container target second, which may overwrite the
        // highlight that the state step set.
        updateStateTarget(movedElements, x, y);
        updateDropTarget(movedElements, x, y);
    }

    /**
     * ドロップ先の要素を決める。
     * @param movedElements 移動対象要素リスト
     * @param x マウス座標X
     * @param y マウス座標Y
     */
    private void updateDropTarget(List movedElements, double x,
            double y) {
        // Runs only for groups holding topics, or classifiers, packages or instances; otherwise
        // targetPresentation keeps its value.
        if (containsMMTopic(movedElements)
                || (containsClassifierOrPackage(movedElements) && !containsModelPresentation(movedElements))) {

            // マウス位置にあるドロップ先を求める
            UDiagram diagram = editor.getDiagram();
            // Finds the box under the point that the moved elements could nest into.
            IRectPresentation target = PresentationNestingHelper.findPresentationAtPoint(diagram,
                    movedElements, new Pnt2d(x, y));

            // ドロップ先が変わった場合
            if (targetPresentation == null || target != targetPresentation) {
                // A change of target throws away the previous insert position, side and guide.
                // While no target is found, this block runs again at every drag.
                targetPresentation = target;
                targetIndex = -1;
                targetY = Double.NEGATIVE_INFINITY;
                leftSide = false;
                if (targetPresentation != null) {
                    // ドロップ先を強調表示する
                    highlightRect.setRect(targetPresentation.getLocation().x,
                            targetPresentation.getLocation().y,
                            targetPresentation.getRect().width,
                            targetPresentation.getRect().height);

                    // MMトピックの場合はガイドを表示する
                    if (targetPresentation instanceof IMMTopicPresentation) {
                        // A topic target gets a guide beside it showing where the moved topic
                        // would land.
                        updateTopicGuide();
                    } else {
                        guideRect.setRect(0, 0, 0, 0);
                        guideLine.setPoints(new Pnt2d[] { new Pnt2d(0, 0) });
                    }
                    // ドロップ先がない場合
                } else {
                    // With no target, the highlight is hidden and a mind map searches for an
                    // insert position among siblings instead.
                    highlightRect.setRect(0, 0, 0, 0);

                    // マインドマップの場合は兄弟間への挿入位置を探す
                    if (diagram instanceof UMindMapDiagram) {
                        IRectPresentation memo = null;
                        if (memo != null) {
                            targetPresentation = memo;
                        }
                        updateMindMapTarget(movedElements);
                    }
                }
            }
        }
    }

    /**
     * ドロップ先のTopicにガイドを表示させる。
     */
    private void updateTopicGuide() {
        // The first selected topic, by y order, stands for the whole group when the guide is sized
        // and placed.
        IMMTopicPresentation topicPresentation = (IMMTopicPresentation) targetPresentation;
        IMMTopicPresentation selectedTopic = getFirstTopic();
        //ドロップ先が選択トピックの子孫であればガイドを表示しない
        if (topicPresentation != null
                && isAncestor(topicPresentation, selectedTopic)) {
            // When the target lies inside the dragged topic's own subtree, highlight and guides
            // are all hidden.
            highlightRect.setRect(0, 0, 0, 0);
            guideRect.setRect(0, 0, 0, 0);
            guideLine.setPoints(new Pnt2d[] { new Pnt2d(0, 0) });
            return;
        }
        //ドロップ先の右側にガイドを表示
        if (topicPresentation.getPosition().equals("right")
                || (topicPresentation.getPosition().equals("center") && selectedTopic
                        .getPosition().equals("right"))) {
            // The guide box sits past the target's right edge plus the style's horizontal gap, at
            // the target's y, with the dragged topic's size. A center target uses the dragged
            // topic's side.
            guideRect.setRect(topicPresentation.getLocation().x
                    + topicPresentation.getRect().width
                    + PresentationStyles.getHorizontalSpace(topicPresentation),
                    topicPresentation.getLocation().y, selectedTopic.getRect().width,
                    selectedTopic.getRect().height);
            // The line runs from the middle of the target's right edge to the middle of the guide
            // box's left edge. For example, a target at (100,40) of 80 by 20 starts it at
            // (180,50).
            guideLine.setPoints(new Pnt2d[] {
                    new Pnt2d(topicPresentation.getLocation().x
                            + topicPresentation.getRect().width,
                            topicPresentation.getLocation().y + 0.5
                                    * topicPresentation.getRect().height),
                    new Pnt2d(guideRect.getX(), guideRect.getY()
                            + 0.5 * selectedTopic.getRect().height) });
            //ドロップ先の左側にガイドを表示
        } else if (topicPresentation.getPosition().equals("left")
                || (topicPresentation.getPosition().equals("center") && selectedTopic
                        .getPosition().equals("left"))) {
            // The mirror image: the box ends one gap short of the target's left edge, and the line
            // joins the target's left middle to the box's right middle.
            guideRect.setRect(topicPresentation.getLocation().x
                    - selectedTopic.getRect().width
                    - PresentationStyles.getHorizontalSpace(topicPresentation),
                    topicPresentation.getLocation().y, selectedTopic.getRect().width,
                    selectedTopic.getRect().height);
            guideLine.setPoints(new Pnt2d[] {
                    new Pnt2d(topicPresentation.getLocation().x,
                            topicPresentation.getLocation().y + 0.5
                                    * topicPresentation.getRect().height),
                    new Pnt2d(guideRect.getX() + guideRect.getWidth(), guideRect.getY() + 0.5
                            * selectedTopic.getRect().height) });
        }
    }

    /**
     * ancestorがtopicの祖先であるかどうかを調べる。
     * @param topic 調べるトピック
     * @param ancestor 祖先かどうかを調べるトピック
     * @return ancestorがtopicの祖先であればtrue
     */
    private boolean isAncestor(IMMTopicPresentation topic,
            IMMTopicPresentation ancestor) {
        // Walks up the parents of the first argument one step per call and returns true on meeting
        // the second; a topic with no parent ends the walk with false.
        IMMTopicPresentation parentPresentation = topic.getParent();
        if (parentPresentation == null) {
            return false;
        }
        if (parentPresentation.equals(ancestor)) {
            return true;
        }
        return isAncestor(parentPresentation, ancestor);
    }

    /**
     * ドロップ先の最上位のTopicを見つけ、挿入位置の探索を開始する。
     * @param movedElements 移動対象要素
     */
    private void updateMindMapTarget(List movedElements) {

        // The topmost selected topic leads the search. A topic with no parent, the root, makes no
        // insert search.
        IMMTopicPresentation selectedTopic = getFirstTopic();
        IMMTopicPresentation topMMTpoic = selectedTopic.getParent();
        if (topMMTpoic == null) {
            return;
        }

        // The search always starts from the root, whatever parent the dragged topic has now.
        parentTopic = getRootTopic(topMMTpoic);
        double rootX = getLeftX(parentTopic);
        // The side is judged by the frame's left x against the root's left x.
        if (getCursorX() < rootX) {
            leftSide = true; // 選択範囲がルートより左にある
        }

        searchTopicSide(parentTopic, selectedTopic, movedElements);

        // A found position highlights its parent and puts the guide box at the frame's x, half a
        // topic height below targetY.
        if (targetY > Double.NEGATIVE_INFINITY) {
            targetPresentation = targetTopic; // 着色するために
            //ドロップ先の強調表示
            highlightRect.setRect(targetTopic.getLocation().x,
                    targetTopic.getLocation().y, targetTopic.getRect().width,
                    targetTopic.getRect().height);
            //ガイド矩形
            guideRect.setRect(getCursorX(),
                    targetY + 0.5 * selectedTopic.getRect().height,
                    selectedTopic.getRect().width, selectedTopic.getRect().height);
            //ガイド線位置
            Pnt2d[] line = new Pnt2d[2];
            // On the left side, the line joins the parent's left middle to the guide's right edge;
            // on the right side, the parent's right middle to the guide's left edge.
            if (leftSide) {
                line[0] = new Pnt2d(targetTopic.getLocation().x,
                        targetTopic.getLocation().y + 0.5
                                * targetTopic.getRect().height);
                line[1] = new Pnt2d(getCursorX() + selectedTopic.getRect().width,
                        targetY + selectedTopic.getRect().height);
            } else {
                line[0] = new Pnt2d(targetTopic.getLocation().x
                        + targetTopic.getRect().width, targetTopic.getLocation().y
                        + 0.5 * targetTopic.getRect().height);
                //線は要素の右辺から
                line[1] = new Pnt2d(getCursorX(), targetY + selectedTopic.getRect().height);
            }
            guideLine.setPoints(line);

        } else {
            // Nothing found clears the target, so a release now posts no mind-map move.
            targetPresentation = null;
            highlightRect.setRect(0, 0, 0, 0);
            guideRect.setRect(0, 0, 0, 0);
            Pnt2d[] line = new Pnt2d[] { new Pnt2d(0, 0) };
            guideLine.setPoints(line);
        }
    }

    /**
     * MMトピックをたどる
     *
     * @param parentTopic 親Topic
     * @param selectedTopic ドラッグしたTopic
     * @param childs 移動対象要素
     */
    private void searchTopicSide(IMMTopicPresentation parentTopic,
            IMMTopicPresentation selectedTopic, List childs) {

        parentTopic.getChildren();
        // Only the children on the side chosen by leftSide are searched.
        List topic = getSideChildren(parentTopic);

        int length = topic.size();
        if (length > 0) {
            scanSideChildren(parentTopic, selectedTopic, topic, length, childs);
        } else if (parentTopic.isRoot()) {
            // 子を持たないルートの場合はルートの横に配置する
            double topy = getTopY(parentTopic);

            // A root with no children on that side gets a slot beside it, half its height above
            // its top, appended after all of its children.
            targetY = topy - 0.5 * parentTopic.getRect().height;
            // For example, a root with three children in all, none of them on this side, gets
            // targetIndex 3.
            targetIndex = parentTopic.getChildren().size();
            targetTopic = parentTopic;
        }
    }

    /**
     * 同じ辺の子Topicをたどり、孫Topicの範囲内であれば再帰的に探索する。
     * 見つからなければ親Topicの子の間から挿入位置を選ぶ。
     *
     * @param parentTopic 親Topic
     * @param selectedTopic ドラッグしたTopic
     * @param topic 親Topicの同じ辺の子Topic
     * @param length 子Topicの数
     * @param childs 移動対象要素
     */
    private void scanSideChildren(IMMTopicPresentation parentTopic,
            IMMTopicPresentation selectedTopic, List topic, int length, List childs) {
        // Each qualifying child is tried in order, and a match deeper down sets targetY, which
        // stops the fallback below.
        for (int i = 0; i < length; i++) {
            IMMTopicPresentation side_child = (IMMTopicPresentation) topic
                    .get(i);

            // The frame must be past the child on the child's side, and a child that is itself
            // being moved is not searched into.
            if (isOnSideOf(side_child, selectedTopic)
                    && !childs.contains(side_child)) {

                List grandsonTopics = side_child.getChildren(side_child
                        .getPosition());
                // The search goes down when the frame's y lies within one first-grandchild height
                // of the span of grandchild tops. For example, tops 100 and 160 with a height of
                // 20 give the band from 80 to 180.
                if (grandsonTopics.size() > 0
                        && (getCursorY() > (getTopY((IMMTopicPresentation) grandsonTopics
                                .get(0)) - ((IMMTopicPresentation) grandsonTopics.get(0)).getRect().height))
                        && (getCursorY() < (getTopY((IMMTopicPresentation) grandsonTopics
                                .get(grandsonTopics.size() - 1))
                                + ((IMMTopicPresentation) grandsonTopics.get(0)).getRect().height))) {
                    searchTopicSide(side_child, selectedTopic, childs);
                }
            }
        }

        // Only when no deeper level found a position are slots among this parent's own side
        // children considered.
        if (targetY == Double.NEGATIVE_INFINITY) {
            chooseInsertIndex(parentTopic, selectedTopic);
        }
    }

    /**
     * 選択範囲のx座標が、Topicの外側(辺の向き)にあるかどうかを調べる
     * @param presentation 調べるTopic
     * @param selectedTopic ドラッグしたTopic
     */
    private boolean isOnSideOf(IMMTopicPresentation presentation,
            IMMTopicPresentation selectedTopic) {
        // A center topic is never on a side, so it is never descended into.
        if (presentation.getPosition() == "right") {
            return ((getCursorX()) > getLeftX(presentation))
                    && !(presentation.equals(selectedTopic));
        } else if (presentation.getPosition() == "left") {
            return ((getCursorX()) < getLeftX(presentation))
                    && !(presentation.equals(selectedTopic));
        } else {
            return false;
        }
    }

    /**
     * 移動先の辺にある子Topicを返す。
     * @param presentation 親Topic
     * @return 左辺または右辺の子Topic
     */
    private List getSideChildren(IMMTopicPresentation presentation) {
        Object o = null;
        List children;
        // Two or more same-side children use the gap search in chooseInsertIndex; a root with
        // exactly one gets its own case there.
        if (leftSide) {
            children = presentation.getChildren("left");
        } else {
            children = presentation.getChildren("right");
        }
        return children;
    }

    /**
     * ルートTopicまでたどって返す。
     * @param presentation 開始するTopic
     * @return ルートTopic
     */
    private IMMTopicPresentation getRootTopic(IMMTopicPresentation presentation) {
        // Recurses through parents until isRoot holds; the topic passed in must reach a root.
        if (!presentation.isRoot()) {
            return getRootTopic(presentation.getParent());
        }
        return presentation;
    }

    /**
     * TopicとTopicの間にガイドを表示するのに適した位置とインデックスを選ぶ。
     * @param parentTopic 親Topic
     * @param selectedTopic ドラッグしたTopic
     */
    private void chooseInsertIndex(IMMTopicPresentation parentTopic,
            IMMTopicPresentation selectedTopic) {

        // Slots are chosen among the same-side children, but targetIndex is an index into all the
        // parent's children.
        List topicAll = parentTopic.getChildren();
        List topic = getSideChildren(parentTopic);
        int length = topic.size();
        double d = 0.0;
        if (length > 1) {
            // 先頭のTopic
            IMMTopicPresentation topTopic = (IMMTopicPresentation) topic.get(0);
            // 末尾のTopic
            IMMTopicPresentation bottomTopic = (IMMTopicPresentation) topic.get
                    (length - 1);

            // Above the first child's top the slot goes before it, one child height higher;
            // dragging the first child itself there gives no position.
            if (getCursorY() < getTopY(topTopic)) {
                if (selectedTopic.equals(topTopic)) {
                    return;
                }

                double off = topTopic.getRect().height;
                targetY = getTopY(topTopic) - off;

                // indexOf works on the full child list, so children on the other side shift the
                // index.
                targetIndex = topicAll.indexOf(topTopic);

                targetTopic = parentTopic; // 着色するために

            } else if (getTopY(bottomTopic) < getCursorY()) {
                if (selectedTopic.equals(bottomTopic)) {
                    return;
                }

                double off = bottomTopic.getRect().height;
                // Below the last child's top the slot goes one child height lower, after it in the
                // full list.
                targetY = getTopY(bottomTopic) + off;
                targetIndex = topicAll.indexOf(bottomTopic) + 1;
                targetTopic = parentTopic; // 着色するため

            } else {
                // 2つのTopicの間にガイドを表示する
                for (int j = 0; j < topic.size(); j++) {

                    IMMTopicPresentation side_child1 = (IMMTopicPresentation) topic
                            .get(j);

                    // Looks for the first child whose top is above the frame and whose next
                    // sibling's top is below it, ignoring the dragged topic as the upper
                    // neighbour.
                    if ((getCursorY() > getTopY(side_child1))
                            && !(selectedTopic
                                    .equals(side_child1))) {

                        IMMTopicPresentation side_child2 = (IMMTopicPresentation) topic
                                .get(j + 1);

                        if ((getCursorY() < getTopY(side_child2))) {

                            // A slot right after the dragged topic, or with the dragged topic as
                            // the lower neighbour, would leave the order as it is, so no position
                            // is set.
                            if (!(side_child2.equals(selectedTopic))
                                    && // 自分の直後には移動させない。
                            !(topicAll.indexOf(side_child2) == topicAll
                                    .indexOf(selectedTopic) + 1)) {

                                // The guide goes halfway between the two tops. For example, tops
                                // 100 and 140 give targetY 120.
                                double distanceH = getTopY(side_child2)
                                        - getTopY(side_child1);
                                // 中間点を候補点とする
                                targetY = getTopY(side_child1) + distanceH
                                        * 0.5;

                                int index1 = topicAll.indexOf(side_child1);

                                // Removing the dragged topic shifts later indices down. For
                                // example, with children [A,B,C,D] and A dragged between C and D,
                                // index1 is 2 and index2 is 0, so targetIndex is 2, which lands
                                // after C once A is gone.
                                int index2 = topicAll.indexOf(selectedTopic);

                                // 移動するTopicが挿入位置より前にある場合
                                if (index2 <= index1 && index2 != -1) {
                                    targetIndex = index1;
                                } else {
                                    targetIndex = index1 + 1;

                                }

                                targetTopic = parentTopic;

                            }
                            break;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }

        // A root with exactly one side child gets a slot two child heights above or below it.
        if (parentTopic.isRoot() && length == 1) {
            // 子を1つだけ持つルートの場合

            IMMTopicPresentation oneChildTopic = (IMMTopicPresentation) topic
                    .get(0);

            double off = 2 * oneChildTopic.getRect().height;

            if (selectedTopic.equals(oneChildTopic)) {
                return;
            }

            if (getCursorY() < getTopY(oneChildTopic)) {
                targetY = getTopY(oneChildTopic) - off;
            } else {

                targetY = getTopY(oneChildTopic) + off;
            }
            // Above and below alike, targetIndex is the one child's index in the full list.
            targetIndex = topicAll.indexOf(oneChildTopic);

            targetTopic = parentTopic; // 着色するように
        }
    }

    private double getCursorX() {
        // The cursor position here is the frame's top-left, not the mouse pointer.
        return selectionRect.getX();
    }

    private double getCursorY() {
        return selectionRect.getY();
    }

    private double getTopY(IMMTopicPresentation presentation) {
        return presentation.getLocation().y;
    }

    private double getLeftX(IMMTopicPresentation presentation) {
        return presentation.getLocation().x;

    }

    /**
     * 選択されたTopicのうち、親が選択されていないものをY座標の昇順で取得する
     * @return 選択されたTopic
     */
    private List getSelectedTopics() {
        // Reads the live editor selection, not selectedItems.
        UPresentation[] presentations = editor.getSelectedPresentations();
        List topics = new ArrayList();
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof IMMTopicPresentation) {
                topics.add(presentations[i]);
            }
        }
        // 親が選択されていないもののみを加える
        List parents = new ArrayList();
        // A topic whose parent is also selected moves with that parent, so only the top of each
        // selected subtree is kept.
        for (int i = 0; i < topics.size(); i++) {
            IMMTopicPresentation t = (IMMTopicPresentation) topics.get(i);
            if (!topics.contains(t.getParent())) {
                parents.add(t);
            }
        }
        // Collections.sort is stable, so topics with equal y keep their selection order.
        Collections.sort(parents, new PositionY());
        return parents;
    }

    /**
     * Y座標の昇順で比較する
     */
    static final class PositionY implements Comparator {

        /**
         * Casts to the concrete topic class and orders by the y of its rectangle, lower values
         * first.
         */
        public int compare(Object o1, Object o2) {
            MMTopicPresentation p1 = (MMTopicPresentation) o1;
            MMTopicPresentation p2 = (MMTopicPresentation) o2;
            if (p1.getRect().y < p2.getRect().y) {
                return -1;
            } else if (p1.getRect().y > p2.getRect().y) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private boolean hasRootTopic() {
        // True when any selected topic is the root.
        UPresentation[] presentations = editor.getSelectedPresentations();
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof IMMTopicPresentation) {
                IMMTopicPresentation presentation = (IMMTopicPresentation) presentations[i];
                if (presentation.isRoot()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null when no topic is selected.
     */
    private IMMTopicPresentation getFirstTopic() {
        List topics = getSelectedTopics();
        if (topics.size() > 0) {
            return (IMMTopicPresentation) topics.get(0);
        } else {
            return null;
        }
    }

    private void updateStateTarget(List movedElements, double x,
            double y) {
        // Only state chart diagrams have a state target; other diagrams leave targetState as it
        // was.
        if (!(editor.getDiagram() instanceof UStateChartDiagram)) {
            return;
        }

        UStateChartDiagram diagram = (UStateChartDiagram) editor.getDiagram();
        // The top state counts as no enclosing state for the highlight.
        UState topState = diagram.getStateMachine().getTop();

        UCompositeState target = CompositeStateLocator
                .findCompositeStateInView(
                        diagram, movedElements, new Pnt2d(x, y));
        // The target is recorded before the checks below, so the release uses it even when nothing
        // is highlighted.
        this.targetState = target;
        if (!containsStateVertex(movedElements)) {
            return;
        }

        List moved = new ArrayList();
        // Elements that report themselves as independent of swimlanes are left out before the
        // second vertex check.
        for (int i = 0; i < movedElements.size(); i++) {
            Object o = movedElements.get(i);
            if (!(o instanceof SwimlaneIndependent)
                    || !((SwimlaneIndependent) o).isSwimlaneIndependent()) {
                moved.add(o);
            }
        }
        if (!containsStateVertex(moved)) {
            return;
        }
        // A real composite target highlights its first presentation.
        if (target != null && target != topState) {
            StateVertexPresentation vp = (StateVertexPresentation) target
                    .getPresentations().get(0);
            highlightRect.setRect(vp.getLocation().x, vp.getLocation().y, vp
                    .getRect().width, vp.getRect().height);
        } else if (editor.getDiagram() instanceof UActivityDiagram) {
            // When the diagram is also an activity diagram, the swimlane under the point is
            // highlighted instead.
            UActivityDiagram activityDiagram = (UActivityDiagram) editor.getDiagram();
            ISwimlanePresentation swimlane = SwimlaneUtils.findSwimlaneAt(
                    activityDiagram,
                    new Pnt2d(x, y));
            if (swimlane != null) {
                highlightRect.setRect(
                        swimlane.getLocation().x, swimlane.getLocation().y,
                        swimlane.getRect().width, swimlane.getRect().height);
            } else {
                highlightRect.setRect(0, 0, 0, 0);
            }
        } else {
            highlightRect.setRect(0, 0, 0, 0);
        }
    }

    /**
     * 選択された要素の範囲を求める。
     * 矩形型と線型の要素を対象とする。
     *
     * @return 選択範囲
     */
    private Rectangle2d computeBounds(List movedItems) {
        // The first measured item seeds the bounds, so items are not compared against the origin;
        // an empty or unmeasurable list gives (0,0,0,0).
        boolean isFirst = true;
        double minX = 0d;
        double minY = 0d;
        double maxX = 0d;
        double maxY = 0d;

        for (int index = 0; index < movedItems.size(); index++) {
            FigureComposite pview = (FigureComposite) movedItems.get(index);
            ElementHolder eh = (ElementHolder) pview.getUserObject();
            IUPresentation pre = eh.getPresentation();
            // 矩形型の物
            if (pre instanceof RectPresentation
                    && !(eh.getElement() instanceof UAssociationEnd)) {
                // Boxes count with location and size; figures whose element is an association end
                // are skipped.
                RectPresentation p = (RectPresentation) pre;
                Pnt2d pnt = p.getLocation();
                double width = p.getWidth();
                double height = p.getHeight();

                // 最初の要素
                if (isFirst) {
                    minX = pnt.x;
                    minY = pnt.y;
                    maxX = pnt.x + width;
                    maxY = pnt.y + height;
                    isFirst = false;
                }
                minX = Math.min(minX, pnt.x);
                minY = Math.min(minY, pnt.y);
                maxX = Math.max(maxX, pnt.x + width);
                maxY = Math.max(maxY, pnt.y + height);
                // 線型の物
            } else if (pre instanceof LinePresentation) {
                // Lines count only by their start and end points, so bends between them are not
                // measured.
                LinePresentation lp = (LinePresentation) pre;
                Pnt2d start = lp.getStartLocation();
                Pnt2d end = lp.getEndLocation();
                double sMinX = Math.min(start.x, end.x);
                double sMinY = Math.min(start.y, end.y);
                double sMaxX = Math.max(start.x, end.x);
                double sMaxY = Math.max(start.y, end.y);
                // 最初の要素
                if (isFirst) {
                    minX = sMinX;
                    minY = sMinY;
                    maxX = sMaxX;
                    maxY = sMaxY;
                    isFirst = false;
                }
                minX = Math.min(minX, sMinX);
                minY = Math.min(minY, sMinY);
                maxX = Math.max(maxX, sMaxX);
                maxY = Math.max(maxY, sMaxY);
            }
        }

        // For example, a box at (10,20) of 30 by 40 and a line from (0,50) to (25,70) give minimum
        // (0,20) and maximum (40,70), so (0,20,40,50).
        return new Rectangle2d(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * 要素選択をやめる。
     */
    private void resetState() {
        // Clearing consumeKeys makes the next release without a drag count as a click.
        consumeKeys = false;
        pressSelected = null;
        selectedItems = null;
        startPoint = null;
        pressPoint = null;
        lastPoint = null;
        rectOrigin = null;
        selectionRect = null;
        selectedItems = null;
        targetState = null;
        targetPresentation = null;
        // The reusable figures are shrunk rather than dropped, so the next gesture can add them
        // again.
        highlightRect.setRect(0, 0, 0, 0);
        guideRect.setRect(0, 0, 0, 0);
        Pnt2d[] guideLinePnt = new Pnt2d[1];
        guideLinePnt[0] = new Pnt2d(0, 0);
        guideLine.setPoints(guideLinePnt);
    }

    /**
     * 要素リストからスイムレーンプレゼンテーションを取除く。
     *
     * @param movedElements 要素のList
     * @return スイムレーンプレゼンテーションを除いたList
     */
    public List removeSwimlanes(List movedElements) {
        // Outside activity diagrams the same list object is returned; otherwise a new list without
        // swimlanes.
        if (!(editor.getDiagram() instanceof UActivityDiagram)) {
            return movedElements;
        }

        List removedList = new ArrayList();
        for (int i = 0; i < movedElements.size(); i++) {
            Object element = movedElements.get(i);
            if (element instanceof SwimlanePresentation) {
                continue;
            }
            removedList.add(element);
        }
        return removedList;
    }

    /**
     * ClassifierRolePresentationを含んでいるかどうかを調べる。
     *
     * @return 含んでいればtrue
     */
    private boolean containsClassifierRole() {
        // Checks selectedItems, whatever list the caller is looking at.
        for (int i = 0; i < selectedItems.size(); i++) {
            FigureComposite pView = (FigureComposite) selectedItems
                    .get(i);
            ElementHolder eh = (ElementHolder) pView.getUserObject();
            IUPresentation presentation = eh.getPresentation();
            if (presentation instanceof ClassifierRolePresentation) {
                return true;
            }
        }
        return false;
    }

    // -------------------------
    // 矢印キーによる移動機能
    // --------------------------
    /**
     * キー入力で動作する。
     *
     * @param e キーイベント
     */
    public void keyPressed(KeyEvent e) {
        // Any non-navigation key, or any key with Alt, is left to other handlers.
        if (!ArrowKeys.isNavigationKey(e) || e.isAltDown()) {
            return;
        }
        // マインドマップの場合、Shift + 矢印キーでは移動しない
        if ((editor.getDiagram() instanceof UMindMapDiagram)
                && e.getModifiers() == InputEvent.SHIFT_MASK) {
            return;
        }
        // 選択中の矩形型表現を取得
        List selectedRectList = canvas.getSelectedViews(1);
        selectedRectList = removeTerminations(selectedRectList);
        if (selectedRectList.isEmpty()) {
            return;
        }
        // Needs at least one selected box or line besides the figure check, since the anchor is
        // taken from these presentations.
        UPresentation[] presentations = getRectAndLinePresentations();
        if (presentations.length == 0) {
            return;
        }

        // マウス開始イベントを生成
        selectedItems = selectedRectList;
        // The press, drag and release are replayed as synthetic mouse events. The drag is needed
        // because it sets consumeKeys; without it the release would be treated as a click.
        mousePressed(SnapHelper.toMouseEvent(e, converter,
                getAnchorPoint(presentations)));
        // マウスドラッグイベントを生成
        mouseDragged(SnapHelper.toMouseEvent(e, converter,
                computeKeyMoveTarget(e, presentations)));
        // マウス終了イベントを生成
        mouseReleased(SnapHelper.toMouseEvent(e, converter,
                computeKeyMoveTarget(e, presentations)));

        // The key is consumed only after a move was attempted.
        e.consume();
    }

    /**
     * Keeps selected boxes and lines in selection order and drops everything else.
     */
    private UPresentation[] getRectAndLinePresentations() {
        List dest = new ArrayList();
        UPresentation[] presentations = editor.getSelectedPresentations();
        for (int i = 0; i < presentations.length; i++) {
            UPresentation pre = presentations[i];
            if (pre instanceof IRectPresentation
                    || pre instanceof ILinePresentation) {
                dest.add(pre);
            }
        }
        return (UPresentation[]) dest
                .toArray(new UPresentation[dest.size()]);
    }

    /**
     * The first label's center is the anchor whenever a label is selected; otherwise the first
     * presentation decides.
     */
    private Pnt2d getAnchorPoint(UPresentation[] presentations) {
        for (int i = 0; i < presentations.length; i++) {
            UPresentation pre = presentations[i];
            if (pre instanceof ILabelPresentation) {
                Rectangle2d rect = ((ILabelPresentation) pre)
                        .getBoundsRect();
                return new Pnt2d(rect.getCenterX(), rect.getCenterY());
            }
        }
        // A line anchors at its bounds' center and a box at its top-left; anything else falls back
        // to a default point.
        if (presentations[0] instanceof ILinePresentation) {
            Rectangle2d bounds = ((ILinePresentation) presentations[0])
                    .getBoundsRect();
            return new Pnt2d(bounds.getCenterX(), bounds.getCenterY());
        } else if (presentations[0] instanceof IRectPresentation) {
            Rectangle2d rect = ((IRectPresentation) presentations[0])
                    .getBoundsRect();
            return new Pnt2d(rect.getMinX(), rect.getMinY());
        }
        return new Pnt2d();
    }

    private Pnt2d computeKeyMoveTarget(KeyEvent e,
            UPresentation[] presentations) {
        // The same anchor as the synthetic press, so the move is just the offset added below.
        Pnt2d target = getAnchorPoint(presentations);
        if (!SnapHelper.isSnapActive(e)) {
            // Without snapping, each arrow key moves one model unit, and diagonal keys can add up
            // in both axes.
            double d = 1.0;
            if (ArrowKeys.isUpKey(e)) {
                target.y = target.y - d;
            }
            if (ArrowKeys.isDownKey(e)) {
                target.y = target.y + d;
            }
            if (ArrowKeys.isLeftKey(e)) {
                target.x = target.x - d;
            }
            if (ArrowKeys.isRightKey(e)) {
                target.x = target.x + d;
            }
        } else {
            // 選択要素全体の外接矩形を基準にスナップする
            Rectangle2D rect = BoundsUtil.getBoundingRect(presentations);
            // With snapping, the offset comes from the snap helper for this key and the top-left
            // of the whole selection's bounding box.
            Vec2d offset = SnapHelper.snapOffset(e,
                    new Pnt2d(rect.getX(), rect.getY()),
                    getEditorSupport());
            target.x = target.x + offset.x;
            target.y = target.y + offset.y;
        }
        return target;
    }
}
