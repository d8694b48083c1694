/*
 * Draws a generalization presentation as a bordered box figure with a name label, both built from
 * an ElementUserObject that wraps the presentation and its model. The constructor builds the
 * parts, then updateFromModel pulls the depth, points and label text from the presentation. update
 * repeats that on each observed change while the presentation is valid. Orders are set relative to
 * this figure's order, with the outline below and the label and text above. Hit testing and
 * highlighting both go through the outline.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;

import java.util.Observable;

public class GeneralizationView extends StereotypedPathFigure {

    public GeneralizationView(IGeneralizationPresentation model1) {
        setUserObject(new ElementUserObject(model1.getModel(), model1));
        initComponents();
        updateFromModel();
    }

    /**
     * createShape must run before createNameLabel, which registers the label as a listener on
     * outline; configureStyle and configureVisibility need both parts to exist.
     */
    public void initComponents() {
        createShape();
        createNameLabel();
        configureLayers();
        attachListeners();
        configureStyle();
        configureVisibility();
    }

    /** Creates the name label once and attaches it to the outline. */
    private void createNameLabel() {
        if (nameLabel == null) {
            IGeneralizationPresentation igeneralizationPresentation = (IGeneralizationPresentation) ((ElementUserObject) getUserObject()).getPresentation();
            int i = 0 | 0x40 | 4 | 0x40000000;
            nameLabel = AppContext.fileDialogFactory.createLabel();
            ElementUserObject pgeneralizationLabel = new ElementUserObject(igeneralizationPresentation.getModel(), igeneralizationPresentation.getNamePresentation());
            nameLabel.setUserObject(pgeneralizationLabel);
            nameLabel.setLabelFlags(i);
            nameLabel.setOrder(-2);
            nameLabel.setPadding(0.0f);
            outline.addListener((FigureObserver) nameLabel);
            addSubordinate(nameLabel);
        }
    }

    /** Creates the outline once. */
    private void createShape() {      
            if (outline == null) {
                ElementUserObject pg = (ElementUserObject) getUserObject();
                outline = new BoxFigure();
                outline.setSizeHint(0, 2);
                outline.setSizeHint(1, 0);
                outline.setUserObject(pg);
                outline.setOrder(-3);
                outline.setShowBorder(true);
                outline.setHitFilter(0 | 1 | 8 | 0x20);
                outline.addListener((FigureObserver) outline);
                outline.addListener((FigureObserver) this);
                addSubordinate(outline);
            }        
    }

    public void configureStyle() {
        nameLabel.setTextStyle(2);
        nameLabel.setFontSize(2);
        outline.setLayerBits(0x7);
        outline.setBorderWidth(1);
        outline.setCornerRadius(2);
        outline.setDashStyle(0);
        setOffset(2, 2);
    }

    public void configureVisibility() {
        outline.setHandleMode(3);
        nameLabel.setHandleMode(1);
        setLayer(1);
        setDepth(1);
    }

    /**
     * Reloads depth, points and label from the presentation.
     */
    public void updateFromModel() {
        IGeneralizationPresentation igeneralizationPresentation = (IGeneralizationPresentation) ((ElementUserObject) getUserObject()).getPresentation();
        setOrder(igeneralizationPresentation.getDepth());
        // adjustDepth uses outline and nameLabel, which the constructor creates before its first
        // call here.
        adjustDepth();
        // initComponents runs again here. The null checks in createShape and createNameLabel stop
        // it from creating second parts, so only style and visibility are reapplied.
        initComponents();
        updatePoints();
        updateLabel(nameLabel, igeneralizationPresentation.getNamePresentation());
        refreshLabels();
        refreshLayout();
    }

    /** Puts the outline just below and the label just above this figure's order. */
    public void adjustDepth() {
        // For example, depth 5 gives the outline order 4, and gives the label order, layer order
        // and text depth 6.
        int i = getOrder();
        outline.setOrder(i - 1);
        nameLabel.setOrder(i + 1);
        setLayerOrder(i + 1);
  		setTextDepth(i+1);
    }

    public void update(Observable o, Object obj) {
        // A presentation that is no longer valid is not read back.
        if (!((ElementUserObject) getUserObject()).getPresentation().isValid()) 
            return;
        updateFromModel();
    }

    /** Uses the outer points, or all points when there are none. */
    public void updatePoints() {
        // Reads the presentation through the outline's user object, which createShape set to this
        // figure's own ElementUserObject.
        IGeneralizationPresentation igeneralizationPresentation = (IGeneralizationPresentation) ((ElementUserObject) outline.getUserObject()).getPresentation();
        Pnt2d apnt2d[] = igeneralizationPresentation.getOuterPoints();
        if (apnt2d == null) {
            apnt2d = igeneralizationPresentation.getAllPoints();
        }
        // If both point arrays are null, the outline keeps its previous points.
        if (apnt2d != null) {
            outline.setPoints(apnt2d);
        }
    }

    public void setHighlight(boolean flag) {
        super.setActive(flag);
        outline.setHighlight(flag);
    }

    public boolean hitTest(Rectangle2d rectangle2d) {
        // An empty rectangle always counts as a hit; without an outline, nothing is hit.
        if (rectangle2d.isEmpty())
            return true;
        if (outline == null)
            return false;
        if (outline.acceptsRectangle(rectangle2d))
            return true;
        return false;
    }

    public AbstractLabelNode nameLabel;
    public BoxFigure outline;

}
