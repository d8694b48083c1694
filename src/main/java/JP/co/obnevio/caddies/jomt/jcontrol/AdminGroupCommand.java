/*
 * Picks the group list for AdminCommand through this category key.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * サーバの管理ダイアログをグループの一覧で開くコマンド。
 */
public class AdminGroupCommand extends AdminCommand {

    public String getCategoryKey() {
        return "ui.lock_dialog.group";
    }
}
