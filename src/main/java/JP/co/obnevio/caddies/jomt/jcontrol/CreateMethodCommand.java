/*
 * Overrides createFeature so that the feature created is an operation, built through the inherited
 * createOperation. getTargetClassifier supplies the inherited getSelectedClassifier result.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

import unnamed.EntityStore;

/**
 * 操作作成コマンド
 */
public class CreateMethodCommand extends CreateFeatureCommand {

    /**
     * コンストラクタ
     */
    public CreateMethodCommand() {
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
        return getSelectedClassifier();
    }
}
