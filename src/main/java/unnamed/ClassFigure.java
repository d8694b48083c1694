package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;

import java.awt.Font;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.List;

/**
 * Figure of a class, interface or actor drawn as a box: ClassifierFigure's box, stereotypes and
 * name, then the compartment of the shown attributes and the one of the shown operations, as
 * ClassifierPresentation sizes them (getAttributeInfos, getOperationInfos). In the icon notation
 * (1) an actor, boundary, control or entity class, or an interface, shows the icon of its
 * stereotype over its name instead, with the icon figures ClassPresentationController gives an
 * object.
 */
public class ClassFigure extends ClassifierFigure {

    private RectangleFigure2 compartments;

    /** The icon shown in the icon notation. */
    private CompositeNotifier icon;
    private ObjectClassPresentation iconBounds;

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
        layoutIconNotation();
    }

    /** Shows the stereotype's icon and puts the name under it, or removes the icon. */
    private void layoutIconNotation() {
        String kind = presentation.getNotationType() == 1 && presentation.getStereotypeModel() != null
                ? presentation.getStereotypeModel().getNameString() : null;
        if (icon != null && !icon.getClass().equals(iconClass(kind))) {
            removeChild(icon);
            icon = null;
        }
        if (icon == null && iconClass(kind) != null) {
            if (iconBounds == null) {
                iconBounds = new ObjectClassPresentation();
            }
            icon = "actor".equals(kind) ? new ActorFigure(iconBounds)
                    : "boundary".equals(kind) ? new BoundaryStereotypeFigure(iconBounds)
                    : "control".equals(kind) ? new ControlStereotypeFigure(iconBounds)
                    : "entity".equals(kind) ? (CompositeNotifier) new RectPresentationFigure2(iconBounds)
                    : new RectangleTextLabel(iconBounds);
            icon.setHolder(getUserObject());
            icon.setFlags(1);
            icon.addListener((StateChangeListener) this);
            addChild(icon);
        }
        if (icon == null) {
            return;
        }
        setHighlighted(false);
        Pnt2d location = presentation.getLocation();
        double width = ClassifierPresentation.ICON_WIDTH;
        iconBounds.setLocation(new Pnt2d(location.x + (presentation.getWidth() - width) / 2,
                location.y));
        iconBounds.setWidth(width);
        iconBounds.setHeight(ClassifierPresentation.ICON_HEIGHT);
        icon.setOrder(getOrder() - 2);
        icon.reset();
        labelFigure.setBounds(location.x, location.y + ClassifierPresentation.ICON_HEIGHT,
                presentation.getWidth(), presentation.getHeight() - ClassifierPresentation.ICON_HEIGHT);
    }

    private static Class iconClass(String kind) {
        return "actor".equals(kind) ? ActorFigure.class
                : "boundary".equals(kind) ? BoundaryStereotypeFigure.class
                : "control".equals(kind) ? ControlStereotypeFigure.class
                : "entity".equals(kind) ? RectPresentationFigure2.class
                : "interface".equals(kind) ? RectangleTextLabel.class : null;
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
