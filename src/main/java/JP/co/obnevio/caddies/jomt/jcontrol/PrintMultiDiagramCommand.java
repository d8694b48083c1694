/*
 * Prints several diagrams chosen in a selection dialog. createViews opens a DiagramEditor with a
 * disabled window for each chosen diagram, and execute hands the views to ViewsPrintManager
 * through PrintCommand.print. Afterwards it releases each view and closes its window.
 * ViewsPrintManager clears each view's presentation flag in onPrepare, sets it again in onFinish,
 * and in onReset adds the pages of every view. Subclasses replace the dialog and views through
 * createViews, or the operation through createOperation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import unnamed.AbstractDiagramView;
import unnamed.AppContext;
import unnamed.ComponentView;
import unnamed.DiagramEditor;
import unnamed.DrawingContext;
import unnamed.ExplorerFrame;
import unnamed.InternalFrameMediator;
import unnamed.PrintManager;
import unnamed.ResourceLoader;
import unnamed.SelectionDialog;
import unnamed.ViewportTransform;

/**
 * 選択した複数のダイアグラムを印刷するコマンド。
 */
public class PrintMultiDiagramCommand extends PrintCommand {

    public void execute() {
        List views = createViews();
        // Cancelling the dialog, or confirming it with nothing checked, prints nothing and leaves
        // no view open.
        if (views == null || views.isEmpty()) {
            return;
        }
        try {
            // The finally block releases the views whether or not printing succeeds.
            print(new ViewsPrintManager(views));
        } finally {
            // The views were opened for printing only: they are released and their windows closed.
            for (int i = 0; i < views.size(); i++) {
                AbstractDiagramView view = (AbstractDiagramView) views.get(i);
                InternalFrameMediator window = (InternalFrameMediator) view.getFrameHost();
                view.cleanup();
                window.closeFrame();
            }
        }
    }

    /**
     * Asks for the diagrams and opens a view of each, with editing disabled.
     * @return the views, or null when the choice was cancelled
     */
    public List createViews() {
        SelectionDialog dialog = new ExplorerFrame(getFrame());
        dialog.setTitle(
            ResourceLoader.getResourceBundle().getString("PrintMultiDiagram.label"));
        List diagrams = choose(dialog);
        if (diagrams == null) {
            return null;
        }
        List views = new ArrayList();
        for (int i = 0; i < diagrams.size(); i++) {
            DiagramViewInfo viewInfo =
                new DiagramViewInfo((UDiagram) diagrams.get(i), new ViewportTransform());
            DiagramEditor view = new DiagramEditor(viewInfo,
                AppContext.currentProject.getManagementView().getDesktop());
            // The window is disabled so that the view takes no input while it waits to be printed.
            view.getWindow().setAllEnabled(false);
            views.add(view);
        }
        return views;
    }

    /**
     * Shows the selection dialog.
     * @return the checked items, or null when the dialog was cancelled
     */
    public List choose(SelectionDialog dialog) {
        dialog.setSize(600, 500);
        dialog.setLocationRelativeTo(getFrame());
        dialog.setVisible(true);
        // Only a confirmed dialog gives a list, which may be empty; execute treats null and empty
        // alike.
        return dialog.isConfirmed() ? dialog.getSelectedItems() : null;
    }

    public static JFrame getFrame() {
        return (JFrame) ((ComponentView) AppContext.currentProject.getManagementView()
            .getMainFrame()).getComponent();
    }

    /**
     * Prints several views in one book, each laid out as DiagramPrintManager lays out the current
     * view.
     */
    public static class ViewsPrintManager extends PrintManager {

        private List views;

        public ViewsPrintManager(List views) {
            this.views = views;
            // enabled is computed once, at construction, so print checks the views as they were
            // when the manager was made.
            enabled = canPrint();
        }

        public void onPrepare() {
            for (int i = 0; i < views.size(); i++) {
                setPresentationFlag((AbstractDiagramView) views.get(i), false);
            }
        }

        public void onFinish() {
            for (int i = 0; i < views.size(); i++) {
                setPresentationFlag((AbstractDiagramView) views.get(i), true);
            }
        }

        /**
         * Views add their pages in list order. A DrawingContext view reads the integer setting
         * "basic.print.diagram.multi", where any non-zero value splits it, and other views read
         * the boolean "basic.print.multi". A split view adds the pages paginate gives for the
         * current page format; any other view adds one printable.
         */
        public void onReset() {
            for (int i = 0; i < views.size(); i++) {
                AbstractDiagramView view = (AbstractDiagramView) views.get(i);
                boolean multi;
                if (view instanceof DrawingContext) {
                    multi = AppContext.toolHolder.getIntWithDefault("basic.print.diagram.multi") != 0;
                } else {
                    multi = AppContext.toolHolder.getBooleanWithDefault("basic.print.multi");
                }
                if (multi) {
                    addPrintables(view.paginate(pageFormat));
                } else {
                    addPrintable(view.createPrintable());
                }
            }
        }
    }
}
