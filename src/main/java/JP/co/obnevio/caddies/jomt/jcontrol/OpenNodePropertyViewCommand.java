/*
 * Opens the property dialog for the classifier selected in the current node instance panel. Any
 * other panel gives null, so no dialog is shown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.AbstractModelElementPanel;
import unnamed.NodeInstancePropertyPanel;

/**
 * ノードプロパティを開くコマンドです。<BR>
 *
 *
 */
public class OpenNodePropertyViewCommand extends OpenNewPropertyViewCommand {

    public OpenNodePropertyViewCommand() {
        super();
    }

    /**
     * ノードを取得します。
     * @return ノード
     */
    public UModelElement getModelElement() {
        AbstractModelElementPanel panel = getCurrentView();
        if (panel instanceof NodeInstancePropertyPanel) {
            //配置図のノードタブ
            return ((NodeInstancePropertyPanel) panel) .getSelectedClassifier();
        }
        return null;
    }

}
