/*
 * Moves the bend points of a binary relation while keeping its segments horizontal or vertical.
 * When the inherited hit logic sets hitIndex or nearestPointIndex, onHit caches the relation
 * presentation and builds a feedback polyline. That polyline has five points around an interior
 * handle, or four around the chosen segment and its neighbours. The orientation flag set after
 * building the polyline decides which coordinates each drag updates. On release the feedback
 * points are written back into the relation's point list, adjusted through GeometryUtil, given
 * endpoint targets and fired as a "ModRelationPnts" command, and then reset removes the feedback.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModRelationPntsCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.awt.event.MouseEvent;

import unnamed.ElementUserObject;
import unnamed.GeometryUtil;
import unnamed.PolylineFigure;
import unnamed.RunEvent;

/**
 * 直角関連描画ツール．
 * 直角リンクにスナップさせながら中点の移動を行う．<br>
 */
public class RightAngleRelationMode extends RelationStrategy {

    /**
     * 移動対象リンク．型付きメンバ変数．<br>
     */
    private IBinaryRelationPresentation relation3 = null;

    /**
     * フィードバックポリライン．<br>
     */
    private PolylineFigure elbowPath = null;

    /**
     * 方向フラグ．
     * 変数elbowPathの向きを示す．<br>
     */
    private boolean horizontalFirst = false;

    /**
     * Hook method．<br>
     * Template Methodの内部フックメソッドを実装．<br>
     * 型付きメンバ変数を変更し，フィードバックポリライン作成を呼び出す．<br>
     * @see RelationStrategy
     */
    public void onHit() {
        // Copies the press point into scratchPnt field by field, so later drags overwrite
        // scratchPnt without changing pressPnt.
        scratchPnt.x = pressPnt.x;
        scratchPnt.y = pressPnt.y;
        // Caches the typed presentation. isDragActive refuses every drag and release while it is
        // null.
        relation3 = (IBinaryRelationPresentation)(((ElementUserObject)relation.getUserObject()).getPresentation());
        createElbowPath();
    }

    /**
     * Hook method．<br>
     * Template Methodの内部フックメソッドを実装．<br>
     * リンク中点のハンドルが押下されているかを判定する．<br>
     * @see RelationStrategy
     */
    public boolean isHit(IBinaryRelationPresentation relation) {
        // Counts only interior points as handles. Example: with four points, indices 1 and 2 hit,
        // while 0 and 3 (the ends) do not.
        return hitIndex > 0
            && hitIndex != relation.getAllPoints().length - 1;
    }

    /**
     * フィードバックポリライン作成．<br>
     * 必要な判断を行いルーチンを呼び出す．<br>
     */
    private void createElbowPath() {
        // The polyline is added to the context before its points are set, and reset removes it
        // again.
        elbowPath = new PolylineFigure();
        elbowPath.setLineStyle(3);
        context.addFigure(elbowPath);

        // A handle hit takes precedence. The segment path is used only when no handle was hit.
        if (hitIndex != -1) {
            buildHandlePath();
        } else if (nearestPointIndex != -1) {
            buildEndpointPath();
        }

        updateOrientation();
    }

    /**
     * 方向フラグ更新．<br>
     * フィードバックポリラインの2点目と3点目を比較して判定する．<br>
     */
    private void updateOrientation() {
        // If the second leg (points 1 to 2) is vertical, drags move x first. Otherwise
        // horizontalFirst is true and drags move y first.
        Pnt2d[] points = elbowPath.getPoints();
        if (GeometryUtil.isVertical(points[1], points[2])) {
            horizontalFirst = false;
        } else {
            horizontalFirst = true;
        }
    }

    /**
     * フィードバック線分選択．<br>
     * 線分の両端とその前後の点の4点を結んだポリラインを設定する．<br>
     */
    private void buildEndpointPath() {
        // Uses the segment from nearestPointIndex to the next point, plus one neighbour on each
        // side. At an end the neighbour repeats the endpoint. Example: three points with index 0
        // give [p0, p0, p1, p2].
        Pnt2d relationPoints[] = relation3.getAllPoints();
        Pnt2d[] points = new Pnt2d[4];
        if (nearestPointIndex - 1 < 0) {
            points[0] = new Pnt2d(relationPoints[0]);
        } else {
            points[0] =  new Pnt2d(relationPoints[nearestPointIndex - 1]);
        }
        points[1] = new Pnt2d(relationPoints[nearestPointIndex]);
        points[2] = new Pnt2d(relationPoints[nearestPointIndex + 1]);
        if (nearestPointIndex + 2 > relationPoints.length - 1) {
            points[3] = new Pnt2d(relationPoints[relationPoints.length - 1]);
        } else {
            points[3] = new Pnt2d(relationPoints[nearestPointIndex + 2]);
        }
        elbowPath.setPoints(points);
    }

    /**
     * フィードバック線分選択．<br>
     * 中点ハンドルとその前後2点ずつの5点を結んだポリラインを設定する．<br>
     */
    private void buildHandlePath() {
        // Example: three points with hitIndex 1 hit both special cases and give [p0, p0, p1, p2,
        // p2]. Repeating the endpoints keeps the array at five entries, so the drag code can use
        // fixed indices.
        Pnt2d relationPoints[] = relation3.getAllPoints();
        int pointsLen = relationPoints.length;
        Pnt2d[] points = new Pnt2d[5];
        if (hitIndex == 1) {
            points[0] = new Pnt2d(relationPoints[0]);
            points[1] = new Pnt2d(relationPoints[0]);
        } else {
            points[0] = new Pnt2d(relationPoints[hitIndex - 2]);
            points[1] = new Pnt2d(relationPoints[hitIndex - 1]);
        }
        points[2] = new Pnt2d(relationPoints[hitIndex]);
        if (hitIndex == pointsLen - 2) {
            points[3] = new Pnt2d(relationPoints[hitIndex + 1]);
            points[4] = new Pnt2d(relationPoints[hitIndex + 1]);
        } else {
            points[3] = new Pnt2d(relationPoints[hitIndex + 1]);
            points[4] = new Pnt2d(relationPoints[hitIndex + 2]);
        }
        elbowPath.setPoints(points);
    }

    /**
     * 継承メソッドのOverride．<br>
     * フィードバックポリラインをマウス位置に合わせて更新する．<br>
     * 線分移動時，前後の点に近い場合はその座標にスナップする．<br>
     */
    public void mouseDragged(MouseEvent e) {
        // Forwards the event through dispatchMouse before the feedback changes. Then the mouse is
        // converted to model coordinates.
        if (! isDragActive(e)) {
            return;
        }
        dispatchMouse(e);
        scratchPnt.x = converter.toModelX(e.getX());
        scratchPnt.y = converter.toModelY(e.getY());

        if (hitIndex != -1) {
            Pnt2d[] points = elbowPath.getPoints();
            // For a handle drag, points 1 and 3 take only one mouse coordinate each, so both legs
            // that meet at the moved corner stay axis-aligned.
            if (horizontalFirst) {
                points[1].y = scratchPnt.y;
                points[2].x = scratchPnt.x;
                points[2].y = scratchPnt.y;
                points[3].x = scratchPnt.x;
            } else {
                points[1].x = scratchPnt.x;
                points[2].x = scratchPnt.x;
                points[2].y = scratchPnt.y;
                points[3].y = scratchPnt.y;
            }
            elbowPath.setPoints(points);
        }

        // For a segment drag, the segment moves only across its own direction. Within 4 units of a
        // neighbour's coordinate it snaps to that neighbour and switches to line style 4. Example:
        // neighbour y 100 and mouse y 103 differ by 3, so both points take y 100.
        if (nearestPointIndex != -1) {
            Pnt2d[] points = elbowPath.getPoints();
            if (horizontalFirst) {
                if (Math.abs(points[0].y - scratchPnt.y) < 4.0) {
                    elbowPath.setLineStyle(4);
                    points[1].y = points[0].y;
                    points[2].y = points[0].y;
                } else if (Math.abs(points[3].y - scratchPnt.y) < 4.0) {
                    elbowPath.setLineStyle(4);
                    points[1].y = points[3].y;
                    points[2].y = points[3].y;
                } else {
                    elbowPath.setLineStyle(3);
                    points[1].y = scratchPnt.y;
                    points[2].y = scratchPnt.y;
                }
            } else {
                if (Math.abs(points[0].x - scratchPnt.x) < 4.0) {
                    elbowPath.setLineStyle(4);
                    points[1].x = points[0].x;
                    points[2].x = points[0].x;
                } else if (Math.abs(points[3].x - scratchPnt.x) < 4.0) {
                    elbowPath.setLineStyle(4);
                    points[1].x = points[3].x;
                    points[2].x = points[3].x;
                } else {
                    elbowPath.setLineStyle(3);
                    points[1].x = scratchPnt.x;
                    points[2].x = scratchPnt.x;
                }
            }
            elbowPath.setPoints(points);
        }

        canvas.updateBuffer();
        canvas.redraw();
        e.consume();
    }

    /**
     * 継承メソッドのOverride．<br>
     * 通常のreleasedイベントを処理する．<br>
     * 経路点座標を更新するコマンドを実行する．<br>
     */
    public void mouseReleased(MouseEvent e) {
        if (! isDragActive(e)) {
            return;
        }
        // hitIndex picks the command type. Any other active drag moves a segment, because
        // isDragActive then guarantees that nearestPointIndex is set.
        scratchPnt.x = converter.toModelX(e.getX());
        scratchPnt.y = converter.toModelY(e.getY());
        ModRelationPntsCommand cmd = null;
        if (hitIndex != -1) {
            cmd = createHandleMoveCommand(e);
        } else {
            cmd = createMoveCommand(e);
        }
        fireEvent(
            new RunEvent(
                e.getSource(),
                e.getID(),
                "ModRelationPnts",
                cmd,
                e.getModifiers()));
        // Resets after the command is fired, which removes the feedback polyline and clears the
        // cached relation.
        reset();
        e.consume();
    }

    /**
     * 線分移動時の経路点更新コマンドを生成する．<br>
     */
    private ModRelationPntsCommand createMoveCommand(MouseEvent e) {
        Pnt2d[] points = elbowPath.getPoints();
        Pnt2d[] oldPoints = relation3.getAllPoints();

        // The new array holds the same point objects that getAllPoints returned, except for the
        // two entries replaced by the moved segment.
        Pnt2d[] comPoints = new Pnt2d[oldPoints.length];
        for (int i = 0; i < oldPoints.length; ++i) {
            comPoints[i] = oldPoints[i];
        }
        comPoints[nearestPointIndex] = points[1];
        comPoints[nearestPointIndex + 1] = points[2];
        Pnt2d[] newPoints = GeometryUtil.adjustPoints(relation3, comPoints);

        ModRelationPntsCommand cmd = new ModRelationPntsCommand();
        cmd.setRelation(relation3);
        cmd.setPoints(newPoints);
        setEndpointTargets(cmd, points[1], points[2]);

        return cmd;
    }

    /**
     * ハンドル移動時の経路点更新コマンドを生成する．<br>
     */
    private ModRelationPntsCommand createHandleMoveCommand(MouseEvent e) {
        Pnt2d[] points = elbowPath.getPoints();
        Pnt2d[] oldPoints = relation3.getAllPoints();

        Pnt2d[] comPoints = new Pnt2d[oldPoints.length];
        for (int i = 0; i < oldPoints.length; ++i) {
            comPoints[i] = oldPoints[i];
        }
        // At hitIndex 1 the entry replaced first is the source end, and a handle drag may have
        // moved it. setEndpointTargets then checks it against the source rectangle.
        comPoints[hitIndex - 1] = points[1];
        comPoints[hitIndex] = points[2];
        comPoints[hitIndex + 1] = points[3];
        Pnt2d[] newPoints = GeometryUtil.adjustPoints(relation3, comPoints);

        ModRelationPntsCommand cmd = new ModRelationPntsCommand();
        cmd.setRelation(relation3);
        cmd.setPoints(newPoints);
        setEndpointTargets(cmd, points[1], points[3]);

        return cmd;
    }
    
    /**
     * コマンドに関連の始点終点と接続先プレゼンテーションを設定する．<br>
     */
    private void setEndpointTargets(ModRelationPntsCommand cmd, Pnt2d pnt, Pnt2d lastPnt) {
        // ターゲットのプレゼンテーションと関連終端座標の整合性確認
        double sx = relation3.getSourceEndX();
        double sy = relation3.getSourceEndY();
        double tx = relation3.getTargetEndX();
        double ty = relation3.getTargetEndY();
        Rectangle2d rect = relation3.getSourceRect();
        if (rect.contains(pnt)) {
            sx = GeometryUtil.computeEndX(rect, pnt);
            sy = GeometryUtil.computeEndY(rect, pnt);
        }
        rect = relation3.getTargetRect();
        if (rect.contains(lastPnt)) {
            tx = GeometryUtil.computeEndX(rect, lastPnt);
            ty = GeometryUtil.computeEndY(rect, lastPnt);
        }

        // ターゲットのプレゼンテーションと関連始点終点を設定する．
        cmd.setSourceEnd(sx, sy);
        cmd.setNewSourcePresentation((IJomtPresentation)relation3.getSourcePresentation());
        cmd.setTargetEnd(tx, ty);
        cmd.setNewTargetPresentation((IJomtPresentation)relation3.getTargetPresentation());

    }

    /**
     * 内部メソッド．<br>
     * ドラッグモード発動判定を行う．<br>
     */
    private boolean isDragActive(MouseEvent e) {
        // Needs the inherited relation, the relation cached by onHit, and one hit index. Otherwise
        // drag and release events pass through untouched.
        if (relation == null || relation3 == null
                || (hitIndex == -1 && nearestPointIndex == -1)) {
            return false;
        }
        return true;
    }

    /**
     * 継承メソッドのOverride．<br>
     */
    public void reset() {
        // Removes this mode's feedback and relation before super.reset clears the inherited state.
        if (elbowPath != null) {
            context.removeFigure(elbowPath);
            elbowPath = null;
        }
        relation3 = null;
        super.reset();
    }

}
