/*
 * Shows a print preview of several chosen use case descriptions, keeping the parent's choosing and
 * cleanup and swapping only the operation for a preview.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.PrintOperation;
import unnamed.PrintManager;
import unnamed.PrintPreviewAction;

/**
 * 選択した複数のユースケース記述の印刷プレビューを表示するコマンド。
 */
public class PrintMultiUseCaseDescriptionPreviewCommand extends PrintMultiUseCaseDescriptionCommand {

    public PrintOperation createOperation(PrintManager manager) {
        return new PrintPreviewAction(manager);
    }
}
