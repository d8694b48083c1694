/*
 * Computes the start and end anchor points of an edge's curve from its two points and its style.
 * Each anchor is a copy of the matching point, shifted only when the edge's shape is "bezier" or
 * "sharpBezier": the start moves vertically when the parent topic is laid out as "spread" and
 * otherwise horizontally by the first control ratio, and the end moves by the second control ratio
 * toward a side chosen by isOnRightSide.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;

import java.util.Iterator;
import java.util.List;

/**
 * 線とノードのアンカーとなる座標を計算するアンカー計算機。
 */
public class EdgeAnchorCalculator {

    /** スプレッド型のエッジの縦方向のカーブの具合。 */
    private static final double SPRED_CONTROL_RATE = 3.0d;

    
    /**
     * 線の開始位置のアンカーを返す。
     */
    public static Pnt2d sourceAnchor(IMMEdgePresentation edge) {
        Pnt2d[] e = edge.getPoints();
        // Copied into a new point so the shifts below leave e[0] itself unchanged.
        Pnt2d p0 = new Pnt2d(e[0].x, e[0].y);
        double rateX = PresentationStyles.getControlPoint1Ratio(edge);
        if (isCurved(edge)) {
            if (isSpreadTopic(edge)) {
                if (e[1].y > e[0].y) {
                    // The start moves a third of the vertical gap toward the end point; for
                    // example y0=0 and y1=30 give an anchor y of 10.
                    p0.y += (e[1].y - e[0].y) / SPRED_CONTROL_RATE;
                } else {
                    p0.y += (e[1].y - e[0].y) / SPRED_CONTROL_RATE;
                }
            } else {
                // Without spread layout the start moves horizontally by the ratio toward the end
                // point's side.
                if (e[0].x < e[1].x) {
                    p0.x += rateX;
                } else {
                    p0.x -= rateX;
                }
            }
        }
        return p0;
    }

    /**
     * 線の終了位置のアンカーを返す。
     */
    public static Pnt2d targetAnchor(IMMEdgePresentation edge) {
        Pnt2d[] e = edge.getPoints();
        Pnt2d p3 = new Pnt2d(e[1].x, e[1].y);
        double rateX = PresentationStyles.getControlPoint2Ratio(edge);
        if (isCurved(edge)) {
            // On the right side the end anchor moves left by the ratio, on the left side it moves
            // right.
            if (isOnRightSide(edge)) {
                p3.x -= rateX;
            } else {
                p3.x += rateX;
            }
        }
        return p3;
    }

    /**
     * 属性から見て線がカーブ状かどうか。
     */
    private static boolean isCurved(IMMEdgePresentation edge) {
        if (   PresentationStyles.getShapeOrDefault(edge).equals("bezier")
            || PresentationStyles.getShapeOrDefault(edge).equals("sharpBezier")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * その線の親トピックでの表示型がスプレッド型かどうか。
     */
    private static boolean isSpreadTopic(IMMEdgePresentation edge) {
        // スプレッド型の判定・・・親の表示型がスプレッドかどうか。
        if (  PresentationStyles.getConnectionTypeOrDefault(edge.getParentTopic()).equals("spread")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * この線が右側の流れにあるかどうか。<br>
     * 線が親トピックから子トピックへの流れにおいて右にあるのか左にあるのかで分岐カーブの状況が変わる。
     */
    private static boolean isOnRightSide(IMMEdgePresentation edge) {
        // Under the root the child's position decides the side, only "right" counting as right;
        // elsewhere the side is right when the edge runs left to right, as with start x 10 and end
        // x 50.
        if (edge.getParentTopic().isRoot()) {
            IMMTopicPresentation child = findTopicOfEdge(edge);
            return (child.getPosition().equals("right"));
        } else {
            // L.R.・・・右か左か。
            Pnt2d[] e = edge.getPoints();
            return (e[0].x < e[1].x) ? true : false; // on R
        }            
    }

    
    /**
     * 現在の線に対して逆引きして子トピックを見つける。 
     */
    private static IMMTopicPresentation findTopicOfEdge(IMMEdgePresentation edge) {
        IMMTopicPresentation parent = edge.getParentTopic();
        Iterator it = parent.getChildren().iterator();
        while (it.hasNext()) {
            IMMTopicPresentation child = (IMMTopicPresentation) it.next();
            // Matches by identity, so only the child whose own edge is this exact object is
            // returned; null when no child matches.
            if (child.getEdge() == edge) {
                return child;
            }
        }
        return null;
    }

}
