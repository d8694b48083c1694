/*
 * Prints the project's current view. The constructor takes the view and enables printing only when
 * a view exists and canPrint allows it. onPrepare and onFinish turn the view's presentation flag
 * off before printing and back on afterwards.
 */
package unnamed;

public class DiagramPrintManager extends PrintManager {

    private AbstractDiagramView diagram;

    public DiagramPrintManager(boolean showDialog) {
        this.showDialog = showDialog;
        diagram = AppContext.currentProject.getCurrentView();
        if (diagram != null) {
            enabled = canPrint();
        } else {
            enabled = false;
        }
    }

    public void onPrepare() {
        setPresentationFlag(diagram, false);
    }

    public void onFinish() {
        setPresentationFlag(diagram, true);
    }

    /**
     * A DrawingContext view uses the integer setting, where 0 means one page. Any other view uses
     * the boolean setting, where true means paginate. In the single-page case the header and
     * footer total is set to 1.
     */
    public void onReset() {
        if (diagram instanceof DrawingContext) {
            if (AppContext.toolHolder.getIntWithDefault("basic.print.diagram.multi") == 0) {
                addPrintable(diagram.createPrintable());
                HeaderFooter.setTotalPages(1);
            } else {
                addPrintables(diagram.paginate(pageFormat));
            }
        } else {
            if (AppContext.toolHolder.getBooleanWithDefault("basic.print.multi")) {
                addPrintables(diagram.paginate(pageFormat));
            } else {
                addPrintable(diagram.createPrintable());
                HeaderFooter.setTotalPages(1);
            }
        }
    }

}
