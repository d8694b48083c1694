/*
 * Rebuilds the recent-project entries of the file menu whenever execute is called. It finds the
 * menu whose command name is file, drops every item after the Quit item, and appends a separator
 * plus one numbered item per recent project from the project controller.
 */
package unnamed;

import java.util.List;

public class RecentProjectMenuUpdater extends PropertyChangeMatcher {

    public void execute() {
        refreshMenu();
    }

    public void refreshMenu() {
        MenuContainer menuBar = (MenuContainer) AppContext.currentProject.getDiagramView().getCanvas();
        NamedItemList fileMenu = null;

        int menuSize = menuBar.getMenuCount();
        for (int i = 0; i < menuSize; ++i) {
            NamedItemList tmpMenu = menuBar.getMenu(i);
            if (tmpMenu.getCommandName().equals("file")) {
                fileMenu = menuBar.getMenu(i);
                break;
            }
        }

        if (fileMenu == null) {
            return;
        }

        List projectNames = AppContext.projectController.getRecentFiles();
        int menuItemCount = fileMenu != null ? fileMenu.size() : 0;
        int index = 0;
        int findItem = 0;

        for (; index < menuItemCount; ++index) {
            MenuItemHandle mi = fileMenu.get(index);
            if (mi != null && mi.getCommandName() != null && mi.getCommandName().equals("Quit")) {
                findItem = index;
                break;
            }
        }

        // drop everything after the Quit item, then append the recent projects
        for (index = findItem + 1; index < menuItemCount; ++index) {
            fileMenu.remove(findItem + 1);
        }

        // A separator goes between Quit and the recent projects.
        if (projectNames.size() > 0) {
            fileMenu.addSeparator();
        }

        for (index = 0; index < projectNames.size(); ++index) {
            fileMenu.add(createProjectItem(index, (String) projectNames.get(index)));
        }
    }

    private MenuItemHandle createProjectItem(int index, String name) {
        // Numbers start at 1 and the mnemonic is only the first digit, so the tenth entry gets 1
        // as its mnemonic.
        String keyStr = String.valueOf(index + 1);

        MenuItemHandle mi = AppContext.fileDialogFactory.createMenuItem(keyStr + " " + name);
        // The command is OpenPrjSeq% followed by the project name, shared by the item and its
        // MenuAction.
        String command = "OpenPrjSeq%" + name;
        mi.setCommandName(command);
        mi.addActionListener(new MenuAction(command));
        mi.setMnemonic(keyStr.charAt(0));

        return mi;
    }
}
