/*
 * Extends the package model with the lists a subsystem carries as a classifier: realizations,
 * specifications, structural and behavioral features, association ends, participants, three
 * invariant lists and represented collaborations, plus active and instantiable flags. Most
 * mutators edit one list and call setChanged, but the realization and specification mutators and
 * setInstantiable only change the field. The well-formedness methods override the package checks
 * to add message keys, and they add pairwise duplicate checks on operations and attributes.
 * storeState, restoreState, clone, getXMISubset, the copy helpers and mergeClone each chain to
 * UPackageImp and then handle the subsystem's own lists. Contexts are not kept in a field of this
 * class but go through the inherited elemRefer methods.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * サブシステム クラス。
 * 
 */
public class USubsystemImp extends UPackageImp implements USubsystem {
    /**
     * Fixed value that Java serialization uses to match a stream to this class; it differs from
     * the one declared in UPackageImp.
     */
    public static final long serialVersionUID = 443842857769848226L;
    /** Realizationのリスト */
    public List realization = new ArrayList(0);

    /** Specificationのリスト */
    public List specification = new ArrayList(0);

    /** 構造機能のリスト */
    public List structuralFeature = new ArrayList(0);

    /** タイプ不変条件のリスト */
    public List typeInv = new ArrayList(0);

    /** Role不変条件のリスト */
    public List baseInv = new ArrayList(0);

    /** クラス分類子不変条件のリスト */
    public List classifierInv = new ArrayList(0);

    /** インスタンス化可能か */
    public boolean isInstantiable = true;

    /** 振る舞い機能 */
    public List behavioralFeature = new ArrayList(0);

    /** 関連終端 */
    public List associationEnd = new ArrayList(0);

    /** 加入者 */
    public List participant = new ArrayList(0);

    /**
     * サブシステムを表すコラボレーションのリスト
     */
    public List representedClassifierInv = new ArrayList(0);

    /** サブシステムはアクティブであるか */
    public boolean active = false;

    /**
     * インスタンス化可能かどうかを返します。
     * 
     * @return インスタンス化可能か
     */
    public boolean isInstantiable() {
        return isInstantiable;
    }

    /**
     * インスタンス化可能かを設定します。
     * 
     * @param impl
     *            インスタンス化可能かどうか
     */
    public void setInstantiable(boolean impl) {
        // Only the field is set; setChanged is not called here, unlike in setActive.
        isInstantiable = impl;
    }

    /**
     * サブシステムのRealizationのリストを返します。
     * 
     * @return サブシステムのRealizationのリスト
     */
    public List getRealizations() {
        // The live field is returned, so edits made through it bypass the add and remove methods.
        return realization;
    }

    /**
     * サブシステムにRealizationを追加します。
     * 
     * @param classifier
     *            サブシステムに追加するRealization
     */
    public void addRealization(UClassifier classifier) {
        // Plain list edit with no setChanged call, and the same holds for the other realization
        // and specification mutators.
        realization.add(classifier);
    }

    /**
     * サブシステムからRealizationを削除します。
     * 
     * @param classifier
     *            サブシステムから削除するRealization
     */
    public void removeRealization(UClassifier classifier) {
        // Removes the first equal entry; an absent classifier leaves the list unchanged.
        realization.remove(classifier);
    }

    /**
     * サブシステムからすべてのRealizationを削除します。
     */
    public void removeAllRealizations() {
        realization.clear();
    }

    /**
     * サブシステムのSpecificationを返します。
     * 
     * @return サブシステムのSpecificationのリスト
     */
    public List getSpecifications() {
        return specification;
    }

    /**
     * サブシステムにSpecificationを追加する。
     * 
     * @param classifier
     *            サブシステムに追加するSpecification
     */
    public void addSpecification(UClassifier classifier) {
        specification.add(classifier);
    }

    /**
     * サブシステムからSpecificationを削除する。
     * 
     * @param classifier
     *            サブシステムから削除するSpecification
     */
    public void removeSpecification(UClassifier classifier) {
        specification.remove(classifier);
    }

    /**
     * サブシステムから、すべてのSpecificationを削除する。
     */
    public void removeAllSpecifications() {
        specification.clear();
    }

    //--------------------------------------------------------------------
    /**
     * サブシステムのすべての構造機能のリストを返します。
     * 
     * @return サブシステムのすべての構造機能のリスト
     */
    public List getStructuralFeatures() {

        // Live list that ensureNoSameAttribute scans and moveStructuralFeature reorders.
        return structuralFeature;
    }

    /**
     * サブシステムに構造機能を追加する
     * 
     * @param structuralFeature
     *            サブシステムに追加する構造機能
     */
    public void addStructuralFeature(UStructuralFeature structuralFeature) {
        // Duplicates are not rejected here; ensureNoSameAttribute reports equal names later.
        this.structuralFeature.add(structuralFeature);
        setChanged();
    }

    /**
     * 構造機能の移動を行う
     * 
     * @param removeElement
     *            移動元要素
     * @param targetElement
     *            移動先要素
     */
    public void moveStructuralFeature(UStructuralFeature removeElement, UStructuralFeature targetElement) {
        // removeElement is taken out first, so the index of targetElement is read from the
        // shortened list. Example: to move c before a in [a, b, c], removal gives [a, b], the
        // index of a is 0, and the insert gives [c, a, b].
        structuralFeature.remove(removeElement);
        // If targetElement is not in the list, indexOf gives -1 and the add below throws
        // IndexOutOfBoundsException after removeElement has already been taken out.
        int removeIndex = structuralFeature.indexOf(targetElement);
        // The moved element lands immediately before targetElement.
        structuralFeature.add(removeIndex, removeElement);
        setChanged();
    }

    /**
     * サブシステムから構造機能を削除する
     */
    public void removeStructuralFeature(UStructuralFeature structuralFeature) {
        // setChanged runs whether or not the feature was present.
        this.structuralFeature.remove(structuralFeature);
        setChanged();
    }

    /**
     * 
     * サブシステム から、すべての構造機能を削除します。
     */
    public void removeAllStructuralFeatures() {
        structuralFeature.clear();
        setChanged();
    }

    //--------------------------------------------------------------------------------
    /**
     * サブシステムのすべての動作機能のリストを返します。
     * 
     * @return サブシステムのすべての動作機能のリスト
     */
    public List getBehavioralFeatures() {
        // Live list that ensureNoSameOperation and attributesEqual read.
        return behavioralFeature;
    }

    /**
     * サブシステムに動作機能を追加します。
     * 
     * @param behavioralFeature
     *            サブシステムに追加する動作機能
     */
    public void addBehavioralFeature(UBehavioralFeature behavioralFeature) {
        this.behavioralFeature.add(behavioralFeature);
        setChanged();
    }

    /**
     * 動作機能の移動を行う
     * 
     * @param removeElement
     *            移動元要素
     * @param targetElement
     *            移動先要素
     * 
     */
    public void moveBehavioralFeature(UBehavioralFeature removeElement, UBehavioralFeature targetElement) {
        // The steps follow moveStructuralFeature: remove first, find the target's index in the
        // shortened list, then insert before it; a missing target gives -1 and an
        // IndexOutOfBoundsException.
        behavioralFeature.remove(removeElement);
        int removeIndex = behavioralFeature.indexOf(targetElement);
        behavioralFeature.add(removeIndex, removeElement);
        setChanged();
    }

    /**
     * サブシステムから動作機能を削除します。
     * 
     * @param behavioralFeature
     *            サブシステムから削除する動作機能
     */
    public void removeBehavioralFeature(UBehavioralFeature behavioralFeature) {
        this.behavioralFeature.remove(behavioralFeature);
        setChanged();
    }

    /**
     * サブシステムから、すべての動作機能を削除します
     */
    public void removeAllBehavioralFeatures() {
        behavioralFeature.clear();
        setChanged();
    }

    //---------------------------------------------------------------------------------
    /**
     * サブシステムの関連終端のリストを返します。
     * 
     * @return サブシステムの関連終端のリスト
     */
    public List getAssociationEnds() {
        return associationEnd;
    }

    /**
     * サブシステムに関連終端を追加します。
     * 
     * @param associationEnd
     *            サブシステムに追加する関連終端
     */
    public void addAssociationEnd(UAssociationEnd associationEnd) {
        this.associationEnd.add(associationEnd);
        setChanged();
    }

    /**
     * サブシステムから関連終端を削除します。
     * 
     * @param associationEnd
     *            サブシステムから削除する関連終端
     */
    public void removeAssociationEnd(UAssociationEnd associationEnd) {
        this.associationEnd.remove(associationEnd);
        setChanged();
    }

    /**
     * サブシステムからすべての関連終端を削除します。
     */
    public void removeAllAssociationEnds() {
        // Empties the association ends only; the participant list is separate and is cleared by
        // removeParticipants.
        associationEnd.clear();
        setChanged();
    }

    //--------------------------------------------------------------------
    /**
     * 加入者を返します。
     * 
     * @return 加入者
     */
    public List getParticipants() {
        return participant;
    }

    /**
     * 加入者を追加します。
     * 
     * @param associationEnd
     *            サブシステムに追加する加入者
     */
    public void addParticipant(UAssociationEnd associationEnd) {
        // Participants are association ends kept in their own list, apart from the associationEnd
        // list.
        participant.add(associationEnd);
        setChanged();
    }

    /**
     * 加入者を削除します。
     * 
     * @param associationEnd
     *            削除する加入者
     */
    public void removeParticipant(UAssociationEnd associationEnd) {
        participant.remove(associationEnd);
        setChanged();
    }

    /**
     * すべての加入者を削除します。
     */
    public void removeParticipants() {
        participant.clear();
        setChanged();
    }

    /**
     * サブシステムがルートかどうかを返します。
     * 
     * @return サブシステムがルートかどうか
     */
    public boolean isRoot() {
        // Reads the root field inherited from UPackageImp, the same way the inherited method does.
        return root;
    }

    /**
     * サブシステムがルートかどうかを設定します。
     * 
     * @param root
     *            サブシステムがルートかどうか
     */
    public void setRoot(boolean root) {
        // Sets the inherited root field that ensureRoot checks.
        this.root = root;
        setChanged();
    }

    /**
     * 同一Namespace内では一意の名前でなければならない
     * 
     * @param named
     *            判定対象の Named 要素
     */
    public void ensureName(UModelElement named) {

        // This override replaces the package check, so only UClassifier elements are compared and
        // the error key names Classifier.
        if (!TypeChecker.isOfType(named, UClassifier.class)) {
            return;
        }
        // Namespaces are compared by reference, so only elements in the very same namespace
        // conflict.
        if (getNamespace() != (named.getNamespace())) {
            return;
        }
        // The name strings are matched case-sensitively.
        if (getNameString().equals(named.getNameString())) {
            throw new UMLSemanticsException("Classifier:UniqueNameError");
        }
    }

    //------------------------------------------------------------------------
    /**
     * 型不変条件を追加します。
     * 
     * @param invariant
     *            型不変条件
     */
    public void addTypeInv(UModelElement invariant) {
        // No duplicate check is made, so the same invariant can be added twice.
        typeInv.add(invariant);
        setChanged();
    }

    /**
     * 型不変条件を削除します。
     * 
     * @param invariant
     *            型不変条件
     */
    public void removeTypeInv(UModelElement invariant) {
        typeInv.remove(invariant);
        setChanged();
    }

    /**
     * すべての型不変条件を削除します。
     */
    public void removeAllTypeInv() {
        typeInv.clear();
        setChanged();
    }

    /**
     * 型不変条件 を返します。
     * 
     * @return 型不変条件
     */
    public List getTypeInv() {
        return typeInv;
    }

    //---------------------------------------------------------------
    /**
     * Role不変条件を追加します。
     * 
     * @param invariant
     *            Role不変条件
     */
    public void addBaseInv(UClassifierRole invariant) {
        baseInv.add(invariant);
        setChanged();
    }

    /**
     * Role不変条件を削除します。
     * 
     * @param invariant
     *            Role不変条件
     */
    public void removeBaseInv(UClassifierRole invariant) {
        baseInv.remove(invariant);
        setChanged();
    }

    /**
     * すべてのRole不変条件を削除します。
     */
    public void removeAllBaseInv() {
        baseInv.clear();
        setChanged();
    }

    /**
     * Role不変条件を返します。
     * 
     * @return Role不変条件
     */
    public List getBaseInv() {
        return baseInv;
    }

    //------------------------------------------------------------------
    /**
     * クラス分類子不変条件を追加します。
     * 
     * @param invariant
     *            クラス分類子不変条件
     */
    public void addClassifierInv(UInstance invariant) {
        classifierInv.add(invariant);
        setChanged();
    }

    /**
     * クラス分類子不変条件を返します。
     * 
     * @return クラス分類子不変条件
     */
    public List getClassifierInv() {
        return classifierInv;
    }

    /**
     * すべてのクラス分類子不変条件を削除します。
     */
    public void removeAllClassifierInv() {
        classifierInv.clear();
        setChanged();
    }

    /**
     * クラス分類子不変条件を削除します。
     * 
     * @param invariant
     *            クラス分類子不変条件
     */
    public void removeClassifierInv(UInstance invariant) {
        classifierInv.remove(invariant);
        setChanged();
    }

    //--------Well FormedRules---------------------------------------------------
    /**
     * Classifier の検査をまとめて行います。
     */
    public void ensureWellFormed() {
        // The leaf, cycle and multiple-generalization checks run here. super.ensureWellFormed then
        // reaches UPackageImp's version, which calls ensureLeaf and ensureNotRoop again; dynamic
        // dispatch sends those calls to the overrides below before the namespace checks run.
        ensureLeaf();
        ensureNotRoop();
        ensurehasMultiGeneralizations();
        super.ensureWellFormed();
    }

    /**
     * 
     * Root Generalizable Elementに親は存在しません。
     */
    public void ensureRoot() {
        String bundleKey = "Classifier:RootError";
        // The rule is the same as in UPackageImp.ensureRoot, but the exception carries the
        // RootError key; for example, root=true with two generalizations throws.
        if (root && (generalization.size() != 0)) {
            throw new UMLSemanticsException(bundleKey);
        }

    }

    /**
     * リーフの場合に Specialization がないことを検査します。
     */
    public void ensureLeaf() {
        String bundleKey = "Classifier:LeafError";
        // A leaf subsystem with any specialization throws with the LeafError key.
        if (leaf && specialization.size() != 0) {
            throw new UMLSemanticsException(bundleKey);
        }

    }

    /**
     * モデル中に循環がないことを検査します。
     */
    public void ensureNotRoop() {
        String bundleKey = "Classifier:LoopError";
        // Uses the inherited isLoop walk, starting from this subsystem.
        if (isLoop(this)) {
            throw new UMLSemanticsException(bundleKey);
        }

    }

    /** 多重汎化の検査です。何も検査しません。 */
    public void ensurehasMultiGeneralizations() {
    }

    //--------------------------------------------------------
    /**
     * サブシステムがアクティブかどうかを返します。
     * 
     * @return アクティブか
     */
    public boolean isActive() {
        return active;
    }

    /**
     * サブシステムがアクティブかどうかを設定します。
     * 
     * @param active
     *            サブシステムがアクティブか
     */
    public void setActive(boolean active) {
        this.active = active;
        setChanged();
    }

    //-------------------------------------------------------------------------
    /**
     * サブシステムが同じシグニチャの操作を持たないことを検証します。
     */
    public void ensureNoSameOperation() {
        // Each pair is compared once because the inner loop starts after index; for three
        // operations the pairs are (0,1), (0,2) and (1,2).
        UOperation targetOperation;
        for (int index = 0; index < behavioralFeature.size(); index++) {
            // Every behavioral feature is cast to UOperation, so any other kind of feature in the
            // list causes a ClassCastException.
            targetOperation = (UOperation) behavioralFeature.get(index);
            for (int subIndex = index + 1; subIndex < behavioralFeature.size(); subIndex++) {
                UOperation comparandumOperation = (UOperation) behavioralFeature.get(subIndex);
                // The first pair with the same signature throws; an empty or one-entry list
                // passes.
                if (targetOperation.hasSameSignature(comparandumOperation)) {
                    throw new UMLSemanticsException("SemanticsError");
                }
            }
        }
    }

    /**
     * サブシステムが同じ名前の属性を持たないことを検証します。
     * 
     * @throws UMLSemanticsException
     */
    public void ensureNoSameAttribute() {
        String targetName;

        for (int index = 0; index < structuralFeature.size(); index++) {
            // Each structural feature must be a UAttribute, and its name is read through
            // getName().getName().
            targetName = ((UAttribute) structuralFeature.get(index)).getName().getName();

            for (int subIndex = index + 1; subIndex < structuralFeature.size(); subIndex++) {
                String comparandumName = ((UAttribute) structuralFeature.get(subIndex)).getName().getName();

                // The comparison is case-sensitive; for example, attributes named x, y and x fail
                // at pair (0,2).
                if (targetName.equals(comparandumName)) {
                    throw new UMLSemanticsException("SemanticsError");
                }
            }

        }
    }

    //---------------------------------------------------------
    /**
     * サブシステムのすべての状態を保存します。
     */
    public void storeState(Hashtable state) {

        // The superclass stores its entries before the subsystem's, the reverse of the order in
        // UPackageImp; the subsystem keys differ from the package keys r4, r2, l0, a0, g0 and s0.
        super.storeState(state);
        if (realization != null) {
            // Each list is put only when it is non-null, through TypeChecker.copyList, under the
            // key that restoreState reads back.
            state.put("r0", TypeChecker.copyList(realization));
        }

        if (specification != null) {
            state.put("s1", TypeChecker.copyList(specification));
        }

        if (structuralFeature != null) {
            state.put("s3", TypeChecker.copyList(structuralFeature));
        }

        if (behavioralFeature != null) {
            state.put("b0", TypeChecker.copyList(behavioralFeature));
        }

        if (associationEnd != null) {
            state.put("a1", TypeChecker.copyList(associationEnd));
        }

        if (participant != null) {
            state.put("p5", TypeChecker.copyList(participant));
        }

        if (typeInv != null) {
            state.put("t10", TypeChecker.copyList(typeInv));
        }

        if (baseInv != null) {
            state.put("b3", TypeChecker.copyList(baseInv));
        }

        if (classifierInv != null) {
            state.put("c20", TypeChecker.copyList(classifierInv));
        }

        if (representedClassifierInv != null) {
            state.put("r16", TypeChecker.copyList(representedClassifierInv));
        }

        // Both flags are autoboxed, and restoreState casts them back to Boolean.
        state.put("a4", active);
        state.put("i47", isInstantiable);
    }

    /**
     * サブシステムの状態を復帰します。
     */
    public void restoreState(Hashtable state) {
        // A field is restored only when its key is in the map; missing keys keep the current
        // values.
        List elements = (List) state.get("r0");
        if (elements != null) {
            realization = TypeChecker.copyList(elements);
        }

        List elements2 = (List) state.get("s1");
        if (elements2 != null) {
            specification = TypeChecker.copyList(elements2);
        }

        List elements3 = (List) state.get("s3");
        if (elements3 != null) {
            structuralFeature = TypeChecker.copyList(elements3);
        }

        List elements4 = (List) state.get("b0");
        if (elements4 != null) {
            behavioralFeature = TypeChecker.copyList(elements4);
        }

        List elements5 = (List) state.get("a1");
        if (elements5 != null) {
            associationEnd = TypeChecker.copyList(elements5);
        }

        List elements6 = (List) state.get("p5");
        if (elements6 != null) {
            participant = TypeChecker.copyList(elements6);
        }

        List elements9 = (List) state.get("t10");
        if (elements9 != null) {
            typeInv = TypeChecker.copyList(elements9);
        }

        List elements10 = (List) state.get("b3");
        if (elements10 != null) {
            baseInv = TypeChecker.copyList(elements10);
        }

        List elements11 = (List) state.get("c20");
        if (elements11 != null) {
            classifierInv = TypeChecker.copyList(elements11);
        }

        List elements12 = (List) state.get("r16");
        if (elements12 != null) {
            representedClassifierInv = TypeChecker.copyList(elements12);
        }

        // If a flag is absent, active and isInstantiable keep their current values.
        Boolean b4 = (Boolean) state.get("a4");
        if (b4 != null) {
            active = b4.booleanValue();
        }

        Boolean b1 = (Boolean) state.get("i47");
        if (b1 != null) {
            isInstantiable = b1.booleanValue();
        }

        // The package and namespace state is restored after the subsystem fields.
        super.restoreState(state);
    }

    /**
     * クラスを表すコラボレーションを追加する
     * 
     * @param collaboration
     *            表すクラス
     */
    public void addRepresentedClassifierInv(UCollaboration collaboration) {

        // Duplicates are accepted, and getXMISubset includes this list.
        representedClassifierInv.add(collaboration);
        setChanged();
    }

    /**
     * コラボレーションが表しているクラスのリストを返す
     * 
     * @return representedClassifier List
     */
    public List getRepresentedClassifierInv() {

        return representedClassifierInv;
    }

    /**
     * 表すクラスを削除する
     * 
     * @param collaboration
     *            表すクラス
     */
    public void removeRepresentedClassifierInv(UCollaboration collaboration) {

        representedClassifierInv.remove(collaboration);
        setChanged();
    }

    /**
     * サブシステムのクローンを作成する
     */
    public Object clone() {
        // super.clone runs first. The list fields below are then replaced on the clone; as in
        // UClassifierImp, typeInv and baseInv start empty and classifierInv gets its own list.
        USubsystemImp subsystem = (USubsystemImp) super.clone();

        subsystem.typeInv = new ArrayList(0);
        subsystem.baseInv = new ArrayList(0);
        subsystem.classifierInv = new ArrayList(classifierInv);

        // Each listed field, including generalization and specialization inherited from
        // UPackageImp, is reassigned from DrawingUtil.cloneObservables.
        subsystem.realization = DrawingUtil.cloneObservables(realization);
        subsystem.specification = DrawingUtil.cloneObservables(specification);
        subsystem.structuralFeature = DrawingUtil.cloneObservables(structuralFeature);
        subsystem.generalization = DrawingUtil.cloneObservables(generalization);
        subsystem.specialization = DrawingUtil.cloneObservables(specialization);
        subsystem.behavioralFeature = DrawingUtil.cloneObservables(behavioralFeature);
        subsystem.associationEnd = DrawingUtil.cloneObservables(associationEnd);
        subsystem.participant = DrawingUtil.cloneObservables(participant);
        subsystem.representedClassifierInv = DrawingUtil.cloneObservables(representedClassifierInv);

        return subsystem;
    }

    /**
     * 検索対象のタイプを返します。
     * 
     * @return 検索対象のタイプ
     */
    public String getSearchableTypeString() {
        return "Subsystem";
    }

    /**
     * インスタンス化可能かどうかを文字列で設定します。
     * 
     * @param stantiableString
     *            インスタンス化可能かどうか
     */
    public void setStantiableString(String stantiableString) {
        // Any case of true, such as TRUE, sets true; every other string, including an empty one,
        // sets false, and null throws NullPointerException.
        if (stantiableString.equalsIgnoreCase("true")) {
            isInstantiable = true;
        } else {
            isInstantiable = false;
        }
        // setChanged runs even when the value did not change.
        setChanged();
    }

    /**
     * サブシステムの XMI サブセットとなる要素のリストを返します
     */
    public List getXMISubset() {
        // The superclass result already holds the generalizations, specializations and referenced
        // elements added by UPackageImp, and the nine lists below are appended in the order shown.
        List list = super.getXMISubset();
        list.addAll(this.associationEnd);
        list.addAll(this.behavioralFeature);
        list.addAll(this.generalization);
        list.addAll(this.participant);
        list.addAll(this.realization);
        list.addAll(this.representedClassifierInv);
        list.addAll(this.specialization);
        list.addAll(this.specification);
        list.addAll(this.structuralFeature);
        return list;
    }

    //------------------Copyable-----------------------------------------
    /**
     * このサブシステムと、指定されたサブシステムが等しいかを判定します。
     */
    public boolean attributesEqual(UElement resemblable) {
        // Anything that is not a subsystem is unequal. For a subsystem, the flags, then the
        // behavioral features through TypeChecker.sameElements, then the package comparison must
        // all agree.
        if (!TypeChecker.isOfType(resemblable, USubsystem.class)) {
            return false;
        }
        USubsystem a = (USubsystem) resemblable;
        if ((active != a.isActive()) || (isInstantiable != a.isInstantiable())) {
            return false;
        }
        if (!TypeChecker.sameElements(a.getBehavioralFeatures(), getBehavioralFeatures())) {
            return false;
        }
        return super.attributesEqual(resemblable);
    }

    /**
     * コピー・貼付け時に一緒に扱う要素を返します。
     */
    public List getSurviveTogetherElements(boolean isCutAndPaste, List resultList) {
        // UPackageImp's version runs first and, for copy-paste, already passes generalizations and
        // specializations; this method adds association ends, realizations and specifications as
        // further trails.
        super.getSurviveTogetherElements(isCutAndPaste, resultList);
        List trails = new ArrayList();
        if (!isCutAndPaste) {
            trails.addAll(associationEnd);
            trails.addAll(realization);
            trails.addAll(specification);
        }
        addSubElementsIntoSurviveTogetherElements(isCutAndPaste, resultList, trails);

        return resultList;
    }

    /**
     * 指定された要素の属性をコピーします。
     */
    public void copyAttributes(UElement resemblable) {
        super.copyAttributes(resemblable);
        // The cast fails for a source that is not a subsystem; the superclass call copies the
        // package flags before active and isInstantiable.
        USubsystem source = (USubsystem) resemblable;
        active = source.isActive();
        isInstantiable = source.isInstantiable();
    }

    //--------------マージ機能実装---------------------------
    /**
     * このサブシステムのマージ用クローンを返します。
     */
    public Object mergeClone() {
        // UPackageImp.mergeClone has already cleared generalizations and specializations on the
        // clone, and the calls below empty the subsystem lists as well.
        USubsystem expansion = (USubsystem) super.mergeClone();
        expansion.removeAllAssociationEnds();
        expansion.removeAllBaseInv();
        expansion.removeAllBehavioralFeatures();
        expansion.removeAllClassifierInv();
        expansion.removeAllRealizations();
        expansion.removeAllSpecializations();
        expansion.removeAllSpecifications();
        expansion.removeAllStructuralFeatures();
        expansion.removeAllTypeInv();

        return expansion;
    }

    /**
     * サブシステムのコンテキストに新たな動作機能を追加します
     */
    @Override
    public void addContext(UBehavioralFeature context) {

        // Contexts go through the inherited addElemRefer instead of a list field of this class.
        addElemRefer(context);
    }

    /**
     * サブシステムコンテキストから動作機能を削除します
     */
    @Override
    public void removeContext(UBehavioralFeature context) {

        removeElemRefer(context);
    }

    /**
     * コンテキストを取得します
     */
    @Override
    public List getContext() {

        // Returns whatever getElemRefer returns, so contexts share that storage.
        return getElemRefer();
    }
    
    /**
     * コンテキストをすべて削除します
     */
    public void clearContext() {

        clearElemRefer();
    }
}
