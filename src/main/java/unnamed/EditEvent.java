package unnamed;

import java.awt.event.ActionEvent;

/**
 *メニューが実行されたと通知するイベント
 * RunEvent is the same event under its other name.
 */
public class EditEvent extends ActionEvent {
    /**<p>ターゲットオブジェクト
     *<strong>初期値</strong>
     *<ul><li>null</li></ul>
     */
    public BaseCommand target = null;

    /** Run種類 
     *<strong>初期値</strong>
     *<ul><li>THREAD_SAME</li></ul>
     */
    public int runType = THREAD_SAME;

    /** 初期化 
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param modifiers 修飾キーの状態
     */
    public EditEvent(Object source, int id, String command, int modifiers) {
        // Constructors without a runType keep THREAD_SAME, and those without a target keep null.
        super(source, id, command, modifiers);
    }
    
    /** 初期化 
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param modifiers 修飾キーの状態
     * @param runType Run種類
     */
    public EditEvent(Object source, int id, String command, int modifiers, int runType){
        super(source, id, command, modifiers);
        // runType is not checked here; values other than THREAD_SAME or THREAD_ANOTHER are
        // accepted and shown as "?" by toString.
        this.runType = runType;
    }
    
    /** 初期化
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param target ターゲットオブジェクト
     * @param modifiers 修飾キーの状態
     */
    public EditEvent(Object source, int id, String command, BaseCommand target,
                    int modifiers) {
        super(source, id, command, modifiers);
        // The target may be null; getTarget then returns null.
        this.target = target;
    }
    
    /** 初期化
     * @param source イベントのソース
     * @param id イベントのID
     * @param command イベントのコマンド
     * @param target ターゲットオブジェクト
     * @param modifiers 修飾キーの状態
     * @param runType Run種類
     */
    public EditEvent(Object source, int id, String command, BaseCommand target,
                    int modifiers, int runType){
        super(source, id, command, modifiers);
        this.target = target;
        this.runType = runType;
    }

    /** ターゲットオブジェクトを返す
     * @return ターゲットオブジェクト
     */
    public BaseCommand getTarget(){
        return target;
    }
    
    /** 名前を返す
     * @return 名前
     */
    public String getName(){
        // The name is the action command string given to the constructor.
        return getActionCommand();
    }
    
    /** 実行種類を返す
     * @return 実行種類
     */
    public int getRunType(){
        return runType;
    }
    /**{@inheritDoc}*/
    public String toString() {
        // A null target prints as "null". For example, command "open" with runType 2 gives "Name:
        // open, Object: null, runType: THREAD_ANOTHER".
        String str = "Name: " + getName() + ", Object: " + target
                     + ", runType: ";
        if (runType == THREAD_SAME)
            str += "THREAD_SAME";
        else if (runType == THREAD_ANOTHER)
            str += "THREAD_ANOTHER";
        else
            str += "?";
        return str;
    }
    /**	同じスレッドを意味する定数*/
    public final static int THREAD_SAME = 1;
    /**	別のスレッドを意味する定数*/
    public final static int THREAD_ANOTHER = 2;
}
