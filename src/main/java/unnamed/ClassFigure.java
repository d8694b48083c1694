package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.awt.Font;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Figure of a class, interface or actor drawn as a box: ClassifierFigure's box, stereotypes and
 * name, then the compartment of the shown attributes and the one of the shown operations, as
 * ClassifierPresentation sizes them (getAttributeInfos, getOperationInfos), each row a label of
 * its attribute or operation, as the object figure's rows are. In the icon notation
 * (1) an actor, boundary, control or entity class, or an interface, shows the icon of its
 * stereotype over its name instead, with the icon figures ObjectClassFigure gives an
 * object.
 */
public class ClassFigure extends ClassifierFigure {

    private PlainRectangleFigure compartments;

    /** The label of each shown attribute, then of each shown operation. */
    private List rowFigures;

    /** Where the lines above the attribute and the operation compartment lie. */
    private double attributeLineY;
    private double operationLineY;

    /** The icon shown in the icon notation. */
    private CompositeNotifier icon;
    private ObjectClassPresentation iconBounds;

    public ClassFigure(IClassifierPresentation presentation) {
        super(presentation);
    }

    public void buildFigures() {
        super.buildFigures();
        if (compartments == null) {
            compartments = new PlainRectangleFigure() {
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
        buildRowFigures();
    }

    /**
     * Gives each shown attribute and operation a label holding it with this presentation, as the
     * object figure gives each attribute one: a click selects the row, a second one edits it in
     * place, and the text goes to ModifyNameCommand as the row's whole definition.
     */
    private void buildRowFigures() {
        ClassifierPresentation classifier = (ClassifierPresentation) presentation;
        List features = classifier.getFeatures(UAttribute.class, true);
        features.addAll(classifier.getFeatures(UOperation.class, true));
        if (rowFigures == null) {
            rowFigures = new ArrayList(0);
        }
        while (rowFigures.size() > features.size()) {
            removeChild((FigureComposite) rowFigures.remove(rowFigures.size() - 1));
        }
        while (rowFigures.size() < features.size()) {
            AbstractLabelNode row = AppContext.labelFactory.createLabelNode();
            row.setPadding(0F);
            row.setStyleFlags(0 | 0x40 | 0x40000000);
            row.setLineStyle(2);
            row.setStrokeMode(2);
            row.setPaintLayer(1);
            rowFigures.add(row);
            addChild(row);
        }
        for (int i = 0; i < features.size(); i++) {
            AbstractLabelNode row = (AbstractLabelNode) rowFigures.get(i);
            row.setUserObject(new ElementUserObject((UModelElement) features.get(i), presentation));
            row.setOrder(getOrder() - 2);
        }
    }

    public void layoutFigures() {
        super.layoutFigures();
        Pnt2d location = presentation.getLocation();
        compartments.setRect(location.x, location.y, presentation.getWidth(),
                presentation.getHeight());
        layoutIconNotation();
    }

    /** Lays the rows out in every notation too, so that they are hidden with the custom icon. */
    public void refreshFigures() {
        super.refreshFigures();
        layoutRows();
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
                    : "entity".equals(kind) ? (CompositeNotifier) new EntityStereotypeFigure(iconBounds)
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
                : "entity".equals(kind) ? EntityStereotypeFigure.class
                : "interface".equals(kind) ? RectangleTextLabel.class : null;
    }

    /**
     * Draws a line above each shown compartment, in the box's notation only; the rows below it are
     * labels.
     */
    private void drawCompartments(GraphicsHandle g, ColorValue color) {
        IClassifierPresentation classifier = (IClassifierPresentation) presentation;
        if (classifier.getNotationType() != 0) {
            return;
        }
        double x = presentation.getLocation().x;
        g.setStroke(StrokedFigure.thinStroke);
        g.setStroke(color);
        if (classifier.getAllAttributeVisibility()) {
            g.drawShape(new Line2D.Double(x, attributeLineY, x + presentation.getWidth(), attributeLineY));
        }
        if (classifier.getAllOperationVisibility()) {
            g.drawShape(new Line2D.Double(x, operationLineY, x + presentation.getWidth(), operationLineY));
        }
    }

    /**
     * Places the row labels of each shown compartment under its line, in the box's notation only;
     * the labels of a hidden compartment are hidden and cannot be selected.
     */
    private void layoutRows() {
        IClassifierPresentation classifier = (IClassifierPresentation) presentation;
        boolean box = classifier.getNotationType() == 0;
        List attributes = classifier.getAttributeInfos();
        attributeLineY = presentation.getLocation().y + 2 * ClassifierPresentation.COMPARTMENT_OFFSET
                + presentation.getStereotypesHeight()
                + DrawingUtil.stringHeight(classifier.getNameFont(), presentation.getLabel());
        operationLineY = layoutCompartment(attributes, 0,
                box && classifier.getAllAttributeVisibility(), attributeLineY);
        layoutCompartment(classifier.getOperationInfos(), attributes.size(),
                box && classifier.getAllOperationVisibility(), operationLineY);
    }

    /**
     * Lays out the labels of one compartment's rows, the first at index first, from y and returns
     * where the next compartment starts. Each label shows its row and is edited with the whole
     * definition that ModifyNameCommand compares and parses.
     */
    private double layoutCompartment(List rows, int first, boolean shown, double y) {
        if (!shown) {
            for (int i = 0; i < rows.size(); i++) {
                AbstractLabelNode row = (AbstractLabelNode) rowFigures.get(first + i);
                row.setLocked(false);
                row.setSelectable(false);
                row.setEnabled(false);
                row.setSelected(false);
            }
            return y;
        }
        Font font = presentation.getFont();
        double x = presentation.getLocation().x + ClassifierPresentation.W_OFFSET;
        y += ClassifierPresentation.COMPARTMENT_OFFSET;
        for (int i = 0; i < rows.size(); i++) {
            AbstractLabelNode row = (AbstractLabelNode) rowFigures.get(first + i);
            String text = (String) rows.get(i);
            UModelElement feature = (UModelElement) row.getHolder().getElement();
            row.setText(text);
            row.setEditText(feature instanceof UAttribute
                    ? UmlTextFormatter.formatAttribute(UmlTextFormatter.describeAttribute((UAttribute) feature))
                    : UmlTextFormatter.formatOperation(UmlTextFormatter.describeOperation((UOperation) feature)));
            row.setFont(font);
            row.setLocked(true);
            row.setSelectable(true);
            row.setEnabled(true);
            double height = DrawingUtil.stringHeight(font, text);
            // the text's baseline, offsetY below the label's top, where the row was drawn
            row.setBounds(x, y + font.getLineMetrics(text,
                    DrawingUtil.getFontMetrics(font).getFontRenderContext()).getAscent() - row.offsetY,
                    presentation.getWidth() - 2 * ClassifierPresentation.W_OFFSET, height);
            y += height;
        }
        return y + ClassifierPresentation.COMPARTMENT_OFFSET;
    }
}
