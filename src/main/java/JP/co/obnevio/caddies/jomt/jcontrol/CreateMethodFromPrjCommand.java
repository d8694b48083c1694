/*
 * Creates an operation through the inherited createOperation, like the other operation commands,
 * but first calls setSuppressUpdate(true). The target classifier comes from getCurrentClassifier.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

import unnamed.EntityStore;

/**
 * プロジェクトビューから操作を作成するコマンド
 */
public class CreateMethodFromPrjCommand extends CreateFeatureCommand {

    /**
     * コンストラクタ
     */
    public CreateMethodFromPrjCommand() {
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
        // The suppress-update flag is set before createOperation runs, so it is already in effect
        // while the operation is built.
        setSuppressUpdate(true);
        return createOperation(doc, tclass);
    }

    /**
     * カレント選択分類子を返します。<p>
     *
     * @return 選択先分類子
     */
    public UClassifier getTargetClassifier() {
        return getCurrentClassifier();
    }
}
