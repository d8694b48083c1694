/*
 * A property sheet whose tabs are a diagram name panel followed by a common property panel, added
 * in that order.
 */
package unnamed;

/**
 * クラスパネルと属性パネルを持つ属性シートです。
 */
public class InteractionDiagramTabbedPane extends ModelTabbedPane {
    
    private DiagramNameProperty classPanel = null;
    private CommonPropertyPanel attributePanel = null;
    
    /**
     * 属性シートパネルコンテナのコンストラクタです。
     */
    public InteractionDiagramTabbedPane() {
        super();        
        classPanel = new DiagramNameProperty();
        attributePanel = new CommonPropertyPanel();
        addPanel(classPanel);
        addPanel(attributePanel);
        
    }
}
