package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * サブシステムのプレゼンテーションです。
 * 詳細を表示すると、本体は交点 intersection で区切られます。左側は上に操作の区画、
 * その下に仕様要素の区画、右側は実現要素の区画です。
 */
public class SubsystemPresentation extends PackagePresentation implements
		ISubsystemPresentation {

	public static final long serialVersionUID = 1948612907763530715L;

	/**
	 * 操作の区画の余白です。
	 */
	public static final double OPERATION_OFFSET = 4.0;

	public boolean visibilityKindVisibility = true;

	public boolean parameterVisibility = true;

	public boolean parameterTypeVisibility = true;

	public boolean returnTypeVisibility = true;

	public boolean operationStereotypeVisibility = true;

	public boolean operationConstraintVisibility = true;

	/**
	 * 仕様要素、実現要素、操作の区画を表示するかどうかを示します。
	 */
	public boolean detailVisibility = false;

	public List specificationElements = new ArrayList(0);

	public List realizationElements = new ArrayList(0);

	/**
	 * 仕様要素と実現要素の区切りの交点です。
	 */
	public Pnt2d intersection;

	/**
	 * USubsystem のプロキシ変数。
	 */
	private static Class uSubsystemClass;

	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstance(model, (uSubsystemClass == null) ? (uSubsystemClass = PackagePresentation
				.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : uSubsystemClass)
				&& super.isValidModel(model);
	}

	//----------------------------------------------------
	// blocks
	//----------------------------------------------------

	/**
	 * @return 名前とステレオタイプの頭部の高さ
	 */
	public double getHeadNameBlockHeight() {
		return NAME_TOP_HEAD_OFFSET + getNameAndStereotypeHeight() + NAME_BOTTOM_HEAD_OFFSET;
	}

	/**
	 * @return 名前の区画に実際に必要な幅
	 */
	public double getRealBlockNameWidth() {
		return getNameAndStereotypeWidth();
	}

	/**
	 * 操作の区画に表示する文字列を返します。
	 */
	private List getOperationTexts() {
		List texts = new ArrayList();
		if (!(getModel() instanceof UClassifier)) {
			return texts;
		}
		for (Iterator it = ((UClassifier) getModel()).getBehavioralFeatures().iterator(); it.hasNext();) {
			Object feature = it.next();
			if (feature instanceof UOperation) {
				texts.add(ClassifierPresentation.formatOperation((UOperation) feature,
						visibilityKindVisibility, operationStereotypeVisibility, parameterVisibility,
						parameterTypeVisibility, returnTypeVisibility, operationConstraintVisibility));
			}
		}
		return texts;
	}

	/**
	 * @return 操作の区画の幅
	 */
	public double getOperationBlockWidth() {
		double width = getMinWidth();
		for (Iterator it = getOperationTexts().iterator(); it.hasNext();) {
			width = Math.max(width, DrawingUtil.stringWidth(getFont(), (String) it.next())
					+ 2 * INTERNAL_BLOCK_HORIZON_OFFSET);
		}
		return width;
	}

	private double getOperationBlockHeight() {
		double height = 2 * OPERATION_OFFSET;
		for (Iterator it = getOperationTexts().iterator(); it.hasNext();) {
			height += DrawingUtil.stringHeight(getFont(), (String) it.next());
		}
		return height;
	}

	public Pnt2d getIntersection() {
		if (intersection == null) {
			intersection = new Pnt2d(getMinX() + getOperationBlockWidth(), getMinY()
					+ getHeadNameBlockHeight() + getOperationBlockHeight());
		}
		return intersection;
	}

	public void setIntersection(Pnt2d intersection) {
		setChanged();
		this.intersection = intersection;
	}

	/**
	 * 指定の要素を余白を付けて囲む四角形を返します。要素がなければ空の四角形です。
	 *
	 * @param elements 要素のリスト
	 * @return 外接四角形
	 */
	public Rectangle2d getInternalBlockRect(List elements) {
		Rectangle2d result = new Rectangle2d();
		double x = Double.POSITIVE_INFINITY;
		double y = Double.POSITIVE_INFINITY;
		double x1 = Double.NEGATIVE_INFINITY;
		double y1 = Double.NEGATIVE_INFINITY;
		for (Iterator it = elements.iterator(); it.hasNext();) {
			IRectPresentation rect = (IRectPresentation) it.next();
			x = Math.min(x, rect.getMinX());
			y = Math.min(y, rect.getMinY());
			x1 = Math.max(x1, rect.getMaxX());
			y1 = Math.max(y1, rect.getMaxY());
		}
		if (elements.isEmpty()) {
			return result;
		}
		result.setRect(x - INTERNAL_BLOCK_HORIZON_OFFSET, y - INTERNAL_BLOCK_VERTICAL_OFFSET, x1 - x + 2
				* INTERNAL_BLOCK_HORIZON_OFFSET, y1 - y + 2 * INTERNAL_BLOCK_VERTICAL_OFFSET);
		return result;
	}

	public double getDefaultWidth() {
		double width = super.getDefaultWidth();
		if (detailVisibility) {
			width = Math.max(width, getRealBlockNameWidth() + getOperationBlockWidth());
		}
		return width;
	}

	public double getDefaultHeight() {
		double height = super.getDefaultHeight();
		if (detailVisibility) {
			height = Math.max(height, getHeadNameBlockHeight() + getOperationBlockHeight() + 2
					* INTERNAL_BLOCK_VERTICAL_OFFSET);
		}
		return height;
	}

	//----------------------------------------------------
	// elements
	//----------------------------------------------------

	public List getAllSpecificationElements() {
		return specificationElements;
	}

	public void addSpecificationElement(IJomtPresentation presentation) {
		setChanged();
		realizationElements.remove(presentation);
		if (!specificationElements.contains(presentation)) {
			specificationElements.add(presentation);
		}
	}

	public void removeSpecificationElement(IJomtPresentation presentation) {
		setChanged();
		specificationElements.remove(presentation);
	}

	public List getAllRealizationElements() {
		return realizationElements;
	}

	public void addRealizationElement(IJomtPresentation presentation) {
		setChanged();
		specificationElements.remove(presentation);
		if (!realizationElements.contains(presentation)) {
			realizationElements.add(presentation);
		}
	}

	public void removeRealizationElement(IJomtPresentation presentation) {
		setChanged();
		realizationElements.remove(presentation);
	}

	/**
	 * 要素の位置が交点より左なら仕様要素、そうでなければ実現要素とします。
	 *
	 * @param presentation 追加された要素
	 */
	public void addElementsDueToLocation(IJomtPresentation presentation) {
		addElementsDueToLocation(presentation.getLocation(), presentation);
	}

	/**
	 * 指定の点が交点より左なら仕様要素、そうでなければ実現要素とします。
	 *
	 * @param point 要素の位置
	 * @param presentation 追加された要素
	 */
	public void addElementsDueToLocation(Pnt2d point, IJomtPresentation presentation) {
		if (point.x < getIntersection().x) {
			addSpecificationElement(presentation);
		} else {
			addRealizationElement(presentation);
		}
	}

	public void removeSubElement(IJomtPresentation presentation) {
		super.removeSubElement(presentation);
		specificationElements.remove(presentation);
		realizationElements.remove(presentation);
	}

	//----------------------------------------------------
	// flags
	//----------------------------------------------------

	public boolean getDetailVisibility() {
		return detailVisibility;
	}

	public void setDetailVisibility(boolean visible) {
		setChanged();
		detailVisibility = visible;
		resize();
	}

	public boolean getVisibilityKindVisibility() {
		return visibilityKindVisibility;
	}

	public void setVisibilityKindVisibility(boolean visible) {
		setChanged();
		visibilityKindVisibility = visible;
		resize();
	}

	public boolean getParameterVisibility() {
		return parameterVisibility;
	}

	public void setParameterVisibility(boolean visible) {
		setChanged();
		parameterVisibility = visible;
		resize();
	}

	public boolean getParameterTypeVisibility() {
		return parameterTypeVisibility;
	}

	public void setParameterTypeVisibility(boolean visible) {
		setChanged();
		parameterTypeVisibility = visible;
		resize();
	}

	public boolean getReturnTypeVisibility() {
		return returnTypeVisibility;
	}

	public void setReturnTypeVisibility(boolean visible) {
		setChanged();
		returnTypeVisibility = visible;
		resize();
	}

	public boolean getOperationStereotypeVisibility() {
		return operationStereotypeVisibility;
	}

	public void setOperationStereotypeVisibility(boolean visible) {
		setChanged();
		operationStereotypeVisibility = visible;
		resize();
	}

	public boolean getOperationConstraintVisibility() {
		return operationConstraintVisibility;
	}

	public void setOperationConstraintVisibility(boolean visible) {
		setChanged();
		operationConstraintVisibility = visible;
		resize();
	}

	//----------------------------------------------------
	// state
	//----------------------------------------------------

	private boolean[] getFlags() {
		return new boolean[] { visibilityKindVisibility, parameterVisibility,
				parameterTypeVisibility, returnTypeVisibility, operationStereotypeVisibility,
				operationConstraintVisibility, detailVisibility };
	}

	private void setFlags(boolean[] f) {
		visibilityKindVisibility = f[0];
		parameterVisibility = f[1];
		parameterTypeVisibility = f[2];
		returnTypeVisibility = f[3];
		operationStereotypeVisibility = f[4];
		operationConstraintVisibility = f[5];
		detailVisibility = f[6];
	}

	public void storeState(Hashtable t) {
		boolean[] flags = getFlags();
		for (int i = 0; i < flags.length; i++) {
			t.put("subsystemFlag" + i, Boolean.valueOf(flags[i]));
		}
		t.put("specificationElements", new ArrayList(specificationElements));
		t.put("realizationElements", new ArrayList(realizationElements));
		if (intersection != null) {
			t.put("intersection", new Pnt2d(intersection));
		}
		super.storeState(t);
	}

	public void restoreState(Hashtable t) {
		boolean[] flags = getFlags();
		for (int i = 0; i < flags.length; i++) {
			Object o = t.get("subsystemFlag" + i);
			if (o != null) {
				flags[i] = ((Boolean) o).booleanValue();
			}
		}
		setFlags(flags);
		Object o;
		if ((o = t.get("specificationElements")) != null) {
			specificationElements = new ArrayList((List) o);
		}
		if ((o = t.get("realizationElements")) != null) {
			realizationElements = new ArrayList((List) o);
		}
		if ((o = t.get("intersection")) != null) {
			intersection = new Pnt2d((Pnt2d) o);
		}
		super.restoreState(t);
	}

	/**
	 * 複製は要素をもちません。
	 */
	public Object clone() {
		SubsystemPresentation p = (SubsystemPresentation) super.clone();
		p.specificationElements = new ArrayList(0);
		p.realizationElements = new ArrayList(0);
		p.intersection = intersection == null ? null : new Pnt2d(intersection);
		return p;
	}

	public boolean attributesEqual(UPresentation p) {
		if (!TypeChecker.isInstanceOf(p, SubsystemPresentation.class)) {
			return false;
		}
		boolean[] mine = getFlags();
		boolean[] theirs = ((SubsystemPresentation) p).getFlags();
		for (int i = 0; i < mine.length; i++) {
			if (mine[i] != theirs[i]) {
				return false;
			}
		}
		return super.attributesEqual(p);
	}

	public void attributesCopy(UPresentation p) {
		super.attributesCopy(p);
		if (TypeChecker.isInstanceOf(p, SubsystemPresentation.class)) {
			setFlags(((SubsystemPresentation) p).getFlags());
		}
	}
}
