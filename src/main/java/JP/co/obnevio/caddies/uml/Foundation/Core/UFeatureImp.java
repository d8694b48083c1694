/*
 * A classifier feature that holds an owner scope (default INSTANCE), a visibility (default PUBLIC)
 * and the owning classifier, with each setter marking the element changed. Its state keys are
 * written after UModelElementImp's on store and read before super on restore. Equivalence requires
 * the same class and equal full names. attributesEqual adds scope and visibility to the inherited
 * check, and copyAttributes takes over those same two values.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * クラスの機能を表します。
 */
public class UFeatureImp extends UModelElementImp
implements UFeature {

	public static final long serialVersionUID = 8252669096293347135L;
	public UScopeKind ownerScope;
	public UVisibilityKind visibility;
	public UClassifier owner;

	/**
	 * コンストラクタ
	 */
	public UFeatureImp() {
		super();
		ownerScope = UScopeKind.INSTANCE;
		visibility = UVisibilityKind.PUBLIC;
		owner = null;
	}

	/**
	 * この機能のスコープを返します。
	 */
	public UScopeKind getOwnerScope() {
		return this.ownerScope;
	}

	/**
	 * 機能のスコープを設定します。
	 */
	public void setOwnerScope(UScopeKind ownerScope) {
		this.ownerScope = ownerScope;
		this.setChanged();
	}

	/**
	 * 可視性
	 */
	public UVisibilityKind getVisibility() {
		return this.visibility;
	}

	/**
	 * 可視性を設定します。
	 */
	public void setVisibility(UVisibilityKind visibility) {
		this.visibility = visibility;
		this.setChanged();
	}

	/**
	 * クラス参照を返します。
	 */
	public UClassifier getOwner() {
		return this.owner;
	}

	/**
	 * クラス参照を設定します。
	 */
	public void setOwner(UClassifier owner) {
		this.owner = owner;
		this.setChanged();
	}

	/**
	 * オーバーライドしました。
	 */
	public void storeState(Hashtable aHashTable) {
		super.storeState(aHashTable);
		// Null fields are left out, so restoreState then keeps the constructor defaults for them.
		if (ownerScope != null) {
			aHashTable.put("o2", ownerScope);
		}
		if (visibility != null) {
			aHashTable.put("v1", visibility);
		}
		if (owner != null) {
			aHashTable.put("o3", owner);
		}
	}

	/**
	 * オーバーライドしました。
	 */
	public void restoreState(Hashtable aHashTable) {
		// Own keys first, then super; a missing key keeps the current value.
		UScopeKind myScp = (UScopeKind) aHashTable.get("o2");
		if (myScp != null) {
			ownerScope = myScp;
		}
		UVisibilityKind myVis = (UVisibilityKind) aHashTable.get("v1");
		if (myVis != null) {
			visibility = myVis;
		}

		UClassifier myOwn = (UClassifier) aHashTable.get("o3");
		if (myOwn != null) {
			owner = myOwn;
		}

		super.restoreState(aHashTable);
	}

	/**
	 * 比較対象と属性が等しいかどうかを返します。
	 *
	 * @param other 比較対象。
	 * @return 属性が等しい場合は<code>true</code>
	 */
	public boolean attributesEqual(UElement other) {
		if (!super.attributesEqual(other)) {
			return false;
		}
		UFeature o = (UFeature) other;
		// The cast is reached only after super's same-class check passes; scope and visibility are
		// then compared with equalsNullSafe.
		return DrawingUtil.equalsNullSafe(ownerScope, o.getOwnerScope())
		&& DrawingUtil.equalsNullSafe(visibility, o.getVisibility());

	}

	/**
	 * 公開レベルが等しいかどうかを返します。
	 *
	 * @param namespace 比較対象の名前空間
	 * @return 常に<code>true</code>
	 */
	public boolean visibilityEqual(UModelElement namespace) {
		// Always true, whatever namespace is passed.
		return true;
	}

	/**
	 * 引数に渡された要素と等価かどうか判断します。<br>
	 * 要素がこのクラスのインスタンスでない場合は<code>false</code>を返します。<br>
	 *
	 * @param element 等価判断対象の要素。
	 * @return 等価と判断された場合は<code>true</code>。
	 */
	public boolean equivalent(UElement element) {
		// Needs both a UFeature and the exact same runtime class, so two features of different
		// implementation classes with the same full name are not equivalent.
		if (TypeChecker.isInstanceOf(element , uFeatureClass == null ? (uFeatureClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UFeature")) : uFeatureClass)
				&& (TypeChecker.getClassOf(this) .equals(TypeChecker.getClassOf(element)))) {
			return ((UFeature) element).getFullName().equals(getFullName());
		} else {
			return false;
		}
	}

	/**
	 * 与えられたモデル要素の属性をコピーします。
	 *
	 * @param element コピーされる要素。
	 */
	public void copyAttributes(UElement element) {
		super.copyAttributes(element);

		UFeature feature = (UFeature) element;
		// The owner is not copied, only scope and visibility.
		this.ownerScope = feature.getOwnerScope();
		this.visibility = feature.getVisibility();
	}

	/**
	 * Cached on first use by equivalent; findClass wraps a missing class in NoClassDefFoundError.
	 */
	static public Class uFeatureClass;
	static public Class findClass(String fullName) {
		try{
			return Class.forName(fullName);
		}catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
