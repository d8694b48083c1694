package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.PresentationOperation;
import unnamed.PrintManager;
import unnamed.PrintPreviewAction;

/**
 * 選択した複数のダイアグラムの印刷プレビューを表示するコマンド。
 */
public class PrintMultiDiagramPreviewCommand extends PrintMultiDiagramCommand {

    public PresentationOperation createOperation(PrintManager manager) {
        return new PrintPreviewAction(manager);
    }
}
