/*
 * Builds the drawing sequence for a dependency path. It takes the polyline letters made from the
 * stored points and appends an arrowhead anchored at the start point, whose kind depends on the
 * direction of the first segment.
 */
package unnamed;

import java.awt.Point;
import java.util.List;
import java.util.ListIterator;

public class DependencyArrowPath extends AbstractPresentationElement {

    public ListIterator pointIterator() {
        List points = LetterUtil.createPolylineLetters(
            this.points);
        LabelPlacement dart
            = getArrowHead(this.points);
        // When the direction is not recognized there is no arrowhead, and the iterator covers only
        // the polyline letters.
        if (dart != null) {
            points.add(dart);
        }
        return points.listIterator();
    }

    // 先頭2点の向きに応じた矢じりを返す
    public LabelPlacement getArrowHead(List points) {
        // The points list must hold at least two Points, because only indexes 0 and 1 are read.
        // The arrowhead depends only on this first segment, and every case anchors it at
        // startPoint.
        Point p1 = (Point) points.get(0);
        Point p2 = (Point) points.get(1);
        LabelPlacement dart = null;
        switch (LetterUtil.getDirection(p1, p2)) {
        case LetterUtil.RIGHT_DIRECTION:
            dart = new LabelPlacement(
                this.startPoint, 36);
            break;
        case LetterUtil.LEFT_DIRECTION:
            dart = new LabelPlacement(
                this.startPoint, 35);
            break;
        case LetterUtil.UP_DIRECTION:
            dart = new LabelPlacement(
                this.startPoint, 34);
            break;
        case LetterUtil.DOWN_DIRECTION:
            dart = new LabelPlacement(
                this.startPoint, 33);
            break;
        default:
            // This branch leaves dart null after the debug message, which pointIterator treats as
            // having no arrowhead.
            ErrorReporter.debugPrint("invalid direction");
        }
        return dart;
    }

}
