/*
 * Places a free text presentation on a diagram without creating any UML model element. The
 * presentation is registered in the project's entity store and added to the diagram with a null
 * model inside one transaction. The caller sets the presentation, diagram and repaint flag first,
 * and after commit the selection holder is refreshed with that flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ErrorReporter;

/**
 * テキストを作成するコマンドクラス
 */
public class CreateTextCommand extends BaseCommand {

    /**
     * テキストを表す Presentation
     */
    private ITextPresentation presentation = null;

    /** 図 */
    private UDiagram diagram;

    /** 作成後にリペイントするか否か */
    private boolean repaint = false;

    /**
     * テキスト Presentation を設定します.
     *
     * @param ip テキスト Presentation
     */
    public void setPresentation(ITextPresentation ip) {
        this.presentation = ip;
    }

    /**
     * リペイントの有無を設定します.
     *
     * @param b リペイントの有無
     */
    public void setRepaint(boolean b) {
        this.repaint = b;
    }

    /**
     * 図を設定します.
     *
     * @param diagram 図
     */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * コマンドを実行します.
     */
    public void execute() {
        try {
            Project project =
                AppContext.projectController.getProject();
            EntityStore doc = project.doc;
            // A missing presentation or store is reported as an impossible action and nothing is
            // created; the diagram itself is not checked here.
            if (presentation == null || doc == null) {
                ErrorReporter.reportImpossibleActionWith(
                        " CreateTextCommand#execute(): parameter error");
                return;
            }
            // UML エレメントの作成開始
            try {
                doc.beginTransaction();
                SimpleDiagram simpleDiagram =
                    new SimpleDiagram(doc, diagram);
                doc.addEntity(presentation);
                simpleDiagram.addPresentation(presentation, null);

                // UML エレメントの作成成功
                doc.commitTransaction();

                // ツリーを再描画、および新規エレメントを選択状態に
                AppContext.selectionHolder.refresh(repaint);
            } catch (BadTransactionException be) {
                AppLog.logException(be);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException ie) {
                AppLog.logException(ie);
                doc.rollbackTransaction();
            } catch (RuntimeException re) {
                AppLog.logException(re);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Exceptions raised before the transaction, or by a rollback call, end up here and are
            // only logged.
            AppLog.logException(e);
            // 何もせず終了
        }
    }

}
