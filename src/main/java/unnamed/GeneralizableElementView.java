package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;

/**
 * Each listener call is forwarded to the delegate, which is cast to InheritanceTreeListener on
 * every call.
 */
public class GeneralizableElementView extends ModelTreeController implements GeneralizableListener {

    public GeneralizableElementView(InheritanceTreeListener inheritanceTreeListener) {
        super(inheritanceTreeListener);
    }

    public void begin() {
        ((InheritanceTreeListener)delegate).begin();
    }

    public void write(UGeneralizableElement element) {
        ((InheritanceTreeListener)delegate).write(element);
    }

    public void end() {
        ((InheritanceTreeListener)delegate).end();
    }

    public void setDepth(int depth) {
        ((InheritanceTreeListener)delegate).setDepth(depth);
    }

}
