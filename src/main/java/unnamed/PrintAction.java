/*
 * Prints the book built by the presentation. It returns without a dialog when there is no book or
 * the book has no pages, and it prints only if the user accepts the print dialog. Print errors are
 * logged and shown as a warning.
 */
package unnamed;

import java.awt.print.Book;
import java.awt.print.PrinterJob;

public class PrintAction extends PrintOperation {

    public PrintAction(PrintManager printManager) {
        super(printManager);
    }

    public void execute() {
        Book book = presentation.createBook();
        if (book == null || book.getNumberOfPages() == 0) {
            return;
        }
        PrinterJob printerJob = presentation.getPrinterJob();
        printerJob.setPageable(book);
        if (printerJob.printDialog()) {
            // endBusy runs in the finally block, so the busy state is cleared even when printing
            // fails.
            AppContext.currentProject.beginBusy();
            try {
                printerJob.print();
            } catch (Exception exception) {
                exception.printStackTrace();
                UserMessages.reportWarning("app", "tellPrinterErr");
            } finally {
                AppContext.currentProject.endBusy();
            }
        }
    }

}
