package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.util.IExObservable;

import unnamed.AppContext;

public class HyperlinkInfoForDgmCommand extends HyperlinkInfoCommand {

    /**
     * The presenter's selected observable is used as is. If it is null, execute shows nothing.
     */
    public IExObservable getObservable() {
        return AppContext.currentProject.getPresenter()
                .getSelectedObservable();
    }

}
