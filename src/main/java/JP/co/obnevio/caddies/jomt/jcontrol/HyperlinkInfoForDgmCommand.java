package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.util.IExObservable;

import unnamed.AppContext;

public class HyperlinkInfoForDgmCommand extends HyperlinkInfoCommand {

    /**
     * The diagram of the active editor is used as is. If it is null, execute shows nothing.
     */
    public IExObservable getObservable() {
        return AppContext.currentProject.getCurrentDiagram();
    }

}
