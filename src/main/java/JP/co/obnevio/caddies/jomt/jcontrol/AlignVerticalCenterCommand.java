/*
 * Moves every target horizontally so that its middle lines up with the horizontal center of the
 * rectangle that PresentationHelper.unionBounds returns for its group. Each swimlane is aligned
 * separately.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;
import java.util.List;

import unnamed.PresentationHelper;

/**
 * <p>横方向の中心をまっすぐにそろえるためのコマンドクラス。</p>
 */
public class AlignVerticalCenterCommand extends AlignCommand {
	/**
	 * <p>対象の図全体を囲む矩形の中心x座標を返す。</p>
	 *
	 * @param targets 整列対象の図
	 * @return 中心x座標
	 */
	public double getGroupCenterX(List<IUPresentation> targets) {
		return PresentationHelper.unionBounds(targets).getCenterX();
	}

	/**
	 * <p>各図の横方向の中心がグループの中心x座標にあうように移動する。</p>
	 *
	 * @param targets 整列対象の図
	 */
	@Override
	public void alignGroup(List<IUPresentation> targets) {
	    double groupCenterX = getGroupCenterX(targets);
		Iterator<IRectPresentation> it =
			(Iterator<IRectPresentation>) (Iterator<?>) targets.iterator();
		for (; it.hasNext(); ) {
			IRectPresentation target = it.next();
			Pnt2d l = target.getLocation();

			// Example: a group center x of 200, width 60 and x 120 give dx = 200 - 30 - 120 = 50,
			// so the shape spans 170 to 230.
			double dx = groupCenterX  - target.getWidth()/2 - l.x;
			target.move(new Vec2d(dx, 0.0));
			onAligned(target);
		}
	}

    @Override
    public boolean isGroupedBySwimlane() {
        return true;
    }
}
