/*
 * Wraps a UPackage model element and edits it through the shared entity store. setElement keeps a
 * typed reference in uPackage alongside the superclass's element, and creating a package rebinds
 * the wrapper to the new package, so the setters that follow act on it. Removal first removes the
 * wrappers of the package's generalizations and specializations, and a merge moves those relations
 * over from another package. The up/down methods reorder the package's owned-element ownerships by
 * swapping two entries. Each swap is bracketed by EntityStore.recordModifyIfActive and setChanged,
 * and validate checks that each generalization link is in the store and points back at this
 * package.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.ModelTraversal;

/**
 * Package実装クラス.
 */
public class SimplePackage extends SimpleNamespace {

    /**
     * プロパティ:Package
     */
    private UPackage uPackage;

    public SimplePackage() {
        super();
    }

    public SimplePackage(EntityStore entityStore) {
        super(entityStore);
    }

    public SimplePackage(
        EntityStore entityStore,
        UPackage uPackage) {
        super(entityStore);
        setElement(uPackage);
    }

    public void setElement(UElement uElement) {
        // uPackage is replaced only when the element is a UPackage; any other element still
        // reaches the superclass, but uPackage keeps its earlier value. The UPackage class is
        // loaded once through classForName and cached in the static field.
        if (TypeChecker.isInstanceOf(uElement, uPackageClass == null ? (uPackageClass = SimplePackage.classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : uPackageClass)) {
            this.uPackage = (UPackage) uElement;
        }
        super.setElement(uElement);
    }

    /**
     * ルートのPackageを生成し格納します.
     *
     * @return ルートのPackage
     */
    public UPackage createRootPackage() {
        // The new package's parent is the model that ModelTraversal reports for the open project.
        return createPackage(ModelTraversal.getOpenProjectModel());
    }

    /**
     * UPackage を作成します.
     *
     * @param parent 親パッケージ
     * @return 生成したパッケージ
     */
    public UPackage createPackage(UPackage parent) {
        // The order matters: the package is registered in the entity store, then bound as this
        // wrapper's element so setNamespace and later setters act on it, then attached to the
        // parent. As a side effect the wrapper now refers to the new package.
        UPackageImp uPackage = new UPackageImp();
        entityStore.addEntity(uPackage);
        setElement(uPackage);
        setNamespace(parent, uPackage);
        return uPackage;
    }

    /**
     * UPackage を生成し、名前を設定します.
     *
     * @param parent 親パッケージ
     * @param name パッケージ名
     * @return 生成したパッケージ
     */
    public UPackage createPackage(UPackage parent, String name) {
        UPackage uPackage = createPackage(parent);
        // setName acts on the element just bound by createPackage, which is the new package.
        setName(name);
        return uPackage;
    }

    public UPackage getParentPackage() {
        // A package with no namespace ownership, such as a root, yields null; otherwise the owning
        // namespace is cast to UPackage.
        UPackage parent = null;
        UElementOwnership ownership = uPackage.getNamespaceOwnership();
        if (ownership != null) {
            UNamespace ownerPackage = ownership.getNamespace();
            parent = (UPackage) ownerPackage;
        }
        return parent;
    }

    public void remove() {
        // Points SimpleUmlUtil at this store so that getSimpleUml below looks wrappers up here,
        // and records the package as modified before anything changes.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uPackage);
        
        SimpleUml simpleUml;
        Object[] obModelElement;
        // The loop runs over an array snapshot rather than the live list, so it is unaffected if a
        // removal changes the package's generalizations.
        obModelElement = (uPackage.getGeneralizations()).toArray();
        for (int i = 0; i < obModelElement.length; i++) {
            simpleUml = SimpleUmlUtil.getSimpleUml((UModelElement) obModelElement[i]);
            // A relation that has no wrapper is skipped rather than failing.
            if (simpleUml != null) {
                simpleUml.remove();
            }
        }
        obModelElement = (uPackage.getSpecializations()).toArray();
        for (int i = 0; i < obModelElement.length; i++) {
            simpleUml = SimpleUmlUtil.getSimpleUml((UModelElement) obModelElement[i]);
            if (simpleUml != null) {
                simpleUml.remove();
            }
        }
        // The superclass removal runs last, after the relations have been removed.
        super.remove();
    }

    public void resetMergeRelation(UElement uElement, boolean fullPath, boolean allowAdd) {

        // The superclass merge runs first. Then, when the source is a package, each of its
        // generalizations and specializations that has no equivalent here, as judged by
        // DrawingUtil.containsEquivalent honouring fullPath, is re-pointed at this package.
        super.resetMergeRelation(uElement, fullPath, allowAdd);

        if (TypeChecker.isInstanceOf(uElement, SimplePackage.uPackageClass == null ? (SimplePackage.uPackageClass = SimplePackage.classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : SimplePackage.uPackageClass)) {
            UPackage uPackage = (UPackage) uElement;

            // パッケージの汎化を取り込む
            ArrayList g1 = new ArrayList(this.uPackage.getGeneralizations());
            // g1 is a copy taken before the loop. For example, if this package has G1 and the
            // source has an equivalent G1' plus G2, only G2 is moved.
            Object[] g2 = uPackage.getGeneralizations().toArray();
            for (int i = 0; i < g2.length; i++) {
                UGeneralization ug = (UGeneralization) g2[i];
                if (!DrawingUtil.containsEquivalent(g1, ug, fullPath)) {
                    // The wrapper is cast directly, so getSimpleUml must return a
                    // SimpleGeneralization for every generalization here.
                    SimpleGeneralization sg = (SimpleGeneralization) SimpleUmlUtil.getSimpleUml(ug);
                    sg.setChild(this.uPackage);
                    // The child end becomes this package and the namespace becomes this package's
                    // owner, so the generalization sits beside this package.
                    sg.setNamespace(this.uPackage.getNamespace(), ug);
                }
            }
            // パッケージの特化を取り込む
            ArrayList g3 = new ArrayList(this.uPackage.getSpecializations());
            Object[] g4 = uPackage.getSpecializations().toArray();
            for (int i = 0; i < g4.length; i++) {
                UGeneralization ug = (UGeneralization) g4[i];
                if (!DrawingUtil.containsEquivalent(g3, ug, fullPath)) {
                    SimpleGeneralization sg = (SimpleGeneralization) SimpleUmlUtil.getSimpleUml(ug);
                    // For a specialization only the parent end is moved; its namespace is left as
                    // it is.
                    sg.setParent(this.uPackage);
                }
            }
        }
    }

    public void notifyObserverModels() {
        // Notifies each element that getAllSubOwnedElements collects into a fresh list from this
        // package's owned tree.
        for (Iterator iter = getAllSubOwnedElements(new ArrayList()).iterator(); iter.hasNext(); ) {
            notify((UElement) iter.next());
        }
    }

    /**
     * 指定された ModelElement を上にあげます.
     *
     * @param me 対象となるモデル要素
     */
    public void upModelElement(UModelElement me) {
        // Swaps the element's ownership with the nearest earlier entry that has an owned element;
        // empty entries are skipped and stay where they are. For example, [A, empty, B] with B
        // moved up becomes [B, empty, A]. Nothing changes if the element is already first or its
        // ownership is not in the list.
        UElementOwnership ownership = me.getNamespaceOwnership();

        List obEntity = uPackage.getOwnedElementOwnerships();

        UElementOwnership current = null;
        UElementOwnership before = null;
        for (int i = 0; i < obEntity.size(); i++) {
            current = (UElementOwnership) obEntity.get(i);
            // 所有要素のないものは飛ばす
            if (current.getOwnedElement() != null) {
                // ModelElement が見つかった
                if (current == ownership) {
                    if (before != null) {
                        // The package is recorded as modified before the swap and marked changed
                        // after it.
                        EntityStore.recordModifyIfActive(uPackage);
                        // Finds the position of the earlier entry so the two entries can be
                        // exchanged.
                        int idx1 = obEntity.indexOf(before);
                        obEntity.set(i, before);
                        obEntity.set(idx1, current);
                        uPackage.setChanged();
                    }
                    return;
                }
                before = current;
            }
        }
    }

    /**
     * 指定された ModelElement を下にさげます.
     *
     * @param me 対象となるモデル要素
     */
    public void downModelElement(UModelElement me) {
        // Mirrors upModelElement but scans from the end, so next is the nearest later entry that
        // has an owned element. For example, [A, B, empty, C] with B moved down becomes [A, C,
        // empty, B]. Nothing changes if B is already the last non-empty entry.
        UElementOwnership ownership = me.getNamespaceOwnership();

        List obEntity = uPackage.getOwnedElementOwnerships();

        UElementOwnership current = null;
        UElementOwnership next = null;
        for (int i = obEntity.size() - 1; i >= 0; i--) {
            current = (UElementOwnership) obEntity.get(i);
            // 所有要素のないものは飛ばす
            if (current.getOwnedElement() != null) {
                // ModelElement が見つかった
                if (current == ownership) {
                    if (next != null) {
                        EntityStore.recordModifyIfActive(uPackage);
                        int idx2 = obEntity.indexOf(next);
                        // ModelElement を swap する
                        obEntity.set(i, next);
                        obEntity.set(idx2, current);
                        uPackage.setChanged();
                    }
                    return;
                }
                next = current;
            }
        }
    }

    /**
     * 指定された Classifier を上にあげます.
     *
     * @param me 対象となるモデル要素
     */
    public void upClassifier(UClassifier me) {
        // Like upModelElement, but only entries that own a UClassifier count, so a classifier
        // jumps over other kinds of entries to swap with the previous classifier. For example,
        // [C1, X, C2], where X is not a classifier, with C2 moved up becomes [C2, X, C1].
        UElementOwnership ownership = me.getNamespaceOwnership();

        List obEntity = uPackage.getOwnedElementOwnerships();

        UElementOwnership current = null;
        UElementOwnership before = null;
        for (int i = 0; i < obEntity.size(); i++) {
            current = (UElementOwnership) obEntity.get(i);
            if (TypeChecker.isInstanceOf(current.getOwnedElement(), SimplePackage.uClassifierClass == null ? (SimplePackage.uClassifierClass = SimplePackage.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : SimplePackage.uClassifierClass)) {
                // Classifier が見つかった
                if (current == ownership) {
                    if (before != null) {
                        EntityStore.recordModifyIfActive(uPackage);
                        int idx1 = obEntity.indexOf(before);
                        obEntity.set(i, before);
                        obEntity.set(idx1, current);
                        uPackage.setChanged();
                    }
                    return;
                }
                before = current;
            }
        }
    }

    /**
     * 指定された パッケージ を上にあげます.
     *
     * @param me 対象となるモデル要素
     */
    public void upPackage(UPackage me) {
        // Same scan as upClassifier, but only owned packages count, so a package swaps with the
        // nearest earlier package.
        UElementOwnership ownership = me.getNamespaceOwnership();

        List obEntity = uPackage.getOwnedElementOwnerships();

        UElementOwnership current = null;
        UElementOwnership before = null;
        for (int i = 0; i < obEntity.size(); i++) {
            current = (UElementOwnership) obEntity.get(i);
            if (TypeChecker.isInstanceOf(current.getOwnedElement(), SimplePackage.uPackageClass == null ? (SimplePackage.uPackageClass = SimplePackage.classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : SimplePackage.uPackageClass)) {
                // Package が見つかった
                if (current == ownership) {
                    if (before != null) {
                        EntityStore.recordModifyIfActive(uPackage);
                        int idx1 = obEntity.indexOf(before);
                        obEntity.set(i, before);
                        obEntity.set(idx1, current);
                        uPackage.setChanged();
                    }
                    return;
                }
                before = current;
            }
        }
    }

    /**
     * 指定された Classifier を下にさげます.
     *
     * @param me 対象となるモデル要素
     */
    public void downClassifier(UClassifier me) {
        // Scans backwards and swaps the classifier with the nearest later classifier entry;
        // nothing changes if it is already the last classifier.
        UElementOwnership ownership = me.getNamespaceOwnership();

        List obEntity = uPackage.getOwnedElementOwnerships();

        UElementOwnership current = null;
        UElementOwnership next = null;
        for (int i = obEntity.size() - 1; i >= 0; i--) {
            current = (UElementOwnership) obEntity.get(i);
            if (TypeChecker.isInstanceOf(current.getOwnedElement(), SimplePackage.uClassifierClass == null ? (SimplePackage.uClassifierClass = SimplePackage.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : SimplePackage.uClassifierClass)) {
                // Classifier が見つかった
                if (current == ownership) {
                    if (next != null) {
                        EntityStore.recordModifyIfActive(uPackage);
                        int idx2 = obEntity.indexOf(next);
                        // ModelElement を swap する
                        obEntity.set(i, next);
                        obEntity.set(idx2, current);
                        uPackage.setChanged();
                    }
                    return;
                }
                next = current;
            }
        }
    }

    /**
     * 指定された パッケージ を下にさげます.
     *
     * @param me 対象となるモデル要素
     */
    public void downPackage(UPackage me) {
        // Scans backwards and swaps the package with the nearest later package entry; nothing
        // changes if it is already the last package.
        UElementOwnership ownership = me.getNamespaceOwnership();

        List obEntity = uPackage.getOwnedElementOwnerships();

        UElementOwnership current = null;
        UElementOwnership next = null;
        for (int i = obEntity.size() - 1; i >= 0; i--) {
            current = (UElementOwnership) obEntity.get(i);
            if (TypeChecker.isInstanceOf(current.getOwnedElement(), SimplePackage.uPackageClass == null ? (SimplePackage.uPackageClass = SimplePackage.classForName("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : SimplePackage.uPackageClass)) {
                // Package が見つかった
                if (current == ownership) {
                    if (next != null) {
                        EntityStore.recordModifyIfActive(uPackage);
                        int idx2 = obEntity.indexOf(next);
                        // ModelElement を swap する
                        obEntity.set(i, next);
                        obEntity.set(idx2, current);
                        uPackage.setChanged();
                    }
                    return;
                }
                next = current;
            }
        }
    }

    public void validate() {
        // The generalization checks specific to packages run before the superclass's validation.
        validatePackageGeneralization();
        validatePackageSpecialization();
        super.validate();
    }

    private void validatePackageGeneralization() {
        // Each generalization must be in the entity store and must name this package as its
        // subtype. Both checks run for every entry, and failures go through entityStoreErrorMsg
        // and inverseErrorMsg with the role "general".
        List generalizations = uPackage.getGeneralizations();
        for (Iterator iter = generalizations.iterator(); iter.hasNext(); ) {
            UGeneralization g = (UGeneralization) iter.next();
            if (!entityStore.contains(g)) {
                entityStoreErrorMsg(g, "general");
            }
            if (uPackage != g.getSubtype()) {
                inverseErrorMsg(g, "general");
            }
        }
    }

    private void validatePackageSpecialization() {
        // Each specialization must be in the entity store and must name this package as its
        // supertype; failures are reported with the role "special".
        List specializations = uPackage.getSpecializations();
        for (Iterator iter = specializations.iterator(); iter.hasNext(); ) {
            UGeneralization g = (UGeneralization) iter.next();
            if (!entityStore.contains(g)) {
                entityStoreErrorMsg(g, "special");
            }
            if (uPackage != g.getSupertype()) {
                inverseErrorMsg(g, "special");
            }
        }
    }

    /** ClassNotFoundExceptionに対するwrapper */
    public static java.lang.Class classForName(java.lang.String s) {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
        // inline lazy-cache expressions need no try block.
        try {
            return java.lang.Class.forName(s);
        } catch (java.lang.ClassNotFoundException ex) {
            // クラスファイルがない場合は, ここへ
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /** クラス UPackage を一度だけロードするための宣言 */
    public static java.lang.Class uPackageClass;

    /** クラス UClassifier を一度だけロードするための宣言 */
    public static java.lang.Class uClassifierClass;

}
