/*
 * Gives the inherited class-creation mode its entity-class parts: a CreateEntityClassCommand, a
 * classifier presentation in notation type 1 whose body color comes from the "entity" color
 * setting, and the mode name "CreateEntity".
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateEntityClassCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.AppContext;

public class CreateEntityClassMode extends CreateClassMode {

	public CreateClassifierCommand createCommand() {
		return new CreateEntityClassCommand();
	}

	public ILabelPresentation createPresentation() {
		IClassifierPresentation presentation = new ClassifierPresentation();
		presentation.setNotationType(1);
		presentation.setBodyColor(AppContext.fileDialogFactory.getColor("entity")); //背景色を変える 
		return presentation;
	}
	
	public String getModeName() {
		return "CreateEntity";
	}

}
