/*
 * Represents a UML package on a diagram and keeps its bounding box sized to fit its name, its
 * stereotypes and the boxes of the sub-element presentations held in subElements. Changes to path
 * display, name placement or sub-elements mark the object changed and call resize, which merges
 * the default size with the children's bounding block. The same list is walked by move, setDepth,
 * remove and the undo state methods, so each of these also acts on the children. The getMaxResize
 * and getMinResize methods bound edge dragging by the container and by the inner block. Class
 * references used for type checks are loaded on first use through loadClass and cached in static
 * fields.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.ModelTraversal;
import unnamed.JomtEntityStore;
import unnamed.AppContext;

/**
 * パッケージのプレゼンテーションを管理します。
 */
public class PackagePresentation
	extends LabelPresentation
	implements IPackagePresentation {

	//サブ要素を保持するリスト
	public List subElements = new ArrayList(0);
	//serialVersion
	public static final long serialVersionUID = 986379074056164002L;
	//要素のパス表記の状態
	public int pathVisibility = 0;

	//ボディ上部余白定数
	public static final double NAME_TOP_OFFSET = 10 * 2;
	//ボディ下部余白定数
	public static final double NAME_BOTTOM_OFFSET = 10 * 2;
	//名前部頭部上部余白定数
	public static final double NAME_TOP_HEAD_OFFSET = 2 * 2;
	//名前部頭部下部余白定数
	public static final double NAME_BOTTOM_HEAD_OFFSET = 2 * 2;
	//名前部幅マージン定数
	public static final double W_HEAD_OFFSET = 1 * 2;
	//移動ステップ
	public static final double MOVE_STEP = 1 * 2;
	//ステレオタイプと境界とのオフセット
	public static final double STEREO_OFFSET = 0 * 2;
	//内部ブロックのVオフセット
	public static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15;
	//内部ブロックのHオフセット
	public static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15;

	/**
	 * When true the name is drawn inside the body. When false, the default width and height are
	 * padded through getValidWidth and getValidHeight, and the inner block's top is raised by the
	 * name and stereotype height. The constructor may override the initial true from a tool
	 * setting.
	 */
	private boolean withinBodyName = true;
	/**
	 * Each cached Class field is filled on first use by the pattern "field == null ? (field =
	 * loadClass(name)) : field" and reused after that.
	 */
	private static Class uPackageClass;
	private static Class subsystemPresentationClass;

	private static Class ipackagePresentationClass;
	private static Class noteAnchorPresentationClass;

	private static Class jomtPresentationClass;
	private static Class packagePresentationClass;

	/**
	 * 構築します。
	 */
	public PackagePresentation() {
		super();
		// With no tool holder, withinBodyName keeps its initial value of true.
		if (AppContext.toolHolder != null) {
			withinBodyName = AppContext.toolHolder.getBooleanWithDefault("basic.package.default_name_in_body");
		}
	}

	/**
	 * {@link UPackage}クラスのみ有効です。
	 * 
	 * @see JP.co.obnevio.caddies.jomt.jmodel.IJomtEntity#isValidModel(UModelElement)
	 */
	public boolean isValidModel(UModelElement model) {
		// A model is accepted only if it is a UPackage and the superclass check also passes.
		if (TypeChecker.isInstance(model, uPackageClass == null ? (uPackageClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : uPackageClass) &&
                super.isValidModel(model)) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 一時的なサブ要素を返します。
	 * このリストはモデルのOwnedElementsとは異なり、このPackageに限って生きています。
	 * 厳密にはパッケージのサブ要素ではありません。
	 * 
	 * @return 一時的なサブ要素
	 */
	public List getAllSubElements() {
		// Returns the live list itself, so changes made through it skip setChanged.
		return subElements;
	}

	/**
	 * 一時的なサブ要素を追加します。
	 * 
	 * @param addPresentation 追加するサブ要素
	 */
	public void addSubElement(IJomtPresentation addPresentation) {
		// setChanged only marks this object as changed; observers are reached only when
		// notifyObservers is called later.
		setChanged();
		subElements.add(addPresentation);
	}

	/**
	 * 一時的なサブ要素を取り除きます。
	 * 
	 * @param removePresentation 取り除くサブ要素
	 */
	public void removeSubElement(IJomtPresentation removePresentation) {
		setChanged();
		subElements.remove(removePresentation);
	}

	/**
	 * すべての一時的なサブ要素を取り除きます。
	 */
	public void removeAllSubElements() {
		setChanged();
		subElements.clear();
	}

	/**
	 * ラベルを返します。
	 * 
	 * @see JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation#getLabel()
	 */
	public String getLabel() {
		// pathVisibility 0 gives the bare name. 1 prefixes the immediate namespace unless that
		// namespace is the open project model. 2 prefixes the full path from getFullPathString.
		// Any other value also gives the bare name. Example: for a model in B, inside A, inside
		// the project model, mode 1 gives "B::name" and mode 2 gives "A::B::name".
		String label = getName();
		if (getModel() != null && pathVisibility != 0) {
			if (pathVisibility == 1) {
				UNamespace namespace = getModel().getNamespace();
				if (namespace != null
					&& namespace != ModelTraversal.getOpenProjectModel()) {
					String nsStr = namespace.getNameString();
					label = nsStr + "::" + getName();
				}
			} else if (pathVisibility == 2) {
				String nsStr = getFullPathString(getModel());
				// An empty path means no namespace lies below the project model, so no prefix is
				// added.
				if (!nsStr.equals("")) {
					label = nsStr + "::" + getName();
				}
			}
		}
		// getName may return null; the returned label is never null.
		if (label == null) {
			label = "";
		}
		return label;
	}

	/**
	 * 保持しているラベルのフィールド値を返します。
	 * 
	 * @return ラベル
	 */
	public String getLabelForDBTest(){
		// Returns the inherited label field as stored, not the string built by getLabel.
		return label;
	}
	/**
	 * 指定したモデルの完全な場所情報(root::aaa::bbb :例)を返します。
	 * 
	 * @param model モデル
	 * @return 場所情報
	 */
	public static String getFullPathString(UModelElement model) {
		// Walks outward from the model's namespace and inserts each name with "::" at the front.
		// The walk stops at null or at the open project model. Example: namespaces B, then A, then
		// the project model give "B::", then "A::B::", trimmed to "A::B". The model's own name is
		// not included.
		UNamespace namespace = model.getNamespace();
		StringBuffer buf = new StringBuffer();
		while (namespace != null
			&& namespace != ModelTraversal.getOpenProjectModel()) {
			buf.insert(0, namespace.getNameString() + "::");
			namespace = namespace.getNamespace();
		}
		if (buf.length() > 0) {
			// Drops the trailing two-character "::" separator.
			buf.setLength(buf.length() - 2);
		}
		return buf.toString();
	}

	/**
	 * 要素のパス表記を返します。
	 * 
	 * @see IVisiblePath#getPathVisibility()
	 * @return 要素のパス表記の状態
	 */
	public int getPathVisibility() {
		return pathVisibility;
	}

	/**
	 * 要素のパス表記の状態を設定し、変更があれば再配置します。
	 * 
	 * @see IVisiblePath#setPathVisibility(int)
	 * @param status 要素のパス表記の状態
	 */
	public void setPathVisibility(int status) {
		// Only a real change resizes, since the label width and therefore the default width depend
		// on the path mode.
		if (pathVisibility != status) {
			setChanged();
			pathVisibility = status;
			resize();
		}
	}

	/**
	 * 文字列で指定された状態でパス表記を更新します。
	 * 
	 * @param status 要素のパス表記の状態を表す文字列
	 */
	public void setPathVisibility(String status) {
		// A non-numeric string makes Integer.parseInt throw NumberFormatException before any state
		// changes.
		int statusInt = Integer.parseInt(status);
		setPathVisibility(statusInt);
	}

	/**
	 * {@inheritDoc}
	 */
	public double getMinWidth() {
		// The minimum box is 50 wide by 40 high.
		return 5 * 10;
	}

	/**
	 * {@inheritDoc}
	 */
	public double getMinHeight() {
		return 4 * 10;
	}

	/**
	 * デフォルトの外接四角形の幅を返します。
	 * 
	 * @return 幅
	 */
	public double getDefaultWidth() {
		// The name head is the wider of the stereotypes and the label, plus 10 on each side, and
		// at least the minimum width. The body adds another 10 on each side and widens to the
		// inner block if that is wider. Example: label 80 and stereotypes 60 give a head of 100
		// and w of 120. With no children the result is 120.
		double nameHeadWidth =
			10
				+ Math.max(
					getStereotypesWidth(),
					DrawingUtil.stringWidth(getCurrentFont(), getLabel()))
				+ 10;
		nameHeadWidth = Math.max(nameHeadWidth, getMinWidth());
		double w = 10 + nameHeadWidth + 10;
		double blockWidth = getInternalBodyBlockRect().getWidth();
		double newWidth = Math.max(w, blockWidth);
		newWidth = Math.max(newWidth, this.getMinWidth());
		if(!withinBodyName){
			newWidth = getValidWidth(newWidth, nameHeadWidth);
		}
		return newWidth;
	}

	/**
	 * Text is measured in the default AWT font, made bold or plain by the class font setting.
	 * Without a tool holder the default font is used as is. Sizing therefore does not use getFont.
	 */
	private Font getCurrentFont(){
		Font currentFont = DrawingUtil.getDefaultAwtFont();
		if (AppContext.toolHolder != null) {
			boolean isBold = AppContext.toolHolder.getBooleanWithDefault("basic.class.set_font_bold");
			if(isBold){
				currentFont = currentFont.deriveFont(Font.BOLD);
			}else{
				currentFont = currentFont.deriveFont(Font.PLAIN);
			}
		}
		return currentFont;
	}
	
	/**
	 * Grows the result by 2 per recursive step until result minus 5 reaches the limit. Example:
	 * result 100 and limit 104 step through 102, 104, 106 and 108, and stop at 110 because 110 - 5
	 * = 105 ≥ 104.
	 */
	private double getValidWidth(double result, double limit){
		if(result - 5 < limit){
			result += 2;
			result = getValidWidth(result, limit);
		}
		return result;
	}

	/**
	 * 現在のパッケージ（本体領域を除き）の幅を返します。
	 * 
	 * @return 外接四角形の幅
	 */
	public double getNameAndStereotypeWidth() {
		return 10
				+ Math.max(
					getStereotypesWidth(),
					DrawingUtil.stringWidth(getCurrentFont(),getLabel()))
				+ 10;
	}

	/**
	 * 現在のパッケージ（本体領域を除き）の高さを返します。
	 * 
	 * @return 外接四角形の高さ
	 */
	public double getNameAndStereotypeHeight() {
		// STEREO_OFFSET is 0, so this is the stereotype height plus the label height.
		return getStereotypesHeight()
				+ STEREO_OFFSET
				+ DrawingUtil.stringHeight(getCurrentFont(), getLabel());
	}

	/**
	 * デフォルトの外接四角形の高さを返します。
	 * 
	 * @return 高さ
	 */
	public double getDefaultHeight() {
		double stereoHeight = 0;
		// With no stereotypes, the height of an empty string in the current font fills the
		// stereotype row. The model field is read directly here, so the model must be set.
		if (model.getStereotypes().isEmpty()) {
			stereoHeight = DrawingUtil.stringHeight(getCurrentFont(), "");
		} else {
			stereoHeight = getStereotypesHeight();
		}
		double labelHeight = DrawingUtil.stringHeight(getCurrentFont(), getLabel());
		// The height is 20 above, the stereotypes, the label and 20 below, at least 40, then at
		// least the inner block height. Example: stereotypes 12 and label 14 give 66.
		double strHeight =
			NAME_TOP_OFFSET
				+ stereoHeight
				+ STEREO_OFFSET
				+ labelHeight
				+ NAME_BOTTOM_OFFSET;
		double newHeight = 0;
		double minHeight = getMinHeight();
		newHeight = Math.max(strHeight, minHeight);
		double w = newHeight;
		double blockHeight = getInternalBodyBlockRect().getHeight();
		newHeight = Math.max(w, blockHeight);
		newHeight = Math.max(newHeight, this.getMinHeight());
		// The limit is the height of the name tab: 4, then the stereotypes and label, then 4.
		if(!withinBodyName){
			newHeight = getValidHeight(newHeight,
				NAME_TOP_HEAD_OFFSET + getStereotypesHeight() + labelHeight + NAME_BOTTOM_HEAD_OFFSET);
		}
		return newHeight;
	}

	/**
	 * Height is left alone with more than one stereotype. Otherwise it grows by 2 until a third of
	 * it reaches the limit. Example: result 60 and limit 24 step 62, 64, 66, 68 and 70, and stop
	 * at 72 because 72 / 3 = 24.
	 */
	private double getValidHeight(double result, double limit){
		if(model.getStereotypes().size() > 1){
			return result;
		}
		if(result / 3 < limit){
			result += 2;
			result = getValidHeight(result, limit);
		}
		return result;
	}

	/**
	 * Resizes before forwarding, so the superclass handling sees the new size. The argument is
	 * replaced by null, and nothing happens while isValid is false.
	 */
	public void update(Observable o, Object arg) {
		if(isValid()){
			resize();
			super.update(o, null);
		}
	}

	/**
	 * このパッケージをリサイズします。
	 * 
	 */
	public void resize() {
		// suppressResize lets callers hold off recalculation. A null model is also skipped,
		// because getDefaultHeight reads the model's stereotypes.
		if (suppressResize) {
			return;
		}
		if (getModel() == null) {
			return;
		}
		// The size and location are both set from the computed rectangle before resizeContainer
		// runs.
		Rectangle2d rect = getResizeRect();
		setSize(rect.getWidth(), rect.getHeight());
		setLocation(new Pnt2d(rect.getX(), rect.getY()));
		resizeContainer();
	}

	/**
	 * リサイズ後の幅を返します。
	 * 
	 * @return {@link PackagePresentation}の幅
	 */
	public double getResizeWidth() {
		Rectangle2d rect = getResizeRect();
		return rect.getWidth();
	}

	/**
	 * リサイズ後の高さを返します。
	 * 
	 * @return {@link PackagePresentation}の高さ
	 */
	public double getResizeHeight() {
		Rectangle2d rect = getResizeRect();
		return rect.getHeight();
	}

	/**
	 * リサイズ後の外接四角形を返します。
	 * 
	 * @return リサイズ後の外接四角形
	 */
	public Rectangle2d getResizeRect() {
		// The block width is 0 only when there are no sub-elements. Then the location is kept and
		// the box only grows to its default size. Otherwise the box becomes the union of the
		// current box and the block, kept at least the default size. Example: a box at (100,100)
		// sized 120x80 and a block at (90,110) sized 150x60 give (90,100) sized 150x80.
		Rectangle2d rect = getInternalBodyBlockRect();
		Pnt2d location = getLocation();
		if (rect.getWidth() == 0) {
			double resizeWidth = Math.max(getDefaultWidth(), getWidth());
			double resizeHeight = Math.max(getDefaultHeight(), getHeight());
			rect.setRect(location.x, location.y, resizeWidth, resizeHeight);
			return rect;
		}

		double x = Math.min(location.x, rect.getX());
		double y = Math.min(location.y, rect.getY());
		double x1 = Math.max(location.x + getWidth(), rect.getX() + rect.getWidth());
		double y1 = Math.max(location.y + getHeight(), rect.getY() + rect.getHeight());

		double w = x1 - x;
		double h = y1 - y;

		w = Math.max(w, getDefaultWidth());
		h = Math.max(h, getDefaultHeight());

		rect.setRect(x, y, w, h);

		return rect;
	}

	/**
	 * 内部ブロックの四角形を返します。
	 * 
	 * @return 内部ブロックの四角形
	 */
	public Rectangle2d getInternalBodyBlockRect() {
		// Starts as an empty rectangle, which getResizeRect treats as no children.
		Rectangle2d result = new Rectangle2d();
		if (subElements.size() == 0) {
			return result;
		}
		// The array holds [minX, minY, maxX, maxY] and starts at infinities, so the first child
		// sets all four. Each sub-element is cast to IRectPresentation.
		double[] corner = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (int i = 0; i < subElements.size(); i++) {
			IRectPresentation child = (IRectPresentation) subElements.get(i);
			corner = getCorner(child, corner);
		}
		double x = corner[0];
		double y = corner[1];
		double x1 = corner[2];
		double y1 = corner[3];

		// The top margin is 15 when the name sits inside the body. Otherwise it is the name and
		// stereotype height, which leaves that space above the children. The other three sides get
		// 15. Example: children at (50,60) sized 40x30 and at (120,40) sized 20x20, with the name
		// in the body, give (35,25) sized 120x80.
		if(withinBodyName){
			y -= INTERNAL_BLOCK_VERTICAL_OFFSET;
		}else{
			y -= getNameAndStereotypeHeight();
		}
		x -=  INTERNAL_BLOCK_HORIZON_OFFSET;
		y1 += INTERNAL_BLOCK_VERTICAL_OFFSET;
		x1 += INTERNAL_BLOCK_HORIZON_OFFSET;
		result.setRect(x, y, x1 - x, y1 - y);
		return result;
	}

	/**
	 * Updates the passed array in place and returns it. Each edge is compared separately.
	 */
	private double[] getCorner(IRectPresentation rect, double[] corner){
		Pnt2d loc = rect.getLocation();
		double x = corner[0];
		double y = corner[1];
		double x1 = corner[2];
		double y1 = corner[3];

		if (loc.x < x) {
			corner[0] = loc.x;
		}
		if (loc.x + rect.getWidth() > x1) {
			corner[2] = loc.x + rect.getWidth();
		}
		if (loc.y < y) {
			corner[1] = loc.y;
		}
		if (loc.y + rect.getHeight() > y1) {
			corner[3] = loc.y + rect.getHeight();
		}
		return corner;
	}

	/**
	 * リサイズの右方向の最大幅を計算します。
	 * 
	 * @return リサイズの右方向の最大幅
	 */
	public double getMaxResizeRightWidth() {
		// The limit runs from this box's left edge to the right boundary, less a 15 margin. With
		// no container it is Double.MAX_VALUE. A subsystem showing details bounds its
		// specification elements at the intersection x and its other elements at its maximum x.
		// Example: a container at x 0 with width 300 and this box at x 100 give 185.
		double dist = Double.MAX_VALUE;
		if (container != null) {
			double distEndX = 0;
			if (TypeChecker.isInstance(container, subsystemPresentationClass == null ? (subsystemPresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : subsystemPresentationClass)) {

				ISubsystemPresentation subsystem = ((ISubsystemPresentation) container);
				if (subsystem.getDetailVisibility()) {
					if (subsystem.getAllSpecificationElements().contains(this)) {
						distEndX = subsystem.getIntersection().getX();
					} else {
						distEndX = subsystem.getMaxX();
					}
				} else {
					distEndX = container.getMinX() + container.getWidth();
				}
			} else {
				distEndX = container.getMinX() + container.getWidth();
			}
			dist =
				distEndX - getMinX() - 15;
		}
		return dist;
	}

	/**
	 * リサイズの下方向の最大高さを計算します。
	 * 
	 * @return リサイズの下方向の最大高さ
	 */
	public double getMaxResizeDownHeight() {
		double dist = Double.MAX_VALUE;
		if (container != null) {
			// The limit is the container bottom minus this top, less 15. There is no subsystem
			// case for this direction.
			dist = container.getLocation().getY() + container.getHeight() - getLocation().getY() - 15;
		}
		return dist;
	}

	/**
	 * リサイズの左方向の最大幅を計算します。
	 * 
	 * @return リサイズの左方向の最大幅
	 */
	public double getMaxResizeLeftWidth() {
		// Measured back from this box's right edge, this mirrors the right-edge rule.
		// Specification elements stop at the subsystem's minimum x, and other elements stop at the
		// intersection x. Example: this box at x 100 with width 80 in a container at x 20 gives
		// 145.
		double dist = Double.MAX_VALUE;
		if (container != null) {
			double distEndX = 0;
			if (TypeChecker.isInstance(container, subsystemPresentationClass == null ? (subsystemPresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : subsystemPresentationClass)) {
				ISubsystemPresentation subsystem = ((ISubsystemPresentation) container);
				if (subsystem.getDetailVisibility()) {
					if (subsystem.getAllSpecificationElements().contains(this)) {
						distEndX = subsystem.getMinX();
					} else {
						distEndX = subsystem.getIntersection().getX();
					}
				} else {
					distEndX = container.getMinX();
				}
			} else {
				distEndX = container.getMinX();
			}
			dist = getMinX() + getWidth() - distEndX - 15;
		}
		return dist;
	}

	/**
	 * リサイズの上方向の最大高さを計算します。
	 * 
	 * @return リサイズの上方向の最大高さ
	 */
	public double getMaxResizeUpHeight() {
		// With subsystem details shown, specification elements stop at the intersection y. Other
		// elements stop below the subsystem's name block.
		double dist = Double.MAX_VALUE;
		if (container != null) {
			double yEndY = 0;
			if (TypeChecker.isInstance(container, subsystemPresentationClass == null ? (subsystemPresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : subsystemPresentationClass)) {
				ISubsystemPresentation subsystem = ((ISubsystemPresentation) container);
				if (subsystem.getDetailVisibility()) {
					if (subsystem.getAllSpecificationElements().contains(this)) {
						yEndY = subsystem.getIntersection().getY();
					} else {
						yEndY = subsystem.getMinY() + subsystem.getHeadNameBlockHeight();
					}
				} else {
					yEndY = container.getMinY();
				}
			} else {
				yEndY = container.getMinY();
			}
			dist = getMinY() + getHeight() - yEndY - 15;
		}
		return dist;
	}

	/**
	 * リサイズの左方向の最小値を計算します。
	 * 内部ブロックの外接四角形の位置を判断します。
	 * 
	 * @return リサイズの左方向の最小値
	 */
	public double getMinResizeLeftWidth() {
		// When the left edge is dragged the right edge stays, so the width must reach back to the
		// block's left side and be at least the default width. Example: a box at x 100 with width
		// 200 and a block at x 130 give 170.
		double minWidth = 0;
		if (!subElements.isEmpty()) {
			Rectangle2d rect = getInternalBodyBlockRect();
			minWidth = getLocation().x + getWidth() - rect.getX();
			minWidth = Math.max(getDefaultWidth(), minWidth);
		} else {
			minWidth = getDefaultWidth();
		}
		return minWidth;
	}

	/**
	 * リサイズの上方向の最小値を計算します。
	 * 内部ブロックの外接四角形の位置を判断します。
	 * 
	 * @return リサイズの上方向の最小値
	 */
	public double getMinResizeUpHeight() {
		// The bottom edge stays, so the height must reach up to the block's top.
		double minHeight = 0;
		if (!subElements.isEmpty()) {
			Rectangle2d rect = getInternalBodyBlockRect();
			minHeight = getLocation().y + getHeight() - rect.getY();
			minHeight = Math.max(getDefaultHeight(), minHeight);
		} else {
			minHeight = getDefaultHeight();
		}
		return minHeight;
	}

	/**
	 * リサイズの右方向の最小値を計算します。
	 * 内部ブロックの外接四角形の位置を判断します。
	 * 
	 * @return リサイズの右方向の最小値
	 */
	public double getMinResizeRightWidth() {
		// The left edge stays, so the width must reach the block's right side.
		double minWidth = 0;
		if (!subElements.isEmpty()) {
			Rectangle2d rect = getInternalBodyBlockRect();
			minWidth = rect.getX() + rect.getWidth() - getLocation().x;
			minWidth = Math.max(getDefaultWidth(), minWidth);
		} else {
			minWidth = getDefaultWidth();
		}
		return minWidth;
	}

	/**
	 * リサイズの下方向の最小値を計算します。
	 * 内部ブロックの外接四角形の位置を判断します。
	 * 
	 * @return リサイズの下方向の最小値
	 */
	public double getMinResizeDownHeight() {
		// The top edge stays, so the height must reach the block's bottom.
		double minHeight = 0;
		if (!subElements.isEmpty()) {
			Rectangle2d rect = getInternalBodyBlockRect();
			minHeight = rect.getY() + rect.getHeight() - getLocation().y;
			minHeight = Math.max(getDefaultHeight(), minHeight);
		} else {
			minHeight = getDefaultHeight();
		}
		return minHeight;
	}

	/**
	 * パッケージのレイヤとその配下全て(パッケージ配下のレイヤは若干変換アリ)を一括して設定します。
	 * 
	 * @see JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation#setDepth(int)
	 */
	public void setDepth(int i) {
		// Sets this depth and clamps related presentations and matching note anchors to it. Each
		// child then gets this depth minus 1. Example: a package at 10 puts its children at 9 and,
		// through nested packages, its grandchildren at 8.
		super.setDepth(i);
		notifyObservers(null);
		//関係先のレイヤも設定
		//NoteAnchorのレイヤも順次設定
		setRelationsDepth(this);
		setNoteAnchorDepth(this);
		if (!subElements.isEmpty()) {
			// Loops over an array copy taken before the loop, not the live list.
			Object[] nodes = subElements.toArray();
			for (int j = 0; j < nodes.length; j++) {
				IJomtPresentation child = (IJomtPresentation) nodes[j];
				child.setDepth(getDepth() - 1);

				// A child package handles its own relations and anchors inside its own setDepth,
				// which is called just above.
				if (TypeChecker.isInstance(child, ipackagePresentationClass == null ? (ipackagePresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation")) : ipackagePresentationClass)) {
					//パッケージの子は自身のsetDepthで関係先を設定する
				} else {
					child.notifyObservers(null);
					setRelationsDepth(child);

					setNoteAnchorDepth(child);
				}
			}
		}
	}

	/**
	 * this(パッケージ)に所属するモデル要素のクライアントのうち、
	 * 指定したプレゼンテーションを対象とするノートアンカーの奥行きを設定します。
	 * 
	 * @param p ノートアンカーの対象となるプレゼンテーション
	 */
	private void setNoteAnchorDepth(IJomtPresentation p) {
		// Collects the clients of every owned element's presentations. Only note anchors whose
		// target is exactly p take p's depth.
		UModelElement model = getModel();
		if(model == null){
			return;
		}
		List relations = getClient(model);
		Iterator i = relations.iterator();
		int depth = p.getDepth();
		while (i.hasNext()) {
			Object next = i.next();
			if (TypeChecker.isInstance(next, noteAnchorPresentationClass == null ? (noteAnchorPresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : noteAnchorPresentationClass)) {
				INoteAnchorPresentation noteAnchor = (INoteAnchorPresentation) next;
				if (noteAnchor.getTargetPresentation() != null && noteAnchor.getTargetPresentation() == p) {
					noteAnchor.setDepth(depth);
					noteAnchor.notifyObservers(null);
				}
			}
		}
	}

	/**
	 * 自身に含まれるモデル要素達のクライアントであるプレゼンテーション達を返します。
	 * 
	 * @param model 自身のパッケージのモデル
	 * @return 包含するモデル要素達のクライアントプレゼンテーション達
	 */
	private List getClient(UModelElement model) {
		// The model is cast to UPackage. Presentations are gathered from every owned element, then
		// the clients of each presentation, and duplicates are kept.
		List ownedElements = ((UPackage) model).getAllOwnedElements();
		List presentations = new ArrayList();
		for (int i = 0; i < ownedElements.size(); i++) {
			presentations.addAll(((UModelElement) ownedElements.get(i)).getPresentations());
		}

		List clients = new ArrayList();
		for (int i = 0; i < presentations.size(); i++) {
			clients.addAll(((IJomtPresentation)presentations.get(i)).getClients());
		}
		return clients;
	}

	/**
	 * 引数のプレゼンテーションのクライアントである関連のプレゼンテーションの
	 * 奥行きを、引数のプレゼンテーションの奥行きより深い場合に更新します。
	 * 
	 * @param p 奥行きの元になるプレゼンテーション
	 */
	public void setRelationsDepth(IJomtPresentation p) {
		// The clients of p are clamped so that none has a greater depth than p.
		int depth = p.getDepth();
		List clients = p.getClients();
		setIncomingsAndOutgoingsDepth(depth, clients);
	}

	/**
	 * プレゼンテーション群の奥行きを、現在の奥行きと指定値の小さい方に設定します。
	 * 
	 * @param depth 設定する奥行きの元になる値
	 * @param oFDepths クライアントプレゼンテーションのリスト
	 */
	public void setIncomingsAndOutgoingsDepth(int depth, List oFDepths) {
		if (oFDepths.isEmpty()) {
			return;
		}
		Object[] relations = oFDepths.toArray();
		for (int m = 0; m < relations.length; m++) {
			if (TypeChecker.isInstance(relations[m], jomtPresentationClass == null ? (jomtPresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")) : jomtPresentationClass)) {
				IJomtPresentation oFD = (IJomtPresentation) relations[m];
				// Takes the smaller depth. Example: a relation at 7 with a depth of 5 becomes 5,
				// while a relation at 3 stays 3. Entries that are not IJomtPresentation are
				// skipped.
				oFD.setDepth(Math.min(oFD.getDepth(), depth));
				oFD.notifyObservers(null);
			}
		}
	}

	/**
	 * 与えられた「ベクトルによる移動量」に従ってこのプレゼンテーションと
	 * サブ要素を移動します。
	 * 
	 * @param vector ベクトル
	 */
	public void move(Vec2d vector) {
		// location.add changes this object's point in place. The same vector goes to each child,
		// so nested packages pass it on to their own children.
		setChanged();
		this.location.add(vector);
		for (Iterator it = subElements.iterator(); it.hasNext();) {
			IJomtPresentation node = (IJomtPresentation) it.next();
			node.move(vector);
		}
	}

	/**
	 * サブ要素と、サブパッケージ配下の要素をすべてリストで返します。
	 * 
	 * @return サブ要素のリスト
	 */
	public List getAllSubSubElements() {
		// Direct sub-elements come first, then the full subtree of each child package is appended
		// in list order.
		List subs = new ArrayList();
		subs.addAll(subElements);
		for (int i = 0; i < subElements.size(); i++) {
			IJomtPresentation p = (IJomtPresentation) subElements.get(i);
			if (TypeChecker.isInstance(p, ipackagePresentationClass == null ? (ipackagePresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation")) : ipackagePresentationClass)) {

				subs.addAll(((IPackagePresentation) p).getAllSubSubElements());
			}
		}
		return subs;
	}

	/**
	 * このオブジェクトの状態をハッシュに取り込みます。
	 * 
	 * @param hashtable ハッシュ
	 */
	public void storeState(Hashtable hashtable) {
		// These keys must match those read in restoreState. withinBodyName is boxed to a Boolean,
		// which restoreState unboxes.
		hashtable.put("pathVisibility", new Integer(pathVisibility));
		hashtable.put("withinBodyName", withinBodyName);
		if (subElements != null) {
			hashtable.put("subElements", TypeChecker.copyList(subElements));
		}

		super.storeState(hashtable);
	}

	/**
	 * このオブジェクトの状態をハッシュから復元します。
	 * 
	 * @param hashtable ハッシュ
	 */
	public void restoreState(Hashtable hashtable) {
		// A missing key leaves its field unchanged. The superclass state is restored last.
		setChanged();
		Object o = null;
		o = hashtable.get("pathVisibility");
		if (o != null) {
			pathVisibility = ((Integer) o).intValue();
		}
		o = hashtable.get("subElements");
		if (o != null) {
			subElements = TypeChecker.copyList((List)o);
		}
		o = hashtable.get("withinBodyName");
		if (o != null) {
			withinBodyName = ((Boolean) o).booleanValue();
		}
		super.restoreState(hashtable);
	}

	public Object clone() {
		// The clone gets its own empty list, so sub-elements are neither shared with the clone nor
		// carried over to it.
		PackagePresentation cloneObj = (PackagePresentation)super.clone();
		cloneObj.subElements = new ArrayList();
		return cloneObj;
	}

	/**
	 * オブジェクトをファイルから読み込むための処理です。
	 * <li>サブ要素のリストが無い場合は空のリストを設定します。
	 * 
	 * @param stream ストリーム
	 * 
	 * @throws IOException ファイルを読込めない場合
	 * @throws ClassNotFoundException クラスが見つからない場合
	 */
	private void readObject(java.io.ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		// The defaults are set before defaultReadObject, so streams without these fields leave
		// them at 0 and true. A null list is replaced with an empty one so that later loops can
		// run.
		pathVisibility = 0;
		withinBodyName = true;
		stream.defaultReadObject();
		if (subElements == null) {
			subElements = new ArrayList();
		}
	}

	/**
	 * Only package presentations are accepted as a parent.
	 */
	public boolean isLegalParent(IJomtPresentation parent) {
		if (TypeChecker.isInstance(parent, ipackagePresentationClass == null ? (ipackagePresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation")) : ipackagePresentationClass)) {
			return true;
		}
		return false;

	}

	/**
	 * @return Returns the withinBodyName.
	 */
	public boolean isWithinBodyName() {
		return withinBodyName;
	}

	/**
	 * @param withinBodyName The withinBodyName to set.
	 */
	public void setWithinBodyName(boolean withinBodyName) {
		// Resizes only on a change, because name placement affects both the default size and the
		// inner block's top.
		if(this.withinBodyName != withinBodyName){
			setChanged();
			this.withinBodyName = withinBodyName;
			resize();
		}
	}

	/**
	 * プレゼンテーションのパッケージ配下も再帰的に削除します。
	 * 
	 * @see JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation#remove()
	 */
	public void remove() {
		// Works over an array copy of the list. Children are removed before this package itself.
		Object[] subElements = getAllSubElements().toArray();
		for (int i = 0; i < subElements.length; i++) {
			IJomtPresentation sub = (IJomtPresentation)subElements[i];
			sub.remove();
		}
		super.remove();
	}

	public Font getFont(){
		// Display font lookup under the package key. Measurement uses getCurrentFont instead.
		return getUsedFont("PackagePresentation");
	}

	/* (non-Javadoc)
	 * @see JP.co.obnevio.caddies.jomt.jmodel.JomtEntity#toString()
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[Package,");
		buf.append(super.toString());
		buf.append("]");
		return buf.toString();
	}

	/**
	 * Problems are reported through entityErrorMsg and inverseErrorMsg rather than thrown. The
	 * diagram must be in the store and must list this presentation. Each sub-element must be in
	 * the store and must have this as its container. The superclass checks run last.
	 */
	public void validate(JomtEntityStore store) {
		// validate diagram
		UDiagram diagram = getDiagram();
		if (diagram != null) {
			// check diagram existance
			if (!store.contains((StateEditable) diagram)) {
				entityErrorMsg(this, "diagram");
			}

			// check if this Package is one of the presentations of the
			// diagram
			if (!diagram.getPresentations().contains(this)) {
				inverseErrorMsg(this, "diagram");
			}
		}

		// validate sub elements
		List elements = getAllSubElements();
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			IJomtPresentation p = (IJomtPresentation) iter.next();
			// check element existance
			if (!store.contains(p)) {
				entityErrorMsg(this, "subElement");
			}

			// check if this Package is sub element's parent
			if (p.getContainer() != this) {
				inverseErrorMsg(this, "subElement");
			}
		}
		super.validate(store);
	}

	/**
	 * 与えられたオブジェクトが{@link JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation}であり、
	 * 属性が等しければ<tt>true</tt> を返します。
	 * 
	 * @see JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation#attributesEqual(UPresentation)
	 */
	public boolean attributesEqual(UPresentation pre) {
		// Only pathVisibility and withinBodyName are compared here. subElements is not part of
		// equality.
		if (!TypeChecker.isInstance(pre, packagePresentationClass == null ? (packagePresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation")) : packagePresentationClass)) {
			return false;
		}
		PackagePresentation w = (PackagePresentation) pre;
		if (pathVisibility != w.pathVisibility
			|| withinBodyName != w.withinBodyName) {

			return false;
		}

		return super.attributesEqual(w);
	}

	/**
	 * 引数で与えられた{@link JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation}
	 * の属性をすべてこのインスタンスにコピーします。
	 * 
	 * @see JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation#attributesCopy(UPresentation)
	 */
	public void attributesCopy(UPresentation pre) {
		// The superclass attributes are copied even when pre is not a PackagePresentation. The
		// package fields are copied only when it is one, and subElements is never copied.
		super.attributesCopy(pre);
		if (!TypeChecker.isInstance(pre, packagePresentationClass == null ? (packagePresentationClass = PackagePresentation.loadClass("JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation")) : packagePresentationClass)) {
			return;
		}
		PackagePresentation w = (PackagePresentation) pre;
		pathVisibility = w.pathVisibility;
		withinBodyName = w.withinBodyName;
	}

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the inline type
     * checks need no catch.
     */
    public static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return clazz;
    }

}
