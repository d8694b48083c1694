package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Merges an XMI model into the project opened from the team server, by the elements' ids. For a
 * project just created on the server the merge takes the default choices without a dialog.
 */
public class ImportXMIWSCommand extends ImportXMIByUUIDCommand {

    /**
     * @param defaultSelections true to merge without the dialog, keeping the local side
     */
    public void setDefaultSelections(boolean defaultSelections) {
        silentMode = defaultSelections;
    }
}
