/*
 * Fills the classifier-creation hook by delegating to ModelElementFactory.createEntity, so the new
 * classifier is an entity class placed in the given parent namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * エンティティクラス生成処理のコマンドクラスです。
 */
public class CreateEntityClassCommand extends CreateClassifierCommand {
    /**
     * コンストラクタです。
     */
    public CreateEntityClassCommand() {
    }

    /**
     *
     * @param doc EntityStore
     * @param parent UNamespace
     * @return UClassifier
     */
    public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
        return ModelElementFactory.createEntity(doc, parent);
    }
}
