package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Iterator;

import unnamed.ModelElementPanel2;
import unnamed.UseCaseExtendPanel;

/**
 * Deletes the extends selected in the extend tab of the property view (its Delete button), with
 * their lines on the diagrams.
 */
public class DeleteExtendFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(ModelElementPanel2 panel) {
        return panel instanceof UseCaseExtendPanel
            ? ((UseCaseExtendPanel) panel).getSelectedExtends() : null;
    }
}
