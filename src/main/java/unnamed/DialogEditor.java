package unnamed;

/**
 * The editor of a dialog window; its mediator, an DialogWindowMediator, builds the window.
 */
public class DialogEditor extends AbstractDialogEditor {
    
    /**
     * レイアウト状態を持たず、イベント ルータが決まっているインスタンスを生成する。
     *
     * @param daddy イベント ルータ
     */
    public DialogEditor(final EventRouter daddy) {
        // No component handle, no handler, and clean set to false. The cast only makes the type of
        // the null explicit.
        this(daddy, (ComponentHandle) null, null, false);
    }
    
    /**
     * エディタ レイアウト状態が<code>null</code>で、
     * イベント ルータ、システム管理オブジェクトが決まっているインスタンスを生成する。
     *
     * @param daddy イベント ルータ
     * @param handler システム管理オブジェクト
     * @param clean ターゲットがきれいかどうか
     */
    public DialogEditor(final EventRouter daddy, final ProjectView handler, final boolean clean) {
        this(daddy, (ComponentHandle) null, handler, clean);
    }
    
    /**
     * イベント ルータ、エディタ レイアウト状態が決まっているインスタンスを生成する。
     *
     * @param daddy イベント ルータ
     * @param gui エディタ レイアウト状態
     * @param handler システム管理オブジェクト
     * @param clean ターゲットがきれいかどうか
     */
    public DialogEditor(
        final EventRouter daddy, final ComponentHandle gui, final ProjectView handler, final boolean clean) {
        
        super(daddy, gui, handler, clean);
    }
    
    /**
     * Has the mediator build the window of the dialog.
     *
     * @param handler システム管理オブジェクト
     * @param clean ターゲットがきれいかどうか
     * @return the window
     */
    @Override
    public ComponentHandle lookup(final ProjectView handler, final boolean clean) {
        // This assumes the inherited editor is an DialogWindowMediator. Any other type throws
        // ClassCastException here and in the methods below.
        return ((DialogWindowMediator) editor).createEditor(handler, clean);
    }
    
    /**
     * エディタの状態を更新する。
     */
    public void resetState() {
        ((DialogWindowMediator) editor).update();
    }
    
    /**
     * モデルを返す。
     *
     * @return モデル
     */
    public ContainerHandle getContentPane() {
        return ((DialogWindowMediator) editor).getContentPane();
    }
    
    /**
     * 変更を反映させる。
     *
     * @param s 変更
     */
    public void apply(final PaintStyle s) {
        ((DialogWindowMediator) editor).setPaint(s);
    }
    
    /**
     * コントローラを返す。
     *
     * @return コントローラ
     */
    public ComponentSettable getWindowHandle() {
        return ((DialogWindowMediator) editor).getWindowHandle();
    }
    
    /**
     * アプリケーション全体で共有されるリスナを返す。
     *
     * @return リスナ
     */
    public EditorMediator createListener() {
        // The listener comes from application-wide state, not from this instance or its editor.
        // Every instance returns the same listener.
        return AppContext.modelHolder.createDialogEditorMediator();
    }
    
}
