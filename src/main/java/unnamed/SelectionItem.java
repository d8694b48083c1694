package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

/**
 * Item of the activator and predecessor combo boxes of the message property panel.
 */
public class SelectionItem {
    public Object value = null;
    public String label = "";
    private final MessagePropertyPanel owner;

    /**
     * Constructor for a message selection item.
     * 
     * @param owner MessagePropertyPanel
     * @param message UMessage
     */
    public SelectionItem(MessagePropertyPanel owner, UMessage message) {
        super();
        this.owner = owner;
        this.value = message;
        // The label reads "index: message". A null message throws here.
        label = message.getIndex() + ": " + message;
    }

    /**
     * Constructor for a string selection item.
     * 
     * @param owner MessagePropertyPanel
     * @param str String
     */
    public SelectionItem(MessagePropertyPanel owner, String str) {
        super();
        this.owner = owner;
        this.value = str;
        label = str;
    }

    /**
     * Returns the object.
     * 
     * @return Object
     */
    public Object getValue() {
        return value;
    }

    /**
     * Overrides method in superclass.
     * 
     * @return String
     */
    public String toString() {
        return label;
    }

    /**
     * Overrides method in superclass.
     * 
     * @param item Object
     * @return boolean
     */
    public boolean equals(Object item) {
        // Equality looks at the value only; owner and label are ignored. This lets a new item find
        // the matching entry already in a combo.
        if (item instanceof SelectionItem) {
            return ((SelectionItem)item).getValue().equals(value);
        } else {
            return false;
        }
    }
}
