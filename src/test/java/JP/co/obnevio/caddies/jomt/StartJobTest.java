/*
 * Tests the program's start and its error logging, both against a temporary folder used as the
 * home directory. The first test blocks exits through the program's security manager and closes
 * visible dialogs from a timer. It expects initApp to end in a SecurityException, then inspects
 * the main menu bar and the window title that the start built. The second test sets up logging in
 * the same folder and swaps the file dialog factory for one that needs no window. It then logs two
 * errors and reads both back from jude.log. Each test puts user.home and the swapped static state
 * back in finally blocks.
 */
package JP.co.obnevio.caddies.jomt;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.AttributeSink;
import unnamed.JomtSecurityManager;
import unnamed.ManagementView;
import unnamed.MenuBarView;
import unnamed.ProjectManager;
import unnamed.ResourceLoader;
import unnamed.UiFactory;
import unnamed.ViewFactory;

/**
 * The start (job 1): initApp builds the main window and, with no licence in the home directory,
 * ends at the licence check with System.exit(0), which the program's own security manager turns
 * into an exception here.
 */
public class StartJobTest {

    /**
     * Each test gets a fresh, empty folder, removed afterwards, so jude.log and the missing
     * licence belong to that test alone.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startBuildsMainWindowAndEndsAtLicenceCheck() throws Exception {
        // Skipped without a display, because initApp builds real windows and the timer waits for
        // real dialogs.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        String home = System.getProperty("user.home");
        // Set before initApp so that the log file and the licence lookup both use the empty
        // temporary folder; the old value is put back in the finally block.
        System.setProperty("user.home", tmp.getRoot().getPath());
        JomtSecurityManager exits = JomtSecurityManager.getInstance();
        // With exits refused, the System.exit(0) at the licence check becomes the
        // SecurityException caught below, instead of ending the JVM and the test run with it.
        exits.setExitAllowed(false);
        // the user answers the question whether to choose a licence file by closing it
        Timer closer = new Timer(300, new ActionListener() {
            // Runs on the event thread every 300 ms until stopped. Disposing the dialog stands for
            // the user's answer; it closes every visible JDialog, not only the licence question.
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
        try {
            // Reaching the fail line means initApp returned without asking to exit.
            new Jude().initApp(new String[0]);
            fail("the start passed the licence check");
        } catch (SecurityException e) {
            // The message comes from the security manager and carries the exit status 0.
            assertEquals("Jomt exited with 0", e.getMessage());
        } finally {
            // Stopped and exits allowed again even when initApp throws something else, so later
            // tests can exit and see no stray dialog closer.
            closer.stop();
            exits.setExitAllowed(true);
            System.setProperty("user.home", home);
        }
        // The log was created in the temporary home while user.home still pointed there, and it
        // must have content.
        assertTrue(new File(tmp.getRoot(), "jude.log").length() > 0);
        // The main menu bar is reached through the current project's diagram view canvas, which is
        // cast to MenuBarView.
        JMenuBar bar = ((MenuBarView) AppContext.currentProject.getDiagramView().getCanvas()).getMainMenuBar();
        // Seven top-level menus are expected; the first is labelled from the management view's
        // resources and the frame title from the product label.
        assertEquals(7, bar.getMenuCount());
        assertEquals(ManagementView.getResources().getString("file.label"), bar.getMenu(0).getText());
        assertEquals(ResourceLoader.getJudeCache().getString("product.label"),
            ((JFrame) SwingUtilities.getWindowAncestor(bar)).getTitle());
        // the look and feel menu lists the installed ones
        JMenu ui = (JMenu) bar.getMenu(4).getItem(4);
        // The look and feel submenu is item 4 of menu 4 and must hold one item per installed look
        // and feel.
        assertEquals(UIManager.getInstalledLookAndFeels().length, ui.getItemCount());
        assertTrue(ui.getItem(0).getActionCommand().startsWith("ChangeLookAndFeel%"));
    }

    /** Each error logged after the start is written to the start's jude.log, not only the first. */
    @Test
    public void eachLoggedErrorIsWrittenToTheLog() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            // setupLogging(false) opens the log under the temporary home. user.home is restored
            // right away, and the log opened here must keep taking entries afterwards.
            new Jude().setupLogging(false);
        } finally {
            System.setProperty("user.home", home);
        }
        ViewFactory dialogs = AppContext.fileDialogFactory;
        // The project controller and the file dialog factory are static context set before
        // logging; only the factory is restored in the finally block.
        AppContext.projectController = ProjectManager.getInstance();
        // the bug report is answered without a window
        AppContext.fileDialogFactory = new UiFactory() {
            // A dynamic proxy of AttributeSink whose methods all return null, so the bug report's
            // calls on it do nothing and open no window.
            public AttributeSink createLinkFactory() {
                return (AttributeSink) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {AttributeSink.class}, new InvocationHandler() {
                        public Object invoke(Object sink, Method m, Object[] args) {
                            return null;
                        }
                    });
            }
        };
        try {
            // Two errors in turn: the check below needs both in the file, so the log must still
            // write after its first entry.
            AppLog.logException(new IllegalStateException("first error"));
            AppLog.logException(new IllegalStateException("second error"));
        } finally {
            AppContext.fileDialogFactory = dialogs;
        }
        // Read with the platform's default charset.
        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "jude.log").toPath()));
        // indexOf > 0 demands each message after the first character of the file; the whole log is
        // the failure message.
        assertTrue(log, log.indexOf("first error") > 0 && log.indexOf("second error") > 0);
    }
}
