/*
 * Adds a new extension point to the use case shown in the property view, rather than to the
 * diagram selection. It first updates the active diagram editor, if there is one. Then it creates,
 * attaches and numbers the point in one transaction. Unlike the diagram-selection command, it runs
 * no well-formedness checks before committing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleExtensionPoint;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;

/**
 * プロパティビューからのエクステンションポイント生成処理の
 * コマンドクラスです。
 */
public class CreateExtensionPointFromPropViewCommand extends BaseCommand {
    /**
     * コンストラクタです。
     */
    public CreateExtensionPointFromPropViewCommand() {
    }

    public void execute() {
        Project p = AppContext.projectManager.getCurrentProject();
        EntityStore doc = p.doc;
        try {
            UModelElement model = AppContext.mainFrame
                .getToolController().getPresentation().getTabPanel().getModelElement();
            // Anything other than a use case, null included, leaves without change.
            if (!(model instanceof UUseCase)) {
                return;
            }
            else {
                DiagramEditor activeEditor
                        = AppContext.mainFrame.getCurrentDiagramEditor();
                if (activeEditor != null) {
                    // The editor is updated before the transaction opens. With no active editor
                    // this step is skipped.
                    activeEditor.onUpdate();
                }
                UUseCase usecase = (UUseCase) model;
                try {
                    doc.beginTransaction();
                    SimpleUseCase suc = new SimpleUseCase(doc, usecase);
                    SimpleExtensionPoint sep = new SimpleExtensionPoint(doc);
                    suc.addExtensionPoint(sep.createExtensionPoint(usecase));
                    // Uses the same extensionPointNum counter as the diagram-selection command:
                    // "ExtensionPoint5" leaves the counter at 6.
                    sep.setName("ExtensionPoint" + p.extensionPointNum++);
                    doc.commitTransaction();
                } catch (UMLSemanticsException usee) {
                    AppLog.reportError("uml", usee.getMessage());
                    doc.rollbackTransaction();
                } catch (BadTransactionException bte) {
                    AppLog.logException(bte);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception e) {
            // Errors outside the transaction, such as reading the property view, are only logged.
            AppLog.logException(e);
        }

    }
}
