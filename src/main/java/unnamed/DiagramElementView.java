/*
 * Declares what a diagram element view offers on top of InputMediator. This covers binding view
 * info to a component and access to its layer, camera, canvas and bounds. It also covers moving,
 * scaling and resizing, selection and label editing, and pagination for printing. Further members
 * wire classifiers and association ends to component placers, add and remove nested presentations,
 * handle mouse presses, and hold right-angle and highlight state.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.util.List;

/**
 * View of a single diagram element: its layout, selection, nesting and classifier wiring
 * in the popups.
 */
public interface DiagramElementView extends InputMediator {
    /**
     * Takes the view info together with the component handle passed as self.
     */
    public void setViewInfo(DiagramViewInfo vi, JComponentHandle self);

    public DiagramLayer getDiagramLayer();

    public void showStatus(String str);
    
    public void refreshLayout();

    public ViewportTransform getCamera();

    public DiagramCanvas getDiagramCanvas();

    public Rectangle getBounds();

    public ToolBarProvider findHandleByName(String fname);

    public IconHandle getFrameIcon();

    public void moveBy(Vec2d v);
    
    public void setScale(double r, boolean flag);

    public boolean isEditable(int pos);

    public void adjustBounds(Rectangle rect, int pos, boolean flag);

    public void resetState();

    public ComponentPlacer findChild(String fname);
    
    public void clearSelection();
    
    public void layoutChildren();

    public ToolBarProvider getCurrentToolBar();

    public LabelView getEditingLabel();
    
    public void validateState();

    public List paginate(PageFormat pf);
    
    /**
     * connectClassifier, attachAssociationEnd and disconnectClassifier each take a model element
     * together with the ComponentPlacer it is wired to.
     */
    public void connectClassifier(UClassifier uc, ComponentPlacer cp);
    
    public void attachAssociationEnd(UAssociationEnd uae, ComponentPlacer cp);
    
    public void disconnectClassifier(UClassifier uc, ComponentPlacer cp);
    
    /**
     * Takes the mouse event together with a presentation and a model element, and returns a
     * ComponentPlacer.
     */
    public ComponentPlacer findPresentationAt(MouseEvent ev,
                                                 IUPresentation fp,
                                                 UElement ue);
    public boolean hasName(String fname);
    
    public void setName(String name);
    
    /**
     * Adding and removing a nested presentation take the same three arguments, so a removal can
     * pass the values that were used when adding.
     */
    public void addNestedPresentation(ComponentPlacer cp, String fname, boolean flag);

    public void removeNestedPresentation(ComponentPlacer cp, String fname, boolean flag);

    public void handleMousePress(ComponentPlacer cp, MouseEvent ev);

    /**
     * Read back through isRightAngleModeSelected.
     */
    public void setRightAngleModeSelected(boolean flag);
    
    public boolean isRightAngleModeSelected();

    /**
     * Highlight state has its own getter, isHighlighted, separate from the selection that
     * clearSelection resets.
     */
    public void setHighlighted(boolean flag);

    public boolean isHighlighted();

    public void attachObserver (IExObservable object, ComponentPlacer handler);
}
