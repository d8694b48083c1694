/*
 * Implements a UML constraint: a boolean-expression body and the list of model elements it
 * constrains. Well-formedness checking first rejects a constraint that lists itself among its
 * constrained elements, then defers to the superclass. storeState and restoreState save and reload
 * both fields through a shared Hashtable, and equivalent always answers false.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;
import JP.co.obnevio.caddies.uml.exception.UMLStructuralException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;

/**
 * UConstraintの実装クラス。
 */
public class UConstraintImp
	extends UModelElementImp
	implements UConstraint {

	public static final long serialVersionUID = 3326680590417734581L;

	/**
	 * コンストラクタ。
	 */
	public UConstraintImp() {
		// A new constraint has an empty expression and no constrained elements, so
		// getConstrainedElements does not return null for it.
		body = new UBooleanExpression();
		constrainedElement = new ArrayList();
	}

	/**
	 * @return UBooleanExpression
	 */
	public UBooleanExpression getBody() {
		return body;
	}

	public void setBody(UBooleanExpression body) {
		this.body = body;
		setChanged();
	}

	/**
	 * @return 必ずnullではない。
	 */
	public List getConstrainedElements() {
		return constrainedElement;
	}

	public void addConstrainedElement(UModelElement element) {
		constrainedElement.add(element);
		setChanged();
	}

	public void removeConstrainedElement(UModelElement element) {
		constrainedElement.remove(element);
		setChanged();
	}

	public void removeAllConstrainedElements() {
		constrainedElement.clear();
		setChanged();
	}

	/**
	 * 整形性を保証する。
	 */
	public void ensureWellFormed() {
		// The self-application check runs before the inherited checks, so its
		// UMLStructuralException is the one thrown when both would fail.
		ensureNotApplyItself();
		super.ensureWellFormed();
	}

	/**
	 * 整形性を保証する。
	 * 制約が自分自身に適用されていない。
	 */
	public void ensureNotApplyItself() {
		for (int i = 0; i < constrainedElement.size(); i++) {
			UModelElement element = (UModelElement) constrainedElement.get(i);
			// Compared with equals; e.g. a constraint whose list is [A, this] throws on the second
			// entry.
			if (this.equals(element)) {
				throw new UMLStructuralException("StructuralError");
			}
		}
	}

	/**
	 * storeStateメソッドオーバーライド。<br>
	 * 操作実行時にオブジェクトの内部データをhashに保存する。
	 * @param hash 内部データを保存するhash
	 */
	public void storeState(Hashtable hash) {
		// The body is stored as is, while the list is passed through TypeChecker.copyList.
		super.storeState(hash);
		if (body != null) {
			hash.put("b1", body);
		}
		if (constrainedElement != null) {
			hash.put("c22", TypeChecker.copyList(constrainedElement));
		}
	}

	/**
	 * restoreStateメソッドオーバーライド。<br>
	 * 保存されているオブジェクトの内部データを、操作実行時にhashに保存したデータから復元する。
	 * @param hash 内部データを保存するhash
	 */
	public void restoreState(Hashtable hash) {
		UBooleanExpression ubool = (UBooleanExpression) hash.get("b1");
		if (ubool != null) {
			body = ubool;
		}

		List tmp = (List) hash.get("c22");
		if (tmp != null) {
			constrainedElement = TypeChecker.copyList(tmp);
		}
		super.restoreState(hash);
	}

	public Object clone() {
		UConstraintImp obj = (UConstraintImp) super.clone();
		// The copy starts with no constrained elements.
		obj.constrainedElement = new ArrayList(0);
		return obj;
	}

	public boolean attributesEqual(UElement element) {
		if (!super.attributesEqual(element)) {
			return false;
		} else {
			UConstraint constraint = (UConstraint) element;
			// Only the body is compared, null-safely; constrained elements are not part of
			// attribute equality.
			return DrawingUtil.equalsNullSafe(this.body, constraint.getBody());
		}
	}

	public void copyAttributes(UElement element) {
		super.copyAttributes(element);
		this.body = ((UConstraint) element).getBody();
	}

	public boolean isNameCopied() {
		return true;
	}

	public boolean equivalent(UElement uElem) {
		return false;
	}

	/** ブール式 */
	public UBooleanExpression body;
	/** 制約される要素のリスト */
	public List constrainedElement;

}
