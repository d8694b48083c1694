package unnamed;

/**
 *メニューが実行されたと通知するイベント
 */
public class RunEvent extends EditEvent {
    /** 初期化 
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param modifiers 修飾キーの状態
     */
    public RunEvent(Object source, int id, String command, int modifiers) {
        super(source, id, command, modifiers);
    }
    
    /** 初期化 
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param modifiers 修飾キーの状態
     * @param runType Run種類
     */
    public RunEvent(Object source, int id, String command, int modifiers, int runType){
        super(source, id, command, modifiers, runType);
    }
    
    /** 初期化
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param target ターゲットオブジェクト
     * @param modifiers 修飾キーの状態
     */
    public RunEvent(Object source, int id, String command, BaseCommand target,
                    int modifiers) {
        super(source, id, command, target, modifiers);
    }
    
    /** 初期化
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param target ターゲットオブジェクト
     * @param modifiers 修飾キーの状態
     * @param runType Run種類
     */
    public RunEvent(Object source, int id, String command, BaseCommand target,
                    int modifiers, int runType){
        super(source, id, command, target, modifiers, runType);
    }
}
