package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramDrawingPanel;
import unnamed.DiagramEditor;
import unnamed.DiagramPaneAdapter;
import unnamed.GraphicsAdapter;
import unnamed.ImageTransferable;
import unnamed.ApplicationClipboard;
import unnamed.PresentationHelper;

/**
 * Copies the selected presentations of the active diagram to the program's clipboard, from which
 * PasteCommand takes them. "Copy%image" puts a picture of the selection on the system clipboard
 * instead.
 */
public class CopyCommand extends BaseCommand {

    /** Margin around the selection in a copied picture. */
    public static final int MARGIN = 10;

    /** True when the selection is copied as an image. */
    protected boolean asImage = false;

    /**
     * The argument after "%" in the command name; "image" copies a picture.
     */
    public void setArgument(String argument) {
        asImage = "image".equalsIgnoreCase(argument);
    }

    public void execute() {
        try {
            DiagramEditor editor = AppContext.currentProject.getActiveEditor();
            if (editor == null) {
                return;
            }
            IUPresentation[] selected = editor.getSelectedPresentations();
            if (selected == null || selected.length == 0) {
                return;
            }
            copy(editor, selected);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Does the copy of the non-empty selection.
     */
    protected void copy(DiagramEditor editor, IUPresentation[] selected) {
        if (asImage) {
            AppContext.clipboard.setSystemContents(
                new ImageTransferable(createImage(editor, selected)));
        } else {
            copyEntities(editor, selected);
        }
    }

    /**
     * Replaces the clipboard's content with the presentations, together with the shared
     * generalization groups and association class parts they need and without association paths
     * whose ends are not copied. The clipboard is named after the diagram type, which PasteCommand
     * compares with the target diagram.
     */
    protected void copyEntities(DiagramEditor editor, IUPresentation[] selected) {
        IUPresentation[] ps = PresentationHelper.addGeneralizationGroups(selected);
        ps = PresentationHelper.addAssociationEndpoints(ps);
        ps = PresentationHelper.excludeDanglingPaths(ps);
        ApplicationClipboard clipboard = AppContext.clipboard;
        clipboard.clearAll();
        clipboard.setName(editor.getDiagram().getDiagramType());
        for (int i = 0; i < ps.length; i++) {
            clipboard.addEntity(ps[i]);
        }
    }

    /**
     * Draws the area of the presentations, with a margin, on a white picture.
     */
    protected Image createImage(DiagramEditor editor, IUPresentation[] selected) {
        Rectangle2D bounds = PresentationHelper.getBoundingRect(selected);
        double left = bounds.getX() - MARGIN;
        double top = bounds.getY() - MARGIN;
        int width = (int) Math.round(bounds.getWidth()) + MARGIN * 2;
        int height = (int) Math.round(bounds.getHeight()) + MARGIN * 2;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        DiagramDrawingPanel pane =
            (DiagramDrawingPanel) ((DiagramPaneAdapter) editor.getDiagramCanvas()).getDrawingPanel();
        pane.render(new GraphicsAdapter(g), DiagramDrawingPanel.createViewport(left, top, width, height),
                    new Rectangle2d(left, top, width, height));
        g.dispose();
        return image;
    }
}
