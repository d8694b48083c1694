/*
 * Tests the program's XMI export and import, its import and merge of saved projects, and its Rose
 * XMI variant, all against one fixture model. setUp wires the application's shared objects into
 * AppContext and swaps two of them for test doubles: a file chooser that answers from the chosen
 * list, and a message sink that records into the shown list. It then builds the model in one
 * transaction. Helpers write the project to a temp file, read files back into detached projects,
 * and compare stores through a sorted signature of their entities. Menu-driven tests queue a file,
 * run the action on the event thread, and usually end by requiring that shown is still empty.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.EditingAidsJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.ImportModelByUUIDCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ImportXMIByNameCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ImportXMIByUUIDCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ImportXMICommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSequenceDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;

/**
 * XMI export and import and the merge of another project over a small model: package "shop" with
 * class Order (attribute total, operation pay), class Customer associated with it, class Gift
 * generalizing Order, a class diagram showing Order, Customer and the association, and package
 * "misc" with class Memo.
 */
public class XmiJobsTest {
    /**
     * Each test gets fresh temp files under its own folder, so exports from one test never meet
     * another test's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The project under test; setUp builds it, several tests replace it with a fresh one first,
     * and runMenuItem and customersAfterImport make whatever it holds at that moment the current
     * project.
     */
    private Project project;
    /**
     * Owner of Order, Customer and Gift; used as the single export target and as the owner of
     * classes, notes and use cases that tests add.
     */
    private UPackage shop;
    /**
     * The class diagram built in setUp; its presentations were added as Customer, Order,
     * association, so index 1 is the box showing Order.
     */
    private UDiagram diagram;
    /** The files the program's next file choosers are answered with, and the messages it showed. */
    private final List chosen = new ArrayList();
    /**
     * Second arguments of every call made on the message sink proxy, in call order; an empty list
     * means the code under test showed no message.
     */
    private final List shown = new ArrayList();

    /**
     * Also called directly from a test body to start over with a fresh fixture, so it must
     * tolerate running twice in one JVM.
     */
    @Before
    public void setUp() throws Exception {
        // Bundles load before any AppContext object is created, so anything those objects read
        // from resources is already present.
        ResourceLoader.loadBundles();
        AppContext.toolHolder = new UserProperties();
        // Set before any merge runs; the merge tests expect no conflict table, and the detailed
        // merge dialog is opened by hand in the one test that needs it.
        AppContext.toolHolder.setString("merge_model.show_conflict_table", "false");
        AppContext.resourceHolder = new CollaborationProperties();
        AppContext.clipboard = new ApplicationClipboard();
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.editorHolder = LoginState.getInstance();
        AppContext.modelHolder = DefaultElementFactory.getInstance();
        AppContext.currentProject = WorkspaceManager.getInstance();
        // Both factory methods are replaced so no window or modal message blocks the event thread
        // while a command runs.
        AppContext.fileDialogFactory = new UiFactory() {
            // The dir argument only seeds the JFileChooser; title is ignored.
            public ArchiveStore createFileDialog(String dir, String title) {
                return new JudeFileChooser(new JFileChooser(dir) {
                    // showDialog never displays anything: it selects the next queued file and
                    // reports approval, so the command goes on as if the user had picked it.
                    public int showDialog(Component parent, String approve) {
                        // Files are taken first in, first out; an action that opens more choosers
                        // than files were queued hits an empty list and remove(0) throws
                        // IndexOutOfBoundsException.
                        setSelectedFile((File) chosen.remove(0));
                        return APPROVE_OPTION;
                    }
                });
            }

            // Every method of the interface lands in the same handler, so any message the program
            // tries to show is captured rather than displayed.
            public AttributeSink createLinkFactory() {
                return (AttributeSink) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {AttributeSink.class}, new InvocationHandler() {
                        public Object invoke(Object sink, Method m, Object[] args) {
                            // Tests compare these entries with message keys such as tellOpenFail,
                            // so the second argument is the one recorded.
                            shown.add(args[1]);
                            // A method declared to return int cannot receive null from a proxy, so
                            // 0 is supplied; all other return types get null.
                            return m.getReturnType() == int.class ? new Integer(0) : null;
                        }
                    });
            }
        };
        AppContext.viewHolder = ProjectActions.getInstance();
        AppContext.messageUser = AppLog.getInstance();
        AppContext.selectionHolder = DiagramModeManager.getInstance();
        AppContext.profileManager = JP.co.obnevio.caddies.uml.profile.UMLProfileManager.instance();
        // Runs only after every AppContext field above is assigned, so it sees the test doubles
        // rather than defaults.
        AppContext.shareSingletons();
        // The view is installed only while none is set; a second setUp in the same run finds it
        // and skips the menu items, listener and buttons installed the first time.
        if (AppContext.currentProject.getDiagramView() == null) {
            ManagementView view = new ManagementView();
            AppContext.currentProject.setDiagramView(view);
            view.installMenuItem(AppContext.projectController);
            view.installListener(AppContext.currentProject);
            view.installButton(AppContext.editorHolder);
        }
        ElementCreator.getInstance().addText("JP.co.obnevio.caddies.jomt.jcontrol");
        project = newProject();
        // All fixture edits below share one store and one transaction, committed once at the end.
        JomtEntityStore store = project.doc;
        store.beginTransaction();
        // The root model is looked up by its entry key; helpers and tests below use the same key.
        UPackage root = (UPackage) store.getEntry("ProjectModel");
        shop = new SimplePackage(store).createPackage(root, "shop");
        UClassifier order = new SimpleClass(store).createClass(shop, "Order");
        UClassifier customer = new SimpleClass(store).createClass(shop, "Customer");
        UClassifier gift = new SimpleClass(store).createClass(shop, "Gift");
        SimpleAttribute sa = new SimpleAttribute(store);
        // The type is the first classifier named int in the store; the default model created in
        // newProject provides it, and a round-trip test checks that the type survives.
        sa.createAttribute(order, (UClassifier) store.findClassifiersByName("int").next());
        // setName renames the attribute this SimpleAttribute just created, so the call order
        // matters.
        sa.setName("total");
        new SimpleOperation(store).createOperation(order, "pay");
        // Customer is the first end and Order the second; the diagram link below runs the same
        // way, from a to b.
        UAssociation places = new SimpleAssociation(store).createAssociation(new UClassifier[] {customer, order});
        // Order is the first argument and Gift the second; the round-trip test reads Order back as
        // Gift's supertype.
        new SimpleGeneralization(store).createGeneralization(order, gift);
        SimpleDiagram sd = new SimpleDiagram(store);
        // The diagram hangs off the root, not shop, which decides what a shop-only package export
        // can carry.
        UDiagram dgm = diagram = sd.createDiagram(root);
        sd.setDiagramType("Class Diagram");
        // Presentations enter the store before addPresentation ties each to its model element and
        // the diagram.
        ClassifierPresentation a = new ClassifierPresentation();
        ClassifierPresentation b = new ClassifierPresentation();
        AssociationPresentation link = new AssociationPresentation();
        store.addEntity(a);
        store.addEntity(b);
        store.addEntity(link);
        sd.addPresentation(a, customer);
        sd.addPresentation(b, order);
        // Locations are part of the signature, so an XMI round trip must keep these exact
        // coordinates.
        a.setLocation(new Pnt2d(10, 20));
        b.setLocation(new Pnt2d(200, 20));
        link.setSourcePresentation(a);
        link.setTargetPresentation(b);
        sd.addPresentation(link, places);
        // misc and Memo lie outside shop; the package export test relies on Memo being absent from
        // a shop-only file.
        UPackage misc = new SimplePackage(store).createPackage(root, "misc");
        new SimpleClass(store).createClass(misc, "Memo");
        store.commitTransaction();
    }

    /**
     * Each call points the shared store of the Simple helpers at the new project, so the most
     * recently created project is the one they edit until another is made.
     */
    private static Project newProject() throws Exception {
        Project p = new Project();
        AppContext.projectController.addProject(p);
        p.doc.createDefaultModel(false);
        SimpleUmlUtil.setEntityStore(p.doc);
        return p;
    }

    /**
     * Writes the whole project as UTF-8 and closes the writer before returning, so the file is
     * complete when a reader opens it.
     */
    private File export() throws Exception {
        File f = tmp.newFile();
        Writer out = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
        XmiExporter.writeProject(project, out);
        out.close();
        return f;
    }

    /** Reads an XMI file as ImportXMICommand does; null where the command reports XMIreadError. */
    private static Project importXmi(File f) throws Exception {
        // getEncodingType reports on the file just read, so it must be called right after readXmi
        // and before any other read.
        String xmi = XmiReader.readXmi(f);
        int type = XmiReader.getEncodingType();
        if (type == 0 || xmi == null) {
            return null;
        }
        // An encoding type of 1 asks for the parser mode of this program's own files; any other
        // non-zero type asks for the other mode, as after a Rose file.
        XmiModelLoader reader = DocParserFactory.createParser(type == 1);
        if (xmi.length() < reader.getVersion()) {
            return null;
        }
        // The result project is never added to the project controller, so it stays detached from
        // AppContext and its current project.
        Project p = new Project();
        p.doc.importXmi(xmi, reader, "");
        return p;
    }

    /** Each entity as its type, id and name; a presentation also with its model and location. */
    private static List signature(JomtEntityStore s) {
        List out = new ArrayList();
        for (Iterator i = s.entityIterator(); i.hasNext();) {
            Object o = i.next();
            String line = o.getClass().getName();
            if (o instanceof UModelElement) {
                line += " " + ((UModelElement) o).getId() + " " + ((UModelElement) o).getNameString();
            } else if (o instanceof JomtPresentation) {
                JomtPresentation p = (JomtPresentation) o;
                line += " " + p.getId() + " " + p.getModel().getId() + " " + p.getLocation();
            }
            out.add(line);
        }
        Collections.sort(out);
        return out;
    }

    /**
     * Returns an empty list when nothing matches, so size() works directly as a count of
     * same-named classifiers.
     */
    private static List classes(JomtEntityStore s, String name) {
        List out = new ArrayList();
        for (Iterator i = s.findClassifiersByName(name); i.hasNext();) {
            out.add(i.next());
        }
        return out;
    }

    /** A project holding its own class shop::Order, made current as the commands expect. */
    private static Project projectWithOwnOrder() throws Exception {
        Project p = newProject();
        p.doc.beginTransaction();
        UPackage s = new SimplePackage(p.doc).createPackage((UPackage) p.doc.getEntry("ProjectModel"), "shop");
        new SimpleClass(p.doc).createClass(s, "Order");
        p.doc.commitTransaction();
        // From here on this project, not the fixture, is current, so the commands merge into it.
        AppContext.projectController.setCurrentProject(p);
        return p;
    }

    @Test
    public void wholeModelAndDiagramComeBackFromXmi() throws Exception {
        // Export and re-import must leave the sorted signatures equal, then the generalization and
        // attribute type are checked by name.
        Project back = importXmi(export());
        assertEquals(signature(project.doc), signature(back.doc));
        UClassifier gift = (UClassifier) classes(back.doc, "Gift").get(0);
        assertEquals("Order", ((UGeneralization) gift.getGeneralizations().get(0)).getSupertype().getNameString());
        UAttribute total = (UAttribute) ((UClassifier) classes(back.doc, "Order").get(0)).getStructuralFeatures().get(0);
        assertEquals("int", total.getType().getNameString());
    }

    @Test
    public void aClassShownAsAnIconComesBackFromXmiAsAnIcon() throws Exception {
        // Index 1 is Order's box, given the order presentations were added in setUp.
        ClassifierPresentation icon = (ClassifierPresentation) diagram.getPresentations().get(1);
        project.doc.beginTransaction();
        // The notation type must be changed inside a transaction like any other model edit.
        icon.setNotationType(1);
        project.doc.commitTransaction();
        UClassifier order = (UClassifier) classes(importXmi(export()).doc, "Order").get(0);
        assertEquals(1, ((ClassifierPresentation) order.getPresentations().get(0)).getNotationType());
    }

    @Test
    public void packageExportWritesTheSelectedPackageOnly() throws Exception {
        File f = tmp.newFile("p.xml");
        Writer out = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
        XmiExporter exporter = new XmiExporter();
        // Only shop is targeted, so the file carries shop's classes and leaves out misc.
        exporter.setTargets(new ArrayList(Collections.singletonList(shop)));
        // exportReferences reports success with true; the writer is closed only afterwards.
        assertTrue(exporter.exportReferences(project, out));
        out.close();
        JomtEntityStore back = importXmi(f).doc;
        assertEquals(1, classes(back, "Order").size());
        assertEquals(1, classes(back, "Customer").size());
        assertEquals(0, classes(back, "Memo").size());
    }

    /** A writer whose first write of text holding the word fails, as a full disk would. */
    private static Writer failingOnceAt(final String word) {
        return new FilterWriter(new StringWriter()) {
            // Per-writer flag, so each failingOnceAt call fails once regardless of other writers.
            private boolean failed;

            // Only this overload is checked; writes of char arrays or single chars go through
            // unexamined.
            public void write(String s, int off, int len) throws IOException {
                if (!failed && s.substring(off, off + len).indexOf(word) >= 0) {
                    failed = true;
                    throw new IOException("disk full");
                }
                super.write(s, off, len);
            }
        };
    }

    /** An output error while a class or a presentation is written fails the export it is in. */
    @Test
    public void anOutputErrorInTheMiddleOfAnExportFailsTheExport() throws Exception {
        XmiExporter exporter = new XmiExporter();
        exporter.setTargets(new ArrayList(Collections.singletonList(shop)));
        // Run 0 is a package export failing at the class Customer, run 1 a whole-project export
        // failing there, run 2 a whole-project export failing in text written for a presentation.
        String[] failAt = {"Customer", "Customer", "doAutoResize"};
        for (int i = 0; i < failAt.length; i++) {
            try {
                if (i == 0) {
                    // A fresh failing writer per run keeps one run's tripped flag from affecting
                    // the next.
                    exporter.exportReferences(project, failingOnceAt(failAt[i]));
                } else {
                    XmiExporter.writeProject(project, failingOnceAt(failAt[i]));
                }
                // fail throws AssertionError, an Error, so it escapes the catch below and reports
                // which run kept going.
                fail("export " + i + " went on after the error");
            } catch (RuntimeException e) {
                // The output error must reach the caller as a RuntimeException whose cause is a
                // SAXException.
                assertTrue(e.toString(), e.getCause() instanceof SAXException);
            }
        }
    }

    /** Imports the XMI file into the project after Customer became Client; counts both. */
    private int customersAfterImport(final ImportXMICommand command, File xmi) throws Exception {
        command.xmiFile = xmi;
        project.doc.beginTransaction();
        // The rename happens after the XMI was exported, so the file still calls the class
        // Customer while the project calls it Client.
        new SimpleClass(project.doc, (UClassifier) classes(project.doc, "Customer").get(0)).setName("Client");
        project.doc.commitTransaction();
        // The commands act on the current project, so the fixture is made current before they run.
        AppContext.projectController.setCurrentProject(project);
        // on the event thread, as the menu runs it: it lays out and draws the project's views
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                command.execute();
            }
        });
        return classes(project.doc, "Customer").size() + classes(project.doc, "Client").size();
    }

    @Test
    public void importByIdFollowsARenameWhereImportByNameAddsTheClassAgain() throws Exception {
        ImportXMIByUUIDCommand byId = new ImportXMIByUUIDCommand();
        byId.silentMode = true;
        // By id, the file's Customer has the same id as Client, so nothing is added and the sum is
        // 1.
        assertEquals(1, customersAfterImport(byId, export()));
        // A fresh fixture undoes the first import, and the next export is taken from it.
        setUp();
        // By name, Customer no longer matches Client, so a second class appears and the sum is 2.
        assertEquals(2, customersAfterImport(new ImportXMIByNameCommand(), export()));
    }

    @Test
    public void mergingAnotherProjectListsTheSameNameConflict() throws Exception {
        // The fixture's Order becomes the incoming side, while open holds the base project's own
        // Order.
        UClassifier theirs = (UClassifier) classes(project.doc, "Order").get(0);
        Project open = projectWithOwnOrder();
        UClassifier ours = (UClassifier) classes(open.doc, "Order").get(0);
        final ImportModelByUUIDCommand command = new ImportModelByUUIDCommand();
        // The fixture store's root is the model merged into the current project, open.
        command.setEntityRoot(project.doc.getEntityRoot());
        command.setRootGiven(true);
        command.setSilentMode(true);
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                command.execute();
            }
        });
        boolean listed = false;
        // The flag accumulates with OR, so any single matching item passes; the list's text is the
        // failure message.
        for (Iterator i = command.elements.iterator(); i.hasNext();) {
            DiffItem item = (DiffItem) i.next();
            listed |= item instanceof SameNameConflict && item.getBase() == ours && item.getRef() == theirs;
        }
        assertTrue(command.elements.toString(), listed);
    }

    @Test
    public void selectAllInTheDetailedMergeDialogChecksEveryConflictAndDeselectAllNone() throws Exception {
        projectWithOwnOrder();
        final ImportModelByUUIDCommand command = new ImportModelByUUIDCommand();
        command.setEntityRoot(project.doc.getEntityRoot());
        command.setRootGiven(true);
        command.setSilentMode(true);
        final List checks = new ArrayList();
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                command.execute();
                // The dialog is built from the command's diff items, the same list the previous
                // test searches.
                PersistentDialog dialog = FlexibleMergeDialog.getInstance(null, command.elements, null, null, false);
                try {
                    // The first JTable found in the dialog is taken as the conflict table.
                    javax.swing.JTable table =
                        (javax.swing.JTable) TeamServerClientTest.findAll(dialog, javax.swing.JTable.class).get(0);
                    String[] buttons = {"SelectAll", "DeselectAll"};
                    for (int b = 0; b < buttons.length; b++) {
                        // Each action command is fed straight to the dialog, then column 0 of
                        // every row is recorded as command=value.
                        dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, buttons[b]));
                        for (int row = 0; row < table.getRowCount(); row++) {
                            checks.add(buttons[b] + "=" + table.getValueAt(row, 0));
                        }
                    }
                } finally {
                    // Disposed in finally so a failed lookup cannot leave the shared instance for
                    // later tests.
                    FlexibleMergeDialog.disposeInstance();
                }
            }
        });
        // An empty table records nothing and fails here too, so at least one row is required.
        assertTrue(checks.toString(), checks.contains("SelectAll=true") && !checks.contains("SelectAll=false"));
        assertTrue(checks.toString(), checks.contains("DeselectAll=false") && !checks.contains("DeselectAll=true"));
    }

    /**
     * The timeout turns a reader stuck on broken input into a failure rather than a hung build.
     */
    @Test(timeout = 60000)
    public void malformedXmiIsRefusedWithTheReadersError() throws Exception {
        String xmi = new String(Files.readAllBytes(export().toPath()), "UTF-8");
        String[] bad = {xmi.replaceFirst("<XMI.exporter>[^<]*", "<XMI.exporter>"),
            xmi.substring(0, xmi.indexOf("name=\"Gift\"")),
            xmi.replaceFirst("xmi.idref=\"[^\"]*\"", "xmi.idref=\"gone\""),
            xmi.replaceFirst("</UML:Model>", "</UML:Package>")};
        // Unknown exporter, file cut inside a tag, dangling reference, crossed end tag. No result
        // and a SAXException make ImportXMICommand report XMIreadError, an IOException
        // tellOpenFail.
        Class[] refusal = {null, IOException.class, IOException.class, SAXException.class};
        // Each variant goes to its own file so earlier writes cannot affect later reads.
        for (int i = 0; i < bad.length; i++) {
            File f = tmp.newFile();
            Files.write(f.toPath(), bad[i].getBytes("UTF-8"));
            try {
                // A null result is accepted only for a variant whose expected refusal is null;
                // assertion errors are Errors and pass the catch untouched.
                assertNull(importXmi(f));
                assertNull(refusal[i]);
            } catch (Exception e) {
                // An exception is accepted only for a variant expecting one, and only if it is of
                // that class.
                assertTrue(e.toString(), refusal[i] != null && refusal[i].isInstance(e));
            }
        }
    }

    /**
     * Clicks a menu item with this action, its file chooser answered with the file, on the event
     * thread as a click runs it.
     */
    private void runMenuItem(final String action, File file) {
        // One file is queued because these actions open one chooser each.
        chosen.add(file);
        AppContext.projectController.setCurrentProject(project);
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                // The action string names the EventAction and is also the event's command; the
                // test instance serves as the source.
                new EventAction(action).actionPerformed(new ActionEvent(XmiJobsTest.this, 0, action));
            }
        });
    }

    /**
     * Counts the presentations of the project, each of which must lie on a diagram of the project
     * and show an element of the project, both listing it.
     */
    private int wholePresentations() {
        JomtEntityStore s = project.doc;
        int count = 0;
        for (Iterator i = s.entityIterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof IUPresentation) {
                IUPresentation p = (IUPresentation) o;
                UModelElement model = p.getModel();
                assertTrue(p + " on its diagram", s.contains(p.getDiagram()) && p.getDiagram().getPresentations().contains(p));
                assertTrue(p + " of its element", s.contains(model) && model.getPresentations().contains(p));
                count++;
            }
        }
        return count;
    }

    private List diagrams() {
        List out = new ArrayList();
        for (Iterator i = project.doc.entityIterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof UDiagram) {
                out.add(o);
            }
        }
        return out;
    }

    @Test
    public void xmiByNameMergesTheDiagramOrReplacesItAsItsMenuItemSays() throws Exception {
        // The file is exported once and both menu items read the same file.
        File xmi = export();
        List own = new ArrayList(diagram.getPresentations());
        runMenuItem("ImportXMIByName", xmi);
        assertEquals(Collections.singletonList(diagram), diagrams());
        assertTrue(diagram.getPresentations().containsAll(own));
        // 3 original presentations plus 3 merged in from the file give 6, all on the one diagram.
        assertEquals(6, wholePresentations());
        runMenuItem("ImportXMIByName%replaceDgm", xmi);
        assertFalse(diagrams().contains(diagram));
        assertEquals(1, diagrams().size());
        // Replacing removes the original diagram and its 3 presentations, leaving one diagram with
        // the 3 from the file.
        assertEquals(3, wholePresentations());
        assertEquals(Collections.EMPTY_LIST, shown);
    }

    @Test
    public void importProjectAddsOrReplacesTheDiagramsAsItsMenuItemSays() throws Exception {
        File jude = tmp.newFile("other.jude");
        project.doc.saveAs(jude.getPath());
        final List own = new ArrayList(diagram.getPresentations());
        final File file = jude;
        final List editorListens = new ArrayList();
        // The whole sequence runs on the event thread so the editor opened here exists while both
        // imports run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagramViewInfo(new DiagramViewInfo(diagram, new ViewportTransform()));
                open.execute();
                runMenuItem("ImportModel%addDgm", file);
                // Listeners whose class is nested in DiagramEditor show the open editor still
                // watching the store after the add; one such listener yields exactly one entry.
                for (Iterator i = project.doc.entityStoreListeners.iterator(); i.hasNext();) {
                    if (i.next().getClass().getEnclosingClass() == DiagramEditor.class) {
                        editorListens.add(diagram);
                    }
                }
                // Adding puts a second diagram beside the original, which keeps its own
                // presentations unchanged.
                assertEquals(2, diagrams().size());
                assertEquals(own, diagram.getPresentations());
                assertEquals(6, wholePresentations());
                runMenuItem("ImportModel%replaceDgm", file);
            }
        });
        // The single entry was recorded before the replace, when the editor still watched the
        // original diagram.
        assertEquals(Collections.singletonList(diagram), editorListens);
        assertEquals(2, diagrams().size());
        assertFalse(diagrams().contains(diagram));
        // After the replace no editor is left open on the removed diagram.
        assertEquals(Collections.EMPTY_LIST, AppContext.currentProject.getEditors());
        // Two diagrams of 3 presentations each give 6.
        assertEquals(6, wholePresentations());
        assertEquals(Collections.EMPTY_LIST, shown);
    }

    @Test
    public void mergeProjectMergesTheModelAndTheDiagram() throws Exception {
        File jude = tmp.newFile("other.jude");
        project.doc.beginTransaction();
        // Invoice exists only in the saved file, so its arrival proves the merge took model
        // content.
        new SimpleClass(project.doc).createClass(shop, "Invoice");
        project.doc.commitTransaction();
        project.doc.saveAs(jude.getPath());
        // The base becomes a project whose own Order has a different id from the saved Order.
        project = projectWithOwnOrder();
        runMenuItem("AddModel", jude);
        // The merge must leave a single Order beside the new Invoice and bring the saved diagram's
        // 3 presentations.
        assertEquals(1, classes(project.doc, "Order").size());
        assertEquals(1, classes(project.doc, "Invoice").size());
        assertEquals(3, wholePresentations());
        assertEquals(Collections.EMPTY_LIST, shown);
    }

    @Test
    public void importingAFileThatHoldsNoProjectGivesTheOpenMessage() throws Exception {
        // The .jude name makes the file look like a project although its content is plain text.
        File text = tmp.newFile("notes.jude");
        Files.write(text.toPath(), "not a project".getBytes("UTF-8"));
        List before = signature(project.doc);
        runMenuItem("ImportModelByUUID", text);
        assertEquals(Collections.singletonList("tellOpenFail"), shown);
        // A refused import must leave the project exactly as it was.
        assertEquals(before, signature(project.doc));
    }

    @Test
    public void xmiByIdTakesTheExportForRoseBack() throws Exception {
        // The file is not created beforehand; the export action writes it.
        File rose = new File(tmp.getRoot(), "rose.xml");
        runMenuItem("ExportXMI%forRose", rose);
        ImportXMIByUUIDCommand byId = new ImportXMIByUUIDCommand();
        byId.silentMode = true;
        assertEquals(1, customersAfterImport(byId, rose));
        assertEquals(Collections.EMPTY_LIST, shown);
    }

    /**
     * A Rose file whose class diagram shows a note and whose use case diagram shows a use case is
     * read with both presentations, sized as the file gives them.
     */
    @Test
    public void aRoseFileWithANoteAndAUseCaseOnItsDiagramsIsReadWithTheirPresentations() throws Exception {
        // Presentations must be written and read for Rose files, or the diagrams below would come
        // back empty.
        AppContext.toolHolder.setString("file.import_export_xmi_with_presentation_for_rose", "true");
        project.doc.beginTransaction();
        UComment note = new SimpleComment(project.doc).createComment(shop);
        note.setNameString("remember");
        UClassifier pay = new SimpleUseCase(project.doc).createUseCase(shop, "Pay");
        project.doc.commitTransaction();
        File rose = new File(tmp.getRoot(), "rose.xml");
        runMenuItem("ExportXMI%forRose", rose);
        // Slots in order: diagram id, diagram type, element id, style prefix, subject id; both
        // diagrams are owned by shop and give the same geometry.
        String element = "<UML:Diagram xmi.id=\"%s\" name=\"\" diagramType=\"%s\" owner=\"" + shop.getId()
            + "\"><UML:Diagram.element><UML:DiagramElement xmi.id=\"%s\" geometry=\"300, 300, 360, 180,\""
            + " style=\"%s:depth=0,\" subject=\"%s\"/></UML:Diagram.element></UML:Diagram>";
        // The two extra diagrams are spliced in just before the content closes, so they are read
        // after the model they point to.
        String xmi = new String(Files.readAllBytes(rose.toPath()), "UTF-8").replaceFirst("</XMI.content>",
            String.format(element, "d1", "ClassDiagram", "e1", "Note", note.getId())
            + String.format(element, "d2", "UseCaseDiagram", "e2", "UseCase", pay.getId()) + "</XMI.content>");
        Files.write(rose.toPath(), xmi.getBytes("UTF-8"));
        Project back;
        try {
            back = importXmi(rose);
        } finally {
            // Restores the parser mode of this program's own files, which the Rose read may have
            // changed.
            DocParserFactory.createParser(true);
        }
        List shownModels = new ArrayList();
        for (Iterator i = back.doc.entityIterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof NotePresentation) {
                // The note's width must be 120 as read from the geometry the file gives.
                assertEquals(120, ((NotePresentation) o).getWidth(), 0);
            }
            if (o instanceof NotePresentation || o instanceof UseCasePresentation) {
                shownModels.add(((IUPresentation) o).getModel().getNameString());
            }
        }
        Collections.sort(shownModels);
        assertEquals(java.util.Arrays.asList(new String[] {"Pay", "remember"}), shownModels);
    }

    /** Adds a statechart of the project model whose top state holds the state "Open". */
    private static UStateChartDiagram addStatechart(Project p) throws Exception {
        p.doc.beginTransaction();
        UStateChartDiagram d = (UStateChartDiagram) new SimpleStateChartDiagram(p.doc)
            .createDiagram((UModelElement) p.doc.getEntry("ProjectModel"));
        // The new statechart already has a top state, which becomes the parent of Open.
        UCompositeState top = (UCompositeState) d.getStateMachine().getTop();
        new SimpleCompositeState(p.doc).createCompositeState(top, "Open");
        p.doc.commitTransaction();
        return d;
    }

    @Test
    public void aStateMachineIsReadBackAsTheBehaviorOfItsContext() throws Exception {
        addStatechart(project);
        JomtEntityStore back = importXmi(export()).doc;
        UModelElement model = (UModelElement) back.getEntry("ProjectModel");
        // The state machine must be listed once as behavior of the root model and name it as its
        // context.
        assertEquals(1, model.getBehavior().size());
        assertSame(model, ((UStateMachine) model.getBehavior().get(0)).getContext());
    }

    @Test
    public void xmiByNameBringsTheStatechartWithItsMachineAndStates() throws Exception {
        addStatechart(project);
        File xmi = export();
        // A fresh project, so the machine and states can only come from the file.
        project = newProject();
        runMenuItem("ImportXMIByName", xmi);
        UStateChartDiagram d = null;
        for (Iterator i = diagrams().iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof UStateChartDiagram) {
                d = (UStateChartDiagram) o;
            }
        }
        UStateMachine machine = d.getStateMachine();
        assertTrue(project.doc.contains(machine));
        assertEquals(Collections.singletonList(machine), ((UModelElement) project.doc.getEntry("ProjectModel")).getBehavior());
        // Open is the only substate, so it sits at index 0.
        UCompositeState open = (UCompositeState) ((UCompositeState) machine.getTop()).getSubvertexes().get(0);
        assertEquals("Open", open.getNameString());
        assertTrue(project.doc.contains(open));
        assertEquals(Collections.EMPTY_LIST, shown);
    }

    @Test
    public void xmiByIdMergesAModelWhoseStatechartTheProjectHolds() throws Exception {
        addStatechart(project);
        // Re-importing keeps ids, so the copy's Order matches the project's Order by id; only
        // Invoice is new.
        Project copy = importXmi(export());
        copy.doc.beginTransaction();
        new SimpleClass(copy.doc).createClass((UPackage) ((UClassifier) classes(copy.doc, "Order").get(0)).getNamespace(), "Invoice");
        copy.doc.commitTransaction();
        File xmi = tmp.newFile();
        Writer out = new OutputStreamWriter(new FileOutputStream(xmi), "UTF-8");
        XmiExporter.writeProject(copy, out);
        out.close();
        // The by-id import must add Invoice without duplicating Order, although the project
        // already holds the statechart.
        runMenuItem("ImportXMIByUUID", xmi);
        assertEquals(1, classes(project.doc, "Invoice").size());
        assertEquals(1, classes(project.doc, "Order").size());
    }

    @Test
    public void xmiByNameBringsTheSequenceDiagramWithItsObjectsAndMessages() throws Exception {
        project.doc.beginTransaction();
        USequenceDiagram sd = (USequenceDiagram) new SimpleSequenceDiagram(project.doc)
            .createDiagram((UModelElement) project.doc.getEntry("ProjectModel"));
        UCollaboration c = sd.getCollaboration();
        UClassifierRole a = new SimpleClassifierRole(project.doc).createClassifierRole(c);
        UClassifierRole b = new SimpleClassifierRole(project.doc).createClassifierRole(c);
        SimpleMessage sm = new SimpleMessage(project.doc);
        // A call action without operation or target is enough to give the message an action to
        // round-trip.
        sm.createMessage((UInteraction) c.getInteractions().get(0), new SimpleAction(project.doc).createCallAction(null, null));
        sm.setName("ping");
        // Sender and receiver are the two roles, so both must be imported for the message to link
        // up.
        sm.setSender(a);
        sm.setReceiver(b);
        project.doc.commitTransaction();
        File xmi = export();
        project = newProject();
        runMenuItem("ImportXMIByName", xmi);
        UCollaboration back = null;
        for (Iterator i = diagrams().iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof USequenceDiagram) {
                back = ((USequenceDiagram) o).getCollaboration();
            }
        }
        assertTrue(project.doc.contains(back));
        // Both roles must come back, and the second is also checked to be in the store.
        assertEquals(2, back.getAllOwnedElements().size());
        assertTrue(project.doc.contains((UModelElement) back.getAllOwnedElements().get(1)));
        UInteraction in = (UInteraction) back.getInteractions().get(0);
        UMessage ping = (UMessage) in.getMessages().get(0);
        assertEquals("ping", ping.getNameString());
        assertTrue(project.doc.contains(in) && project.doc.contains(ping) && project.doc.contains(ping.getAction()));
        assertEquals(Collections.EMPTY_LIST, shown);
    }

    @Test
    public void aWholeXmiImportKeepsAClassifierRoleThatNoDiagramShows() throws Exception {
        // the writers in the mode of this program's own files, which an earlier Rose import leaves
        DocParserFactory.createParser(true);
        project.doc.beginTransaction();
        USequenceDiagram sd = (USequenceDiagram) new SimpleSequenceDiagram(project.doc)
            .createDiagram((UModelElement) project.doc.getEntry("ProjectModel"));
        // The role is shown on no diagram, so only the collaboration keeps it; the signatures must
        // still match.
        new SimpleClassifierRole(project.doc).createClassifierRole(sd.getCollaboration());
        project.doc.commitTransaction();
        assertEquals(signature(project.doc), signature(importXmi(export()).doc));
    }

    /**
     * A Rose XMI import leaves the writers in the mode that writes no state machine and no
     * collaboration; an export then still closes each diagram's semanticModel element.
     */
    @Test
    public void afterARoseImportStatechartsAndSequenceDiagramsExportAsWellFormedXmi() throws Exception {
        addStatechart(project);
        project.doc.beginTransaction();
        new SimpleSequenceDiagram(project.doc).createDiagram((UModelElement) project.doc.getEntry("ProjectModel"));
        project.doc.commitTransaction();
        // Puts the writers in the mode a Rose read leaves; parse throws if any element is left
        // open, and finally restores the other mode.
        DocParserFactory.createParser(false);
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(export());
        } finally {
            DocParserFactory.createParser(true);
        }
    }

    @Test
    public void aClassifierRoleComesBackFromXmiWithItsMultiplicity() throws Exception {
        project.doc.beginTransaction();
        USequenceDiagram sd = (USequenceDiagram) new SimpleSequenceDiagram(project.doc)
            .createDiagram((UModelElement) project.doc.getEntry("ProjectModel"));
        UClassifierRole role = new SimpleClassifierRole(project.doc).createClassifierRole(sd.getCollaboration());
        UMultiplicity m = new UMultiplicity();
        // One range from 2 to 5; the read role must return it as range 0 with these bounds.
        m.addMultiplicityRange(new UMultiplicityRange(2, 5));
        role.setMultiplicity(m);
        project.doc.commitTransaction();
        JomtEntityStore back = importXmi(export()).doc;
        UClassifierRole read = null;
        for (Iterator i = back.entityIterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof UCollaboration) {
                // The new sequence diagram's collaboration is the only one, and its first owned
                // element is the role.
                read = (UClassifierRole) ((UCollaboration) o).getAllOwnedElements().get(0);
            }
        }
        assertNotNull(read.getMultiplicity());
        UMultiplicityRange r = read.getMultiplicity().getMultiplicityRange(0);
        assertEquals(2, r.getLower());
        assertEquals(5, r.getUpper());
    }

    @Test
    public void importingAProjectGivesTheAddedDiagramANameNoOtherDiagramHas() throws Exception {
        project.doc.beginTransaction();
        // The existing diagrams are named Main and Main0, names an added copy might otherwise
        // take.
        new SimpleDiagram(project.doc, diagram).setName("Main");
        SimpleDiagram sd = new SimpleDiagram(project.doc);
        sd.createDiagram((UPackage) project.doc.getEntry("ProjectModel"));
        sd.setDiagramType("Class Diagram");
        sd.setName("Main0");
        project.doc.commitTransaction();
        File jude = tmp.newFile("other.jude");
        project.doc.saveAs(jude.getPath());
        // Adding the saved copy brings two more diagrams, 4 in total, and the loop fails on the
        // first repeated name.
        runMenuItem("ImportModel%addDgm", jude);
        List names = new ArrayList();
        for (Iterator i = diagrams().iterator(); i.hasNext();) {
            String name = ((UDiagram) i.next()).getNameString();
            assertFalse(names + " " + name, names.contains(name));
            names.add(name);
        }
        assertEquals(4, names.size());
    }

    @Test
    public void aUseCaseComesBackFromXmiWithItsGeneralization() throws Exception {
        project.doc.beginTransaction();
        UClassifier pay = new SimpleUseCase(project.doc).createUseCase(shop, "Pay");
        UClassifier payCash = new SimpleUseCase(project.doc).createUseCase(shop, "PayCash");
        new SimpleGeneralization(project.doc).createGeneralization(pay, payCash);
        project.doc.commitTransaction();
        UClassifier back = (UClassifier) classes(importXmi(export()).doc, "PayCash").get(0);
        assertEquals("Pay", ((UGeneralization) back.getGeneralizations().get(0)).getSupertype().getNameString());
    }

    @Test
    public void anXmiFileWhoseDeclarationNamesNoEncodingIsReadAsUtf8() throws Exception {
        // Dropping the encoding attribute must change nothing in what is read back.
        assertEquals(signature(project.doc),
            signature(importXmi(exportEdited(" encoding=\"UTF-8\"", "")).doc));
    }

    /**
     * In a Japanese locale, Rose Japanese and Unisys files are read through streams that decode
     * "&#x..;" byte references; other entities, longer references and references above one byte
     * are read as written.
     */
    @Test
    public void otherEntitiesAreReadAsWrittenInAJapaneseLocale() throws Exception {
        // The previous language is restored in finally so later tests run in their own locale.
        String language = System.getProperty("user.language");
        System.setProperty("user.language", "ja");
        try {
            File rose = new File(tmp.getRoot(), "rose.xml");
            runMenuItem("ExportXMI%forRose", rose);
            String name = "name=\"R&amp;D &#60; &#x10000; &#x3042;\"";
            String xmi = new String(Files.readAllBytes(rose.toPath()), "UTF-8");
            // The edited name replaces Memo's, and the read text must still contain it exactly as
            // written.
            Files.write(rose.toPath(), xmi.replaceFirst("name=\"Memo\"", name).getBytes("UTF-8"));
            assertTrue(XmiReader.readXmi(rose).indexOf(name) > 0);
            File unisys = exportEdited("name=\"Memo\"", name);
            xmi = new String(Files.readAllBytes(unisys.toPath()), "UTF-8");
            Files.write(unisys.toPath(),
                xmi.replaceFirst("<XMI.exporter>[^<]*", "<XMI.exporter>Unisys.JCR.2").getBytes("UTF-8"));
            assertTrue(XmiReader.readXmi(unisys).indexOf(name) > 0);
        } finally {
            System.setProperty("user.language", language);
        }
    }

    @Test
    public void aTagFollowedByACommentOnItsLineIsReadBack() throws Exception {
        // $1 keeps Memo's tag and places a comment right after it on the same line; the read must
        // be unaffected.
        assertEquals(signature(project.doc),
            signature(importXmi(exportEdited("(name=\"Memo\"[^>]*>)", "$1<!-- memo -->")).doc));
    }

    /** Exports the project as XMI and replaces the first match of regex in the file. */
    private File exportEdited(String regex, String replacement) throws Exception {
        File f = export();
        String xmi = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        Files.write(f.toPath(), xmi.replaceFirst(regex, replacement).getBytes("UTF-8"));
        return f;
    }
}
