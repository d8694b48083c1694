/*
 * Adds an operation to the receiver classifier of the current sequence message property panel and
 * then opens its property dialog. createOperation builds the operation with a void return
 * parameter and a name from getMethodName. onCreated then points the panel at the operation and
 * runs OpenMethodPropertyViewCommand with it preset. Each method looks the panel up again through
 * getCurrentView.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.SequenceMessagePropertyPanel;
import unnamed.AbstractModelElementPanel;

/**
 * Operationを追加します。
 * 新規オペレーション生成時、returnのUParameterが生成される。
 * 
 */
public class OpenNewMethodPropertyViewCommand
    extends CreateMethodFromPropViewCommand {

    /**
     * オペレーションを作成します。
     * @param es ElementStore
     * @param parentNS 親クラシファイア
     */
    public UFeature createOperation(EntityStore es, UClassifier parentNS) {
        // SimpleOperation wraps the operation it creates in parentNS, so setName acts on that new
        // operation.
        SimpleOperation simpleOperation = new SimpleOperation(es);
        UOperation operation = simpleOperation.createOperation(parentNS);
        simpleOperation.setName(getMethodName());
        // The return parameter gets type JUPrimitive.VOID and direction RETURN, so every operation
        // made here starts out returning void.
        JSimpleParameter returnParam = new JSimpleParameter(es);
        returnParam.createParameter(operation, JUPrimitive.VOID);
        returnParam.setDirection(UParameterDirectionKind.RETURN);
        return operation;
    }

    /**
     * オペレーション名を返します。
     * @return オペレーション名
     */
    private String getMethodName() {
        SequenceMessagePropertyPanel panel = getSelectedMethodView();
        String methodName = null;
        // Non-blank text is used as typed, without trimming: " run " stays " run ". Blank text, or
        // no panel, falls back to the default name.
        if (panel != null && panel.getNameText().trim().length() != 0) {
            methodName = panel.getNameText();
        } else {
            // デフォルトのメソッド名とする
            methodName =
                new StringBuffer().append("method").append(
                    AppContext.projectController.getCurrentProject()
                        .methodNum++).toString();
        }

        return methodName;
    }

    public void onCreated() {
        // Runs only for a created operation. Without a message panel the operation stays created,
        // but nothing is selected or opened.
        if (feature != null && feature instanceof UOperation) {
            SequenceMessagePropertyPanel panel = getSelectedMethodView();
            if (panel == null) {
                return;
            }
            // The operation list is refreshed first, so the new operation can be found when it is
            // selected.
            panel.refreshOperations();
            panel.setSelectedOperation((UOperation) feature);

            OpenMethodPropertyViewCommand command =
                new OpenMethodPropertyViewCommand();
            command.setElement(feature);
            executeCommand(command);
        }
    }

    /**
     * 選択中パネルの受信側クラシファイアを取得します。
     * @return クラシファイア
     */
    public UClassifier getPropViewClassifier() {
        SequenceMessagePropertyPanel panel = getSelectedMethodView();
        if (panel == null) {
            return null;
        }

        // Returns null without a message panel; otherwise returns whatever the panel reports as
        // the receiver.
        return panel.getReceiverClassifier();
    }

    /**
     * 現在選択中のオペレーションテーブルを取得。
     * @return 選択中のオペレーションテーブルのコンテンツ
     */
    public SequenceMessagePropertyPanel getSelectedMethodView() {
        AbstractModelElementPanel panel = getCurrentView();
        if (panel instanceof SequenceMessagePropertyPanel) {
            return (SequenceMessagePropertyPanel) panel;
        }
        return null;
    }

    public AbstractModelElementPanel getCurrentView() {
        return AppContext.currentProject.getToolController()
            .getPresentation().getTabPanel().getCurrentPanel();
    }

}
