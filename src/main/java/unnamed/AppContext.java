package unnamed;

import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

/**
 * Static holder of the application's singletons and settings. The main class fills it in
 * initApp; several fields are other names for the same singleton and are set together there.
 */
public class AppContext {

    /** Version of the product, written to the log and shown in the about dialog. */
    public static final String PRODUCT_VERSION = "1.4";

    public static boolean loadingFlag = false;
    public static boolean reloadFlag = false;
    public static boolean debugMode = false;
    public static boolean readOnlyMode = false;
    public static boolean headless = false;
    public static boolean modifiedFlag = false;
    public static boolean adminMode = false;

    /** User settings; preferences, properties, userPreferences and labelResources are the same. */
    public static UserProperties toolHolder;
    public static UserProperties preferences;
    public static UserProperties properties;
    public static UserProperties userPreferences;
    public static UserProperties labelResources;

    /** Team server settings; collaboration and resourceState are the same. */
    public static CollaborationProperties resourceHolder;
    public static CollaborationProperties collaboration;
    public static CollaborationProperties resourceState;

    public static ApplicationClipboard clipboard;

    /** Element factory; modelAccess is the same. */
    public static ElementFactory modelHolder;
    public static ElementFactory modelAccess;

    /** View factory; dialogs, labelFactory, uiFactory, figureFactory and factory are the same. */
    public static ViewFactory fileDialogFactory;
    public static ViewFactory dialogs;
    public static ViewFactory labelFactory;
    public static ViewFactory uiFactory;
    public static ViewFactory figureFactory;
    public static ViewFactory factory;

    /** Project manager; projectAccessor, projectManager and context are the same. */
    public static ProjectManager projectController;
    public static ProjectManager projectAccessor;
    public static ProjectManager projectManager;
    public static ProjectManager context;

    /** Login state; loginState, serverContext, server and holder are the same. */
    public static LoginState editorHolder;
    public static LoginState loginState;
    public static LoginState serverContext;
    public static LoginState server;
    public static LoginState holder;

    public static LicenseManager productInfo;

    /** Workspace; mainView, mainFrame, mainWindow, viewManager, frame, application and instance are the same. */
    public static WorkspaceManager currentProject;
    public static WorkspaceManager mainView;
    public static WorkspaceManager mainFrame;
    public static WorkspaceManager mainWindow;
    public static WorkspaceManager viewManager;
    public static WorkspaceManager frame;
    public static WorkspaceManager application;
    public static WorkspaceManager instance;

    /** Project actions; projectView and fileOpenTool are the same. */
    public static ProjectActions viewHolder;
    public static ProjectActions projectView;
    public static ProjectActions fileOpenTool;

    public static AppLog messageUser;

    /** Diagram modes; viewRefresher and paneManager are the same. */
    public static DiagramModeManager selectionHolder;
    public static DiagramModeManager viewRefresher;
    public static DiagramModeManager paneManager;

    public static UMLProfileManager profileManager;

    private static String workingDirectory = System.getProperty("user.dir");
    private static String currentDirectory = System.getProperty("user.dir");
    private static boolean saveEnabled = false;

    /**
     * Sets the aliases of the singletons from the fields that the main class fills.
     */
    public static void shareSingletons() {
        preferences = properties = userPreferences = labelResources = ToolHolder.settings = toolHolder;
        collaboration = resourceState = resourceHolder;
        modelAccess = modelHolder;
        dialogs = labelFactory = uiFactory = figureFactory = factory = fileDialogFactory;
        projectAccessor = projectManager = context = projectController;
        loginState = serverContext = server = holder = editorHolder;
        mainView = mainFrame = mainWindow = viewManager = frame = application = instance = currentProject;
        projectView = fileOpenTool = viewHolder;
        viewRefresher = paneManager = selectionHolder;
    }

    /**
     * Releases the context of the project: the singletons tied to the open project are dropped.
     */
    public static void resetContext() {
        projectController = projectAccessor = projectManager = context = null;
        viewHolder = projectView = fileOpenTool = null;
        selectionHolder = viewRefresher = paneManager = null;
    }

    public static String getProductVersion() {
        return PRODUCT_VERSION;
    }

    public static UserProperties getToolHolder() {
        return toolHolder;
    }

    public static String getWorkingDirectory() {
        return workingDirectory;
    }

    public static void setWorkingDirectory(String dir) {
        workingDirectory = dir;
    }

    public static String getCurrentDirectory() {
        return currentDirectory;
    }

    public static void setCurrentDirectory(String dir) {
        currentDirectory = dir;
    }

    /**
     * True while the program runs without its windows.
     */
    public static boolean isBatchMode() {
        return headless;
    }

    public static boolean isSaveEnabled() {
        return saveEnabled;
    }

    public static void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
    }

    /**
     * The administrator's connection to the team server, held by the login state.
     */
    public static ClientServiceProxy getClientServiceProxy() {
        return editorHolder.currentAdmin;
    }

    public static void setClientServiceProxy(ClientServiceProxy proxy) {
        editorHolder.setCurrentAdmin(proxy);
    }
}
