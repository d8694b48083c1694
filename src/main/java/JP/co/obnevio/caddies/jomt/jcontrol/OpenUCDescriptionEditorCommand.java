/*
 * Shows a print view for a use case. The use case comes from the project tree, or in diagram mode
 * from the first selected diagram element. execute resolves it, updates the diagram editor and
 * closes open editors. Unless multiple editors are allowed, it re-shows an open view of the same
 * use case. Otherwise it creates, attaches and shows a new view on the management view's desktop
 * pane. Diagram mode must be set through setArgument before execute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;

import unnamed.DesktopPaneView;
import unnamed.DiagramEditor;
import unnamed.ElementUserObject;
import unnamed.BaseCommand;
import unnamed.UseCasePrintView;
import unnamed.AppContext;

/**
 * 概要エディタを開くコマンドです。
 */
public class OpenUCDescriptionEditorCommand extends BaseCommand {

    // diagram mode
    /** 図モード。 */
    private boolean diagramMode = false;

    /**
     * 図モードを設定します。
     *
     * @param mode 図モード
     */
    public void setArgument(String mode) {
        // null and any text other than "diagram" in any case leave the mode unchanged; once set to
        // true it is never reset.
        if (mode == null) {
            return;
        }
        if (mode.equalsIgnoreCase("diagram")) {
            diagramMode = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // A current project must exist; only its doc is tested for null.
        if (AppContext.projectAccessor.getProject().doc == null) {
            return;
        }

        UUseCase usecase = resolveUseCase();

        if (usecase == null) {
            return;
        }

        DiagramEditor diagramEditor = AppContext.mainView.getDiagramEditor();
        if (diagramEditor != null) {
            // The diagram editor is updated before editors are closed.
            diagramEditor.onUpdate();
        }

        // 既に開いている場合はそのViewを使う
        AppContext.mainView.closeEditors();

        // When the preference is off, open panes are searched for a view of the same use case
        // object, compared by identity, and that view is shown instead of a new one.
        if (!AppContext.preferences.getBooleanWithDefault("basic.allow_multi_editor")) {
            List lst = AppContext.mainView.getPanes();
            if (lst != null && lst.size() != 0) {
                for (Iterator i = lst.iterator(); i.hasNext();) {
                    Object pv = i.next();
                    if (pv instanceof UseCasePrintView) {
                        UseCasePrintView ucpv = (UseCasePrintView) pv;
                        if (ucpv.getUseCase() == usecase) {
                            AppContext.mainView.showView(ucpv);
                            AppContext.mainView.refreshView();
                            return;
                        }
                    }
                }
            }
        }

        // The tool bar must be a DesktopPaneView and its pane a JDesktopPane, or the casts throw.
        JDesktopPane pane = ((DesktopPaneView) AppContext.mainView.getManagementView()
                .getDesktop()).getDesktopPane();
        // Each new view wraps the desktop pane in a new DesktopPaneView and is refreshed before it
        // is attached and shown.
        UseCasePrintView ucpv = createEditor(usecase, pane);
        ucpv.refresh();
        AppContext.mainView.attachView(ucpv);
        AppContext.mainView.showView(ucpv);
        AppContext.mainView.refreshView();
    }

    /**
     * ユースケースエディタを作成します。
     *
     * @param usecase ユースケース
     * @param pane パネル
     * @return ユースケースエディタ
     */
    public UseCasePrintView createEditor(
            UUseCase usecase, JDesktopPane pane) {
        return new UseCasePrintView(usecase, new DesktopPaneView(pane));
    }

    /**
     * ユースケースを解決します。
     *
     * @return ユースケース
     */
    private UUseCase resolveUseCase() {
        if (diagramMode) {
            return getUseCaseFromPresentation();
        } else {
            return getSelectedUseCase();
        }
    }

    public UUseCase getSelectedUseCase() {
        // A selection that is not a use case, including null, gives null.
        UModelElement element = AppContext.projectView.getSelectedElement();
        if (!(element instanceof UUseCase)) {
            return null;
        }
        return (UUseCase) element;
    }

    public UUseCase getUseCaseFromPresentation() {
        // A diagram editor must exist in diagram mode. Only the first selected object counts, so
        // with an actor selected first and a use case second the result is null.
        DiagramEditor diagramEditor = AppContext.mainView.getDiagramEditor();
        Object[] objects = diagramEditor.getSelectedObjects();
        if (objects == null || objects.length == 0) {
            return null;
        }
        if (!(objects[0] instanceof ElementUserObject)) {
            return null;
        }
        IUPresentation presentation = ((ElementUserObject) objects[0]).getPresentation();
        if (!(presentation instanceof IUseCasePresentation)) {
            return null;
        }
        UseCasePresentation perUC = (UseCasePresentation) presentation;
        return (UUseCase) perUC.getModel();
    }

}
