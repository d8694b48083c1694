package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.DiagramImageExporter;
import unnamed.TextTransferable;

/**
 * Puts the selection on the system clipboard as an enhanced metafile, with the selected mind map
 * topics as text beside it.
 */
public class CopyWithEMFCommand extends CopyCommand {

    protected void copy(DiagramEditor editor, IUPresentation[] selected) {
        DiagramImageExporter exporter = new DiagramImageExporter();
        TextTransferable contents = new TextTransferable(exporter.exportImage(selected));
        contents.setTransferText(exporter.topicsAsText(selected));
        AppContext.clipboard.setSystemContents(contents);
    }
}
