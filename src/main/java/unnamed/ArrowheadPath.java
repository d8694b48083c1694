/*
 * Turns the element's points into drawable letter shapes for the polyline, then adds one arrowhead
 * shape at the start point. The arrowhead's code depends on the direction from the first point to
 * the second.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ArrowheadPath extends AbstractPresentationElement {
    public ListIterator pointIterator() {
        List points = new ArrayList();
        // Copies the point references so the letter helpers work on a separate list from the
        // element's own.
        points.addAll(this.points);
        List shapes = LetterUtil.createPolylineLetters(points);
        LabelPlacement arrowhead = createArrowhead(points);
        if (arrowhead != null) {
            shapes.add(arrowhead);
        }
        return shapes.listIterator();
    }

    public LabelPlacement createArrowhead(List points) {
        // Needs at least two points. A direction outside the four cases prints a debug line and
        // returns null, and pointIterator then leaves the arrowhead out.
        switch (LetterUtil.getDirection((Point)points.get(0),
                                        (Point)points.get(1))) {
        case LetterUtil.RIGHT_DIRECTION: return new LabelPlacement(startPoint, 24);
        case LetterUtil.LEFT_DIRECTION: return new LabelPlacement(startPoint, 23);
        case LetterUtil.UP_DIRECTION: return new LabelPlacement(startPoint, 22);
        case LetterUtil.DOWN_DIRECTION: return new LabelPlacement(startPoint, 21);
        default: ErrorReporter.debugPrint("invalid direction");
        }
        return null;
    }
}
