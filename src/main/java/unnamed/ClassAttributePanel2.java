package unnamed;

/**
 * クラスパネルと属性パネルを持つ属性シートです。
 */
public class ClassAttributePanel2 extends ModelTabbedPane {
    
    private DiagramNameProperty classPanel = null;
    private AttributePanel attributePanel = null;
    
    /**
     * 属性シートパネルコンテナのコンストラクタです。
     */
    public ClassAttributePanel2() {
        super();        
        classPanel = new DiagramNameProperty();
        attributePanel = new AttributePanel();
        // Both panels are created here and added in this order: the class panel, then the
        // attribute panel.
        addPanel(classPanel);
        addPanel(attributePanel);
        
    }
}
