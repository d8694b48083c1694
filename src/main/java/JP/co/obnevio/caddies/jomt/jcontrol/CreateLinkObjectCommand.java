/*
 * Supplies the model element for CreateRelationCommand: a link between the two instances behind
 * the source and target presentations.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleLink;

import unnamed.EntityStore;

/**
 * オブジェクト図の関連(linkobjectに対応)を発生させます。
 *
 */
public class CreateLinkObjectCommand extends CreateRelationCommand {

    /**
     * {@inheritDoc}
     */
    public UModelElement createModel(EntityStore doc) {
        // モデルエレメントを生成しインスタンス間を関連付け
        SimpleLink sl = new SimpleLink(doc);
        // The first argument is passed as null. The array holds source then target, and each model
        // must be a UInstance or the cast throws.
        return sl.createLink(null, new UInstance[] {
                (UInstance) sourcePresentation.getModel(), (UInstance) targetPresentation.getModel() });
    }

}
