/*
 * Creates an actor for project-tree creation. On every call it first sets the inherited
 * add-to-diagram flag, then builds the actor through ModelElementFactory.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

public class CreateActorFromPrjCommand extends CreateClassifierFromPrjCommand {

   public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
      setAddToDiagram(true);
      return ModelElementFactory.createActor(doc, parent, null);
   }

}
