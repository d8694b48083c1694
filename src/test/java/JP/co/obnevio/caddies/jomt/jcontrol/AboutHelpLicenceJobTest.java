/*
 * Tests the version dialog, the help page path and the licence check, after the start-up of
 * ProjectFileJobTest. The version test runs VersionInfoCommand on the event thread, then picks the
 * visible AboutDialog out of all windows. It searches that dialog's component tree for a label
 * with the product and version text. The licence test points the licence manager at a file that
 * does not exist, lets a timer dispose the question the check raises, and resets the path
 * afterwards.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AboutDialog;
import unnamed.AppContext;
import unnamed.DrawingUtil;
import unnamed.LicenseManager;
import unnamed.ResourceLoader;

/**
 * Version, help and licence (job 8) with the start-up of ProjectFileJobTest.
 */
public class AboutHelpLicenceJobTest {

    /**
     * Gives the licence test a fresh folder, so the licence file it names surely does not exist.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Reuses ProjectFileJobTest's set-up so the application context and a current project
        // exist; the instance is dropped afterwards.
        new ProjectFileJobTest().setUp();
    }

    @Test
    public void versionDialogShowsProductAndVersionAndHelpPageIsFound() {
        // The licence manager's single instance is placed in the context as product information
        // before the dialog is built.
        AppContext.productInfo = LicenseManager.getInstance();
        // shown on the event thread, as Help > About shows it
        EditingAidsJobTest.onEdt(new Runnable() {
            public void run() {
                new VersionInfoCommand().execute();
            }
        });
        AboutDialog about = null;
        Window[] windows = Window.getWindows();
        // Keeps the last visible AboutDialog found. If none shows, about stays null and
        // assertNotNull fails.
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof AboutDialog && windows[i].isVisible()) {
                about = (AboutDialog) windows[i];
            }
        }
        assertNotNull(about);
        assertEquals(ResourceLoader.getJudeCache().getString("VersionTitle"), about.getTitle());
        // Some label must read exactly the product label followed by " 1.4".
        assertTrue(shows(about, ResourceLoader.getJudeCache().getString("product.label") + " 1.4"));
        // Disposed so that it does not stay among the windows that later tests scan.
        about.dispose();
        // the manual is found beside the program's classes, whatever comes first on the class path
        String manual = AppContext.toolHolder.getDefaultString("url.manual");
        // The help URL is the program's jar directory joined directly with url.manual, and that
        // file must exist on disk.
        assertEquals(DrawingUtil.getJarDirectory() + manual, new JudeHelpCommand().helpUrl);
        assertTrue(new File(new JudeHelpCommand().helpUrl).isFile());
    }

    /**
     * Depth-first search returning true once any JLabel in the tree has exactly this text. Every
     * Swing component is a Container, so labels are searched into as well.
     */
    private static boolean shows(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel && text.equals(((JLabel) children[i]).getText())
                || children[i] instanceof Container && shows((Container) children[i], text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void licenceCheckRefusesWithoutLicenceFile() throws Exception {
        // the user closes the question whether to choose a licence file
        Timer closer = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof JDialog && windows[i].isVisible()) {
                        windows[i].dispose();
                    }
                }
            }
        });
        closer.start();
        LicenseManager licence = LicenseManager.getInstance();
        // none.xml is never created in the folder, so the path names a missing file.
        licence.setLicensePath(new File(tmp.getRoot(), "none.xml").getPath());
        try {
            // The check must refuse when the file is missing and the question is closed without an
            // answer.
            assertFalse(licence.validateLicense());
        } finally {
            closer.stop();
            // Reset to null in finally, so later tests use the manager's default path again.
            licence.setLicensePath(null);
        }
    }
}
