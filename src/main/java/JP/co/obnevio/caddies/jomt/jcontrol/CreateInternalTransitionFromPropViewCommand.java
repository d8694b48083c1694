/*
 * Adds an internal transition to the state currently shown in the property view's tab panel.
 * execute reads the model element from the tool controller's presentation. Only when that element
 * is a UState does it refresh the diagram editor, then create and name a SimpleTransition inside
 * one transaction on the project's EntityStore. UML semantic errors are shown to the user and
 * transaction errors are logged, and both roll the transaction back; any other exception is only
 * logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * プロパティビューで対象となっている状態に内部遷移を作成するコマンド。
 *
 */
public class CreateInternalTransitionFromPropViewCommand extends BaseCommand {

    /**
     * {@inheritDoc}
     */
    public void execute() {
        EntityStore doc = AppContext.projectController.getProject().doc;
        try {
            UModelElement obj = AppContext.currentProject.getToolController().getPresentation()
                    .getTabPanel().getModelElement();
            // Any other element kind, null included, makes the command do nothing.
            if (obj instanceof UState) {
                AppContext.currentProject.getDiagramEditor().onUpdate();

                // 状態
                UState state = (UState) obj;
                // トランザクション処理
                try {
                    doc.beginTransaction();
                    // 遷移を生成
                    SimpleTransition trs = new SimpleTransition(doc);
                    trs.createTransition(state);
                    // デフォルトの名前を適用
                    trs.setName("event [guard] / action");
                    doc.commitTransaction();
                } catch (UMLSemanticsException e) {
                    // 例外発生時には操作を取り消しエラーメッセージを表示
                    AppLog.reportError("uml", e.getMessage()); //$NON-NLS-1$
                    // Rolling back drops the transition created since beginTransaction.
                    doc.rollbackTransaction();
                } catch (BadTransactionException e) {
                    // 例外発生時には操作を取り消しログにエラー記録
                    AppLog.logException(e);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
