/*
 * Base command for adding a constraint to a model element. execute takes the owner from the public
 * element field or, if that is null, from the subclass's findOwner. It creates the constraint in
 * its own transaction and only after a commit hands the result to onConstraintCreated.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleConstraint;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.EntityStore;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.AppContext;

/**
 * 制約オブジェクト作成を行うクラス.
 */
public abstract class CreateConstraintCommand extends BaseCommand {

    /**
     * Stays set after execute, so running the same command again uses the same owner.
     */
    public UModelElement element;

    /**
     * コンストラクタ.
     */
    public CreateConstraintCommand() {
    }

    public void execute() {
        try {
            EntityStore doc = AppContext.projectController.getCurrentProject().doc;
            // まず、制約の所有者である要素を決定する。
            while (true) {
                if (element == null) {
                    element = findOwner();
                }
                if (element == null) {
                    return;
                }
                try {
                    doc.beginTransaction();
                    UConstraint stereo = createConstraint(doc, element);
                    doc.commitTransaction();
                    onConstraintCreated(stereo);
                    return;
                } catch (UMLSemanticsException ex) {
                    // A semantic error is rolled back without being logged.
                    doc.rollbackTransaction();
                    return;
                } catch (BadTransactionException ex) {
                    AppLog.logException(ex);
                    doc.rollbackTransaction();
                    return;
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);

        }
    }

    public abstract UModelElement findOwner();

    public UConstraint createConstraint(EntityStore doc, UModelElement owner) {
        SimpleConstraint sc = new SimpleConstraint(doc);
        UConstraint con = sc.createConstraint(owner);
        // Every constraint gets this same name, with no counter.
        String newName = "constraint";
        sc.setName(newName);
        return con;
    }

    /**
     * No-op hook that subclasses override to react to a committed constraint.
     */
    public void onConstraintCreated(UConstraint created) {
    }

}
