package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuardImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * ガード条件を表す SimpleUML インターフェイスです。
 * @see UGuard
 *
 */
public class SimpleGuard extends SimpleModelElement {

    /**
     * Typed view of the managed guard. Other element types leave it unchanged.
     */
    private UGuard uGuard;

    /**
     * SimpleGuard オブジェクトを構築します。
     */
    public SimpleGuard() {
    }

    /**
     * エンティティストアを保持した SimpleGuard を生成。
     * @param store 管理を行う EntityStore
     */
    public SimpleGuard(EntityStore store) {
        super(store);
    }

    /**
     * SimpleGuard オブジェクトを構築します。
     * @param store 管理を行う EntityStore
     * @param uGuard 管理対象となる UGuard モデルエンティティ
     */
    public SimpleGuard(EntityStore store, UGuard uGuard) {
        super(store);
        setElement(uGuard);
    }

    /**
     * UGuard エンティティを生成します。
     * @return 生成された UGuard エンティティ
     */
    public UGuard createGuard() {
        // The guard is registered in the store before it becomes the managed element.
        UGuard uGuard = new UGuardImp();
        entityStore.addEntity(uGuard);
        setElement(uGuard);
        return uGuard;
    }

    /**
     * この SimpleGuard が包含する エンティティをセット
     * @param element このクラスが包含する エンティティ
     */
    public void setElement(UElement element) {
        // Null passes the check so that clearing the element also clears the typed reference.
        if (TypeChecker.isInstanceOf(element, UGuard.class) || element == null) {
            uGuard = (UGuard) element;
        }
        super.setElement(element);
    }

    /**
     * The guard's own expression check runs before the inherited checks.
     */
    public void validate() {
        validateExpression();
        super.validate();
    }

    private void validateExpression() {
    
    }

}
