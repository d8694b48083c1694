package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateBoundaryClassCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.AppContext;

/**
 * Class mode for boundary classes: the notation of the control class mode with the "boundary"
 * body color.
 */
public class CreateBoundaryClassMode extends CreateControlClassMode {

    public CreateClassifierCommand createCommand() {
        return new CreateBoundaryClassCommand();
    }

    public ILabelPresentation createPresentation() {
        ILabelPresentation presentation = super.createPresentation();
        presentation.setBodyColor(AppContext.fileDialogFactory.getColor("boundary"));
        return presentation;
    }

    public String getModeName() {
        return "CreateBoundary";
    }
}
