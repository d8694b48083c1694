/*
 * Singleton that turns edit events into commands and runs them. onModelChanged asks createElement
 * for a BackgroundTask, starts it, and then executes currentTarget if one is set. createElement
 * uses the event's prepared command or builds one from its name, applies any stored anchor point,
 * and sets priority from the run type. placeAndGetId sends a command down the same path and
 * returns its ID.
 */
package unnamed;

import java.awt.Point;

/**
 * エレメント生成マネージャ
 * 
 */
public class ElementCreator implements EditEventListener {

    private static ElementCreator instance = null;

    private CommandFactory toolbox = new CommandFactory();

    private Point anchorPoint = null;
    
    /**
     * 現在のターゲット
     */
    public BaseCommand currentTarget = null;

    /**
     * コンストラクタ
     */
    private ElementCreator() {
    }

    /**
     * インスタンス取得
     */
    public static ElementCreator getInstance() {
        if (instance == null) {
            instance = new ElementCreator();
        }
        return instance;
    }

    public void addText(String code) {
        toolbox.setCommandPackage(code);
    }

    public void onModelChanged(EditEvent evt) {
        // A null task means no command could be created, so nothing is started.
        BackgroundTask task = createElement(evt);
        if (task == null) {
            return;
        }

        task.start();

        // currentTarget is separate from the task's command and runs after the task has been
        // started.
        if (currentTarget != null) {
            currentTarget.execute();
        }
    }

    /**
     * 要素の生成
     * 
     * @param evt 生成要求のイベント
     * @return 生成された要素
     */
    public BackgroundTask createElement(EditEvent evt) {

        BaseCommand target = null;
        String name = evt.getName();
        // 事前にコマンドを準備している場合はそれを使う
        target = evt.getTarget();
        // The name is parsed only when the event carries no prepared command. "Foo%bar" creates
        // command Foo with argument "bar". With "Foo%bar%baz" only "bar" is used, and a name
        // without "%" sets no argument.
        if (target == null) {
            // 準備していない場合は新規にコマンドを作成

            // 拡張用オプションが存在する場合は "%" で分離する
            String[] arrs = name.split("%");

            // 要素の生成
            target = CommandFactory.createCommand(arrs[0]);

            // 生成できなかった場合はなにもしない
            if (target == null) {
                return null;
            }

            // 拡張用オプションが存在する場合
            if (arrs.length > 1) {
                target.setArgument(arrs[1]);
            }
        }
        // アンカーポイントがセットされていたら使う
        if (anchorPoint != null) {
            // The stored anchor stays in effect for later calls until setAnchorPoint replaces it;
            // null turns this step off.
            target.setAnchorPoint(anchorPoint);
        }

        // バックグランドプロセスの登録
        BackgroundTask task = new BackgroundTask(target);
        task.setListener(evt);

        // 実行タイプ別の優先度設定
        switch (evt.getRunType()) {
        // THREAD_SAME gets priority 0 and THREAD_ANOTHER gets priority 1; any other run type keeps
        // the task's default.
        case EditEvent.THREAD_SAME:
            task.setPriority(0);
            break;
        case EditEvent.THREAD_ANOTHER:
            task.setPriority(1);
            break;
        default:
            break;
        }

        return task;
    }

    /**
     * アンカーポイントのセット
     */
    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    /**
     * ノード配置
     */
    public int placeAndGetId(BaseCommand target) {
        // Runs the command with run type 1 and reads its ID once onModelChanged has returned.
        placeNodeAt(target, 1);
        return (target.getId());
    }

    /**
     * ノード配置
     */
    private void placeNodeAt(BaseCommand target, int runType) {
        // The empty name is never parsed, because the target is already set.
        EditEvent evt = new EditEvent(this, 0, "", target, 0,
                runType);
        onModelChanged(evt);
    }
}
