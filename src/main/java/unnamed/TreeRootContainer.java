package unnamed;

/**
 * ルートモデルのパネルを持つタブペイン。
 *
 */
public class TreeRootContainer
        extends ModelTabbedPane {

    private RootModel root = null;

    /**
     * Every instance starts with a single RootModel panel.
     */
    public TreeRootContainer() {
        root = new RootModel();
        this.addPanel(root);
    }

}
