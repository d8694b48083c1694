package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.List;

/**
 * Tabbed pane of a link and its two link ends, also shown for either end.
 */
public class LinkTabbedPane extends ModelTabbedPane {

    public LinkPanel linkPanel = new LinkPanel();

    public CommonPropertyPanel commonPanel = new CommonPropertyPanel();

    public LinkEndPanel[] endPanels = {
        new LinkEndPanel("RoleA"), new LinkEndPanel("RoleB")};

    /**
     * Tab indices follow add order: 0 the link, 1 common, then end i at 2+i.
     */
    public LinkTabbedPane() {
        addPanel(linkPanel);
        addPanel(commonPanel);
        for (int i = 0; i < endPanels.length; i++) {
            addPanel(endPanels[i]);
        }
    }

    /**
     * A link end resolves to its link.
     */
    public UModelElement resolveElement(UModelElement element) {
        UModelElement resolved = super.resolveElement(element);
        if (resolved instanceof ULinkEnd) {
            return ((ULinkEnd) resolved).getLink();
        }
        return resolved;
    }

    /**
     * The link panels show the link, each end panel the link end of the same index.
     */
    public void updatePanels() {
        linkPanel.setModelElement(model);
        commonPanel.setModelElement(model);
        List ends = ((ULink) model).getConnections();
        for (int i = 0; i < ends.size() && i < endPanels.length; i++) {
            endPanels[i].setModelElement((ULinkEnd) ends.get(i));
        }
    }

    /**
     * Stereotypes open on the common panel, a link end on its own panel, the link on index 0.
     */
    public void onElementChanged(UModelElement element) {
        if (element instanceof UStereotype) {
            setSelectedIndex(1);
        } else if (element instanceof ULinkEnd) {
            int i = ((ULink) model).getConnections().indexOf(element);
            if (i >= 0 && i < endPanels.length) {
                setSelectedIndex(2 + i);
            }
        } else {
            setSelectedIndex(0);
        }
    }
}
