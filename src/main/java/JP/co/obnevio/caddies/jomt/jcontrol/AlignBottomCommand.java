/*
 * Aligns a group of rectangles so that every bottom edge meets the group's largest bottom edge,
 * moving each shape only vertically.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.util.Iterator;
import java.util.List;

public class AlignBottomCommand extends AlignCommand {
   public void alignGroup(List group) {
      double by = this.getBottomEdge(group);
      Iterator iterator = group.iterator();

      while(iterator.hasNext()) {
         IRectPresentation r = (IRectPresentation)iterator.next();
         Pnt2d loc = r.getLocation();
         // The shift is the shared edge minus the shape's height minus its y. For shapes at y 10
         // with height 20 and at y 5 with height 40, the edge is 45, so the first moves by 15 and
         // the second by 0.
         Vec2d mv = new Vec2d(0.0D, by - r.getHeight() - loc.y);
         r.move(mv);
         this.onAligned(r);
      }

   }

   public double getBottomEdge(List list) {
      // Starting at negative infinity lets any real edge win. An empty list returns negative
      // infinity, and alignGroup then moves nothing.
      double bottom = Double.NEGATIVE_INFINITY;
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         IRectPresentation r = (IRectPresentation)iterator.next();
         double by = r.getLocation().y + r.getHeight();
         if (by > bottom) {
            bottom = by;
         }
      }

      return bottom;
   }
}
