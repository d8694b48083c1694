/*
 * Reorders swimlanes by moving one lane next to the lane at a drop point and shifting the lanes in
 * between by its width. A lane left of the drop point is placed after the last lane whose left
 * edge is at or before that point. Otherwise it is placed before the first lane, scanning
 * leftwards, whose right edge is at or after that point. The change runs in one transaction on the
 * current project's document and is rolled back on `BadTransactionException`.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * スイムレーンを移動するコマンド.
 */
public class MoveSwimlaneCommand extends BaseCommand {

    /**
     * Lanes to move, replaced by a single-element list on each `setSwimlane` call.
     */
    private List lanes = null;

    private Pnt2d dropPoint = null;

    private EntityStore document;

    /**
     * コンストラクタです。
     */
    public MoveSwimlaneCommand() {
        super();
    }

    public void setSwimlane(ISwimlanePresentation lane) {
        lanes = new ArrayList();
        lanes.add(lane);
    }

    public void setDropPoint(Pnt2d target) {
        dropPoint = target;
    }

    public void execute() {

        // With no lane or no drop point, nothing changes.
        if (lanes.size() <= 0 || dropPoint == null) {
            return;
        }

        document = AppContext.projectAccessor.getCurrentProject().doc;
        try {

            document.beginTransaction();
            moveLanes(lanes);
            document.commitTransaction();
        } catch (BadTransactionException btex) {
            AppLog.logException(btex);
            document.rollbackTransaction();
        }
    }

    /**
     * @param lanes 移動対象となるlaneのリスト
     */
    private void moveLanes(final List lanes) {
        for (int i = 0; i < lanes.size(); i++) {
            ISwimlanePresentation lane = (ISwimlanePresentation) lanes.get(i);
            // The choice depends only on the lane's left edge: left of the drop point goes to
            // `moveLaneLeft`, otherwise to `moveLaneRight`.
            if (lane.getMinX() < dropPoint.x) {
                moveLaneLeft(lane);
            } else {
            	moveLaneRight(lane);
            }
        }
    }

    /**
     * １つのレーンを右側のレーンの後ろへ移動する
     * @param lane 移動するレーン
     */
    private void moveLaneLeft(final ISwimlanePresentation lane) {
        // For example, with lanes A [0,100], B [100,200] and C [200,300] and a drop at 250, moving
        // A finds both B and C with left edges ≤ 250, so C becomes `dropLandLane`. A shifts by 300
        // − 100 = 200 to [200,300], and B shifts by −100.
        double width = lane.getWidth();
        Vec2d moving = new Vec2d(-width, 0);
        ISwimlanePresentation nextLane = lane.getRightLane();
        ISwimlanePresentation dropLandLane = null;
        // The rightmost lane has no lane to pass, so it stays where it is.
        if (nextLane == null) {
            // 変更しない（できない)
            return;
        }
        while (nextLane != null) {
            if (nextLane.getMinX() > dropPoint.x) {
                break;
            }
            dropLandLane = nextLane;
            nextLane = nextLane.getRightLane();
        }
        // If even the next lane starts right of the drop point, nothing moves.
        if (dropLandLane == null) {
            return;
        }
        // 最後にdropLandLaneのinsertRightLane(lane)を行う。

        // 右に隣接するものを退避する
        ISwimlanePresentation rightLane = lane.getRightLane();
        // The lane's right link is cleared during its own move and restored right after.
        lane.setRightLane(null);
        // movingを設定
        moving.set(dropLandLane.getMaxX() - lane.getMaxX(), 0);

        lane.move(moving);

        // パスをつなぎなおす ここからは退避しているのでRight
        lane.setRightLane(rightLane);

        // 移動先のlaneがdropLandLaneになる
        // rightLaneを受け入れるものも同様に設定
        ISwimlanePresentation dropLandRightLane =
            dropLandLane.getRightLane();
        // `dropLandLane`'s right link is cleared while the former right neighbour shifts left by
        // the lane's width, and restored afterwards.
        dropLandLane.setRightLane(null);
        // ひとつ右を逃がしてから処理する
        moving.set(-width, 0);
        rightLane.move(moving);
        dropLandLane.setRightLane(dropLandRightLane);
        // 右詰
        rightLane.setLeftLane(lane.getLeftLane());
        // 左につなぐ
        if (lane.getLeftLane() != null) {
            lane.getLeftLane().setRightLane(rightLane);
        }
        // Finally, the lane is linked in directly to the right of `dropLandLane`.
        dropLandLane.insertRightLane(lane);
    }

    /**
     * １つのレーンを左側のレーンの前へ移動する
     * @param lane 移動するレーン
     */
    private void moveLaneRight(final ISwimlanePresentation lane) {
        // For example, with A [0,100], B [100,200] and C [200,300] and a drop at 50, moving C
        // finds both B and A with right edges ≥ 50, so A becomes `dropLandLane`. C shifts by 0 −
        // 200 to [0,100], and A shifts right by 100.
        double width = lane.getWidth();
        Vec2d moving = new Vec2d(width, 0);
        ISwimlanePresentation prevLane = lane.getLeftLane();
        ISwimlanePresentation dropLandLane = null;
        // The leftmost lane has no lane to pass, so it stays where it is.
        if (prevLane == null) {
            // 変更しない（できない)
            return;
        }
        ISwimlanePresentation candidate = prevLane;
        while (candidate != null) {
            if (candidate.getMaxX() < dropPoint.x) {
                break;
            }
            dropLandLane = candidate;
            candidate = candidate.getLeftLane();
        }
        // If even the left neighbour ends left of the drop point, nothing moves.
        if (dropLandLane == null) {
            return;
        }
        // 右に隣接するものを退避する
        ISwimlanePresentation rightLane = lane.getRightLane();
        // The lane's right link is cleared during its own move and restored right after.
        lane.setRightLane(null);
        // dropLandLaneの位置を元に、移動ベクトルを設定して移動
        moving.set(dropLandLane.getMinX() - lane.getMinX(), 0);
        lane.move(moving);
        // パスをつなぎなおす ここからは退避しているのでRight
        lane.setRightLane(rightLane);
        // 左隣の右側を切り離してから、移動先から左隣までを右へずらす
        prevLane.setRightLane(null);
        moving.set(width, 0);
        dropLandLane.move(moving);
        prevLane.setRightLane(lane);
        // 左隣を移動したレーンの右隣につなぐ
        prevLane.setRightLane(lane.getRightLane());
        // The moved lane's right neighbour gets `prevLane` as its left neighbour, and the lane is
        // then linked in to the left of `dropLandLane`.
        if (lane.getRightLane() != null) {
            lane.getRightLane().setLeftLane(prevLane);
        }
        dropLandLane.insertLeftLane(lane);
    }
}
