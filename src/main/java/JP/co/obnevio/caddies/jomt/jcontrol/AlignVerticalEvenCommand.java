/*
 * Spreads the targets vertically with equal gaps. The topmost shape stays put, and each next shape
 * in y order is placed one common gap below the bottom of the previous one. It keeps the base
 * class filter and puts all targets in one group.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;
import java.util.List;

/**
 * 縦方向位置を均等に揃える。
 */
public class AlignVerticalEvenCommand extends AlignCommand {

    /**
     *  {@inheritDoc}
     * */
    @Override
    public void alignGroup(List<IUPresentation> targets) {
        // The gap is computed from the positions before any move, and sortByY then reorders the
        // list in place.
        double gap = getAverageGap(targets);
        List<IUPresentation> sorted = sortByY(targets);
        IRectPresentation prev = (IRectPresentation) sorted.get(0);
        for (int i = 1; i < sorted.size(); i++) {
            IRectPresentation target = (IRectPresentation) sorted.get(i);
            Pnt2d l = target.getLocation();
            double dy = (prev.getLocation().y + prev.getHeight() + gap) - l.y;
            target.move(new Vec2d(0.0, dy));
            prev = target;
            onAligned(target);
        }
        onAligned((IRectPresentation) sorted.get(0));
    }

    public double getAverageGap(List<IUPresentation> targets) {
        // The gap is the free space between the smallest top and the bottom of the shape with the
        // largest y, shared over size - 1 spaces. Example: tops 0, 80 and 200 with heights 40, 30
        // and 50 give (200 - 0 + 50 - 120) / 2 = 65, so the tops become 0, 105 and 200.
        int size = 0;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        double height = 0;
        double totalHeight = 0;
        Iterator<IRectPresentation> it =
            (Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
        for (; it.hasNext(); ) {
            IRectPresentation presentation = it.next();
            size++;
            Pnt2d center = presentation.getLocation();
            if (center.y < min) {
                min = center.y;
            }
            if (center.y > max) {
                max = center.y;
                height = presentation.getHeight();
            }
            totalHeight += presentation.getHeight();
        }
        return (max - min + height - totalHeight) / (size - 1);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<IUPresentation> sortByY(List<IUPresentation> presentations) {
        // Sorts by y ascending in place. center holds the location now at index i and is updated
        // after each swap.
        int count = presentations.size();
        for (int i = 0; i < count - 1; i++) {
            IRectPresentation target = (IRectPresentation) presentations.get(i);
            Pnt2d center = target.getLocation();
            for (int j = i + 1; j < count; j++) {
                target = (IRectPresentation) presentations.get(j);
                Pnt2d c1 = target.getLocation();
                if (c1.y < center.y) {
                    IRectPresentation tmp =
                        (IRectPresentation) presentations.get(i);
                    presentations.set(i, presentations.get(j));
                    presentations.set(j, tmp);
                    center = c1;
                }
            }
        }
        return presentations;
    }
}
