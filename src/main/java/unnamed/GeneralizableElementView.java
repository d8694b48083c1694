package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;

/**
 * Each call is forwarded to the delegate, which is cast to InheritanceTree on
 * every call.
 */
public class GeneralizableElementView extends ModelTreeController implements InheritanceTreeView {

    public GeneralizableElementView(InheritanceTree inheritanceTree) {
        super(inheritanceTree);
    }

    public void begin() {
        ((InheritanceTree)component).begin();
    }

    public void write(UGeneralizableElement element) {
        ((InheritanceTree)component).write(element);
    }

    public void end() {
        ((InheritanceTree)component).end();
    }

    public void setDepth(int depth) {
        ((InheritanceTree)component).setDepth(depth);
    }

}
