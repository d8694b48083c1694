/*
 * Moves each target vertically so that its middle lines up with the vertical center of the
 * rectangle enclosing all targets; x positions are kept. Swimlane grouping stays off, so all
 * targets form a single group.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;
import java.util.List;

import unnamed.PresentationHelper;

/**
 * <p>縦方向の中心をまっすぐにそろえるためのコマンドクラス。</p>
 */
public class AlignHorizontalCenterCommand extends AlignCommand {
	/**
	 * <p>対象の図全体を囲む矩形の中心y座標を返す。</p>
	 *
	 * @param targets 整列対象の図
	 *
	 * @return 中心y座標
	 */
	public double getGroupCenterY(List<IUPresentation> targets) {
		return PresentationHelper.unionBounds(targets).getCenterY();
	}

	/**
	 * <p>各図の縦方向の中心がグループの中心y座標にあうように移動する。</p>
	 *
	 * @param targets 整列対象の図
	 */
	@Override
	public void alignGroup(List<IUPresentation> targets) {
		double y = getGroupCenterY(targets);

		Iterator<IUPresentation> it = targets.iterator();
		for (; it.hasNext(); ) {
			IRectPresentation target = (IRectPresentation) it.next();
			Pnt2d l = target.getLocation();
			double h = target.getHeight();
			// For a classifier whose getNotationType returns 1, getHeightAsIconWithLabel replaces
			// the plain height when its middle is computed.
			if (target instanceof IClassifierPresentation) {
				IClassifierPresentation classifier =
					(IClassifierPresentation) target;
				if (classifier.getNotationType() == 1) {
					h = classifier.getHeightAsIconWithLabel();
				}
			}
			// Example: a group center of 200, height 40 and top 150 give dy = 200 - 20 - 150 = 30,
			// so the shape spans 180 to 220.
			double dy = y - h/2 - l.y;
			target.move(new Vec2d(0.0, dy));
			onAligned(target);
		}
	}
}
