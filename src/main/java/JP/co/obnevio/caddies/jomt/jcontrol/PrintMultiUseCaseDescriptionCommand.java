/*
 * Prints the descriptions of several chosen use cases. It keeps PrintMultiDiagramCommand's
 * execute, printing and cleanup, and replaces only the views: a use case selection dialog, then
 * one UseCasePrintView per chosen use case, made by OpenUCDescriptionEditorCommand on the desktop
 * pane.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;

import unnamed.AppContext;
import unnamed.DesktopPaneView;
import unnamed.MainWindow;
import unnamed.ResourceLoader;
import unnamed.SelectionDialog;
import unnamed.UseCasePrintView;

/**
 * 選択した複数のユースケース記述を印刷するコマンド。
 */
public class PrintMultiUseCaseDescriptionCommand extends PrintMultiDiagramCommand {

    /**
     * Asks for the use cases and opens a description view of each.
     * @return the views, or null when the choice was cancelled
     */
    public List createViews() {
        SelectionDialog dialog = new MainWindow(getFrame());
        dialog.setTitle(
            ResourceLoader.getResourceBundle().getString("PrintMultiUseCaseDescription.label"));
        List useCases = choose(dialog);
        if (useCases == null) {
            return null;
        }
        JDesktopPane pane = ((DesktopPaneView) AppContext.mainView
            .getManagementView().getDesktop()).getDesktopPane();
        // One opener creates every view, and each view is refreshed before it joins the list
        // handed to the print manager.
        OpenUCDescriptionEditorCommand opener = new OpenUCDescriptionEditorCommand();
        List views = new ArrayList();
        for (int i = 0; i < useCases.size(); i++) {
            UseCasePrintView view = opener.createEditor((UUseCase) useCases.get(i), pane);
            view.refresh();
            views.add(view);
        }
        return views;
    }
}
