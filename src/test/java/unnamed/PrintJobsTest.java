/*
 * Tests page setup, header placeholders, print preview and the print commands from start to
 * finish. Each print test builds a model in the current project inside store transactions and
 * opens a diagram editor. It then points the "printer.file" system property at a temporary file
 * and starts a Swing Timer that clicks the expected dialog buttons in order. Finally it runs the
 * command on the event thread and counts the pages written. The AppContext fields set in setUp and
 * startProgram, and the static HeaderFooter settings, are shared by all tests. The answering timer
 * is started before the command runs and stopped in a finally block, so it cannot click dialogs of
 * a later test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.EditingAidsJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenUCDescriptionEditorCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.PrintCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.PrintMultiDiagramCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.PrintMultiUseCaseDescriptionCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.PrintPreviewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ProjectFileJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.SelectAllCommand;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

/**
 * Page setup and the header and footer texts of printing, and the print jobs on the stand-in
 * printer, which writes PostScript into the file the "printer.file" property names.
 */
public class PrintJobsTest {

    /**
     * A fresh folder for each test, deleted afterwards, so a printed file of one test never adds
     * pages to another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once before all tests; both holders are assigned before shareSingletons is called.
     */
    @BeforeClass
    public static void setUp() {
        AppContext.toolHolder = new UserProperties();
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.shareSingletons();
    }

    /**
     * Compares page formats loosely: orientation exactly and width to 0.01 point. The imageable
     * bounds need only agree to 1.5 points, just over half a millimetre at 72/25.4 ≈ 2.83 points
     * per millimetre. Only the width of the two page sizes is checked.
     */
    private static void assertSameArea(PageFormat expected, PageFormat actual) {
        assertEquals(expected.getOrientation(), actual.getOrientation());
        assertEquals(expected.getWidth(), actual.getWidth(), 0.01);
        assertEquals(expected.getImageableX(), actual.getImageableX(), 1.5);
        assertEquals(expected.getImageableY(), actual.getImageableY(), 1.5);
        assertEquals(expected.getImageableWidth(), actual.getImageableWidth(), 1.5);
        assertEquals(expected.getImageableHeight(), actual.getImageableHeight(), 1.5);
    }

    @Test
    public void pageSetupIsKeptAndRebuiltInBothOrientations() {
        PrintManager manager = new PrintManager();
        // The same manager is reused, so the landscape pass also checks that a second
        // applyPageFormat replaces the first.
        int[] orientations = {PageFormat.PORTRAIT, PageFormat.LANDSCAPE};
        for (int i = 0; i < orientations.length; i++) {
            PageFormat format = new PageFormat();
            Paper paper = new Paper();
            // A4 in points; the imageable area is then 595 − 28.35 − 85.04 = 481.61 wide and 842 −
            // 56.69 − 113.39 = 671.92 high.
            paper.setSize(595.0, 842.0);
            // margins of 10, 20, 30 and 40 mm, each edge a different one
            paper.setImageableArea(28.35, 56.69, 595.0 - 28.35 - 85.04, 842.0 - 56.69 - 113.39);
            format.setPaper(paper);
            // Orientation is set after the paper, so the expected imageable bounds are the ones
            // PageFormat derives for that orientation; with four unequal margins, a swapped or
            // mirrored edge would show.
            format.setOrientation(orientations[i]);
            // Stores the format, then rebuilds one through defaultPageFormat, so the whole round
            // trip is what gets compared.
            manager.applyPageFormat(format);
            assertSameArea(format, manager.defaultPageFormat());
        }
    }

    @Test
    public void headerPlaceholdersNameProjectDiagramAndPagePosition() {
        Project project = new Project();
        // The project part of the header is the file name without its extension: the path ends in
        // shop.jude and the expected text starts with shop.
        project.doc.setProjectPath("/work" + File.separator + "shop.jude");
        AppContext.projectController.addProject(project);
        HeaderFooter.setDiagramName("Orders");
        // Matrix mode 2 with three columns turns &<PageMatrix> into a row and a column. Page 5 in
        // rows of three is row (5−1)/3+1 = 2 and column (5−1)%3+1 = 2, the expected (2,2).
        HeaderFooter.setPageMatrixMode(2);
        HeaderFooter.setPageMatrixColumns(3);
        HeaderFooter.setCurrentPage(5);
        HeaderFooter.setTotalPages(6);
        // Placeholders are replaced where they stand, the separators between them are kept, and
        // &<Logo> is left as written.
        assertEquals("shop Orders 5/6 (2,2) &<Logo>", HeaderFooter.expandPlaceholders(
            "&<Project> &<Diagram> &<Page>/&<TotalPage> &<PageMatrix> &<Logo>"));
    }

    /**
     * Presses the buttons of the dialogs the job shows, in this order, each once it is showing, and
     * keeps the dialogs it answered.
     */
    private static Timer answer(final String[] buttons, final List answered) {
        // A one-element array, because the inner listener can only use final locals but must
        // advance the index.
        final int[] next = {0};
        // Start of the 30-second limit after which dialogs are hidden.
        final long start = System.currentTimeMillis();
        // Swing Timer ticks run on the event thread every 300 ms; a modal dialog the command shows
        // keeps dispatching events in its own loop, so the ticks still arrive while the command
        // waits.
        Timer timer = new Timer(300, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window[] windows = Window.getWindows();
                // At most one button is pressed per tick: the return after a press leaves the next
                // button to a later tick, when the dialog it belongs to can be showing.
                for (int i = 0; i < windows.length && next[0] < buttons.length; i++) {
                    if (windows[i] instanceof Dialog && windows[i].isShowing()
                        && press(windows[i], buttons[next[0]])) {
                        // answered gets one dialog per pressed button, in the same order as
                        // buttons.
                        answered.add(windows[i]);
                        next[0]++;
                        return;
                    }
                    // a job that never shows the awaited button fails instead of hanging
                    if (windows[i] instanceof Dialog && System.currentTimeMillis() - start > 30000) {
                        // Hides every dialog, whether or not it shows the awaited button; hiding a
                        // modal dialog ends its wait, so the command returns and the test's
                        // assertions fail.
                        windows[i].setVisible(false);
                    }
                }
            }
        });
        timer.start();
        return timer;
    }

    /**
     * Searches the container depth first and clicks the first button whose text equals text
     * exactly; it returns false when none matches, so answer tries the next window.
     */
    private static boolean press(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                // later, so that a dialog the button opens doesn't hold up the answers to come
                final AbstractButton button = (AbstractButton) children[i];
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        button.doClick();
                    }
                });
                return true;
            }
            // Buttons are containers too, so their children are searched as well.
            if (children[i] instanceof Container && press((Container) children[i], text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The start of ProjectFileJobTest, with the licence manager that the main class hands on.
     */
    private static void startProgram() {
        // Called at the start of each print test, so every test repeats the set-up before it
        // touches the current project.
        new ProjectFileJobTest().setUp();
        AppContext.productInfo = LicenseManager.getInstance();
    }

    /**
     * Counts the %%Page: comments that start each page in PostScript following the document
     * structuring conventions; an empty file gives 0.
     */
    private static int printedPages(File file) throws Exception {
        int pages = 0;
        BufferedReader in = new BufferedReader(new FileReader(file));
        for (String line; (line = in.readLine()) != null;) {
            if (line.startsWith("%%Page:")) {
                pages++;
            }
        }
        in.close();
        return pages;
    }

    private static void openEditor(UDiagram diagram) {
        EditingAidsJobTest.openEditor(diagram);
    }

    /**
     * A new diagram of the kind, holding the element when one is given.
     */
    private static UDiagram addDiagram(JomtEntityStore doc, String kind, UModelElement element,
        IUPresentation shown) throws Exception {
        // One transaction for the diagram and its presentation, so both are committed together.
        doc.beginTransaction();
        SimpleDiagram diagram = new SimpleDiagram(doc);
        // The diagram is created in the root package ProjectModel; its type is set afterwards on
        // the same helper.
        UDiagram made = diagram.createDiagram((UPackage) doc.getEntry("ProjectModel"));
        diagram.setDiagramType(kind);
        // Without an element, shown is ignored and the diagram stays empty; with one, shown must
        // be given and is added to the store before it is placed.
        if (element != null) {
            doc.addEntity(shown);
            diagram.addPresentation(shown, element);
        }
        doc.commitTransaction();
        // Returns the UDiagram that createDiagram gave back, not the helper.
        return made;
    }

    @Test
    public void printWritesTheActiveDiagramToThePrinter() throws Exception {
        startProgram();
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        // Two use cases in the root package, both committed before the diagram that shows them is
        // made.
        doc.beginTransaction();
        UUseCase near = (UUseCase) ModelElementFactory.createUseCase(doc, (UPackage) doc.getEntry("ProjectModel"), "Near");
        UUseCase far = (UUseCase) ModelElementFactory.createUseCase(doc, (UPackage) doc.getEntry("ProjectModel"), "Far");
        doc.commitTransaction();
        // near is placed by addDiagram at its default location; far is added separately so that it
        // can be moved.
        UDiagram diagram = addDiagram(doc, "UseCase Diagram", near, new UseCasePresentation());
        doc.beginTransaction();
        UseCasePresentation shown = new UseCasePresentation();
        doc.addEntity(shown);
        new SimpleDiagram(doc, diagram).addPresentation(shown, far);
        // x = 1200 is more than twice 468 points, the drawable width of a new PageFormat's Letter
        // page with one-inch margins.
        shown.setLocation(new Pnt2d(1200, 10));
        doc.commitTransaction();
        openEditor(diagram);
        // in pages of the diagram's size, from the use case near the left edge to the one far on
        // the right, whatever part of the diagram the window shows
        assertEquals(3, AppContext.mainView.getDiagramEditor().paginate(new PageFormat()).size());
        // The file exists and is empty before printing, so any page counted was written by this
        // job.
        File printed = tmp.newFile("printed.ps");
        System.setProperty("printer.file", printed.getPath());
        // Only Print in the print dialog is pressed; the dialogs answered are not kept.
        Timer answers = answer(new String[] {"Print"}, new ArrayList());
        try {
            // on the event thread, as the menu runs it: it draws the open editor
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    new PrintCommand().execute();
                }
            });
        } finally {
            answers.stop();
        }
        // Checks only that something was printed, not how many pages.
        assertTrue(printedPages(printed) > 0);
    }

    @Test
    public void printDiagramsWithSelectAllPrintsEveryDiagramToThePrinter() throws Exception {
        startProgram();
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        // An empty diagram is added to whatever diagrams the started project already holds, then
        // every diagram in the store is counted.
        addDiagram(doc, "UseCase Diagram", null, null);
        int diagrams = 0;
        for (Iterator it = doc.entityIterator(); it.hasNext();) {
            diagrams += it.next() instanceof UDiagram ? 1 : 0;
        }
        File printed = tmp.newFile("printed.ps");
        System.setProperty("printer.file", printed.getPath());
        // one page a diagram
        AppContext.toolHolder.setInt("basic.print.diagram.multi", 0);
        // Select All in the diagram chooser, its label read from the program's resources, then OK,
        // then Print in the print dialog.
        Timer answers = answer(new String[] {ResourceLoader.getProjectViewCache().getString("SelectAll"), "OK", "Print"}, new ArrayList());
        try {
            // on the event thread, as the menu runs it: it opens and draws the editors
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    new PrintMultiDiagramCommand().execute();
                }
            });
        } finally {
            answers.stop();
        }
        // More than one diagram, so the page count below shows that each one was printed, not only
        // the active one.
        assertTrue(diagrams > 1);
        assertEquals(diagrams, printedPages(printed));
    }

    @Test
    public void previewShowsItsButtonsAndTheSettingsTheirTabs() throws Exception {
        startProgram();
        // An empty class diagram is opened, so the preview has an active editor to show.
        openEditor(addDiagram(AppContext.projectController.getCurrentProject().doc, "Class Diagram", null, null));
        List answered = new ArrayList();
        // Settings... in the preview opens the settings dialog, Cancel closes that, and Close
        // closes the preview.
        Timer answers = answer(new String[] {"Settings...", "Cancel", "Close"}, answered);
        try {
            // on the event thread, as the menu runs it
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    new PrintPreviewCommand().execute();
                }
            });
        } finally {
            answers.stop();
        }
        // answered holds the preview, the settings dialog and the preview again, in the order
        // pressed.
        assertEquals(3, answered.size());
        assertEquals("Print Preview", ((Dialog) answered.get(0)).getTitle());
        // The tab pane is the first component of the settings dialog's content pane.
        JTabbedPane tabs = (JTabbedPane) ((PrintConfigDialog) answered.get(1)).getContentPane().getComponent(0);
        assertEquals(2, tabs.getTabCount());
    }

    /**
     * Whether a new description view of the use case, once the basic flow is given, prints its
     * whole table: the part under the header (of light gray) is as much higher than the header is
     * wide as the table's rows are higher than its columns are wide.
     */
    private static boolean printsWholeTable(final JomtEntityStore doc, final UUseCase useCase,
        final String basicFlow) throws Exception {
        // on the event thread: the user's description view, still open, redraws what changes
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                // The tagged value is written in its own transaction before the view to be printed
                // is made, so the new view shows the flow.
                doc.beginTransaction();
                new SimpleModelElement(doc, useCase).setTaggedValue("basicFlow", basicFlow);
                doc.commitTransaction();
            }
        });
        // Holder for the view, which is set inside the runnable.
        final UseCasePrintView[] view = new UseCasePrintView[1];
        final PageFormat format = new PageFormat();
        // One pixel per point of a new PageFormat: 612 by 792 for Letter.
        final BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        // on the event thread, as the program does: the view is made, then printed from a dialog
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view[0] = new OpenUCDescriptionEditorCommand().createEditor(useCase,
                    ((DesktopPaneView) AppContext.mainView.getManagementView().getDesktop()).getDesktopPane());
                view[0].refresh();
            }
        });
        // A second event, so anything the first one queued runs before the page is drawn.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Graphics2D g = page.createGraphics();
                // White ground, so every non-white pixel counts as drawn.
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, page.getWidth(), page.getHeight());
                try {
                    // Only page 0 is drawn and measured.
                    view[0].createPrintable().print(g, format, 0);
                } catch (Exception e) {
                    // Runnable cannot throw checked exceptions; invokeAndWait rethrows this one
                    // wrapped in an InvocationTargetException.
                    throw new IllegalStateException(e);
                }
            }
        });
        // left and right start crossed, so if no light gray pixel is found, right − left is
        // negative and the result below is false.
        int left = page.getWidth(), right = 0, headerBottom = 0, bottom = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                // Light gray pixels give the header's left and right ends and its lowest row;
                // bottom is the lowest non-white pixel anywhere on the page.
                if (page.getRGB(x, y) == Color.LIGHT_GRAY.getRGB()) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    headerBottom = Math.max(headerBottom, y);
                }
                bottom = page.getRGB(x, y) == Color.WHITE.getRGB() ? bottom : Math.max(bottom, y);
            }
        }
        JTable table = UseCaseDescriptionPane.tableOf((UseCaseDescriptionPane) view[0].getDelegate());
        // Height over total column width of the table as laid out, e.g. 300 / 600 = 0.5.
        double expected = (double) table.getPreferredSize().height / table.getColumnModel().getTotalColumnWidth();
        final InternalFrameMediator window = (InternalFrameMediator) view[0].getFrameHost();
        // The view and its frame are closed on the event thread after measuring, so only the
        // user's description view stays open.
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                view[0].cleanup();
                window.closeFrame();
            }
        });
        // Allows 5 % plus 0.02: for an expected 0.5, the measured ratio must lie between 0.455 and
        // 0.545.
        return Math.abs((double) (bottom - headerBottom) / (right - left) - expected) < 0.05 * expected + 0.02;
    }

    @Test
    public void useCaseDescriptionTypedIsKeptAndPrintedWithoutWindowsLeftOpen() throws Exception {
        startProgram();
        JomtEntityStore doc = AppContext.projectController.getCurrentProject().doc;
        doc.beginTransaction();
        UUseCase useCase = (UUseCase) ModelElementFactory.createUseCase(doc, (UPackage) doc.getEntry("ProjectModel"), "Order");
        doc.commitTransaction();
        // The use case is shown on a diagram whose editor is opened, so the Select All below
        // selects it.
        openEditor(addDiagram(doc, "UseCase Diagram", useCase, new UseCasePresentation()));
        // on the event thread, as the user does it, where the editor and the description view draw
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                new SelectAllCommand().execute();
                OpenUCDescriptionEditorCommand open = new OpenUCDescriptionEditorCommand();
                open.setArgument("diagram");
                open.execute();
                // The description view just opened is read back as the main view's active pane.
                UseCasePrintView view = (UseCasePrintView) AppContext.mainView.getActivePane();
                JTable table = UseCaseDescriptionPane.tableOf((UseCaseDescriptionPane) view.getDelegate());
                // the user types a summary and leaves the cell
                table.editCellAt(0, 1);
                JTextArea typed = ((UseCaseDescriptionEditor) table.getCellEditor()).getTextArea();
                typed.setText("The customer orders.");
                // Every focus listener gets focusLost, as leaving the cell would send; the
                // assertion after the event checks that this stores the text in the use case.
                FocusListener[] listeners = typed.getFocusListeners();
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].focusLost(new FocusEvent(typed, FocusEvent.FOCUS_LOST));
                }
            }
        });
        assertEquals("The customer orders.", SimpleModelElement.getTaggedValue(useCase, "summary").getValue().getBody());
        // Four steps of basic flow make the table taller; this runs while the user's own view is
        // still open.
        assertTrue(printsWholeTable(doc, useCase, "1. order\n2. pay\n3. ship\n4. deliver"));

        File printed = tmp.newFile("printed.ps");
        System.setProperty("printer.file", printed.getPath());
        // Select All of the use cases, then OK, then Print.
        Timer answers = answer(new String[] {ResourceLoader.getProjectViewCache().getString("SelectAll"), "OK", "Print"}, new ArrayList());
        try {
            // on the event thread, which lays out the views the command opens
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    new PrintMultiUseCaseDescriptionCommand().execute();
                }
            });
        } finally {
            answers.stop();
        }
        // A single use case, so a single page.
        assertEquals(1, printedPages(printed));
        // the window opened for printing is closed again; the user's stays
        JInternalFrame[] frames = ((DesktopPaneView) AppContext.mainView.getManagementView().getDesktop())
            .getDesktopPane().getAllFrames();
        // Description frames are recognised by the ending of their title.
        int descriptions = 0;
        for (int i = 0; i < frames.length; i++) {
            descriptions += frames[i].getTitle().endsWith("UseCaseDescription") ? 1 : 0;
        }
        assertEquals(1, descriptions);
    }
}
