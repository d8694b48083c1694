/*
 * Builds the project window for a project. It creates the project view editor and gives each tree
 * view its input modes, including the activity view only when AppContext.reloadFlag is set. It
 * wraps the editor with a tool controller in a ProjectTreeWindow and installs the window and its
 * parts on AppContext.currentProject. Each tree handle's layer is set from getLayer before
 * refreshViews and from getAlignment after it. Last, the current project is registered as a
 * listener on the project's store. Any exception clears mainView and is logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramViewMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ProjectDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ProjectViewMode;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ProjectTreeWindow;
import unnamed.InputHandler;
import unnamed.ModelTreeHandle;
import unnamed.PresentationHost;
import unnamed.DiagramListEditor;
import unnamed.ProjectViewEditor;
import unnamed.ToolController;

/**
 * プロジェクトビュー生成コマンド
 *
 *
 */
public class CreateProjectViewCommand extends BaseCommand {
    /**
     * Either set through setProject or filled from the current project in execute.
     */
    private Project     project;
    /**
     * Holds the window built by execute, and initViewZoom acts only while it is non-null.
     */
    private ProjectTreeWindow mainView;

    /**
     * Projectをセットする。
     * @param project プロジェクト
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * コマンドを実行する。
     */
    public void execute() {
        try{
            // An unset project falls back to the current one, and if that is also null nothing is
            // built.
            if(project == null &&
				(project = AppContext.projectManager.getCurrentProject()) == null) {
                return;
            }
        
            ProjectViewEditor projectView = new ProjectViewEditor(project);
            ModelTreeHandle umlAttribute = projectView.getUmlSelection();
            ModelTreeHandle stateAttribute = projectView.getInheritanceSelection();
            ModelTreeHandle activityAttribute = null;
            // Without reloadFlag the activity handle stays null, and every later activity step is
            // skipped.
            if (AppContext.reloadFlag) {
            	activityAttribute = projectView.getActivitySelection();
            }
            DiagramListEditor viewTree = projectView.getViewTree();

            // Each ProjectDnDMode is bound to the same tree handle as the ProjectViewMode of its
            // view.
            ProjectDnDMode umlDnd = new ProjectDnDMode(umlAttribute);
            ProjectDnDMode stateDnd = new ProjectDnDMode(stateAttribute);

            // Each model tree gets a ProjectViewMode first and then its ProjectDnDMode; the
            // diagram list gets only a DiagramViewMode.
            InputHandler[] umlMode = new InputHandler[]{
            new ProjectViewMode(projectView, umlAttribute),
                umlDnd};
            InputHandler[] stateMode = new InputHandler[]{
                new ProjectViewMode(projectView, stateAttribute),
                stateDnd};
            InputHandler[] viewTreeMode = new InputHandler[]{
                new DiagramViewMode(viewTree)};
            

            projectView.getUmlView().setModes(umlMode);
            projectView.getInheritanceView().setModes(stateMode);
            projectView.getViewTree().setModes(viewTreeMode);

            if (AppContext.reloadFlag) {
              // The activity view gets its own select and drag-and-drop modes.
              projectView.getActivityView().setModes(new InputHandler[]{
                  new ProjectViewMode(projectView, activityAttribute),
                  new ProjectDnDMode(activityAttribute)});
            }

			// The presentation host comes from the file dialog factory and backs the tool
			// controller built next.
			PresentationHost host= AppContext.fileDialogFactory.createPresentationHost(
			  project);

            ToolController toolController = new ToolController(host);
            mainView = new ProjectTreeWindow(projectView, toolController);

            // The window and the split pane target must be in place before initViewZoom, which
            // works on mainView's parent handle and on the split pane.
            AppContext.currentProject.setProjectWindow(mainView);
            AppContext.currentProject.getManagementView(
			  ).getSplitPane().setTarget(mainView.getComponentHandle());
            initViewZoom();
            // This reapplies each handle's current layer before the views refresh; after
            // refreshViews, the layer is switched to the handle's alignment value.
            umlAttribute.setLayer(umlAttribute.getLayer());
            stateAttribute.setLayer(stateAttribute.getLayer());
            if (activityAttribute != null) {
            	activityAttribute.setLayer(activityAttribute.getLayer());
            }
            projectView.refreshViews();
            umlAttribute.setLayer(umlAttribute.getAlignment());
            stateAttribute.setLayer(stateAttribute.getAlignment());
            if (activityAttribute != null) {
            	activityAttribute.setLayer(activityAttribute.getAlignment());
            }
            // The project view, the tool controller pane and the diagram view are installed only
            // after the refresh.
            AppContext.currentProject.setProjectView(projectView);
            AppContext.currentProject.addSecondaryPane(toolController);
            AppContext.currentProject.setAuxWindow(projectView.getDiagramView());
            // the Map View tab follows the active editor from the start
            projectView.getDiagramView().setActive(true);
            
            // This comes last, so store changes reach the current project only once all views are
            // installed.
            project.doc.addListener(
            	AppContext.currentProject);
        } catch (Exception e) {
            // A failure leaves mainView null, so initViewZoom does nothing if it is called
            // afterwards.
            mainView = null;
          	AppLog.logException(e);
        }
    }

    /*
    * ズーム比を元に戻します。
    */
    private void initViewZoom() {
        // Lays out the project window's container again and puts the split pane's divider at 0.32;
        // does nothing while mainView is null.
        if (mainView != null) {
            mainView.getComponentHandle().getParentHandle().refreshPanel();
            mainView.refresh();
			AppContext.currentProject.getManagementView(
			  ).getSplitPane().setScale(0.32);
        }
    }
}
