/*
 * Spreads the targets horizontally with equal gaps. The leftmost shape stays put, and each
 * following shape in x order is placed one common gap after the right edge of the previous one.
 * Grouping by swimlane is on, and isAlignable is widened to also accept classifier roles.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;
import java.util.List;

/**
 * 横方向位置を均等に揃える。
 */
public class AlignHorizontalEvenCommand extends AlignCommand {
    /**
     * {@inheritDoc}
     */
    @Override
    public void alignGroup(List<IUPresentation> targets) {
        // The gap is computed from the positions before any move, and sortByX then reorders the
        // list in place.
        double gap = getAverageGap(targets);
        List<IUPresentation> sorted = sortByX(targets);
        IRectPresentation prev = (IRectPresentation) sorted.get(0);
        for (int i = 1; i < sorted.size(); i++) {
            IRectPresentation target = (IRectPresentation) sorted.get(i);
            Pnt2d l = target.getLocation();
            double dx =
                (prev.getLocation().x + prev.getWidth() + gap) - l.x;
            target.move(new Vec2d(dx, 0.0));
            prev = target;
            onAligned(target);
        }
        // The first shape is not moved, but onAligned is still called for it, after all the
        // others.
        onAligned((IRectPresentation) sorted.get(0));
    }

    private double getAverageGap(List<IUPresentation> targets) {
        // The gap is the free space between the leftmost left edge and the right edge of the shape
        // with the largest x, shared over count - 1 spaces. Example: x 0 width 50, x 100 width 30
        // and x 200 width 40 give (200 - 0 + 40 - 120) / 2 = 60, so the shapes end up at 0, 110
        // and 200.
        int count = 0;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        double width = 0;
        double totalWidth = 0;

        Iterator<IRectPresentation> it =
            (Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
        for (; it.hasNext(); ) {
            IRectPresentation presentation = it.next();
            count++;
            Pnt2d center = presentation.getLocation();
            if (center.x < min) {
                min = center.x;
            }

            if (center.x > max) {
                max = center.x;
                width = presentation.getWidth();
            }
            totalWidth += presentation.getWidth();
        }
        return (max - min + width - totalWidth) / (double) (count - 1);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
	public List<IUPresentation> sortByX(List<IUPresentation> presentations) {
        // Sorts by x ascending in place and returns the same list. pi holds the location now at
        // index i and is updated after each swap.
        int count = presentations.size();
        for (int i = 0; i < count - 1; i++) {
            IRectPresentation target = (IRectPresentation) presentations.get(i);
            Pnt2d pi = target.getLocation();
            for (int j = i + 1; j < count; j++) {
                target = (IRectPresentation) presentations.get(j);
                Pnt2d pj = target.getLocation();
                if (pj.x < pi.x) {
                    IRectPresentation tmp =
                        (IRectPresentation) presentations.get(i);
                    presentations.set(i, presentations.get(j));
                    presentations.set(j, tmp);
                    pi = pj;
                }
            }
        }
        return presentations;
    }

    @Override
    public boolean isGroupedBySwimlane() {
        return true;
    }

    @Override
    public boolean isAlignable(IUPresentation candidate) {
        // Same filter as the base class, but without the classifier-role exclusion.
        if (candidate instanceof IRectPresentation) {
            if (!(candidate instanceof IActivationPresentation)
                && !(candidate instanceof IMessageCLPresentation)
                && !(candidate instanceof ISwimlanePresentation)) {
                return true;
            }
        }
        return false;
    }
}
