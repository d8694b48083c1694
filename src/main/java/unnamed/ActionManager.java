/*
 * Keeps a name-keyed map of Swing actions for the menus and toolbar, and swaps actions into the
 * menu items and toolbar buttons whose action command equals the action's name. The map starts
 * with one EventAction per name in the actions array. syncEditorActions then replaces a fixed set
 * of editor commands with the active editor's own actions, or with fresh disabled EventActions
 * when no editor is active. setMenuBar and setToolBar must be called before any swap, or no
 * components are found. The create...Bindings methods build PropertyEnablerDispatcher objects
 * whose filters tie the enabled state of actions to properties of the project, workspace, project
 * manager, login state and editor.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 *メニューやツールバーのボタンに割り当てるActionを保持するクラスです。
 */
public class ActionManager {

    /**
     * Maps each action name to its Action. Entries start as EventActions from the actions array,
     * but replaceAction can store any Action under a name.
     */
    private Map actionMap;
    /**
     * Searched by findMenuItem during swaps and when the look-and-feel item is marked. While it is
     * null, no menu item is ever found.
     */
    private JMenuBar menuBar;
    /**
     * Searched by findToolButton during swaps. While it is null, swaps update only the map.
     */
    private JToolBar toolBar;

    /**
     * One action per command name, registered into actionMap by the constructor. A name with a %
     * part is its own key, separate from the name before the %.
     */
    private EventAction[] actions = {
        new EventAction("CreateNewPrjSeq"),
        new EventAction("OpenPrjSeq"),
        new EventAction("SavePrjSeq"),
        new EventAction("SaveAsPrj"),
        new EventAction("ClosePrjSeq"),
        new EventAction("JudeToJava"),
        new EventAction("Print"),
        new EventAction("PrintPreview"),
        new EventAction("OpenGridDialog"),
        new EventAction("PrintMultiDiagram"),
        new EventAction("PrintMultiUseCaseDescription"),
        new EventAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitation"),
        new EventAction("PrintMultiDiagramPreview"),
        new EventAction("PrintMultiUseCaseDescriptionPreview"),
        new EventAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitationPreview"),
        new EventAction("JudeToJpeg"),
        new EventAction("JudeToJpeg%multi"),
        new EventAction("JudeToPng"),
        new EventAction("JudeToPng%multi"),
        new EventAction("ImportJavaFile"),
        new EventAction("AddModel"),
        new EventAction("ImportModel%addDgm"),
        new EventAction("ImportModel%replaceDgm"),
        new EventAction("ImportModelByUUID"),
        new EventAction("JudeToHtml"),
        new EventAction("OutputDgmInText"),
        new EventAction("ImportXMIByName"),
        new EventAction("ImportXMIByName%replaceDgm"),
        new EventAction("ImportXMIByUUID"),
        new EventAction("ExportClassListInCSV"),
        new EventAction("ExportUseCaseListInCSV"),
        new EventAction("ExportAttributeListInCSV"),
        new EventAction("ExportOperationListInCSV"),
        new EventAction("ExportXMI"),
        new EventAction("ExportXMI%forRose"),
        new EventAction("ExportXMIForPackage%noDescription"),
        new EventAction("ExportFunctionCsv"),
        new EventAction("Quit"),
        new EventAction("Undo"),
        new EventAction("Redo"),
        new EventAction("AutoLayout"),
        new EventAction("PartialLayout"),
        new EventAction("ChangeAutoResizeMode"),
        new EventAction("AlignTop"),
        new EventAction("AlignBottom"),
        new EventAction("AlignLeft"),
        new EventAction("AlignRight"),
        new EventAction("AlignHorizontalCenter"),
        new EventAction("AlignVerticalCenter"),
        new EventAction("AlignHorizontalEven"),
        new EventAction("AlignVerticalEven"),
        new EventAction("SetStereotypeColor"),
        new EventAction("SetStereotypeIcon"),
        new EventAction("ModIcon%customedIcon"),
        new EventAction("CorrectAllInvalidModel"),
        new EventAction("CorrectModelForInclude"),
        new EventAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.CorrectModelForUseCaseID"),
        new EventAction("RegenerateID"),
        new EventAction("CreateProjectView"),
        new EventAction("CloseAllDiagramEditor"),
        new EventAction("LoginWS"),
        new EventAction("LogoutWS"),
        new EventAction("ExportXMIWS"),
        new EventAction("ImportXMIWS"),
        new EventAction("ManageLock"),
        new EventAction("UpdataLock"),
        new EventAction("ChangePasswordWS"),
        new EventAction("ProjectHistoryWS"),
        new EventAction("LoginAdminWS"),
        new EventAction("LogoutAdminWS"),
        new EventAction("Admin"),
        new EventAction("AdminProject"),
        new EventAction("AdminUser"),
        new EventAction("AdminGroup"),
        new EventAction("BackUpWS"),

        new EventAction("ModelValidation")

    };

    public ActionManager() {
        actionMap = new HashMap();

        for (int i = 0; i < actions.length; i++) {
            final EventAction action = actions[i];
            // Keys come from each action's NAME value, which getAction and replaceAction look up
            // by. If two entries had the same name, the later one would replace the earlier.
            actionMap.put(action.getValue(Action.NAME), action);
        }
    }

    /**
     * Returns the field itself, not a copy, so callers see later replacements and can change the
     * map directly.
     */
    public Map getActionMap() {
        return actionMap;
    }

    /**
     * Turns off the listed commands and selects the menu item for the current look and feel. Names
     * such as Copy, Paste, ZoomView and SelectAll are not in the actions array, so they are in the
     * map only after syncEditorActions or registerDisabledAction has put them there. If this
     * method runs earlier, getAction returns null and setEnabled throws NullPointerException.
     */
    public void disableUnavailableActions() {
        getAction("ClosePrjSeq").setEnabled(false);
        getAction("JudeToJava").setEnabled(false);
        getAction("JudeToHtml").setEnabled(false);
        getAction("ExportClassListInCSV").setEnabled(false);
        getAction("ExportUseCaseListInCSV").setEnabled(false);
        getAction("ExportAttributeListInCSV").setEnabled(false);
        getAction("ExportOperationListInCSV").setEnabled(false);
        getAction("Print").setEnabled(false);
        getAction("PrintPreview").setEnabled(false);
        getAction("OpenGridDialog").setEnabled(false);
        //マルチ印刷
        getAction("PrintMultiDiagram").setEnabled(false);
        getAction("PrintMultiUseCaseDescription").setEnabled(false);
        getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitation").setEnabled(false);
        //マルチ印刷（プレビュー）
        getAction("PrintMultiDiagramPreview").setEnabled(false);
        getAction("PrintMultiUseCaseDescriptionPreview").setEnabled(false);
        getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitationPreview").setEnabled(false);
        getAction("JudeToJpeg").setEnabled(false);
        getAction("JudeToPng").setEnabled(false);
        getAction("JudeToJpeg%multi").setEnabled(false);
        getAction("JudeToPng%multi").setEnabled(false);
        getAction("ImportJavaFile").setEnabled(false);
        getAction("AddModel").setEnabled(false);
        getAction("ImportModel%addDgm").setEnabled(false);
        getAction("ImportModel%replaceDgm").setEnabled(false);
        getAction("ImportModelByUUID").setEnabled(false);
        getAction("OutputDgmInText").setEnabled(false);
        getAction("ImportXMIByName").setEnabled(false);
        getAction("ImportXMIByName%replaceDgm").setEnabled(false);
        getAction("ImportXMIByUUID").setEnabled(false);
        getAction("ExportXMI").setEnabled(false);
        getAction("ExportXMI%forRose").setEnabled(false);
        getAction("ExportXMIForPackage%noDescription").setEnabled(false);
        getAction("ExportFunctionCsv").setEnabled(false);

        // Within this class, only the canUndo and canRedo filters of createProjectBindings carry
        // true for Undo and Redo.
        getAction("Undo").setEnabled(false);
        getAction("Redo").setEnabled(false);
        getAction("Copy%image").setEnabled(false);

        // the available copy actions depend on the target edition
        if (!ResourceLoader.getTarget().equals("J")) {
            getAction("CopyInProfessional").setEnabled(false);
            getAction("CopyWithEMF%image").setEnabled(false);
        } else {
            getAction("Copy").setEnabled(false);
        }
        getAction("Paste").setEnabled(false);
        getAction("DeleteFromModel").setEnabled(false);
        getAction("DeleteFromDgm").setEnabled(false);
        getAction("SavePrjSeq").setEnabled(false);
        getAction("SaveAsPrj").setEnabled(false);
        getAction("ZoomView").setEnabled(false);
        getAction("ZoomInView").setEnabled(false);
        getAction("ZoomOutView").setEnabled(false);
        getAction("FitWindow").setEnabled(false);
        getAction("AlignTop").setEnabled(false);
        getAction("AlignLeft").setEnabled(false);
        getAction("AlignRight").setEnabled(false);
        getAction("AlignBottom").setEnabled(false);
        getAction("AlignHorizontalCenter").setEnabled(false);
        getAction("AlignVerticalCenter").setEnabled(false);
        getAction("AlignHorizontalEven").setEnabled(false);
        getAction("AlignVerticalEven").setEnabled(false);
        getAction("AutoLayout").setEnabled(false);
        getAction("PartialLayout").setEnabled(false);
        getAction("AlignSize").setEnabled(false);
        getAction("SetColor").setEnabled(false);
        getAction("SetStereotypeColor").setEnabled(false);
        getAction("SetStereotypeIcon").setEnabled(false);

        getAction("CreateProjectView").setEnabled(false);

        getAction("CloseAllDiagramEditor").setEnabled(false);

        getAction("SharedStyle").setEnabled(false);
        getAction("SeparateStyle").setEnabled(false);
        getAction("SetRightAngleConstraint%true").setEnabled(false);
        getAction("SetRightAngleConstraint%false").setEnabled(false);
        getAction("ModIcon%true").setEnabled(false);
        getAction("ModIcon%false").setEnabled(false);
        getAction("ModIcon%customedIcon").setEnabled(false);
        getAction("SelectAll").setEnabled(false);

        getAction("CorrectAllInvalidModel").setEnabled(false);
        getAction("CorrectModelForInclude").setEnabled(false);
        getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.CorrectModelForUseCaseID").setEnabled(false);
        getAction("RegenerateID").setEnabled(false);

        // These web-service and admin commands start off. createLoginBindings carries true for
        // them only when isLogin or isLoginAdmin becomes true.
        getAction("LogoutWS").setEnabled(false);
        getAction("ExportXMIWS").setEnabled(false);
        getAction("ImportXMIWS").setEnabled(false);
        getAction("ManageLock").setEnabled(false);
        getAction("UpdataLock").setEnabled(false);
        getAction("ChangePasswordWS").setEnabled(false);
        getAction("ProjectHistoryWS").setEnabled(false);

        getAction("LogoutAdminWS").setEnabled(false);
        getAction("Admin").setEnabled(false);
        getAction("AdminProject").setEnabled(false);
        getAction("AdminUser").setEnabled(false);
        getAction("AdminGroup").setEnabled(false);
        getAction("BackUpWS").setEnabled(false);

        // LookAndFeel
        String lfactionname = null;
        // getID gives the look and feel's short identifier. For example, Metal maps to the item
        // named ChangeLookAndFeel%Metal.
        String lafname = UIManager.getLookAndFeel().getID();
        if (lafname.equals("Windows")) {
            lfactionname = "ChangeLookAndFeel%Windows";
        } else if (lafname.equals("Motif")) {
            lfactionname = "ChangeLookAndFeel%Motif";
        } else if (lafname.equals("Metal")) {
            lfactionname = "ChangeLookAndFeel%Metal";
        } else if (lafname.equals("Mac")) {
            lfactionname = "ChangeLookAndFeel%Mac";
        } else if (lafname.equals("GTK")) {
            lfactionname = "ChangeLookAndFeel%GTK";
        }
        // Needs menuBar to be set beforehand. With no menu bar this returns null and nothing is
        // marked.
        JMenuItem mi = findMenuItem(menuBar, lfactionname);
        if (mi != null) {
            mi.setSelected(true);
        }

    }

    /**
     * Looks the name up in actionMap and casts the result. Returns null for an unknown name, and
     * throws ClassCastException if replaceAction stored an Action of another type under that name.
     */
    public EventAction getAction(String name) {
        return ((EventAction) actionMap.get(name));
    }

    /**
     * The actions that work on the selection of the active editor.
     */
    private static final String[] SELECTION_ACTIONS = {
        "PartialLayout", "AlignTop", "AlignLeft", "AlignRight", "AlignBottom",
        "AlignHorizontalCenter", "AlignVerticalCenter", "AlignHorizontalEven", "AlignVerticalEven"
    };

    /**
     * Points the editor-dependent commands at the given editor, or disables them when editor is
     * null, then sets the selection commands from that editor's current selection. Every name in
     * sync must map to an Action in the editor's attribute map. A missing entry passes null to
     * replaceAction, which fails on action.getValue.
     */
    public void syncEditorActions(DiagramEditor editor) {

        // None of these names is in the actions array, so this method is what first puts them into
        // actionMap.
        String[] sync = {
            "Copy", "CopyInProfessional", "Copy%image", "CopyWithEMF%image",
            "Paste", "DeleteFromModel", "DeleteFromDgm",
            "ZoomView",
            "ZoomInView",
            "ZoomOutView",
            "FitWindow",
            "AlignSize",
            "SetColor",
            "SharedStyle", "SeparateStyle",
            "SetRightAngleConstraint%true",
            "SetRightAngleConstraint%false",
            "ModIcon%true",
            "ModIcon%false",
            "ModIcon%customedIcon",
            "SelectAll",
        };

        //全部無効にする場合
        if (editor == null) {
            // A new disabled EventAction goes in for each name. The map keeps an entry for every
            // name, and the components are wired to an action of that name.
            for (int i = 0; i < sync.length; i++) {
                registerDisabledAction(sync[i]);
            }
        } //Editorと同期する場合
        else {
            // Each of the editor's actions takes over the components of the same name.
            // replaceAction does nothing for an action already in place, so syncing the same
            // editor twice leaves the wiring unchanged.
            Map attrMap = editor.getAttributeMap();
            for (int i = 0; i < sync.length; i++) {
                replaceAction((Action) attrMap.get(sync[i]));
            }
        }
        // The selection actions follow the selection of the editor that is now active.
        boolean selected = editor != null && editor.getSelectedObjects().length > 0;
        // Example: an active editor with 3 selected objects enables all nine selection commands,
        // while a null editor or an empty selection disables them. createSelectionBindings builds
        // filters for the same nine names on the editor's selected property.
        for (int i = 0; i < SELECTION_ACTIONS.length; i++) {
            getAction(SELECTION_ACTIONS[i]).setEnabled(selected);
        }
    }

    /**
     * Swaps the new action in before disabling it. The enabled change is therefore fired after
     * replaceAction has attached its ButtonPropertySync listeners to the action.
     */
    public void registerDisabledAction(String actionName) {
        EventAction act = new EventAction(actionName);
        replaceAction(act);
        act.setEnabled(false);
    }

    /**
     * Swaps action in under its NAME. The old action's menu item and tool button stop listening to
     * it and start listening to the new one, and the map entry is replaced. An old entry that is
     * not an EventAction is treated as absent, so nothing is removed from it.
     */
    public void replaceAction(Action action) {
        String name = (String) action.getValue(Action.NAME);
        Object temp = actionMap.get(name);
        EventAction oldAction =
                (temp instanceof EventAction) ? (EventAction) temp : null;

        // When the new action equals the old one, nothing changes. With no old EventAction, the
        // listener array is empty and only the new action is attached.
        if (!action.equals(oldAction)) { //リスナーのすり替え
            // The old action's property listeners are searched for the ButtonPropertySync of each
            // component, so the old action stops sending property changes to a component it no
            // longer drives.
            PropertyChangeListener[] lbs = (oldAction != null)
                    ? oldAction.getPropertyListeners()
                    : new PropertyChangeListener[0];
            ButtonPropertySync sync = null;

            //メニュー
            JMenuItem mi = findMenuItem(menuBar, name);
            sync = ButtonPropertySync.findSync(mi, lbs);
            if (sync != null) {
                oldAction.removePropertyChangeListener(sync);
            }

            //ツールボタン
            JButton bt = findToolButton(toolBar, name);
            sync = ButtonPropertySync.findSync(bt, lbs);
            if (sync != null) {
                oldAction.removePropertyChangeListener(sync);
            }

            //押しなおし
            if (mi != null) {
                mi.removeActionListener(oldAction);
                mi.addActionListener(action);
                action.addPropertyChangeListener(
                        new ButtonPropertySync(mi));
                mi.setEnabled(action.isEnabled());
            }
            // The same rewiring is done for the tool button, which may exist without a menu item
            // or the other way round.
            if (bt != null) {
                bt.removeActionListener(oldAction);
                bt.addActionListener(action);
                action.addPropertyChangeListener(
                        new ButtonPropertySync(bt));
                bt.setEnabled(action.isEnabled());
            }

            // The map is updated last, even when neither component was found, so from now on
            // getAction returns the new action.
            actionMap.put(name, action);
        }
    }

    /**
     * Checks only the toolbar's direct children, in order, and returns the first JButton whose
     * action command equals actionName. Other component types are skipped, and a null toolbar or
     * no match gives null.
     */
    public static JButton findToolButton(JToolBar toolBar,
                                         String actionName) {
        JButton btn = null;
        if (toolBar != null) {
            for (int i = 0; i < toolBar.getComponentCount(); i++) {
                Component comp = toolBar.getComponentAtIndex(i);
                if (comp instanceof JButton &&
                    ((JButton) comp).getActionCommand().equals(actionName)) {
                    btn = (JButton) comp;
                    break;
                }
            }
        }
        return btn;
    }

    /**
     * Searches the top-level menus left to right, going depth first into submenus, and returns the
     * first item whose action command equals actionName. A null menu bar or no match gives null.
     */
    public static JMenuItem findMenuItem(JMenuBar menuBar,
                                         String actionName) {
        JMenuItem menuItem = null;
        if (menuBar != null) {
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                JMenu menu = menuBar.getMenu(i);
                JMenuItem item = findMenuItemInMenu(actionName, menu);
                if (item != null) {
                    menuItem = item;
                    break;
                }
            }
        }
        return menuItem;
    }

    /**
     * Each item is tested before the method descends into it, so a submenu whose own action
     * command matches is returned instead of its children. getItem returns null for entries that
     * are not menu items, such as separators, and those are skipped.
     */
    private static JMenuItem findMenuItemInMenu(String actionName, JMenu menu)
    {
        JMenuItem menuItem = null;
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null) {
                if (item.getActionCommand().equals(actionName)) {
                    menuItem = item;
                    break;
                }
                if (item instanceof JMenu) {
                    JMenuItem mi = findMenuItemInMenu(actionName, (JMenu) item);
                    if (mi != null) {
                        menuItem = mi;
                        break;
                    }
                }
            }
        }
        return menuItem;
    }

    /**
     * Each property gets two filters per action, one for each value. Here the last argument always
     * equals the property value, linking Undo to canUndo, Redo to canRedo, SavePrjSeq to modified,
     * and the six multi-print commands to canPrint. Each getAction runs when the bindings are
     * built, so a later replaceAction of one of these names leaves the filter holding the earlier
     * action.
     */
    public PropertyEnablerDispatcher createProjectBindings(Project prj) {
        PropertyEnablerDispatcher bndg = new PropertyEnablerDispatcher();
        bndg.addListener(new PropertyChangeFilter(prj, "canUndo", true,
                getAction("Undo"), true));
        bndg.addListener(new PropertyChangeFilter(prj, "canUndo", false,
                getAction("Undo"), false));
        bndg.addListener(new PropertyChangeFilter(prj, "canRedo", true,
                getAction("Redo"), true));
        bndg.addListener(new PropertyChangeFilter(prj, "canRedo", false,
                getAction("Redo"), false));

        bndg.addListener(new PropertyChangeFilter(prj, "modified", false,
                getAction("SavePrjSeq"), false));
        bndg.addListener(new PropertyChangeFilter(prj, "modified", true,
                getAction("SavePrjSeq"), true));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", false,
                getAction("PrintMultiDiagram"), false));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", true,
                getAction("PrintMultiDiagram"), true));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", false,
                getAction("PrintMultiUseCaseDescription"), false));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", true,
                getAction("PrintMultiUseCaseDescription"), true));
        bndg.addListener(new PropertyChangeFilter(
                prj, "canPrint", false,
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitation"),
                false));
        bndg.addListener(new PropertyChangeFilter(
                prj, "canPrint", true,
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitation"),
                true));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", false,
                getAction("PrintMultiDiagramPreview"), false));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", true,
                getAction("PrintMultiDiagramPreview"), true));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", false,
                getAction("PrintMultiUseCaseDescriptionPreview"), false));
        bndg.addListener(new PropertyChangeFilter(prj, "canPrint", true,
                getAction("PrintMultiUseCaseDescriptionPreview"), true));
        bndg.addListener(new PropertyChangeFilter(
                prj, "canPrint", false,
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitationPreview"),
                false));
        bndg.addListener(new PropertyChangeFilter(
                prj, "canPrint", true,
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitationPreview"),
                true));

        return bndg;
    }

    /**
     * CreateProjectView takes the opposite of isProjectWindow: a true value carries false. The
     * nine editor commands take the value of isEditor.
     */
    public PropertyEnablerDispatcher createWindowBindings(
            WorkspaceManager manager) {
        PropertyEnablerDispatcher bndg = new PropertyEnablerDispatcher();
        bndg.addListener(new PropertyChangeFilter(
                manager, "isProjectWindow", true,
                getAction("CreateProjectView"), false));
        bndg.addListener(new PropertyChangeFilter(
                manager, "isProjectWindow", false,
                getAction("CreateProjectView"), true));
        //Editor 限定措置
        Action[] editorAct =
                {
                getAction("CloseAllDiagramEditor"),
                getAction("JudeToJpeg"),
                getAction("JudeToPng"),
                getAction("Print"),
                getAction("PrintPreview"),
                getAction("OpenGridDialog"),
                getAction("OutputDgmInText"),
                getAction("AutoLayout"),
                getAction("SetStereotypeColor")
            };
        bndg.addListener(new PropertyChangeFilter(manager, "isEditor", true,
                editorAct, true));
        bndg.addListener(new PropertyChangeFilter(manager, "isEditor", false,
                editorAct, false));

        return bndg;
    }

    /**
     * A true isLoadedPrj carries true for onActions, and a false isLoadedPrj carries false for
     * offActions.
     */
    public PropertyEnablerDispatcher createProjectStateBindings(
            final ProjectManager manager
    ) {
        PropertyEnablerDispatcher bndg = new PropertyEnablerDispatcher();
        // Project Commands
        Action[] onActions =
                {
                getAction("JudeToJava"),
                getAction("ExportClassListInCSV"),
                getAction("ExportUseCaseListInCSV"),
                getAction("ExportAttributeListInCSV"),
                getAction("ExportOperationListInCSV"),
                getAction("ClosePrjSeq"),
                getAction("SavePrjSeq"),
                getAction("SaveAsPrj"), getAction("ImportJavaFile"),
                getAction("AddModel"), getAction("ImportModel%addDgm"),
                getAction("ImportModel%replaceDgm"), getAction("ImportModelByUUID"),

                getAction("JudeToHtml"),
                getAction("PrintMultiDiagram"),
                getAction("PrintMultiUseCaseDescription"),
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitation"),
                getAction("PrintMultiDiagramPreview"),
                getAction("PrintMultiUseCaseDescriptionPreview"),
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitationPreview"),
                getAction("JudeToJpeg%multi"),
                getAction("JudeToPng%multi"),
                getAction("ImportXMIByName"),
                getAction("ImportXMIByName%replaceDgm"),
                getAction("ImportXMIByUUID"),
                getAction("ExportXMI"),
                getAction("ExportXMI%forRose"),
                getAction("ExportXMIForPackage%noDescription"),
                getAction("ExportFunctionCsv"),
                getAction("SetStereotypeIcon"),
                getAction("CorrectAllInvalidModel"),
                getAction("CorrectModelForInclude"),
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.CorrectModelForUseCaseID"),
                getAction("RegenerateID")
            };
        // offActions differs from onActions only by Undo and Redo, whose true state comes from
        // createProjectBindings. A command added to one list and not the other is switched on with
        // a project and never off, or the other way round. SavePrjSeq is also driven by the
        // modified filters of createProjectBindings.
        bndg.addListener(
                new PropertyChangeFilter(
                        manager, "isLoadedPrj", true, onActions, true));
        // Undo and Redo are only disabled here
        Action[] offActions =
                {
                getAction("JudeToJava"),
                getAction("ExportClassListInCSV"),
                getAction("ExportUseCaseListInCSV"),
                getAction("ExportOperationListInCSV"),
                getAction("ExportAttributeListInCSV"),
                getAction("ClosePrjSeq"),
                getAction("SavePrjSeq"),
                getAction("SaveAsPrj"), getAction("ImportJavaFile"),
                getAction("AddModel"), getAction("ImportModel%addDgm"),
                getAction("ImportModel%replaceDgm"), getAction("ImportModelByUUID"),
                getAction("JudeToHtml"),
                getAction("Undo"),
                getAction("Redo"),
                getAction("PrintMultiDiagram"),
                getAction("PrintMultiUseCaseDescription"),
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitation"),
                getAction("PrintMultiDiagramPreview"),
                getAction("PrintMultiUseCaseDescriptionPreview"),
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.PrintMultiUCLimitationPreview"),
                getAction("JudeToJpeg%multi"),
                getAction("JudeToPng%multi"),
                getAction("ImportXMIByName"),
                getAction("ImportXMIByName%replaceDgm"),
                getAction("ImportXMIByUUID"),
                getAction("ExportXMI"),
                getAction("ExportXMI%forRose"),
                getAction("ExportXMIForPackage%noDescription"),
                getAction("ExportFunctionCsv"),
                getAction("SetStereotypeIcon"),
                getAction("CorrectAllInvalidModel"),
                getAction("CorrectModelForInclude"),
                getAction("JP.co.obnevio.caddies.jomt.extension.sdd.control.CorrectModelForUseCaseID"),
                getAction("RegenerateID")
            };
        bndg.addListener(
                new PropertyChangeFilter(
                        manager, "isLoadedPrj", false,
                        offActions, false));

        return bndg;
    }


    /**
     * A true isLogin carries true for wsActions and false for LoginWS and LoginAdminWS, and a
     * false isLogin carries the reverse. isLoginAdmin works the same way with adminActions.
     */
    public PropertyEnablerDispatcher createLoginBindings(
            LoginState loginstate) {
        PropertyEnablerDispatcher bndg = new PropertyEnablerDispatcher();
        Action[] wsActions =
                {
                getAction("LogoutWS"),
                getAction("ExportXMIWS"),
                getAction("ImportXMIWS"),
                getAction("ManageLock"),
                getAction("UpdataLock"),
                getAction("ChangePasswordWS"),
                getAction("ProjectHistoryWS")
            };
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLogin",true,wsActions,true));
        // loginActions is bound to both isLogin and isLoginAdmin, so a false value of either
        // property carries true for LoginWS and LoginAdminWS regardless of the other.
        Action[] loginActions =
                {
                getAction("LoginWS"),
                getAction("LoginAdminWS")
        };
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLogin",true,loginActions,false));
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLogin",false,wsActions,false));
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLogin",false,loginActions,true));

        Action[] adminActions =
                {
                getAction("LogoutAdminWS"),
                getAction("Admin"),
                getAction("AdminProject"),
                getAction("AdminUser"),
                getAction("AdminGroup"),
                getAction("BackUpWS"),
        };
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLoginAdmin",true,adminActions,true));
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLoginAdmin",true,loginActions,false));
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLoginAdmin",false,adminActions,false));
        bndg.addListener(new PropertyChangeFilter(
                loginstate,"isLoginAdmin",false,loginActions,true));

        return bndg;
    }

    /**
     * The flag passed always equals the editor's selected value, over the same nine names that
     * syncEditorActions sets.
     */
    public PropertyEnablerDispatcher createSelectionBindings(
            DiagramEditor editor
    ) {
        PropertyEnablerDispatcher bndg = new PropertyEnablerDispatcher();
        // Built from SELECTION_ACTIONS, so this method and syncEditorActions share one list. The
        // actions bound are the ones in the map at this call.
        Action[] actions = new Action[SELECTION_ACTIONS.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = getAction(SELECTION_ACTIONS[i]);
        }
        bndg.addListener(
                new PropertyChangeFilter(editor, "selected", true, actions, true));
        bndg.addListener(
                new PropertyChangeFilter(editor, "selected", false, actions, false));

        return bndg;
    }

    /**
     * Must be set before replaceAction or disableUnavailableActions, or no menu item is rewired or
     * selected.
     */
    public void setMenuBar(JMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    /**
     * Must be set before replaceAction, or no tool button is rewired.
     */
    public void setToolBar(JToolBar toolBar) {
        this.toolBar = toolBar;
    }

}
