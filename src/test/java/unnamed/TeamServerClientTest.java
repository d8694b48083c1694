/*
 * Runs the team client against a server started in this JVM on a free port, with users bob and
 * carol added once as administrators. Tests log in through ServiceSession or ClientServiceProxy at
 * the url kept in a static field. They drive the administration, permission and lock dialogs,
 * finding their lists and buttons with findAll. Users, permissions and locks stay on the server
 * from one test to the next. Tests end the sessions they open and put back the fileDialogFactory,
 * session or admin proxy they set. recordMessages captures the keys of the messages the program
 * would show.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import JP.co.obnevio.caddies.jomt.enterprise.history.ProjectHistoryInfo;
import JP.co.obnevio.caddies.jomt.enterprise.lock.HadBeenLockedException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.permission.MemberPermission;
import JP.co.obnevio.caddies.jomt.enterprise.project.ProjectInfo;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.User;
import JP.co.obnevio.caddies.jomt.jcontrol.ProjectFileJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.AdminCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateProjectViewCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.EditingAidsJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.ExportXMIWSCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ImportXMIWSCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.UpdataLockCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

/**
 * The team-server client against the stand-in server on a free localhost port, with the
 * start-up of ProjectFileJobTest.
 */
public class TeamServerClientTest {
    /**
     * Set once in startServer; every session and proxy connects to it.
     */
    private static String url;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the probe is closed at once so the server can
        // bind it.
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        // Arguments: the port, the admin password that admin() logs in with, then sample and team,
        // the projects the tests log into.
        teamserver.TeamServer.main(new String[] {String.valueOf(port), "secret", "sample", "team"});
        url = ServiceSession.buildServiceUrlWithHost(false, "localhost", String.valueOf(port));
        ClientServiceProxy admin = admin();
        // Passwords travel Base64-encoded, here and in every login below; both users join
        // administrators.
        admin.addUserWithNewId("bob", Base64Codec.encode("pw"), new String[] {"administrators"});
        admin.addUserWithNewId("carol", Base64Codec.encode("pw"), new String[] {"administrators"});
        // The admin session is ended so each test opens its own.
        assertTrue(admin.endAdminSession());

        // The program's start-up runs only after the server is up.
        new ProjectFileJobTest().setUp();
    }

    /**
     * The keys of the messages the program shows go to the list, until the factory is reset. A
     * question is answered with its first choice.
     */
    private static List recordMessages() {
        final List messages = new ArrayList();
        // Replaces the global factory; callers keep the old one and put it back themselves.
        AppContext.fileDialogFactory = new UiFactory() {
            public AttributeSink createLinkFactory() {
                // Every call on the returned sink records its second argument, so each method
                // called must take at least two arguments. Methods returning int get 0; all others
                // get null.
                return (AttributeSink) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class[] {AttributeSink.class},
                    new java.lang.reflect.InvocationHandler() {
                        public Object invoke(Object o, java.lang.reflect.Method m, Object[] args) {
                            messages.add(args[1]);
                            // An int return value has to come back boxed as an Integer.
                            return m.getReturnType() == int.class ? new Integer(0) : null;
                        }
                    });
            }
        };
        return messages;
    }

    /**
     * Opens an admin session and fails the test unless the server returns a positive id.
     */
    private static ClientServiceProxy admin() throws Exception {
        ClientServiceProxy admin = new ClientServiceProxy(url);
        assertTrue(admin.startAdminSession("admin", Base64Codec.encode("secret"), "") > 0);
        return admin;
    }

    private static ServiceSession login(String project, String user, String password)
        throws Exception {
        ServiceSession session = new ServiceSession(url);
        // A positive id means the login was accepted; project and user are set on the session only
        // after that.
        long id = session.startSession(project, user, Base64Codec.encode(password),
            ResourceLoader.getTarget());
        assertTrue("session id " + id, id > 0);
        session.setCurrentProject(project);
        session.setCurrentUser(user);
        return session;
    }

    /** A current project holding the named packages, each with a class of the same name. */
    private static Project projectWith(String[] packages) throws Exception {
        Project p = new Project();
        AppContext.projectController.addProject(p);
        // A default model first, so the root package ProjectModel looked up below exists.
        p.doc.createDefaultModel(false);
        // The store is handed to SimpleUmlUtil before any element is made.
        SimpleUmlUtil.setEntityStore(p.doc);
        p.doc.beginTransaction();
        for (int i = 0; i < packages.length; i++) {
            UPackage pkg = new SimplePackage(p.doc).createPackage(
                (UPackage) p.doc.getEntry("ProjectModel"), packages[i]);
            // The class takes the upper-cased name, so package orders holds class ORDERS.
            new SimpleClass(p.doc).createClass(pkg, packages[i].toUpperCase());
        }
        p.doc.commitTransaction();
        // Made current only after the commit.
        AppContext.projectController.setCurrentProject(p);
        return p;
    }

    @Test
    public void loginOpensASessionThatLogoutEnds() throws Exception {
        ServiceSession session = login("sample", "admin", "secret");
        assertEquals("admin", session.getMemberName("admin"));
        assertTrue(session.endSession());
        assertFalse("the session is gone", session.endSession());
    }

    @Test
    public void loginRefusesWrongPasswordAndUnknownUser() throws Exception {
        // A wrong password and an unknown user are told apart by the exception type.
        try {
            login("sample", "admin", "wrong");
            fail("wrong password accepted");
        } catch (IllegalAccountException expected) {
        }
        try {
            login("sample", "nobody", "secret");
            fail("unknown user accepted");
        } catch (NoAccountException expected) {
        }
    }

    @Test(timeout = 60000)
    public void addedUsersAreListedByNameWithTheirButtonsLabelled() throws Exception {
        ClientServiceProxy admin = admin();
        // as the administrator's login dialog keeps them
        AppContext.resourceHolder.setDefaultString("ws.adminlogin.username", "admin");
        // Set for the dialog and cleared in the finally block.
        AppContext.editorHolder.setAdminProxy(admin);
        try {
            // zoe is added before anna yet listed after her, so the list is ordered by name.
            admin.addUserWithNewId("zoe", Base64Codec.encode("pw"), new String[0]);
            admin.addUserWithNewId("anna", Base64Codec.encode("pw"), new String[0]);
            // the user dialog asks for the groups of a user that has no id yet
            assertEquals(0, admin.getGroupsContainingUser(new User().getId()).length);
            AdministrationDialog dialog = new AdministrationDialog(null, admin.getProjectNames(), admin.getGroups(),
                admin.getUsers(), ResourceLoader.getInstance().getString("ui.lock_dialog.user"));
            // The first list in depth-first order is the user list.
            JList users = (JList) findAll(dialog, JList.class).get(0);
            List names = new ArrayList();
            for (int i = 0; i < users.getModel().getSize(); i++) {
                names.add(users.getModel().getElementAt(i).toString());
            }
            assertEquals("[admin, anna, bob, carol, zoe]", names.toString());
            for (Iterator it = findAll(dialog, JButton.class).iterator(); it.hasNext();) {
                JButton button = (JButton) it.next();
                // Only buttons of exactly the JButton class must have a non-empty label;
                // subclasses are not checked.
                assertTrue(button.getActionCommand(), button.getClass() != JButton.class
                    || button.getText() != null && button.getText().length() > 0);
            }
            // Edit of a logged-in user is refused with a message
            ViewFactory factory = AppContext.fileDialogFactory;
            List messages = recordMessages();
            // bob logs in, so the user selected below is logged in.
            ServiceSession bob = login("sample", "bob", "pw");
            try {
                users.setSelectedIndex(names.indexOf("bob"));
                for (Iterator it = findAll(dialog, JButton.class).iterator(); it.hasNext();) {
                    JButton button = (JButton) it.next();
                    if (button.getActionCommand().equals("USER_EDIT")) {
                        button.doClick();
                    }
                }
            } finally {
                // Restored before bob's session ends, even if the click threw.
                AppContext.fileDialogFactory = factory;
                bob.endSession();
            }
            // Exactly one message, identified by its key.
            assertEquals("[can'tEditUser]", messages.toString());
            dialog.dispose();
        } finally {
            AppContext.editorHolder.setAdminProxy(null);
            admin.endAdminSession();
        }
    }

    @Test(timeout = 60000)
    public void logoutOfAUserDeletedMeanwhileIsRefusedWithoutTheQuestion() throws Exception {
        AppContext.resourceHolder.setDefaultString("ws.adminlogin.username", "admin");
        // dave goes through the administrator's dialog and erin through the older one; each run
        // needs a new user because the first one is deleted.
        assertEquals("[can'tNoLoginUserForDeleted]", logoutAfterDeletion("dave", false));
        assertEquals("[can'tNoLoginUserForDeleted]", logoutAfterDeletion("erin", true));
    }

    /**
     * Opens the administrator's user dialog (or the older user dialog), selects the named user
     * while he is logged in, deletes him on the server and presses the logout button: the keys
     * of the messages shown, a question answered with yes.
     */
    private static String logoutAfterDeletion(final String name, final boolean older) throws Exception {
        final ClientServiceProxy admin = admin();
        AppContext.editorHolder.setAdminProxy(admin);
        // In administrators, like bob and carol.
        admin.addUserWithNewId(name, Base64Codec.encode("pw"), new String[] {"administrators"});
        // Logged in, so the dialog has someone to log out.
        ServiceSession user = login("sample", name, "pw");
        ViewFactory factory = AppContext.fileDialogFactory;
        final List messages = recordMessages();
        try {
            // Dialogs are built and clicked on the event thread; checked exceptions are rethrown
            // there as RuntimeException.
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    try {
                        javax.swing.JDialog dialog = older
                            ? (javax.swing.JDialog) new UserManagerDialog(null, admin.getUsers())
                            : new AdministrationDialog(null, admin.getProjectNames(), admin.getGroups(),
                                admin.getUsers(), ResourceLoader.getInstance().getString("ui.lock_dialog.user"));
                        JList users = (JList) findAll(dialog, JList.class).get(0);
                        // The user is selected first, then removed on the server only, so the
                        // dialog still lists him when the button is pressed.
                        for (int i = 0; i < users.getModel().getSize(); i++) {
                            User u = (User) users.getModel().getElementAt(i);
                            if (u.getName().equals(name)) {
                                users.setSelectedIndex(i);
                                admin.removeUserOnServer(u.getId());
                            }
                        }
                        for (Iterator it = findAll(dialog, JButton.class).iterator(); it.hasNext();) {
                            JButton button = (JButton) it.next();
                            // The logout buttons of both dialogs have action commands ending in
                            // NO_LOGIN.
                            if (button.getActionCommand().endsWith("NO_LOGIN")) {
                                assertTrue("logout offered", button.isEnabled());
                                button.doClick();
                            }
                        }
                        dialog.dispose();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } finally {
            // Restored and closed even if the dialog fails; the deleted user's session is ended
            // too.
            AppContext.fileDialogFactory = factory;
            AppContext.editorHolder.setAdminProxy(null);
            user.endSession();
            admin.endAdminSession();
        }
        return messages.toString();
    }

    @Test(timeout = 60000)
    public void permissionDialogOpensWithTheMembersAndPermissionTheServerKeeps() throws Exception {
        final ClientServiceProxy admin = admin();
        AppContext.editorHolder.setAdminProxy(admin);
        try {
            // as the dialog sends them: bob may write to the project
            ProjectInfo sample = admin.fetchProject("sample");
            MemberPermission write = new MemberPermission();
            // Finds bob's id among the server's users.
            User[] users = admin.getUsers();
            for (int i = 0; i < users.length; i++) {
                if (users[i].getName().equals("bob")) {
                    write.setMemberId(users[i].getId());
                }
            }
            // The assertions below show type 2 as Write and type 1 as Read.
            write.setPermissionType(2);
            // One array of permissions for each target object, here the project alone.
            admin.changeMemberPermissions(sample, new Object[] {sample},
                new MemberPermission[][] {{write}});
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        // Fetched again so the dialog starts from what the server kept.
                        ProjectInfo project = admin.fetchProject("sample");
                        EditPermissionDialog dialog = new EditPermissionDialog(null, project, project);
                        JList members = (JList) findAll(dialog, JList.class).get(0);
                        JComboBox permission = (JComboBox) findAll(dialog, JComboBox.class).get(0);
                        // Only bob has a permission, so only he is listed.
                        assertEquals(1, members.getModel().getSize());
                        assertEquals("bob", members.getModel().getElementAt(0).toString());
                        assertEquals("Write", permission.getSelectedItem());
                        // only the permission changed: OK sends it for the members shown
                        permission.setSelectedItem("Read");
                        for (Iterator it = findAll(dialog, JButton.class).iterator(); it.hasNext();) {
                            JButton button = (JButton) it.next();
                            if (button.getActionCommand().equals("OK")) {
                                button.doClick();
                            }
                        }
                        // Result 1 after OK.
                        assertEquals(1, dialog.getResult());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            // The server now holds bob with type 1, Read.
            MemberPermission[] kept = admin.fetchProject("sample").getMemberPermissions();
            assertEquals(write.getMemberId(), kept[0].getMemberId());
            assertEquals(1, kept[0].getPermissionType());
        } finally {
            AppContext.editorHolder.setAdminProxy(null);
            admin.endAdminSession();
        }
    }

    @Test(timeout = 60000)
    public void projectAddedFromAProjectFileOpensWithItsModelAndHistory() throws Exception {
        File file = new File(tmp.getRoot(), "shop.jude");
        // A project with package orders is saved to a file in the temporary folder.
        projectWith(new String[] {"orders"}).doc.saveAs(file.getPath());
        ClientServiceProxy admin = admin();
        // Added to the server as project shop from that file, with the history text first version.
        AdminCommand.addProject(admin, "shop", file.getPath(), "first version");
        admin.endAdminSession();
        ServiceSession bob = login("shop", "bob", "pw");
        try {
            // The checked-out text names the package in a name attribute.
            assertTrue(bob.getServiceStub().checkOut().indexOf("name=\"orders\"") != -1);
            // Entries from 0 up to the history size, that is all of them; the first carries the
            // description given when adding.
            ProjectHistoryInfo[] history = bob.getHistoryEntries("PROJECT", "", "", 0,
                bob.getHistorySize("PROJECT"));
            assertEquals("first version", history[0].getDescription());
        } finally {
            bob.endSession();
        }
    }

    @Test(timeout = 60000)
    public void whatOneMemberSavesAnotherOpensUnlessAPackageIsLockedByOthers() throws Exception {
        ServiceSession bob = login("team", "bob", "pw");
        ServiceSession carol = login("team", "carol", "pw");
        try {
            // With recording on, the new class counts as modified until it is saved.
            ModifyHistoryManager.getManager().setIsRecord(true);
            Project bobs = projectWith(new String[] {"shop"});
            Object shop = bobs.doc.findClassifiersByName("SHOP").next();
            assertTrue(ModifyHistoryManager.getManager().isModified(shop));
            // bob's session is used for the export.
            AppContext.editorHolder.setSession(bob);
            ViewFactory factory = AppContext.fileDialogFactory;
            List messages = recordMessages();
            // Exports the current project, bob's, to the team project.
            new ExportXMIWSCommand().execute();
            // Restored right after the export, before the message is checked.
            AppContext.fileDialogFactory = factory;
            assertEquals("[tellExported]", messages.toString());
            assertFalse("saved to the server", ModifyHistoryManager.getManager().isModified(shop));

            // carol's empty project becomes current and receives the import.
            Project carols = projectWith(new String[0]);
            AppContext.editorHolder.setSession(carol);
            final ImportXMIWSCommand open = new ImportXMIWSCommand();
            // Default selections are taken, so no choice is asked.
            open.setDefaultSelections(true);
            // on the event thread, as the menu runs it: it lays out and draws the project's views
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    open.execute();
                }
            });
            // The class bob saved now appears in carol's model.
            assertTrue(carols.doc.findClassifiersByName("SHOP").hasNext());

            // carol locks the package she opened: bob's next save is refused
            EnterpriseModelRepository repository = new EnterpriseModelRepository(carols.doc);
            LockInfo full = new LockInfo();
            full.setLockType(2);
            // carol locks the package shop, found in her own model by its qualified name.
            carol.changeModelLocks(packageInfos(repository, "shop"), new LockInfo[] {full});
            try {
                // bob checks in the XMI of his project, which still contains shop.
                bob.getServiceStub().checkIn(ExportXMIWSCommand.toXmi(bobs));
                fail("saved over a package locked by another user");
            } catch (HadBeenLockedException expected) {
            }
        } finally {
            AppContext.editorHolder.setSession(null);
            bob.endSession();
            carol.endSession();
        }
    }

    /**
     * Returns the first package whose qualified name ends in ::name, alone in an array, so ::shop
     * does not match a::shopping. No match fails the test.
     */
    private static ModelInfo[] packageInfos(EnterpriseModelRepository repository, String name) {
        ModelInfo[] infos = repository.getModelInfos();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].getName().endsWith("::" + name)) {
                return new ModelInfo[] {infos[i]};
            }
        }
        throw new AssertionError(name + " not among the packages");
    }

    @Test
    public void lockHeldByAnotherUserIsRefusedUntilReleased() throws Exception {
        ServiceSession admin = login("sample", "admin", "secret");
        ServiceSession bob = login("sample", "bob", "pw");
        try {
            // pkg-1 is a package of the sample project on the server.
            ModelInfo[] models = admin.getModelInfos(new String[] {"pkg-1"});
            LockInfo full = new LockInfo();
            full.setLockType(2);
            // admin takes the lock first.
            admin.changeModelLocks(models, new LockInfo[] {full});
            try {
                bob.changeModelLocks(models, new LockInfo[] {full});
                fail("lock of another user taken");
            } catch (HadBeenLockedException expected) {
            }
            try {
                // null as the locks releases them, and bob may not release admin's lock either.
                bob.changeModelLocks(models, null);
                fail("lock of another user released");
            } catch (HadBeenLockedException expected) {
            }
            // Once admin releases, bob may take the same lock.
            admin.changeModelLocks(models, null);
            bob.changeModelLocks(models, new LockInfo[] {full});
            ModelInfo held = bob.getModelInfos(new String[] {"pkg-1"})[0];
            assertEquals(2, held.getLockInfo().getLockType());
        } finally {
            admin.endSession();
            bob.endSession();
        }
    }

    @Test(timeout = 60000)
    public void lockDialogAndProjectTreeMarkOwnLocksApartFromOthers() throws Exception {
        ServiceSession bob = login("sample", "bob", "pw");
        ServiceSession carol = login("sample", "carol", "pw");
        try {
            Project project = projectWith(new String[] {"mine", "theirs"});
            // the project file's name need not be the project model's
            project.doc.setDocumentName(new File(tmp.getRoot(), "copy.jude").getPath());
            // bob's session is the current one, so his lock is marked as own and carol's as
            // another's.
            AppContext.editorHolder.setSession(bob);
            EnterpriseModelRepository repository = new EnterpriseModelRepository(project.doc);
            LockInfo full = new LockInfo();
            full.setLockType(2);
            bob.changeModelLocks(packageInfos(repository, "mine"), new LockInfo[] {full});
            carol.changeModelLocks(packageInfos(repository, "theirs"), new LockInfo[] {full});

            // Opened with no package given.
            LockDialog dialog = new LockDialog(null, repository, null);
            JTree tree = (JTree) findAll(dialog, JTree.class).get(0);
            List marks = new ArrayList();
            for (int row = 0; row < tree.getRowCount(); row++) {
                // Each row is rendered as it would be painted. The icon of the label at index 1
                // gives the mark, compared by identity with the blue and red lock icons.
                java.awt.Container cell = (java.awt.Container) tree.getCellRenderer()
                    .getTreeCellRendererComponent(tree, tree.getPathForRow(row).getLastPathComponent(),
                        false, true, true, row, false);
                Object icon = ((JLabel) cell.getComponent(1)).getIcon();
                marks.add(tree.getPathForRow(row).getLastPathComponent() + "="
                    + (icon == null ? "none" : icon == ProjectViewIcons.getLockBlueIcon() ? "own"
                        : icon == ProjectViewIcons.getLockRedIcon() ? "other" : "?"));
            }
            // Sorted, so the check does not depend on row order.
            Collections.sort(marks);
            assertEquals("[mine=own, no_title=none, theirs=other]", marks.toString());
            dialog.dispose();

            // Update Locks gives the same marks to the packages of the project tree
            final CreateProjectViewCommand view = new CreateProjectViewCommand();
            view.setProject(project);
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    view.execute();
                }
            });
            new UpdataLockCommand().execute();
            // The package tree is reached through the current project's overview window.
            JTree structure = (JTree) ((ModelTreeController) AppContext.currentProject.getOverviewWindow()
                .getUmlSelection()).getTree();
            assertSame(ProjectViewIcons.getLockBlueIcon(), treeMark(structure, project, "mine"));
            assertSame(ProjectViewIcons.getLockRedIcon(), treeMark(structure, project, "theirs"));
        } finally {
            AppContext.editorHolder.setSession(null);
            bob.endSession();
            carol.endSession();
        }
    }

    /** The mark that the tree's renderer, shared with the painting, gives to the named package. */
    private static Object treeMark(final JTree tree, Project project, String name)
        throws Exception {
        // Walks the owned packages until one has the name; a name that is not present ends in
        // NoSuchElementException.
        Iterator packages = ModelTraversal.collectOwnedPackages(project.doc.getEntityRoot()).iterator();
        UPackage pkg = (UPackage) packages.next();
        while (!pkg.getNameString().equals(name)) {
            pkg = (UPackage) packages.next();
        }
        // A new node for the package rather than one from the tree, since only the renderer's
        // output is wanted.
        final DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ElementUserObject(pkg));
        final Object[] mark = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Rendered on the event thread as an unselected leaf in row 1; in the project tree
                // the label with the icon is at index 2.
                java.awt.Container cell = (java.awt.Container) tree.getCellRenderer()
                    .getTreeCellRendererComponent(tree, node, false, false, true, 1, false);
                mark[0] = ((JLabel) cell.getComponent(2)).getIcon();
            }
        });
        return mark[0];
    }

    /**
     * Collects every component of the type under c, depth first with each parent before its
     * children, including matches nested inside matches. c itself is not tested, and callers take
     * get(0) as the first match in that order.
     */
    static List findAll(java.awt.Container c, Class type) {
        List found = new ArrayList();
        java.awt.Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                found.add(children[i]);
            }
            if (children[i] instanceof java.awt.Container) {
                found.addAll(findAll((java.awt.Container) children[i], type));
            }
        }
        return found;
    }

    @Test(timeout = 60000)
    public void lockToSubPackagesLocksTheSubPackageButNotASiblingOfALikeName() throws Exception {
        ServiceSession bob = login("sample", "bob", "pw");
        ViewFactory factory = AppContext.fileDialogFactory;
        try {
            Project project = projectWith(new String[] {"shop", "shopping"});
            Iterator packages = ModelTraversal.collectOwnedPackages(project.doc.getEntityRoot())
                .iterator();
            // Finds shop among the owned packages; shopping is the sibling with a similar name.
            UPackage shop = (UPackage) packages.next();
            while (!shop.getNameString().equals("shop")) {
                shop = (UPackage) packages.next();
            }
            project.doc.beginTransaction();
            // orders becomes a sub-package of shop.
            new SimplePackage(project.doc).createPackage(shop, "orders");
            project.doc.commitTransaction();
            AppContext.editorHolder.setSession(bob);
            EnterpriseModelRepository repository = new EnterpriseModelRepository(project.doc);
            // the question whether to lock the sub-packages too is answered with yes
            recordMessages();
            // The dialog opens on shop, and its first radio button is selected before any button
            // is pressed.
            LockDialog dialog = new LockDialog(null, repository, shop);
            ((javax.swing.JRadioButton) findAll(dialog, javax.swing.JRadioButton.class).get(0))
                .setSelected(true);
            // Two rounds over the buttons, SUB in the first and OK in the second, so the
            // sub-package choice is made before OK.
            for (int round = 0; round < 2; round++) {
                for (Iterator it = findAll(dialog, JButton.class).iterator(); it.hasNext();) {
                    JButton button = (JButton) it.next();
                    if (button.getActionCommand().equals(round == 0 ? "SUB" : "OK")) {
                        button.doClick();
                    }
                }
            }
            assertEquals(1, dialog.getResult());
            // orders holds lock type 1, while shopping, whose name only begins the same way, holds
            // none.
            assertEquals(1, packageInfos(repository, "orders")[0].getLockInfo().getLockType());
            assertNull(packageInfos(repository, "shopping")[0].getLockInfo());
            // Released, so no lock on orders is left on the server.
            bob.changeModelLocks(packageInfos(repository, "orders"), null);
        } finally {
            AppContext.fileDialogFactory = factory;
            AppContext.editorHolder.setSession(null);
            bob.endSession();
        }
    }
}
