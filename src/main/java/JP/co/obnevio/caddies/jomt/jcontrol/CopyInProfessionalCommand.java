package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Image;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.DiagramImageExporter;
import unnamed.MetafileImageTransferable;

/**
 * The copy of the editions that offer metafiles: the selection goes to the program's clipboard
 * for pasting, and to the system clipboard as a metafile, a picture and the text of the selected
 * mind map topics.
 */
public class CopyInProfessionalCommand extends CopyCommand {

    protected void copy(DiagramEditor editor, IUPresentation[] selected) {
        // The picture is drawn before the metafile export, which changes and restores the editor's
        // selection.
        Image image = createImage(editor, selected);
        DiagramImageExporter exporter = new DiagramImageExporter();
        AppContext.clipboard.setSystemContents(new MetafileImageTransferable(
            image, exporter.exportImage(selected), exporter.topicsAsText(selected)));
        copyEntities(editor, selected);
    }
}
