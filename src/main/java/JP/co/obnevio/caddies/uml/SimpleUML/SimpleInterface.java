/*
 * Builds and maintains interfaces as classifiers marked with the "interface" stereotype, and
 * records each realization link on both the interface and the realizing classifier. During a
 * merge, resetMergeRelation first lets the superclass reset the usual relations. It then copies
 * over any realizations from the other interface that this one lacks. The Class objects used in
 * type checks are loaded by name on first use and cached in static fields.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * インタフェースのユーティリティクラス。
 */
public class SimpleInterface extends SimpleClassifier {

    /**
     * <code>SimpleInterface</code> のインスタンスを生成します。
     */
    public SimpleInterface() {
    }

    /**
     * <code>SimpleInterface</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     */
    public SimpleInterface(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimpleInterface</code> のインスタンスを生成します。
     * 
     * @param entityStore
     *            エンティティストア
     * @param uClass
     *            インタフェース
     */
    public SimpleInterface(EntityStore entityStore, UClassifier uClass) {
        super(entityStore, uClass);
    }

    /**
     * インタフェースを生成して返します。
     * 
     * @param parent
     *            親要素
     * @return 生成したインタフェース
     */
    public UClassifier createInterface(UNamespace parent) {
        // The interface is an ordinary classifier plus the stereotype; createClassifier fills
        // uClass, which is then returned.
        createClassifier(parent);
        addStereotype("interface");
        return uClass;
    }

    /**
     * インタフェースを生成して返します。
     * 
     * @param parent
     *            親要素
     * @param name
     *            名前
     * @return 生成したインタフェース
     */
    public UClassifier createInterface(UNamespace parent, String name) {
        // The name is set after the stereotype, through the one-argument overload.
        createInterface(parent);
        setName(name);
        return uClass;
    }

    /**
     * インタフェースの実現を追加します。
     * 
     * @param uClass2
     *            分類子
     */
    public void addRealization(UClassifier uClass2) {
        // Both ends are recorded before either changes. This interface then lists uClass2 as a
        // realization, and uClass2 lists this interface as its specification.
        EntityStore.recordModifyIfActive(uClass2);
        EntityStore.recordModifyIfActive(uClass);
        uClass.addRealization(uClass2);
        uClass2.addSpecification(uClass);
    }

    public void resetMergeRelation(UElement element, boolean strictSearch,
            boolean reset) {
        super.resetMergeRelation(element, strictSearch, reset);

        // Only another interface carries realizations to copy; any other element stops after the
        // superclass step.
        if (! TypeChecker.isInstance(element, uInterfaceClass //
                == null ? uInterfaceClass = loadClass("JP.co."
                + "obnevio.caddies.uml.Foundation.Core.UInterface")
                : uInterfaceClass)) {
            return;
        }

        UInterface mergeIf = (UInterface) element;
        // The current realizations are copied before the loop, and classifiers added during the
        // loop are not compared against. So if the other interface lists the same classifier
        // twice, both entries pass the check and both are added.
        ArrayList thisIf = //
        new ArrayList(uClass.getRealizations());
        Object[] insIf = mergeIf.getRealizations().toArray();
        for (int i = 0; i < insIf.length; i++) { // 一つ一つの実現関係について検索
            Object ielem = insIf[i];
            // Entries that are not classifiers are skipped.
            if (! TypeChecker.isInstance(ielem, uClassifierClass //
                    == null ? uClassifierClass = loadClass("JP.co."
                    + "obnevio.caddies.uml.Foundation.Core." + "UClassifier")
                    : uClassifierClass)) {
                continue;
            }
            // Skips a classifier that DrawingUtil.containsEquivalent matches to an existing
            // realization, with the strictness of the match following strictSearch.
            if (DrawingUtil.containsEquivalent(thisIf, ielem, strictSearch)) {
                continue;
            }
            addRealization((UClassifier) ielem);
        }

    }

    public void validate() {
        super.validate();
    }

    /**
     * インタフェースを表す <code>UInterface</code> 型の <code>Class</code> オブ
     * ジェクトを保持します。
     */
    public static Class uInterfaceClass;

    /**
     * 分類子を表す <code>UClassifier</code> 型の <code>Class</code> オブジェクト
     * を保持します。
     */
    public static Class uClassifierClass;

    /**
     * 指定した名前のクラスをロードします。
     * 
     * @param className
     *            クラス名
     * @return ロードした <code>Class</code>オブジェクト
     */
    public static Class loadClass(String className) {
        Class classObj = null;
        try {
            classObj = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return classObj;
    }

}
