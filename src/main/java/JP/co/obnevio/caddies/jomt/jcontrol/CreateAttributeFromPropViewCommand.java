/*
 * Fills in createFeature and getTargetClassifier for attribute creation: the attribute comes from
 * the inherited createAttribute, and the target is the classifier shown in the property view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

import unnamed.EntityStore;

/**
 * 属性作成コマンド
 */
public class CreateAttributeFromPropViewCommand extends CreateFeatureCommand {

    /**
     * 属性を生成する。
     * @param doc 属性を生成するドキュメント。
     * @param classifier 被選択クラス。
     */
    public UFeature createFeature(
            EntityStore doc,
            UClassifier classifier) {
        return createAttribute(doc, classifier);
    }

    /**
     * 属性生成対象のクラスを取得する。
     * @return 選択対象分類子
     */
    public UClassifier getTargetClassifier() {
        return getPropViewClassifier();
    }
}
