package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Editor of one diagram. Its mediator is the diagram window made by the element factory, which
 * holds the canvas, the tool palette and the popup menus; the editor keeps the view info, the
 * zoom, the selection and the actions of the diagram, and tells its listeners about changes of
 * "camera", "zoomScale" and "canvas".
 */
public class DiagramEditor extends AbstractDiagramEditor implements PropertyChangeListener, DrawingContext {

    /** Smallest zoom ratio. */
    public static final double MIN_ZOOM = 0.1;

    /** Largest zoom ratio. */
    public static final double MAX_ZOOM = 4.0;

    /** Actions of every diagram editor, by action command. */
    private static final String[] ACTION_NAMES = {
        "Copy", "CopyInProfessional", "Copy%image", "CopyWithEMF%image",
        "Paste", "DeleteFromModel", "DeleteFromDgm",
        "ZoomView", "ZoomInView", "ZoomOutView", "FitWindow",
        "AlignSize", "SetColor", "SharedStyle", "SeparateStyle",
        "SetRightAngleConstraint%true", "SetRightAngleConstraint%false",
        "ModIcon%true", "ModIcon%false", "ModIcon%customedIcon",
        "SelectAll", "ModifySetCenterPntMode"
    };

    private static MultiResourceBundle resources;

    private DiagramViewInfo viewInfo;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private ContextMenuModel contextModel;
    private Map popupMenus = new HashMap();
    private Map actions = new HashMap();
    private DefaultTool tool;
    private DiagramInternalFrame internalFrame;
    private int mode;
    private String modeName;
    private UniqueElementsProvider elementsProvider;
    private boolean showScrollbar;
    private boolean dirty;
    private boolean refreshNeeded;
    private boolean snapToGrid;
    private double zoomRatio = 1.0;
    private Project project;

    /** Listens to the project: any change of it updates this editor. */
    private PropertyChangeListener propertyListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            onUpdate();
        }
    };

    /**
     * Listens to the project's store: every committed change of the model is drawn, on the event
     * thread, which paints the canvas too.
     */
    private EntityStoreListener storeListener = new EntityStoreListener() {
        public void entityChanged(EntityStoreEvent evt) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (project != null) {
                        getDiagramState().getDiagram().refreshFigures();
                        onUpdate();
                    }
                }
            });
        }
    };

    /**
     * Opens the diagram of the view info in a window inside the given parent.
     */
    public DiagramEditor(DiagramViewInfo info, JComponentHandle parent) {
        resources = ResourceLoader.getDiagramEditorCache();
        viewInfo = info;
        for (int i = 0; i < ACTION_NAMES.length; i++) {
            actions.put(ACTION_NAMES[i], new EventAction(ACTION_NAMES[i]));
        }
        getModeView().setViewInfo(info, parent);
    }

    public EditorMediator createListener() {
        return DefaultElementFactory.getInstance().createDiagramWindow();
    }

    public static MultiResourceBundle getResources() {
        return resources;
    }

    // ------------------------------------------------------------------ window and mediator

    /**
     * The diagram window that shows this editor.
     */
    public DiagramElementView getModeView() {
        return (DiagramElementView) editor;
    }

    public void setInternalFrame(DiagramInternalFrame frame) {
        internalFrame = frame;
    }

    public DiagramInternalFrame getDiagramView() {
        return internalFrame;
    }

    public DiagramCanvas getDiagramCanvas() {
        return getModeView().getDiagramCanvas();
    }

    public Object getEventSource() {
        return getDiagramCanvas();
    }

    public DrawingPanel getDrawingPanel() {
        return (DrawingPanel) ((DiagramPaneAdapter) getDiagramCanvas()).getComponent();
    }

    public DiagramLayer getDiagramState() {
        return getModeView().getDiagramLayer();
    }

    public UDiagram getDrawingArea() {
        return getDiagram();
    }

    public DiagramEditor getEditorKit() {
        return this;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Records the name of the input mode now installed.
     */
    public void setDiagramName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * Puts the editor into the default selection mode.
     */
    public void initState() {
        AppContext.selectionHolder.setActiveMode(this, "DefaultSelectionMode", false);
    }

    public void attachProject(Project project) {
        if (this.project != null) {
            this.project.removePropertyChangeListener(propertyListener);
            this.project.doc.removeEntityStoreListener(storeListener);
        }
        this.project = project;
        if (project != null) {
            project.addPropertyChangeListener(propertyListener);
            project.doc.addEntityStoreListener(storeListener);
        }
    }

    public PropertyChangeListener getPropertyListener() {
        return propertyListener;
    }

    /**
     * Selects the window of this editor and makes it the active editor of the main window.
     */
    public void activate() {
        super.activate();
        setSelected(true);
        AppContext.currentProject.activatePane(this);
    }

    public void setSelected(boolean selected) {
        if (internalFrame != null) {
            internalFrame.setActive(selected);
        }
        getModeView().setRightAngleModeSelected(selected);
    }

    public void onOpen() {
        repaintView();
    }

    /**
     * The model changed: the labels and the canvas are drawn again.
     */
    public void onUpdate() {
        DiagramLayer state = getDiagramState();
        if (state != null) {
            state.update();
        }
        repaintView();
        if (state != null && state.getDiagram() != null) {
            state.getDiagram().fireChanged();
        }
    }

    public void refreshLookAndFeel() {
        super.refreshLookAndFeel();
        getModeView().layoutChildren();
    }

    public void setLabel(String label) {
        getModeView().showStatus(label);
    }

    public String getTitle() {
        return viewInfo.getDiagramName();
    }

    public void dispose() {
        attachProject(null);
        super.dispose();
    }

    // ------------------------------------------------------------------ diagram

    public UDiagram getDiagram() {
        return viewInfo.getDiagram();
    }

    public UDiagram getCurrentDiagram() {
        return getDiagram();
    }

    public UDiagram getTargetDiagram() {
        return getDiagram();
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean refersTo(UModelElement element) {
        return element == getDiagram();
    }

    public boolean represents(UModelElement element) {
        return refersTo(element);
    }

    // ------------------------------------------------------------------ camera and zoom

    public ViewportTransform getCamera() {
        return viewInfo.getCamera();
    }

    public ViewportTransform getViewportTransform() {
        return getCamera();
    }

    public ViewportTransform getTransform() {
        return getCamera();
    }

    public ViewportTransform getViewTransform() {
        return getCamera();
    }

    public double getZoomRatio() {
        return zoomRatio;
    }

    public void setZoomRatio(double ratio) {
        zoomRatio = ratio;
    }

    /**
     * Keeps a zoom ratio between MIN_ZOOM and MAX_ZOOM.
     */
    public double clampZoom(double ratio) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, ratio));
    }

    /**
     * Zooms to the ratio; with keepCenter the centre of the view stays in place.
     */
    public void setZoom(double ratio, boolean keepCenter) {
        getModeView().setScale(ratio, keepCenter);
    }

    public void setZoomScale(double ratio, boolean keepCenter) {
        setZoom(ratio, keepCenter);
    }

    public void scrollBy(Vec2d v) {
        getModeView().moveBy(v);
    }

    /**
     * The bounds of the canvas of the diagram, in model coordinates; a new rectangle each call.
     */
    public Rectangle2d getDiagramBounds() {
        Rectangle2d r = getDiagramState().getDiagram().getCanvasBounds();
        return new Rectangle2d(r.x, r.y, r.width, r.height);
    }

    /**
     * The visible part of the canvas, in model coordinates.
     */
    public Rectangle2d getViewBounds() {
        Rectangle r = getModeView().getBounds();
        ViewportTransform t = getCamera();
        return new Rectangle2d(t.toWorldX(r.x), t.toWorldY(r.y),
                r.width / t.getScale(), r.height / t.getScale());
    }

    public void setShowScrollbar(boolean show) {
        showScrollbar = show;
    }

    public boolean isShowScrollbar() {
        return showScrollbar;
    }

    public boolean isGridVisible() {
        return viewInfo.isGridMode();
    }

    /**
     * Shows or hides the grid of the diagram.
     */
    public void setGridVisible(boolean visible) {
        viewInfo.setGridMode(visible);
        getDiagramState().getDiagram().getGrid().setVisible(visible);
        repaintView();
    }

    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    public void setSnapToGrid(boolean snap) {
        snapToGrid = snap;
    }

    // ------------------------------------------------------------------ drawing

    public void repaintView() {
        getModeView().refreshLayout();
    }

    /**
     * Lays the canvas out again for the camera and draws it.
     */
    public void layoutDiagram() {
        refreshNeeded = true;
        getModeView().resetState();
        refreshNeeded = false;
    }

    public boolean needsRefresh() {
        return refreshNeeded;
    }

    /**
     * Prints the diagram's print area, scaled down to fit one page. The page is one of a book, so
     * the page index, which counts the pages of the whole book, is not looked at.
     */
    public Printable createPrintable() {
        final DiagramDrawingPanel canvas = (DiagramDrawingPanel) getDrawingPanel();
        return new Printable() {
            public int print(Graphics g, PageFormat pf, int page) {
                Graphics2D g2 = (Graphics2D) g;
                Rectangle2d area = canvas.getPrintArea();
                double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / area.width,
                        pf.getImageableHeight() / area.height));
                g2.translate(pf.getImageableX(), pf.getImageableY());
                g2.scale(scale, scale);
                canvas.print(g2, area);
                return PAGE_EXISTS;
            }
        };
    }

    public List paginate(PageFormat format) {
        return getModeView().paginate(format);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        repaintView();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    // ------------------------------------------------------------------ selection

    /**
     * The user objects of the selected figures, each once.
     */
    public Object[] getSelectedObjects() {
        List result = new ArrayList();
        List figures = getDrawingPanel().getSelectedFigures();
        for (int i = 0; i < figures.size(); i++) {
            Object obj = ((FigureComposite) figures.get(i)).getUserObject();
            if (obj != null && !result.contains(obj)) {
                result.add(obj);
            }
        }
        return result.toArray();
    }

    /**
     * The presentations of the selected figures.
     */
    public UPresentation[] getSelectedPresentations() {
        Object[] objs = getSelectedObjects();
        List result = new ArrayList();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i] instanceof ElementHolder) {
                IUPresentation p = ((ElementHolder) objs[i]).getPresentation();
                if (p instanceof UPresentation && !result.contains(p)) {
                    result.add(p);
                }
            }
        }
        return (UPresentation[]) result.toArray(new UPresentation[result.size()]);
    }

    public void clearSelection() {
        getDrawingPanel().refreshFigures();
        fireSelected();
    }

    /**
     * Tells the listeners of "selected" whether any figure is selected now.
     */
    private void fireSelected() {
        firePropertyChange("selected", null, Boolean.valueOf(!getDrawingPanel().getSelectedFigures().isEmpty()));
    }

    public void selectInRect(Rectangle r, int filter) {
        selectInRect(r, filter, false);
    }

    /**
     * Adds the figures in the rectangle to the selection; with topOnly only those of the topmost
     * layer that has any.
     */
    public void selectInRect(Rectangle r, int filter, boolean topOnly) {
        getDrawingPanel().selectInRegion(r, filter, topOnly);
        fireSelected();
    }

    public void selectFiguresAt(Rectangle r, int filter, boolean topOnly) {
        selectInRect(r, filter, topOnly);
    }

    /**
     * Selects only the figures that show the presentation.
     */
    public void selectPresentation(IUPresentation presentation) {
        clearSelection();
        List figures = getDrawingPanel().getHandles();
        for (int i = 0; i < figures.size(); i++) {
            FigureComposite figure = (FigureComposite) figures.get(i);
            if (figure.getUserObject() instanceof ElementHolder
                    && ((ElementHolder) figure.getUserObject()).getPresentation() == presentation) {
                figure.setSelected(true);
            }
        }
        fireSelected();
        repaintView();
    }

    /**
     * Clears the selection before a new element is drawn.
     */
    public void prepareCreation() {
        clearSelection();
        repaintView();
    }

    public void selectItems(FigureComposite[] items) {
        getDrawingPanel().markSelected(Arrays.asList(items));
        fireSelected();
        repaintView();
    }

    /**
     * The label being edited on the canvas, or null.
     */
    public LabelView getEditingLabel() {
        return getModeView().getEditingLabel();
    }

    public LabelView getLabelView() {
        return getEditingLabel();
    }

    public void setElementsProvider(UniqueElementsProvider provider) {
        elementsProvider = provider;
    }

    public UniqueElementsProvider getElementsProvider() {
        return elementsProvider;
    }

    /**
     * The provider is filled from the canvas it was given.
     */
    public void registerElementsProvider(UniqueElementsProvider provider) {
        elementsProvider = provider;
        provider.refresh();
    }

    // ------------------------------------------------------------------ tools, menus, actions

    public void setTool(DefaultTool tool) {
        this.tool = tool;
    }

    /**
     * The menus are built from the given model; their items run through the tool's handler.
     */
    public void setContextModel(ContextMenuModel model) {
        contextModel = model;
        if (tool != null) {
            model.setHandler(tool.getHandler());
        }
    }

    public ContextMenuModel getContextModel() {
        return contextModel;
    }

    public ToolBarProvider getToolBarFor(String diagramType) {
        return getModeView().findHandleByName(diagramType);
    }

    public ToolBarProvider getCurrentToolBar() {
        return getModeView().getCurrentToolBar();
    }

    /**
     * The popup menus made so far, by id.
     */
    public Map getPopupMenus() {
        return popupMenus;
    }

    public ComponentPlacer getPopupMenu(String id) {
        return getModeView().findChild(id);
    }

    /**
     * Drops the popup menus made so far, so they are built again from the menu definitions.
     */
    public void updatePopupMenus() {
        getModeView().clearSelection();
        popupMenus.clear();
    }

    /**
     * The items of the classifier's attributes and operations in the popup.
     */
    public void addClassifierMenuItems(UClassifier classifier, ComponentPlacer popup) {
        getModeView().connectClassifier(classifier, popup);
    }

    /**
     * The items of the classifier's operations in the popup.
     */
    public void addModelMenuItems(UClassifier classifier, ComponentPlacer popup) {
        getModeView().disconnectClassifier(classifier, popup);
    }

    public void addModelMenuItems(UAssociationEnd end, ComponentPlacer popup) {
        getModeView().attachAssociationEnd(end, popup);
    }

    /**
     * The hyperlink items of the observable in the popup.
     */
    public void addModelMenuItems(IExObservable observable, ComponentPlacer popup) {
        getModeView().attachObserver(observable, popup);
    }

    /**
     * The popup of the association under the mouse.
     */
    public ComponentPlacer createAssociationPopup(MouseEvent e, IUPresentation presentation,
            UElement element) {
        return getModeView().findPresentationAt(e, presentation, element);
    }

    public void preparePopup(ComponentPlacer popup, MouseEvent e) {
        getModeView().handleMousePress(popup, e);
    }

    public void setMenuItemSelected(ComponentPlacer popup, String command, boolean selected) {
        JMenuItem item = findPopupItem(popup, command);
        if (item != null) {
            item.setSelected(selected);
        }
    }

    public void setMenuItemEnabled(ComponentPlacer popup, String command, boolean enabled) {
        JMenuItem item = findPopupItem(popup, command);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    private JMenuItem findPopupItem(ComponentPlacer popup, String command) {
        if (popup == null) {
            return null;
        }
        JPopupMenu menu = (JPopupMenu) ((PopupMenuView) popup).getComponent();
        return ContextMenuModel.findMenuItem(menu.getSubElements(), command);
    }

    /**
     * The actions of this editor by action command; the main window takes them over while this
     * editor is active.
     */
    public Map getAttributeMap() {
        return actions;
    }

    public Map getActions() {
        return actions;
    }

    public EventAction getAction(String name) {
        return (EventAction) actions.get(name);
    }

    public DiagramEditor getDiagramMapper() {
        return this;
    }

    /**
     * Enables the actions for the given diagram, disables them for none.
     */
    public void setDiagram(UDiagram diagram) {
        for (Iterator i = actions.values().iterator(); i.hasNext();) {
            ((Action) i.next()).setEnabled(diagram != null);
        }
    }
}
