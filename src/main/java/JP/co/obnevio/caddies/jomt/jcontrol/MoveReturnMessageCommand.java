/*
 * Shifts the end of activations by a vertical amount, which moves the return message drawn at that
 * end. When no selection was set on the command, the active editor's selected presentations are
 * used. Each selected activation presentation is resized by `moveVector.y`, all within one
 * transaction on the current project's document that is rolled back on `BadTransactionException`.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.DrawingContext;
import unnamed.EntityStore;

/**
 * 戻り値メッセージを移動するコマンドクラスです。<br>
 */
public class MoveReturnMessageCommand extends MoveCommand {

    /**
     * @see unnamed.BaseCommand#execute()
     */
    public void execute() {
        try {
            EntityStore document = AppContext.projectAccessor.getCurrentProject().doc;
            if (document == null) {
                return;
            }
            // The editor selection is only a fallback. If there is no active editor,
            // `presentations` stays `null` and the check below ends the command.
            if (presentations == null) {
                DrawingContext dc = AppContext.mainFrame.getActiveEditor();
                if (dc != null) {
                    presentations = dc.getSelectedPresentations();
                }
            }
            if (presentations == null || presentations.length == 0) {
                return;
            }
            if (moveVector == null) {
                return;
            }
            try {
                document.beginTransaction();
                for (int i = 0; i < presentations.length; i++) {
                    IUPresentation presentation = presentations[i];
                    // Entries that are not activation presentations are skipped without error.
                    if (presentation instanceof IActivationPresentation) {
                        IActivationPresentation ap =
                            (IActivationPresentation) presentation;
                        ap.resizeByMovingReturnMsg(moveVector.y);
                    }

                }
                document.commitTransaction();
            } catch (BadTransactionException btex) {
                AppLog.logException(btex);
                document.rollbackTransaction();
            }
        } catch (Exception ex) {
            // Any exception other than `BadTransactionException` is only logged, without rollback.
            AppLog.logException(ex);
        }

    }

}
