package unnamed;

/**
 * {@link ElementPanelSwitcher}用アダプタです。
 */
public class ElementPanelAdapter extends PanelHolder implements PresentationHost {
    
    /**
     * 包含する {@link ElementPanelSwitcher} を設定し、
     * {@code ElementPanelAdapter} のインスタンスを構築します。
     * 
     * @param elementPanel 包含する {@link ElementPanelSwitcher}
     */
    public ElementPanelAdapter(ElementPanelSwitcher elementPanel) {
        super(elementPanel);
    }
    
    /**
     * 包含するパネルで現在使用されているペインを返します。
     * @return 現在使用されているペイン
     */
    public ModelTabbedPane getTabPanel() {
        // Returns null while the switcher shows no pane.
        return ((ElementPanelSwitcher)component).getCurrentPane();
    }

    /**
     * パネルのサイズを変更します。
     * 
     * @param width サイズ変更先の幅
     * @param height サイズ変更先の高さ
     */
    public void setSize(int width, int height) {
        // The switcher skips showing an element while both its width and height are 0, so sizing
        // it here lets a later refresh show that element.
        component.setSize(width, height);
    }

    /**
     * 包含する {@link ElementPanelSwitcher} のペインを再表示させます。
     */
    public void refresh() {
        ((ElementPanelSwitcher)component).refresh();
    }
}
