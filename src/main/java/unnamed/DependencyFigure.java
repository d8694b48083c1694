/*
 * Draws a dependency as a path line with an arrow, a name label, stereotype labels and additional
 * labels, all fed from an IDependencyPresentation held in an ElementHolder. The constructor stores
 * the holder, builds the subfigures and refreshes. A refresh sets the order from the presentation
 * depth, runs buildFigures again, derives the sublayer orders, copies the path points and label
 * text, and updates the bounds. createPath and createNameLabel build only while their field is
 * null, so repeated builds reuse the existing figures. update is the observer callback and
 * refreshes only while the presentation is valid; selection and hit tests go to the path line.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

public class DependencyFigure extends StereotypedPathFigure {
    public MessageLine pathFigure;
    public LabelView nameLabel;
    
    public DependencyFigure(IDependencyPresentation presentation) {
        // The holder pairs the model and the presentation and is shared with the path figure, so
        // refresh can read the presentation back through pathFigure.
        ElementHolder holder = new ElementUserObject(presentation.getModel(), presentation);
        this.setUserObject(holder);
        // buildFigures must run before refresh, because refresh starts by reading pathFigure's
        // user object and would throw NullPointerException on a null pathFigure.
        buildFigures();
        refresh();
    }

    public void buildFigures() {
        // Both create steps must come before applyStyle and applyLayers, which dereference
        // pathFigure and nameLabel.
        createPath();
        createNameLabel();
        createStereotypeLabels();
        createAdditionalLabels();
        applyStyle();
        applyLayers();
    }

    /**
     * 矢印の名前ラベルを作成します。
     */
    private void createNameLabel() {
        if (nameLabel == null) {
            IDependencyPresentation pathPresen = 
                (IDependencyPresentation)((ElementHolder)this.getUserObject()).getPresentation();
            int filter = 0;
            filter |= 0x40;
            filter |= 4;
            filter |= 0x40000000;
            nameLabel = AppContext.labelFactory.createLabel();
            // The label gets its own holder that points at the name presentation rather than the
            // dependency itself, so the label resolves to the name presentation.
            ElementHolder holder = new ElementUserObject(pathPresen.getModel(), 
                                                     pathPresen.getNamePresentation());
            nameLabel.setUserObject(holder);
            nameLabel.setHitFilter(filter);
            nameLabel.setLineWidth(0f);
            addSubordinate(nameLabel);
        }
    }

    /*
     * 依存関係のパスを作成します。
     * 
     */
    private void createPath() {
        ElementHolder holder = (ElementHolder)getUserObject();
        if(pathFigure == null){
            pathFigure = new MessageLine();
            // The path runs from the client; the open arrow is on the supplier's end, end 1.
            pathFigure.setEndStyle(0,0);
            pathFigure.setEndStyle(1,1);
            pathFigure.setLineType(1);
            pathFigure.setArrowSize(5);
            pathFigure.setUserObject(holder);
            pathFigure.setHitFilter(1 | 8);
            addSubordinate(pathFigure);
            // Registering this figure on the path lets path notifications reach update, which
            // redraws the whole dependency.
            pathFigure.addListener(pathFigure);
            pathFigure.addListener(this);
        }
    }

    public void applyStyle() {
        nameLabel.setFillStyle(2);
        nameLabel.setLineStyle(2);
        pathFigure.setColorMode(7);
        pathFigure.setLineWeight(2);
        pathFigure.setFillStyle(2);
        pathFigure.setLineStyle(2);
        setStereotypeOffset(2, 2);
    }

    public void applyLayers() {
        pathFigure.setDepth(3);
        nameLabel.setDepth(1);
        setStereotypeDepth(1);
        setLabelDepth(1);
    }

    public void updateLayers() {
        // The path is placed one step below the figure's order and every label one step above it:
        // order 5 gives the path 4 and the labels 6.
        int order = getOrder();
        pathFigure.setOrder(order-1);
        nameLabel.setOrder(order+1);
        setStereotypeLayer(order+1);
        setLabelLayer(order+1);
    }

    //　再描画します。
    public void refresh() {
        ElementHolder holder = (ElementHolder)pathFigure.getUserObject();
        IUPresentation presentation = holder.getPresentation();
        IDependencyPresentation depPresentation = (IDependencyPresentation)presentation;
        
        // The order is set before updateLayers, which derives all sublayer orders from it.
        setOrder(depPresentation.getDepth());
        // Calling buildFigures again adds no new subfigures, because the guarded create methods
        // skip them, but it reapplies style and depths.
        buildFigures();
        updateLayers();
        updatePathPoints();
        updateLabel(nameLabel,depPresentation.getNamePresentation());
        refreshLabels();
        updateBounds();
    }

    public void update(Observable o, Object value) {
        ElementHolder holder = (ElementHolder)getUserObject();
        IUPresentation presentation = holder.getPresentation();
        // While the presentation reports itself invalid, notifications are ignored and nothing is
        // redrawn.
        if (!(presentation.isValid())) {
            return;
        }
        refresh();
    }

    public void updatePathPoints(){
        ElementHolder holder = (ElementHolder)pathFigure.getUserObject();
        IUPresentation presentation = holder.getPresentation();
        IDependencyPresentation path = (IDependencyPresentation)presentation;

        // Outer points take precedence, and all points are used only when the outer points are
        // null; if both are null, the path keeps its previous points.
        Pnt2d[] temp = path.getOuterPoints();
        if (temp == null){
            temp = path.getAllPoints();
        }
        if(temp != null){
            pathFigure.setPoints(temp);
        }
        }
    
    public void setSelected(boolean b){
        super.setSelected(b);
        pathFigure.setSelected(b);
    }

    public void setHighlighted(boolean b){
        // Only the path is highlighted, and unlike setSelected the superclass is not called.
        pathFigure.setHighlighted(b);
    }

    public boolean hitTest(Rectangle2d rect){
        // An empty rectangle counts as a hit even before the null check; otherwise only the path
        // line is tested, so the labels never produce a hit here.
        if(rect.isEmpty()) return true;
        if (pathFigure == null) return false;
        if(pathFigure.hitTest(rect)) return true;
        return false;
    }
}
