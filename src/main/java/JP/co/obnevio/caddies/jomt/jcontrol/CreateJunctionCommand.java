/*
 * Supplies the pseudostate that CreatePseudoStateCommand asks for, built through createMerge and
 * named JunctionPoint plus a counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.AppContext;
import unnamed.EntityStore;

/**
 * 状態図上にjunction疑似状態を作成するコマンド。
 *
 */
public class CreateJunctionCommand extends CreatePseudoStateCommand {

        /**
         * {@inheritDoc}
         */
        public UPseudostate createPseudoState(EntityStore doc) {
            // junction疑似状態用モデルエレメントを生成しデフォルトの名前を適用
            SimplePseudoState sps = new SimplePseudoState(doc);
            UPseudostate ps = sps.createMerge();
            // mergeNum is also advanced by CreateMergeCommand, so junction and merge names draw
            // from one shared sequence: with mergeNum at 2 this yields JunctionPoint2, and a merge
            // made next gets merge3.
            sps.setName("JunctionPoint"
                    + AppContext.projectController.getProject().mergeNum++);
            return ps;
        }
}
