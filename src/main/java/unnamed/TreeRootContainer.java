package unnamed;

/**
 * ルートモデルのパネルを持つタブペイン。
 *
 */
public class TreeRootContainer
        extends ModelTabbedPane {

    private RootModelPanel root = null;

    /**
     * Every instance starts with a single RootModelPanel panel.
     */
    public TreeRootContainer() {
        root = new RootModelPanel();
        this.addPanel(root);
    }

}
