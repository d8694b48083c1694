/*
 * Turns grid geometry into letter codes: each LabelPlacement pairs one integer point with a code
 * to be drawn at that cell. createRectanglePoints emits codes for the four corners and for every
 * cell along the edges. createPolylineLetters walks an axis-aligned polyline, fills each segment's
 * inner cells with vertical (9) or horizontal (10) codes, then adds a start code, an end code and
 * a code for each intermediate point. getDirection classifies the step between two points, with y
 * growing downward, and returns -1 for equal or diagonal pairs.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class LetterUtil {

    /**
     * 矩形を表す文字列を生成します。
     * <br>
     *
     * @param p 左上の座標
     * @param width 幅
     * @param height 高さ
     * @return 矩形を表す文字列のリスト
     */
    static public List createRectanglePoints(Point p, int width, int height) {
        // right and bottom are p plus the size, so the outline spans width+1 by height+1 cells;
        // e.g. p=(0,0), width 3, height 2 gives corners (0,0),(3,0),(0,2),(3,2), edge cells x=1,2
        // on both rows and y=1 on both columns, 10 entries in all.
        List list = new ArrayList();
        
        int left = p.x;
        int right = p.x + width;
        int top = p.y;
        int bottom = p.y + height;
        
        // 四隅の座標を追加
        list.add(new LabelPlacement(new Point(left, top), 5));
        list.add(new LabelPlacement(new Point(right, top), 6));
        list.add(new LabelPlacement(new Point(left, bottom), 7));
        list.add(new LabelPlacement(new Point(right, bottom), 8));
        
        // 上辺、下辺の座標を追加
        for (int i = left + 1; i < right; i++) {
            // Starting at left+1 and stopping before right keeps the corners out; with width 0 or
            // 1 no top or bottom cells are added.
            list.add(new LabelPlacement(new Point(i, top), 1));
            list.add(new LabelPlacement(new Point(i, bottom), 2));
        }
        // 左辺、右辺の座標を追加
        for (int i = top + 1; i < bottom; i++) {
            list.add(new LabelPlacement(new Point(left, i), 3));
            list.add(new LabelPlacement(new Point(right, i), 4));
        }
        return list;
    }

    /**
     * 折線を表す文字列を生成します。
     * <br>
     * 9 は垂直、10 は水平の線を表します。
     *
     * @param plist 折線の点のリスト
     * @return 折線を表す文字列のリスト
     */
    static public List createPolylineLetters(List plist) {
        List list = new ArrayList();
        
        // 線がなければなにもしない
        if (plist.size() < 2)
            return list;
        
        // Only the cells strictly between each pair of points are added here; the points
        // themselves are added after this loop so each one gets exactly one code.
        for (int i = 0; i < plist.size() - 1; i++) {
            Point prevPoint = (Point)plist.get(i);
            Point nextPoint = (Point)plist.get(i + 1);
            
            int direction = getDirection(prevPoint, nextPoint);
                        
            // 始点～終点を除く線を追加
            switch (direction) {
            case UP_DIRECTION:
                // For UP the next point lies above, so the loop runs from next.y+1 to prev.y-1 on
                // the shared column; e.g. prev (2,5), next (2,1) adds y=2,3,4.
                for (int j = nextPoint.y + 1; j < prevPoint.y; j++)
                    list.add(new LabelPlacement(new Point(nextPoint.x, j), 9));
                break;
            case DOWN_DIRECTION:
                for (int j = prevPoint.y + 1; j < nextPoint.y; j++)
                    list.add(new LabelPlacement(new Point(prevPoint.x, j), 9));
                break;
            case RIGHT_DIRECTION:
                for (int j = prevPoint.x + 1; j < nextPoint.x; j++)
                    list.add(new LabelPlacement(new Point(j, prevPoint.y), 10));               
                break;
            case LEFT_DIRECTION:
                for (int j = nextPoint.x + 1; j < prevPoint.x; j++)
                    list.add(new LabelPlacement(new Point(j, nextPoint.y), 10));  
                break;
            default:
                // Diagonal or repeated points give direction -1 and add nothing for that segment.
                ErrorReporter.debugPrint("LetterUtil#createPolylineLetters: invalid direction");
            }
        }
        
        // 始点の追加
        Point firstPoint = (Point)plist.get(0);
        // The start code follows the first segment's axis; if the first two points coincide or are
        // diagonal the switch matches nothing and no start code is added.
        int firstDir = getDirection(firstPoint, (Point)plist.get(1));
        
        switch (firstDir) {
        case UP_DIRECTION:
        case DOWN_DIRECTION: 
            list.add(new LabelPlacement(new Point(firstPoint), 9));
            break;
            
        case LEFT_DIRECTION:
        case RIGHT_DIRECTION: 
            list.add(new LabelPlacement(new Point(firstPoint), 10));
            break;
        }
        
        // 中間点の追加
        for (int i = 1; i < plist.size() - 1; i++) {
            Point prevPoint = (Point)plist.get(i - 1);
            Point centerPoint = (Point)plist.get(i);
            Point nextPoint = (Point)plist.get(i + 1);
            
            // Both directions are measured from the centre point outward, so a point passed
            // straight through gives opposite directions and a bend gives perpendicular ones.
            int prevDir = getDirection(centerPoint, prevPoint);
            int nextDir = getDirection(centerPoint, nextPoint);
            
            // 折り返し
            if (prevDir == nextDir) {
                // Equal directions mean both neighbours lie on the same side, so the cell gets the
                // code of that axis.
                switch (prevDir) {
                case UP_DIRECTION:
                case DOWN_DIRECTION:
                        list.add(new LabelPlacement(new Point(centerPoint), 9));
                        break;
                case LEFT_DIRECTION:
                case RIGHT_DIRECTION:
                    list.add(new LabelPlacement(new Point(centerPoint), 10));
                    break;
                }
            // 直線または屈折点
            } else {
                //水平
                if ((prevDir == RIGHT_DIRECTION && nextDir == LEFT_DIRECTION) || 
                    (prevDir == LEFT_DIRECTION && nextDir == RIGHT_DIRECTION)) {
                    list.add(new LabelPlacement(new Point(centerPoint), 10));
                //垂直
                } else if ((prevDir == UP_DIRECTION && nextDir == DOWN_DIRECTION) || 
                           (prevDir == DOWN_DIRECTION && nextDir == UP_DIRECTION)) {
                    list.add(new LabelPlacement(new Point(centerPoint), 9));
                //左上
                } else if ((prevDir == RIGHT_DIRECTION && nextDir == DOWN_DIRECTION) || 
                    (prevDir == DOWN_DIRECTION && nextDir == RIGHT_DIRECTION)) {
                    // Example: prev (5,0), centre (0,0), next (0,4) gives prevDir RIGHT and
                    // nextDir DOWN, so the centre cell gets code 13.
                    list.add(new LabelPlacement(new Point(centerPoint), 13));
                //右上
                } else if ((prevDir == LEFT_DIRECTION && nextDir == DOWN_DIRECTION) || 
                           (prevDir == DOWN_DIRECTION && nextDir == LEFT_DIRECTION)) {
                    list.add(new LabelPlacement(new Point(centerPoint), 14));
                //左下
                } else if ((prevDir == RIGHT_DIRECTION && nextDir == UP_DIRECTION) || 
                           (prevDir == UP_DIRECTION && nextDir == RIGHT_DIRECTION)) {
                    list.add(new LabelPlacement(new Point(centerPoint), 12));
                //右下
                } else if ((prevDir == LEFT_DIRECTION && nextDir == UP_DIRECTION) || 
                           (prevDir == UP_DIRECTION && nextDir == LEFT_DIRECTION)) {
                    list.add(new LabelPlacement(new Point(centerPoint), 11));
                //無効な向き
                } else {
                    // Reached when exactly one neighbour coincides with the centre or lies
                    // diagonally; no code is added for this cell.
                    ErrorReporter.debugPrint("invalid dir");
                }
            }
        }
        
        // 終点の追加
        Point lastPoint = (Point)plist.get(plist.size() - 2);
        Point endPoint = (Point)plist.get(plist.size() - 1);
        // The end code uses the axis of the last segment, measured from the second-to-last point
        // to the end point.
        int endDir = getDirection(lastPoint, endPoint);
        
        switch (endDir) {
        case UP_DIRECTION:
        case DOWN_DIRECTION: 
            list.add(new LabelPlacement(new Point(endPoint), 9));
            break;
            
        case LEFT_DIRECTION:
        case RIGHT_DIRECTION: 
            list.add(new LabelPlacement(new Point(endPoint), 10));
            break;
        } 
        
        
        // With only two points the middle loop is skipped, so the result is the inner cells plus
        // the start and end codes.
        return list;
    }
    
	// p1 から見た p2 の向き（y は下向きに増加）
	static final int RIGHT_DIRECTION = 0;
	static final int LEFT_DIRECTION = 1;
	static final int UP_DIRECTION = 2;
	static final int DOWN_DIRECTION = 3;
	/**
	 * 2 つの Point の向きを返します。 
	 * <br>
	 * 
	 * @param p1 始点の座標
	 * @param p2 終点の座標
	 * @return p1 から見た p2 の向き。無効な場合は -1
	 */

	static public int getDirection(Point p1, Point p2) {
		// Only pairs sharing an x or a y reach the comparisons; diagonal pairs fall through to -1.
		if (p1.x == p2.x || p1.y == p2.y) {
			if ( p1.x == p2.x || p1.y == p2.y ) {
				// Equal points return -1 first; otherwise x is compared before y, and since one
				// coordinate is shared only one axis differs, e.g. (3,4) to (3,1) gives UP.
				if ( p1.equals(p2))
					return -1;
				else if(p1.x > p2.x)
					return LEFT_DIRECTION;
				else if(p1.x < p2.x)
					return RIGHT_DIRECTION;
				else if(p1.y < p2.y )
					return DOWN_DIRECTION;
				else if(p1.y > p2.y )
					return UP_DIRECTION;
			}
		}
		
			return -1;
	
    }
}
