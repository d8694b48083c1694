/*
 * Returns a list iterator over LetterUtil.createPolylineLetters applied to the inherited points.
 */
package unnamed;

import java.util.ListIterator;

public class ElementIteratorProvider extends PointsFigure {
    public ListIterator pointIterator() {
        return LetterUtil.createPolylineLetters(points).listIterator();
    }
}
