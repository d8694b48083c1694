package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.List;

import unnamed.HyperlinkUtil;

/**
 * Opens a hyperlink of the element selected on the diagram, or of the diagram when nothing is
 * selected, from the Hyperlink sub-menu of its pop-up: "OpenHyperlinkFromDgm%2" opens the third
 * link.
 */
public class OpenHyperlinkFromDgmCommand extends OpenHyperlinkCommand {

    private int index;

    public void setArgument(String argument) {
        index = Integer.parseInt(argument);
    }

    public void execute() {
        IExObservable observable = new HyperlinkInfoFromDgmCommand().getObservable();
        if (observable == null) {
            // nothing selected: the link is one of the diagram's, from the diagram's pop-up
            observable = new HyperlinkInfoForDgmCommand().getObservable();
        }
        if (observable == null) {
            return;
        }
        List links = HyperlinkUtil.getHyperlinks(observable);
        if (index < links.size()) {
            setHyperlink((Hyperlink) links.get(index));
            super.execute();
        }
    }
}
