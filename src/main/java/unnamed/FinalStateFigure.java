/*
 * Draws a final state on a state machine diagram as two subordinate figures, an outline rectangle
 * and an inner FinalStateView, which share this figure's element holder. The constructor builds
 * both parts and then calls refreshFromModel. That method copies the depth from the presentation,
 * places the parts relative to the base depth, and sizes them to the presentation's location,
 * width and height. update repeats the refresh only while the presentation is still valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

/**
 * Final state view inside a StateMachine Diagram.
 *
 */
public class FinalStateFigure extends StereotypedShapeFigure {
    public FinalStateFigure(IUPresentation presentation) {
        setHolder(new ElementUserObject(presentation.getModel(), presentation));
        initFigures();
        refreshFromModel();
    }

    public void update(Observable o, Object arg) {
        IFinalStatePresentation ptr = (IFinalStatePresentation) ((ElementHolder)
            getHolder()).getPresentation();
        // Notifications for an invalid presentation return here without touching depth or
        // geometry.
        if (!ptr.isValid()) {
            return;
        }
        refreshFromModel();
    }

    public void refreshFromModel() {
        IFinalStatePresentation ptr = (IFinalStatePresentation) ((ElementHolder)
            getHolder()).getPresentation();
        setDepth(ptr.getDepth());
        layoutChildren();
        updateGeometry();
    }

    public void layoutChildren() {
        // Both parts sit below the base depth; for example, base 10 puts the outline at 9 and the
        // inner view at 8.
        int d = getBaseDepth();
        m_outline.setDepth(d - 1);
        m_inner.setDepth(d - 2);
    }

    private void initFigures() {
        ElementHolder holder = (ElementHolder) getHolder();
        IFinalStatePresentation ptr = (IFinalStatePresentation)
                                      holder.getPresentation();
        int d = ptr.getDepth();
        // Each part is created only if it is still absent, and the inner view is built first
        // because the outline registers it as a listener.
        if (m_inner == null) {
            m_inner = new FinalStateView(ptr);
            m_inner.setHolder(holder);
            m_inner.setDepth(d - 2);
            m_inner.setStrokeWidth(2);
            addSubordinate(m_inner);
        }
        if (m_outline == null) {
            m_outline = new RectangleFigure();
            // The hit filter combines the flag values 1 and 4, since OR-ing 0 adds nothing.
            m_outline.setHitFilter(0 | 1 | 4);
            m_outline.setHolder(holder);
            m_outline.setDepth(d - 1);
            m_outline.setLineWidth(0.0F);
            // Events from the outline go to the outline itself, to this figure and to the inner
            // view.
            m_outline.addListener(m_outline);
            m_outline.addListener(this);
            m_outline.addListener(m_inner);
            addSubordinateFlagged(m_outline, true);
        }
        configureInner();
        configureStyles();
    }
    
    public void configureInner() {
        m_inner.setRadius(7);
        m_inner.setPaints(colorPalette[1],
            colorPalette[2]);
        m_inner.setColor(2);
        m_outline.setLayer(2);        
    }
    
    public void configureStyles() {
        m_inner.setFlags(2);
        m_outline.setFlags(1);
    }
    
    public void updateGeometry() {
        IFinalStatePresentation ptr = (IFinalStatePresentation) ((ElementHolder)
            getHolder()).getPresentation();
        Pnt2d loc = ptr.getLocation();
        double w = ptr.getWidth();
        double h = ptr.getHeight();
        m_outline.setOrigin(loc.x, loc.y);
        m_outline.setWidth(w);
        m_outline.setHeight(h);
        // The inner view gets the same box as the outline, so the two always line up.
        m_inner.setBounds(loc.x, loc.y, w, h);
    }

    private RectangleFigure m_outline;
    private FinalStateView m_inner;
}
