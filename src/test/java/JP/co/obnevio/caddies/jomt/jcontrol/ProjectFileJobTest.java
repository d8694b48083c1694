/*
 * Drives the application's own project commands end to end: it creates, saves, closes, opens,
 * reloads and validates projects, and undoes and redoes a drawn class. Before each test, start()
 * fills the static AppContext slots with the singletons, builds the main view once, and makes a
 * fresh project. After that, each test reaches the project only through
 * AppContext.projectController. Commands that redraw the main window run on the event thread
 * through EditingAidsJobTest.onEdt, while plain model edits run on the test thread inside
 * begin/commit transaction pairs. Results are checked through the store, the window title, the
 * recent-file list and the menus.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActor;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInclude;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSequenceDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CollaborationProperties;
import unnamed.ComponentView;
import unnamed.DefaultElementFactory;
import unnamed.DiagramModeManager;
import unnamed.EditEvent;
import unnamed.ElementCreator;
import unnamed.EntityStore;
import unnamed.ApplicationClipboard;
import unnamed.JomtEntityStore;
import unnamed.LoginState;
import unnamed.ManagementView;
import unnamed.ProjectActions;
import unnamed.ProjectManager;
import unnamed.ResourceLoader;
import unnamed.UiFactory;
import unnamed.UserProperties;
import unnamed.WorkspaceManager;

/**
 * Project files and editing aids through the program's own commands, with the singletons and the
 * (hidden) main view set up as the main class sets them up behind its licence check.
 */
public class ProjectFileJobTest {

    /**
     * Each test gets a new directory that is deleted afterwards, so files saved by one test never
     * meet another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ProjectTreeJobTest calls this same method from its own setup, so both classes start from the
     * same state.
     */
    @Before
    public void setUp() {
        // on the event thread, which draws the main window that the start builds and shows
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                start();
            }
        });
    }

    /**
     * Every AppContext slot is assigned before shareSingletons() runs. The singletons outlive a
     * single test, so the view is built only while none is installed, and a later run reuses the
     * first view. The method ends by making a new project, so each test begins with its own
     * project.
     */
    private static void start() {
        ResourceLoader.loadBundles();
        AppContext.toolHolder = new UserProperties();
        AppContext.resourceHolder = new CollaborationProperties();
        AppContext.clipboard = new ApplicationClipboard();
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
        // A second setup in the same JVM finds the view from the first and skips this block, which
        // avoids installing its menus and listeners twice.
        if (AppContext.currentProject.getDiagramView() == null) {
            ManagementView view = new ManagementView();
            AppContext.currentProject.setDiagramView(view);
            view.installMenuItem(AppContext.projectController);
            view.installRecentFileMenu(AppContext.projectController);
            view.installListener(AppContext.currentProject);
            view.installButton(AppContext.editorHolder);
            AppLog.setActiveView((ComponentView) view.getComponentView());
        }
        // The package name is handed to the creator that later turns a menu entry's action command
        // into a command object, as recentFilesEntryOpensItsFile does.
        ElementCreator.getInstance().addText("JP.co.obnevio.caddies.jomt.jcontrol");
        // The recent-file limit is taken from the default in the user properties.
        AppContext.projectController.setMaxRecentFiles(
            AppContext.toolHolder.getDefaultInt("jude.recentfilenum"));
        CreateNewPrjCommand create = new CreateNewPrjCommand();
        // With confirmation off, no save prompt about the previous project stops the start.
        create.setConfirmSave(false);
        create.execute();
    }

    private Project current() {
        return AppContext.projectController.getCurrentProject();
    }

    /**
     * Sorting the class names makes two stores compare equal when they hold the same number of
     * entities of each class, whatever their iteration order.
     */
    private static List kinds(JomtEntityStore doc) {
        List kinds = new ArrayList();
        for (Iterator it = doc.entityIterator(); it.hasNext();) {
            kinds.add(it.next().getClass().getName());
        }
        Collections.sort(kinds);
        return kinds;
    }

    /** The title of the main window. */
    private static String title() {
        ManagementView view = AppContext.currentProject.getManagementView();
        return ((Frame) ((ComponentView) view.getComponentView()).getComponent()).getTitle();
    }

    /**
     * The loop has no end test, so it relies on the store holding at least one diagram.
     */
    private static UDiagram firstDiagram(Project project) {
        for (Iterator it = project.doc.entityIterator();; ) {
            Object entity = it.next();
            if (entity instanceof UDiagram) {
                return (UDiagram) entity;
            }
        }
    }

    private OpenPrjCommand opener(File file) {
        OpenPrjCommand open = new OpenPrjCommand();
        open.setFile(file);
        // Because the open runs synchronously, the opened project is current by the time execute()
        // returns, and the assertions that follow can read it at once.
        open.setRunSynchronously(true);
        return open;
    }

    /**
     * Builds one element of many kinds, then saves, closes and reopens the project. It checks that
     * the sorted entity kinds survive, and that a reload drops an unsaved rename.
     */
    @Test
    public void newSaveCloseOpenAndReload() throws Exception {
        Project project = current();
        JomtEntityStore doc = project.doc;
        UPackage root = (UPackage) doc.getEntry("ProjectModel");
        // All the creations share one transaction, so a single commit marks the document modified.
        doc.beginTransaction();
        UClassifier order = new SimpleClass(doc).createClass(root, "Order");
        UClassifier item = new SimpleClass(doc).createClass(root, "Item");
        new SimpleAssociation(doc).createAssociation(new UClassifier[] {order, item});
        new SimpleGeneralization(doc).createGeneralization(order, item);
        new SimpleOperation(doc).createOperation(order);
        UUseCase buy = new SimpleUseCase(doc).createUseCase(root, "Buy");
        new SimpleInclude(doc).createInclude(buy, new SimpleUseCase(doc).createUseCase(root, "Pay"));
        new SimpleActor(doc).createActor(root, "Customer");
        SimpleStateChartDiagram state = new SimpleStateChartDiagram(doc);
        state.createDiagram(order);
        // The diagram type is set on the same helper just after createDiagram, which is the
        // diagram it made.
        state.setDiagramType("StateChart Diagram");
        SimpleSequenceDiagram sequence = new SimpleSequenceDiagram(doc);
        sequence.createDiagram((UModelElement) root);
        sequence.setDiagramType("Sequence Diagram");
        SimpleActivityDiagram activity = new SimpleActivityDiagram(doc);
        activity.createDiagram((UModelElement) root);
        activity.setDiagramType("Activity Diagram");
        doc.commitTransaction();
        assertTrue(doc.isModified());
        // File > New bound the project to the main window
        assertTrue(AppContext.currentProject.getManagementView().getAction("Undo").isEnabled());
        // The project has no document name yet, so the title shows the no-title marker, and "(*)"
        // shows unsaved changes.
        assertTrue(title().endsWith(" - [no_title] (*)"));
        // The kinds are captured before the save, to compare with the reopened store.
        List kinds = kinds(doc);

        File file = new File(tmp.getRoot(), "shop.jude");
        // With a document name already set, the save writes to that path and asks for none.
        doc.setDocumentName(file.getPath());
        SavePrjCommand save = new SavePrjCommand();
        save.execute();
        // A result of 0 means the save succeeded; the failed save in
        // badFilesAreRefusedAndProjectStaysAsItWas returns 1.
        assertEquals(0, save.getResult());
        assertTrue(file.length() > 0);
        assertFalse(doc.isModified());

        final ClosePrjCommand close = new ClosePrjCommand();
        close.setProject(project);
        // closed, opened and reloaded on the event thread, as the menus do: each redraws the window
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                close.execute();
            }
        });
        assertNull(current());

        final OpenPrjCommand open = opener(file);
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                open.execute();
            }
        });
        Project opened = current();
        assertNotNull(opened);
        // Opening builds a new Project object rather than reviving the closed one.
        assertNotSame(project, opened);
        assertEquals(file.getAbsolutePath(), opened.doc.getDocumentName());
        assertTrue(title().endsWith(" - [" + file.getAbsolutePath() + "]"));
        assertTrue(AppContext.projectController.getRecentFiles().contains(file.getAbsolutePath()));
        assertEquals(kinds, kinds(opened.doc));
        UClassifier loaded = (UClassifier) opened.doc.findClassifiersByName("Order").next();
        // The loaded class is a new object whose namespace is the reopened store's own root
        // package.
        assertNotSame(order, loaded);
        assertSame(opened.doc.getEntry("ProjectModel"), loaded.getNamespace());

        opened.doc.beginTransaction();
        // This rename is committed but never saved, so the reload, which reads the file again,
        // brings back "Order" and drops "Changed".
        new SimpleClass(opened.doc, loaded).setName("Changed");
        opened.doc.commitTransaction();
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                new ReloadCommand().execute();
            }
        });
        assertTrue(current().doc.findClassifiersByName("Order").hasNext());
        assertFalse(current().doc.findClassifiersByName("Changed").hasNext());
        new SavePrjCommand().execute();
        // Saving over an existing file leaves a ".bak" copy of it beside the new one.
        assertTrue(new File(file.getPath() + ".bak").exists());
    }

    /**
     * For each menu step in turn, the test opens an editor on the current project, clicks the
     * step, and checks that a different project is current and no editor is left. The last step,
     * ClosePrjSeq, leaves no project, so no overview window remains, Print is disabled and the
     * title is the bare product label.
     */
    @Test
    public void reloadNewAndCloseLeaveNoEditorOfTheProjectThatIsGone() throws Exception {
        current().doc.setDocumentName(new File(tmp.getRoot(), "gone.jude").getPath());
        // The project is saved first so that Reload has a file to read.
        new SavePrjCommand().execute();
        String[] steps = {"Reload", "CreateNewPrj", "ClosePrjSeq"};
        for (int i = 0; i < steps.length; i++) {
            Project before = current();
            EditingAidsJobTest.openEditor(firstDiagram(before));
            EditingAidsJobTest.click(EditingAidsJobTest.menuItem(steps[i]));
            // The step name is the message, so a failure names the step that broke.
            assertNotSame(steps[i], before, current());
            assertTrue(steps[i], AppContext.currentProject.getEditors().isEmpty());
        }
        assertNull(AppContext.currentProject.getOverviewWindow());
        assertFalse(EditingAidsJobTest.menuItem("Print").isEnabled());
        assertEquals(ResourceLoader.getJudeCache().getString("product.label"), title());
    }

    @Test
    public void recentFilesEntryOpensItsFile() throws Exception {
        File file = new File(tmp.getRoot(), "recent.jude");
        current().doc.setDocumentName(file.getPath());
        // Saving and then opening the file puts its absolute path in the recent-file list, which
        // adds the menu entry looked up below.
        new SavePrjCommand().execute();
        final File opened = file;
        // opened on the event thread, as File > Open and the entry open it
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                opener(opened).execute();
            }
        });
        Project before = current();
        // A recent-file entry's action command is "OpenPrjSeq%" followed by the file's absolute
        // path.
        JMenuItem entry = EditingAidsJobTest.menuItem("OpenPrjSeq%" + file.getAbsolutePath());
        // what the entry's action hands on to the command it names
        final BaseCommand command = ElementCreator.getInstance().createElement(
            new EditEvent(entry, 0, entry.getActionCommand(), 0)).task;
        assertEquals(file.getAbsoluteFile(), ((OpenPrjSeqCommand) command).projectFile.getAbsoluteFile());
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                command.execute();
            }
        });
        // The command finishes its work later, so the test polls every 50 ms, for at most 200 × 50
        // ms = 10 s, until a project other than the previous one is current.
        for (int wait = 0; wait < 200 && (current() == null || current() == before); wait++) {
            Thread.sleep(50);
        }
        // An empty task on the event thread returns only after the events queued before it have
        // run, so the new project's window work is done before the assertions.
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
            }
        });
        assertNotSame(before, current());
        assertEquals(file.getAbsolutePath(), current().doc.getDocumentName());
    }

    /**
     * An unreadable file leaves the current project in place with the error key set. A save under
     * a plain file, which cannot be a directory, fails with result 1 and leaves the document
     * modified.
     */
    @Test
    public void badFilesAreRefusedAndProjectStaysAsItWas() throws Exception {
        Project before = current();
        File bad = tmp.newFile("bad.jude");
        FileWriter w = new FileWriter(bad);
        w.write("not a project");
        w.close();
        OpenPrjCommand open = opener(bad);
        // The error dialog is turned off, so the failure is reported only through getErrorKey().
        open.setShowErrorOnFailure(false);
        open.execute();
        assertEquals("tellOpenFail", open.getErrorKey());
        assertSame(before, current());

        // a save below a plain file fails and leaves the project unsaved
        before.doc.beginTransaction();
        // The change makes the document modified, which must still hold after the failed save.
        new SimplePackage(before.doc).createPackage((UPackage) before.doc.getEntry("ProjectModel"), "p");
        before.doc.commitTransaction();
        before.doc.setDocumentName(new File(bad, "sub.jude").getPath());
        SavePrjCommand save = new SavePrjCommand();
        save.execute();
        assertEquals(1, save.getResult());
        assertTrue(before.doc.isModified());
        // The bad file still holds exactly the 13 characters of "not a project", so the failed
        // save did not write over it.
        assertEquals(13, bad.length());
    }

    /**
     * The nameless class fails validation until it is named. The file is then saved with a class
     * whose package has been removed from the store, and after reopening that class sits in the
     * root package.
     */
    @Test
    public void modelCheckAndCorrectionOnOpen() throws Exception {
        JomtEntityStore doc = current().doc;
        UPackage root = (UPackage) doc.getEntry("ProjectModel");
        doc.beginTransaction();
        UPackage shop = new SimplePackage(doc).createPackage(root, "shop");
        new SimpleClass(doc).createClass(shop, "Cart");
        // A class with an empty name makes validate() return false until it is renamed.
        UClassifier nameless = new SimpleClass(doc).createClass(root, "");
        doc.commitTransaction();

        ModelValidationCommand check = new ModelValidationCommand();
        assertFalse(check.validate());
        doc.beginTransaction();
        new SimpleClass(doc, nameless).setName("Named");
        // the package leaves the store while its class stays behind
        doc.removeEntity(shop);
        doc.commitTransaction();
        assertTrue(check.validate());

        final File file = new File(tmp.getRoot(), "orphan.jude");
        // The project is saved in the unzipped format, through the store's own saveAs rather than
        // the save command.
        EntityStore.setZipped(false);
        doc.saveAs(file.getPath());
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                opener(file).execute();
            }
        });
        UClassifier reopened = (UClassifier) current().doc.findClassifiersByName("Cart").next();
        assertSame(current().doc.getEntry("ProjectModel"), reopened.getNamespace());
    }

    /**
     * "Class0" is already taken, so the classifier drawn by the command is named "Class1" and
     * placed in the root package. Undo removes both the class and its presentation, and redo
     * brings back the same object.
     */
    @Test
    public void classFromToolTakesNextFreeNameAndUndoRedoCommandsReplayIt() {
        Project project = current();
        JomtEntityStore doc = project.doc;
        UPackage root = (UPackage) doc.getEntry("ProjectModel");
        doc.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(doc);
        UDiagram diagram = sd.createDiagram(root);
        sd.setDiagramType("Class Diagram");
        new SimpleClass(doc).createClass(root, "Class0");
        doc.commitTransaction();

        CreateClassifierCommand create = new CreateClassifierCommand();
        create.setDiagram(diagram);
        // The presentation is given no model; the command makes the classifier and names it.
        create.setPresentation(new ClassifierPresentation());
        create.execute();
        assertEquals(1, diagram.getPresentations().size());
        // The new model is read back through the presentation the command filled in.
        UClassifier made = (UClassifier) create.presentation.getModel();
        assertEquals("Class1", made.getNameString());
        assertSame(root, made.getNamespace());

        new UndoCommand().execute();
        assertFalse(doc.contains(made));
        assertEquals(0, diagram.getPresentations().size());
        new RedoCommand().execute();
        assertTrue(doc.contains(made));
        assertEquals(1, diagram.getPresentations().size());
    }
}
