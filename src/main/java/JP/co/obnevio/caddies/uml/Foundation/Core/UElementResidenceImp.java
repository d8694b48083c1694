/*
 * Models residence: a resident model element placed in a container component, with a visibility
 * that defaults to PUBLIC. storeState writes its keys after UElementImp's, while restoreState
 * reads its own keys first and then lets UElementImp restore. clone replaces visibility, container
 * and resident with clones of their own. The comparisons check that the argument is a
 * UElementResidence, through a lazily cached Class, before comparing container and resident.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * 「常駐」を表します。
 */
public class UElementResidenceImp extends UElementImp
implements UElementResidence {

	public static final long serialVersionUID = -2157379862697837693L;

	/**
	 * Written under key v1, the same key UElementOwnershipImp and UFeatureImp use for their
	 * visibility.
	 */
	public UVisibilityKind visibility;

	public UComponent container;
	public UModelElement resident;

	/**
	 * コンストラクタ
	 */
	public UElementResidenceImp() {
		super();
		visibility = UVisibilityKind.PUBLIC;
		container = null;
		resident = null;
	}

	/**
	 * 常駐要素を返却します。
	 */
	public UModelElement getResident() {
		return this.resident;
	}

	/**
	 * 常駐要素を設定します。
	 */
	public void setResident(UModelElement resident) {
		this.resident = resident;
		this.setChanged();
	}

	/**
	 * このリソースの機能が展開される対象
	 */
	public UComponent getContainer() {
		return this.container;
	}

	/**
	 * このリソースの機能が展開される対象を設定します。
	 */
	public void setContainer(UComponent container) {
		this.container = container;
		this.setChanged();
	}

	/**
	 * 可視性を返却します。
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
	 * オーバーライドしました。
	 */
	public void storeState(Hashtable aHashTable) {
		super.storeState(aHashTable);

		if (container != null) {
			aHashTable.put("c21", container);
		}
		if (resident != null) {
			aHashTable.put("r22", resident);
		}
		if (visibility != null) {
			aHashTable.put("v1", visibility);
		}
	}

	/**
	 * オーバーライドしました。
	 */
	public void restoreState(Hashtable aHashTable) {
		// Own keys are restored before super, and only the keys present replace the current
		// container, resident and visibility.
		UComponent myComp = (UComponent) aHashTable.get("c21");
		if (myComp != null) {
			container = myComp;
		}
		UModelElement myMEl = (UModelElement) aHashTable.get("r22");
		if (myMEl != null) {
			resident = myMEl;
		}
		UVisibilityKind myVis = (UVisibilityKind) aHashTable.get("v1");
		if (myVis != null) {
			visibility = myVis;
		}
		super.restoreState(aHashTable);
	}

	/**
	 * オーバーライドしました。
	 */
	public Object clone() {
		UElementResidenceImp result = (UElementResidenceImp) super.clone();
		// Container and resident are cloned only when set, so a null one stays null in the copy.
		result.visibility = (UVisibilityKind) visibility.clone();
		if (container != null) {
			result.container = (UComponent) container.clone();
		}
		if (resident != null) {
			result.resident = (UModelElement) resident.clone();
		}
		return result;
	}

	/**
	 * 検索対象ではありません。
	 */
	public boolean isSearchable() {
		return false;
	}

	/**
	 * オーバーライドしました。
	 */
	public java.util.List getXMIReferenceElements() {
		java.util.List eles = super.getXMIReferenceElements();
		// Both XMI lists carry the container and the resident, whether or not they are null.
		eles.add(this.container);
		eles.add(this.resident);
		return eles;
	}

	/**
	 * オーバーライドしました。
	 */
	public java.util.List getXMISubset() {
		java.util.List eles = super.getXMISubset();
		eles.add(this.container);
		eles.add(this.resident);
		return eles;
	}

	/**
	 * 引数に渡された要素と等価かどうか判断します。<br>
	 * 要素がこのクラスのインスタンスでない場合は<code>false</code>を返します。<br>
	 * 属性が同じかどうかは判断しません。
	 *
	 * @param element 等価判断対象の要素。
	 * @return 等価と判断された場合は<code>true</code>。
	 */
	public boolean equivalent(UElement element) {
		boolean isEquivalent = false;
		// The argument must be a UElementResidence, and the result holds only when both the
		// containers and the residents are equivalent.
		if(TypeChecker.isInstanceOf(element, uElementResidenceClass == null ? (uElementResidenceClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence")) : uElementResidenceClass)) {
			UElementResidence other = (UElementResidence)element;
			isEquivalent = (getContainer().equivalent(other.getContainer()))
			&& (getResident().equivalent(other.getResident()));
		}
		return isEquivalent;
	}

	public boolean equivalentByID(UElement anUElement) {
		boolean isEquivalentByID = false;
		if(TypeChecker.isInstanceOf(anUElement, uElementResidenceClass == null ? (uElementResidenceClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence")) : uElementResidenceClass)) {

			UElementResidence other = (UElementResidence)anUElement;
			// Matches on container id and resident id rather than on this residence's own id.
			isEquivalentByID = (getContainer().getId().equals(other.getContainer().getId()))
			&& (getResident().getId().equals(other.getResident().getId()));
		}
		return isEquivalentByID;
	}

	/**
	 * 与えられたモデル要素の属性をコピーします。
	 *
	 * @param anUElement コピーされる要素。
	 */
	public void copyAttributes(UElement anUElement) {
		super.copyAttributes(anUElement);

		// Throws ClassCastException unless the argument is a UElementResidence.
		this.visibility = ((UElementResidence) anUElement).getVisibility();
	}

	/**
	 * 比較対象と属性が等しいかどうかを返します。<br>
	 *
	 * @param aElement 比較対象。
	 * @return 属性が等しい場合は<code>true</code>
	 */
	public boolean attributesEqual(UElement aElement) {
		// Passing super's check means the argument has this object's runtime class, so the cast
		// below succeeds; after that only visibility is compared.
		if (!super.attributesEqual(aElement)) {
			return false;
		}
		UElementResidence other = (UElementResidence)aElement;
		if (!DrawingUtil.equalsNullSafe(visibility, other.getVisibility())) {
			return false;
		}
		return true;
	}
	/**
	 * Null until the first comparison calls findClass.
	 */
	static public Class uElementResidenceClass;
	static public Class findClass(String fullName) {
		try{
			return Class.forName(fullName);
		}catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
