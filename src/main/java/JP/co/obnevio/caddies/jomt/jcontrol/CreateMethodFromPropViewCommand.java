/*
 * Creates an operation through the inherited createOperation. getTargetClassifier returns the
 * classifier given by getPropViewClassifier.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

import unnamed.EntityStore;

/**
 * プロパティービューから操作を作成するコマンド
 */
public class CreateMethodFromPropViewCommand extends CreateFeatureCommand {

    /**
     * コンストラクタ
     */
    public CreateMethodFromPropViewCommand() {
    }
    
    
    ////////////////////////////////////////////////////////////////
    // ここからオーバーライド
    ////////////////////////////////////////////////////////////////

    /**
     * 操作を作成します。<p>
     *
     * @return 操作
     */
    public UFeature createFeature(EntityStore doc, UClassifier tclass) {
        // Both arguments are passed unchanged to createOperation.
        return createOperation(doc, tclass);
    }

    /**
     * 選択先分類子を返します。<p>
     *
     * @return 選択先分類子
     */
    public UClassifier getTargetClassifier() {
        return getPropViewClassifier();
    }
}
