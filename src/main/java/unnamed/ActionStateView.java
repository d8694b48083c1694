/*
 * Draws an action state node from its presentation, either as an icon or as a shape picked by
 * stereotype: a rounded box, a signal-sending outline or a signal-receipt outline. updateView is
 * the entry point, and update calls it when the observed presentation changes. Each redraw first
 * runs layoutFigures to prepare the body, labels and name label, then draws the shape, sizes the
 * body and places the name label. stateBox and signalShape are never both kept after a shape is
 * drawn, because drawing one kind removes the other. Colour, fill and depth settings are applied
 * again after drawing so that a freshly created shape gets them too.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;

import java.util.Observable;

public class ActionStateView extends ClassifierNodeFigure {

    /**
     * Created by createBoxFigure and set to null by removeBoxFigure; drawSignalSend and
     * drawSignalReceipt drop it.
     */
    private FigureGroup stateBox;
    /**
     * A five-point outline, created by createSignalFigure and set to null by removeSignalFigure;
     * drawBox drops it.
     */
    private NoteBody signalShape;

    public ActionStateView(IActionStatePresentation presentation) {
        super(presentation);
    }

    /**
     * When a box exists it takes the highlight; otherwise the signal outline does, if there is
     * one. With neither shape, only the redraw happens.
     */
    public void setHighlighted(boolean highlighted) {
        if (stateBox != null) {
            stateBox.setHighlighted(highlighted);
        } else if (signalShape != null) {
            signalShape.setHighlighted(highlighted);
        }
        updateView();
    }

    /**
     * layoutFigures must run first, because it creates nameLabel, and the styling and depth
     * methods use nameLabel without checking for null.
     */
    public void updateView() {
        setDepth(presentation.getDepth());
        layoutFigures();
        // Shown once built, so the name label made hidden on the first draw shows at once.
        setFiguresVisible(true);
        // In icon notation none of the shape, body bounds, name or label layout below is done
        // here.
        if (presentation.getNotationType() == 2 && hasIcon()) {
            drawIcon();
        } else {
            String stereotype = presentation.getStereotype();
            // The stereotype is compared without regard to case. A null or any other stereotype
            // falls through to the rounded box, since equalsIgnoreCase(null) is false.
            if ("signal sending".equalsIgnoreCase(stereotype)) {
                drawSignalSend();
            } else if ("signal receipt".equalsIgnoreCase(stereotype)) {
                drawSignalReceipt();
            } else {
                drawBox();
            }
            // These steps run after the shape is drawn because drawing may have just created a new
            // figure, which has no bounds, colour, fill or depth until they are applied.
            updateBounds();
            layoutNameLabel();
            layoutLabels();
            setDepthOrder();
            applyBodyColor();
            applyFillStyle();
        }
    }

    /**
     * Changes that arrive while the presentation is not valid are ignored, so nothing is redrawn
     * from it until it is valid again.
     */
    public void update(Observable observable, Object object) {
        if (!presentation.isValid()) {
            return;
        }
        updateView();
    }

    /**
     * Also called at the start of updateView. It applies colour, fill and depth before a shape may
     * exist, and updateView applies them again after drawing.
     */
    public void layoutFigures() {
        prepareBody();
        prepareLabels();
        createNameFigure();
        applyBodyColor();
        applyFillStyle();
        setDepthOrder();
    }

    private void createNameFigure() {
        // Built once and then reused. It is both a child of bodyFigure and registered through
        // addFigure, so later redraws only change its text, font and bounds.
        if (nameLabel == null) {
            nameLabel = AppContext.fileDialogFactory.createLabel();
            nameLabel.setAlignment(1);
            nameLabel.setHolder(getHolder());
            nameLabel.setInset(0.0f);
            nameLabel.setSelectable(false);
            nameLabel.setFlags(0 | 0x40 | 0x80);
            bodyFigure.addChild(nameLabel);
            addFigure(nameLabel);
        }
    }

    private void createBoxFigure() {
        // Uses the same flags, line width and other settings as the signal outline, so switching
        // between shapes keeps the same look.
        if (stateBox == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            stateBox = new FigureGroup();
            stateBox.setFlags(flags);
            stateBox.setFilled(true);
            stateBox.setHolder(getHolder());
            stateBox.setLineWidth(2);
            stateBox.setClosed(true);
            stateBox.setResizable(false);
            stateBox.setShadow(false);
            bodyFigure.addChild(stateBox);
            addFigure(stateBox);
        }
    }

    private void createSignalFigure() {
        if (signalShape == null) {
            // All five points start at the origin. drawSignalSend or drawSignalReceipt set their
            // real coordinates before use.
            Pnt2d[] points = {
                new Pnt2d(),
                new Pnt2d(),
                new Pnt2d(),
                new Pnt2d(),
                new Pnt2d()
            };
            signalShape = new NoteBody(points);
            signalShape.setFlags(0 | 4 | 1);
            signalShape.setFilled(true);
            signalShape.setHolder(getHolder());
            signalShape.setLineWidth(2);
            signalShape.setResizable(false);
            signalShape.setClosed(true);
            signalShape.setShadow(false);
            bodyFigure.addChild(signalShape);
            addFigure(signalShape);
        }
    }

    /**
     * Each shape that exists is filled with the presentation's current body colour. nameLabel must
     * already exist, which layoutFigures ensures.
     */
    public void applyBodyColor() {
        bodyFigure.setBorderMode(2);
        if (stateBox != null) {
            stateBox.setColorMode(2);
            stateBox.setFillColor(presentation.getBodyColor());
            stateBox.setPaintMode(7);
        }
        if (signalShape != null) {
            signalShape.setColorMode(2);
            signalShape.setFillColor(presentation.getBodyColor());
            signalShape.setPaintMode(7);
        }
        nameLabel.setColorMode(2);
        nameLabel.setBorderMode(2);
        setLabelColorModes(2, 2);
    }

    public void applyFillStyle() {
        bodyFigure.setFillMode(1);
        if (stateBox != null) {
            stateBox.setFillMode(2);
        }
        if (signalShape != null) {
            signalShape.setFillMode(2);
        }
        nameLabel.setFillMode(1);
        setLabelFillMode(1);
    }

    /**
     * With a base depth of 10, the shape gets 9, the name label and other labels get 6, and the
     * body keeps 10.
     */
    public void setDepthOrder() {
        int depth = getBaseDepth();
        if (stateBox != null) {
            stateBox.setDepth(depth - 1);
        }
        if (signalShape != null) {
            signalShape.setDepth(depth - 1);
        }
        nameLabel.setDepth(depth - 4);
        setLabelDepth(depth - 4);
        bodyFigure.setDepth(depth);
    }

    // Centers the name label below the stereotypes, keeping it inside the top edge.
    private void layoutNameLabel() {
        Pnt2d location = presentation.getLocation();
        double centerX = location.x + presentation.getWidth() / 2.0;
        double centerY = location.y + presentation.getHeight() / 2.0;
        // Half of the stereotype height plus the name height, used to centre the whole text block
        // vertically. For a node at y 0 with height 40, a stereotype height of 10 and a name
        // height of 14, centerY is 20, textHeight is 12, y is 8 and the name starts at 18.
        double textHeight = (presentation.getStereotypesHeight() + ((IActionStatePresentation)presentation).getNameHeight()) / 2.0;
        double gap = 7.5;
        double y = centerY - textHeight;
        // When the text block is taller than the node, y would fall above the top edge, so it is
        // moved to 7.5 below the top instead.
        if (y < location.y) {
            y = location.y + gap;
        }
        // Leaves 10 on each side. For width 100 at x 0, textWidth is 80 and textX is 50 - 40 = 10.
        double textWidth = presentation.getWidth() - 20.0;
        double textX = centerX - textWidth / 2.0;
        double textY = y + presentation.getStereotypesHeight();
        double height = 15.0;
        // With auto-resize the name is one unwrapped line of height 15. Otherwise it wraps and
        // takes the name's own height, unless the name is narrower than textWidth, in which case
        // it falls back to the same single-line settings.
        if (presentation.getAutoResize()) {
            nameLabel.setWrapText(false);
            nameLabel.setAlignment(1);
        } else {
            nameLabel.setWrapText(true);
            nameLabel.setAlignment(0);
            height = ((IActionStatePresentation)presentation).getNameHeight();
            if (((IActionStatePresentation) presentation).getNameWidth() < textWidth) {
                height = 15.0;
                nameLabel.setWrapText(false);
                nameLabel.setAlignment(1);
            }
        }
        nameLabel.setFont(((IActionStatePresentation)presentation).getNameFont());
        nameLabel.setToolTipText(presentation.getLabel());
        nameLabel.setText(presentation.getLabel());
        nameLabel.setBounds(textX, textY, textWidth, height);
    }

    private void updateBounds() {
        Pnt2d location = presentation.getLocation();
        bodyFigure.setBounds(location.x, location.y, presentation.getWidth(), presentation.getHeight());
    }

    /**
     * Removes both shapes and hides every figure. The next updateView rebuilds a shape and makes
     * the figures visible again.
     */
    public void clearShapes() {
        removeSignalFigure();
        removeBoxFigure();
        setFiguresVisible(false);
    }

    private void drawBox() {
        createBoxFigure();
        prepareShape();
        removeSignalFigure();
        Pnt2d location = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        // The corner arc is capped at 25. A width of 60 gives 20, and a width of 120 gives 25.
        double arcRadius = Math.min(width / 3.0, 25.0);
        stateBox.setRoundRect(location.x, location.y, width, height, arcRadius, height);
    }

    private void drawSignalSend() {
        createSignalFigure();
        prepareShape();
        removeBoxFigure();
        Pnt2d location = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        // The existing point array is changed in place and then handed back through setPoints. The
        // notch depth is 12% of the width. For width 100 at x 0, the normal form is (0,0), (0,h),
        // (88,h), (100,h/2), (88,0), so the tip points right. The reversed form puts the tip at
        // (0,h/2), with corners at x 12.
        Pnt2d[] points = signalShape.getPoints();
        if (((IActionStatePresentation)presentation).isSignalReverse()) {
            points[0].set(location.x + 0.12 * width, location.y);
            points[1].set(location.x, location.y + height / 2.0);
            points[2].set(location.x + 0.12 * width, location.y + height);
            points[3].set(location.x + width, location.y + height);
            points[4].set(location.x + width, location.y);
        } else {
            points[0].set(location.x, location.y);
            points[1].set(location.x, location.y + height);
            points[2].set(location.x + width - 0.12 * width, location.y + height);
            points[3].set(location.x + width, location.y + height / 2.0);
            points[4].set(location.x + width - 0.12 * width, location.y);
        }
        signalShape.setPoints(points);
    }

    private void drawSignalReceipt() {
        createSignalFigure();
        prepareShape();
        removeBoxFigure();
        Pnt2d location = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        Pnt2d[] points = signalShape.getPoints();
        // For width 100 at x 0, the normal form cuts a notch into the right edge at (88,h/2), with
        // full-width corners. The reversed form cuts it into the left edge at (12,h/2).
        if (((IActionStatePresentation)presentation).isSignalReverse()) {
            points[0].set(location.x, location.y);
            points[1].set(location.x + 0.12 * width, location.y + height / 2.0);
            points[2].set(location.x, location.y + height);
            points[3].set(location.x + width, location.y + height);
            points[4].set(location.x + width, location.y);
        } else {
            points[0].set(location.x, location.y);
            points[1].set(location.x, location.y + height);
            points[2].set(location.x + width, location.y + height);
            points[3].set(location.x + width - 0.12 * width, location.y + height / 2.0);
            points[4].set(location.x + width, location.y);
        }
        signalShape.setPoints(points);
    }

    /**
     * The field is set to null after removal so that createBoxFigure builds a new box on the next
     * drawBox.
     */
    private void removeBoxFigure() {
        if (stateBox != null) {
            removeFigure(stateBox);
            stateBox = null;
        }
    }

    private void removeSignalFigure() {
        if (signalShape != null) {
            removeFigure(signalShape);
            signalShape = null;
        }
    }

}
