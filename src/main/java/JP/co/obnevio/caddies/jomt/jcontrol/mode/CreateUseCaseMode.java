/*
 * Reuses the classifier-creation mode with a command whose classifier is a use case made by the
 * model element factory in the namespace handed to the command, shown by a use case presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.ModelElementFactory;

/**
 * Creates use cases, inside the package or subsystem they are drawn in.
 */
public class CreateUseCaseMode extends CreateClassifierMode {

    public CreateClassifierCommand createCommand() {
        return new CreateClassifierCommand() {
            // Called by the command with the document and parent namespace it passes in.
            public UClassifier createClassifier(EntityStore doc, UNamespace parent) {
                return ModelElementFactory.createUseCase(doc, parent, null);
            }
        };
    }

    public ILabelPresentation createPresentation() {
        return new UseCasePresentation();
    }

    public String getModeName() {
        return "CreateUseCase";
    }
}
