/*
 * Builds a topic's on-screen figure from its IMMTopicPresentation and keeps it in step: a box, an
 * underline, a rectangular marker, a small fold-button ellipse and a text label, each added as a
 * child of this figure. The box, line, marker and fold figures are created on the first init that
 * finds a diagram. Each later refreshFromPresentation, also run from update when the Observable
 * reports a change, reuses them and reapplies widths, colors, layers, bounds, depths and
 * visibility. Selection flows both ways: setSelected pushes the state down to every subfigure, and
 * stateChanged pulls changes reported by subfigures back up. When the presentation has no diagram,
 * only the label is built and the other steps return early.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/** Figure that draws a topic presentation. */
public class TopicFigure extends StereotypedShapeFigure {
    /**
     * Box covering the presentation's full location and size. It stays null until a diagram is
     * present, and updateDepths and updateLayers use that null as the sign that the line, marker
     * and fold figures are missing too.
     */
    public FigureGroup nodeFigure;
    /**
     * Every use of this array is guarded by a null check; when set, its entries are styled,
     * layered, hidden and selected along with the other subfigures.
     */
    public ImageNode[] children2;
    /**
     * Two-point line along the bottom edge of the box, shown instead of the box when the shape
     * style is "line".
     */
    public PolylineFigure lineFigure;
    /**
     * Rectangle over the same area as the box; in the line layout it stays selectable and movable
     * while the line does not, so it is the part of the topic that can be picked.
     */
    public RectangleFigure markerFigure;
    /**
     * 8 by 8 ellipse placed just outside the box, visible only while the presentation reports it
     * is folded.
     */
    public EllipseFigure foldFigure;
    /**
     * Created even without a diagram, so unlike the other subfigures it is non-null after any
     * init.
     */
    public LabelView label;

    /**
     * init runs here and again inside refreshFromPresentation. Creation is guarded by null checks, so the second
     * pass only reapplies widths, styles and layers.
     */
    public TopicFigure(IMMTopicPresentation m) {
        // Every other method recovers the presentation by casting getHolder() back, so the holder
        // must be set before init runs.
        ElementHolder eh = new ElementUserObject(m.getModel(), m);
        setHolder(eh);
        init();
        refreshFromPresentation();
    }

    /*
    * Selectedがかわったのでselect状態を変更します。
    */
    @Override
    public void setSelected(boolean isSelect) {

        // Inactive figures ignore selection requests entirely, including those arriving through
        // stateChanged.
        if (!isActive()) {
            return;
        }

        if (isSelected() == isSelect) { //すでに同じ状態なら
            return; // 変更せずreturn
        }

        // The base state changes before any subfigure does, so if a subfigure reports the new
        // value back through stateChanged, isSelected already matches and nothing repeats.
        super.setSelected(isSelect);

        if (nodeFigure != null) {
            nodeFigure.setSelected(isSelect);
        }

        if (children2 != null) {
            for (int i = 0; i < children2.length; i++) {
                children2[i].setSelected(isSelect);
            }
        }

        if (lineFigure != null) {
            lineFigure.setSelected(isSelect);
        }
        if (markerFigure != null) {
            markerFigure.setSelected(isSelect);
        }
        if (label != null) {
            label.setSelected(isSelect);
        }
        if (foldFigure != null) {
            foldFigure.setSelected(isSelect);
        }
        // Listeners are told only after every subfigure has been updated.
        fireSelectionChanged(isSelect);
    }

    /**
     * Creates only the figures that are still missing, then recomputes bounds, depth and
     * visibility from the current presentation.
     */
    public void refreshFromPresentation() {
        ElementHolder eh = (ElementHolder) getHolder();
        IMMTopicPresentation clientLower = (IMMTopicPresentation) eh.getPresentation();

        //Figureを生成する
        init();

        //FigureをUpdateする
        updateBounds();

        // Must come before updateDepths, which derives every subfigure's depth from getDepth().
        setDepth(clientLower.getDepth());

        updateDepths();

        updateVisibility();
    }

    public void updateVisibility() {
        ElementHolder eh = (ElementHolder) getHolder();
        IMMTopicPresentation clientLower = (IMMTopicPresentation) eh.getPresentation();

        // Without a diagram the box, line, marker and fold figures were never created, so
        // continuing would dereference null fields.
        if (clientLower.getDiagram() == null) {
            return;
        }

        // The visibility set here is replaced in every branch below; only in the hideAll branch do
        // these selectable and movable flags remain.
        nodeFigure.setVisible(true);
        nodeFigure.setSelectable(true);
        nodeFigure.setMovable(true);
        lineFigure.setVisible(true);
        lineFigure.setSelectable(true);
        lineFigure.setMovable(true);
        markerFigure.setVisible(true);
        markerFigure.setSelectable(true);
        markerFigure.setMovable(true);
        foldFigure.setVisible(clientLower.isFolded());
        label.setText(clientLower.getLabel());
        label.setToolTipText(clientLower.getLabel());
        label.setFont(clientLower.getFont());
        // Shape "line" hides the box and shows the underline with the marker as the selectable
        // area; any other shape value shows the box and hides both.
        if (clientLower.isShowWithFolded()) {
            if (PresentationStyles.getShapeOrDefault(clientLower).equals("line")) {
                showLineLayout();
            } else {
                showBoxLayout();
            }
            foldFigure.setVisible(clientLower.isFolded());
            label.setVisible(true);
        } else {
            hideAll();
        }
    }

    /**
     * Also hides the label, which both shown branches make visible; selectable and movable flags
     * are left unchanged.
     */
    private void hideAll() {
        if (children2 != null) {
            for (int i = 0; i < children2.length; i++) {
                children2[i].setVisible(false);
            }
        }
        nodeFigure.setVisible(false);
        lineFigure.setVisible(false);
        markerFigure.setVisible(false);
        foldFigure.setVisible(false);
        label.setVisible(false);
    }

    /**
     * Image nodes are hidden and made inert here and in showBoxLayout, so neither layout ever
     * displays them.
     */
    private void showLineLayout() {
        if (children2 != null) {
            for (int i = 0; i < children2.length; i++) {
                children2[i].setVisible(false);
                children2[i].setSelectable(false);
                children2[i].setMovable(false);
            }
        }
        nodeFigure.setVisible(false);
        nodeFigure.setSelectable(false);
        nodeFigure.setMovable(false);
        lineFigure.setVisible(true);
        lineFigure.setSelectable(false);
        lineFigure.setMovable(false);
        markerFigure.setVisible(true);
        markerFigure.setSelectable(true);
        markerFigure.setMovable(true);
    }

    private void showBoxLayout() {
        if (children2 != null) {
            for (int i = 0; i < children2.length; i++) {
                children2[i].setVisible(false);
                children2[i].setSelectable(false);
                children2[i].setMovable(false);
            }
        }
        nodeFigure.setVisible(true);
        nodeFigure.setSelectable(true);
        nodeFigure.setMovable(true);
        lineFigure.setVisible(false);
        lineFigure.setSelectable(false);
        lineFigure.setMovable(false);
        markerFigure.setVisible(false);
        markerFigure.setSelectable(false);
        markerFigure.setMovable(false);
    }

    /**
     * Observer callback; an invalid presentation is skipped so the figure is not rebuilt from it.
     */
    public void update(Observable observable, Object obj) {
        ElementHolder eh = (ElementHolder) getHolder();
        if (!eh.getPresentation().isValid()) {
            return;
        }

        // Figureを再生成する
        refreshFromPresentation();
    }

    /**
     * Depths are offsets from this figure's depth: with depth 10, image nodes get 7, the label,
     * fold figure and line get 8, and the box and marker get 9.
     */
    public void updateDepths() {
        int depth = getDepth();
        if (children2 != null) {
            for (int i = 0; i < children2.length; i++) {
                children2[i].setDepth(depth - 3);
            }
        }
        label.setDepth(depth - 2);
        // Without a diagram, createFigures creates nothing, so only the label may exist.
        if (nodeFigure == null) {
            return;
        }
        foldFigure.setDepth(depth - 2);
        nodeFigure.setDepth(depth - 1);
        markerFigure.setDepth(depth - 1);
        lineFigure.setDepth(depth - 2);
    }

    /**
     * Order matters: applyStyles styles the label and the figures made by createFigures, so both
     * create steps must run first. The create steps skip figures that already exist, which lets
     * init run more than once.
     */
    private void init() {

        createFigures();

        createLabel();

        applyStyles();

        updateLayers();
    }

    private void createLabel() {
        ElementHolder eh = (ElementHolder) getHolder();
        IMMTopicPresentation clientLower = (IMMTopicPresentation) eh.getPresentation();

        // create explicit label
        if (label == null) {
            // Wired like the subfigures: this figure listens to it for selection changes, and it
            // is added as a child so it belongs to the topic.
            label = AppContext.figureFactory.createLabel((ElementUserObject) eh);
            label.setHolder(eh);
            label.setHitFilter(0x40);
            label.setWrapWidth(100);
            label.setDepth(-1);
            label.setAlpha(0.0F);
            label.setFont(clientLower.getFont());
            label.setOpaque(true);
            label.addListener((StateChangeListener) this);
            addChild(label);
        }
    }

    private void createFigures() {
        ElementHolder eh = (ElementHolder) getHolder();
        IMMTopicPresentation clientLower = (IMMTopicPresentation) eh.getPresentation();

        // Nothing is built without a diagram; applyStyles, updateBounds and updateVisibility
        // return early for the same reason.
        if (clientLower.getDiagram() == null) {
            return;
        }

        // remove image nodes from the children
        if (children2 != null) {

            // Matching children are collected first and removed afterwards, so the child list is
            // not modified while it is walked by index.
            for (int i = 0; i < children2.length; i++) {
                List children = getChildren();
                List<ImageNode> dead = new ArrayList<ImageNode>();
                for (int j = 0; j < children.size(); j++) {
                    Object child = children.get(j);
                    if (child instanceof ImageNode) {
                        dead.add((ImageNode) child);
                    }
                }
                for (int j = 0; j < dead.size(); j++) {
                    children.remove(dead.get(j));
                }
            }
        }

        // create node figure.
        if (nodeFigure == null) {
            // Built only once; later passes reach only the line width below, so settings made
            // inside this block are not refreshed.
            nodeFigure = new FigureGroup();
            int layoutStyle = 0 | 4 | 1;
            nodeFigure.setFigureType(2);
            nodeFigure.setHitFilter(layoutStyle);
            nodeFigure.setHolder(eh);
            nodeFigure.setOpaque(true);

            nodeFigure.setDepth(-2);
            nodeFigure.setAlpha(PresentationStyles.getFillAlpha(clientLower));
            // Listening runs both ways: this figure hears the box's events through stateChanged,
            // and the box hears this figure's.
            nodeFigure.addListener((StateChangeListener) nodeFigure);
            nodeFigure.addListener((StateChangeListener) this);
            addListener((StateChangeListener) nodeFigure);
            addChild(nodeFigure);
        }
        // Outside the null guard so a changed presentation line width reaches the existing figure
        // on every refresh.
        nodeFigure.setLineWidth(PresentationStyles.getLineWidth(clientLower));

        // create polyline figure.
        if (lineFigure == null) {
            lineFigure = new PolylineFigure();
            int layoutStyle = 0 | 4 | 1;
            lineFigure.setFigureType(2);
            lineFigure.setHitFilter(layoutStyle);
            lineFigure.setHolder(eh);
            lineFigure.setOpaque(true);

            lineFigure.setDepth(-2);
            lineFigure.addListener((StateChangeListener) lineFigure);
            lineFigure.addListener((StateChangeListener) this);
            addListener((StateChangeListener) lineFigure);
            addChild(lineFigure);
        }
        lineFigure.setLineWidth(PresentationStyles.getLineWidth(clientLower));

        // create marker figure.
        if (markerFigure == null) {
            markerFigure = new RectangleFigure();
            int layoutStyle = 0 | 4 | 1;
            markerFigure.setFigureType(1);
            markerFigure.setHitFilter(layoutStyle);
            markerFigure.setHolder(eh);

            // Unlike the box and line, the marker's line width is set only at creation and never
            // follows the presentation style.
            markerFigure.setDepth(-2);
            markerFigure.setAlpha(0.0F);
            markerFigure.setLineWidth(2); //とにかくlineWidth = 2にしてみる
            markerFigure.addListener((StateChangeListener) markerFigure);
            markerFigure.addListener((StateChangeListener) this);
            addListener((StateChangeListener) markerFigure);
            addChild(markerFigure);
        }

        // create fold button figure.
        if (foldFigure == null) {
            foldFigure = new EllipseFigure(0.0, 0.0, 8.0, 8.0);
            foldFigure.setFigureType(2);
            foldFigure.setDepth(-2);
            foldFigure.setAlpha(PresentationStyles.getFillAlpha(clientLower));
            foldFigure.setOpaque(true);
            foldFigure.setLineWidth(2);
            // Unlike the other subfigures, the fold figure is not given this figure as a listener,
            // so its own events do not reach stateChanged.
            addListener((StateChangeListener) foldFigure);
            addChild(foldFigure);
        }
    }

    public void applyStyles() {
        ElementHolder eh = (ElementHolder) getHolder();
        IMMTopicPresentation clientLower = (IMMTopicPresentation) eh.getPresentation();

        if (clientLower.getDiagram() == null) {
            return;
        }

        if (children2 != null) {
            for (int i = 0; i < children2.length; i++) {
                children2[i].setFillStyle(2);
                children2[i].setLineStyle(7);
                children2[i].setFillColor(PresentationStyles.getFillColor(clientLower));
                children2[i].setLineColor(PresentationStyles.getLineColor(clientLower));
            }
        }

        // Fill and line colors are read from the presentation on every call, so restyling follows
        // each refresh; the marker's colors come from DrawingFactory instead.
        nodeFigure.setFillStyle(2);
        nodeFigure.setLineStyle(7);
        nodeFigure.setFillColor(PresentationStyles.getFillColor(clientLower));
        nodeFigure.setLineColor(PresentationStyles.getLineColor(clientLower));

        lineFigure.setFillStyle(2);
        lineFigure.setLineStyle(7);
        lineFigure.setFillColor(PresentationStyles.getFillColor(clientLower));
        lineFigure.setLineColor(PresentationStyles.getLineColor(clientLower));

        markerFigure.setFillStyle(2);
        markerFigure.setLineStyle(7);
        markerFigure.setFillColor(DrawingFactory.getInstance().createShape());
        markerFigure.setLineColor(DrawingFactory.getInstance().createShape());

        label.setFillStyle(2);
        label.setFillColor(PresentationStyles.getFillColor(clientLower));
        label.setTextColor(PresentationStyles.getFontColor(clientLower));

        foldFigure.setFigureType(2);
        foldFigure.setFillStyle(2);
        foldFigure.setFillColor(PresentationStyles.getFillColor(clientLower));
        foldFigure.setLineColor(PresentationStyles.getLineColor(clientLower));
    }

    public void updateLayers() {
        if (children2 != null) {
            for (int i = 0; i < children2.length; i++) {
                children2[i].setLayer(3);
            }
        }
        // Image nodes and the three main figures go to layer 3; the label and fold figure keep
        // whatever layer they already have.
        if (nodeFigure == null) {
            return;
        }
        nodeFigure.setLayer(3);
        lineFigure.setLayer(3);
        markerFigure.setLayer(3);
    }

    public void updateBounds() {
        ElementHolder eh = (ElementHolder) getHolder();
        IMMTopicPresentation clientLower = (IMMTopicPresentation) eh.getPresentation();

		if(clientLower.getDiagram() == null) {
			return;
		}
        // Worked example: location (100, 50), width 120 and height 30 put the box at (100, 50)
        // with size 120 by 30 and the underline from (100, 80) to (220, 80).
        Pnt2d loc = clientLower.getLocation();
        double w = clientLower.getWidth();
        double h = clientLower.getHeight();
        double indent = 0;

        // adjust node
        nodeFigure.setBounds(loc.x, loc.y, w, h);

        // adjust line
        Pnt2d[] point = new Pnt2d[2];
        point[0] = new Pnt2d(loc.x, loc.y + h);
        point[1] = new Pnt2d(loc.x + w, loc.y + h);
        lineFigure.setPoints(point);

        // adjust marker
        Pnt2d[] markerPoint = new Pnt2d[2];
        markerPoint[0] = new Pnt2d(loc.x, loc.y);
        markerPoint[1] = new Pnt2d(loc.x + w, loc.y);
        // The marker covers the same rectangle as the box, so in the line layout the whole topic
        // area stays pickable.
        markerFigure.setOrigin(markerPoint[0].x, markerPoint[0].y);
        markerFigure.setWidth(w);
        markerFigure.setHeight(h);

        // adjust fold button
        if (clientLower.getPosition().equals("right")) {
            // 折り畳みボタン位置は、外見による。
            if (PresentationStyles.getShapeOrDefault(clientLower).equals("line")) {
                // On the right the button starts at the box's right edge, otherwise 8 units left
                // of it, so it sits just outside that side; subtracting 4, half its height, aligns
                // it on the underline for "line" or on the box's vertical middle otherwise. With
                // the example above, right side and box shape give (220, 61); left side and line
                // shape give (92, 76).
                foldFigure.setPosition(loc.x + w, loc.y + h - 4);
            } else {
                foldFigure.setPosition(loc.x + w, loc.y + h / 2 - 4);
            }
        } else {
            if (PresentationStyles.getShapeOrDefault(clientLower).equals("line")) {
                foldFigure.setPosition(loc.x - 8, loc.y + h - 4);
            } else {
                foldFigure.setPosition(loc.x - 8, loc.y + h / 2 - 4);
            }
        }
        label.setText(clientLower.getLabel());
        label.setToolTipText(clientLower.getLabel());
        label.setFont(clientLower.getFont());
        // Marked linked whenever the presentation has at least one hyperlink.
        label.setLinked(!clientLower.getHyperlinks().isEmpty());

        // adjust label position

        double gap = 2;

        double lx1 = 0;
        double ly = 0;
        double lw = gap;
        double lh = 0;

        double boxShrink = 20 + indent;
        label.setFixedBounds(true);
        // With indent and the offsets all 0, the label starts 10 right and 4 below the box corner
        // and spans w - 18 by h - 8; for the 120 by 30 box above that is (110, 54) with size 102
        // by 22.
        label.setBounds(loc.x + 10 + indent + lx1, loc.y + 4 + ly, w - boxShrink + lw - indent, h - 4 - 4);
    }

    /**
     * Receives selection changes from the box, line, marker and label; only a real difference is
     * passed to setSelected, so an echo of the current state ends here.
     */
    public void stateChanged(BooleanChangeEvent stateevent) {
        boolean b = stateevent.getValue();
        if (isSelected() != b) { //ステートの値がかわっているなら
            setSelected(b); // 状態変更
        }
    }
}
