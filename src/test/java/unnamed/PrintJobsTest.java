package unnamed;

import static org.junit.Assert.*;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

/**
 * Page setup and the header and footer texts of printing, which need no printer.
 */
public class PrintJobsTest {

    @BeforeClass
    public static void setUp() {
        AppContext.toolHolder = new UserProperties();
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.shareSingletons();
    }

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
        int[] orientations = {PageFormat.PORTRAIT, PageFormat.LANDSCAPE};
        for (int i = 0; i < orientations.length; i++) {
            PageFormat format = new PageFormat();
            Paper paper = new Paper();
            paper.setSize(595.0, 842.0);
            // margins of 10, 20, 30 and 40 mm, each edge a different one
            paper.setImageableArea(28.35, 56.69, 595.0 - 28.35 - 85.04, 842.0 - 56.69 - 113.39);
            format.setPaper(paper);
            format.setOrientation(orientations[i]);
            manager.applyPageFormat(format);
            assertSameArea(format, manager.defaultPageFormat());
        }
    }

    @Test
    public void headerPlaceholdersNameProjectDiagramAndPagePosition() {
        Project project = new Project();
        project.doc.setProjectPath("/work" + File.separator + "shop.jude");
        AppContext.projectController.addProject(project);
        HeaderFooter.setDiagramName("Orders");
        HeaderFooter.setPageMatrixMode(2);
        HeaderFooter.setPageMatrixColumns(3);
        HeaderFooter.setCurrentPage(5);
        HeaderFooter.setTotalPages(6);
        assertEquals("shop Orders 5/6 (2,2) &<Logo>", HeaderFooter.expandPlaceholders(
            "&<Project> &<Diagram> &<Page>/&<TotalPage> &<PageMatrix> &<Logo>"));
    }
}
