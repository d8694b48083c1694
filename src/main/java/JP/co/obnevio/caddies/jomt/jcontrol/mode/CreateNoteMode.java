/*
 * Replaces the classifier command with a note command, because a note has no model element or
 * namespace. It also gives the note presentation a minimum size and refuses every container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateNoteCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

import unnamed.BaseCommand;

/**
 * Creates notes on any diagram; a note is not placed inside a container.
 */
public class CreateNoteMode extends CreateClassifierMode {

    public BaseCommand prepareCommand(ILabelPresentation presentation, IRectPresentation container,
                                      boolean autoSelect) {
        // The container argument is dropped: the note command receives only the presentation, the
        // diagram and the auto-select flag.
        CreateNoteCommand cmd = new CreateNoteCommand();
        // This cast holds because the presentation comes from createPresentation below.
        cmd.setNotePresentation((INotePresentation) presentation);
        cmd.setDiagram(editor.getDiagram());
        cmd.setAutoSelect(autoSelect);
        return cmd;
    }

    /**
     * A new note has no text yet, so it starts at its minimum size.
     */
    public ILabelPresentation createPresentation() {
        ILabelPresentation presentation = new NotePresentation();
        presentation.setWidth(presentation.getMinWidth());
        presentation.setHeight(presentation.getMinHeight());
        return presentation;
    }

    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        // Returning false for every presentation means a note is never nested inside another
        // element.
        return false;
    }

    public String getModeName() {
        return "CreateNote";
    }
}
