package unnamed;

/**
 * Tabbed pane of a submachine state: its name, then the state machine it refers to.
 */
public class SubmachineStateTabbedPane extends ModelTabbedPane {

    public SubmachineStateTabbedPane() {
        addPanel(new StateNamePanel());
        addPanel(new SubmachineNamePanel());
    }
}
