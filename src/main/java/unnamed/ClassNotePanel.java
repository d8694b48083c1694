/*
 * Fills a read-only list with the body of each comment that annotates the element, rereading them
 * on every refresh; the tab contributes no items.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Property tab listing the notes attached to the element; it is only shown, not edited.
 */
public class ClassNotePanel extends AbstractModelElementPanel {

    private JList noteList;

    public void buildContents() {
        noteList = new JList();
        add(new JScrollPane(noteList), BorderLayout.CENTER);
    }

    public void refreshContents() {
        ensureInitialized();
        // Each entry of getAnnotatedElementInv is cast to UComment, and the bodies are shown in
        // that list's order.
        List comments = modelElement.getAnnotatedElementInv();
        Object[] bodies = new Object[comments.size()];
        for (int i = 0; i < bodies.length; i++) {
            bodies[i] = ((UComment) comments.get(i)).getBody();
        }
        noteList.setListData(bodies);
    }

    /**
     * Returns a new empty list on every call.
     */
    public List getItems() {
        return new ArrayList();
    }

    public String getTitle() {
        return getLocalizedString("Note");
    }
}
