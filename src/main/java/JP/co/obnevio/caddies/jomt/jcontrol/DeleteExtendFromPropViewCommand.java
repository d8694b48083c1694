package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.AbstractModelElementPanel;
import unnamed.UseCaseExtendPanel;

/**
 * Deletes the extends selected in the extend tab of the property view (its Delete button), with
 * their lines on the diagrams.
 */
public class DeleteExtendFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        return panel instanceof UseCaseExtendPanel
            ? ((UseCaseExtendPanel) panel).getSelectedExtends() : null;
    }
}
