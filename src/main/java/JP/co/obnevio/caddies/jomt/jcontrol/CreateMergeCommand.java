/*
 * Supplies the merge pseudostate that CreatePseudoStateCommand asks for, built in the given
 * EntityStore and named merge plus the project's mergeNum.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.AppContext;
import unnamed.EntityStore;

/**
 * 状態図上にmerge疑似状態を作成するコマンド。
 *
 *
 */
public class CreateMergeCommand extends CreatePseudoStateCommand {

        /**
         * {@inheritDoc}
         */
        public UPseudostate createPseudoState(EntityStore doc) {
            // merge疑似状態用モデルエレメントを生成しデフォルトの名前を適用
            SimplePseudoState sps = new SimplePseudoState(doc);
            UPseudostate ps = sps.createMerge();
            // mergeNum is also advanced by CreateJunctionCommand, so both kinds share one
            // sequence: with mergeNum at 4 this names merge4 and leaves 5.
            sps.setName("merge" + AppContext.projectController.getProject().mergeNum++);
            return ps;
        }
}
