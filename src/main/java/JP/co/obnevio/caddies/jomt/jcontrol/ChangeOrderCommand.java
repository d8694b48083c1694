/*
 * Reorders features inside their classifier after a drop in the project tree, all in one
 * transaction. Each dropped element of the target's own classifier is moved relative to the target
 * if both are of the same kind. Attributes move through SimpleClassifier and operations through
 * the classifier itself. A transaction failure rolls back every move of the drop.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * Moves features dropped in the project tree in front of the feature they were dropped on, in
 * the same classifier.
 */
public class ChangeOrderCommand extends BaseCommand {

    /** Feature the elements were dropped on. */
    private UModelElement target;

    /**
     * Elements dragged in the tree; null makes execute do nothing.
     */
    private UModelElement[] elements;

    public void setTarget(UModelElement target) {
        this.target = target;
    }

    public void setElements(UModelElement[] elements) {
        this.elements = elements;
    }

    public void execute() {
        // Dropping on something that is not a feature, such as a class, ends here before any
        // transaction.
        if (!(target instanceof UFeature) || elements == null) {
            return;
        }
        // Every move stays inside the target's owner; features of other classifiers are skipped
        // below.
        UClassifier owner = ((UFeature) target).getOwner();
        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            SimpleClassifier simpleClassifier = new SimpleClassifier(doc, owner);
            for (int i = 0; i < elements.length; i++) {
                UModelElement element = elements[i];
                // Only features of the target's own classifier change place.
                if (element == target || !(element instanceof UFeature)
                    || ((UFeature) element).getOwner() != owner) {
                    continue;
                }
                // The owner is recorded once per qualifying element, before the move, even when
                // the kinds differ and no move follows.
                EntityStore.recordModifyIfActive(owner);
                // The kinds must match: an attribute is placed only against an attribute and an
                // operation only against an operation, so an attribute dropped on an operation is
                // ignored.
                if (element instanceof UStructuralFeature && target instanceof UStructuralFeature) {
                    simpleClassifier.moveStructuralFeature((UStructuralFeature) element,
                                                           (UStructuralFeature) target);
                } else if (element instanceof UBehavioralFeature
                           && target instanceof UBehavioralFeature) {
                    owner.moveBehavioralFeature((UBehavioralFeature) element,
                                                (UBehavioralFeature) target);
                }
            }
            // One commit covers every move, so the drop is undone or kept as a whole.
            doc.commitTransaction();
        } catch (BadTransactionException ex) {
            AppLog.logException(ex);
            doc.rollbackTransaction();
        }
    }
}
