package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;

import java.awt.Font;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.List;

/**
 * Figure of a class, interface or actor drawn as a box: ClassifierFigure's box, stereotypes and
 * name, then the compartment of the shown attributes and the one of the shown operations, as
 * ClassifierPresentation sizes them (getAttributeInfos, getOperationInfos).
 */
public class ClassFigure extends ClassifierFigure {

    private RectangleFigure2 compartments;

    public ClassFigure(IClassifierPresentation presentation) {
        super(presentation);
    }

    public void buildFigures() {
        super.buildFigures();
        if (compartments == null) {
            compartments = new RectangleFigure2() {
                public void draw(GraphicsHandle g, ColorValue strokeColor, ColorValue fillColor) {
                    if (strokeColor != null) {
                        drawCompartments(g, strokeColor);
                    }
                }
            };
            compartments.setHolder(getUserObject());
            addChild(compartments);
        }
        compartments.setOrder(getOrder() - 2);
    }

    public void layoutFigures() {
        super.layoutFigures();
        Pnt2d location = presentation.getLocation();
        compartments.setRect(location.x, location.y, presentation.getWidth(),
                presentation.getHeight());
    }

    /**
     * Draws a line above each shown compartment and its rows below it, in the box's notation only.
     */
    private void drawCompartments(GraphicsHandle g, ColorValue color) {
        IClassifierPresentation classifier = (IClassifierPresentation) presentation;
        if (classifier.getNotationType() != 0) {
            return;
        }
        Font font = presentation.getFont();
        double x = presentation.getLocation().x;
        double y = presentation.getLocation().y + 2 * ClassifierPresentation.COMPARTMENT_OFFSET
                + presentation.getStereotypesHeight()
                + DrawingUtil.stringHeight(classifier.getNameFont(), presentation.getLabel());
        g.setStroke(StrokedPresentation.thinStroke);
        g.setStroke(color);
        g.setFont(font);
        if (classifier.getAllAttributeVisibility()) {
            y = drawCompartment(g, font, x, y, classifier.getAttributeInfos());
        }
        if (classifier.getAllOperationVisibility()) {
            drawCompartment(g, font, x, y, classifier.getOperationInfos());
        }
    }

    /** Draws one compartment from y and returns where the next one starts. */
    private double drawCompartment(GraphicsHandle g, Font font, double x, double y, List rows) {
        g.drawShape(new Line2D.Double(x, y, x + presentation.getWidth(), y));
        y += ClassifierPresentation.COMPARTMENT_OFFSET;
        for (Iterator it = rows.iterator(); it.hasNext();) {
            String row = (String) it.next();
            g.drawString(row, (float) (x + ClassifierPresentation.W_OFFSET),
                    (float) (y + font.getLineMetrics(row, g.getFontRenderContext()).getAscent()));
            y += DrawingUtil.stringHeight(font, row);
        }
        return y + ClassifierPresentation.COMPARTMENT_OFFSET;
    }
}
