/*
 * Builds a tabbed pane holding a state name panel followed by an activity graph name panel, added
 * in that order.
 */
package unnamed;

/**
 *アクティビティ編集用の概説パネルです。
 * 名前概説パネルとActivity編集パネルで構成されています。
 */
public class SubactivityStateTabbedPane extends ModelTabbedPane {

    /**
     * コンストラクタ
     */
    public SubactivityStateTabbedPane() {
        StateNamePanel stateNamePanel = new StateNamePanel();
        ActivityGraphNamePanel stateActivityPanel = new ActivityGraphNamePanel();
        addPanel(stateNamePanel);
        addPanel(stateActivityPanel);
    }
}
