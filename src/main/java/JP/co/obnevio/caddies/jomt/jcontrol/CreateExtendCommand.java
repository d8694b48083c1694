/*
 * Builds an extend relationship from the source presentation's use case to the target
 * presentation's use case.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleExtend;

import unnamed.EntityStore;

/**
 * エクステンド関係生成処理のコマンドクラスです。
 */
public class CreateExtendCommand extends CreateRelationCommand {
    /**
     * コンストラクタです。
     */
    public CreateExtendCommand() {
    }

    /**
     *
     * @param doc EntityStore
     * @return UModelElement
     */
    public UModelElement createModel(EntityStore doc) {
        // Both ends must model use cases. Any other model fails these casts with
        // ClassCastException.
        UUseCase src = (UUseCase) (sourcePresentation.getModel());
        UUseCase tar = (UUseCase) (targetPresentation.getModel());
        SimpleExtend se = new SimpleExtend(doc);
        return se.createExtend(src, tar);
    }
}
