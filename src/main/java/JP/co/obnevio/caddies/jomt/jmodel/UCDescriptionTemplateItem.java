package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * テンプレートアイテムです。<P>
 * 
 */
public class UCDescriptionTemplateItem extends TemplateItem {

    /**
     * Changing this value makes previously serialized items unreadable.
     */
    public static final long serialVersionUID = 1514979605764855090L;
    
    /**
     * コンストラクタ<BR>
     * 
     * @param tag テンプレートアイテムのタグ
     * @param label テンプレートアイテムのラベル
     * @param option テンプレートアイテムのオプション
     * @param initialLineHeight テンプレートアイテムの初期表示行数
     * @param editable テンプレートアイテムの編集可否
     * @param initialValue テンプレートアイテムの初期値
     */
    public UCDescriptionTemplateItem(String tag,
            String label,
            String option,
            int initialLineHeight,
            boolean editable,
            String initialValue) {
        super(tag, label, option);
        this.initialLineHeight = initialLineHeight;
        this.editable = editable;
        this.initialValue = initialValue;
    }
    
    /**
     * プロパティクラスからテンプレートアイテムを生成します。<BR>
     * 
     * @param prop プロパティクラス
     * @param key テンプレートアイテムのキー
     * @return 生成したテンプレートアイテム
     */
    public static UCDescriptionTemplateItem createItem(UCDescritpionProperty prop, String key) {
        // Every value is read from prop under the key plus a suffix. For key k this means k.tag,
        // k.label, k.option, k.initialLineHeight, k.editable and k.initialValue. Tag and option
        // come back trimmed.
        return new UCDescriptionTemplateItem(
                prop.getTagValue(key),
                prop.getLabelValue(key),
                prop.getOptionValue(key),
                prop.getInitialLineHeight(key),
                prop.getIsEditable(key),
                prop.getInitialValue(key));
    }
    
    private int initialLineHeight;
    
    /**
     * 初期表示行数を返します。<BR>
     * 
     * @return 初期表示行数
     */
    public int getInitialLineHeight() {
        return initialLineHeight;
    }
    
    private boolean editable;
    
    /**
     * 編集可否を返します。<BR>
     * 
     * @return 編集可否
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * The "" default is always replaced by the constructor argument, which may be null.
     */
    private String initialValue = "";
    
    /**
     * 初期値を返します。<BR>
     * 
     * @return 初期値
     */
    public String getInitialValue() {
        return initialValue;
    }
    
    /** ユース記述テンプレート項目識別値：ユースケース名 */
    public static final String USECASE_NAME_TYPE = "UseCaseName"; //$NON-NLS-1$
    
    /** ユース記述テンプレート項目識別値：アクター */
    public static final String ACTOR_TYPE = "Actor"; //$NON-NLS-1$
    
    /** ユース記述テンプレート項目識別値：事前条件 */
    public static final String PRE_CONDITION_TYPE = "PreCondition"; //$NON-NLS-1$
    
    /** ユース記述テンプレート項目識別値：事後条件 */
    public static final String POST_CONDITION_TYPE = "PostCondition"; //$NON-NLS-1$
    
    /** ユース記述テンプレート項目識別値：基本コース */
    public static final String BASE_SEQ_TYPE = "BaseSequence"; //$NON-NLS-1$
    
    /** ユース記述テンプレート項目識別値：例外コース */
    public static final String EXCEPTION_SEQ_TYPE = "ExceptionSequence"; //$NON-NLS-1$
    
    /** ユース記述テンプレート項目識別値：下位UC */
    public static final String SUB_USECASES_TYPE = "SubUseCases"; //$NON-NLS-1$

}
