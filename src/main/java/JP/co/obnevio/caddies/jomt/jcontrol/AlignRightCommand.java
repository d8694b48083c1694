/*
 * Moves every target horizontally so that its right edge matches the largest right edge in its
 * group. The right edge is location x plus width, and each swimlane is aligned separately.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;
import java.util.List;

/**
 * <p>右端をまっすぐにそろえるためのコマンドクラス。</p>
 */
public class AlignRightCommand extends AlignCommand {

    public double getMaxRight(List<IUPresentation> targets) {
        // Starts at negative infinity so that the first right edge always becomes the maximum,
        // including a negative one.
        double max = Double.NEGATIVE_INFINITY;
        Iterator<IRectPresentation> it =
            (Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
        for (; it.hasNext(); ) {
            IRectPresentation target = it.next();
            double x = target.getLocation().x + target.getWidth();
            if (x > max) {
                max = x;
            }
        }
        return max;
    }

    @Override
    public void alignGroup(List<IUPresentation> targets) {
        double x = getMaxRight(targets);

        Iterator<IRectPresentation> it =
            (Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
        for (; it.hasNext();) {
            IRectPresentation target = it.next();
            Pnt2d l = target.getLocation();
            // Example: a largest right edge of 300, width 80 and x 100 give dx = 300 - 80 - 100 =
            // 120, so the shape spans 220 to 300.
            double dx = x - target.getWidth() - l.x;
            target.move(new Vec2d(dx, 0.0));
            onAligned(target);
        }
    }

    @Override
    public boolean isGroupedBySwimlane() {
        return true;
    }
}
