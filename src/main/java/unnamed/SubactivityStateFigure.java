/*
 * Builds the picture of a subactivity state as a composite of four child figures (an unfilled
 * outline rectangle, a filled rounded body, a centred name label and a divider) and keeps them in
 * step with the presentation it wraps. The constructor casts the presentation and its model, gives
 * all children one shared holder, creates the children and then runs a full refresh. Every refresh
 * runs in a fixed order: re-read the depth, make sure the children exist, lay out body, outline,
 * label and divider, then reapply text, draw order, colours and layering. As an observer, the
 * figure refreshes only while the presentation reports itself valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

public class SubactivityStateFigure extends StereotypedElementFigure {
    /**
     * The only child that takes the selection state. The label and the rounded body register as
     * its listeners, so it must exist before either of them is created.
     */
    private PlainRectangleFigure outlineFigure;
    private FigureGroup roundRectFigure;
    private AbstractLabelNode labelFigure;
    private DividerFigure dividerFigure;
    private ISubactivityStatePresentation presentation;
    private USubactivityState model;

    public SubactivityStateFigure(IUPresentation presentation) {
        this.outlineFigure = null;
        this.roundRectFigure = null;
        this.labelFigure = null;
        this.dividerFigure = null;
        this.presentation = null;
        this.model = null;
        
        // A presentation that is not an ISubactivityStatePresentation, or a model that is not a
        // USubactivityState, makes this constructor throw ClassCastException.
        this.presentation = (ISubactivityStatePresentation) presentation;
        this.model = (USubactivityState) presentation.getModel();
        // Each child copies this holder when it is created, so the holder has to be set before
        // createFigures runs.
        setHolder(new ElementUserObject(model, this.presentation));
        setDepth(this.presentation.getDepth());
        setEnabled(false);
        // refreshFromPresentation calls createFigures again, but the null guards make that a no-op for figures
        // already built.
        this.createFigures();
        this.refreshFromPresentation();
    }
    
    @Override
    public void setSelected(boolean value) {
        // Only the outline carries the selection state; the whole figure is then
        // refreshed so the change is drawn.
        this.outlineFigure.setSelected(value);
        this.refreshFromPresentation();
    }
    
    public void refreshFromPresentation() {
        this.setDepth(this.presentation.getDepth());
        this.createFigures();
        // Layout runs before applyDepth and applyColors, so a change in size or position from the
        // presentation is placed first and then styled.
        this.layoutRoundRect();
        this.layoutOutline();
        this.layoutLabel();
        this.dividerFigure.layout();
        this.refreshLabels();
        this.applyDepth();
        this.applyColors();
        this.applyLayering();
    }

    public void update(Observable observableObject, Object object) {
        // An invalid presentation leaves the figure exactly as it was last drawn.
        if (!this.presentation.isValid()) {
            return;
        }
        this.refreshFromPresentation();
    }
    
    // Creates each child figure only once; later calls keep the existing ones.
    private void createFigures() {
        // The outline is created first because createLabelFigure and createRoundRectFigure call
        // outlineFigure.addListener; any other order would dereference null.
        this.createOutlineFigure();
        this.createLabelFigure();
        this.createRoundRectFigure();
        this.refresh();
        this.createDividerFigure();
    }

    private void createDividerFigure() {
        if (this.dividerFigure != null) {
            return;
        }
        this.dividerFigure = new DividerFigure(this.presentation);
        this.dividerFigure.setHolder(getHolder());
        addFigure(this.dividerFigure);
    }

    private void createLabelFigure() {
        if (this.labelFigure != null) {
            return;
        }
        this.labelFigure = AppContext.fileDialogFactory.createLabelNode();
        this.labelFigure.setHolder(getHolder());
        this.labelFigure.setAlignment(1);
        this.labelFigure.setFont(DrawingUtil.getDefaultAwtFont());
        this.labelFigure.setMargin(0F);
        this.labelFigure.setEditable(false);
        this.labelFigure.setHitFilter((0x40 | 0x80));
        this.outlineFigure.addListener(this.labelFigure);
        addFigure(this.labelFigure);
    }

    private void createOutlineFigure() {
        if (this.outlineFigure != null) {
            return;
        }
        this.outlineFigure = new PlainRectangleFigure();
        this.outlineFigure.setHolder(getHolder());
        this.outlineFigure.setHitFilter(4 | 1);
        this.outlineFigure.setFont(DrawingUtil.getDefaultAwtFont());
        this.outlineFigure.setFilled(false);
        this.outlineFigure.setWidth(0F);
        // Both the outline itself and this composite listen to the outline, so changes to the
        // outline reach the parent figure.
        this.outlineFigure.addListener(this.outlineFigure);
        this.outlineFigure.addListener(this);
        addFigure(this.outlineFigure);
    }
    
    private void createRoundRectFigure() {
        if (this.roundRectFigure != null) {
            return;
        }
        int flags = 4 | 1;
        this.roundRectFigure = new FigureGroup();
        this.roundRectFigure.setHolder(getHolder());
        this.roundRectFigure.setHitFilter(flags);
        this.roundRectFigure.setFilled(true);
        this.roundRectFigure.setFont(DrawingUtil.getDefaultAwtFont());
        this.roundRectFigure.setSortKey(2);
        this.roundRectFigure.setLocked(true);
        this.roundRectFigure.setEnabled(false);
        this.roundRectFigure.setSelectable(false);
        this.outlineFigure.addListener(this.roundRectFigure);
        addFigure(this.roundRectFigure);
    }
    
    public void applyColors() {
        this.outlineFigure.setLineStyle(2);
        this.roundRectFigure.setBorderWidth(2);
        this.roundRectFigure.setFillColor(this.presentation.getBodyColor());
        this.roundRectFigure.setRadius(7);
        this.labelFigure.setBorderWidth(2);
        this.labelFigure.setOffsetX(2);
        this.setStereotypeOffset(2, 2);
        this.dividerFigure.setThickness(2);
        this.dividerFigure.setFillColor(this.presentation.getBodyColor());
    }

    public void applyLayering() {
        this.outlineFigure.setFlags(1);
        this.roundRectFigure.setFlags(2);
        this.labelFigure.setFlags(1);
        this.setStereotypeDepth(1);
    }

    public void applyDepth() {
        int depth = getDepth();
        // With depth 10, the body gets order 9 and the outline keeps 10. The label, the stereotype
        // and the divider all get order 6.
        this.roundRectFigure.setOrder(depth - 1);
        this.labelFigure.setOrder(depth - 4);
        this.setStereotypeLayer(depth - 4);
        this.outlineFigure.setOrder(depth);
        this.dividerFigure.setOrder(depth - 4);
    }

    private void layoutLabel() {
        Pnt2d location = this.presentation.getLocation();
        double centerX = location.x + this.presentation.getWidth() / 2.0;
        // Centres the name block vertically in the height left after 20 units. For example, with
        // location (100,50), width 120, height 60, no stereotypes and a name height of 12, this
        // gives 50 + 20 - 6 = 64; centreX is 160, width is 100 and labelX is 110.
        double labelY = location.y + (this.presentation.getHeight() - 20.0) / 2.0 -
                                     (this.presentation.getStereotypesHeight() + this.presentation.getNameHeight()) / 2.0;
        // When the name block is taller than the space, the centred top would sit above the shape;
        // it is then placed 7.5 below the top edge instead.
        if (labelY < location.y) {
            labelY = location.y + 7.5;
        }
        double width = this.presentation.getWidth() - 20.0;
        double height = 15.0;
        double labelX = centerX - width / 2.0;
        // The stereotype lines occupy the space above the name, so the label moves down by their
        // height.
        labelY += this.presentation.getStereotypesHeight();
        if (this.presentation.getAutoResize()) {
            this.labelFigure.setOffsetForEmptyText(false);
            this.labelFigure.setAlignment(1);
        } else {
            this.labelFigure.setOffsetForEmptyText(true);
            this.labelFigure.setAlignment(0);
            height = this.presentation.getNameHeight();
            if (this.presentation.getNameWidth() < width) {
                height = 15.0;
                this.labelFigure.setOffsetForEmptyText(false);
                this.labelFigure.setAlignment(1);
            }
        }
        
        this.labelFigure.setFont(this.presentation.getNameFont());
        this.labelFigure.setText(this.presentation.getLabel());
        this.labelFigure.setEditText(this.presentation.getLabel());
        this.labelFigure.setBounds(labelX, labelY, width, height);
    }
    
    private void layoutOutline() {
        Pnt2d location = this.presentation.getLocation();
        this.outlineFigure.setRect(location.x, location.y, this.presentation.getWidth(), this.presentation.getHeight());
    }
    
    private void layoutRoundRect() {
        Pnt2d location = this.presentation.getLocation();
        double width = this.presentation.getWidth();
        double height = this.presentation.getHeight();
        // The corner width is a third of the width, capped at 25: a width of 60 gives 20, and a
        // width of 120 gives 25. The full height is passed as the vertical corner argument.
        double arc = java.lang.Math.min(width / 3.0, 25.0);
        this.roundRectFigure.setRoundRect(location.x, location.y, width, height, arc, height);
    }
}
