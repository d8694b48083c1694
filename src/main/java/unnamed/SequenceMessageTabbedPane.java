/*
 * Property tabs for a sequence message: message properties, common properties and constraints.
 * They are added in that order, so tab indices 0, 1 and 2 match them, and onElementChanged picks a
 * tab by element type.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * プロパティパネルのタブ
 */
public class SequenceMessageTabbedPane extends ModelTabbedPane {
    /**
     * プロパティパネル作成処理
     */
    public SequenceMessageTabbedPane() {
        addPanel(new SequenceMessagePropertyPanel());
        addPanel(new CommonPropertyPanel());
        addPanel(new ConstraintPanel());
    }

    /**
     * 要素の種類に応じてタブを選択する。
     *
     * @param modelelement 選択された要素
     */
    public void onElementChanged(UModelElement modelelement) {
        // A stereotype selects tab 1 and a constraint selects tab 2. Anything else, including null
        // (instanceof is false for null), selects tab 0.
        if ((modelelement instanceof UStereotype)){
            setSelectedIndex(1);
        }else if((modelelement instanceof UConstraint)){
                setSelectedIndex(2);
        }else{
            setSelectedIndex(0);
        }
    }

}
