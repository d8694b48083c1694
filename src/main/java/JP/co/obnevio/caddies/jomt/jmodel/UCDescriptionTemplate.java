/*
 * Builds a single shared use case description template on the first getTemplate call and adds one
 * item for each item key read from the property object. Each item is created from that key's tag,
 * label, option, line count, editable flag and initial value. Item and value columns have fixed
 * widths of 150 and 450.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * ユースケース記述書テンプレートクラスです。<P>
 * 
 */
public class UCDescriptionTemplate extends Template {

    /**
     * default constructor.<BR>
     * 外部のクラスからは、シングルトンなのでnewしないでください。<BR>
     */
    private UCDescriptionTemplate() {
    }

    private static UCDescriptionTemplate template = null;

    /**
     * Created during class initialization, so it is ready before createTemplate reads the item
     * keys.
     */
    private static UCDescritpionProperty prop = new UCDescritpionProperty();

    /**
     * リスト画面のテンプレートを返す。<BR>
     * 
     * @return リスト画面テンプレート。
     */
    public static UCDescriptionTemplate getTemplate() {
        // Only the first call builds the template; later calls return the same instance.
        if (template == null) {
            createTemplate();
        }
        return template;
    }
    
    private static final int ITEM_WIDTH = 150;
    
	public int getItemWidth() {
        return ITEM_WIDTH;
    }
    
    private static final int VALUE_WIDTH = 450;
    
	public int getValueWidth() {
        return VALUE_WIDTH;
    }

    /**
     * テンプレートを生成して返す<br>
     * 
     */
    private static void createTemplate() {
        // Must be assigned before addItems, which adds items through this static field.
        template = new UCDescriptionTemplate();
        addItems();
    }

    /**
     * ユースケース記述書テンプレートに項目を追加します。<br>
     * 
     */
    private static void addItems() {
        // When the items key is missing, this is an empty array and the template stays without
        // items.
        String[] tIds = prop.getItems();
        int size = tIds.length;
        for(int i = 0; i < size; i++) {
            UCDescriptionTemplateItem itm = UCDescriptionTemplateItem.createItem(prop, tIds[i]);
            template.addTemplateItem(itm);
        }
    }
}
