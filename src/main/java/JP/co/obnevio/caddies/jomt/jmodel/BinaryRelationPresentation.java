/*
 * Models a connector drawn between two presentations. The source server sits in server slot 0 and
 * the target in slot 1, and each end is placed on its server's bounds by a fraction of width and
 * height, which the setters keep between 0.01 and 0.99. Setters mark the object changed and then
 * call updatePoints. Unless the class-wide suppress flag is set, updatePoints may switch on and
 * apply right-angle routing before the path superclass recomputes. Bounds come from getSourceRect
 * and getTargetRect, which pick a rectangle by the server's interface type. storeState and
 * restoreState carry the end fractions and the right-angle flag through a Hashtable, and validate
 * cross-checks diagram, model and servers against an entity store.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.JomtEntityStore;
import unnamed.GeometryUtil;
import unnamed.ErrorReporter;

/**
 * 2項関係プレゼンテーションのクラスです。
 */
public class BinaryRelationPresentation extends PathPresentation
    implements IBinaryRelationPresentation {

    public static final long serialVersionUID = -280041293397631763L;

    /**
     * 2項関係両端の接続位置を示します。
     * 0.01が最小で0.99が最大。
     */
    public double sourceEndX = 0.5f;
    /**
     * A default of 0.5 puts an end at the centre of its server's bounds. The setters clamp to
     * 0.01..0.99, but restoreState and createSelfReference assign these fields directly without
     * that clamp.
     */
    public double sourceEndY = 0.5f;
    public double targetEndX = 0.5f;
    public double targetEndY = 0.5f;

    /**
     * 直角制約
     */
    private boolean rightAngle = false;
    
    /**
     * updatePoints()をスキップするフラグです。
     */
    private static boolean suppressUpdate = false;

    /**
     * Slot indices passed to addServer and getServer. isValidPReference needs both slots filled,
     * and validateServer tolerates a null only in a third slot.
     */
    private static final int SOURCE_SERVER = 0;
    private static final int TARGET_SERVER = 1;

    /**
     * コンストラクタ
     */
    public BinaryRelationPresentation() {
        super();
    }

    /**
     * ソースサーバーを設定します。
     * @param p ソースサーバーとしてのプレゼンテーション
     */
    public void setSourcePresentation(IUPresentation p) {
        // The change is marked before the source slot is overwritten, and points are recomputed
        // afterwards so the ends follow the new source bounds.
        setChanged();
        addServer(p, SOURCE_SERVER);
        updatePoints();
    }

    /**
     * ソースサーバーを返します。
     * @return ソースサーバーとしてのプレゼンテーション
     */
    public IUPresentation getSourcePresentation() {
        return getServer(SOURCE_SERVER);
    }

    /**
     * ターゲットサーバーを設定します。
     * @param p ターゲットサーバーとしてのプレゼンテーション
     */
    public void setTargetPresentation(IUPresentation p) {
        // Same order as setSourcePresentation: mark the change, replace the target slot, then
        // recompute the path.
        setChanged();
        addServer(p, TARGET_SERVER);
        updatePoints();
    }

    /**
     * ターゲットサーバーを返します。
     * @return ターゲットサーバーとしてのプレゼンテーション
     */
    public IUPresentation getTargetPresentation() {
        return getServer(TARGET_SERVER);
    }

    /**
     * プレゼンテーションが有効なリファレンスを保持しているかどうかを判定します。
     * @return 有効なリファレンスを保持しているかどうか
     */
    public boolean isValid() {
        // Validity needs both the superclass check and the server-reference check to pass.
        if (! super.isValid()) {
            return false;
        }
        if (! isValidPReference()) {
            return false;
        }
        return true;
    }

    /**
     * サーバー及びクライアントが有効なものかどうかを判定することによって、プレゼンテーションの有効性を判定します.
     */
    public boolean isValidPReference() {
        // A relation needs at least two servers, and the source and target slots must both be
        // non-null. Servers beyond slot 1 are not checked here.
        if (getServerNum() < 2) {
            return false;
        }
        if (getServer(SOURCE_SERVER) == null) {
            return false;
        }
        if (getServer(TARGET_SERVER) == null) {
            return false;
        }
        return true;
    }

    /*
     * setter/getter
     */

    /**
	 * ソースエンドの相対座標を設定します。
	 * 
	 * @param x
	 *            ソースエンドの相対座標(X)
	 * @param y
	 *            ソースエンドの相対座標(Y)
	 */
    public void setSourceEnd(double x, double y) {
        // Returns early when nothing changes, so no change is recorded and nothing is recomputed.
        // The comparison uses the raw arguments, so passing 1.0 while 0.99 is stored still counts
        // as a change.
        if (sourceEndX == x && sourceEndY == y) {
            return;
        }

        setChanged();
        
        // Each coordinate is clamped to [0.01, 0.99]: x = -0.3 gives 0.01, x = 1.2 gives 0.99, and
        // x = 0.4 is kept.
        if (x <= 0.01) {
            sourceEndX = 0.01;
        }
        else if (x >= 0.99) {
            sourceEndX = 0.99;
        }
        else {
            sourceEndX = x;
        }
        // 相対位置y
        if (y <= 0.01) {
            sourceEndY = 0.01;
        }
        else if (y >= 0.99) {
            sourceEndY = 0.99;
        }
        else {
            sourceEndY = y;
        }
        // The path is recomputed only after both coordinates are stored, so getSourceEndPnt sees
        // the new pair.
        updatePoints();
    }

    /**
     * ソースエンドの相対座標を設定します。
     * @param pos ソースエンドの相対座標
     */
    public void setSourceEnd(Pnt2d pos) {
        // pos must be non-null. Its x and y are used as fractions of the source bounds, not as
        // absolute coordinates.
        setSourceEnd(pos.x, pos.y);
    }

    /**
	 * ターゲットエンドの相対座標を設定します。
	 * 
	 * @param x
	 *            ターゲットエンドの相対座標(x)
	 * @param y
	 *            ターゲットエンドの相対座標(y)
	 */
    public void setTargetEnd(double x, double y) {
        // Same early return, change marking and clamping as setSourceEnd, applied to the target
        // end.
        if (targetEndX == x && targetEndY == y) {
            return;
        }

        setChanged();
        
        // 相対位置x
        if (x <= 0.01) {
            targetEndX = 0.01;
        }
        else if (x >= 0.99) {
            targetEndX = 0.99;
        }
        else {
            targetEndX = x;
        }
        // 相対位置y
        if (y <= 0.01) {
            targetEndY = 0.01;
        }
        else if (y >= 0.99) {
            targetEndY = 0.99;
        }
        else {
            targetEndY = y;
        }
        updatePoints();
    }

    /**
	 * ターゲットエンドの相対座標を設定します。
	 * 
	 * @param position
	 *            ターゲットエンドの相対座標
	 */
    public void setTargetEnd(Pnt2d position) {
        setTargetEnd(position.x, position.y);
    }

    /**
	 * ソースエンドの相対座標(X)を返します。
	 * 
	 * @return ソースエンドの相対座標(X)
	 */
    public double getSourceEndX() {
        return sourceEndX;
    }

    /**
	 * ソースエンドの相対座標(Y)を返します。
	 * 
	 * @return ソースエンドの相対座標(Y)
	 */
    public double getSourceEndY() {
        return sourceEndY;
    }

    /**
	 * ターゲットエンドの相対座標(X)を返します。
	 * 
	 * @return ターゲットエンドの相対座標(X)
	 */
    public double getTargetEndX() {
        return targetEndX;
    }

    /**
	 * ターゲットエンドの相対座標(Y)を返します。
	 * 
	 * @return ターゲットエンドの相対座標(Y)
	 */
    public double getTargetEndY() {
        return targetEndY;
    }

    /*
	 * 内部座標点を更新します。
	 * 
	 * @see PathPresentation#updatePoints()
	 */
    public void updatePoints() {
        // While the static suppress flag is set, right-angle handling is skipped, but the
        // superclass update still runs.
        if (!isSuppressUpdate()) {
            // For a self relation without the right-angle flag, the flag is switched on if every
            // intermediate point lies inside the server's bounds, including when there are no
            // intermediate points. setRightAngleConstraint calls updatePoints again, which then
            // takes the right-angle branch, so this call returns without reaching
            // super.updatePoints itself.
            if (isSelfRelation() && !rightAngle) {
                Rectangle2d rect = getSourceRect();
                boolean isAllInner = true;
                // getPoints holds only the intermediate bends; updateAllPoints adds the two ends
                // around them.
                Pnt2d[] points = getPoints();
                for (int i=0; i<points.length; i++) {
                    if (!rect.contains(points[i])) {
                        isAllInner = false;
                        break;
                    }
                }
                if (isAllInner) {
                    setRightAngleConstraint(true);
                    return;
                }
            }
            // Right-angle routing rewrites the points field before super.updatePoints builds on
            // it.
            if (rightAngle) {
                updatePointsForRightAngle();
            }
        }
        super.updatePoints();
    }
    
    /**
     * True only when a source exists and the same object is also the target, so two null servers
     * give false.
     */
    public boolean isSelfRelation() {
        return (getSourcePresentation() != null) && (getSourcePresentation() == getTargetPresentation());
    }
    
    /**
     * {@link BinaryRelationPresentation}で直角を維持します。
     */
    public void updatePointsForRightAngle() {
        // The full polyline is rebuilt first because the routing below reads it. updateAllPoints
        // leaves allPoints null when an end point cannot be computed, and the method stops when
        // getAllPoints gives null.
        updateAllPoints();
        Pnt2d[] apoints = getAllPoints();
        if (apoints == null) {
            return;
        }
        // Drops leading points inside the source bounds and points before the end that lie inside
        // the target bounds, so routing starts where the line leaves each box.
        apoints = removeContainPnts(apoints);
        
        // With only the two ends left and a diagonal between them, bends are inserted. Vertically
        // stacked boxes get a horizontal jog halfway across the gap, side-by-side boxes get a
        // vertical jog, and otherwise a single corner is placed at (start x, end y).
        if (apoints.length == 2) {
            if (apoints[0].x != apoints[1].x &&
                apoints[0].y != apoints[1].y) {
                if (GeometryUtil.isVerticallySeparated(this)) {
                    points = new Pnt2d[2];
                    Rectangle2d r1 = getSourceRect();
                    Rectangle2d r2 = getTargetRect();
                    // Two bends share the jog's y, one under the start and one under the end.
                    // Example: source maxY 100 above a target with minY 140 gives y = (100 + 140)
                    // / 2 = 120. When the source lies lower, the target's maxY and the source's
                    // minY are averaged instead.
                    if(r1.getMaxY()<r2.getMaxY()) {
                        points[0] = new Pnt2d(apoints[0].x, (r1.getMaxY()+r2.getMinY())/2);
                    }
                    else {
                        points[0] = new Pnt2d(apoints[0].x, (r2.getMaxY()+r1.getMinY())/2);
                    }
                    points[1] = new Pnt2d(apoints[1].x, points[0].y);
                } else if (GeometryUtil.isHorizontallySeparated(this)) {
                    points = new Pnt2d[2];
                    Rectangle2d r1 = getSourceRect();
                    Rectangle2d r2 = getTargetRect();
                    // Same midpoint rule along x. Example: source maxX 50 and target minX 90 give
                    // x = 70, with bends at the start's y and the end's y.
                    if(r1.getMaxX()<r2.getMaxX()) {
                        points[0] = new Pnt2d((r1.getMaxX()+r2.getMinX())/2, apoints[0].y);
                    }
                    else {
                        points[0] = new Pnt2d((r2.getMaxX()+r1.getMinX())/2, apoints[0].y);
                    }
                    points[1] = new Pnt2d(points[0].x, apoints[1].y);
                } else {
                    // One corner makes an L that runs vertically from the start, then horizontally
                    // to the end.
                    Pnt2d origin = new Pnt2d(apoints[0].x, apoints[1].y);
                    points = new Pnt2d[1];
                    points[0] = origin;
                }
            }
            
        } else {
            // With three or more points, only the first and last segments are straightened. If the
            // first segment is diagonal, the bend it leads to takes the start's x when the
            // following segment is horizontal, or the start's y otherwise. Both points and the
            // working copy are updated.
            if (apoints[0].x != apoints[1].x &&
                apoints[0].y != apoints[1].y) {
                if (GeometryUtil.isHorizontal(apoints[1], apoints[2])) {
                    points[0].x = apoints[0].x;
                    apoints[1].x = apoints[0].x;
                } else {
                    points[0].y = apoints[0].y;
                    apoints[1].y = apoints[0].y;
                }
            }
            // Mirror of the start rule for the last segment: the final bend is aligned with the
            // end point, and the segment before it decides the axis.
            if (apoints[apoints.length-1].x != apoints[apoints.length-2].x &&
                apoints[apoints.length-1].y != apoints[apoints.length-2].y) {
                if (GeometryUtil.isHorizontal(apoints[apoints.length-2],
                                   apoints[apoints.length-3])) {
                    points[points.length-1].x = apoints[apoints.length-1].x;
                    apoints[apoints.length-2].x = apoints[apoints.length-1].x;
                } else {
                    points[points.length-1].y = apoints[apoints.length-1].y;
                    apoints[apoints.length-2].y = apoints[apoints.length-1].y;
                }
            }
        }
        // The routed bends pass through GeometryUtil.normalizePoints before becoming the path's
        // points.
        this.points = GeometryUtil.normalizePoints(this, points);

        // If no bends remain and the relation starts and ends on one server, a default loop above
        // the box is built instead.
        if (this.points.length == 0) {
            if (getSourcePresentation() == getTargetPresentation()) {
                createSelfReference();
            }
        }
    }
    
    /**
     * Keeps the first point, skips the following points inside the source bounds, and keeps the
     * rest; if all were skipped, the last point is re-added so at least two remain. While more
     * than two remain, the second-to-last point is removed as long as it lies in the target
     * bounds. Example: [s, a, b, c, t], with a inside the source and c inside the target, becomes
     * [s, b, t].
     */
    private Pnt2d[] removeContainPnts(Pnt2d[] apoints) {
        List<Pnt2d> plst = new ArrayList<Pnt2d>();
        plst.add(apoints[0]);
        int index = 1;
        Rectangle2d rect = getSourceRect();
        for (; index < apoints.length; index++) {
            if (!rect.contains(apoints[index])) {
                break;
            }
        }
        for (; index < apoints.length; index++) {
            plst.add(apoints[index]);
        }
        if (plst.size() == 1) {
            plst.add(apoints[apoints.length - 1]);
        }
        
        rect = getTargetRect();
        while (plst.size() > 2 && rect.contains(plst.get(plst.size()-2))) {
            plst.remove(plst.size()-2);
        }
        apoints = plst.toArray(new Pnt2d[plst.size()]);
        
        return apoints;
    }
    
    /**
     * Builds a fixed loop with two bends 20 units above the box top and 10 units either side of
     * centre, and ends at those x positions on the box's vertical middle. Example: width 100 gives
     * sourceEndX = (50 - 10) / 100 = 0.4 and targetEndX = 0.6. The fields are set directly,
     * without setSourceEnd's clamp or change marking.
     */
    private void createSelfReference() {
        Rectangle2d rect = getSourceRect();
        points = new Pnt2d[2];
        points[0] = new Pnt2d(
            rect.getCenterX() - 10,
            rect.getMinY() - 20);
        points[1] = new Pnt2d(
            rect.getCenterX() + 10,
            rect.getMinY() - 20);
        sourceEndX = (rect.getWidth() / 2. - 10.) / rect.getWidth();
        sourceEndY = 0.5;
        targetEndX = (rect.getWidth() / 2. + 10.) / rect.getWidth();
        targetEndY = 0.5;
    }
    
    /**
     * 始終点を加えた座標点配列を更新します。
     */
    public void updateAllPoints() {
        // allPoints is the source end, then the intermediate points in order, then the target end;
        // three bends give an array of five. A null points array still yields the two ends, and a
        // missing end gives null.
        Pnt2d sp = getSourceEndPnt();
        Pnt2d tp = getTargetEndPnt();
        if (sp == null || tp == null) {
            allPoints = null;
        }
        else {
            Pnt2d[] crdnts = getPoints();
            if (crdnts != null) {
                allPoints = new Pnt2d[crdnts.length + 2];
            }
            else {
                allPoints = new Pnt2d[2];
            }
            allPoints[0] = sp;
            if (crdnts != null) {
                for (int i = 0; i < crdnts.length; i++) {
                    allPoints[i + 1] = crdnts[i];
                }
            }
            allPoints[allPoints.length - 1] = tp;
        }
    }

    /**
	 * 始点、終点をソース並びにターゲットのバウンドを最外郭に含む座標点で更新します。
	 * @see DrawingUtil#getOuterPoints(Rectangle2d, Rectangle2d, Pnt2d[])
	 */
    public void updateOuterPoints() {
        // Passes both bounds and the full point list to DrawingUtil. A null result is only
        // reported through a debug print and is still stored in outerPoints.
        outerPoints = DrawingUtil.
                      getOuterPoints(getSourceRect(), getTargetRect(), getAllPoints());
        if (outerPoints == null) {
            ErrorReporter.debugPrint("outerPoints = null");
        }
    }

    /**
	 * ソース部分の座標を返します。
	 * 
	 * @return ソースの座標
	 */
    public Pnt2d getSourceEndPnt() {
        // Converts the stored fractions to absolute coordinates on the source bounds, and gives
        // null when those bounds are unavailable.
        return getPntOnRect(getSourceRect(), sourceEndX, sourceEndY);
    }

    /**
	 * ターゲット部分の座標を返します。
	 * 
	 * @return ターゲットの座標
	 */
    public Pnt2d getTargetEndPnt() {
        return getPntOnRect(getTargetRect(), targetEndX, targetEndY);
    }

    /**
	 * ソースサーバのバウンドを返します。
	 * 
	 * @return ソースのバウンド
	 */
    public Rectangle2d getSourceRect() {
        // The bounds depend on the server's interface. Labels and activations supply their own
        // rectangle, while another binary relation is treated as a 1-by-1 box centred on its
        // middle point. Any other type, or a missing middle point, gives null. Each interface
        // Class is loaded on first use and cached in a static field.
        IUPresentation sp = getSourcePresentation();
        if (sp != null) {
            if (TypeChecker.isInstance(sp, labelPresentationClass == null ? (labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation")) : labelPresentationClass)) {
                return ( (ILabelPresentation) sp).getRect();
            }
            else if (TypeChecker.isInstance(sp, activationPresentationClass == null ? (activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")) : activationPresentationClass)) {
                return ( (IActivationPresentation) sp).getRect();
            }
            else if (TypeChecker.isInstance(sp, binaryRelationPresentationClass == null ? (binaryRelationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation")) : binaryRelationPresentationClass)) {
                Pnt2d pt = ( (IBinaryRelationPresentation) sp).getMiddlePnt();
                if (pt != null) {
                    // Example: middle point (40, 60) gives a box at (39.5, 59.5) with width and
                    // height 1.
                    return new Rectangle2d(pt.x - 0.5, pt.y - 0.5, 1, 1);
                }
            }
        }
        return null;
    }

    /**
	 * ターゲットサーバのバウンドを返します。
	 * 
	 * @return ターゲットサーバのバウンド
	 */
    public Rectangle2d getTargetRect() {
        // Same type dispatch as getSourceRect, extended for terminations and for activations
        // created by a create message.
        IUPresentation tp = getTargetPresentation();
        if (tp != null) {
            if (TypeChecker.isInstance(tp, labelPresentationClass == null ? (labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation")) : labelPresentationClass)) {
                return ( (ILabelPresentation) tp).getRect();
            }
            else if (TypeChecker.isInstance(tp, activationPresentationClass == null ? (activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")) : activationPresentationClass)) {
                IActivationPresentation ap = (IActivationPresentation) tp;
                
//              ターゲットの起動がCreateメッセージの対象の場合、Createメッセージは親のバウンドを使う
                if(ap.isTargetApOfCreateMsg()){
                    if(TypeChecker.isInstance(this, messagePresentationClass == null ? (messagePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation")) : messagePresentationClass)){
                        if(((IMessagePresentation)this).isReturnMsgPresentation()){
                            return ap.getRect();
                        }else if(((IMessagePresentation)this).isCreateMsgPresentation()){
                            return ap.getFather().getRect();
                        }else{
                            return ap.getRect();
                        }
                    }
                }else{
                    return ap.getRect();
                }
            }
            else if (TypeChecker.isInstance(tp, binaryRelationPresentationClass == null ? (binaryRelationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation")) : binaryRelationPresentationClass)) {
                Pnt2d pt = ( (IBinaryRelationPresentation) tp).getMiddlePnt();
                if (pt != null) {
                    return new Rectangle2d(pt.x - 0.5, pt.y - 0.5, 1, 1);
                }
            } else if (TypeChecker.isInstance(tp, terminationPresentationClass == null ? (terminationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation")) : terminationPresentationClass)) {
                // Termination targets are cast to IRectPresentation to read their rectangle.
                return ((IRectPresentation)tp).getRect();
            }
        }
        return null;
    }

    /**
	 * バウンド矩形とその上の割合で座標を返します。
	 * 
	 * @param rect
	 *            バウンド矩形
	 * @param rx
	 *            座標（X：0.0〜1.0）
	 * @param ry
	 *            座標（Y：0.0〜1.0）
	 * @return 座標
	 */
    public static Pnt2d getPntOnRect(Rectangle2d rect, double rx, double ry) {
        // Linear placement: rx = 0.25 on a box at x = 100 with width 40 gives x = 100 + 40 * 0.25
        // = 110. A null box gives null, and fractions outside 0..1 are not clamped here.
        if (rect == null) {
            return null;
        }
        return new Pnt2d(rect.x + rect.width * rx, rect.y + rect.height * ry);
    }

    /*
     * (非 Javadoc)
     * 
     * @see PathPresentation#storeState(java.util.Hashtable)
     */
    public void storeState(Hashtable table) {
        // These keys must match the ones restoreState reads; the superclass adds its own entries
        // afterwards.
        table.put("sourceEndX", new Double(sourceEndX));
        table.put("sourceEndY", new Double(sourceEndY));
        table.put("targetEndX", new Double(targetEndX));
        table.put("targetEndY", new Double(targetEndY));
        table.put("rightAngle", Boolean.valueOf(rightAngle));
        super.storeState(table);
    }

    /*
     * (非 Javadoc)
     * 
     * @see PathPresentation#restoreState(java.util.Hashtable)
     */
    public void restoreState(Hashtable table) {
        // Each value is applied only when its key is present, so a missing entry leaves the
        // current field untouched. Values are assigned without clamping, and updatePoints is not
        // called here before the superclass restores its state.
        setChanged();

        Object o = null;
        //位置情報
        o = table.get("sourceEndX");
        if (o != null) {
            sourceEndX = ((Double) o).doubleValue();
        }
        o = table.get("sourceEndY");
        if (o != null) {
            sourceEndY = ((Double) o).doubleValue();
        }
        o = table.get("targetEndX");
        if (o != null) {
            targetEndX = ((Double) o).doubleValue();
        }
        o = table.get("targetEndY");
        if (o != null) {
            targetEndY = ((Double) o).doubleValue();
        }
        o = table.get("rightAngle");
        if (o != null) {
            rightAngle = (Boolean) o;
        }
        //基本情報
        super.restoreState(table);
    }

    /**
     * このプレゼンテーションのクローンオブジェクトを返します。
     * 
     * @return クローンオブジェクト
     * @see Cloneable
     */
    public Object clone() {
        return (BinaryRelationPresentation) super.clone();
    }

    /**
     * 直角制約のsetter
     *
     */
    public void setRightAngleConstraint(boolean rightAngle) {
        // Recomputes immediately, so turning the flag on reroutes the path through
        // updatePointsForRightAngle unless updates are suppressed.
        setChanged();
        this.rightAngle = rightAngle;
        updatePoints();
    }
    
    /**
     * 直角制約のgetter
     *
     */
    public boolean isRightAngleConstraint() {
        return rightAngle;
    }

    /**
     * @return updatePoints()の実行をスキップする場合はtrueを返します。
     */
    public static boolean isSuppressUpdate() {
        return suppressUpdate;
    }

    /**
     * 
     * updatePoints()の実行をスキップする場合はtrueを引数に呼び出して、スキップ後再度実行する場合は、falseを引数に呼び出します。
     *
     * @param suppressUpdate updatePoints()の実行をスキップする場合はtrueを引数に呼び出します。
     */
    public static void setSuppressUpdate(boolean suppressUpdate) {
        // The flag is static, so setting it suppresses right-angle handling in updatePoints for
        // every instance at once until it is reset to false.
        BinaryRelationPresentation.suppressUpdate = suppressUpdate;
    }
    
    /**
     * このエレメントの各定数の妥当性を検証します。<br>
     * <ul>
     * <li>diagram</li>
     * <li>model</li>
     * <li>serverPs(servers)</li>
     * </ul>
     * クライアントの検証はこのクラスの責任ではない。
     * 
     * @see JomtEntityStore
     */
    public void validate(JomtEntityStore store) {
        // Checks diagram, model and servers in that order, then delegates to the superclass.
        // Problems are reported through error-message helpers rather than thrown.
        validateDiagram(store);
        validateModel(store);
        validateServer(store);
        super.validate(store);
    }

    /**
     * このエレメントのDiagramの妥当性を検証します。
     * Diagramがnullの場合は検証行わない。
     * 
     * @param store
     * @see validate
     */
    private void validateDiagram(JomtEntityStore store) {
        UDiagram diagram = getDiagram();
        if (diagram != null) {
            // Two-way check: the diagram must be registered in the store, and its presentation
            // list must contain this object as the inverse link.
            if (!store.contains((StateEditable) diagram)) {
                entityErrorMsg(this, "diagram");
            }
            if (!diagram.getPresentations().contains(this)) {
                inverseErrorMsg(this, "diagram");
            }
        }
    }

    /**
     * このエレメントのModelElementの妥当性を検証します。
     * Modelがnullの場合は検証行わない。
     * 
     * @param store
     * @see validate
     */
    private void validateModel(JomtEntityStore store) {
        UModelElement modelElement = getModel();
        if (modelElement != null) {
            // Same two-way check as validateDiagram, applied to the model element.
            if (!store.contains((StateEditable) modelElement)) {
                entityErrorMsg(this, "model");
            }
            if (!modelElement.getPresentations().contains(this)) {
                inverseErrorMsg(this, "model");
            }
        }
    }

    /**
     * このエレメントのサーバーの妥当性を確認します。<br>
     * 2Tierである場合2つをしなければなりません。<br>
     * また、クライアントの妥当性を検証する。
     * 
     * @param store
     * @see validate
     */
    private void validateServer(JomtEntityStore store) {
        // With fewer than two servers, only a size error is reported. Otherwise each server must
        // be in the store and must list this presentation among its clients; a null in the third
        // slot (seq 2) is passed over.
        List servers = getServers();
        if (servers.size() >= 2) {
            int seq = 0;
            for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
                UPresentation server = (UPresentation) iterator.next();
                // 3番目のサーバーはnullを許す
                if (seq != 2 || server != null) {
                    if (!store.contains(server)) {
                        entityErrorMsg(this, "serverPs");
                    }
                    if (!server.getClients().contains(this)) {
                        inverseErrorMsg(this, "serverPs");
                    }
                }
                seq++;
            }
        }
        else {
            sizeErrorMsg(servers, "servers");
        }
    }

    /**
     * このインスタンスの属性値が指定されたインスタンスのものと等しいかどうかを返します。
     * 以下を比較します。<br>
     * <ul>
     *   <li>{@link #rightAngle}の値</li>
     * </ul>
     * @param p 比較対照
     * @return 等しい場合はtrue等しくない場合はfalseを返します。
     */
    public boolean attributesEqual(UPresentation p) {
        // An argument that is not a binary relation is unequal. Here only the right-angle flag is
        // compared, not the end fractions, before the superclass comparison.
        if (!TypeChecker.isInstance(p, binaryRelationClass == null ? (binaryRelationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation")) : binaryRelationClass)) {
            return false;
        }
        BinaryRelationPresentation brp = (BinaryRelationPresentation)p;
        if (brp.rightAngle != rightAngle) {
            return false;
        }
        
        return super.attributesEqual(brp);
    }

    /**
     * このインスタンスの属性値を引数のインスタンスと同じにします。
     * @param p コピー元。
     */
    public void attributesCopy(UPresentation p) {
        // Superclass attributes are copied for any argument. The right-angle flag is copied only
        // from a BinaryRelationPresentation, and the end fractions are left as they are.
        super.attributesCopy(p);
        if (!TypeChecker.isInstance(p, binaryRelationClass == null ? (binaryRelationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation")) : binaryRelationClass)) {
            return;
        }
        rightAngle = ((BinaryRelationPresentation) p).isRightAngleConstraint();
    }
    
    /**
     * Class objects for the type checks above, loaded lazily. Each is null until first used and is
     * then shared by all instances.
     */
    public static Class labelPresentationClass;

    public static Class activationPresentationClass;

    public static Class binaryRelationPresentationClass;

    public static Class messagePresentationClass;

    public static Class terminationPresentationClass;
        
    public static Class binaryRelationClass;

    /**
     * Converts a missing class into NoClassDefFoundError with the original message, so callers
     * need not handle the checked exception.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
