/*
 * Controls a UArgument model kept in uArgument: setElement tracks it, createArgument makes and
 * stores a new one, and removal and validation are left to the SimpleUml superclass. It carries no
 * parameters, so setParameters ignores its map and getParameters returns null.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgumentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * アーギュメントのオブジェクト制御クラスです。<br>
 * 
 */
public class SimpleArgument extends SimpleUml {

    /**
     * The last UArgument given to setElement, or null; elements of other types leave it unchanged.
     */
    private UArgument uArgument;

    /**
     * コンストラクタです。<br>
     */
    public SimpleArgument() {
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     */
    public SimpleArgument(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     * @param argument アーギュメント
     */
    public SimpleArgument(
            EntityStore entityStore, UArgument argument) {
        super(entityStore);
        this.setElement(argument);
    }

    /**
     * アーギュメントを設定します。<br>
     * 
     * @param element アーギュメント
     */
    public void setElement(UElement element) {
        // The class is resolved once through loadClass and cached in uArgumentClass; the element
        // reaches super.setElement in every case.
        if (TypeChecker.isInstanceOf(element,
                uArgumentClass != null
                    ? uArgumentClass
                    : (uArgumentClass =
                        loadClass(
                                "JP.co.obnevio.caddies.uml."
                                        + "BehavioralElements.CommonBehavior."
                                        + "UArgument")))
                || element == null) {
            uArgument = (UArgument) element;
        }
        super.setElement(element);
    }

    /**
     * アーギュメントを作成します。<br>
     * 
     * @return アーギュメント
     */
    public UArgument createArgument() {
        // The new argument is added to the entity store before it becomes the current element, and
        // the same instance is returned.
        UArgument argument = new UArgumentImp();
        entityStore.addEntity(argument);
        this.setElement(argument);
        return argument;
    }

    /**
     * アーギュメントを消去します。<br>
     * 
     */
    public void remove() {
        super.remove();
    }

    /**
     * 何もしません。
     * @param parameterMap パラメータのマップ
     */
    public void setParameters(Map parameterMap) {
    }

    /**
     * パラメータは持たないため、null を返します。
     * @return null
     */
    public Map getParameters() {
        // Callers receive null, not an empty map, and must handle it.
        return null;
    }

    /**
     * スーパークラスの妥当性検証を行います。<br>
     * 
     */
    public void validate() {
        super.validate();
    }

    //
    // class variables
    //

    public static Class uArgumentClass;

    //
    // class methods
    //

    /**
     * 指定されたクラス名に対応するクラスオブジェクトを取得します。
     * @param className クラス名
     * @return クラスオブジェクト
     */
    public static Class loadClass(String className) {
        // ClassNotFoundException becomes NoClassDefFoundError with the same message.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
