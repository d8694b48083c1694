/*
 * Moves every target horizontally so that its left edge matches the smallest x in its group; y is
 * unchanged, and each swimlane is aligned separately.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;
import java.util.List;

/**
 * <p>左端をまっすぐにそろえるためのコマンドクラス。</p>
 */
public class AlignLeftCommand extends AlignCommand {
	private double getMinX(List<IUPresentation> targets) {
		// Starts at Double.MAX_VALUE so that the first target sets the minimum. Groups that reach
		// here are never empty.
		double min = Double.MAX_VALUE;
		Iterator<IRectPresentation> it =
			(Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
		for (; it.hasNext(); ) {
			IRectPresentation target = it.next();
			Pnt2d p = target.getLocation();
			if (p.x < min) { min = p.x; }
		}
		return min;
	}

	@Override
	public void alignGroup(List<IUPresentation> targets) {
	    double x = getMinX(targets);
		Iterator<IRectPresentation> it =
			(Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
		for (; it.hasNext(); ) {
			IRectPresentation target = it.next();
			Pnt2d l = target.getLocation();
			// Moving by x - l.x puts the location exactly on the minimum, so the leftmost shape
			// gets a move of 0.
			target.move(new Vec2d(x - l.x, 0.0));
			onAligned(target);
		}
	}

    @Override
    public boolean isGroupedBySwimlane() {
        return true;
    }
}
