package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.AppContext;

/**
 * ツリーからPropertyViewを起動する
 */
public class OpenPropertyViewFromPrjCommand extends BaseCommand {

    /**
     * プロパティを表示するモデル要素。
     */
    private UModelElement element;

    /**
     * {@inheritDoc}
     */
    public void execute() {
        try {
            // Without an element, the project tree's selection is used. An empty selection is a
            // silent no-op.
            if (element == null) {
                element = AppContext.mainView.getOverviewWindow().getSelectedModelElement();
                if (element == null) {
                    return;
                }
            }
            OpenPropertyViewCommand command = new OpenPropertyViewCommand();
            command.setElement(element);
            executeCommand(command);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
