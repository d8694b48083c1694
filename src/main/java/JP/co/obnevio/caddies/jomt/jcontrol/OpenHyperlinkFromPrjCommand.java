package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;

import unnamed.HyperlinkUtil;

/**
 * Opens a hyperlink of the element or topic selected in the project view; the argument is the
 * index of the link, as the project view's "Hyperlink" items give it.
 */
public class OpenHyperlinkFromPrjCommand extends OpenHyperlinkCommand {

    private int index;

    public void setArgument(String argument) {
        index = Integer.parseInt(argument);
    }

    public void execute() {
        setHyperlink((Hyperlink) HyperlinkUtil.getHyperlinks(
            new HyperlinkInfoFromPrjCommand().getObservable()).get(index));
        super.execute();
    }
}
