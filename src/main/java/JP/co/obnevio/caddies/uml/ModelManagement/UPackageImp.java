/*
 * Holds a UML package's model data on top of the namespace base: a list of referenced elements,
 * the root, leaf and abstract flags, and two lists of generalizations, one where the package is
 * the child (generalization) and one where it is the parent (specialization). Every mutator calls
 * setChanged after its edit. The well-formedness checks read those lists, and isLoop walks
 * specializations downward through getSubModels to find cycles. storeState and restoreState move
 * the fields in and out of a Hashtable under short keys and delegate to the superclass, while the
 * copy, merge and XMI methods extend the superclass results with the package's own lists.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;

/**
 * パッケージ クラス。
 * 
 */
public class UPackageImp extends UNamespaceImp implements UPackage {

    /**
     * <code>serialVersionUID</code> フィールド。
     */
    public static final long serialVersionUID = -3914343964309052282L;

    /**
     * パッケージの参照要素のリストです。
     */
    public List referedElem = new ArrayList(0);

    /**
     * パッケージがルートかどうか。
     */
    public boolean root = true;

    /**
     * パッケージがリーフかどうか。
     */
    public boolean leaf = false;

    /**
     * 抽象フラグです。もしパッケージが抽象的であればtrueです。
     * デフォルトはfalseです。
     */
    public boolean abst = false;

    /**
     * パッケージのGeneralizationのリストです。
     */
    public List generalization = new ArrayList(0);

    /**
     * パッケージのSpecializationのリストです。
     */
    public List specialization = new ArrayList(0);

    /**
     * パッケージの参照要素のリストを返します。
     */
    public List getReferencedElemements() {
        // The live field is returned, so callers that add or remove through it bypass setChanged.
        return referedElem;
    }

    /**
     * パッケージに参照要素を追加します。
     * 
     * @param modelElement
     *            参照要素
     *          
     */
    public void addReferencedElement(UModelElement modelElement) {
        referedElem.add(modelElement);
        // ArrayList.add does not check membership, so the same element can be added twice;
        // setChanged follows the edit.
        setChanged();
    }

    /**
     * パッケージから参照要素を削除します。
     * 
     * @param modelElement
     *            参照要素
     *           
     */
    public void removeReferencedElement(UModelElement modelElement) {
        // ArrayList.remove drops only the first equal entry and does nothing if the element is
        // absent, yet setChanged still runs.
        referedElem.remove(modelElement);
        setChanged();
    }

    /**
     * パッケージの全ての参照要素を削除します。
     * 
     * @param modelElement
     *            使用されません
     *          
     */
    public void removeAllReferencedElements(UModelElement modelElement) {
        // The whole list is cleared whatever the argument is, and setChanged runs even if the list
        // was already empty.
        referedElem.clear();
        setChanged();
    }

    //  Generalizable Element
    /**
     * パッケージがルートかどうかを返します。
     * 
     * @return ルートのとき true
     */
    public boolean isRoot() {
        return root;
    }

    /**
     * パッケージがルートかどうかを true / false として設定します。
     * 
     * @param root
     *            ルートのとき true
     */
    public void setRoot(boolean root) {
        this.root = root;
        setChanged();
    }

    /**
     * パッケージにリーフかどうかを返します。
     * 
     * @return リーフのとき true
     */
    public boolean isLeaf() {
        return leaf;
    }

    /**
     * パッケージにリーフかどうかを true / false として設定します。
     * 
     * @param leaf
     *            リーフのとき true
     */
    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
        setChanged();
    }

    /**
     * 抽象かどうかを返します。
     * 
     * @return 抽象的な場合の true
     */
    public boolean isAbstract() {
        return abst;
    }

    /**
     * 抽象かどうかを設定します。
     * 
     * @param abst
     *            抽象的な場合の true
     */
    public void setAbstract(boolean abst) {
        this.abst = abst;
        setChanged();
    }

    //  Package
    /**
     * Generalization のリストを返します。
     */
    public List getGeneralizations() {

        // Live list of generalizations where this package is the child; ensureRoot and
        // ensureGeneralizationNamespace read it.
        return generalization;
    }

    /**
     * Generalization を追加します。
     * 
     * @param generalization
     *            パッケージが子となっている Generalization を追加します。
     */
    public void addGeneralization(UGeneralization generalization) {
        this.generalization.add(generalization);
        setChanged();
    }

    /**
     * Generalization を削除します。
     * 
     * @param generalization
     *            削除対象の Generalization を示します。
     */
    public void removeGeneralization(UGeneralization generalization) {
        this.generalization.remove(generalization);
        setChanged();
    }

    /**
     * Generalization をすべて削除します。
     */
    public void removeAllGeneralizations() {
        generalization.clear();
        setChanged();
    }

    /**
     * Specialization のリストを返します。
     */
    public List getSpecializations() {

        // Live list; getSubModels follows these entries to reach subtypes when looking for cycles.
        return specialization;
    }

    /**
     * Specialization を追加します。
     * 
     * @param generalization
     *            パッケージが親となっている Generalization を追加します。
     */
    public void addSpecialization(UGeneralization generalization) {
        specialization.add(generalization);
        setChanged();
    }

    /**
     * Specialization を削除します。
     * 
     * @param generalization
     *            削除対象の Specialization を示します。
     */
    public void removeSpecialization(UGeneralization generalization) {
        specialization.remove(generalization);
        setChanged();
    }

    /**
     * Specialization をすべて削除します。
     * 
     */
    public void removeAllSpecializations() {
        specialization.clear();
        setChanged();
    }

    //--------Well FormedRules---------------------------------------------------

    /**
     * ルートの場合に Generalization がないことを検査します。
     */
    public void ensureRoot() {
        // A root package must have no generalizations; for example root=true with one entry throws
        // an UMLSemanticsException that carries no message key.
        if (root && (generalization.size() != 0)) {
            throw new UMLSemanticsException();
        }
    }

    /**
     * リーフの場合に Specialization がないことを検査します。
     */
    public void ensureLeaf() {
        // A leaf with at least one specialization is rejected, and a non-leaf package passes
        // whatever the list size.
        if (leaf && specialization.size() != 0) {
            throw new UMLSemanticsException();
        }
    }

    /**
     * モデル中に循環がないことを検査します。
     */
    public void ensureNotRoop() {
        String bundleKey = "Classifier:LoopError";
        // isLoop(this) is true only if this package can be reached from itself by following
        // specialization subtypes.
        if (isLoop(this)) {
            throw new UMLSemanticsException(bundleKey);
        }
    }

    /**
     * Package の検査をまとめて行います。
     */
    public void ensureWellFormed() {
        // The leaf check runs first, then the cycle check, then the superclass namespace checks;
        // the first exception stops the rest.
        ensureLeaf();
        ensureNotRoop();
        super.ensureWellFormed();
    }

    /**
     * パラメータで与えられる要素からサブ要素を辿っていき、 判定の対象となる要素となっていないか確認します。
     * 
     * @param generalizableElement
     *            一般化可能な要素
     * @return 循環があるとき true
     */
    public boolean isLoop(UGeneralizableElement generalizableElement) {
        // A fresh list is passed so each check starts with nothing visited.
        List subRootList = getSubModels(generalizableElement, new ArrayList());
        // Example: A's specialization has subtype B and B's has subtype A; the walk collects B and
        // then A, so the list contains A and the result is true. A chain A to B to C with no way
        // back yields [B, C] and false.
        if (subRootList.contains(generalizableElement)) {
            return true;
        }

        return false;
    }

    /**
     * 一般化の Child を再帰的に挙げ、リストとし返す
     * 
     * @param generalizableElement
     * @param verifiedList
     * @return 一般化の Child のリスト
     */
    public List getSubModels(UGeneralizableElement generalizableElement, List verifiedList) {
        // Depth-first walk over the element's specializations, where each Generalization's subtype
        // is the next node.
        for (Iterator i = generalizableElement.getSpecializations().iterator(); i.hasNext();) {
            UGeneralization g = (UGeneralization) i.next();
            UGeneralizableElement child = g.getSubtype();
            // Null subtypes are skipped, and a subtype already in verifiedList is not visited
            // again, which ends the recursion on cycles and on shared subtypes.
            if (child != null && !verifiedList.contains(child)) {
                verifiedList.add(child);
                List subList = getSubModels(child, verifiedList);
                // The recursive call returns the same list it was given, so this assignment keeps
                // a single shared accumulator.
                verifiedList = subList;
            }
        }

        return verifiedList;

    }

    /**
     * 同一Namespace内では一意の名前でなければならない
     * 
     * @param named
     *            判定対象の Named 要素
     */
    public void ensureName(UModelElement named) {
        
        // Only other packages take part; any other kind of element passes without a check.
        if (!TypeChecker.isOfType(named, UPackage.class)) {
            return;
        }
        // Namespaces are compared by reference, so packages in different namespaces may share a
        // name.
        if (getNamespace() != (named.getNamespace())) {
            return;
        }
        // Names are compared case-sensitively with String.equals.
        if (getNameString().equals(named.getNameString())) {
            throw new UMLSemanticsException("Package:UniqueNameError");
        }
    }

    /**
     * Generalization がすべて同一パッケージ上かどうかを判断する
     * @throws UMLSemanticsException
     */
    public void ensureGeneralizationNamespace() {

        // The namespace reached through this package's namespace ownership is the reference that
        // every generalization must match.
        UNamespace pk = getNamespaceOwnership().getNamespace();

        for (int index = 0; index < generalization.size(); ++index) {
            UNamespace gs = ((UGeneralization) generalization.get(index)).getNamespaceOwnership().getNamespace();

            // Compared with equals, not by reference; the first mismatch throws, and an empty
            // generalization list passes.
            if (!pk.equals(gs)) {
                throw new UMLSemanticsException();
            }
        }

    }

    //--------実装関連--------------------------------------------------------

    /**
     * パッケージのすべての状態を保存します。
     */
    public void storeState(Hashtable map) {
        // Each list is put only when the field is non-null, through TypeChecker.copyList.
        if (referedElem != null) {
            map.put("r4", TypeChecker.copyList(referedElem));
        }

        // The flags are autoboxed to Boolean, which restoreState casts back.
        map.put("r2", root);
        map.put("l0", leaf);
        map.put("a0", abst);
        if (generalization != null) {
            map.put("g0", TypeChecker.copyList(generalization));
        }
        if (specialization != null) {
            map.put("s0", TypeChecker.copyList(specialization));
        }

        // The superclass stores its entries into the same map after these, so its keys must not
        // clash with the keys used here.
        super.storeState(map);
    }

    /**
     * パッケージの状態を復帰します。
     */
    public void restoreState(Hashtable map) {
        // Each field is restored only when its key is present, so a map without a key leaves that
        // field as it is; a value of another type under a key fails the cast with
        // ClassCastException.
        List list4 = (List) map.get("r4");
        if (list4 != null) {
            referedElem = TypeChecker.copyList(list4);
        }

        Boolean bool2 = (Boolean) map.get("r2");
        if (bool2 != null) {
            root = bool2.booleanValue();
        }
        Boolean bool3 = (Boolean) map.get("l0");
        if (bool3 != null) {
            leaf = bool3.booleanValue();
        }
        Boolean bool4 = (Boolean) map.get("a0");
        if (bool4 != null) {
            abst = bool4.booleanValue();
        }
        List list9 = (List) map.get("g0");
        if (list9 != null) {
            generalization = TypeChecker.copyList(list9);
        }
        List list10 = (List) map.get("s0");
        if (list10 != null) {
            specialization = TypeChecker.copyList(list10);
        }

        // The superclass restores its own part from the same map last.
        super.restoreState(map);
    }

    /**
     * 検索対象のタイプの文字列を返します。
     * 
     * @return 検索対象のタイプの文字列
     */
    public String getSearchableTypeString() {
        return "Package";
    }

    /**
     * パッケージの XMI サブセットとなる要素のリストを返します
     */
    public List getXMISubset() {
        // The superclass list is extended in place, so it must be mutable; the order added is
        // generalizations, specializations, then referenced elements.
        List xmiList = super.getXMISubset();

        xmiList.addAll(getGeneralizations());
        xmiList.addAll(getSpecializations());
        xmiList.addAll(referedElem);

        return xmiList;
    }

    //------------------Copyable-----------------------------------------
    /**
     * 指定された要素と属性が等しいかを判定します。
     */
    public boolean attributesEqual(UElement resemblable) {

        // Anything that is not a UPackage counts as unequal.
        if (!TypeChecker.isOfType(resemblable, UPackage.class)) {
            return false;
        }
        UPackage a = (UPackage) resemblable;
        // All three flags must match before the owned elements are compared through
        // TypeChecker.sameElements, and the superclass comparison runs last.
        if (abst != a.isAbstract() || leaf != a.isLeaf() || root != a.isRoot()) {
            return false;
        }
        if (!TypeChecker.sameElements(a.getAllOwnedElements(), getAllOwnedElements())) {
            return false;
        }
        return super.attributesEqual(resemblable);
    }

    /**
     * コピー・貼付け時に一緒に扱う要素を返します。
     */
    public List getSurviveTogetherElements(boolean isCutAndPaste, List resultList) {
        // The superclass fills resultList first; its return value is ignored because the same list
        // is returned below.
        super.getSurviveTogetherElements(isCutAndPaste, resultList);

        List trails = new ArrayList();
        // For copy-paste, the package's generalizations and specializations travel along as
        // trails; for cut-and-paste, no trails are added.
        if (!isCutAndPaste) {
            trails.addAll(generalization);
            trails.addAll(specialization);
        }
        addSubElementsIntoSurviveTogetherElements(isCutAndPaste, resultList, trails);

        return resultList;
    }

    /**
     * 指定された要素の属性をコピーします。
     */
    public void copyAttributes(UElement resemblable) {
        super.copyAttributes(resemblable);
        // The cast throws ClassCastException if the source is not a UPackage; the superclass
        // attributes are copied before the three flags.
        UPackage source = (UPackage) resemblable;
        leaf = source.isLeaf();
        abst = source.isAbstract();
        root = source.isRoot();
    }

    //--------------マージ機能実装---------------------------

    /**
     * このパッケージのマージ用クローンを返します。
     */
    public Object mergeClone() {
        UPackage expansion = (UPackage) super.mergeClone();

        // The merge clone keeps no generalization links in either direction, and each call also
        // raises setChanged on the clone.
        expansion.removeAllGeneralizations();
        expansion.removeAllSpecializations();
        return expansion;
    }

    /**
     * このパッケージのマージサブセットを返します。
     */
    public List getMergeSubset() {
        List mergeSubset = super.getMergeSubset();
        // Only specializations are added to the superclass merge subset.
        mergeSubset.addAll(specialization);
        return mergeSubset;
    }

}
