package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawing panel of a diagram window. Besides drawing on screen it renders the diagram into
 * other graphics for image export and cuts it into pages for printing.
 */
public class DiagramDrawingPanel extends DrawingPanel {

    public DiagramDrawingPanel() {
        super();
    }

    /**
     * A transform showing the world from (x, y) at scale 1.
     */
    public static ViewportTransform createViewport(double x, double y, int width, int height) {
        return computeTransform(x, y, width, height, 1.0);
    }

    /**
     * A transform showing the world from (left, top) at the given scale.
     */
    public static ViewportTransform computeTransform(double left, double top, double width,
                                                     double height, double ratio) {
        ViewportTransform transform = new ViewportTransform();
        transform.setWorldOrigin(left, top);
        transform.setScale(ratio);
        return transform;
    }

    /**
     * Draws every drawable list through the given graphics and transform, limited to the figures
     * that meet the clip rectangle. The panel's own presenter and transforms are kept.
     */
    public void render(GraphicsContext graphics, ViewportTransform transform, Rectangle2d clip) {
        DrawState state = new DrawState(renderer.context);
        state.setPresenter(graphics);
        state.setHandles(renderer.handles);
        state.setBounds(clip.x, clip.y, clip.width, clip.height);
        state.setSelected(true);
        for (int i = 0; i < figures.size(); i++) {
            FigureList figureList = (FigureList) figures.get(i);
            if (figureList.drawable) {
                ViewportTransform own = figureList.getTransform();
                figureList.setTransform(transform);
                figureList.draw(state);
                figureList.setTransform(own);
            }
        }
    }

    /**
     * Adds the figures in the rectangle to the selection.
     */
    public void adjustBounds(Rectangle rect, int flags, boolean topOnly) {
        selectInRegion(rect, flags, topOnly);
    }

    /**
     * The area that the presentations drawn on the panel take, with a margin of 10 on each side,
     * in model coordinates; scrolling and zoom do not change it.
     */
    public Rectangle2d getPrintArea() {
        List shown = new ArrayList();
        for (int i = 0; i < figures.size(); i++) {
            if (!((FigureList) figures.get(i)).drawable) {
                continue;
            }
            List all = ((FigureList) figures.get(i)).getAllFigures();
            for (int j = 0; j < all.size(); j++) {
                Object user = ((FigureComposite) all.get(j)).getUserObject();
                if (user instanceof ElementHolder && ((ElementHolder) user).getPresentation() instanceof IJomtPresentation) {
                    shown.add(((ElementHolder) user).getPresentation());
                }
            }
        }
        Rectangle2d area = PresentationHelper.unionBounds(shown);
        return new Rectangle2d(area.x - 10, area.y - 10, area.width + 20, area.height + 20);
    }

    /**
     * Draws the area of the diagram at scale 1, its top left corner at the origin of the graphics.
     */
    public void print(Graphics2D g, Rectangle2d area) {
        render(new GraphicsAdapter(g), createViewport(area.x, area.y, (int) area.width, (int) area.height), area);
    }

    /**
     * One printable per page-sized piece of the diagram's print area, row by row.
     */
    public List paginate(PageFormat format) {
        List pages = new ArrayList();
        final Rectangle2d area = getPrintArea();
        final double pageWidth = format.getImageableWidth();
        final double pageHeight = format.getImageableHeight();
        for (double y = 0; y == 0 || y < area.height; y += pageHeight) {
            for (double x = 0; x == 0 || x < area.width; x += pageWidth) {
                final double left = x;
                final double top = y;
                pages.add(new Printable() {
                    public int print(Graphics g, PageFormat pf, int page) {
                        Graphics2D g2 = (Graphics2D) g;
                        g2.translate(pf.getImageableX() - left, pf.getImageableY() - top);
                        g2.clipRect((int) left, (int) top, (int) pageWidth, (int) pageHeight);
                        DiagramDrawingPanel.this.print(g2, area);
                        return PAGE_EXISTS;
                    }
                });
            }
        }
        return pages;
    }
}
