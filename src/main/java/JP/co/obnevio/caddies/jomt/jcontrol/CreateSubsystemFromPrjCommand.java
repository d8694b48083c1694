/*
 * Creates a subsystem directly under the package selected in the view holder; only the model is
 * touched, since no presentation is involved. It follows the same scheme as the diagram-based
 * subsystem command. There are up to 100 attempts, each in its own transaction, with a name taken
 * from the project's subsystem counter and a well-formedness check before commit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubsystem;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * サブシステムを生成するコマンド
 */
public class CreateSubsystemFromPrjCommand extends BaseCommand {

    /**
     * コンストラクタ
     */
    public CreateSubsystemFromPrjCommand() {
    }

    /**
     * 実行メソッド
     */
    public void execute() {
        Project project = AppContext.projectController.getProject();
        EntityStore doc = project.doc;
        int count = 100;
        while (count-- > 0) {
            try {
                UModelElement selected
                    = AppContext.viewHolder.getSelectedElement();
                // Anything other than a selected UPackage ends the command silently, before any
                // transaction begins.
                if (selected == null || !(selected instanceof UPackage)) {
                    return;
                }
                UPackage selectedPackage = (UPackage)selected;
                try {
                    // UMLエレメントの作成開始
                    doc.beginTransaction();

                    // 各モデルを create
                    SimpleSubsystem ssus = new SimpleSubsystem(doc);
                    UPackage actor = ssus.createSubsystem(selectedPackage);
                    // Subsystem + n のような名前を自動で設定
                    String name = "Subsystem" + project.subsystemNum++;
                    ssus.setName(name);

                    // UML のモデルとして、well formed になるかを確かめる
                    selectedPackage.ensureWellFormed();
                    actor.ensureWellFormed();

                    // UML エレメントの作成成功
                    AppContext.viewHolder.setBusy(true);
                    // The view is marked busy only for the commit, and the finally block clears
                    // the flag even if commitTransaction throws.
                    try {
                        doc.commitTransaction();
                    } finally {
                        AppContext.viewHolder.setBusy(false);
                    }
                    return;
                } catch (UMLSemanticsException ue) {
                    // 名前を変えて再試行
                    doc.rollbackTransaction();
                    // Rolled back and retried with the next counter value. The project and store
                    // were fetched once before the loop, so every pass uses the same ones.
                    continue;
                } catch (BadTransactionException be) {
                    AppLog.logException(be);
                    doc.rollbackTransaction();
                    return;
                }
            } catch (Exception e) {
                // Other exceptions are logged, and the loop continues to its next pass.
                AppLog.logException(e);
            }
        }
    }

}
