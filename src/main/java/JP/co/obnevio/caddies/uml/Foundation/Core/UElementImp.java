/*
 * Base model element that gives each instance a generated id at construction and carries a uid, an
 * unsolved flag and a version number. It saves and restores its state through a Hashtable under
 * short keys, and both directions chain to ExObservable so each subclass layer adds its own keys.
 * Most model hooks here return empty or neutral defaults for subclasses to override: the XMI
 * lists, merge subset, equivalence and copyAttributes. getSurviveTogetherElements and
 * addSubElementsIntoSurviveTogetherElements build one shared list that grows as related elements
 * add themselves and recurse.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import unnamed.TypeChecker;
import unnamed.UniqueIdGenerator;

/**
 * すべてのモデル要素が継承する要素基底クラス
 */
public class UElementImp extends ExObservable implements UElement {

    public static final long serialVersionUID = -7331155944743662933L;

    /**
     * UID。
     */
    private String uid;

    /**
     * モデル要素のID。
     */
    private String id;

    /**
     * 未解決フラグ。
     */
    private boolean unsolvedFlag;

    /**
     * バージョン番号
     */
    private int version;

    /**
     * コンストラクタ
     */
    public UElementImp() {
        uid = null;
        id = UniqueIdGenerator.nextId();
        unsolvedFlag = false;
    }

    /**
     * Hashtableに情報を保存します。
     * @param aHashTable 情報を保存するHashTable。
     */
    public void storeState(Hashtable aHashTable) {
        super.storeState(aHashTable);
        if (id != null) {
            // Key u2 is written only for a non-null id, so restoreState leaves the current id in
            // place when the key is missing.
            aHashTable.put("u2", id);
        }
        if (unsolvedFlag) {
            // The flag is always written as a Boolean object so restoreState can unbox it.
            aHashTable.put("u3", Boolean.TRUE);
        } else {
            aHashTable.put("u3", Boolean.FALSE);
        }
        aHashTable.put("v3", new Integer(version));
    }

    /**
     * Hashtableから状態を復旧します。
     * @param aHashTable 情報を含むHashTable。
     */
    public void restoreState(Hashtable aHashTable) {
        // Each key is applied only when present, so a table lacking a key keeps the value set by
        // the constructor or earlier state; this layer's fields are restored before the
        // ExObservable part.
        if (aHashTable.get("u2") != null) {
            id = (String) aHashTable.get("u2");
        }
        if (aHashTable.get("u3") != null) {
            unsolvedFlag = (Boolean) aHashTable.get("u3");
        }
        if (aHashTable.get("v3") != null) {
            version = (Integer) aHashTable.get("v3");
        }
        super.restoreState(aHashTable);
    }


    /**
     * 検索対象が名前でヒットするものかどうか
     * @return 検索対象が名前検索のものかどうか
     */
    public boolean isSearchable() {
        return true;
    }

    /**
     * 上位の親の要素名を取得
     */
    public String getParentName() {
        return "";
    }

    /**
     * 大分類の要素名を取得
     * @return 大分類の要素名
     */
    public String getSearchableNameString() {
        return toString();
    };

    /**
     * 小分類の要素名を取得
     * @return 小分類の要素名
     */
    public String getSearchableTypeString() {
        return "";
    }

    /**
     * このモデル要素のIDを設定します。
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * このモデル要素のIDを取得します。
     */
    public String getId() {
        return id;
    }

    /**
     * ＵＩＤを設定します。
     */
    public void setUid(String aUID) {
        this.uid = aUID;
    }
    /**
     * ＵＩＤを取得します。
     */
    public String getUid() {
        return uid;
    }

    public java.util.List getMergeSubset() {
        return new java.util.ArrayList();
    }

    /**
     * 引数に渡された要素と等価かどうかを返します。
     */
    public boolean equivalent(UElement e) {
        return false;
    }

    /**
     * XMI出力で参照される要素のリストを返します。
     *
     * @return { UModelElement, ... }
     */
    public java.util.List getXMIReferenceElements() {
        return new java.util.ArrayList();
    }

    /**
     * XMI出力で含まれる要素のリストを返します。
     *
     * @return { UElement, ... }
     */
    public java.util.List getXMISubset() {
        return new java.util.ArrayList();
    }

    /**
     * XMIの名前空間に当たる要素を返します。
     *
     * @return UModelElement, default is null
     */
    public UElement getXMINamespace() {
        return null;
    }

    public boolean isUnsolvedFlag() {
        return unsolvedFlag;
    }

    public void setUnsolvedFlag(boolean b) {
        this.unsolvedFlag = b;
        // Marks the observable as changed so observers can be notified of the new flag.
        this.setChanged();
    }

    /**
     * Called by Java serialization; defaultReadObject restores the fields, and an element read
     * from a stream that lacked an id gets a fresh one so the id is not left null.
     */
    private void readObject(ObjectInputStream in_p)
        throws IOException, ClassNotFoundException {

        // デフォルトのデータを読み込む
        in_p.defaultReadObject();

        // IDが読み込まれなかった場合は新しいIDを生成する
        if (this.id == null) {
            this.id = UniqueIdGenerator.nextId();
        }
    }

    public void setVersion(int i) {
        this.version = i;
    }

    public void setVersion(String i) {
        // Integer.parseInt throws NumberFormatException for text such as "abc"; "3" sets version
        // 3.
        setVersion(Integer.parseInt(i));
    }

    public int getVersion() {
        return version;
    }

    public boolean attributesEqual(UElement aElement) {
        // True only for a non-null argument whose runtime class, as TypeChecker reports it, equals
        // this one's; subclasses build on this check.
        return (aElement != null
                && TypeChecker
                .getClassOf(this)
                .equals(
                        TypeChecker.getClassOf(aElement)));
    }

    public boolean equivalentByID(UElement anUElement) {
        // Requires the same runtime class and equal ids, so a clone(false) copy matches its
        // original while a clone(true) copy does not.
        return (anUElement != null
                && TypeChecker
                .getClassOf(this)
                .equals(
                        TypeChecker.getClassOf(anUElement))
                        && this.getId().equals(anUElement.getId()));
    }

    public java.util.List getSurviveTogetherElements(
            boolean withResident,
            java.util.List elements) {
        // Adds only itself; subclasses extend this to pull in the elements they refer to, and
        // callers pass in the list being built.
        elements.add(this);
        return elements;
    }

    /**
     * subElementsに含まれていてelementsに未だ含まれていない要素を順に取り出し
     * getSurviveTogetherElements()を行い、elements に付加します。
     * @param withResident 常駐の関係を含むかどうかのフラグ
     * @param elements 付加の対象となるすでに格納されている要素リスト
     * @param subElements 再帰処理を行う対象の要素リスト
     */
    public void addSubElementsIntoSurviveTogetherElements(
            boolean withResident,
            java.util.List elements,
            java.util.List subElements) {

            java.util.Iterator iter = subElements.iterator();

            while (iter.hasNext()) {
                Object subElement = iter.next();

                // 処理済みの要素であれば何もしない
                if (elements.contains(subElement)) {
                    continue;
                }

                if (subElement instanceof UElement) {
                    UElement element = (UElement) subElement;
                    // The sub-element adds itself and anything it depends on to the same list.
                    element.getSurviveTogetherElements(withResident, elements);
                } else {
                    // Entries that are not UElements are kept as they are, without recursion.
                    elements.add(subElement);
                }

            }
    }

    public void copyAttributes(UElement aElement) {
        return;
    }

    /**
     * オーバーライドしました。
     */
    public Object clone() {
        // Defaults to a copy with a new identity.
        return clone(true);
    }

    /**
     * 複製を返します。
     * @param newId 新しいIDを生成するかどうか。
     */
    public Object clone(boolean newId) {
        UElementImp result = (UElementImp) super.clone();
        // With newId the copy gets a fresh id, a cleared unsolved flag and version 0; without it,
        // id, flag and version stay as super.clone left them.
        if (newId) {
            result.id = UniqueIdGenerator.nextId();
            result.unsolvedFlag = false;
            result.version = 0;
        }
        return result;
    }

    public boolean isEqualName(UModelElement original, UModelElement membership) {
        // Both null gives true, and exactly one null gives false; otherwise original's name string
        // is compared with membership's toString, so a name "Foo" matches a membership whose
        // toString is "Foo".
        boolean comp1 = (membership == null && original == null);
        boolean comp2 = (membership == null && original != null)
        || (membership != null && original == null);
        if (comp1) {
            return true;
        } else if (comp2) {
            return false;
        } else {
            return original.getNameString().equals(membership.toString());
        }
    }


}
