/*
 * Builds a tabbed pane holding one StubStateNamePanel, added at construction.
 */
package unnamed;

/**
 * デフォルトのタブ作成担当.
 */
public class StubStateTabbedPane extends ModelTabbedPane {

    /**
     * コンストラクタ.
     */
    public StubStateTabbedPane() {
        addPanel(new StubStateNamePanel());
    }
    
}
