/*
 * Supplies the join pseudostate that CreatePseudoStateCommand asks for, built in the given
 * EntityStore and named from the project's joinNum counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.AppContext;
import unnamed.EntityStore;

/**
 * 状態図上にjoin疑似状態を作成するコマンド。
 *
 */
public class CreateJoinCommand extends CreatePseudoStateCommand {

    /**
     * {@inheritDoc}
     */
    public UPseudostate createPseudoState(EntityStore doc) {
        // join疑似状態用モデルエレメントを生成しデフォルトの名前を適用
        SimplePseudoState sps = new SimplePseudoState(doc);
        UPseudostate ps = sps.createJoin();
        // Post-increment uses the current value and then advances it: with joinNum at 3 the name
        // is join3 and the next join gets join4.
        sps.setName("join" + AppContext.projectController.
                getProject().joinNum++);
        return ps;
    }
}
