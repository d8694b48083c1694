/*
 * Shows a print preview of several chosen diagrams; the parent's choosing and cleanup stay, and
 * createOperation gives a preview instead of printing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.PrintOperation;
import unnamed.PrintManager;
import unnamed.PrintPreviewAction;

/**
 * 選択した複数のダイアグラムの印刷プレビューを表示するコマンド。
 */
public class PrintMultiDiagramPreviewCommand extends PrintMultiDiagramCommand {

    public PrintOperation createOperation(PrintManager manager) {
        return new PrintPreviewAction(manager);
    }
}
