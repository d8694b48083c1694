package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.io.File;

import junit.framework.TestCase;

import unnamed.*;

public class ProjectFileJobTest extends TestCase {

    protected void setUp() {
        ResourceLoader.loadBundles();
        AppContext.toolHolder = new UserProperties();
        AppContext.resourceHolder = new CollaborationProperties();
        AppContext.shareSingletons();
        AppContext.windowHolder = new IndexedName();
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.editorHolder = LoginState.getInstance();
        AppContext.modelHolder = DefaultElementFactory.getInstance();
        AppContext.currentProject = WorkspaceManager.getInstance();
        AppContext.fileDialogFactory = UiFactory.getInstance();
        AppContext.viewHolder = ProjectActions.getInstance();
        AppContext.messageUser = AppLog.getInstance();
        AppContext.selectionHolder = DiagramModeManager.getInstance();
        AppContext.profileManager = UMLProfileManager.instance();
        AppContext.shareSingletons();
        if (AppContext.currentProject.getDiagramView() == null) {
            ManagementView view = new ManagementView();
            AppContext.currentProject.setDiagramView(view);
            view.installMenuItem(AppContext.projectController);
            view.installListener(AppContext.currentProject);
            view.installButton(AppContext.editorHolder);
            AppLog.setActiveView((ComponentView) view.getComponentView());
        }
    }

    public void testNewSaveCloseOpen() throws Exception {
        CreateNewPrjCommand create = new CreateNewPrjCommand();
        create.execute();
        Project p = AppContext.projectController.getCurrentProject();
        assertNotNull(p);
        System.err.println("ENTRY " + p.doc.getEntry("ProjectModel"));
        CreateClassifierFromPrjCommand cc = new CreateClassifierFromPrjCommand();
        cc.execute();
        System.err.println("CLS " + cc.createdClassifier);
        File f = File.createTempFile("prj", ".jude");
        p.doc.setDocumentName(f.getPath());
        SavePrjCommand save = new SavePrjCommand();
        save.execute();
        System.err.println("SAVE " + save.getResult() + " " + f.length());
        ClosePrjCommand close = new ClosePrjCommand();
        close.setProject(p);
        close.execute();
        System.err.println("CLOSED " + AppContext.projectController.getCurrentProject());
        OpenPrjCommand open = new OpenPrjCommand();
        open.setFile(f);
        open.setRunSynchronously(true);
        open.execute();
        Project q = AppContext.projectController.getCurrentProject();
        System.err.println("OPEN " + q + " err=" + open.getErrorKey() + " " + q.doc.findClassifiersByName("Class0").hasNext());
    }
}
