/*
 * Builds two maps over every UClassifier in an EntityStore. The first is keyed by the dot-joined
 * path from just below the project model. The second is keyed by simple name and holds only
 * classifiers nested in another classifier. getInstance creates the single instance on its first
 * call and returns that same instance afterwards, ignoring any later store, until reset clears
 * both maps and drops the instance. The getters return the live maps, not copies.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * エンティティストア内の分類子を名前およびフルネームで引けるように保持します。
 */
public class ClassifierIndex {
    
    // インスタンスの管理
    private static ClassifierIndex instance = null;
    
    private ClassifierIndex(EntityStore store) {
        super();
        indexByPath(store);
        indexByName(store);
    }
    
    /**
     * ClassifierIndex を返します。
     * @param store 生成対象の EntityStore
     * @return ClassifierIndex
     */
    public static ClassifierIndex getInstance(EntityStore store) {
        // インスタンス生成されていない場合のみ新しくインスタンスを生成する。
        if(instance == null) {
            instance = new ClassifierIndex(store);
        }
        
        return instance;
    }
    /**
     * 分類子を所有者とする分類子を、名前をキーとしてマッピングします。
     * @param store 処理対象の EntityStore
     * @see #getClassifiersByName
     */
    private void indexByName(EntityStore store) {
        classifiersByName = new HashMap();
        for(Iterator it = store.entityIterator(); it.hasNext();) {
            Object obj = it.next();
            if(obj instanceof UClassifier) {
                UClassifier classifier = (UClassifier) obj;
                if(classifier.getNamespace() instanceof UClassifier) {
                    // Only classifiers whose namespace is itself a classifier are kept. When two
                    // such classifiers share a name, the one iterated later replaces the earlier.
                    classifiersByName.put(classifier.getNameString(), classifier);
                }
            }
        }
    }
    
    /**
     * 分類子をフルネーム（半角ドットで結合）でマッピングします。
     * 
     * @param store 処理対象の EntityStore
     * @see #getClassifiersByPath
     */
    private void indexByPath(EntityStore store) {
        classifiersByPath = new HashMap();
        for(Iterator it = store.entityIterator(); it.hasNext();) {
            Object obj = it.next();
            
            if(obj instanceof UClassifier) {
                UClassifier classifier = (UClassifier)obj;
                StringBuffer path = new StringBuffer(classifier.getNameString());
                UNamespace owner = classifier.getNamespace();
                
                // プロジェクトのモデルの手前まで遡って名前をつなげる。
                while(owner != null && owner != ModelTraversal.getProjectModel(store)) {
                    path.insert(0, ".");
                    path.insert(0, owner.getNameString());
                    owner = owner.getNamespace();
                }
                
                // Equal paths overwrite each other, so the classifier iterated later wins.
                classifiersByPath.put(path.toString(), classifier);
            }
        }
    }

    /**
     * 保持しているマップを破棄し、インスタンスを破棄します。
     */
    public static void reset() {
        if(instance == null) {
            return;
        }
        
        // 名前マップの削除
        if(instance.classifiersByName != null) {
            // Clearing before dropping the reference also empties the map for any caller still
            // holding it from a getter.
            instance.classifiersByName.clear();
            instance.classifiersByName = null;
        }
        // パスマップの削除
        if(instance.classifiersByPath != null) {
            instance.classifiersByPath.clear();
            instance.classifiersByPath = null;
        }
        
        instance = null;
    }
    
    /**
     * クラスDictionary(name -> classifier)を取得します。
     * @return クラスDictionary
     */
    public Map getClassifiersByName() {
        return classifiersByName;
    }
    
    /**
     * クラスDictionary(fullname -> classifier)を取得します。
     * @return クラスDictionary
     */
    public Map getClassifiersByPath() {
        return classifiersByPath;
    }

    /** クラスを名前ごとに保持するディクショナリです。 */
    private Map classifiersByName;
    
    /** クラスをフルネーム（半角ドットで結合）ごとに保持するディクショナリです。 */
    private Map classifiersByPath;
}
