/*
 * Classifier-creation mode for actors. It supplies an actor command and a classifier presentation
 * in actor notation, coloured with the configured actor body colour and given the classifier
 * defaults.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateActorCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.AppContext;
import unnamed.ModelElementFactory;

public class CreateActorMode extends CreateClassifierMode{

    public CreateClassifierCommand createCommand(){
        return new CreateActorCommand();
    }
    public ILabelPresentation createPresentation(){
          // An actor is a classifier presentation drawn in actor notation
          IClassifierPresentation presentation
           = new ClassifierPresentation();
           presentation.setNotationType(1);
           // The body colour is the default colour registered under "actor".
           presentation.setBodyColor(
           AppContext.fileDialogFactory.getDefaultColor("actor"));
           ModelElementFactory.applyClassifierDefaults( presentation );
           return presentation;
    }
    // for undo description
    public String getCommandName() {
        // Used as the name of the undo entry for the creation.
        return "CreateActor";
    }
}
