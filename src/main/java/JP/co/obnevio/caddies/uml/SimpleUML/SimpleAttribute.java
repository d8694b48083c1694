/*
 * Wraps a model attribute so that editors can create it, read and write its properties, move it
 * between owners, merge it and check it. Each setter first records the attribute with
 * EntityStore.recordModifyIfActive and then notifies every related model: the owner, the type, the
 * association end and its association, and each attribute link. The property map uses the keys v1,
 * i4, o2 and i44 to move visibility, initial value, owner scope and the derived flag. The derived
 * flag is stored as a tagged value named derive. An attribute either belongs to a classifier or is
 * a qualifier of an association end, and changeMergeParent, validateOwner and remove act on it
 * differently in each case.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttributeImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * UAttributeのフレンドクラスです。
 */
public class SimpleAttribute extends SimpleStructuralFeature {

	////////////////////////////////////////////////////////////////////////////
    ////	変数																////
    ////////////////////////////////////////////////////////////////////////////

	/**
	 * フレンドクラスの対象となるUAttributeです。
	 */
	private UAttribute attri;
	/**
	 * These three fields cache the UAttribute, UClassifier and UAssociationEnd Class objects; each
	 * is loaded through class$ the first time it is needed and then shared by all instances.
	 */
	public static Class class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute;
	public static Class class$JP$co$esm$caddies$uml$Foundation$Core$UClassifier;
	public static Class class$JP$co$esm$caddies$uml$Foundation$Core$UAssociationEnd;

    ////////////////////////////////////////////////////////////////////////////
    ////	コンストラクタ													    ////
    ////////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタです。
	 */
	public SimpleAttribute() {
		super();
	}

	/**
	 * コンストラクタです。
	 * @param entityStore EntityStore
	 */
	public SimpleAttribute(EntityStore entityStore) {
		super(entityStore);
	}

	/**
	 * コンストラクタです。
	 * @param entityStore EntityStore
	 * @param uAttribute  UAttribute
	 */
	public SimpleAttribute(EntityStore entityStore, UAttribute uAttribute) {
		super(entityStore);
		// The given attribute is stored through setElement, which also passes it to the
		// superclass.
		setElement(uAttribute);
	}

    ////////////////////////////////////////////////////////////////////////////
    ////	属性の操作														////
    ////////////////////////////////////////////////////////////////////////////

	/**
	 * 保持するOBJを設定します。
	 * @param obj OBJ
	 */
	public void setElement(UElement obj) {
		if (	TypeChecker.isInstanceOf(obj,
						class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute == null
							? (class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute = class$(
									"JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute"))
							: class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute)
			|| (obj == null)) {
			// Only a UAttribute or null replaces the typed reference; any other element is passed
			// to the superclass alone.
			attri = (UAttribute) obj;
		}
		super.setElement(obj);
	}

	/**
	 * 変更通知を発行します。
	 */
	public void notifyObserverModels() {
		// The owner and type are notified without a null check; the association end and its
		// association are notified only when an end is set.
		notify(attri.getOwner());
		notify(attri.getType());
		UAssociationEnd assoEnd = attri.getAssociationEnd();
		if (assoEnd != null) {
			notify(assoEnd);
			notify(assoEnd.getAssociation());
		}
		List list = attri.getAllAttributeLinks();
		for (int i = 0; i < list.size(); i++) {
			UElement attributeLink = (UElement) list.get(i);
			notify(attributeLink);
		}
	}

	/**
	 * UAttributeを作成します。
	 * @param type 属性が所属するUClassifier
	 * @param classifier 属性のタイプとなるUClassifier
	 * @return UAttribute
	 */
	public UAttribute createAttribute(
		UClassifier type,
		UClassifier classifier) {
		// Here the first parameter is the owning classifier and the second is the type. The
		// returned attri is the new object, because setElement has just stored it.
		UAttributeImp attributeImp = new UAttributeImp();
		entityStore.addEntity(attributeImp);
		setElement(attributeImp);

		// namespace
		setNamespace(type, attributeImp);
		// type
		setType(classifier);
		return attri;
	}

	/**
	 * UAttributeを作成します。
	 * reverse engineering用です。
	 * @param type 属性のタイプ
	 * @param name 属性名
	 * @return UAttribute
	 */
	public UAttribute createAttribute(
		UClassifier type,
		String name) {

		UAttributeImp newElement = new UAttributeImp();
		entityStore.addEntity(newElement);

		// element
		setElement(newElement);

		// namespace
		setNamespace(null, newElement);

		// type
		setType(type);

		// name
		setName(name);

		return attri;

	}

	/**
	 * UAttributeを作成します。
	 * reverse engineering用です。
	 * @param nameSpace 名前空間
	 * @param type 属性のタイプとなるUClassifier
	 * @param name 属性名
	 * @return UAttribute
	 */
	public UAttribute createAttribute(UClassifier nameSpace,
		UClassifier type,
		String name) {

		// Reuses the two-classifier version to create the attribute with owner and type, then
		// names it; a new attribute has no links yet, so the rename reaches no attribute link.
		createAttribute(nameSpace, type);

		// name
		setName(name);

		return attri;

	}

	/**
	 * 初期値を設定します。
	 * @param initialValue 初期値
	 */
	public void setInitialValue(String initialValue) {
		EntityStore.recordModifyIfActive(attri);
		notifyObserverModels();
		// A null value is stored as an empty string, so the initial-value expression object is
		// always present after this call.
		if (initialValue == null) {
			initialValue = "";
		}
		UExpression initialValue2 =
			new UExpression(new UUninterpreted(initialValue));
		attri.setInitialValue(initialValue2);
	}

	/**
	 * 初期値を取得します。
	 * @return 初期値
	 */
	public String getInitialValue() {
		// The text is read through two body levels: first the expression, then its uninterpreted
		// body.
		return attri.getInitialValue().getBody().getBody();
	}

	/**
	 * 可視性を設定します。
	 * @param visibilityKind 可視性
	 */
	public void setVisibility(UVisibilityKind visibilityKind) {
		EntityStore.recordModifyIfActive(attri);
		notifyObserverModels();
		attri.setVisibility(visibilityKind);
	}

	/**
	 * 可視性を取得します。
	 * @return visibilityKind 可視性
	 */
	public UVisibilityKind getVisibility() {
		return attri.getVisibility();
	}

	/**
	 * 属性のスコープを設定します。
	 * @param scope スコープ
	 */
	public void setOwnerScope(UScopeKind scope) {
		EntityStore.recordModifyIfActive(attri);
		notifyObserverModels();
		attri.setOwnerScope(scope);
	}

	/**
	 * 属性のスコープを取得します。
	 * @return スコープ
	 */
	public UScopeKind getOwnerScope() {
		return attri.getOwnerScope();
	}

	/**
	 * パラメータを設定します。
	 * @param parmMap パラメータ
	 */
	public void setParameters(Map parmMap) {
		// Each entry is applied only when the map holds a non-null value for its key, so a partial
		// map leaves the other properties unchanged.
		UVisibilityKind visibilityKind = (UVisibilityKind) parmMap.get("v1");
		if (visibilityKind != null) {
			setVisibility(visibilityKind);
		}
		String initialValue = (String) parmMap.get("i4");
		if (initialValue != null) {
			setInitialValue(initialValue);
		}
		UScopeKind kind = (UScopeKind) parmMap.get("o2");
		if (kind != null) {
			setOwnerScope(kind);
		}
		Boolean derived = (Boolean) parmMap.get("i44");
		if (derived != null) {
			setIsDerivedElement(derived);
		}
		// The superclass reads its own keys from the same map after these four.
		super.setParameters(parmMap);
	}

	/**
	 * パラメータを取得します。
	 * @return パラメータ
	 */
	public Map getParameters() {
		Map parmMap = super.getParameters();

		UVisibilityKind visibilityKind = getVisibility();
		if (visibilityKind != null) {
			parmMap.put("v1", visibilityKind);
		}

		String initialValue = getInitialValue();
		if (initialValue != null) {
			parmMap.put("i4", initialValue);
		}
		UScopeKind kind = getOwnerScope();
		if (kind != null) {
			parmMap.put("o2", kind);
		}
		// isDerivedElement returns a primitive boolean, so this boxed value is never null and the
		// i44 key is always written.
		Boolean derived = isDerivedElement();
		if (derived != null) {
			parmMap.put("i44", derived);
		}
		return parmMap;
	}

	/**
	 * モデルを削除します。
	 */
	public void remove() {
		// The links and the qualifier entry are removed while attri is still intact; super.remove
		// runs last.
		removeAllAttributeLinks();
		removeAssociationEnd();
		super.remove();
	}

	/**
	 * UAttributeLinkをすべて削除します。
	 */
	private void removeAllAttributeLinks() {
		// Only an attribute whose namespace is a classifier has instances to clean; with no
		// namespace nothing is done.
		if ((UClassifier) attri.getNamespace() != null) {
			List instanceList =
				((UClassifier) attri.getNamespace()).getClassifierInv();
			if (instanceList != null) {
				Object[] instances = instanceList.toArray();
				removeAttributeLinks(instances);
			}
		}
	}

	/**
	 * 属性リンクを削除します。
     *
	 * @param instances インスタンス
	 */
	private void removeAttributeLinks(Object[] instances) {

		for (int i = 0; i < instances.length; i++) {
			UInstance instance = (UInstance) instances[i];
			SimpleInstance simpleInstance = new SimpleInstance(entityStore, instance);

			// The link list is read again for each instance and copied to an array, because
			// removing a link may change the live list.
			List attriLinkList = attri.getAllAttributeLinks();
			if (attriLinkList != null) {
				Object[] links = attriLinkList.toArray();
				for (int j = 0; j < links.length; j++) {
					UAttributeLink attributeLink = (UAttributeLink) links[j];
					// Each link is taken out of the instance's slots first and then removed as an
					// element itself.
					simpleInstance.removeSlot(attributeLink);
					SimpleAttributeLink simAttributeLink = new SimpleAttributeLink(entityStore, attributeLink);
					simAttributeLink.remove();
				}
			}
		}
	}

	/**
	 * UAssociationEndを削除します。
	 */
	private void removeAssociationEnd() {
		UAssociationEnd assoEnd = attri.getAssociationEnd();
		if (assoEnd != null) {
			// The wrapper is assumed to be a SimpleAssociationEnd; it removes this attribute from
			// the end's qualifiers.
			SimpleAssociationEnd simpleAssoEnd = (SimpleAssociationEnd)
				SimpleUmlUtil.getSimpleUml(assoEnd);
			simpleAssoEnd.removeQualifier(attri);
		}
	}

	/**
	 * 属性名を設定します。
     *
	 * @param name 属性名
	 */
	public void setName(String name) {
		super.setName(name);
		// The new name is copied to every attribute link of this attribute, so links keep the same
		// name as their attribute.
		List links = attri.getAllAttributeLinks();
		if (	links != null) {
			for (int i = 0; i < links.size(); i++) {
				UAttributeLink attributeLink = (UAttributeLink) links.get(i);
				SimpleAttributeLink simpleAttLink = new SimpleAttributeLink(
															entityStore,
															attributeLink);
				simpleAttLink.setName(name);
			}
		}
	}

	/**
	 * 属性が派生要素かを判定します。
     *
	 * @return true：派生要素
	 */
	public boolean isDerivedElement() {
		UTaggedValue derivedTag = getTaggedValue("derive");
		// Only a derive tag whose body is exactly the string "true" counts, so a missing tag or
		// any other text gives false.
		if (derivedTag != null && derivedTag.getValue().getBody().equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * 属性をデリバイブに設定します。
     *
	 * @param isDerivedElement true：派生要素
	 */
	public void setIsDerivedElement(Boolean isDerivedElement) {
		// Four cases: tag present and true requested sets it to "true" unless it already is; tag
		// present and false requested removes the tag; no tag and true requested creates it; no
		// tag and false requested does nothing.
		UTaggedValue derivedTag = getTaggedValue("derive");
		if (derivedTag != null) {
			if (isDerivedElement.booleanValue()) {
				// タグ　derived にすでに true が設定されていれば、何もしない。
				if (derivedTag.getValue().getBody().equals("true")) {

				} else {
					setTaggedValue("derive", "true");
				}
			} else {
				// 削除
				SimpleTaggedValue sTaggedValue = new SimpleTaggedValue(entityStore, derivedTag);
				sTaggedValue.remove();
			}
		} else {
			if (isDerivedElement.booleanValue()) {
				setTaggedValue("derive", "true");
			}
		}
	}

	/**
	 * AssociationEndを戻します。
	 * @return UAssociationEnd
	 */
	public UAssociationEnd getAssociationEnd() {
		return attri.getAssociationEnd();
	}

	/**
	 * AssociationEndを設定します。
	 * @param uAssociationEnd UAssociationEnd
	 */
	public void setAssociationEnd(UAssociationEnd uAssociationEnd) {
		// Both the attribute and the end are recorded before the change, and related models are
		// notified while the old end is still attached.
		EntityStore.recordModifyIfActive(attri);
		EntityStore.recordModifyIfActive(uAssociationEnd);
		notifyObserverModels();
		attri.setAssociationEnd(uAssociationEnd);
		List qualifiers = uAssociationEnd.getQualifiers();
		for (Iterator i = qualifiers.iterator(); i.hasNext();) {
			Object qualifier = i.next();
			// Qualifiers that are not attributes are skipped; if any qualifier is an attribute
			// equivalent to this one, the method returns without adding, so qualifiers are never
			// duplicated.
			if (	(TypeChecker.isInstanceOf(qualifier,
							class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute == null
										? (class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute = class$(
												"JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute"))
										: class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute))
				&& (((UAttribute) qualifier).equivalent(attri))) {
				// 一度、存在しているものは追加しない。
				return;
			}
		}
		uAssociationEnd.addQualifier(attri);
	}

	/**
	 * 変更前と変更後のオーナーとのモデル内での関連をつけかえます。
	 */
	public void changeMergeParent(UElement obj) {
		// With no association end the attribute belongs to a classifier, and only a classifier
		// parent is accepted; otherwise only a new association end is accepted.
		if (getAssociationEnd() == null) {
			if (!(TypeChecker.isInstanceOf(obj,
				class$JP$co$esm$caddies$uml$Foundation$Core$UClassifier == null
							? (class$JP$co$esm$caddies$uml$Foundation$Core$UClassifier = class$(
									"JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
							: class$JP$co$esm$caddies$uml$Foundation$Core$UClassifier))) {
				return;
			}
			UClassifier newParent = (UClassifier) obj;
			// The existing ownership object is reused: it is detached from the old parent and
			// attached to the new one, so the attribute has a single ownership record throughout.
			UElementOwnership oldElementOwnership = attri.getNamespaceOwnership();

			EntityStore.recordModifyIfActive(newParent);
			EntityStore.recordModifyIfActive(oldElementOwnership);
			EntityStore.recordModifyIfActive(attri);

			if (oldElementOwnership.getNamespace() != null) {
				UClassifier oldParent =
					(UClassifier) oldElementOwnership.getNamespace();
				// The attribute leaves the old parent's feature list before the ownership is
				// moved, so it never appears under both parents.
				oldParent.removeStructuralFeature(attri);
				oldParent.removeOwnedElementOwnership(oldElementOwnership);
			}

			oldElementOwnership.setNamespace(newParent);
			newParent.addOwnedElementOwnership(oldElementOwnership);
			newParent.addStructuralFeature(attri);
			attri.setOwner(newParent);
		} else {
			if (TypeChecker.isInstanceOf(obj,
				class$JP$co$esm$caddies$uml$Foundation$Core$UAssociationEnd == null
							? (class$JP$co$esm$caddies$uml$Foundation$Core$UAssociationEnd = class$(
									"JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd"))
							: class$JP$co$esm$caddies$uml$Foundation$Core$UAssociationEnd)) {
				setAssociationEnd((UAssociationEnd) obj);
			}
		}
	}

	/**
	 * モデルの関連を再構築します。
	 * @param obj 更新後のUAttribute
	 */
	public void resetMergeRelation(UElement obj, boolean uCompareMode, boolean self) {
		super.resetMergeRelation(obj, uCompareMode, self);
		if (TypeChecker.isInstanceOf(obj,
				class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute == null
					? (class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute = class$(
							"JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute"))
					: class$JP$co$esm$caddies$uml$Foundation$Core$UAttribute)) {
			Object[] links = ((UAttribute) obj).getAllAttributeLinks().toArray();
			for (int i = 0; i < links.length; i++) {
				UAttributeLink attributeLink = (UAttributeLink) links[i];
				// Links of the merged attribute that have no equivalent here are pointed at this
				// attribute through their own wrappers; this assumes every such link has a
				// SimpleAttributeLink from SimpleUmlUtil.
				if (!DrawingUtil.containsEquivalent(
						attri.getAllAttributeLinks(), attributeLink, uCompareMode)) {
					SimpleAttributeLink simpleAttributeLink =
						(SimpleAttributeLink) SimpleUmlUtil.getSimpleUml(attributeLink);
					simpleAttributeLink.setAttribute(attri);
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////
	////	妥当性検証														////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * 妥当性検証を行います。
	 */
	public void validate() {
		// UClassifierFeature
		validateOwner();
		// UAttributeLink
		validateAttributeLinks();
		// UAssociationEnd
		validateAssociationEnd();
		// StructuralFeature
		super.validate();
	}

	/**
	 * UClassifier関連の妥当性検証を行います。
	 */
	private void validateOwner() {

		UClassifier owner;
		UNamespace namespace;
		// A qualifier attribute has no classifier owner, so owner checks run only when no
		// association end is set.
		if (attri.getAssociationEnd() == null){
			owner = attri.getOwner();
			if (owner == null) {
				nullErrorMsg(owner, "owner");
			}
			namespace = attri.getNamespace();
			if (namespace == null) {
				nullErrorMsg(namespace, "namespace");
			}
			// Owner and namespace must be the same object; if both are null, two null errors are
			// reported but no mismatch.
			if (owner != namespace) {
				invalidReferenceErrorMsg(owner, "owner or namespace");
			}
		}
	}

	/**
	 * UAttributeLink関連の妥当性検証を行います。
	 */
	private void validateAttributeLinks() {
		for (UAttributeLink attLink : (List<UAttributeLink>) attri.getAllAttributeLinks()) {
			if (!entityStore.contains(attLink)) {
				entityStoreErrorMsg(attLink, "attributeLink");
			}
			// Each link must be in the store and must refer back to this exact attribute.
			if (attLink.getAttribute() != attri) {
				inverseErrorMsg(attLink, "attributeLink");
			}
		}
	}

	/**
	 * UAssociationEnd関連の妥当性検証を行います。
	 */
	private void validateAssociationEnd() {
		UAssociationEnd associationEnd = attri.getAssociationEnd();
		if (associationEnd != null) {
			// Only the end's presence in the entity store is checked, not whether it lists this
			// attribute as a qualifier.
			if (!entityStore.contains(associationEnd)) {
				entityStoreErrorMsg(associationEnd, "associationEnd");
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////
	////	ユーティリティ													////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * クラスのインスタンスを返します。
	 * @param classPath クラスパス
	 * @return Class
	 */
	public static Class class$(String classPath) {
		try {
			// The class is loaded by name, and a ClassNotFoundException is rethrown as
			// NoClassDefFoundError, so callers need no checked-exception handling.
			return Class.forName(classPath);
		} catch (ClassNotFoundException e) {
			// エラー処理
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
