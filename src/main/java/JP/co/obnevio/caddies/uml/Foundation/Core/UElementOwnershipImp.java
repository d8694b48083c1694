/*
 * Models the ownership link between a namespace and the element it owns, along with a visibility
 * that defaults to PUBLIC. State goes into the shared Hashtable after UElementImp's keys and is
 * read back after UElementImp has restored its own, followed by setChanged. The comparisons first
 * check that the argument is a UElementOwnership, using Class objects looked up once by name and
 * cached in static fields. getSurviveTogetherElements pulls the owned element, and also the
 * namespace when residents are included, into the shared list. isConflict walks upward from the
 * namespace through a list of ownerships, looking for the owned element.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * 要素所有権基底クラス
 */

public class UElementOwnershipImp extends UElementImp
implements UElementOwnership {

	public static final long serialVersionUID = -7565289473570912737L;

	/**
	 * 可視性
	 */
	public UVisibilityKind visibility;

	/**
	 * 名前空間上の参照
	 */
	public UNamespace namespace;

	/**
	 * 所有要素
	 */
	public UModelElement ownedElement;

	/**
	 * コンストラクタ
	 */
	public UElementOwnershipImp() {
		super();
		visibility = UVisibilityKind.PUBLIC;
		namespace = null;
		ownedElement = null;
	}

	/**
	 * @methodtype get
	 */
	public UVisibilityKind getVisibility() {
		return this.visibility;
	}

	/**
	 * @methodtype set
	 */
	public void setVisibility(UVisibilityKind aVisibility) {
		this.visibility = aVisibility;
		this.setChanged();
	}

	/**
	 * @methodtype set
	 */
	public void setVisibility(String param) {
		setVisibility( new UVisibilityKind( param ));
	}

	/**
	 * @shapeType  aggregation
	 * @methodtype get
	 */
	public UNamespace getNamespace() {
		return this.namespace;
	}

	/**
	 * @methodtype set
	 */
	public void setNamespace(UNamespace aNamespace) {
		this.namespace = aNamespace;
		this.setChanged();
	}

	/**
	 * @shapeType  aggregation
	 * @methodtype get
	 */
	public UModelElement getOwnedElement() {
		return this.ownedElement;
	}

	/**
	 * @methodtype set
	 */
	public void setOwnedElement(UModelElement aElement) {
		this.ownedElement = aElement;
		this.setChanged();
	}

	/**
	 * オーバーライドしました。
	 */
	public void storeState(Hashtable aHashTable) {
		super.storeState(aHashTable);
		// This class writes only the keys "v1", "n1" and "o0", and null fields are left out.
		if (visibility != null) {
			aHashTable.put("v1", visibility);
		}
		if (namespace != null) {
			aHashTable.put("n1", namespace);
		}
		if (ownedElement != null) {
			aHashTable.put("o0", ownedElement);
		}
	}

	/**
	 * オーバーライドしました。
	 */
	public void restoreState(Hashtable aHashTable) {
		// Unlike UElementImp, this layer restores its superclass first and then its own keys;
		// absent keys keep the current values.
		super.restoreState(aHashTable);
		UVisibilityKind myVis = (UVisibilityKind) aHashTable.get("v1");
		if (myVis != null) {
			visibility = myVis;
		}
		UNamespace myNS = (UNamespace) aHashTable.get("n1");
		if (myNS != null) {
			namespace = myNS;
		}
		UModelElement myOE = (UModelElement) aHashTable.get("o0");
		if (myOE != null) {
			ownedElement = myOE;
		}
		// Marked changed after every restore, even when none of these keys was present.
		this.setChanged();
	}

	/**
	 * オーバーライドしました。
	 */
	public Object clone() {
		UElementOwnershipImp result = (UElementOwnershipImp) super.clone();
		// The copy's visibility is replaced by visibility.clone(); namespace and owned element
		// stay as super.clone set them.
		result.visibility = (UVisibilityKind) visibility.clone();
		return result;
	}

	/**
	 * 検索対象ではありません。
	 */
	public boolean isSearchable() {
		return false;
	}

	/**
	 * クラス名、名前空間、所有要素からなる文字列を返します。
	 */
	public String toString() {
		// A null namespace or owned element appears as "null", since StringBuffer.append writes
		// null that way.
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(
				TypeChecker.getClassOf(this).getName());
		strbuf.append("  ( ");
		strbuf.append(getNamespace());
		strbuf.append("  ,  ");
		strbuf.append(getOwnedElement());
		strbuf.append(" )");
		return strbuf.toString();
	}

	/**
	 * オーバーライドしました。
	 */
	public UElement getXMINamespace() {
		return this.namespace;
	}

	/**
	 * オーバーライドしました。
	 */
	public List getXMIReferenceElements() {
		java.util.List eles = super.getXMIReferenceElements();
		// The namespace is added even when it is null.
		eles.add(this.namespace);
		return eles;
	}

	/**
	 * オーバーライドしました。
	 */
	public List getXMISubset() {
		java.util.List eles = super.getXMISubset();
		eles.add(this.ownedElement);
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
		// The interface class is looked up by name on first use and cached in the static field;
		// the result is true only when both the namespaces and the owned elements are equivalent.
		if(TypeChecker.isInstanceOf(element, uElementOwnershipClass == null ? (uElementOwnershipClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : uElementOwnershipClass)) {
			UElementOwnership other = (UElementOwnership)element;
			isEquivalent = (namespace.equivalent(other.getNamespace())
					&& ownedElement.equivalent(other.getOwnedElement()));
		}
		return isEquivalent;
	}

	public boolean equivalentByID(UElement anUElement) {
		boolean isEquivalentByID = false;
		if (TypeChecker.isInstanceOf(anUElement, uElementOwnershipClass == null ? (uElementOwnershipClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : uElementOwnershipClass)) {
			UElementOwnership other = (UElementOwnership)anUElement;
			// Compares the ids of the two namespaces and of the two owned elements.
			isEquivalentByID = (this.getNamespace().getId().equals(other.getNamespace().getId())
					&& this.getOwnedElement().getId().equals(other.getOwnedElement().getId()));
		}
		return isEquivalentByID;
	}

	/**
	 * 引数に渡された要素と属性が等しいかどうか判断します。<br>
	 * 要素がこのクラスのインスタンスでない場合は<code>false</code>を返します。
	 *
	 * @param element 比較対象の要素。
	 * @return 属性が等しい場合は<code>true</code>。
	 */
	public boolean attributesEqual(UElement element) {
		if (element == null) {
			return false;
		}
		if(TypeChecker.isInstanceOf(element, uElementOwnershipClass == null ? (uElementOwnershipClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : uElementOwnershipClass)) {
			boolean class_not_equal = false;
			UElementOwnership other = (UElementOwnership)element;
			UModelElement otherOwned = other.getOwnedElement();
			// Owned elements of different classes never have equal attributes.
			class_not_equal =
				!TypeChecker.getClassOf(ownedElement).equals(TypeChecker.getClassOf(otherOwned));
			if (class_not_equal) {
				return false;
			}
			// Which visibility decides depends on the owned element: a feature's own visibility,
			// an association end's own visibility, or otherwise this ownership's visibility.
			if(TypeChecker.isInstanceOf(ownedElement, uFeatureClass == null ? (uFeatureClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UFeature")) : uFeatureClass)) {
				return DrawingUtil.equalsNullSafe(((UFeature)ownedElement).getVisibility(), ((UFeature)otherOwned).getVisibility());
			}
			else if(TypeChecker.isInstanceOf(ownedElement, uAssociationEndClass == null ? (uAssociationEndClass = findClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) : uAssociationEndClass)) {
				return DrawingUtil.equalsNullSafe(((UAssociationEnd)ownedElement).getVisibility(), ((UAssociationEnd)otherOwned).getVisibility());
			}
			else {
				return DrawingUtil.equalsNullSafe(visibility, other.getVisibility());
			}
		}
		return false;
	}

	/**
	 * 共に残す必要のある要素のリストを返します。オーバーライドしました。
	 */
	public List getSurviveTogetherElements(
			boolean withResident,
			List elements) {

		super.getSurviveTogetherElements(
				withResident, elements);

		// With withResident false only the owned element is followed, so the namespace enters the
		// list only if something else adds it.
		List targets = new ArrayList();
		if (withResident) {
		targets.add(namespace);
			targets.add(ownedElement);
		} else {
			targets.add(ownedElement);
		}

		for (int i = 0; i < targets.size(); i++) {
			UElement element = (UElement) targets.get(i);
			// Already listed elements are skipped, which also ends recursion between elements that
			// point at each other.
			if (!elements.contains(element)) {
				element.getSurviveTogetherElements(
						withResident, elements);
			}
		}
		return elements;
	}

	/**
	 * 所有要素が、名前空間を所有関係でたどった先の要素のいずれかと等しいかどうかを返
	 * します。
	 *
	 * @param ownerships
	 * 所有の一覧
	 */
	public boolean isConflict(List ownerships) {
		// Trace: this ownership has namespace B and owned element A, and the list holds an
		// ownership whose owned element is B and whose namespace is A. The loop finds that
		// ownership and moves target to A, which matches the owned element, so true signals a
		// cycle. The namespace itself is never compared, and the walk ends once no ownership owns
		// the current target and target becomes null.
		UNamespace target = namespace;
		while (target != null) {
			UElementOwnership ownership =
				getNamespaceOwnership(target, ownerships);
			if (ownership == null) {
				target = null;
			} else {
				target = ownership.getNamespace();
			}
			if (ownedElement.equivalentByID(target)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定された要素を所有要素とする所有を返します。 該当する所有がない
	 * 場合は nullを返します。
	 *
	 * @param namespace
	 * 検索する要素
	 * @param ownerships
	 * 所有の一覧
	 */
	private UElementOwnership getNamespaceOwnership(UModelElement namespace, List ownerships) {
		UElementOwnership result = null;
		UElementOwnership o;
		for (int i = 0; i < ownerships.size(); i++) {
			// The first ownership in list order whose owned element has the same class and id
			// wins.
			o = (UElementOwnership) ownerships.get(i);
			if (o.getOwnedElement().equivalentByID(namespace)) {
				result = o;
				break;
			}
		}
		return result;
	}

	/**
	 * 与えられたモデル要素の属性をコピーします。
	 *
	 * @param anUElement コピーされる要素。
	 */
	public void copyAttributes(UElement anUElement) {
		super.copyAttributes(anUElement);

		// Throws ClassCastException unless the argument is a UElementOwnership; only the
		// visibility returned by getVisibility is taken.
		this.visibility = ((UElementOwnership)anUElement).getVisibility();
	}
	/**
	 * Filled lazily by findClass on first use in the comparison methods and null until then.
	 */
	static public Class uElementOwnershipClass;
	static public Class uFeatureClass;
	static public Class uAssociationEndClass;
	/**
	 * Turns a missing class into NoClassDefFoundError so callers need not handle a checked
	 * exception.
	 */
	static public Class findClass(String fullName) {
		try{
			return Class.forName(fullName);
		}catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
