/*
 * Supplies the model element for CreateRelationCommand. It builds an association role in the
 * collaboration that belongs to the interaction diagram, joining the classifier roles behind the
 * source and target presentations.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationRole;

import unnamed.EntityStore;

/**
 * コラボレーション線を貼るコマンド。
 *
 *
 */
public class CreateLinkCommand extends CreateRelationCommand {

    /**
     * {@inheritDoc}
     */
    public UModelElement createModel(EntityStore doc) {
        // モデルエレメントを生成しコラボレーションから関連付け
        UCollaboration c = ((UInteractionDiagram) diagram)
                .getCollaboration();
        SimpleAssociationRole sar = new SimpleAssociationRole(doc);
        // The array lists the source role first and the target role second. The casts require an
        // interaction diagram and classifier-role models at both ends; anything else throws
        // ClassCastException.
        return sar.createAssociationRole(c,
                new UClassifierRole[] {
                        (UClassifierRole) sourcePresentation.getModel(),
                        (UClassifierRole) targetPresentation.getModel() });
    }

}
