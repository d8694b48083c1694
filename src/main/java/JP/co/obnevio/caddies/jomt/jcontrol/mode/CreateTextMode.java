/*
 * Reuses the note-creation mode, but creates a text presentation with the initial text "text" and
 * a text command that receives only the presentation, the diagram and the repaint flag; the
 * container argument is not used.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateTextCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;

import unnamed.BaseCommand;

/**
 * Creates free texts, which have no model element, on any diagram.
 */
public class CreateTextMode extends CreateNoteMode {

    public BaseCommand prepareCommand(ILabelPresentation presentation, IRectPresentation container,
                                      boolean autoSelect) {
        CreateTextCommand cmd = new CreateTextCommand();
        // The cast holds because createPresentation supplies a TextPresentation; a presentation of
        // any other kind would fail here.
        cmd.setPresentation((ITextPresentation) presentation);
        cmd.setDiagram(editor.getDiagram());
        cmd.setRepaint(autoSelect);
        return cmd;
    }

    public ILabelPresentation createPresentation() {
        ITextPresentation presentation = new TextPresentation();
        presentation.setText("text");
        return presentation;
    }

    public String getModeName() {
        return "CreateText";
    }
}
