/*
 * Finds what a constraint added on a selected association line should attach to. findOwner takes
 * the single selected diagram object and converts the last pointer position to world coordinates.
 * For an association presentation, it returns the association itself when the point is near the
 * line's midpoint, and otherwise the end that DrawingUtil.getEndAt picks for that point.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.DrawingUtil;
import unnamed.ElementUserObject;
import unnamed.ViewportTransform;

/**
 * 関連線制約追加コマンド。<br>
 */
public class CreateAssociationConstraintFromPrjCommand
	extends CreateConstraintCommand {

	public CreateAssociationConstraintFromPrjCommand() {
		super();
	}

	/**
	 * 選択中の関連線から制約の対象を求める。<br>
	 * 関連線の中央付近なら関連自身、そうでなければ指定位置の関連端を返す。
	 *
	 * @return 制約の対象。見つからなければ null
	 */
	public UModelElement findOwner() {
		DiagramEditor pane = AppContext.currentProject.getDiagramEditor();
		Object[] selects = pane.getSelectedObjects();
		// Zero or several selected objects give null.
		if (selects.length != 1) {
			return null;
		}

		ViewportTransform cam = pane.getCamera();
		double mx = cam.toWorldX(getLastPoint().x);
		double my = cam.toWorldY(getLastPoint().y);
		Pnt2d pnt = new Pnt2d(mx, my);
		IUPresentation pre = ((ElementUserObject) selects[0]).getPresentation();

		UAssociation owner = null;
		UModelElement end = null;
		if (pre instanceof IAssociationPresentation) {
			IAssociationPresentation rdp = (IAssociationPresentation) pre;
			owner = (UAssociation)rdp.getModel();
			final Pnt2d[] outers = rdp.getOuterPoints();
			if (isNearMidpoint(pnt, outers)) {
				return owner;
			} else {
				end = DrawingUtil.getEndAt(owner, pnt, outers);
				return end;
			}
		}

		return null;
	}

	private boolean isNearMidpoint(Pnt2d pnt, Pnt2d[] outers) {
		Pnt2d sourcePnt = outers[0];
		Pnt2d targetPnt = outers[outers.length - 1];

		final double size = sourcePnt.distance(targetPnt) / 2.0;
		Pnt2d middle = new Pnt2d();
		middle.interpolate(sourcePnt, targetPnt, 0.5);

		double distance = pnt.distance(middle);
		// The ratio is under 0.5 when the point lies within a quarter of the endpoint distance
		// from the midpoint. For endpoints (0,0) and (100,0), size is 50: the point (70,0) is 20
		// away, ratio 0.4, so true, while (80,0) gives 0.6, so false. Only the first and last
		// outer points are used.
		if (distance / size < 0.5) {
			return true;
		}
		return false;
	}
}
