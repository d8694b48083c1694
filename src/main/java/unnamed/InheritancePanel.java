package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;

import java.util.Iterator;
import java.util.List;

/**
 * Project view panel with the inheritance trees of the document: each element that has
 * subtypes but no supertype is a root, its subtypes are its children.
 */
public class InheritancePanel extends ElementTreePanel {

    private GeneralizableElementView view;

    public InheritancePanel(EntityStore store) {
        super(store);
        view = new GeneralizableElementView(new InheritanceTree());
        showTree(view);
        attachDocument();
    }

    public String getTitle() {
        return BasePanel.getResourceString("Inheritance");
    }

    public String getDisplayTitle() {
        return BasePanel.getResourceString("Inheritance.Tooltip");
    }

    /**
     * Writes every inheritance tree of the document into the view.
     */
    public void refill() {
        view.begin();
        for (Iterator i = document.entityIterator(); i.hasNext();) {
            Object entity = i.next();
            if (entity instanceof UGeneralizableElement) {
                UGeneralizableElement element = (UGeneralizableElement) entity;
                if (element.getGeneralizations().isEmpty()
                    && !element.getSpecializations().isEmpty()) {
                    write(element, 0);
                }
            }
        }
        view.end();
    }

    private void write(UGeneralizableElement element, int depth) {
        view.setDepth(depth);
        view.write(element);
        List specializations = element.getSpecializations();
        for (int i = 0; i < specializations.size(); i++) {
            UGeneralizableElement subtype =
                ((UGeneralization) specializations.get(i)).getSubtype();
            if (subtype != null) {
                write(subtype, depth + 1);
            }
        }
    }
}
