/*
 * Puts an element editor taken from a presentation host into a window panel. setPresentation pulls
 * the editor out of the host, and refresh wraps it in a new panel with a preferred size of 100 by
 * 100, then hands that panel to the controller. setModelElement shows an element in the editor,
 * and reset disposes of it. refresh and isActive use the editor directly, so setPresentation must
 * come first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;

public class ElementPropertyPanel extends WindowMediator implements PresentationHolder {
    private ElementPanelSwitcher editor = null;
    
    private JPanel mainPanel = null;
    
    private JPanel spacerPanel = null;
    
    @Override()
    public void setPresentation(PresentationHost source) {
        // The host must be an ElementPanelAdapter whose component is an ElementPanelSwitcher;
        // otherwise the casts throw ClassCastException.
        editor = (ElementPanelSwitcher)((ElementPanelAdapter)source)
                .getComponent();
    }
    
    @Override()
    public void refresh() {
        // Each refresh builds a new main panel and hands it to the controller again.
        mainPanel = new JPanel(new BorderLayout());
        spacerPanel = new JPanel();
        mainPanel.add("Center", editor);
        final Dimension size = new Dimension(100, 100);
        mainPanel.setPreferredSize(size);
        controller.setComponentHandle(new PanelHolder(mainPanel));
    }
    
    @Override()
    public void setModelElement(final UElement element) {
        //引数で与えられたモデル要素を表示するビューを取得する
        if((editor != null) && (editor != null)) {
            // The element must be a UModelElement, or the cast throws.
            editor.showElement((UModelElement)element);
        }
    }
    
    @Override()
    public PresentationHost getPresentation() {
        // Returns a new adapter on every call, wrapping the current editor, which is null after
        // reset.
        return new ElementPanelAdapter(editor);
    }
    
    @Override()
    public void reset() {
        //表示をクリアする
        if((editor != null) && (editor != null)) {
            editor.dispose();
            // Once cleared, setModelElement does nothing until setPresentation supplies a new
            // editor.
            editor = null;
        }
    }
    
    @Override()
    public boolean isActive() {
        return editor.isSwitchable();
    }
    
    /**
     * フォーカスを獲得した時の処理を実行します。<br>
     * 属性タブ内のトラバースをサポートします。
     *
     * @param e FocusEvent
     */
    @Override()
    public void focusGained(FocusEvent e) {
        ((ToolController)this.controller).handleFocus(e);
    }
}
