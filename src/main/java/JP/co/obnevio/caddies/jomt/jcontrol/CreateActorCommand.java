/*
 * Supplies an actor as the classifier for the inherited classifier-creation command, built by
 * ModelElementFactory in the given store under the given namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * アクタを新規追加するコマンド。
 */
public class CreateActorCommand extends CreateClassifierCommand {

   public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
       return ModelElementFactory.createActor(doc, parent, null);
   }

}
