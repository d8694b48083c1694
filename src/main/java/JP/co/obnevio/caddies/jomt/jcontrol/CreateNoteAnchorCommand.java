/*
 * Links a note to another diagram element by recording that element as one the note annotates.
 * createModel reads the two presentations held by the inherited relation command and treats the
 * note one as the comment. It then adds the other model element to the comment through the
 * comment's simple wrapper.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import unnamed.EntityStore;

/**
 * アンカ作成コマンド
 */
public class CreateNoteAnchorCommand extends CreateRelationCommand {

    public CreateNoteAnchorCommand() {
        super();
    }

    /**
     * アンカを作成する。
     * @param dest EntityStore
     * @return 常にnull
     */
    @Override
	public UModelElement createModel(EntityStore dest) {
        UComment comment = null;
		UModelElement element = null;
        // ノート側をコメント、もう一方を注釈対象とする。
        if (sourcePresentation instanceof INotePresentation) {
            comment = (UComment)sourcePresentation.getModel();
            element = targetPresentation.getModel();            
        } else {
            // When the source is not a note, the target's model must be a UComment, or this cast
            // throws ClassCastException.
            comment = (UComment)targetPresentation.getModel();
            element = sourcePresentation.getModel();            
        }
        // The wrapper returned for a comment is cast to SimpleComment, so any other wrapper type
        // fails here.
        SimpleComment simpleComment = (SimpleComment) SimpleUmlUtil.getSimpleUml(comment);
        simpleComment.addAnnotatedElement(element);
        // The anchor lives on the comment itself, so no separate model element exists to return.
        return null;
    }
}
