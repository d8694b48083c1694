/*
 * Supplies an artifact as the classifier for the inherited classifier-creation command, built by
 * ModelElementFactory in the given store under the given namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * アーティファクトを新規追加するコマンド。
 */
public class CreateArtifactCommand extends CreateClassifierCommand {

    public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
        return ModelElementFactory.createArtifact(doc, parent);
    }

}
