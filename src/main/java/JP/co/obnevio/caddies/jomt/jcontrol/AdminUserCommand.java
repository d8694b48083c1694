/*
 * Picks the user list for AdminCommand through this category key.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * サーバの管理ダイアログをユーザの一覧で開くコマンド。
 */
public class AdminUserCommand extends AdminCommand {

    public String getCategoryKey() {
        return "ui.lock_dialog.user";
    }
}
