/*
 * Supplies the hyperlink dialog with the single selection in the active editor, using its model
 * when it has one and otherwise the presentation itself; no selection or several selections yield
 * null, so no dialog appears.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import unnamed.AppContext;

public class HyperlinkInfoFromDgmCommand extends HyperlinkInfoCommand {

    public IExObservable getObservable() {
        UPresentation[] presentations = AppContext.currentProject
                .getActiveEditor().getSelectedPresentations();
        if (presentations == null || presentations.length == 0) {
            return null;
        } else if (presentations.length == 1) {
            if (presentations[0].getModel() == null) {
                return presentations[0];
            } else {
                return presentations[0].getModel();
            }
        }

        return null;
    }

}
