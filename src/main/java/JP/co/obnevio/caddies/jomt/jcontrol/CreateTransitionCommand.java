/*
 * This CreateRelationCommand subclass creates a transition model between the state vertices behind
 * its inherited sourcePresentation and targetPresentation. The transition is owned by the state
 * machine of the inherited diagram.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;

import unnamed.EntityStore;

/**
* 推移 Presentation を作成するコマンドクラス
*/
public class CreateTransitionCommand extends CreateRelationCommand {

    /**
     * 推移 Presentation を作成するコンストラクタ
     */
    public CreateTransitionCommand() {
    }

    /**
     * 推移のモデル要素を作成します.
     *
     * @param doc エンティティストア
     */
    public UModelElement createModel(EntityStore doc) {
        // The diagram must be a statechart and both presentations must show state vertices, or
        // these casts throw ClassCastException.
        UStateMachine context = ((UStateChartDiagram) diagram).getStateMachine();

        // Index 0 holds the source and index 1 the target, which is the order passed to
        // createTransition.
        UStateVertex[] vtx = new UStateVertex[2];
        vtx[0] = (UStateVertex) sourcePresentation.getModel();
        vtx[1] = (UStateVertex) targetPresentation.getModel();

        SimpleTransition simpleTransition =
            new SimpleTransition(doc);
        return simpleTransition.createTransition(context, vtx);

    }
}
