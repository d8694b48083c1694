/*
 * Draws an artifact node from its presentation. refresh copies the presentation's depth, runs
 * buildFigures, and then lays out either an icon or the full figures: body, compartment, labels
 * and name text, all placed from the presentation's location and size. buildFigures runs the
 * create steps before the style, layer and depth steps, because those later steps use
 * compartmentFigure and nameText directly. createCompartment must run before createNameText, since
 * the name text registers as a listener of the compartment. update does nothing while the
 * presentation is invalid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;

import java.util.Observable;

public class ArtifactFigure extends ClassifierNodeFigure {
    /**
     * Built lazily by createCompartment and kept across refreshes. setCompartmentVisible uses it,
     * so it needs buildFigures to have run at least once.
     */
    private RectangleFigure compartmentFigure;
    
    public ArtifactFigure(IArtifactPresentation presentation) {
        super(presentation);
    }
    
    /**
     * After changing the expanded state, refresh rebuilds the styles and depths and lays
     * everything out again.
     */
    public void setCompartmentVisible(boolean show) {
        compartmentFigure.setExpanded(show);
        refresh();
    }
    
    @Override
    public void refresh() {
        final int depth = presentation.getDepth();
        setDepth(depth);
        buildFigures();
        // The icon layout is used only when the notation type is 2 and canShowIcon agrees. Any
        // other type, or a false canShowIcon, falls through to the full figure layout.
        if((presentation.getNotationType() == 2) && canShowIcon()) {
            layoutIcon();
        } else {
            layoutFigures();
        }
    }
    
    @Override()
    public void update(final Observable observable, final Object value) {
        if(!presentation.isValid()) {
            return;
        }
        
        refresh();
    }
    
    @Override
    public void buildFigures() {
        createBody();
        createCompartment();
        createNameText();
        createLabels();
        applyStyles();
        applyLayers();
        applyDepths();
    }
    
    private void createNameText() {
        // The guard makes repeated refreshes reuse the same text figure instead of adding a new
        // one on each call.
        if(nameText == null) {
            nameText = AppContext.fileDialogFactory.createTextFigure();
            nameText.setType(1);
            nameText.setHolder(getHolder());
            nameText.setDepth(-2);
            nameText.setBorderWidth(0f);
            nameText.setFlags(0 | 0x40 | 0x80);
            // This line reads compartmentFigure, so the compartment has to be created first.
            compartmentFigure.addStateChangeListener((StateChangeListener)nameText);
            addFigure(nameText);
        }
    }
    
    private void createCompartment() {
        final ElementHolder holder = (ElementHolder)getHolder();
        
        // Only the first call builds the compartment. The body forwards its state changes to it,
        // so body must already exist when this runs.
        if(compartmentFigure == null) {
            int flags = 0 | 4 | 1;
            compartmentFigure = new RectangleFigure();
            compartmentFigure.setFlags(flags);
            compartmentFigure.setFilled(true);
            compartmentFigure.setHolder(holder);
            compartmentFigure.setDepth(-1);
            compartmentFigure.setBorderStyle(2);
            compartmentFigure.addStateChangeListener((StateChangeListener)compartmentFigure);
            compartmentFigure.addStateChangeListener((StateChangeListener)this);
            
            // let the body notify the compartment
            body.addStateChangeListener((StateChangeListener)compartmentFigure);
            addFigure(compartmentFigure);
        }
    }
    
    @Override()
    public void applyStyles() {
        body.setBrushStyle(2);
        
        // set compartment color
        compartmentFigure.setPenColor(2);
        compartmentFigure.setFillColor(presentation
                .getBodyColor());
        compartmentFigure.setBrushStyle(2);
        compartmentFigure.setBrushPattern(7);
        
        // set name text color and style
        nameText.setPenColor(2);
        nameText.setBrushStyle(2);
        
        // set text color and style
        setLabelStyle(2, 2);
    }
    
    @Override()
    public void applyLayers() {
        body.setLayer(1);
        compartmentFigure.setLayer(3);
        nameText.setLayer(1);
        setLabelLayer(1);
    }
    
    @Override()
    public void applyDepths() {
        // Text and labels sit one step below the body. For example, a figure at depth 10 puts the
        // body and compartment at 9, and the name text and labels at 8.
        final int bodyDepth = getDepth() - 1;
        body.setDepth(bodyDepth);
        compartmentFigure.setDepth(bodyDepth);
        nameText.setDepth(bodyDepth - 1);
        setLabelDepth(bodyDepth - 1);
    }
    
    @Override
    public void layoutFigures() {
        setFiguresVisible(true);
        setIconVisible(false);
        layoutBody();
        layoutCompartment();
        layoutLabels();
        layoutText();
    }
    
    @Override()
    public void hideFigures() {
        setFiguresVisible(false);
    }
    
    @Override()
    public void setFiguresVisible(boolean show) {
        // show/hide the artifact's own figures
        if(show) {
            // Showing the full figures removes any icon figure, so the icon and the full figures
            // are not shown together. Hiding leaves the icon in place.
            if(iconFigure != null) {
                removeFigure(iconFigure);
                iconFigure = null;
            }
        }
        if(compartmentFigure != null) {
            compartmentFigure.setVisible(show);
            compartmentFigure.setSelectable(show);
            compartmentFigure.setEditable(show);
        }
        
        setLabelsVisible(show);
    }
    
    private void layoutBody() {
        final Pnt2d location = presentation
                .getLocation();
        // The body's location and size are cut to whole numbers, while layoutCompartment keeps
        // fractions. An x of 10.7 puts the body at 10 but starts the compartment at 10.7.
        final int x = (int)location.x;
        final int y = (int)location.y;
        final int width = (int)presentation.getWidth();
        final int height = (int)presentation.getHeight();
        
        body.setLocation(x, y);
        body.setWidth((double)width);
        body.setHeight((double)height);
    }
    
    private void layoutCompartment() {
        final Pnt2d location = presentation
                .getLocation();
        final double w = presentation.getWidth();
        final double h = presentation.getHeight();
        compartmentFigure.setBounds(location.x, location.y, w, h);
        compartmentFigure.setBorderStyle(2);
    }
    
    private void layoutText() {
        final Pnt2d location = presentation
                .getLocation();
        final double w = presentation.getWidth();
        
        nameText.setText(presentation.getLabel());
        nameText.setToolTipText(presentation.getLabel());
        nameText.setFont(presentation.getFont());
        
        // The name is inset 10 on each side, placed 4 below the stereotypes and given a fixed
        // height of 15. For example, location (100,50), width 120 and stereotype height 12 give
        // bounds (110, 66, 100, 15).
        final double x = location.x + 10;
        final double y = location.y + 4 + presentation.getStereotypesHeight();
        final double w2 = w - 20;
        final double h = 15;
        nameText.setBounds(x, y, w2, h);
    }
    
}
