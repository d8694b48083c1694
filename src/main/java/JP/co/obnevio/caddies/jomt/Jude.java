/*
 * Starts the desktop application and brings it to a usable state: it checks the Java version,
 * loads resource bundles and user properties, sets the look and feel, shows a splash window and
 * opens a log file in the user's home directory. It then places the shared singletons in
 * AppContext's static fields, rebuilds recent-file and menu state from stored properties, checks
 * the license and posts a command to open the first project file named on the command line.
 * initApp runs all of this in a fixed order, because later steps read AppContext fields that
 * earlier steps fill. For example, initLookAndFeel and restoreSession read toolHolder, and the
 * menu lookups read currentProject's diagram view. The splash window stays in instance fields from
 * showSplashScreen, through displaySplash, until hideSplashScreen disposes of it.
 */
package JP.co.obnevio.caddies.jomt;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPtlCommand;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import unnamed.BaseCommand;
import unnamed.EditEvent;
import unnamed.ApplicationClipboard;
import unnamed.ManagementView;
import unnamed.DiagramModeManager;
import unnamed.ElementFactory;
import unnamed.ViewFactory;
import unnamed.MenuAction;
import unnamed.DiagramFactory;
import unnamed.RunEvent;
import unnamed.ResourceLoader;
import unnamed.DrawingUtil;
import unnamed.ComponentView;
import unnamed.LoginState;
import unnamed.ProjectActions;
import unnamed.MultiResourceBundle;
import unnamed.LicenseManager;
import unnamed.UiFactory;
import unnamed.AppLog;
import unnamed.UserProperties;
import unnamed.MenuBarView;
import unnamed.CollaborationProperties;
import unnamed.DefaultElementFactory;
import unnamed.EventPublisherBase;
import unnamed.WorkspaceManager;
import unnamed.ProjectManager;
import unnamed.JomtMetalTheme;
import unnamed.ErrorReporter;
import unnamed.AppContext;
import unnamed.JomtSecurityManager;

/**
 * Application entry class; the inherited post method is what hands the open-file RunEvent to the
 * command handling, and the inherited eventBus gets the command package name.
 */
public class Jude extends EventPublisherBase {
    
    /**
     * Returns before any setup when the runtime is too old, so nothing else is started in that
     * case.
     */
    public static void main(String[] args) {
        if (!isJavaVersionOk()) {
            return;
        }
        Jude main = new Jude();
        main.initApp(args);
    }
    
    /**
     * Compares the version string with "1.4" character by character, not numerically: "1.3.1"
     * sorts before "1.4", so the user sees the dialog and gets false, while "1.6.0_20" sorts after
     * it and passes.
     */
    private static boolean isJavaVersionOk() {
        String ver = System.getProperty("java.version");
        if (ver.compareTo("1.4") >= 0) {
            return true;
        }
        String msg = "Java version = " + ver + "\nJude needs Java 1.4 or higher.";
        JOptionPane.showMessageDialog(null, msg, "Java Version", JOptionPane.INFORMATION_MESSAGE);
        return false;
    }
    
    /**
     * Non-null only between showSplashScreen creating the window and hideSplashScreen disposing of
     * it; displaySplash and hideSplashScreen both do nothing while it is null.
     */
    private JWindow splashWindow = null;
    private JLabel splashLabel = null;
    
    public void initApp(String[]  args){
        
        boolean dev = false;
        
        AppContext.loadingFlag = dev;
        
        // ResourceLoader data is read later by showSplashScreen, restoreSession and
        // printLicenseInfo, so the bundles are loaded before any of them runs.
        ResourceLoader.loadBundles();
        
        // toolHolder must exist before initLookAndFeel, which reads "ui.look_and_feel" from it,
        // and before restoreSession reads directories and recent files from it.
        AppContext.toolHolder = new UserProperties();
        AppContext.resourceHolder = new CollaborationProperties();
        AppContext.shareSingletons();
        
        initLookAndFeel();
        
        // The splash window is built and shown before the rest of the setup and stays up until
        // hideSplashScreen, the last call in this method.
        showSplashScreen();
        displaySplash();
        
        // An argument equal to "-Debug" in any letter case, for example "-debug", turns on
        // ErrorReporter's debug mode through setupLogging and sets AppContext.reloadFlag.
        dev = hasDebugFlag(args);
        AppContext.reloadFlag = dev;
        
        setupLogging(dev);
        
        AppContext.clipboard = new ApplicationClipboard();
        
        ProjectManager chief = ProjectManager.getInstance();
        LoginState editor = LoginState.getInstance();
        LicenseManager productInfo = LicenseManager.getInstance();
        
        Object di = null;
        Object dt = null;
        Object dp = null;
        Object pm = null;
        Object pt = null;
        Object pp = null;
        Object ds = null;
        DiagramFactory.getInstance();
        ElementFactory modelHolder = DefaultElementFactory.getInstance();
        AppContext.modelHolder = modelHolder;
        WorkspaceManager project = WorkspaceManager.getInstance();
        ViewFactory viewHolder = UiFactory.getInstance();
        AppContext.fileDialogFactory = viewHolder;
        ProjectActions pa = ProjectActions.getInstance();
        AppLog messageUser = AppLog.getInstance();
        AppLog.setBugReporter(modelHolder.getHandleFactory());
        DiagramModeManager selectionHolder = DiagramModeManager.getInstance();
        UMLProfileManager profileManager = UMLProfileManager.instance();
        
        AppContext.projectController = chief;
        AppContext.editorHolder = editor;
        AppContext.productInfo = productInfo;
        AppContext.currentProject = project;
        AppContext.modelHolder = modelHolder;
        AppContext.fileDialogFactory = viewHolder;
        AppContext.viewHolder = pa;
        AppContext.messageUser = messageUser;
        AppContext.selectionHolder = selectionHolder;
        AppContext.profileManager = profileManager;
        // Runs after every field assignment above, so this call sees all of the singletons set
        // here, which the earlier call did not.
        AppContext.shareSingletons();
        
        System.setSecurityManager(JomtSecurityManager.getInstance());
        
        // In read-only mode no ManagementView is created, so there is no diagram view or menu bar;
        // restoreSession also returns early in that mode, which keeps its menu lookups from
        // reaching the diagram view.
        if (!AppContext.readOnlyMode) {
            ManagementView managementView = new ManagementView();
            project.setDiagramView(managementView);
            managementView.installMenuItem(chief);
            managementView.installRecentFileMenu(chief);
            managementView.installListener(project);
            managementView.installButton(editor);
            AppLog.setActiveView((ComponentView)managementView.getComponentView());
        }
        // Commands are looked up in this package
        eventBus.addText("JP.co.obnevio.caddies.jomt.jcontrol");
        
        // Must follow the ManagementView setup, because the menu helpers it uses read the main
        // menu bar through the diagram view installed above.
        restoreSession();
        
        // Quit when no valid license is available
        if (!AppContext.productInfo.validateLicense()) {
            System.exit(0);
        }
        
        // Files from the command line are opened only after the license check has passed.
        openCommandLineFiles(args);
        
        printLicenseInfo();
        
        // Blocks the calling thread for the splash pause before the window is removed.
        hideSplashScreen();
        
    }
    
    /**
     * Recent files are added from the last index down to 0, so for stored keys
     * recentfile0..recentfile2 holding a, b, c the calls run c, b, a, and the entry under
     * recentfile0 is added last.
     */
    public void restoreSession() {
        if (AppContext.readOnlyMode) {
            return;
        }
        loadDirectorySettings();
        List filePathNames = loadRecentFileList();
        for (int i = filePathNames.size() - 1; i >= 0; i--) {
            AppContext.projectController.addRecentFile((String)filePathNames.get(i));
        }
        initLookAndFeelMenu();
        // The tree and diagram name/ID menu choices are restored only when the target code is "Z".
        if (ResourceLoader.getTarget().equals("Z")) {
            updateTreeMenuSelection();
        }
    }
    
    /**
     * Both tree keys must be present, or nothing is restored. For each of the two views, the pair
     * of booleans picks one radio item: both true gives the "%nameid" item, only the name gives
     * "%name", only the ID gives "%id", and neither leaves the menu as it is.
     */
    private void updateTreeMenuSelection() {
        String show_name = AppContext.toolHolder.getString("view.tree.show_name");
        String show_id = AppContext.toolHolder.getString("view.tree.show_id");
        if (show_name == null || show_id == null) {
            return;
        }
        show_id = AppContext.toolHolder.getString("view.tree.show_id");
        boolean sname = AppContext.toolHolder.getBoolean("view.tree.show_name");
        boolean sid = AppContext.toolHolder.getBoolean("view.tree.show_id");
        JMenu subMenu = findSubMenu("view", "viewTree");
        if (sname && sid) {
            selectMenuItem(subMenu, "ShowNameInTree%nameid");
        } else if (sname) {
            selectMenuItem(subMenu, "ShowNameInTree%name");
        } else if (sid) {
            selectMenuItem(subMenu, "ShowNameInTree%id");
        }
        sname = AppContext.toolHolder.getBoolean("view.diagram.show_name");
        sid = AppContext.toolHolder.getBoolean("view.diagram.show_id");
        subMenu = findSubMenu("view", "viewDiagram");
        if (sname && sid) {
            selectMenuItem(subMenu, "ShowNameInDiagram%nameid");
        } else if (sname) {
            selectMenuItem(subMenu, "ShowNameInDiagram%name");
        } else if (sid) {
            selectMenuItem(subMenu, "ShowNameInDiagram%id");
        }
    }
    
    /**
     * Precondition: parent must hold an item with this action command, since the found item is
     * used without a null check.
     */
    private void selectMenuItem(JMenu parent, String actionCommand) {
        JMenuItem item = findMenuItem(parent, actionCommand);
        item.setSelected(true);
    }
    
    /**
     * Adds one radio item for each installed look and feel under the "ui" item of the "view" menu.
     * A single ButtonGroup keeps at most one of them selected, and the item whose name matches the
     * active look and feel starts selected. Nothing is added when that menu item is absent.
     */
    private void initLookAndFeelMenu() {
        UIManager.LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();
        JMenuItem viewMenuItem = getLookAndFeelMenu();
        if (viewMenuItem == null) {
            return;
        }
        String selected = UIManager.getLookAndFeel().getName();
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < installedLookAndFeels.length; i++) {
            UIManager.LookAndFeelInfo laf = installedLookAndFeels[i];
            JMenuItem item = createLookAndFeelMenuItem(laf.getName());
            viewMenuItem.add(item);
            group.add(item);
            if (laf.getName().equals(selected)) {
                item.setSelected(true);
            }
        }
    }
    
    /**
     * Returns null when there is no "view" menu or when it has no item with the "ui" action
     * command.
     */
    private JMenuItem getLookAndFeelMenu() {
        JMenu parent = findMenu("view");
        if (parent == null) {
            return null;
        }
        return findMenuItem(parent, "ui");
    }
    
    /**
     * The cast assumes the item found under subName is a JMenu, that is, a submenu.
     */
    private JMenu findSubMenu(String menuName, String subName) {
        JMenu jmenu = findMenu(menuName);
        JMenuItem jmenuItem = findMenuItem(jmenu, subName);
        return (JMenu)jmenuItem;
    }
    
    /**
     * Does a linear scan in which the first matching item wins. JMenu.getItem returns null for
     * entries that are not menu items, such as separators, so those entries are skipped. A null
     * target or no match gives null.
     */
    private JMenuItem findMenuItem(JMenu target, String actionCommand) {
        if (target == null) {
            return null;
        }
        JMenuItem item = null;
        int count = target.getItemCount();
        for (int i = 0; i < count; i++) {
            if (target.getItem(i) == null) {
                continue;
            }
            String act = target.getItem(i).getActionCommand();
            if (act == null || !act.equals(actionCommand)) {
                continue;
            }
            item = target.getItem(i);
            break;
        }
        return item;
    }
    
    private JMenu findMenu(String actionCommand) {
        // Expects the diagram view's canvas to be a MenuBarView. Returns null when no top-level
        // menu has the given action command.
        JMenuBar menuBar = ((MenuBarView) AppContext.currentProject.getDiagramView().getCanvas()).getMainMenuBar();
        // The first top-level menu in menu-bar order whose action command matches is returned.
        JMenu targetMenu = null;
        int count = menuBar.getMenuCount();
        for (int i = 0; i < count; i++) {
            String actCode = menuBar.getMenu(i).getActionCommand();
            if (!actCode.equals(actionCommand)) {
                continue;
            }
            targetMenu = menuBar.getMenu(i);
            break;
        }
        return targetMenu;
    }
    
    /**
     * For example, the name "Metal" gives the action command "ChangeLookAndFeel%Metal". That same
     * string is set on the item and passed to its MenuAction, so the handler receives the chosen
     * look and feel name after the % sign.
     */
    private JMenuItem createLookAndFeelMenuItem(String name) {
        JMenuItem item = new JRadioButtonMenuItem(name);
        String actCode = "ChangeLookAndFeel%" + name;
        item.setActionCommand(actCode);
        item.addActionListener(new MenuAction(actCode));
        return item;
    }
    
    /**
     * Each directory is applied only when its key is present, so a missing key leaves AppContext's
     * current directory setting unchanged.
     */
    private void loadDirectorySettings() {
        String value = AppContext.toolHolder.getProperty("ui.workdir");
        if (value != null) {
            AppContext.setWorkingDirectory(value);
        }
        value = AppContext.toolHolder.getProperty("ui.javadir");
        if (value != null) {
            AppContext.setCurrentDirectory(value);
        }
    }
    
    /**
     * The Metal theme is set first, so it is in effect whenever Metal is, or becomes, the active
     * look and feel. If the stored class equals the active one, nothing changes. If it differs, it
     * is applied, and any failure falls back to the system look and feel. With no stored class,
     * the system look and feel is used.
     */
    public void initLookAndFeel(){
        if (AppContext.readOnlyMode) {
            return;
        }
        MetalLookAndFeel.setCurrentTheme(new JomtMetalTheme());
        String lafClassName = AppContext.toolHolder.getString("ui.look_and_feel");
        if (lafClassName != null) {            
            if (!lafClassName.equals(UIManager.getLookAndFeel().getClass().getName())) {
                try {
                    UIManager.setLookAndFeel(lafClassName);
                } catch (Exception e) {
                    useSystemLookAndFeel();
                }
            }
        } else {
            useSystemLookAndFeel();
        }
    }
    
    /**
     * If even the system look and feel fails to load, the error is ignored. The class name of
     * whatever look and feel is active is then stored under "ui.look_and_feel", so the next start
     * reads a working value.
     */
    private void useSystemLookAndFeel() {
        String systemLafClassName = UIManager.getSystemLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(systemLafClassName);
        } catch (Exception e) {
        }
        AppContext.toolHolder.setString("ui.look_and_feel", UIManager.getLookAndFeel().getClass().getName());
    }
    
    /**
     * Opens jude.log in user.home, and FileWriter without an append flag overwrites any earlier
     * log. If the file cannot be opened, pw stays null and the properties dump is skipped, but the
     * header is still passed to ErrorReporter.printLine.
     */
    public void setupLogging(boolean bool){
        ErrorReporter.debugMode = bool;
        String logDir = null;
        PrintWriter pw = null;
        try {
            logDir = System.getProperty("user.home");
            FileWriter fileout = new FileWriter(logDir + File.separator + "jude.log");
            pw = new PrintWriter(fileout);
            ErrorReporter.setWriter(pw);
            AppLog.getInstance().setErrorWriter(pw);
        } catch (IOException e) {
        }
        
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer logBuffer = new StringBuffer();
        
        logBuffer.append("===========================================================");
        logBuffer.append(lineSeparator);
        logBuffer.append("jude.log");
        logBuffer.append(lineSeparator);
        logBuffer.append("date: ");
        
        Calendar calendar = Calendar.getInstance();
        // The timestamp uses the long date and time formats of the UK locale, so the log looks the
        // same whatever the user's default locale is.
        logBuffer.append(DateFormat.getDateTimeInstance
        (DateFormat.LONG, DateFormat.LONG, Locale.UK).format(calendar.getTime()));
        logBuffer.append(lineSeparator);
        
        logBuffer.append("ver: ");
        logBuffer.append(AppContext.getProductVersion());
        logBuffer.append(lineSeparator);
        
        logBuffer.append("java ver: ");
        logBuffer.append(System.getProperty("java.version"));
        logBuffer.append(lineSeparator);
        
        logBuffer.append("java vendor: ");
        logBuffer.append(System.getProperty("java.vendor"));
        logBuffer.append(lineSeparator);
        
        logBuffer.append("os name: ");
        logBuffer.append(System.getProperty("os.name"));
        logBuffer.append(lineSeparator);
        
        logBuffer.append("os ver: ");
        logBuffer.append(System.getProperty("os.version"));
        logBuffer.append(lineSeparator);
        logBuffer.append("java class path: ");
        logBuffer.append(System.getProperty("java.class.path"));
        logBuffer.append(lineSeparator);
        
        logBuffer.append("===========================================================");
        logBuffer.append(lineSeparator);
        
        logBuffer.append("----------------------------------------------------------");
        logBuffer.append(lineSeparator);
        logBuffer.append("                   System Properties                      ");
        logBuffer.append(lineSeparator);
        logBuffer.append("----------------------------------------------------------");
        logBuffer.append(lineSeparator);
        
        ErrorReporter.printLine(logBuffer.toString());
        logBuffer.delete(0,logBuffer.length());
        if (pw != null) {
            // Writes the JVM system properties below the header, then flushes so they reach the
            // file even if the writer is never closed.
            System.getProperties().list(pw);
            pw.flush();
        }
    }
    
    /**
     * Maps the target code to the key name passed to productInfo.getValue; a code outside the six
     * listed leaves pcode null. The license number is logged between two dashed lines.
     */
    private void printLicenseInfo() {
        String targetCode = ResourceLoader.getTarget();
        String pcode = null;
        if (targetCode.equals("J")) {
            pcode = "JUDE_Community";
        } else if (targetCode.equals("P")) {
            pcode = "JUDE_Professional";
        } else if (targetCode.equals("E")) {
            pcode = "JUDE_Enterprise";
        } else if (targetCode.equals("Z")) {
            pcode = "ZIPC-J";
        } else if (targetCode.equals("S")) {
            pcode = "JUDE_Server";
        } else if (targetCode.equals("ZS")) {
            pcode = "ZIPC-J_Server";
        }
        String ln = AppContext.productInfo.getValue(pcode, "USER_LICENSE_NO");
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        buf.append(lineSeparator);
        buf.append("----------------------------------------------------------");
        buf.append(lineSeparator);
        buf.append("LN = " + ln);
        buf.append(lineSeparator);
        buf.append("----------------------------------------------------------");
        buf.append(lineSeparator);
        ErrorReporter.printLine(buf.toString());
    }
    
    /**
     * Only the first argument with a recognized extension is opened, and the method returns right
     * after posting its event. For example, with args "-Debug", "a.jude" and "b.mdl", only a.jude
     * is opened, through OpenPrjCommand.
     */
    public void openCommandLineFiles(String[] args){
        if (args.length == 0) {
            return;
        }
        for (int i = 0;i < args.length;i++) {
            if (args[i].endsWith(".jude") || args[i].endsWith(".jud") ||
            args[i].endsWith(".mdl") || args[i].endsWith(".red") ||
            args[i].endsWith(".ptl") || args[i].endsWith(".cat")) {
                
                File f = new File(args[i]);
                // .jud files are opened by their canonical path
                if (args[i].endsWith(".jud")) {
                    try{
                        f = new File(f.getCanonicalPath());
                    }catch(IOException e){
                        // If the canonical path cannot be resolved, this argument is skipped and
                        // the scan goes on to the next one.
                        continue;
                    }
                }
                
                OpenPrjCommand opc = new OpenPrjCommand();
                opc.setFile(f);
                // A Rose file is read into a new project by its own command.
                OpenPtlCommand ptl = new OpenPtlCommand();
                ptl.file = f;
                // Both commands are built, but only one is posted: ".jude" and ".jud" use opc,
                // while ".mdl", ".red", ".ptl" and ".cat" use ptl.
                boolean rose = !args[i].endsWith(".jude") && !args[i].endsWith(".jud");
                RunEvent e = new RunEvent(this, 0, "OpenPrj", rose ? (BaseCommand) ptl : opc, 0, EditEvent.THREAD_ANOTHER);
                post(e);
                return;
            }
        }
    }
    
    /**
     * Matches whole arguments only and ignores case, so "-DEBUG" counts but "-Debugger" does not.
     */
    public boolean hasDebugFlag(String[] args){
        
        for (int i =0;i<args.length;++i){
            if(args[i].equalsIgnoreCase("-Debug"))
                return true;
        }
        return false;
    }
    
    /**
     * No splash is shown in read-only mode, when modifiedFlag is set, or unless the cached bundle
     * has "SplashLogo" equal to "on" in any case along with a "SplashLogoFile". A missing key is
     * caught and also means no splash.
     */
    public void showSplashScreen(){
        if (AppContext.readOnlyMode) {
            return;
        }
        if (AppContext.modifiedFlag) {
            return;
        }
        
        String resname = null;
        MultiResourceBundle mrb = ResourceLoader.getJudeCache();
        if (mrb != null) {
            try {
                if (mrb.getString("SplashLogo").compareToIgnoreCase("on") == 0) {
                    resname = mrb.getString("SplashLogoFile");
                }
            } catch (MissingResourceException ignored) {
            }
        }
        if (resname == null) {
            return;
        }
        
        splashLabel = new JLabel(DrawingUtil.getIcon(resname));
        splashLabel.setBackground(new Color(0xee,0xff,0xff));
        splashLabel.setOpaque(true);
        JPanel splashPanel = new JPanel( new BorderLayout());
        splashPanel.setBackground(new Color(0xee,0xff,0xff));
        splashPanel.add(splashLabel,BorderLayout.CENTER);        
        JLabel contentsLabel = new JLabel(mrb.getString("SplashProductContents"));
        contentsLabel.setOpaque(true);
        contentsLabel.setBackground(new Color(0xee,0xff,0xff));
        splashPanel.add(contentsLabel,BorderLayout.SOUTH);
        
        splashWindow = new JWindow();
        
        // For target "J" the window shows the logo with the product-contents label beneath it in a
        // panel; for other targets it shows only the logo label.
        if (ResourceLoader.getTarget().equals("J")) {
            splashWindow.getContentPane().add(splashPanel);
        }else{
            splashWindow.getContentPane().add(splashLabel);
        }
        splashWindow.pack();
        
        // The window is packed before centering, because centering needs its final size.
        DrawingUtil.centerWindow(splashWindow);
    }
    
    public void displaySplash(){
        if(splashWindow!=null) {
            splashWindow.show();
        }
    }
    
    public void hideSplashScreen(){
        
        if(splashWindow == null){
            return;
        }
                
        // The splash stays up 5 seconds for target "J" and half a second otherwise; an interrupt
        // cuts the pause short.
        try{
            if(ResourceLoader.getTarget().equals("J")){
                Thread.sleep(5*1000);
            }else{
                Thread.sleep(500);
            }
        }catch(InterruptedException err){}
        
        splashWindow.setVisible(false);
        splashWindow.dispose();
        // Clearing the fields makes later displaySplash and hideSplashScreen calls do nothing.
        splashWindow = null;
        splashLabel = null;
        
    }
    
    /**
     * Reads the limit from "jude.recentfilenum", passes it to the project controller, then reads
     * the keys jude.recentfile0 up to the limit minus one. Null or empty values are skipped, so a
     * limit of 4 with key 2 empty gives three paths in key order, and a limit of 0 gives an empty
     * list.
     */
    private List loadRecentFileList() {
        int maxNum = AppContext.toolHolder.getDefaultInt("jude.recentfilenum");
        AppContext.projectController.setMaxRecentFiles(maxNum);
        List rfList = new ArrayList();
        for (int i = 0; i < maxNum; i++) {
            String key = "jude.recentfile" + i;
            String filePathName = AppContext.toolHolder.getStringWithDefault(key);
            if (filePathName != null && !filePathName.equals("")) {
                rfList.add(filePathName);
            }
        }
        return rfList;
    }
}
