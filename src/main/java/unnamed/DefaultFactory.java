package unnamed;

/**
 * デフォルトのタブ作成担当.
 */
public class DefaultFactory extends ModelTabbedPane {

    /**
     * コンストラクタ.
     */
    public DefaultFactory() {
        // The default tab set holds only this stub state name panel.
        addPanel(new StubStateNamePanel());
    }
    
}
