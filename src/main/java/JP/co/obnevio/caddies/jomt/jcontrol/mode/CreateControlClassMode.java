/*
 * Gives the inherited class-creation mode its control-class parts: a CreateControlClassCommand, a
 * classifier presentation in notation type 1 whose body color comes from the "control" color
 * setting, and the mode name "CreateControl".
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateControlClassCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.AppContext;

public class CreateControlClassMode extends CreateClassMode {

	public CreateClassifierCommand createCommand() {
		return new CreateControlClassCommand();
	}

	public ILabelPresentation createPresentation() {
		IClassifierPresentation presentation = new ClassifierPresentation();
		presentation.setNotationType(1);
		presentation.setBodyColor(AppContext.fileDialogFactory.getColor("control")); //背景色を変える 
		return presentation;
	}

	public String getModeName() {
		return "CreateControl";
	}

}
