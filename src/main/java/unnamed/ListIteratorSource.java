/*
 * Converts the figure's points into polyline letters and returns a list iterator over them.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

public class ListIteratorSource extends PointsFigure{

  public ListIterator pointIterator(){
    List list = LetterUtil.createPolylineLetters(points);
    return list.listIterator();
  }

}
