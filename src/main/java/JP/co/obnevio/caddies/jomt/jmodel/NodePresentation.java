/*
 * Presents a deployment-diagram node that can hold child presentations and sizes itself around
 * them. `getInternalBodyBlockRect` and `getCorner` build the children's bounding box with a
 * 15-unit margin on each side. `getResizeRect` merges that box with the node's own bounds and
 * default size, and `resize` applies the result and then resizes the container. The min/max resize
 * methods limit mouse dragging between the child block and the container's edge. Mutators call
 * `setChanged` first, and `setDepth` pushes depth down to children and to connected relation and
 * note-anchor presentations. Type checks use `Class` objects that are looked up once and cached in
 * static fields.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.DrawingUtil;
import unnamed.JomtEntityStore;
import unnamed.PlainRectangleFigure;
import unnamed.TypeChecker;

/**
 * ＵＭＬ配置図ノードの表示層。
 */
public class NodePresentation extends ClassifierPresentation implements INodePresentation {
	public static final long serialVersionUID = 3929218447013730165L;

    /**
     * Vertical padding above and below the name in `getDefaultHeight`; with `HEIGHT_OFFSET`, no
     * stereotypes and a 12-high label give 8+0+12+8+15 = 43 before the minimum-height checks.
     */
    public static final double NAME_TOP_OFFSET = 8.0;
    public static final double NAME_BOTTOM_OFFSET = 8.0;
    public static final double NAME_BB_OFFSET = 4.0;
    public static final double NAME_BT_OFFSET = 4.0;
    public static final double LINE_OFFSET = 0.0;
    public static final double HEIGHT_OFFSET = 15.0;
    /**
     * Margin kept between the children's bounding box and this node's edge on every side, and
     * between this node and its container's edge in the max-resize limits.
     */
    public static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15.0;
    public static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15.0;

	/**
	 * When false, `getLabel` returns an empty string, so the name drops out of the default width
	 * and height.
	 */
	public boolean nameVisibility = true;
	/**
	 * Child presentations in insertion order; they are moved, removed and given depth together
	 * with this node, and a clone starts with an empty list.
	 */
	public List subElements = new ArrayList(0);

	/**
	 * モデルエレメントの妥当性をチェックする。
	 */
	public boolean isValidModel(UModelElement model) {
		// The `UNode` class is looked up on first use and cached; a model that is not a `UNode` is
		// rejected before the superclass check runs.
		if(!TypeChecker.isOfType(model, uNodeClass == null ? (uNodeClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNode")) : uNodeClass))
				return false;
		if(!super.isValidModel(model))
			return false;
		else
			return true;
	}

	/**
	 * ノードのラベルは名前の表示属性と連動する。
	 * @return java.lang.String
	 */
	public String getLabel() {
		// An empty label (name hidden) makes both `getNameWidth` and the default size ignore the
		// name.
		String label = "";
		if(getNameVisibility()) {
			label = getName();
		}
		return label;
	}

	/**
	 * 名前表示か否かの判断をする。
	 * @return boolean
	 */
	public boolean getNameVisibility() {
		return nameVisibility;
	}

	/**
	 * 名前表示属性を設定する。
	 * @param b true:名前表示 false:名前非表示
	 */
	public void setNameVisibility(boolean b) {
		// `setChanged` marks the observable before the change; `resize` is needed because the
		// label feeds the default width and height.
		setChanged();
		nameVisibility = b;
		resize();
	}

	/**
	 * ラベルの幅を取得する。
	 * @return double ラベルの幅
	 */
	public double getNameWidth() {
		return DrawingUtil.stringWidth(getFont(), getLabel());
	}

	/**
	 * Ｖｉｅｗ属性を復元する。
	 * @param attributes Ｖｉｅｗ属性を保存しているハッシュテーブル
	 */
	public void restoreState(Hashtable attributes) {
		setChanged();

		// A key missing from the table leaves the current value in place, so a snapshot without
		// these keys still restores the superclass part.
		Object ret = null;
		if ((ret = attributes.get("nameVisibility")) != null)
			nameVisibility = ((Boolean)ret).booleanValue();
		if ((ret = attributes.get("subElements")) != null)
			subElements = TypeChecker.copyList((List)ret);
		super.restoreState(attributes);
	}

	/**
	 * Ｖｉｅｗ属性を保存する。
	 * @param attributes Ｖｉｅｗ属性を保存しているハッシュテーブル
	 */
	public void storeState(Hashtable attributes) {
		// The flag is autoboxed to `Boolean`, which `restoreState` casts back; `subElements` is
		// stored through `TypeChecker.copyList` and only when non-null.
		attributes.put("nameVisibility", nameVisibility);
		if (subElements != null)
			attributes.put("subElements", TypeChecker.copyList(subElements));
		super.storeState(attributes);
	}

	/**
	 * Observableの変更を受けて更新し、Observerに通知する。
	 * @param o Observable
	 * @param arg 更新するアーギュメント
	 */
	public void update(Observable o, Object arg) {
		// Invalid presentations ignore notifications; the incoming argument is replaced by null
		// both for the superclass and for this node's observers.
		if (!isValid())
			return;
		super.update(o, null);
		notifyObservers(null);
	}

	/**
	 * ノード表現図に含まれる子要素のリストを取得する。
	 * @return java.util.List ノード表現図に含まれる子要素のリスト
	 */
	public List getAllSubElements() {
		return subElements;
	}

	/**
	 * 指定された配置図表現の子要素を追加する。
	 * @param presentation 追加する配置図表現
	 */
	public void addSubElement(IJomtPresentation presentation) {
		setChanged();
		subElements.add(presentation);
	}

	/**
	 * 指定された配置図表現を子要素群から除去する。
	 * @param presentation 除去する配置図表現
	 */
	public void removeSubElement(IJomtPresentation presentation) {
		setChanged();
		subElements.remove(presentation);
	}

	/**
	 * 子要素群をクリアする。
	 */
	public void removeAllSubElements() {
		setChanged();
		subElements.clear();
	}

	/**
	 * 子の内部ノードの子情報も含めて子要素のリストを取得する。
	 * @param list リスト
	 * @return java.util.List List
	 */
	public List getAllSubSubElements(List list) {
		// Depth-first gathering into the caller's list: all direct children are appended first,
		// then each node, component or component-instance child recurses with the same list; other
		// children add only themselves. For children A (component holding c) and B, the list
		// becomes [A, B, c].
		list.addAll(subElements);
		Iterator it = subElements.iterator();
		while (it.hasNext()) {
			IJomtPresentation presen = (IJomtPresentation)it.next();
			if (TypeChecker.isOfType(presen, nodePresentationClass == null ? (nodePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation")) : nodePresentationClass)) {
				list = ((INodePresentation)presen).getAllSubSubElements(list);
			}
			else if (TypeChecker.isOfType(presen, componentPresentationClass == null ? (componentPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation")) : componentPresentationClass)) {
				list = ((IComponentPresentation)presen).getAllSubSubElements(list);
			}
			else if (TypeChecker.isOfType(presen, componentInstancePresentationClass == null ? (componentInstancePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation")) : componentInstancePresentationClass)) {
				list = ((IComponentInstancePresentation)presen).getAllSubSubElements(list);
			}
		}
		return list;
	}


	/**
	 * サイズと位置を再計算する。
	 */
	public void resize() {
		// Skipped while resizing is suppressed or before a model is set; `resizeContainer` runs
		// last so the enclosing presentation can grow to fit the new bounds.
		if (suppressResize)
			return;
		if (getModel() == null)
			return;
		PlainRectangleFigure rect = this.getResizeRect();
		setSize(rect.getWidth() , rect.getHeight() );
		setLocation(new Pnt2d(rect.getX(), rect.getY()));
		resizeContainer();
	}

  public double getResizeWidth() {
    return getResizeRect().getWidth();
  }

  public double getResizeHeight() {
    return getResizeRect().getHeight();
  }

  /**
   * リサイズ後の矩形を取得する。
   */
  public PlainRectangleFigure getResizeRect() {
    // The zero-width test picks the childless case, because any children make the block at least
    // 2*15 wide.
    PlainRectangleFigure bbRect = getInternalBodyBlockRect();
    Pnt2d location = getLocation();
    double _x = 0.0, _y = 0.0;
    // 位置変更を保持
    if (bbRect.getWidth() == 0) {
        // With the custom-icon notation (type 2 with an icon id), auto-resize snaps to the default
        // size and otherwise keeps the current size; the other notation never goes below the
        // default.
        if(getNotationType() == 2 && getIconID() != null) {
            double width  = doAutoResize ? getDefaultWidth()  : getWidth();
            double height = doAutoResize ? getDefaultHeight() : getHeight();
            bbRect.setRect(location.x, location.y, width, height);
        } else {
            double width  = Math.max(getDefaultWidth(), getWidth());
            double height = Math.max(getDefaultHeight(), getHeight());
            bbRect.setRect(location.x, location.y, width, height);
        }
    } else {
        // The result is the union of the current bounds and the child block, then at least the
        // default size. Location (100,100), size 80x60 and block (90,120,50,70) give x=90, y=100,
        // maxX=180, maxY=190, so the rect is (90,100,90,90) before the default check.
        _x = Math.min(location.x, bbRect.getX());
        _y = Math.min(location.y, bbRect.getY());
        double maxX = Math.max(location.x + getWidth(), bbRect.getX() + bbRect.getWidth());
        double maxY = Math.max(location.y + getHeight(), bbRect.getY() + bbRect.getHeight());
        bbRect.setRect(_x, _y, Math.max(maxX - _x, getDefaultWidth()), Math.max(maxY - _y, getDefaultHeight()));
    }
    return bbRect;
  }

	/**
	 * 含まれる子要素の外接矩形に対するGetterメソッド
	 * @return PlainRectangleFigure 含まれる子要素の外接矩形
	 */
	public PlainRectangleFigure getInternalBodyBlockRect() {
    PlainRectangleFigure block = new PlainRectangleFigure();
		if (subElements.size() == 0)
			return block;
		// The seeds are +/- infinity so the first child sets all four values; the order is [minX,
		// minY, maxX, maxY], and every child must be an `IRectPresentation` for the cast. Children
		// spanning x 50..150 yield a block with x 35 and width 130.
		double[] corner = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
		for (int i = 0; i < subElements.size(); i++) {
			corner = getCorner((IRectPresentation)subElements.get(i), corner);
		}
		double minX = corner[0];
		double minY = corner[1];
		double maxX = corner[2];
		double maxY = corner[3];
		block.setRect(minX - INTERNAL_BLOCK_HORIZON_OFFSET, minY - INTERNAL_BLOCK_VERTICAL_OFFSET, maxX - minX + 2*INTERNAL_BLOCK_HORIZON_OFFSET, maxY - minY + 2*INTERNAL_BLOCK_VERTICAL_OFFSET);
		return block;
	}

	/**
	 * 対角を取得する。
	 * @param presentation 対象の表示層
	 * @param corner 矩形
	 * @return double[] 変化後の矩形
	 */
	private double[] getCorner(IRectPresentation presentation, double corner[]) {
		// Updates the array in place and returns it; the local min/max values hold the bounds from
		// before this child.
		Pnt2d location = presentation.getLocation();
		double minX = corner[0];
		double minY = corner[1];
		double maxX = corner[2];
		double maxY = corner[3];
		if (location.x < minX)
			corner[0] = location.x;
		if (location.x + presentation.getWidth() > maxX)
			corner[2] = location.x + presentation.getWidth();
		if (location.y < minY)
			corner[1] = location.y;
		if (location.y + presentation.getHeight() > maxY)
			corner[3] = location.y + presentation.getHeight();
		return corner;
	}

	/**
	 * 右辺をこれ以上伸ばせない幅を取得する。
	 * @return double マウスドラッグ可能な幅
	 */
	public double getMaxResizeRightWidth() {
		// There is no limit without a container.
		double width = Double.MAX_VALUE;
		if (container != null) {
			double internalBlockMaxX = 0;
			// Inside a subsystem the limit is the inner block of the group holding this node:
			// specification elements if they include it, otherwise realization elements.
			if (TypeChecker.isOfType(container, subsystemPresentationClass == null ? (subsystemPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : subsystemPresentationClass)) {
				ISubsystemPresentation subsystem = (ISubsystemPresentation)container;
				Rectangle2d rect2d = new Rectangle2d();
				List specificationElements = subsystem.getAllSpecificationElements();
				if (specificationElements.contains(this))
					rect2d = subsystem.getInternalBlockRect(specificationElements);
				else
					rect2d = subsystem.getInternalBlockRect(subsystem.getAllRealizationElements());
				internalBlockMaxX = rect2d.getX() + rect2d.getWidth();
			}
			else
				internalBlockMaxX = container.getMinX() + container.getWidth();
			// Container right edge 400 and node minX 100 give 400-100-15 = 285 as the widest drag.
			width = internalBlockMaxX - getMinX() - INTERNAL_BLOCK_HORIZON_OFFSET;
		}
		return width;
	}

	/**
	 * 下辺をこれ以上伸ばせない高さを取得する。
	 * @return double マウスドラッグ可能な高さ
	 */
	public double getMaxResizeDownHeight() {
		double height = Double.MAX_VALUE;
		if (container != null) {
      // The downward limit always uses the container's outer bottom, even for a subsystem
      // container.
      height = container.getLocation().getY() + container.getHeight() - getLocation().getY()
        - INTERNAL_BLOCK_VERTICAL_OFFSET;
		}
		return height;
	}

	/**
	 * 左辺をこれ以上伸ばせない幅を取得する。
	 * @return double マウスドラッグ可能な幅
	 */
	public double getMaxResizeLeftWidth() {
		double width = Double.MAX_VALUE;
		if (container != null) {
			double internalBlockMinX = 0;
			if (TypeChecker.isOfType(container, subsystemPresentationClass == null ? (subsystemPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : subsystemPresentationClass)) {
				ISubsystemPresentation subsystem = (ISubsystemPresentation)container;
				Rectangle2d rect2d = new Rectangle2d();
				List specificationElements = subsystem.getAllSpecificationElements();
				if (specificationElements.contains(this))
					rect2d = subsystem.getInternalBlockRect(specificationElements);
				else
					rect2d = subsystem.getInternalBlockRect(subsystem.getAllRealizationElements());
				internalBlockMinX = rect2d.getX();
			}
			else
				internalBlockMinX = container.getMinX();
			// Width from the limiting left edge plus the margin to this node's right edge; right
			// edge 300 and container minX 50 give 300-50-15 = 235.
			width = getMinX() + getWidth() - internalBlockMinX - INTERNAL_BLOCK_HORIZON_OFFSET;
		}
		return width;
	}

	/**
	 * 上辺をこれ以上伸ばせない高さを取得する。
	 * @return double マウスドラッグ可能な高さ
	 */
	public double getMaxResizeUpHeight() {
		double height = Double.MAX_VALUE;
		if (container != null) {
			double internalBlockMinY = 0;
			if (TypeChecker.isOfType(container, subsystemPresentationClass == null ? (subsystemPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : subsystemPresentationClass)) {
				ISubsystemPresentation subsystem = (ISubsystemPresentation)container;
				Rectangle2d rect2d = new Rectangle2d();
				List specificationElements = subsystem.getAllSpecificationElements();
				if (specificationElements.contains(this))
					rect2d = subsystem.getInternalBlockRect(specificationElements);
				else
					rect2d = subsystem.getInternalBlockRect(subsystem.getAllRealizationElements());
				internalBlockMinY = rect2d.getY();
			}
			else
        internalBlockMinY = container.getMinY();
			height = getMinY() + getHeight() - internalBlockMinY - INTERNAL_BLOCK_VERTICAL_OFFSET;
		}
		return height;
	}

	/**
	 * 左辺をこれ以上縮めることのできない幅を取得する。
	 * @return double マウスドラッグ可能な幅
	 */
	public double getMinResizeLeftWidth() {
	    // The custom-icon notation allows shrinking down to a fixed 20.0 regardless of children.
	    if(notationType == 2 && isValidCustomIcon()) {
            return 20.0;
	    }

		double width = 0;
		// With children, the left edge cannot move past the child block's left edge, which already
		// includes the margin. Right edge 300 and block x 150 give 150, which is then raised to
		// the default width if smaller.
		if (!subElements.isEmpty()) {
      PlainRectangleFigure block = getInternalBodyBlockRect();
			double maxX = getLocation().x + getWidth();
			double blockMinX = block.getX();
			width = maxX - blockMinX;
			width = Math.max(getDefaultWidth(), width);
		}
		else
			width = getDefaultWidth();
		return width;
	}

	/**
	 * 上辺をこれ以上縮めることのできない高さを取得する。
	 * @return double マウスドラッグ可能な高さ
	 */
	public double getMinResizeUpHeight() {
	    // The custom-icon notation defers to the superclass minimum.
	    if(notationType == 2 && isValidCustomIcon()) {
            return super.getMinResizeUpHeight();
	    }

		double height = 0;
		if (!subElements.isEmpty()) {
      PlainRectangleFigure block = getInternalBodyBlockRect();
			double maxY = getLocation().y + getHeight();
			double blockMinY = block.getY();
			height = maxY - blockMinY;
			height = Math.max(getDefaultHeight(), height);
		}
		else
			height = getDefaultHeight();
		return height;
	}

	/**
	 * 右辺をこれ以上縮めることのできない幅を取得する。
	 * @return double マウスドラッグ可能な幅
	 */
	public double getMinResizeRightWidth() {
        if(notationType == 2 && isValidCustomIcon()) {
            return 20.0;
        }

		double width = 0;
		if (!subElements.isEmpty()) {
      PlainRectangleFigure block = getInternalBodyBlockRect();
			// Mirror of the left case: the right edge must stay at or beyond the child block's
			// right edge, and the width must stay at least the default.
			double blockMaxX = block.getX() + block.getWidth();
			double minX = getLocation().x;
			width = blockMaxX - minX;
			width = Math.max(getDefaultWidth(), width);
		}
		else
			width = getDefaultWidth();
		return width;
	}

	/**
	 * 下辺をこれ以上縮めることのできない高さを取得する。
	 * @return double マウスドラッグ可能な高さ
	 */
	public double getMinResizeDownHeight() {
	    if(notationType == 2 && isValidCustomIcon()) {
            return super.getMinResizeDownHeight();
	    }

		double height = 0;
		if (!subElements.isEmpty()) {
      PlainRectangleFigure block = getInternalBodyBlockRect();
			double blockMaxY = block.getY() + block.getHeight();
			double minY = getLocation().y;
			height = blockMaxY - minY;
			height = Math.max(getDefaultHeight(), height);
		}
		else
			height = getDefaultHeight();
		return height;
	}

	/**
	 * 深さを設定する。
	 * @param _depth 設定する深さ
	 */
	public void setDepth(int _depth) {
		// This node is set and notified first, then its relations and note anchors. Each child
		// gets a depth one less than this node. A nested node child already does its own
		// notification and relation updates inside its `setDepth`, so only non-node children get
		// those calls here. The loop walks an array copy of the list.
		super.setDepth(_depth);
		notifyObservers(null);
		setRelationsDepth(this);
		setNoteAnchorDepth(this);
		if (!subElements.isEmpty()) {
			Object[] array = subElements.toArray();
			for (int i = 0; i < array.length; i++) {
				IJomtPresentation object = (IJomtPresentation)array[i];
				object.setDepth(getDepth() - 1);
        // ノードの場合は呼ばない（すでに呼ばれている）
        if(!TypeChecker.isOfType(object, nodePresentationClass == null ? (nodePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation")) : nodePresentationClass)) {
          object.notifyObservers(null);
          setRelationsDepth(object);
          setNoteAnchorDepth(object);
        }
			}
		}
	}

	/**
	 * ノードに接続されるノート接続関係の深さを設定する。
	 * @param presentation ノード
	 */
	private void setNoteAnchorDepth(IJomtPresentation presentation) {
		// Searches the clients of the presentations of components deployed on this node's model,
		// and gives each note anchor targeting the given presentation that presentation's depth.
		UModelElement model = getModel();
		if (model == null)
			return;
		List clients = getClient(model);
		Iterator it = clients.iterator();
		int depth = presentation.getDepth();
		while (it.hasNext()) {
			Object object = it.next();
			if (TypeChecker.isOfType(object, noteAnchorPresentationClass == null ? (noteAnchorPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : noteAnchorPresentationClass)) {
				INoteAnchorPresentation anchor = (INoteAnchorPresentation)object;
				if (anchor.getTargetPresentation() != null)
					if (anchor.getTargetPresentation() == presentation) {
						anchor.setDepth(depth);
						anchor.notifyObservers(null);
					}
			}
		}
	}

	/**
	 * ノードに接続された依存関係含むクライアントエレメントのリストを取得する。
	 * @param _model ノード
	 * @return java.util.List
	 */
	private List getClient(UModelElement _model) {
		// Casts the model to `UNode`, which `isValidModel` requires; it gathers the presentations
		// of every deployed component and then all their clients, with duplicates kept.
		List components = ((UNode)_model).getAllDeployedComponents();
		List componentPresentations = new ArrayList();
		for (int i = 0; i < components.size(); i++) {
			UModelElement component = (UModelElement)components.get(i);
			componentPresentations.addAll(component.getPresentations());
		}
		List client = new ArrayList();
		for (int i = 0; i < componentPresentations.size(); i++) {
			IJomtPresentation presentation = (IJomtPresentation)componentPresentations.get(i);
			client.addAll(presentation.getClients());
		}
		return client;
	}

	/**
	 * ノードからつながっているリレーションの深さを変化させる。
	 * @param presentation ノード
	 */
	public void setRelationsDepth(IJomtPresentation presentation) {
		int depth = presentation.getDepth();
		List clients = presentation.getClients();
		setIncomingsAndOutgoingsDepth(depth, clients);
	}

	/**
	 * ノードからつながっているリレーションの深さを変化させる。
	 * @param depth ノードの深さ
	 * @param clients 依存を含むクライアント表現
	 */
	public void setIncomingsAndOutgoingsDepth(int depth, List clients) {
		// Depth is only ever lowered: each presentation client gets min(own, given). Own 5 with
		// given 3 becomes 3, while own 2 stays 2 but is still notified; entries that are not
		// `IJomtPresentation` are skipped.
		if (!clients.isEmpty()) {
			Object[] array = clients.toArray();
			for (int i = 0; i < array.length; i++) {
				if (TypeChecker.isOfType(array[i], jomtPresentationClass == null ? (jomtPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")) : jomtPresentationClass)) {
					IJomtPresentation object = (IJomtPresentation)array[i];
					int newDepth = object.getDepth();
					newDepth = Math.min(newDepth, depth);
					object.setDepth(newDepth);
					object.notifyObservers(null);
				}
			}
		}
	}

	/**
	 * 移動する。
	 * @param vec 移動量
	 */
	public void move(Vec2d vec) {
		// The location is shifted in place, and each child gets the same vector; a nested
		// `NodePresentation` child in turn moves its own children.
		setChanged();
		location.add(vec);
		Iterator it = subElements.iterator();
		while (it.hasNext()) {
      IJomtPresentation presentation = (IJomtPresentation)it.next();
      presentation.move(vec);
		}
	}

	/**
	 * 初期の高さを取得する。
	 * @return double 初期の高さ
	 */
	public double getDefaultHeight() {
		// The custom-icon notation is icon height plus label height; otherwise the name padding,
		// stereotypes, label and `HEIGHT_OFFSET` are summed, then raised to the minimum height and
		// the child block height.
		double height = 0;
		Font font = getFont();
		double nameHeight = DrawingUtil.stringHeight(font, getLabel());
	    if(notationType == 2 && isValidCustomIcon()) {
            return getCustomIconHeight() + nameHeight;
	    } else {
        height = NAME_TOP_OFFSET + getStereotypesHeight() + nameHeight + NAME_BOTTOM_OFFSET + HEIGHT_OFFSET;
        height = Math.max(height, getMinHeight());
        height = Math.max(height, getInternalBodyBlockRect().getHeight());
        return Math.max(height, getMinHeight());
	    }
	}

	/**
	 * 初期の幅を取得する。
	 * @return double 初期の幅
	 */
	public double getDefaultWidth() {
        if(notationType == 2 && isValidCustomIcon()) {
            return getCustomIconWidth();
        } else {
            double width = 0;
            // The 10-unit padding is added twice. Stereotypes 40 wide and name 60 wide give
            // 10+60+10 = 80, raised to the minimum width, then 100 after the outer padding, then
            // at least the child block width.
            double sWidth = getStereotypesWidth();
            double nWidth = DrawingUtil.stringWidth(getFont(), getLabel());
            // 内側と外側にそれぞれ左右の余白を加える
            width = 10.0 + Math.max(sWidth, nWidth) + 10.0;
            width = Math.max(width, getMinWidth());
            width = 10.0 + width + 10.0;
            width = Math.max(width, getInternalBodyBlockRect().getWidth());
            return Math.max(width, getMinWidth());
        }
	}

	/**
	 * コピーする。
	 * @return java.lang.Object コピーされたＶｉｅｗ
	 */
	public Object clone() {
        // The clone gets its own empty child list, so it shares no children with the original and
        // owns none.
        NodePresentation component = (NodePresentation)super.clone();
		component.subElements = new ArrayList();
		return component;
    }

	/**
	 * デシリアライズする。
	 * @param stream ObjectInputStream
	 */
	private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
    // Field initializers do not run on deserialization, so a null list is replaced to let the
    // other methods iterate without null checks.
    stream.defaultReadObject();
    if (subElements == null) {
      subElements = new ArrayList();
    }
	}

	/**
	 * 移動可能条件。
	 * @return boolean 移動可能か
	 */
	public boolean isLegalParent(IJomtPresentation presentation) {
		// This rule accepts no presentation as a new parent.
		return false;
	}

	/**
	 * 子要素を削除した後、自身を削除する。
	 */
	public void remove() {
		// Iterates over an array snapshot so the list may change while children are removed;
		// children go before the node itself.
		Object[] array = getAllSubElements().toArray();
		for (int i = 0; i < array.length; i++) {
			IJomtPresentation object = (IJomtPresentation)array[i];
			object.remove();
		}
		super.remove();
	}

	/**
	 * 使用するフォントを取得する。
	 * @return java.awt.Font フォント
	 */
	public Font getFont() {
		// The font is looked up under this presentation's type key.
		return getUsedFont("NodePresentation");
	}

	/**
	 * 文字列にして引き渡す。
	 * @return java.lang.String
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[Node,");
		buf.append(super.toString());
		buf.append("]");
		return buf.toString();
	}

	/**
	 * エレメントの正当性を評価する。
	 * 評価の対象は「図」「サブエレメント」と親クラスの評価対象。
	 * @param es エレメントストア
	 */
	public void validate(JomtEntityStore es) {
		// Checks run in order: the diagram, then the children, then the superclass checks.
		validateDiagram(es);
		validateSubElements(es);
		super.validate(es);
	}

	/**
	 * 包含している図表現の正当性を評価する。
	 * @param es エレメントを保持しているエレメントストア
	 */
	private void validateDiagram(JomtEntityStore es) {
		UDiagram diagram = getDiagram();
		if (diagram != null) {
			// The two checks are independent, so one diagram can report both a store error and an
			// inverse error.
			if (!es.contains((StateEditable)diagram))
				entityErrorMsg(this, "diagram");
			if (!diagram.getPresentations().contains(this))
				inverseErrorMsg(this, "diagram");
		}
	}

	/**
	 * サブエレメントの正当性を評価する。
	 * サブエレメントの包含エレメントが自分か。
	 * @param es エレメントストア
	*/
	private void validateSubElements(JomtEntityStore es) {
		List elements = getAllSubElements();
		for (Iterator i = elements.iterator(); i.hasNext();) {
			IJomtPresentation presentation = (IJomtPresentation)i.next();
			if (!es.contains(presentation))
				entityErrorMsg(this, "subElement");
			// Each child's container must be this exact instance, checked by identity.
			if (presentation.getContainer() != this)
				inverseErrorMsg(this, "subElement");
		}
	}
	/**
	 * These `Class` objects are filled on first use by the lazy ternaries at each type check.
	 */
	public static Class uNodeClass;
	public static Class nodePresentationClass;
	public static Class componentPresentationClass;
	public static Class componentInstancePresentationClass;
	public static Class subsystemPresentationClass;
	public static Class noteAnchorPresentationClass;
	public static Class jomtPresentationClass;
	/**
	 * `ClassNotFoundException` is rethrown as the unchecked `NoClassDefFoundError`, so the inline
	 * caching expressions need no `try` block.
	 */
	public static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
    	throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
}
