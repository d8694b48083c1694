/*
 * Base for commands that open a property dialog for one model element. execute uses the element
 * given through setElement, or asks the subclass through getModelElement if none was given.
 * showPropertyView then builds a separate ToolController and PropertyDialogEditor, loads the
 * element and registers both with the current project before showing the window. getCurrentView
 * gives subclasses the panel that is current in the project's main property view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.PropertyDialogEditor;
import unnamed.AbstractModelElementPanel;
import unnamed.ProjectView;
import unnamed.ResourceLoader;
import unnamed.ToolController;

public abstract class OpenNewPropertyViewCommand extends BaseCommand {
    /**
     * モデル要素。
     */
    private UModelElement element;

    public OpenNewPropertyViewCommand() {
        super();
    }

    /**
     * モデル要素をセットします。
     * @param element モデル要素
     */
    public void setElement(UModelElement element) {
        this.element = element;
    }

    /**
     * コマンドを実行します。
     */
    public void execute() {
        try {
            // A null lookup means there is nothing to show and ends the command quietly. Failures
            // while building the dialog are only logged.
            if (element == null) {
                element = getModelElement();
                if (element == null) {
                    return;
                }
            }
            showPropertyView();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * モデル要素を返す
     * @return モデル要素
     */
    public abstract UModelElement getModelElement();

    /**
     * プロパティビューを表示します。
     */
    private void showPropertyView() {
        Project model = AppContext.projectController.getCurrentProject();
        ProjectView projectView =
            (ProjectView) AppContext.currentProject.getManagementView().getMainFrame();
        // A new ToolController over a presentation host made for the current project. It is not
        // the controller whose panel getCurrentView reads.
        ToolController toolController =
            new ToolController(AppContext.fileDialogFactory.createPresentationHost(model));
        PropertyDialogEditor propertyDialog =
            new PropertyDialogEditor(toolController, projectView, true);
        Object[] messageArguments = null;
        String title = null;

        // The first match wins: an attribute is tested before a classifier, and any other element,
        // operations included, gets the method title.
        if (element instanceof UAttribute) {
            title = ResourceLoader.getInstance().getString("AttributePropertyTitle");
        } else if (element instanceof UClassifier) {
            title = ResourceLoader.getInstance().getString("ClassifierPropertyTitle");
        } else if (element instanceof UModel) {
            title =
                ResourceLoader.getInstance().getString("SetCustomizedIconTitle");
        } else {
            title = ResourceLoader.getInstance().getString("MethodPropertyTitle");
        }
        propertyDialog.getWindow().setTitle(title);
        propertyDialog.getWindow().setLocation(new Point(200, 200));
        propertyDialog.getWindow().setSize(300, 350);

        toolController.getPresentation().setSize(100, 100);
        // For a model, the fixed location set above is replaced by centring on the main frame's
        // component.
        if (element instanceof UModel) {
            propertyDialog.getWindow().setLocationRelativeTo(
                projectView.getComponent());
        }
        // The element is loaded, and the dialog and controller are registered with the project,
        // before the window is made visible.
        toolController.updateElement(element);
        AppContext.currentProject.addPropertyDialog(propertyDialog);
        AppContext.currentProject.addPropertyController(toolController);
        propertyDialog.getWindow().setVisible(true);
    }

    /**
     * コンテンツを取得する。
     * @return コンテンツ
     */
    public AbstractModelElementPanel getCurrentView() {
        return AppContext.currentProject.getToolController().getPresentation()
            .getTabPanel().getCurrentPanel();
    }

}
