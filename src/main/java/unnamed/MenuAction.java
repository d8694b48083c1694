package unnamed;

/**
 * Action of a menu item, button or tool: its name is the action command, such as "OpenPrj" or
 * "ChangeLookAndFeel%Metal", which the command factory turns into the command to run.
 */
public class MenuAction extends EventAction {

    public MenuAction(String actionCommand) {
        super(actionCommand);
    }
}
