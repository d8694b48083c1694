/*
 * Adds a new extension point to the use case behind the first object selected in the current
 * diagram editor. execute returns without change unless that object is an ElementUserObject whose
 * presentation shows a use case. It then creates, attaches and names the point in one transaction.
 * Before committing it checks both the point and the use case for well-formedness.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleExtensionPoint;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ElementUserObject;
import unnamed.EntityStore;

/**
 * エクステンションポイント生成処理のコマンドクラスです。
 */
public class CreateExtensionPointCommand extends BaseCommand {
    /**
     * コンストラクタです。
     */
    public CreateExtensionPointCommand() {
    }

    public void execute() {
        Project p = AppContext.projectManager.getCurrentProject();
        EntityStore doc = p.doc;
        try {
            Object on[] = AppContext.mainFrame.getCurrentDiagramEditor().getSelectedObjects();

            // Only the first selected object counts. An empty or null selection does nothing.
            if (on == null || on.length == 0) {
                return;
            }
            if (!(on[0] instanceof ElementUserObject)) {
                return;
            }

            ElementUserObject ep = (ElementUserObject) (on[0]);
            IUPresentation presentation = ep.getPresentation();
            if (!(presentation instanceof IUseCasePresentation)) {
                return;
            }

            UUseCase usecase = (UUseCase) (((IUseCasePresentation) presentation).getModel());

            try {
                doc.beginTransaction();
                SimpleUseCase suc = new SimpleUseCase(doc, usecase);
                SimpleExtensionPoint sep = new SimpleExtensionPoint(doc);
                UExtensionPoint ep2 = sep.createExtensionPoint(usecase);
                suc.addExtensionPoint(ep2);
                // The counter is post-incremented: with extensionPointNum at 2 the name is
                // "ExtensionPoint2" and the counter moves to 3.
                sep.setName("ExtensionPoint" + p.extensionPointNum++);
                // A UMLSemanticsException from either check is reported under "uml" and undoes the
                // whole addition.
                ep2.ensureWellFormed();
                usecase.ensureWellFormed();
                doc.commitTransaction();
            } catch (UMLSemanticsException usee) {
                AppLog.reportError("uml", usee.getMessage());
                doc.rollbackTransaction();
            } catch (BadTransactionException bte) {
                AppLog.logException(bte);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Failures before the transaction, such as a missing diagram editor, are only logged.
            AppLog.logException(e);
        }

    }
}
