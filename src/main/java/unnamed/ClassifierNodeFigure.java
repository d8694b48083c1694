package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.Image;
import java.util.List;

/**
 * Figure of a classifier-like node: a body box, a name label and stereotype labels, or, in the
 * custom icon notation, the icon of the presentation's stereotype definition. Subclasses build and
 * place their own compartments.
 */
public abstract class ClassifierNodeFigure extends StereotypedElementFigure {

    /** The presentation drawn; nodePresentation is the same object. */
    public ILabelPresentation presentation;
    public ILabelPresentation nodePresentation;

    /** The body box; frameFigure, bodyFigure and roleFigure are the same figure. */
    public FigureGroup body;
    public FigureGroup frameFigure;
    public FigureGroup bodyFigure;
    public FigureGroup roleFigure;
    public FigureGroup outline;

    /** Name label, as each subclass names it. */
    public AbstractLabelNode nameText;
    public AbstractLabelNode labelFigure;
    public AbstractLabelNode nameFigure;
    public AbstractLabelNode nameLabel;
    /** Frame of the stereotype icon notation. */
    public FigureGroup stereotypeFrame;

    /** The icon shown in the custom icon notation; alternateFigure and hiddenFigure are the same. */
    public FigureComposite iconFigure;
    public FigureComposite alternateFigure;
    public FigureComposite hiddenFigure;
    public FigureComposite pendingTab;

    /** The element the stereotype labels were made from: a base classifier, or null for the model. */
    private UModelElement labelElement;

    public ClassifierNodeFigure(ILabelPresentation presentation) {
        this.presentation = presentation;
        this.nodePresentation = presentation;
        setUserObject(new ElementUserObject(presentation.getModel(), presentation));
        setOrder(presentation.getDepth());
        presentation.addObserver(this);
        // The frame comes first: subclasses that build a body of their own lay the frame out too.
        createFrame();
        // Builds and lays out the figures as a change of the presentation would.
        update(null, null);
    }

    //-----------------------------------------------------------------------
    //  Building
    //-----------------------------------------------------------------------

    /**
     * Builds the body, the stereotype labels and their styles, layers and depths.
     */
    public void buildFigures() {
        createBody();
        createLabels();
        applyStyles();
        applyLayers();
        applyDepths();
    }

    public void createBody() {
        createFrame();
    }

    /**
     * Creates the body box once; subclasses that make a body of their own keep this as the frame.
     * It is filled once it gets a fill color and outlined once it gets a line style; the frame of
     * a subclass that draws its own body stays unseen.
     */
    private void createFrame() {
        if (body == null) {
            body = new FigureGroup();
            body.setHolder(getUserObject());
            body.setFlags(0 | 4 | 1);
            body.setPenColor(-1);
            body.addListener((StateChangeListener) body);
            body.addListener((StateChangeListener) this);
            addListener((StateChangeListener) body);
            addChild(body);
        }
        frameFigure = body;
        bodyFigure = body;
        roleFigure = body;
        outline = body;
    }

    public void prepareBaseFigures() {
        createFrame();
    }

    public void createBaseFigures() {
        createBody();
    }

    public void createBodyFigure() {
        createBody();
    }

    public void prepareBody() {
        createBody();
    }

    public void prepareShape() {
        createBody();
    }

    public void ensureRoleFigure() {
        createBody();
    }

    /**
     * Creates or removes stereotype labels so that there is one per stereotype of the model.
     */
    public void createLabels() {
        refreshStereotypes(null);
    }

    public void createStereotypeFigures() {
        createLabels();
    }

    public void createDecorations() {
        createLabels();
    }

    public void prepareLabels() {
        createLabels();
    }

    /**
     * Creates the frame of the stereotype icon notation once.
     */
    public void prepareStereotype() {
        if (stereotypeFrame == null) {
            stereotypeFrame = new FigureGroup();
            stereotypeFrame.setHolder(getUserObject());
            stereotypeFrame.setFlags(0 | 4 | 1);
            stereotypeFrame.addListener((StateChangeListener) stereotypeFrame);
            stereotypeFrame.addListener((StateChangeListener) this);
            addListener((StateChangeListener) stereotypeFrame);
            addChild(stereotypeFrame);
        }
    }

    /**
     * Creates the stereotype labels of the given classifier rather than of the model.
     */
    public void applyBaseClassifier(UModelElement classifier) {
        refreshStereotypes(classifier);
    }

    public void prepareLayout(UModelElement classifier) {
        refreshStereotypes(classifier);
    }

    /**
     * Makes the stereotype labels of the element and remembers it, so they are laid out by it.
     */
    public void refreshStereotypes(UModelElement elem) {
        labelElement = elem;
        super.refreshStereotypes(elem);
    }

    public void applyStyles() {
        body.setFillColor(presentation.getBodyColor());
        setLabelStyle(2, 2);
    }

    public void applyLayers() {
        body.setLayer(1);
        setLabelLayer(1);
    }

    public void applyDepths() {
        body.setDepth(getDepth() - 1);
        setLabelDepth(getDepth() - 2);
    }

    //-----------------------------------------------------------------------
    //  Layout
    //-----------------------------------------------------------------------

    /**
     * Shows the figures and fits the body to the presentation.
     */
    public void layoutFigures() {
        setFiguresVisible(true);
        Pnt2d location = presentation.getLocation();
        body.setRect(location.x, location.y, presentation.getWidth(), presentation.getHeight());
        layoutLabels();
    }

    public void resetDisplay() {
        layoutFigures();
    }

    public void restoreFrame() {
        layoutFigures();
    }

    /**
     * Places the stereotype labels of the element they were made from.
     */
    public void layoutLabels() {
        layoutStereotypes(labelElement == null ? presentation.getModel() : labelElement);
    }

    public void layoutStereotypeFigure() {
        layoutLabels();
    }

    public void layoutBaseClassifier(UModelElement classifier) {
        layoutStereotypes(classifier);
    }

    public void completeLayout(UModelElement classifier) {
        layoutStereotypes(classifier);
    }

    public void hideFigures() {
        setFiguresVisible(false);
    }

    /**
     * Shows or hides the body, the name label and the stereotype labels.
     */
    public void setFiguresVisible(boolean show) {
        if (show) {
            setIconVisible(false);
        }
        setNodeVisible(show);
        setNamesVisible(show);
        setLabelsVisible(show);
    }

    public void setNodeVisible(boolean show) {
        if (body != null) {
            body.setVisible(show);
            body.setSelectable(show);
        }
    }

    public void setFrameVisible(boolean show) {
        setNodeVisible(show);
    }

    /**
     * Called with false as a box is shown: the box shows its name label, and no icon.
     */
    public void setNameVisible(boolean show) {
        setIconVisible(show);
    }

    private void setNamesVisible(boolean show) {
        AbstractLabelNode[] names = {nameText, labelFigure, nameFigure, nameLabel};
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                names[i].setVisible(show);
                names[i].setSelectable(show);
            }
        }
    }

    //-----------------------------------------------------------------------
    //  Custom icon notation
    //-----------------------------------------------------------------------

    private StereotypeDefinition getIconDefinition() {
        String id = presentation.getIconID();
        return id == null ? null : UMLProfileManager.instance().getStereotypeDefinition(id);
    }

    /**
     * True when the presentation's stereotype definition has an icon.
     */
    public boolean canShowIcon() {
        StereotypeDefinition definition = getIconDefinition();
        return definition != null && definition.getIconImage() != null;
    }

    public boolean hasAlternateNotation() {
        return canShowIcon();
    }

    public boolean canShowCompact() {
        return canShowIcon();
    }

    public boolean isDetailNotation() {
        return canShowIcon();
    }

    public boolean hasIcon() {
        return canShowIcon();
    }

    public boolean isAlternateNotationAvailable() {
        return canShowIcon();
    }

    /**
     * Hides the figures and shows the stereotype icon over the presentation's bounds.
     */
    public void layoutIcon() {
        hideFigures();
        setIconVisible(false);
        setIconVisible(true);
        final Image image = getIconDefinition().getIconImage();
        Pnt2d location = presentation.getLocation();
        PlainRectangleFigure icon = new PlainRectangleFigure(location.x, location.y,
                presentation.getWidth(), presentation.getHeight()) {
            public void draw(GraphicsHandle g, ColorValue strokeColor, ColorValue fillColor) {
                g.drawImage(image, (int) Math.round(getX()), (int) Math.round(getY()),
                        (int) Math.round(getWidth()), (int) Math.round(getHeight()), null);
            }
        };
        icon.setHolder(getUserObject());
        icon.setFlags(0 | 4 | 1);
        icon.setDepth(getDepth() - 1);
        icon.addListener((StateChangeListener) icon);
        icon.addListener((StateChangeListener) this);
        addChild(icon);
        iconFigure = icon;
        alternateFigure = icon;
        hiddenFigure = icon;
        pendingTab = icon;
    }

    public void layoutAlternateNotation() {
        layoutIcon();
    }

    public void showCompact() {
        layoutIcon();
    }

    public void layoutDetailFigures() {
        layoutIcon();
    }

    public void drawIcon() {
        layoutIcon();
    }

    public void showAlternateNotation() {
        layoutIcon();
    }

    /**
     * Removes the icon when hidden; layoutIcon makes a new one.
     */
    public void setIconVisible(boolean show) {
        if (!show && iconFigure != null) {
            removeChild(iconFigure);
            iconFigure = null;
            alternateFigure = null;
            hiddenFigure = null;
            pendingTab = null;
        }
    }

    public void setIconMode(boolean show) {
        setIconVisible(show);
    }

    /**
     * Shows or hides the frame of the stereotype icon notation.
     */
    public void setStereotypeNotation(boolean show) {
        if (show) {
            prepareStereotype();
        }
        if (stereotypeFrame != null) {
            stereotypeFrame.setVisible(show);
            stereotypeFrame.setSelectable(show);
        }
    }

    //-----------------------------------------------------------------------
    //  Stereotype labels
    //-----------------------------------------------------------------------

    public void setLabelDepth(int depth) {
        setStereotypeDepth(depth);
    }

    public void setInnerDepth(int depth) {
        setStereotypeDepth(depth);
    }

    public void setBackDepth(int depth) {
        setStereotypeDepth(depth);
    }

    public void setIndex(int depth) {
        setStereotypeDepth(depth);
    }

    public void setLabelLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setBaseLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setLayer(int layer) {
        setStereotypeLayer(layer);
    }

    public void setLabelsVisible(boolean show) {
        setStereotypesVisible(show);
    }

    public void setStereotypeVisible(boolean show) {
        setStereotypesVisible(show);
    }

    /**
     * Sets the line color index and fill style of every stereotype label.
     */
    public void setLabelStyle(int penColor, int brushStyle) {
        List labels = stereotypeFigures;
        for (int i = 0; labels != null && i < labels.size(); i++) {
            AbstractLabelNode label = (AbstractLabelNode) labels.get(i);
            label.setPenColor(penColor);
            label.setBrushStyle(brushStyle);
        }
    }

    public void setLabelColorModes(int penColor, int brushStyle) {
        setLabelStyle(penColor, brushStyle);
    }

    public void setBackStyles(int penColor, int brushStyle) {
        setLabelStyle(penColor, brushStyle);
    }

    public void setLabelModes(int penColor, int brushStyle) {
        setLabelStyle(penColor, brushStyle);
    }

    public void setSize(int penColor, int brushStyle) {
        setLabelStyle(penColor, brushStyle);
    }

    public void setLabelFillMode(int fillStyle) {
        List labels = stereotypeFigures;
        for (int i = 0; labels != null && i < labels.size(); i++) {
            ((AbstractLabelNode) labels.get(i)).setFillStyle(fillStyle);
        }
    }

    public void setLabelFlags(int flags) {
        List labels = stereotypeFigures;
        for (int i = 0; labels != null && i < labels.size(); i++) {
            ((AbstractLabelNode) labels.get(i)).setFlags(flags);
        }
    }

    public void setBackLayoutType(int type) {
        body.setLayoutType(type);
    }
}
