package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;

/**
 * Each call is forwarded to the delegate, which is cast to InheritanceTreeListener on
 * every call.
 */
public class GeneralizableElementView extends ModelTreeController implements InheritanceTreeView {

    public GeneralizableElementView(InheritanceTreeListener inheritanceTreeListener) {
        super(inheritanceTreeListener);
    }

    public void begin() {
        ((InheritanceTreeListener)component).begin();
    }

    public void write(UGeneralizableElement element) {
        ((InheritanceTreeListener)component).write(element);
    }

    public void end() {
        ((InheritanceTreeListener)component).end();
    }

    public void setDepth(int depth) {
        ((InheritanceTreeListener)component).setDepth(depth);
    }

}
