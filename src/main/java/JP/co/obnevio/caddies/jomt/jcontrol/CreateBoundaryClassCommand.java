/*
 * Supplies the classifier step of CreateClassifierCommand by creating a boundary classifier in the
 * given namespace and document through ModelElementFactory.createBoundary, then returning it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * バウンダリクラス作成コマンド。
 *
 */
public class CreateBoundaryClassCommand extends CreateClassifierCommand {
    
    /**
     * クラスを生成する。
     * @param doc クラスを生成するドキュメント。
     * @param namespace クラスの親名前空間。
     * @return 生成されたクラス。
     */
    public UClassifier createClassifier(
        EntityStore doc,
        UNamespace namespace) {
            
        return ModelElementFactory.createBoundary(doc, namespace);
    }
}
