/*
 * Supplies the hyperlink dialog with the element current in the project actions, or, when none is
 * current, with the first presentation selected in the project overview window.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import unnamed.AppContext;
import unnamed.ProjectActions;
import unnamed.ProjectViewEditor;

public class HyperlinkInfoFromPrjCommand extends HyperlinkInfoCommand {

    public IExObservable getObservable() {
        UModelElement element = ProjectActions.getInstance()
                .getCurrentElement();
        IExObservable ret = null;
        if (element == null) {
            ProjectViewEditor view = AppContext.currentProject.getOverviewWindow();
            // A failing cast or lookup here raises an exception, which execute catches and logs.
            ret = (IMMTopicPresentation) view.getSelectedPresentations().get(0);
        } else {
            ret = element;
        }

        return ret;
    }

}
