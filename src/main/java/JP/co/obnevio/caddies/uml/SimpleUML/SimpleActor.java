package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;

/**
 * アクタのオブジェクト制御クラスです。<br>
 * 
 */
public class SimpleActor extends SimpleClassifier {

    /**
     * コンストラクタです。<br>
     */
    public SimpleActor() {
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     */
    public SimpleActor(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     * @param cls アクタ
     */
    public SimpleActor(
            EntityStore entityStore, UClassifier cls) {
        super(entityStore, cls);
    }

    /**
     * アクタを作成します。<br>
     * 
     * @param namespace 名前空間
     * @return アクタ
     */
    public UClassifier createActor(UNamespace namespace) {
        // createClassifier makes the new classifier current in uClass, and the actor stereotype is
        // added to it.
        this.createClassifier(namespace);

        // アクタに "actor" ステレオタイプを追加
        this.addStereotype("actor");

        return uClass;
    }

    /**
     * アクタを作成します。<br>
     * 
     * @param namespace 名前空間
     * @param name アクタ名
     * @return アクタ
     */
    public UClassifier createActor(UNamespace namespace, String name) {
        this.createActor(namespace);
        // The name is set after the stereotype, on the classifier just created.
        this.setName(name);
        return uClass;
    }

    /**
     * スーパークラスの妥当性検証を行います。<br>
     * 
     */
    public void validate() {
        super.validate();
    }
}
