/*
 * Builds a plain association between the models of the inherited source and target presentations,
 * for the inherited relation-creation flow. The end at index 0 follows sourceNavigable, which
 * stays true unless setSourceNavigable changes it. The end at index 1 is always navigable.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;

import unnamed.EntityStore;

/**
 * Associationを追加するコマンド。
 *
 */
public class CreateAssociationCommand extends CreateRelationCommand {

    /**
     * Associationの始点の誘導可能性設定
     */
    private boolean sourceNavigable = true;

    /**
     * Associationを作成する。
     *
     * @param doc
     *            現在のEntityStore
     * @return UModelElement
     */
    public UModelElement createModel(EntityStore doc) {
            // Index 0 is the source end and index 1 the target end, and the navigability settings
            // below rely on that order.
            UClassifier[] ends = new UClassifier[2];
            ends[0] = (UClassifier) sourcePresentation.getModel();
            ends[1] = (UClassifier) targetPresentation.getModel();

            SimpleAssociation m = new SimpleAssociation(doc);

            UAssociation assoc = m.createAssociation(ends);

            if (sourceNavigable) {
                assoc.getConnection(0).setNavigable(true);
            } else {
                assoc.getConnection(0).setNavigable(false);
            }
            assoc.getConnection(1).setNavigable(true);
            return assoc;
    }

    /**
     * Associationの始点の誘導可能性設定
     */
    public void setSourceNavigable(boolean isNavigable) {
        sourceNavigable = isNavigable;
    }
}
