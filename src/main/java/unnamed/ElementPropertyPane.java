/*
 * Builds the property pane for a model element as a tabbed pane holding eight fixed panels. When a
 * stereotype becomes the current element, it switches to the second tab.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * 要素のプロパティペインです。
 *  
 */
public class ElementPropertyPane extends ModelTabbedPane {

    /**
     * コンストラクタ
     */
    public ElementPropertyPane() {
        // The tabs are added during construction, so every instance starts with the same eight
        // panels.
        addDefaultTabs();
    }

    /**
     * パネルを初期化します。
     */
    public void addDefaultTabs() {
        addPanel(new ClassifierPanel());
        addPanel(new CommonPropertyPanel());
        addPanel(new ExtensionPointPanel());
        addPanel(new UseCaseIncludePanel());
        addPanel(new UseCaseExtendPanel());
        addPanel(new ClassifierAttributePanel());
        addPanel(new ClassifierOperationPanel());
        addPanel(new ConstraintPanel());
    }    

    /**
     * ステレオタイプが選択されたときは 2 番目のタブを選択します。
     */
    public void onElementChanged(UModelElement newElement) {
        if(newElement instanceof UStereotype){
            // Elements of any other type leave the current tab selection unchanged.
            setSelectedIndex(1);
        }
    }
}
