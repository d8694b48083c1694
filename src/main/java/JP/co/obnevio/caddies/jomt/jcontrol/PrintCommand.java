package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.BaseCommand;
import unnamed.DiagramPrintManager;
import unnamed.PrintOperation;
import unnamed.PrintAction;
import unnamed.PrintManager;

/**
 * 現在のダイアグラムを印刷するコマンド。
 */
public class PrintCommand extends BaseCommand {

    public void execute() {
        print(new DiagramPrintManager(false));
    }

    /**
     * Runs the operation of this command on the pages of the manager; a manager that cannot print
     * (no view, no printer) does nothing.
     * @param manager the pages to print
     */
    public void print(PrintManager manager) {
        if (!manager.isEnabled()) {
            return;
        }
        manager.onPrepare();
        try {
            createOperation(manager).execute();
        } finally {
            manager.onFinish();
        }
    }

    /**
     * @param manager the pages to print
     * @return the operation run on the pages: printing
     */
    public PrintOperation createOperation(PrintManager manager) {
        return new PrintAction(manager);
    }
}
