/*
 * Keeps the state an interaction diagram adds to UDiagramImp: the collaboration it shows and three
 * switches for how messages are drawn. Every setter assigns its field and then calls setChanged.
 * storeState and restoreState carry this state through a Hashtable under two keys, one for the
 * collaboration and one packing the three switches into a boolean array. getMergeSubset pulls the
 * collaboration into any merge of the diagram.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.util.Hashtable;
import java.util.List;

/**
 * Interaction diagram holding its collaboration and how messages are shown: with index, with a
 * flat index, with parameters.
 */
public class UInteractionDiagramImp extends UDiagramImp implements UInteractionDiagram {
    public static final long serialVersionUID = -600352786401927316L;

    public UCollaboration collaboration = null;
    /**
     * Defaults: a new diagram shows message indexes and parameters, with the index not flattened.
     */
    public boolean flatMessageIndex = false;
    public boolean messageIndexVisible = true;
    public boolean messageParamVisible = true;

    public UCollaboration getCollaboration() {
        return collaboration;
    }

    public void setCollaboration(UCollaboration collaboration) {
        this.collaboration = collaboration;
        setChanged();
    }

    public boolean isFlatMessageIndex() {
        return flatMessageIndex;
    }

    public void setFlatMessageIndex(boolean flat) {
        flatMessageIndex = flat;
        setChanged();
    }

    public boolean isMessageIndexVisible() {
        return messageIndexVisible;
    }

    public void setMessageIndexVisible(boolean visible) {
        messageIndexVisible = visible;
        setChanged();
    }

    public boolean isMessageParamVisible() {
        return messageParamVisible;
    }

    public void setMessageParamVisible(boolean visible) {
        messageParamVisible = visible;
        setChanged();
    }

    /**
     * A null collaboration is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // Hashtable rejects null values, hence the Boolean.FALSE placeholder; the instanceof test
        // in restoreState turns it back into null.
        h.put("k57", collaboration != null ? (Object) collaboration : Boolean.FALSE);
        // The order flat, index visible, parameter visible is fixed; restoreState reads indexes 0,
        // 1 and 2 back in the same order.
        h.put("k58", new boolean[] {flatMessageIndex, messageIndexVisible, messageParamVisible});
    }

    public void restoreState(Hashtable h) {
        // A missing key leaves the field as it is, unlike a stored Boolean.FALSE, which clears it.
        if (h.get("k57") != null) {
            Object o = h.get("k57");
            collaboration = o instanceof UCollaboration ? (UCollaboration) o : null;
        }
        if (h.get("k58") != null) {
            boolean[] flags = (boolean[]) h.get("k58");
            flatMessageIndex = flags[0];
            messageIndexVisible = flags[1];
            messageParamVisible = flags[2];
        }
        super.restoreState(h);
    }

    /**
     * The collaboration, with its roles, interactions and messages, is merged along with the diagram.
     */
    public List getMergeSubset() {
        List r = super.getMergeSubset();
        // The list returned by the superclass is added to directly, so it must accept additions.
        if (collaboration != null) {
            r.add(collaboration);
        }
        return r;
    }
}
