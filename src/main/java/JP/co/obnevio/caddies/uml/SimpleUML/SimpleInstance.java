/*
 * Wraps one UInstance model element and keeps it consistent with the model around it: its
 * classifiers, its slots (attribute links), owned links, link ends, owner and component instance.
 * Most of these relationships are two-way, so each change sets both sides, for example adding a
 * classifier to the instance and the instance to that classifier's inverse list.
 * EntityStore.recordModifyIfActive is called on an element before most of its changes. A
 * classifier change goes through addClassifier, which clears the old classifiers, after which
 * updateAllSlots rebuilds the slot list from the classifier's attributes. The validate methods
 * check those same inverse links and the slot count, and the type checks use Class objects loaded
 * lazily into shared static fields through classForName.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * オブジェクト(UInstance)を操作するためのクラスです。
 * 
 */
public class SimpleInstance extends SimpleModelElement {
    /**
     * 分類子の指定が無い場合に使用する文字列です。
     * 
     */
    public static final String UNSPECIFIED = "<<Unspecified>>";

    /**
     * モデル要素(UInstance)を保持します。
     * 
     */
    private UInstance uInstance;

    /**
     * 型のチェック用クラスオブジェクトです。
     * 
     */
    public static Class uInstanceClass;

    /**
     * 型のチェック用クラスオブジェクトです。
     * 
     */
    public static Class classifierClass;

    /**
     * 型のチェック用クラスオブジェクトです。
     * 
     */
    public static Class attributeLinkClass;

    /**
     * SimpleInstanceオブジェクトを構築します。
     * 
     */
    public SimpleInstance() {

    }

    /**
     * EntityStoreを指定してSimpleInstanceオブジェクトを作成します。
     *
     * @param entityStore
     *            EntityStore
     */
    public SimpleInstance(EntityStore entityStore) {
        // The wrapped UInstance stays unset here, so setElement or createInstance must run before
        // any method that reads it.
        super(entityStore);
    }

    /**
     * EntityStoreとモデル要素を指定してSimpleInstanceオブジェクトを作成します。
     *
     * @param entityStore
     *            EntityStore
     * @param instance
     *            モデル要素（UInstance）
     */
    public SimpleInstance(EntityStore entityStore, UInstance instance) {
        // The instance is not added to the store here; setElement caches it and hands it to the
        // superclass.
        super(entityStore);
        setElement(instance);
    }

    /**
     * モデル要素を設定します。UInstanceまたはnullの場合は保持するUInstanceも更新します。
     * 
     * @param element
     *            モデル要素、null
     */
    public void setElement(UElement element) {
        // The UInstance Class is loaded into the shared static field on first use and reused
        // afterwards. Only a UInstance or null replaces the cached uInstance. Any other element
        // type still reaches the superclass but leaves the previous uInstance in place.
        if (TypeChecker.isInstanceOf(element, ((uInstanceClass == null)
                ? (uInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                : uInstanceClass)) || (element == null)) {

            uInstance = (UInstance) element;
        }
        super.setElement(element);
    }

    /**
     * UInstanceオブジェクトを作成し、EntityStoreに登録します。 また、classifierがnullでない場合、classifierを分類子として追加します。
     * 
     * @param umlNamespace
     *            名前空間（このメソッドでは使用しません）
     * @param classifier
     *            分類子
     * @return UInstanceオブジェクト
     */
    public UInstance createInstance(UNamespace umlNamespace,
            UClassifier classifier) {
        // The new instance is registered in the store before it becomes this wrapper's element.
        // Unlike addClassifier, this path builds no slots for the classifier.
        UInstance instance = new UInstanceImp();
        entityStore.addEntity(instance);
        setElement(instance);
        if (instance != null && classifier != null) {
            // Both sides of the classifier relationship are set, so validateClassifier later finds
            // the instance in the classifier's inverse list.
            instance.addClassifier(classifier);
            EntityStore.recordModifyIfActive(classifier);
            classifier.addClassifierInv(instance);

        }
        return instance;
    }

    /**
     * オブジェクトが持つ分類子をすべて取得します。
     * 
     */
    public List getAllClassifiers() {
        // Reads from the cached uInstance, so it throws NullPointerException when no instance has
        // been set.
        return uInstance.getAllClassifiers();
    }

    /**
     * 分類子(UClassifier)をオブジェクト(UInstance)に追加します。
     * 
     * @param classifier
     *            分類子(UClassifier)
     */
    public void addClassifier(UClassifier classifier) {
        // Existing classifiers are dropped first, so after this call the instance has at most the
        // one classifier given. With null it ends with none.
        removeClassifiers();
        if (classifier != null) {
            EntityStore.recordModifyIfActive(uInstance);
            uInstance.addClassifier(classifier);
            EntityStore.recordModifyIfActive(classifier);
            classifier.addClassifierInv(uInstance);
        }
        // Runs even when classifier is null; in that case every slot is removed because no
        // classifier remains.
        updateAllSlots();
    }

    /**
     * UInstanceが所持するスロットを自身が所持する分類子の属性に合致するようにします。 分類子が変更されたときに、分類子の属性とスロットの同期を取ります。
     */
    public void updateAllSlots() {
        // With no classifier there are no attributes, so every slot is removed and the method
        // returns before notify is called.
        EntityStore.recordModifyIfActive(uInstance);
        List allClassifiers = getAllClassifiers();
        if (allClassifiers == null || allClassifiers.isEmpty()) {
            removeAllSlots();
            return;
        }
        // Only the first classifier's ancestors feed the attribute list; getAllAttributes then
        // adds the features of every classifier of the instance.
        UClassifier classifier = (UClassifier) allClassifiers.get(0);
        List attributes = getAllAttributes(classifier);
        // Stale slots go first, so updateAttributeLinks, which reuses existing links, only sees
        // links whose attribute is still wanted. Example: attributes [x, y] with slots [yLink,
        // zLink] first drops zLink; the rebuild then creates a link for x and re-adds yLink,
        // giving slots in attribute order x, y.
        this.removeUnusedAttributeLink(attributes);
        this.updateAttributeLinks(attributes);
        // notify runs once with the instance, after the slot list is final.
        this.notify(uInstance);
    }

    /**
     * スロットが所持する属性がUInstanceが所持する分類子の属性に含まれないときスロットのリストから除去します。
     * 
     * @param attributes
     *            分類子の属性
     */
    private void removeUnusedAttributeLink(List attributes) {
        UAttributeLink uAttributeLink;
        // The slots are copied into an array, so removing a slot from the instance does not
        // disturb the loop.
        Object[] obj = uInstance.getAllSlots().toArray();
        for (int i = 0; i < obj.length; i++) {
            uAttributeLink = (UAttributeLink) obj[i];
            // Membership uses List.contains, that is, equals on the attribute. A removed slot is
            // detached from the instance, and its SimpleUml wrapper from SimpleUmlUtil is removed
            // as well.
            if (!attributes.contains(uAttributeLink.getAttribute())) {
                uInstance.removeSlot(uAttributeLink);
                SimpleUmlUtil.getSimpleUml(uAttributeLink).remove();
            }
        }
    }

    /**
     * 新規UAttributeLinkの生成をします。
     * 
     * @param attributes
     *            属性一覧
     */
    private void updateAttributeLinks(List attributes) {
        // The old slots are snapshotted before the list is cleared, because the rebuild looks up
        // each attribute's link in this copy.
        UAttributeLink[] links = (UAttributeLink[]) uInstance.getAllSlots()
                .toArray(new UAttributeLink[0]);
        uInstance.removeAllSlots();
        // Rebuilding in attribute order makes the slot order follow getAllAttributes: ancestor
        // attributes first, then those of the instance's own classifiers. An attribute with no
        // existing link gets a new one, created through SimpleAttributeLink for this instance.
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            UAttributeLink link;
            UAttribute attribute = (UAttribute) i.next();
            if ((link = getAttributeLink(links, attribute)) == null) {
                new SimpleAttributeLink(entityStore).createAttributeLink(
                        uInstance, attribute);
            } else {
                uInstance.addSlot(link);
            }
        }
    }

    /**
     * 属性にひもづくUAttributeLinkをlinks配列から取得します。
     * 
     * @param links
     *            既存のUAttributeLinkの配列
     * @param attribute
     *            属性
     * @return slot 属性にひもづくUAttributeLink
     */
    private UAttributeLink getAttributeLink(UAttributeLink[] links,
            UAttribute attribute) {
        UAttributeLink slot = null;
        for (int i = 0; i < links.length; i++) {
            // Matches by reference identity, not equals, and returns the first match. The result
            // is null when nothing matches.
            if (links[i].getAttribute() == attribute) {
                return links[i];
            }
        }
        return slot;
    }

    /**
     * 属性に指定されたUAttributeLinkを作成し、 属性のひもづく既存のUAttributeLinkの属性にひもづくUInstanceをつけかえます。
     * 
     * @param attributeLinks
     *            属性をもつUInstanceが所持するUAttributeLinkのリスト
     * @param attribute
     *            属性
     */
    public void setNewValue(List attributeLinks, UAttribute attribute) {
        // Every link in the list whose attribute is the same object as the given attribute gets a
        // fresh link on this instance. The old link's value, when present, moves to the new link,
        // and the old link's value becomes null. Example: a link holding instance v yields a new
        // link holding v while the old link now holds null. A matching link with no value still
        // produces an empty new link.
        for (int i = 0; i < attributeLinks.size(); i++) {
            UAttributeLink attributeLink = (UAttributeLink) attributeLinks
                    .get(i);
            if (attribute == attributeLink.getAttribute()) {
                UInstance oldValue = null;
                if (attributeLink.getValue() != null) {
                    oldValue = attributeLink.getValue();
                }
                UAttributeLink link = new SimpleAttributeLink(entityStore)
                        .createAttributeLink(uInstance, attribute, null);
                if (oldValue != null) {
                    EntityStore.recordModifyIfActive(link);
                    link.setValue(oldValue);
                    EntityStore.recordModifyIfActive(attributeLink);
                    attributeLink.setValue(null);
                }
            }
        }
    }

    /**
     * 第一引数に渡された分類子の祖先の属性も含めて、自身が属する分類子の属性をすべて取得します。
     * 
     * @param classifier
     *            起点となる分類子
     * @return attributes 属性のリスト
     */
    private List getAllAttributes(UClassifier classifier) {
        // Ancestor attributes come first, which fixes the order that updateAllSlots uses.
        // validateSlots compares its slot count with the size of this same list.
        List attributes = new ArrayList();

        attributes.addAll(getAllAttributesInAncestors(classifier));
        attributes.addAll(getAllAttributesInClass());
        return attributes;
    }

    /**
     * 自身が属する分類子の属性を取得します。
     * 
     * @return attributes属性のリスト
     */
    private List getAllAttributesInClass() {
        List attributes = new ArrayList();
        // Entries that are not UClassifier are skipped. Each structural feature of the remaining
        // ones is taken as a UAttribute.
        List classifiers = this.getAllClassifiers();
        for (int i = 0; i < classifiers.size(); i++) {
            if (TypeChecker
                    .isInstanceOf(
                            classifiers.get(i),
                            ((classifierClass == null)
                                    ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                    : classifierClass))) {
                List classList = ((UClassifier) (classifiers.get(i))).getStructuralFeatures();
                for (int j = 0; j < classList.size(); j++) {
                    attributes.add((UAttribute) (classList.get(j)));
                }
            }
        }
        return attributes;

    }

    /**
     * 第一引数に渡された分類子が継承する分類子の属性をすべて取得します。
     * 
     * @param classifier
     *            起点となる分類子
     * @return attributes属性のリスト
     */
    private List getAllAttributesInAncestors(UClassifier classifier) {
        ArrayList argList = new ArrayList();
        List attributes = new ArrayList();
        // A fresh list is passed in, so the result holds only ancestors of this classifier, with
        // the deepest supertypes first. Null entries are skipped.
        List classifiers = getAncestors(classifier, argList);
        for (int i = 0; i < classifiers.size(); i++) {
            if (classifiers.get(i) != null) {
                if (TypeChecker
                        .isInstanceOf(
                                classifiers.get(i),
                                ((classifierClass == null)
                                        ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                        : classifierClass))) {
                    List classList = ((UClassifier) (classifiers.get(i))).getStructuralFeatures();
                    for (int j = 0; j < classList.size(); j++) {
                        attributes.add((UAttribute) (classList.get(j)));
                    }
                }
            }
        }
        return attributes;
    }

    /**
     * 属性にひもづくスロットを削除します。
     * 
     */
    public void removeAllSlots() {
        UAttributeLink link;
        // Works from the last slot to the first, removing each one through its own
        // SimpleAttributeLink wrapper. It then clears whatever list the instance still holds.
        List allSlots = this.uInstance.getAllSlots();
        for (int ii = allSlots.size(); ii > 0; ii--) {
            link = (UAttributeLink) allSlots.get(ii - 1);
            new SimpleAttributeLink(entityStore, link).remove();
        }
        EntityStore.recordModifyIfActive(uInstance);
        this.uInstance.removeAllSlots();
    }

    /**
     * 属性に指定されるスロットを追加します。
     * 
     * @param attributeLink
     *            スロット
     */
    public void addSlot(UAttributeLink attributeLink) {
        // Sets both directions: the slot joins the instance's list and points back at the
        // instance, which validateSlots later checks.
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.addSlot(attributeLink);
        EntityStore.recordModifyIfActive(attributeLink);
        attributeLink.setInstance(uInstance);
    }

    /**
     * 属性に指定されるスロットを削除します。
     * 
     * @param attributeLink
     *            スロット
     */
    public void removeSlot(UAttributeLink attributeLink) {
        // The slot is detached on both sides, so its instance reference becomes null.
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.removeSlot(attributeLink);
        EntityStore.recordModifyIfActive(attributeLink);
        attributeLink.setInstance(null);

    }

    /**
     * 属性に指定される所有リンクエンドを追加します。
     * 
     * @param linkEnd
     *            所有リンクエンド
     */
    public void addLinkEnd(ULinkEnd linkEnd) {
        // Both sides are set, so validateLinkEnds finds the end pointing back to this instance.
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.addLinkEnd(linkEnd);
        EntityStore.recordModifyIfActive(linkEnd);
        linkEnd.setInstance(uInstance);
    }

    /**
     * 属性に指定される所有リンクを追加します。
     * 
     * @param ownedLink
     *            所有リンク
     */
    public void addOwnedLink(ULink ownedLink) {
        // Both sides are set, so validateOwnedLinks finds that the link's owner is this instance.
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.addOwnedLink(ownedLink);
        EntityStore.recordModifyIfActive(ownedLink);
        ownedLink.setOwner(uInstance);
    }

    /**
     * 属性に指定されるオーナーを設定します。
     * 
     * @param owner
     *            オーナー
     */
    public void setOwner(UInstance owner) {
        // The instance first leaves its old owner's owned list, so moving it does not leave it
        // listed under the previous owner. A null owner leaves it unowned.
        UInstance oldOwner = uInstance.getOwner();
        if (oldOwner != null) {
            EntityStore.recordModifyIfActive(oldOwner);
            oldOwner.removeOwnedInstance(uInstance);
        }
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.setOwner(owner);
        if (owner != null) {
            EntityStore.recordModifyIfActive(owner);
            owner.addOwnedInstance(uInstance);
        }
    }

    /**
     * モデル要素と保持するSimpleUml要素を削除します。
     * 
     */
    public void remove() {
        // The store is handed to SimpleUmlUtil before the removals that look up wrappers through
        // it. The order is: slots, classifier inverse entries, links reached through their ends,
        // component residency, and then the superclass removal of the element itself.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uInstance);
        this.removeAllSlots();

        List classifiers = this.getAllClassifiers();
        if (classifiers != null && classifiers.size() != 0) {
            for (int i = 0; i < classifiers.size(); i++) {
                if (TypeChecker
                        .isInstanceOf(
                                classifiers.get(i),
                                ((classifierClass == null)
                                        ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                        : classifierClass))) {
                    UClassifier classifier = ((UClassifier) classifiers
                            .get(i));
                    if (classifier != null) {
                        EntityStore.recordModifyIfActive(classifier);
                        // Only the classifier's inverse list is cleared here; the instance's own
                        // classifier list is left as it is.
                        classifier.removeClassifierInv(uInstance);
                    }
                }
            }
        }
        this.removeAllLinkEnd();
        this.removeAllComponentInstance();

        super.remove();
    }

    /**
     * コンポーネントインスタンスを削除します。
     * 
     */
    public void removeAllComponentInstance() {
        // Both sides are cleared. With no component instance, nothing changes.
        UComponentInstance compInstance = uInstance.getComponentInstance();
        if (compInstance != null) {
            EntityStore.recordModifyIfActive(compInstance);
            compInstance.removeResident(uInstance);
            uInstance.setComponentInstance(null);
        }
    }

    /**
     * 所有リンクエンドを削除します。
     * 
     */
    public void removeAllLinkEnd() {
        ULinkEnd linkEnd;
        SimpleUml uml;
        // Works on an array copy, because removing a link may change the instance's link-end list.
        // Each end leads to its link, and the whole link is removed through its SimpleUml wrapper.
        // Null ends and links without a wrapper are skipped.
        Object[] obj = uInstance.getAllLinkEnds().toArray();
        for (int i = 0; i < obj.length; i++) {
            linkEnd = (ULinkEnd) obj[i];
            if (linkEnd != null) {
                uml = SimpleUmlUtil.getSimpleUml(linkEnd.getLink());
                if (uml != null) {
                    uml.remove();
                }
            }
        }
    }

    /**
     * 属性に指定される分類子を除去します。
     * 
     */
    public void removeAllClassifiers() {
        // Clears the classifier list without touching the classifiers' inverse lists, then drops
        // all slots, since no attributes remain.
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.removeAllClassifier();
        this.removeAllSlots();
    }

    /**
     * パラメータの設定を行います。
     * 
     * @param params
     *            パラメータ
     */
    public void setParameters(Map params) {
        // The "c19" entry must be a non-null List, and it is changed in place. The UNSPECIFIED
        // placeholder, which getParameters adds when there is no classifier, is dropped so it is
        // not treated as a classifier. An empty list then clears the classifiers.
        List classifiers = (List) params.get("c19");
        if (classifiers.contains(UNSPECIFIED)) {
            classifiers.remove(UNSPECIFIED);
        }
        List links = (List) params.get("o10");
        if (classifiers.size() != 0) {
            setParamClassifier(classifiers, links);
        } else {
            removeClassifiers();
        }
        // The component instance is only set here, never cleared: a missing or null "r24" entry
        // keeps the current one.
        UComponentInstance instance = (UComponentInstance) params
                .get("r24");
        if (instance != null) {
            this.setComponentInstance(instance);
        }
        super.setParameters(params);
    }

    /**
     * 分類子をセットします。
     * 
     * @param classifiers
     *            分類子のリスト
     * @param links
     *            所有リンク
     */
    private void setParamClassifier(List classifiers, List links) {
        // The first classifier is read once before the loop and is not refreshed. Each entry that
        // differs from it goes through addClassifier, which replaces all classifiers, so the last
        // differing entry wins. Example: old A with list [B, A] adds B, skips A, and ends with B.
        // A null or non-classifier entry clears the classifiers, and the loop moves on.
        UClassifier oldClassifier = getOldClassifier();
        for (int ii = 0; ii < classifiers.size(); ii++) {
            Object classifierObj = (classifiers.get(ii));
            if (classifierObj == null
                    || !TypeChecker
                            .isInstanceOf(
                                    classifierObj,
                                    (classifierClass == null)
                                            ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                            : classifierClass)) {
                removeClassifiers();
                continue;
            }
            UClassifier classifier = (UClassifier) classifierObj;
            if (oldClassifier == null
                    || (oldClassifier != null && !oldClassifier
                            .equals(classifier))) {
                addClassifier(classifier);
            }
        }
        // Owned links are added after the classifiers, through addOwnedLink, so each link's owner
        // is set. A null list adds none.
        if (links != null) {
            for (int ii = 0; ii < links.size(); ii++) {
                addOwnedLink(((ULink) links.get(ii)));
            }
        }
    }

    /**
     * インスタンスにコンポーネントインスタンスをセットします。
     * 
     * @param value
     *            コンポーネントインスタンス
     */
    public void setComponentInstance(UComponentInstance value) {
        // value must not be null. The instance joins the component instance's resident list and
        // points back at it.
        EntityStore.recordModifyIfActive(value);
        value.addResident(uInstance);
        EntityStore.recordModifyIfActive(uInstance);
        uInstance.setComponentInstance(value);
    }

    /**
     * 最初の分類子を取得します。
     * 
     * @return 分類子
     */
    private UClassifier getOldClassifier() {
        // Returns null for a null or empty list, and when the first entry is not a UClassifier.
        List allClassifiers = uInstance.getAllClassifiers();
        if (allClassifiers == null || allClassifiers.size() == 0) {
            return null;
        }
        if (!TypeChecker
                .isInstanceOf(
                        allClassifiers.get(0),
                        ((classifierClass == null)
                                ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                : classifierClass))) {
            return null;
        }
        return (UClassifier) allClassifiers.get(0);
    }

    /**
     * UClassifierの親分類子を取得します。
     * 
     * @param classifier
     *            UClassifier
     * @param argList
     *            呼び出し元に返す分類子のリスト
     * @return argList 親分類子を取得したリスト
     */
    public static List getAncestors(UGeneralizableElement classifier,
            List argList) {
        // Walks generalizations depth first and appends each supertype after its own ancestors, so
        // deeper supertypes come first. Example: if A generalizes to B and B to C, the result for
        // A is [C, B]. Self-generalizations and supertypes already in argList are skipped, so a
        // supertype reached by two paths is listed once. The same list is filled and returned.
        List eList = classifier.getGeneralizations();

        for (Iterator iterator = eList.iterator(); iterator.hasNext();) {
            UGeneralization ug = (UGeneralization) (iterator
                    .next());
            UGeneralizableElement supertype = ug.getSupertype();
            if (supertype.equals(classifier) || argList.contains(supertype)) {
                continue;
            }
            argList = getAncestors(supertype, argList);
            argList.add(supertype);
        }
        return argList;
    }

    /**
     * 属性に指定される分類子をすべて除去します。
     * 
     */
    private void removeClassifiers() {
        // Goes from last to first. For each UClassifier, the instance is taken out of the
        // classifier's inverse list, and then the instance's classifiers and slots are cleared. A
        // null or non-classifier entry clears everything at once and ends the method.
        List classifiers = this.getAllClassifiers();
        if (!classifiers.isEmpty()) {
            for (int ii = classifiers.size(); ii > 0; ii--) {
                Object classifierObj = (classifiers.get(ii - 1));
                if (classifierObj == null
                        || !TypeChecker
                                .isInstanceOf(
                                        classifierObj,
                                        (classifierClass == null)
                                                ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                                : classifierClass)) {
                    this.removeAllClassifiers();
                    return;
                }
                UClassifier classifier = (UClassifier) classifierObj;
                EntityStore.recordModifyIfActive(classifier);
                classifier.removeClassifierInv(uInstance);
                this.removeAllClassifiers();
            }
        }
    }

    /**
     * Validate。
     * 
     */
    public void validate() {
        // Each check reports problems through the error-message methods rather than changing the
        // model. The superclass checks run last.
        this.validateClassifier();
        this.validateLinkEnds();
        this.validateSlots();
        this.validateOwnedInstance();
        this.validateOwnedLinks();
        super.validate();

    }

    /**
     * 分類子のValidate。
     * 
     */
    private void validateClassifier() {
        // Every classifier must be in the store and must list this instance in its inverse list.
        List classifiers = uInstance.getAllClassifiers();
        for (Iterator iterator = classifiers.iterator(); iterator.hasNext();) {
            UClassifier classifier = (UClassifier) iterator
                    .next();
            if (!entityStore.contains(classifier)) {
                entityStoreErrorMsg(classifier, "classifier");
            }
            if (!classifier.getClassifierInv().contains(uInstance)) {
                inverseErrorMsg(classifier, "classifier");
            }
        }
    }

    /**
     * 所有リンクエンドのValidate。
     * 
     */
    private void validateLinkEnds() {
        // Every link end must be in the store and must point back at this instance by reference.
        List linkEnds = uInstance.getAllLinkEnds();
        for (Iterator iterator = linkEnds.iterator(); iterator.hasNext();) {
            ULinkEnd end = (ULinkEnd) iterator.next();
            if (!entityStore.contains(end)) {
                entityStoreErrorMsg(end, "linkEnd");
            }
            if (end.getInstance() != uInstance) {
                inverseErrorMsg(end, "linkEnd");
            }
        }

    }

    /**
     * スロットのvalidate。
     * 
     */
    private void validateSlots() {
        // The expected slot count is the size of getAllAttributes for the first classifier, the
        // same list updateAllSlots builds slots from. With no classifier it is zero.
        int attrSize = 0;
        List allClassifiers = getAllClassifiers();
        if (allClassifiers != null && !allClassifiers.isEmpty()) {
            attrSize = getAllAttributes(
                    (UClassifier) (allClassifiers.get(0)))
                    .size();
        }
        List slots = uInstance.getAllSlots();
        if (slots.size() != attrSize) {
            sizeErrorMsg(slots, "slots");
        }
        for (Iterator iterator = slots.iterator(); iterator.hasNext();) {
            UAttributeLink slot = (UAttributeLink) iterator
                    .next();
            if (!entityStore.contains(slot)) {
                entityStoreErrorMsg(slot, "slot");
            }
            if (slot.getInstance() != uInstance) {
                inverseErrorMsg(slot, "slot");
            }
        }

    }

    /**
     * 所有オブジェクトのvalidate。
     * 
     */
    private void validateOwnedInstance() {
        // Every owned instance must be in the store and must name this instance as its owner by
        // reference.
        List ocs = uInstance.getAllOwnedInstances();
        for (Iterator iterator = ocs.iterator(); iterator.hasNext();) {
            UInstance ownedInstance = (UInstance) iterator
                    .next();
            if (!entityStore.contains(ownedInstance)) {
                entityStoreErrorMsg(ownedInstance, "ownedInstance");
            }
            if (ownedInstance.getOwner() != uInstance) {
                inverseErrorMsg(ownedInstance, "ownedInstance");
            }
        }

    }

    /**
     * 所有リンクのvalidate。
     * 
     */
    private void validateOwnedLinks() {
        // Every owned link must be in the store and must name this instance as its owner by
        // reference.
        List ocs = uInstance.getAllOwnedLinks();
        for (Iterator iterator = ocs.iterator(); iterator.hasNext();) {
            ULink ownedLink = (ULink) iterator.next();
            if (!entityStore.contains(ownedLink)) {
                entityStoreErrorMsg(ownedLink, "ownedLink");
            }
            if (ownedLink.getOwner() != uInstance) {
                inverseErrorMsg(ownedLink, "ownedLink");
            }
        }

    }

    /**
     * 分類子とスロットへの参照を張り直し、所有関係とリンクエンドを除去します。
     * 
     */
    public void validReferenceModel() {
        // Restores this instance in each UClassifier's inverse list, and re-registers every slot
        // in the store with its back reference to the instance. One SimpleAttributeLink is reused
        // for all slots by resetting its element before running that slot's own
        // validReferenceModel. Owned instances, owned links and link ends are then cleared on the
        // instance side only.
        super.validReferenceModel();
        List classifiers = getAllClassifiers();

        for (int ii = 0; ii < classifiers.size(); ii++) {
            Object classifierObj = (classifiers.get(ii));
            if (TypeChecker
                    .isInstanceOf(
                            classifierObj,
                            ((classifierClass == null)
                                    ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                    : classifierClass))) {
                UClassifier classifier = (UClassifier) classifierObj;
                EntityStore.recordModifyIfActive(classifier);
                classifier.addClassifierInv(uInstance);
            }
        }
        SimpleAttributeLink manager = new SimpleAttributeLink(entityStore);
        List slots = uInstance.getAllSlots();

        for (int jj = 0; jj < slots.size(); jj++) {
            UAttributeLink attributeLink = (UAttributeLink) slots
                    .get(jj);
            entityStore.addEntity(attributeLink);
            attributeLink.setInstance(uInstance);
            manager.setElement(attributeLink);
            manager.validReferenceModel();
        }
        uInstance.removeAllOwnedInstances();
        uInstance.removeAllOwnedLinks();
        uInstance.removeAllLinkEnds();

    }

    /**
     * マージ先の要素に応じて、分類子の追加またはスロットの値の設定を行います。
     * 
     * @param element
     *            マージ先のUElement
     */
    public void changeMergeParent(UElement element) {
        // A classifier target becomes the instance's only classifier, and addClassifier rebuilds
        // the slots. An attribute-link target takes this instance as its value. Other element
        // kinds get only the superclass handling.
        super.changeMergeParent(element);
        if (TypeChecker
                .isInstanceOf(
                        element,
                        ((classifierClass == null)
                                ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                : classifierClass))) {
            this.addClassifier((UClassifier) element);
        } else if (TypeChecker
                .isInstanceOf(
                        element,
                        ((attributeLinkClass == null)
                                ? (attributeLinkClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink"))
                                : attributeLinkClass))) {
            UAttributeLink link = (UAttributeLink) element;
            new SimpleAttributeLink(entityStore, link).setValue(uInstance);
        }

    }

    /**
     * スロットと自身の要素をEntityStoreから消去します。
     * 
     */
    public void removeElementFromEntityStore() {
        // Slots are taken out of the store through their own wrappers before the instance itself.
        List slots = uInstance.getAllSlots();

        for (Iterator iterator = slots.iterator(); iterator.hasNext();) {
            UAttributeLink attributeLink = (UAttributeLink) (iterator
                    .next());
            SimpleAttributeLink attributeLinkImpl = new SimpleAttributeLink(
                    entityStore, attributeLink);
            attributeLinkImpl.removeElementFromEntityStore();
        }
        super.removeElementFromEntityStore();
    }

    /**
     * マージによって生まれたリレーション以外を取り除きます。
     * 
     * @param element
     *            マージ先のUElement
     * @param isBase
     *            Baseかどうか
     * @param isCenter
     *            Centerかどうか
     */
    public void resetMergeRelation(UElement element, boolean isBase,
            boolean isCenter) {
        // Only UInstance elements are handled here. For the center, the element's first classifier
        // drops the element from its inverse list, and the element's classifiers are cleared.
        // Otherwise changeBase moves the element's classifier onto this instance.
        super.resetMergeRelation(element, isBase, isCenter);
        if (TypeChecker
                .isInstanceOf(
                        element,
                        (uInstanceClass == null)
                                ? (uInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance"))
                                : uInstanceClass)) {
            UInstance classifierInst = (UInstance) element;
            if (isCenter) {
                List classifiers = classifierInst.getAllClassifiers();
                if (!classifiers.isEmpty()) {
                    ((UClassifier) classifiers.get(0))
                            .removeClassifierInv(classifierInst);
                    classifierInst.removeAllClassifier();
                }
            } else {
                this.changeBase(uInstance, classifierInst);
            }

        }

    }

    /**
     * targetとsourceの分類子が異なる場合、sourceの分類子をtargetへ付け替えます。
     * 
     * @param target
     *            ベース
     * @param source
     *            センター
     */
    private void changeBase(UInstance target, UInstance source) {
        // Nothing changes when both have no classifier, or when their first classifiers have equal
        // ids. In every other case, the target's first classifier drops the target from its
        // inverse list and the target's classifiers are cleared. Then the source's first
        // classifier, if any, moves to the target with both inverse entries updated, and the
        // source's classifiers are cleared. Example: target with A and source with B leaves the
        // target with B and the source with none; target with A and an empty source leaves both
        // empty.
        List classifierT = target.getAllClassifiers();
        List classifierS = source.getAllClassifiers();
        if (classifierT.isEmpty() && classifierS.isEmpty()) { }
        else if (!classifierT.isEmpty() && !classifierS.isEmpty()) {
            UClassifier clOfT = (UClassifier) classifierT.get(0);
            UClassifier clOfS = (UClassifier) classifierS.get(0);
            if (clOfT.getId().equals(clOfS.getId())) { }
            else {
                if (!classifierT.isEmpty()) {
                    if (TypeChecker
                            .isInstanceOf(
                                    classifierT.get(0),
                                    ((classifierClass == null)
                                            ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                            : classifierClass))) {
                        ((UClassifier) classifierT.get(0))
                                .removeClassifierInv(target);
                    }
                    target.removeAllClassifier();
                }
                if (!classifierS.isEmpty()) {
                    if (TypeChecker
                            .isInstanceOf(
                                    classifierS.get(0),
                                    ((classifierClass == null)
                                            ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                            : classifierClass))) {
                        UClassifier classifier = (UClassifier) classifierS
                                .get(0);
                        target.addClassifier(classifier);
                        classifier.removeClassifierInv(source);
                        classifier.addClassifierInv(target);
                    }
                    source.removeAllClassifier();
                }
            }
        } else {
            if (!classifierT.isEmpty()) {
                if (TypeChecker
                        .isInstanceOf(
                                classifierT.get(0),
                                ((classifierClass == null)
                                        ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                        : classifierClass))) {
                    ((UClassifier) classifierT.get(0))
                            .removeClassifierInv(target);
                }
                target.removeAllClassifier();
            }
            if (!classifierS.isEmpty()) {
                if (TypeChecker
                        .isInstanceOf(
                                classifierS.get(0),
                                ((classifierClass == null)
                                        ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                                        : classifierClass))) {
                    UClassifier classifier = (UClassifier) classifierS
                            .get(0);
                    target.addClassifier(classifier);
                    classifier.removeClassifierInv(source);
                    classifier.addClassifierInv(target);
                }
                source.removeAllClassifier();
            }
        }
    }

    /**
     * 所属するパッケージを取得します。
     * 
     * @return パッケージ
     */
    public UPackage getParentPackage() {
        // Delegates to the overload that takes an element, passing the wrapped UInstance.
        return getParentPackage(uInstance);
    }

    /**
     * パラメータ情報を取得します。
     * 
     * @return パラメータ情報のマップ
     */
    public Map getParameters() {
        // The classifiers are copied into a new list, so adding the UNSPECIFIED placeholder for an
        // instance with no classifier does not touch the model. Slots, owned links and the
        // component instance are put only when non-null, under "s20", "o10" and "r24".
        // setParameters reads back "c19", "o10" and "r24".
        Map params = super.getParameters();
        List attrs = new ArrayList();
        List classifiers = this.getAllClassifiers();
        attrs.addAll(classifiers);
        if (!attrs.isEmpty()) {
            params.put("c19", attrs);
        } else {
            attrs.add(0, UNSPECIFIED);
            params.put("c19", attrs);
        }
        List attributeList = uInstance.getAllSlots();
        if (attributeList != null) {
            params.put("s20", attributeList);
        }
        List links = uInstance.getAllOwnedLinks();
        if (links != null) {
            params.put("o10", links);
        }
        UComponentInstance value = uInstance.getComponentInstance();
        if (value != null) {
            params.put("r24", value);
        }
        return params;
    }

    /**
     * 存在しないclass名を渡された場合にNoClassDefFoundErrorを投げる<br>
     * nullは渡さないものとする<br>
     * Class.forNameをラップしてます
     * 
     * @param name
     *            class名
     * @return name名で指定された存在する（と思われる）class。
     */
    public static Class classForName(String name) {
        // The checked ClassNotFoundException becomes NoClassDefFoundError, an Error, so the lazy
        // type-check lookups need no throws clause. The exception message is carried over.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e
                    .getMessage());
        }
    }

}
