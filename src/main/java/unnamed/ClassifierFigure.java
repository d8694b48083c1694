/*
 * Draws a classifier node as a box with a raised back face: a six-point closed outline, a polyline
 * along the front face's top and right edges, a short diagonal from its top-right corner, and a
 * name label. refreshFigures drives everything. It takes the draw order from the presentation's
 * depth, builds any missing parts through buildFigures, then places them from the presentation's
 * location, width and height. Parts are created once and reused, so later refreshes only restyle
 * and reposition them. Selection passes between the frame, the body and this figure through the
 * listeners registered in createBody.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;

import java.util.Observable;

public class ClassifierFigure extends ClassifierNodeFigure {

    /**
     * Three points tracing the front face's top and right edges; created in createCompartments and
     * positioned in layoutCompartment.
     */
    private PolylineFigure compartmentLine;

    /**
     * Two points forming the diagonal from the front face's top-right corner toward the back face.
     */
    private PolylineFigure stereotypeLine;

    /**
     * Six-point closed outline, null until createBody runs; setSelectedState and the styling and
     * layout methods dereference it, so buildFigures must have run first.
     */
    private NoteBody bodyFigure;

    public ClassifierFigure(ILabelPresentation presentation) {
        super(presentation);
    }

    /**
     * Pushes the flag to the body, then rebuilds and lays out the whole figure again.
     */
    public void setSelectedState(boolean flag) {
        bodyFigure.setSelected(flag);
        refreshFigures();
    }

    /** The selection of the frame, which this figure listens to, selects the body too. */
    public void stateChanged(BooleanChangeEvent event) {
        // This figure also listens to the body (see createBody), so events the body raised itself
        // are skipped rather than pushing the same value back into it.
        if (event.getSource() != bodyFigure) {
            setSelectedState(event.getValue());
        }
    }

    public void refreshFigures() {
        // The order is set before buildFigures because updateDepths derives every part's order
        // from getOrder().
        setOrder(presentation.getDepth());
        buildFigures();

        // The alternate layout is used only when the notation type is 2 and an alternate notation
        // exists; every other case gets the standard layout.
        if ((presentation.getNotationType() == 2) && hasAlternateNotation()) {
            layoutAlternateNotation();
        } else {
            layoutFigures();
        }
    }

    public void update(Observable source, Object arg) {
        // Changes to an invalid presentation are ignored, so the figure stays as last drawn.
        if (!presentation.isValid()) {
            return;
        }

        refreshFigures();
    }

    public void clearSelection() {
        setHighlighted(false);
    }

    /**
     * Turning highlight on discards any alternate figure. The same flag sets whether the body is
     * shown, pickable and highlightable, and whether stereotypes are shown.
     */
    public void setHighlighted(boolean flag) {
        if (flag && (alternateFigure != null)) {
            removeSubordinate(alternateFigure);
            alternateFigure = null;
        }

        if (bodyFigure != null) {
            bodyFigure.setVisible(flag);
            bodyFigure.setPickable(flag);
            bodyFigure.setHighlightable(flag);
        }

        setStereotypesVisible(flag);
    }

    public void buildFigures() {
        // Order matters here. The body must exist before the compartments and label, which are
        // attached to it. All parts must exist before the coloring, layering and depth steps
        // dereference them. Each create step does nothing when its part already exists.
        prepareBaseFigures();
        createBody();
        createCompartments();
        createLabel();
        clearLineWidth();
        applyColors();
        applyLayers();
        updateDepths();
    }

    private void createLabel() {
        if (labelFigure == null) {
            labelFigure = AppContext.fileDialogFactory.createLabelNode();
            labelFigure.setAlignment(0);
            labelFigure.setUserObject(getUserObject());
            labelFigure.setOrder(-2);
            labelFigure.setAngle(0.0f);
            labelFigure.setStyleFlags(0 | 0x40 | 0x80);
            // a node instance's name is underlined
            labelFigure.setUnderlined(((ElementUserObject) getUserObject()).getPresentation()
                instanceof INodeInstancePresentation);
            bodyFigure.addListener(labelFigure);
            addSubordinate(labelFigure);
        }
    }

    private void createCompartments() {
        if (compartmentLine == null) {
            // Placeholder points; layoutCompartment sets their coordinates on each layout.
            Pnt2d[] points = new Pnt2d[]{new Pnt2d(), new Pnt2d(), new Pnt2d()};
            compartmentLine = new PolylineFigure(points);
            compartmentLine.setLineWidth(2);
            bodyFigure.addSubordinate(compartmentLine);
        }

        if (stereotypeLine == null) {
            Pnt2d[] points = new Pnt2d[]{new Pnt2d(), new Pnt2d()};
            stereotypeLine = new PolylineFigure(points);
            stereotypeLine.setLineWidth(2);
            bodyFigure.addSubordinate(stereotypeLine);
        }
    }

    public void createBody() {
        ElementUserObject presentation = (ElementUserObject)getUserObject();

        if (bodyFigure == null) {
            Pnt2d[] p = new Pnt2d[]{new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()};
            bodyFigure = new NoteBody(p);
            bodyFigure.setClosed(true);
            bodyFigure.setUserObject(presentation);
            bodyFigure.setOrder(-1);
            bodyFigure.setLineWidth(2);
            // The body listens to itself, this figure listens to the body, and the body listens to
            // the frame; stateChanged relies on this chain.
            bodyFigure.addListener(bodyFigure);
            bodyFigure.addListener(this);
            frameFigure.addListener(bodyFigure);
            addSubordinate(bodyFigure);
        }
    }

    public void applyColors() {
        frameFigure.setStrokeMode(2);
        bodyFigure.setLineStyle(2);
        bodyFigure.setFillColor(presentation.getBodyColor());
        bodyFigure.setStrokeMode(2);
        bodyFigure.setHitFilter(7);
        compartmentLine.setLineStyle(2);
        stereotypeLine.setLineStyle(2);
        labelFigure.setLineStyle(2);
        labelFigure.setStrokeMode(2);
        setStereotypeOffset(2, 2);
    }

    public void applyLayers() {
        frameFigure.setPaintLayer(1);
        bodyFigure.setPaintLayer(2);
        labelFigure.setPaintLayer(1);
        setStereotypeDepth(1);
    }

    public void updateDepths() {
        // Parts sit just below this figure's order: with order 10, the frame, the body and both
        // lines get 9, and the label and stereotypes get 8.
        int offset = getOrder();
        frameFigure.setOrder(offset - 1);
        bodyFigure.setOrder(offset - 1);
        compartmentLine.setOrder(offset - 1);
        stereotypeLine.setOrder(offset - 1);
        labelFigure.setOrder(offset - 2);
        setStereotypeLayer(offset - 2);
    }

    public void layoutFigures() {
        // Highlight is switched on first, so an alternate figure left by an earlier alternate
        // layout is removed before the standard parts are placed.
        setHighlighted(true);
        layoutHeader();
        layoutBody();
        layoutCompartment();
        layoutStereotype();
        refreshLabels();
        layoutLabel();
    }

    private void layoutHeader() {
        Pnt2d location = presentation.getLocation();
        int x = (int)location.x;
        int y = (int)location.y;
        int w = (int)presentation.getWidth();
        int h = (int)presentation.getHeight();
        frameFigure.setLocation(x, y);
        frameFigure.setWidth(w);
        frameFigure.setHeight(h);
    }

    private void layoutBody() {
        Pnt2d location = presentation.getLocation();
        int x = (int)location.x;
        int y = (int)location.y;
        int w = (int)presentation.getWidth();
        int h = (int)presentation.getHeight();
        // The front face is the node rectangle and the back face is shifted 4 right and 4 up. With
        // x 0, y 100, w 80 and h 40 the points are (0,100), (4,96), (84,96), (84,136), (80,140),
        // (0,140).
        Pnt2d[] p = bodyFigure.getPoints();
        p[0].set(x, y);
        p[1].set(x + 4, y - 4);
        p[2].set(x + w + 4, y - 4);
        p[3].set(x + w + 4, y + h - 4);
        p[4].set(x + w, y + h);
        p[5].set(x, y + h);
        bodyFigure.setPoints(p);
    }

    private void layoutCompartment() {
        Pnt2d location = presentation.getLocation();
        int x = (int)location.x;
        int y = (int)location.y;
        int w = (int)presentation.getWidth();
        int h = (int)presentation.getHeight();
        // The same example gives (0,100), (80,100), (80,140).
        Pnt2d[] p = compartmentLine.getPoints();
        p[0].set(x, y);
        p[1].set(x + w, y);
        p[2].set(x + w, y + h);
        compartmentLine.setPoints(p);
    }

    private void layoutStereotype() {
        Pnt2d location = presentation.getLocation();
        int x = (int)location.x;
        int y = (int)location.y;
        int w = (int)presentation.getWidth();
        Pnt2d[] p = stereotypeLine.getPoints();
        // The same example runs from (80,100) to (83,97), one unit short of the back corner
        // (84,96).
        p[0].set(x + w, y);
        p[1].set((x + w + 4) - 1, (y - 4) + 1);
        stereotypeLine.setPoints(p);
    }

    private void layoutLabel() {
        Pnt2d location = presentation.getLocation();
        int x = (int)location.x;
        int y = (int)location.y;
        int w = (int)presentation.getWidth();
        labelFigure.setTitle(presentation.getLabel());
        labelFigure.setText(presentation.getLabel());
        labelFigure.setFont(presentation.getFont());
        // The label is inset 10 on each side and sits 4 below the stereotypes. With x 0, y 100, w
        // 80 and stereotypes 12 high, the bounds are (10, 116, 60, 15).
        double textX = x + 10.0;
        double textY = y + 4.0 + presentation.getStereotypesHeight();
        double textW = w - 20.0;
        double textH = 15.0;
        labelFigure.setBounds(textX, textY, textW, textH);
    }

    public double getTextY() {
        // Uses the same 4-unit top inset as layoutLabel, measured from the presentation's minimum
        // y.
        return presentation.getMinY() + 4.0;
    }

    public void clearLineWidth() {
        syncStereotypesAt(0);
    }
}
