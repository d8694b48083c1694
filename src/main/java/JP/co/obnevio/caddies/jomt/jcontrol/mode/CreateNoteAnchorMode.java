package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateNoteAnchorCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;

/**
 * Draws an anchor between a note and the element it annotates, in either direction.
 */
public class CreateNoteAnchorMode extends CreateDependencyMode {

    /**
     * Exactly one end is a note; the other has a model element.
     */
    public boolean isValidEnds() {
        boolean note0 = ends[0] instanceof INotePresentation;
        boolean note1 = ends[1] instanceof INotePresentation;
        return note0 != note1 && (note0 ? ends[1] : ends[0]).getModel() != null;
    }

    /**
     * A box other than a text, or a line, as an anchor may be moved to (RelationStrategy).
     */
    public boolean isValidEndpoint(IJomtPresentation target) {
        return target instanceof ILabelPresentation && !(target instanceof ITextPresentation)
            || target instanceof IBinaryRelationPresentation;
    }

    /**
     * Boxes and lines, as the relation strategies find them.
     */
    public int getLineType() {
        return 4 | 1;
    }

    public String getInvalidMessage() {
        return "AnchorInvalid";
    }

    public IBinaryRelationPresentation createPresentation() {
        return new NoteAnchorPresentation();
    }

    public CreateRelationCommand createCommand() {
        return new CreateNoteAnchorCommand();
    }

    public String getCommandName() {
        return "CreateNoteAnchor";
    }
}
