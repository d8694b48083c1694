package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.AppContext;
import unnamed.ProjectTreeWindow;

/**
 * 属性エディタを開くコマンドです。
 */
public class OpenPropertyViewCommand extends BaseCommand {

    /**
     * 属性を管理するモデル要素です。
     */
    private UModelElement element;

    /**
     * モデル要素を設定します。
     * 
     * @param element モデル要素
     */
    public void setElement(UModelElement element) {
        this.element = element;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // Nothing happens while the main view is busy.
        if (AppContext.mainView.isBusy()) {
            return;
        }
        // Only an existing editor that is not editable gets refreshed. A missing or editable
        // editor is left as is.
        try {
            ProjectTreeWindow editor = AppContext.mainView.getProjectWindow();
            if (editor == null) {
                return;
            }
            if (editor.isEditable()) {
                return;
            }
            editor.refresh();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
