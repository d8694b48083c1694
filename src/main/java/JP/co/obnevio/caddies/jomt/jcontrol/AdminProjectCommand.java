/*
 * Picks the project list for AdminCommand through this category key.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * サーバの管理ダイアログをプロジェクトの一覧で開くコマンド。
 */
public class AdminProjectCommand extends AdminCommand {

    public String getCategoryKey() {
        return "ui.lock_dialog.project";
    }
}
