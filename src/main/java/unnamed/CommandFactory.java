package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the command of an action command: "OpenPrj" runs the class OpenPrjCommand of the first
 * registered command package that holds it, and a mode's name with no command of its own
 * activates that mode.
 */
public class CommandFactory {

    private static final List commandPackages = new ArrayList();

    /**
     * Registers a package in which commands are looked up.
     */
    public void setCommandPackage(String packageName) {
        if (!commandPackages.contains(packageName)) {
            commandPackages.add(packageName);
        }
    }

    /**
     * Returns a new command for the name, or null when no registered package holds it.
     */
    public static BaseCommand createCommand(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        String className = Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Command";
        for (int i = 0; i < commandPackages.size(); i++) {
            try {
                Class commandClass = Class.forName(commandPackages.get(i) + "." + className);
                return (BaseCommand) commandClass.newInstance();
            } catch (ClassNotFoundException e) {
                // not in this package
            } catch (Exception e) {
                AppLog.logException(e);
                return null;
            }
        }
        return createModeCommand(name);
    }

    /**
     * The command of an action named after a class of the mode package, such as a tool bar's
     * "CreateClassMode": it puts the active diagram editor into that mode. Null for other names.
     */
    private static BaseCommand createModeCommand(final String mode) {
        try {
            Class.forName("JP.co.obnevio.caddies.jomt.jcontrol.mode." + mode);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return new BaseCommand() {
            public void execute() {
                DiagramModeManager.getInstance().activateMode(mode);
            }
        };
    }
}
