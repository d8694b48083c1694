/*
 * Moves every target vertically so that its top edge matches the smallest y among them; x is
 * unchanged. Swimlane grouping is left off, so all targets form one group.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;
import java.util.List;

/**
 * <p>上端をまっすぐにそろえるためのコマンドクラス。</p>
 */
public class AlignTopCommand extends AlignCommand {
	public double getMinY(List<IUPresentation> targets) {
		// Starts at Double.MAX_VALUE so that the first target sets the minimum. Groups that reach
		// here are never empty.
		double min = Double.MAX_VALUE;
		Iterator<IRectPresentation> it =
			(Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
		for (; it.hasNext(); ) {
			IRectPresentation target = it.next();
			Pnt2d p = target.getLocation();
			if (p.y < min) { min = p.y; }
		}
		return min;
	}

	@Override
	public void alignGroup(List<IUPresentation> targets) {
	    double y = getMinY(targets);
		Iterator<IRectPresentation> it
			= (Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
		for (; it.hasNext(); ) {
			IRectPresentation target = it.next();
			Pnt2d l = target.getLocation();

			// The topmost shape gets a move of 0.
			target.move(new Vec2d(0.0, y - l.y));
			onAligned(target);
		}
	}
}
