package unnamed;

/**
 * Tabbed pane of an action state: its name, then the action it runs on entry.
 */
public class ActionStateTabbedPane extends ModelTabbedPane {

    public ActionStateTabbedPane() {
        addPanel(new StateNamePanel());
        addPanel(new StateEntryPanel());
    }
}
