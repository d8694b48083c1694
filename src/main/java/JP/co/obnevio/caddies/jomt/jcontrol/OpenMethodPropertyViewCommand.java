/*
 * Finds the operation to show in a property dialog, taken from whichever panel is current in the
 * project's property view. getModelElement picks a lookup by panel type. The two table panels map
 * their selected row to the classifier's behavioral features, and the message panel reports its
 * own selected operation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import unnamed.ClassAttributePanel;
import unnamed.SequenceMessagePropertyPanel;
import unnamed.AbstractModelElementPanel;
import unnamed.ClassifierOperationPanel;

/**
 * オペレーションプロパティを開くコマンドです。
 *
 */
public class OpenMethodPropertyViewCommand extends OpenNewPropertyViewCommand {

    /**
     * オペレーションを取得します。
     * @return オペレーション
     */
    public UModelElement getModelElement() {
        AbstractModelElementPanel panel = getCurrentView();
        // Checked in this order. Any other panel type, or no panel, yields null, and execute then
        // returns without a dialog.
        if (panel instanceof ClassifierOperationPanel) {
            //クラス図のオペレーションタブ
            return getOperationFromList(panel);

        } else if (panel instanceof SequenceMessagePropertyPanel) {
        	// メッセージプロパティの場合
            return getOperationFromView(panel);

        } else if (panel instanceof ClassAttributePanel) {
            return getOperationFromTable(panel);
        }
        return null;
    }

    /**
     * テーブル選択行からオペレーションの取得
     * @param panel
     * @return 選択されているオペレーション。選択されていない場合はnull。
     */
    private UModelElement getOperationFromTable(AbstractModelElementPanel panel) {
        ClassAttributePanel classPanel = (ClassAttributePanel) panel;
        int row = classPanel.getTable().getSelectedRow();
        UClassifier classifier =
            (UClassifier) classPanel.getModelElement();
        // The row is used directly as an index into getBehavioralFeatures, so the table rows must
        // follow that list's order: row 2 returns the third feature. Row -1 means nothing is
        // selected; it, or a feature that is not a UOperation, gives null.
        if (row >= 0) {
            UModelElement selectedElement =
                (UModelElement) classifier.getBehavioralFeatures().get(
                    row);
            if (selectedElement instanceof UOperation) {
                return selectedElement;
            }
        }
        return null;
    }

    /**
     * オペレーションリスト選択行からのオペレーション取得
     * @param panel
     * @return 選択されているオペレーション。選択されていない場合はnull。
     */
    public UModelElement getOperationFromList(AbstractModelElementPanel panel) {
        ClassifierOperationPanel classPanel = (ClassifierOperationPanel) panel;
        int row = classPanel.getTable().getSelectedRow();
        UClassifier classifier =
            (UClassifier) classPanel.getModelElement();
        // Same row-to-feature mapping as getOperationFromTable, applied to the operation tab's
        // table.
        if (row >= 0) {
            UModelElement selectedElement =
                (UModelElement) classifier.getBehavioralFeatures().get(row);
            if (selectedElement instanceof UOperation) {
                return selectedElement;
            }
        }
        return null;
    }

    /**
     * メッセージプロパティパネルからのオペレーション取得
     * @param panel
     * @return 選択されているオペレーション
     */
    public UModelElement getOperationFromView(AbstractModelElementPanel panel) {
        SequenceMessagePropertyPanel messagePanel = (SequenceMessagePropertyPanel) panel;
        // The panel's answer is returned unchecked, so a null here also makes execute stop.
        return messagePanel.getSelectedOperation();
    }

}
