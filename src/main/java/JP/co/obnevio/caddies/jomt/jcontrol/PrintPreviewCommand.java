/*
 * Shows a print preview of the current diagram; PrintCommand.print runs the same manager steps,
 * with a preview as the operation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.PrintOperation;
import unnamed.PrintManager;
import unnamed.PrintPreviewAction;

/**
 * 現在のダイアグラムの印刷プレビューを表示するコマンド。
 */
public class PrintPreviewCommand extends PrintCommand {

    public PrintOperation createOperation(PrintManager manager) {
        return new PrintPreviewAction(manager);
    }
}
