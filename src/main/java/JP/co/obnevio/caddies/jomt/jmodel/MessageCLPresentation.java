package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;

import unnamed.TypeChecker;

/**
 * コラボレーション図のメッセージのプレゼンテーションです。
 * リンクに沿った短い矢印で表され、リンク上の位置を割合で、向きを真偽値で保持します。
 */
public class MessageCLPresentation extends PathPresentation implements
		IMessageCLPresentation {

	public static final long serialVersionUID = 7754810268815026416L;

	/**
	 * リンクから矢印までの距離です。
	 */
	public static final double ARROW_OFFSET = 20.0;

	/**
	 * 矢印の長さです。
	 */
	public static final double ARROW_LENGTH = 30.0;

	public String index = "";

	public boolean parameterVisibility = true;

	public boolean parameterTypeVisibility = true;

	public boolean returnValueVisibility = true;

	/**
	 * true ならリンクの送信元から送信先へ、false なら逆向きです。
	 */
	public boolean direction = true;

	/**
	 * リンク上の矢印の位置を、リンクの長さに対する割合で表します。
	 */
	public double pointRatio = 0.5;

	/**
	 * 矢印の始点と終点です。
	 */
	public Pnt2d[] messageCLPoints;

	public ILinkPresentation linkPresentation;

	/**
	 * UMessage のプロキシ変数。
	 */
	private static Class uMessageClass;

	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uMessageClass == null) ? (uMessageClass = BinaryRelationPresentation
				.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage"))
				: uMessageClass) && super.isValidModel(model);
	}

	public UMessage getMessage() {
		return (UMessage) getModel();
	}

	/**
	 * 表示する文字列 "番号 : 名前" を返します。
	 */
	public String getName() {
		String name = super.getName();
		if (index != null && index.length() > 0) {
			return index + " : " + name;
		}
		return name;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		setChanged();
		this.index = index;
		updateNamePresentation();
	}

	public boolean getParameterVisibility() {
		return parameterVisibility;
	}

	public void setParameterVisibility(boolean visible) {
		setChanged();
		parameterVisibility = visible;
		updateNamePresentation();
	}

	public boolean getParameterTypeVisibility() {
		return parameterTypeVisibility;
	}

	public void setParameterTypeVisibility(boolean visible) {
		setChanged();
		parameterTypeVisibility = visible;
		updateNamePresentation();
	}

	public boolean getReturnValueVisibility() {
		return returnValueVisibility;
	}

	public void setReturnValueVisibility(boolean visible) {
		setChanged();
		returnValueVisibility = visible;
		updateNamePresentation();
	}

	public boolean getDirection() {
		return direction;
	}

	public void setDirection(boolean direction) {
		setChanged();
		this.direction = direction;
		updatePoints();
	}

	public double getPointRatio() {
		return pointRatio;
	}

	public void setPointRatio(double ratio) {
		setChanged();
		pointRatio = ratio;
		updatePoints();
	}

	public ILinkPresentation getLinkPresentation() {
		return linkPresentation;
	}

	public void setLinkPresentation(ILinkPresentation link) {
		setChanged();
		linkPresentation = link;
	}

	public Pnt2d[] getMessageCLPoints() {
		return messageCLPoints;
	}

	public void setMessageCLPoints(Pnt2d[] points) {
		setChanged();
		messageCLPoints = points;
	}

	/**
	 * リンクの点の列を返します。
	 */
	private Pnt2d[] getLinkPoints() {
		if (linkPresentation == null) {
			return null;
		}
		Pnt2d[] pnts = linkPresentation.getOuterPoints();
		if (pnts == null) {
			pnts = linkPresentation.getAllPoints();
		}
		return pnts == null || pnts.length < 2 ? null : pnts;
	}

	/**
	 * 点 center を通り、リンクの線分 from-to に平行で、横に offset 離れた矢印の 2 点を返します。
	 */
	private static Pnt2d[] getParallelPoints(Pnt2d from, Pnt2d to, Pnt2d center, double offset) {
		Vec2d along = from.distance(to) < 0.00001 ? new Vec2d(1.0, 0.0) : new Vec2d(from, to);
		along.normalize();
		Vec2d side = new Vec2d(-along.y, along.x);
		side.scale(offset);
		along.scale(ARROW_LENGTH / 2.0);
		Pnt2d start = new Pnt2d(center);
		start.add(side);
		start.add(new Vec2d(-along.x, -along.y));
		Pnt2d end = new Pnt2d(center);
		end.add(side);
		end.add(along);
		return new Pnt2d[] { start, end };
	}

	/**
	 * 指定の点に最も近いリンクの線分に平行な、矢印の候補の 2 点を返します。
	 *
	 * @param start リンク上の点
	 * @param offset リンクからの距離(負なら反対側)
	 * @return 矢印の 2 点。リンクがない場合は null
	 */
	public Pnt2d[] getNewPoints(Pnt2d start, double offset) {
		Pnt2d[] pnts = getLinkPoints();
		if (pnts == null) {
			return null;
		}
		int segment = 0;
		double min = Double.MAX_VALUE;
		for (int i = 0; i < pnts.length - 1; i++) {
			Pnt2d middle = new Pnt2d();
			middle.interpolate(pnts[i], pnts[i + 1], 0.5);
			double d = middle.distance(start);
			if (d < min) {
				min = d;
				segment = i;
			}
		}
		return getParallelPoints(pnts[segment], pnts[segment + 1], start, offset);
	}

	/**
	 * リンク上の pointRatio の位置に、向きに従って矢印の 2 点を返します。
	 * 矢じりは常に 2 点目にあります。
	 *
	 * @return 矢印の 2 点。リンクがない場合は保存された点
	 */
	public Pnt2d[] getArrowPoints() {
		Pnt2d[] pnts = getLinkPoints();
		if (pnts == null) {
			return messageCLPoints;
		}
		double total = 0;
		for (int i = 0; i < pnts.length - 1; i++) {
			total += pnts[i].distance(pnts[i + 1]);
		}
		double remaining = total * pointRatio;
		int segment = pnts.length - 2;
		for (int i = 0; i < pnts.length - 1; i++) {
			double length = pnts[i].distance(pnts[i + 1]);
			if (remaining <= length) {
				segment = i;
				break;
			}
			remaining -= length;
		}
		double length = pnts[segment].distance(pnts[segment + 1]);
		Pnt2d center = new Pnt2d();
		center.interpolate(pnts[segment], pnts[segment + 1], length < 0.00001 ? 0 : Math.min(1.0,
				remaining / length));
		Pnt2d[] arrow = getParallelPoints(pnts[segment], pnts[segment + 1], center,
				direction ? ARROW_OFFSET : -ARROW_OFFSET);
		if (!direction) {
			arrow = new Pnt2d[] { arrow[1], arrow[0] };
		}
		return arrow;
	}

	public void updateAllPoints() {
		Pnt2d[] arrow = getArrowPoints();
		if (arrow != null) {
			messageCLPoints = arrow;
			allPoints = arrow;
		}
	}

	public void updateOuterPoints() {
		outerPoints = allPoints;
	}

	public void storeState(Hashtable t) {
		t.put("index", index == null ? "" : index);
		t.put("parameterVisibility", Boolean.valueOf(parameterVisibility));
		t.put("parameterTypeVisibility", Boolean.valueOf(parameterTypeVisibility));
		t.put("returnValueVisibility", Boolean.valueOf(returnValueVisibility));
		t.put("direction", Boolean.valueOf(direction));
		t.put("pointRatio", new Double(pointRatio));
		if (linkPresentation != null) {
			t.put("linkPresentation", linkPresentation);
		}
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		setChanged();
		Object o;
		if ((o = t.get("index")) != null) {
			index = (String) o;
		}
		if ((o = t.get("parameterVisibility")) != null) {
			parameterVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("parameterTypeVisibility")) != null) {
			parameterTypeVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("returnValueVisibility")) != null) {
			returnValueVisibility = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("direction")) != null) {
			direction = ((Boolean) o).booleanValue();
		}
		if ((o = t.get("pointRatio")) != null) {
			pointRatio = ((Double) o).doubleValue();
		}
		if ((o = t.get("linkPresentation")) != null) {
			linkPresentation = (ILinkPresentation) o;
		}
		super.restoreState(t);
	}

	public String toString() {
		return "[MessageCL," + super.toString() + "]";
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, MessageCLPresentation.class)) {
			return false;
		}
		MessageCLPresentation other = (MessageCLPresentation) p;
		return other.parameterVisibility == parameterVisibility
				&& other.parameterTypeVisibility == parameterTypeVisibility
				&& other.returnValueVisibility == returnValueVisibility
				&& other.direction == direction && other.pointRatio == pointRatio
				&& super.attributesEqual(other);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		if (!TypeChecker.isInstanceOf(p, MessageCLPresentation.class)) {
			return;
		}
		MessageCLPresentation other = (MessageCLPresentation) p;
		parameterVisibility = other.parameterVisibility;
		parameterTypeVisibility = other.parameterTypeVisibility;
		returnValueVisibility = other.returnValueVisibility;
		direction = other.direction;
		pointRatio = other.pointRatio;
	}
}
