/*
 * Hosts one UML diagram in an internal frame: it builds a canvas with a tool palette and optional
 * scroll bars, keeps a single diagram-layer presentation at index 0 of that canvas, and passes
 * scrolling, zooming and tool changes to the editor that acts as its controller. setViewInfo must
 * run first, because most other methods read the canvas, the camera or the editor state it sets
 * up, and validateState takes all of that down again. Scroll bars work in percentages of the union
 * of the diagram and view bounds: updateScrollBars derives them from the camera, and scroll events
 * move the camera back. The remaining methods keep popup menus and palette buttons in step with
 * the model, rebuilding submenus of hyperlinks, qualifiers and features and toggling items and
 * buttons found by their action command.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;

public class DiagramWindow extends InternalFrameMediator implements DiagramElementView, AdjustmentListener {

    /**
     * Static, so every window shares them, and setViewInfo replaces both on each call; setName
     * compares button borders to these by identity, so a button still wearing an older instance is
     * restyled.
     */
    private static Border normalBorder;
    private static Border selectedBorder;
    /**
     * Created only when the show-scrollbar preference is on, otherwise null; updateScrollBars
     * checks isShowScrollbar before it touches either bar.
     */
    private JScrollBar verticalScrollBar;
    private JScrollBar horizontalScrollBar;
    /**
     * The canvas; element 0 of its figures is the DiagramLayer that getDiagramLayer and getCamera
     * rely on.
     */
    private DrawingPanel diagramPane;
    /**
     * Wraps the canvas for the elements provider; getDiagramCanvas returns it.
     */
    private DiagramPaneAdapter viewController;
    /**
     * Toolbar taken from the editor's provider for the diagram type; createDiagramPanel places it,
     * so it must be set before that call.
     */
    private JToolBar toolPalette;
    /**
     * Added to the frame in setViewInfo, removed and nulled in validateState.
     */
    private ResizeListener resizeListener = new ResizeListener(this);

    /**
     * Builds the frame contents in a fixed order. The canvas is created inside createDiagramPanel,
     * and it must exist before applySetting and addPresentation. The diagram presentation must be
     * added before showStatus, updateLayout and updateScrollBars, because they read it through
     * getDiagramLayer and getCamera.
     */
    public void setViewInfo(DiagramViewInfo info, JComponentHandle source) {
        // The 2-pixel empty inset sits inside both button borders, so selected and unselected
        // palette buttons keep the same padding.
        Border border = BorderFactory.createEmptyBorder(2, 2, 2, 2);

        // A raised grey bevel marks idle palette buttons and a lowered red bevel marks the active
        // tool; setName switches buttons between the two.
        normalBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.LIGHT_GRAY, Color.GRAY);
        normalBorder = BorderFactory.createCompoundBorder(normalBorder, border);

        selectedBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.RED, Color.RED.brighter());
        selectedBorder = BorderFactory.createCompoundBorder(selectedBorder, border);

        DiagramEditor editor = getDiagramEditor();
        // The component of the created frame is stored in the inherited frame field, which
        // setFrameTitle, setFrameIcon and validateState use later.
        DiagramInternalFrame frameView = (DiagramInternalFrame) createFrame(source);

        this.frame = (JInternalFrame) frameView.getComponent();
        editor.setInternalFrame(new DiagramInternalFrame(frame));
        editor.setComponentHandle(frameView);
        editor.setMode(1);

        frame.getContentPane().setLayout(new BorderLayout());
        // The resize listener redraws the canvas and resyncs the scroll bars whenever the canvas
        // size changes.
        frame.addComponentListener(resizeListener);

        ImageIcon icon = DrawingUtil.getDiagramIcon(info.getDiagram());
        setFrameIcon(icon);

        editor.setTool(new DefaultTool());
        editor.setContextModel(new ContextMenuModel(DiagramEditor.getResources()));
        // Popup items built later fire commands that resolve against the actions of the diagram
        // mapper.
        editor.getContextModel().setActionMap(editor.getDiagramMapper().getActions());

        // The provider is cast to DiagramToolBar, so the provider returned for this diagram type
        // must be one.
        ToolBarProvider provider = editor.getToolBarFor(info.getDiagramType());

        DiagramToolBar toolBar = (DiagramToolBar) provider;
        toolPalette = (JToolBar) toolBar.getComponent();
        // Each palette button reports focus changes to this window and cannot take focus itself,
        // so clicking a tool leaves keyboard focus on the canvas.
        for (int index = 0; index < toolPalette.getComponentCount(); index++) {
            toolPalette.getComponentAtIndex(index).addFocusListener(this);
            toolPalette.getComponentAtIndex(index).setFocusable(false);
        }

        // This call creates diagramPane, so nothing that uses the canvas may run before it.
        JPanel diagramPanel = createDiagramPanel(info);
        frame.getContentPane().add(diagramPanel);

        diagramPane.renderer.setHandles(StereotypedShapeFigure.DEFAULT_SETTING);
        frame.setBackground(Color.gray);
        // The UML diagram is wrapped and the editor attached to it; validateState detaches the
        // editor from it.
        Diagram diagram = new Diagram(info.getDiagram());
        diagram.attach(editor);

        DiagramLayer diagramLayer = new DiagramLayer(info, diagram);
        // This is the only presentation added here, so it lands at index 0, where
        // getDiagramLayer and getCamera expect it.
        diagramPane.addFigure(diagramLayer);
        diagramLayer.setCanvas(diagramPane);

        // The grid visibility preference goes to both the grid and the view info so the two agree
        // from the start.
        boolean isVisible = AppContext.preferences.getBooleanWithDefault("grid.diagram_visibility");
        GridLines lines = diagram.getGrid();

        Rectangle2d rectangle = diagram.getCanvasBounds();
        lines.setVisible(isVisible);

        info.setGridMode(isVisible);
        lines.setIntervalX((double) AppContext.preferences.getIntWithDefault("grid.interval_x"));
        lines.setIntervalY((double) AppContext.preferences.getIntWithDefault("grid.interval_y"));
        lines.setColor(AppContext.preferences.getColorWithDefault("grid.color"));
        // The grid is sized to the canvas bounds reported by the diagram.
        lines.setBounds(rectangle);

        EntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
        // The diagram is registered with the project's store only when a store exists and the app
        // is not headless; validateState unregisters it whenever a store exists.
        if (doc != null && !AppContext.headless) {
            doc.registerDiagram(diagram);
        }

        // The provider is read back from the editor, so the view is set on whatever instance the
        // editor holds.
        editor.setElementsProvider(new UniqueElementsProvider());
        UniqueElementsProvider elementsProvider = editor.getElementsProvider();

        viewController = new DiagramPaneAdapter(diagramPane);

        elementsProvider.setView(viewController);
        editor.registerElementsProvider(elementsProvider);

        // Gives the title "name / type", which needs the diagram layer added above.
        showStatus(info.getDiagramName());

        // pack sizes the frame to its contents, then the frame is stretched to the laid-out size
        // of the source component.
        frame.pack();

        ComponentView internalFrame = (ComponentView) source;
        Component internalFrameComponent = internalFrame.getComponent();

        internalFrameComponent.doLayout();
        frame.setSize(internalFrameComponent.getSize());

        frame.setVisible(true);

        // The editor listens to the camera; validateState detaches it before disposing the editor.
        info.getCamera().attach(editor);

        updateLayout();

        // initState runs before the mapper receives the editor's diagram.
        editor.initState();
        editor.getDiagramMapper().setDiagram(editor.getDiagram());

        // Set-centre-point mode in the view info follows the enabled state of its action; if the
        // mapper has no such action the view info is left as it was.
        EventAction modeAction = editor.getDiagramMapper().getAction("ModifySetCenterPntMode");
        if (modeAction != null) {
            info.setSetCenterPntMode(modeAction.isEnabled());
        }

        diagramPane.refreshFigures();
        // The dirty flag is cleared after the figures are refreshed, so the window opens as
        // unmodified.
        editor.setDirty(false);
        diagramPane.requestFocus();

        // Runs last because the scroll positions are derived from the camera and diagram bounds
        // set up above.
        updateScrollBars();
    }

    /**
     * The inherited controller field is always a DiagramEditor for this window; the cast fails
     * otherwise.
     */
    private DiagramEditor getDiagramEditor() {
        return (DiagramEditor) controller;
    }

    /**
     * Fails with an index or cast error if the canvas is empty or its first figure is not a
     * DiagramLayer.
     */
    public DiagramLayer getDiagramLayer() {
        DrawingElement[] presentations = diagramPane.getFigures();
        return (DiagramLayer) presentations[0];
    }

    private void updateLayout() {
        DiagramEditor diagramEditor = getDiagramEditor();
        diagramEditor.layoutDiagram();
    }

    /**
     * For example a title "Main" and type "Class Diagram" give "Main / Class Diagram".
     */
    public void showStatus(String title) {
        DiagramLayer diagramLayer = getDiagramLayer();
        DiagramViewInfo diagramInfo = diagramLayer.getViewInfo();
        String diagramType = diagramInfo.getDiagramType();
        StringBuffer buffer = new StringBuffer(title);

        buffer.append(" / ");
        buffer.append(diagramType);

        setFrameTitle(buffer.toString());
    }

    private void setFrameTitle(String title) {
        frame.setTitle(title);
    }

    /**
     * Palette goes on the side named by the preference, canvas in the centre, scroll bars east and
     * south of the canvas.
     */
    private JPanel createDiagramPanel(DiagramViewInfo diagramInfo) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // Palettes on the west or east side are turned vertical; any other side keeps the
        // toolbar's current orientation.
        if (getToolPalettePosition().equals(BorderLayout.WEST) || getToolPalettePosition().equals(BorderLayout.EAST)) {
            toolPalette.setOrientation(SwingConstants.VERTICAL);
        }

        panel.add(getToolPalettePosition(), toolPalette);
        diagramPane = new DiagramDrawingPanel();
        // The canvas events go to this window, which hands them to the editor's input handlers.
        diagramPane.addMouseListener(this);
        diagramPane.addMouseMotionListener(this);
        diagramPane.addMouseWheelListener(this);
        diagramPane.addKeyListener(this);

        Object border = null;

        PaintStyle backgroundColor = AppContext.preferences.getColorWithDefault("uml.color.background");
        diagramPane.setBackground(backgroundColor.getColor());
        // A starting size before the layout manager resizes the canvas to the frame.
        diagramPane.setSize(600, 600);

        JPanel scrollBarPane = new JPanel(new BorderLayout());
        scrollBarPane.add("Center", diagramPane);

        initScrollBars(scrollBarPane);
        panel.add("Center", scrollBarPane);

        return panel;

    }

    /**
     * The preference string is used directly as a BorderLayout constraint, so it must be one of
     * the side names; with no preferences the palette goes north.
     */
    private String getToolPalettePosition() {

        return (AppContext.preferences != null)
                ? AppContext.preferences.getStringWithDefault("view.toolpalette.selected")
                : BorderLayout.NORTH;
    }

    /**
     * The preference is stored on the editor first, so isShowScrollbar gives the same answer later
     * in updateScrollBars; when it is off the bars stay null.
     */
    private void initScrollBars(JPanel scrollBarPane) {
        DiagramEditor diagramEditor = getDiagramEditor();
        diagramEditor.setShowScrollbar(AppContext.preferences.getBooleanWithDefault("basic.editor.show_scrollbar"));
        if (!diagramEditor.isShowScrollbar()) {
            return;
        }

        verticalScrollBar = new JScrollBar();
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

        verticalScrollBar.addAdjustmentListener(this);
        horizontalScrollBar.addAdjustmentListener(this);

        scrollBarPane.add("East", verticalScrollBar);
        scrollBarPane.add("South", horizontalScrollBar);
    }

    public void setFrameIcon(ImageIcon icon) {
        frame.setFrameIcon(icon);
    }

    /**
     * Moves the camera for the bar that changed, then resyncs both bars, which snaps them to
     * rounded percentages, tells camera listeners, and redraws.
     */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (event.getSource() == verticalScrollBar) {
            scrollVertical();
        } else if (event.getSource() == horizontalScrollBar) {
            scrollHorizontal();
        }

        updateScrollBars();
        getDiagramEditor().firePropertyChange("camera", null, getCamera());
        // Cached drawing resources are dropped before the clipped redraw so the new camera
        // position is used.
        diagramPane.disposeResources();
        diagramPane.drawFiguresClipped();
        diagramPane.repaint();

    }

    // Scroll bar values are percentages of the combined diagram and view area.
    private void scrollVertical() {

        // The visible range is the union of the diagram and the view, so a view that has moved
        // past the diagram can still be scrolled back.
        DiagramEditor diagramEditor = getDiagramEditor();
        Rectangle2D ownerRectangle = diagramEditor.getDiagramBounds();
        Rectangle2D visibleRect = diagramEditor.getViewBounds();

        ownerRectangle.add(visibleRect);
        double minY = 0.0;

        BoundedRangeModel rangeModel = verticalScrollBar.getModel();

        int value = rangeModel.getValue();
        int percent = 100;

        // At the end of the track (value plus extent at least 100) the view's bottom is pinned to
        // the union's bottom instead of using the percentage. E.g. union 0 to 1000, view height
        // 250: value 80 with extent 25 gives 105, so minY = 1000 − 250 = 750; value 40 gives 0 +
        // 1000 × 40 / 100 = 400.
        if (value + rangeModel.getExtent() >= percent) {
            minY = ownerRectangle.getMaxY() - visibleRect.getHeight();
        } else {
            minY = ownerRectangle.getMinY() + (ownerRectangle.getHeight() * value / percent);
        }

        // Only y changes; x stays at the view's current left edge.
        ViewportTransform presenter = getCamera();
        presenter.setPosition(visibleRect.getMinX(), minY);
    }

    /**
     * The camera is the transform of figure 0, the diagram layer.
     */
    public ViewportTransform getCamera() {
        return diagramPane.getFigures()[0].getTransform();
    }

    public DiagramCanvas getDiagramCanvas() {
        return viewController;
    }

    /**
     * Mirror of scrollVertical for the x axis; reaching the right end pins the view's right edge
     * to the union's right edge.
     */
    private void scrollHorizontal() {
        DiagramEditor diagramEditor = getDiagramEditor();

        Rectangle2D ownerRectangle = diagramEditor.getDiagramBounds();
        Rectangle2D visibleRect = diagramEditor.getViewBounds();

        ownerRectangle.add(visibleRect);
        double minX = 0.0;

        BoundedRangeModel rangeModel = horizontalScrollBar.getModel();

        int value = rangeModel.getValue();
        int percent = 100;

        if (value + rangeModel.getExtent() >= percent) {
            minX = ownerRectangle.getMaxX() - visibleRect.getWidth();
        } else {
            minX = ownerRectangle.getMinX() + (ownerRectangle.getWidth() * value / percent);
        }

        ViewportTransform presenter = getCamera();
        presenter.setPosition(minX, visibleRect.getMinY());

    }

    /**
     * Redraws without moving the camera or touching the scroll bars; resetState and the resize
     * listener call it.
     */
    public void refreshLayout() {

        diagramPane.disposeResources();
        diagramPane.drawFiguresClipped();
        diagramPane.repaint();
    }

    /**
     * Both listeners are removed while the models are set, so the new values do not fire
     * adjustmentValueChanged and move the camera back in a loop.
     */
    private void updateScrollBars() {

        DiagramEditor diagramEditor = getDiagramEditor();
        if (!diagramEditor.isShowScrollbar()) {
            return;
        }

        verticalScrollBar.removeAdjustmentListener(this);
        horizontalScrollBar.removeAdjustmentListener(this);

        Rectangle2d ownerRect = diagramEditor.getDiagramBounds();
        Rectangle2d rect = diagramEditor.getViewBounds();

        updateVerticalScrollBar(ownerRect, rect);
        updateHorizontalScrollBar(ownerRect, rect);

        verticalScrollBar.addAdjustmentListener(this);
        horizontalScrollBar.addAdjustmentListener(this);

    }

    /**
     * Extent is the view's share of the vertical union and value is the view top's offset in
     * percent. E.g. diagram 0 to 800 and view 200 to 600: v1 = 400 / 800 = 0.5 and p1 = 100 × 200
     * / 800 = 25, so extent 50 and value 25; a view covering the whole diagram gives extent 100
     * and value 0.
     */
    private void updateVerticalScrollBar(Rectangle2D ownerRect, Rectangle2D rect) {

        double top = rect.getMinY();
        double minY = Math.min(top, ownerRect.getMinY());
        double maxY = Math.max(rect.getMaxY(), ownerRect.getMaxY());

        double v1 = rect.getHeight() / (maxY - minY);
        double p1 = 100.0 * ((top - minY) / (maxY - minY));
        int pos = Math.round((float) p1);

        setScrollBarRange(verticalScrollBar, v1, pos);
    }

    /**
     * Same computation as updateVerticalScrollBar on the x axis.
     */
    private void updateHorizontalScrollBar(Rectangle2D ownerRect, Rectangle2D rect) {

        double left = rect.getMinX();
        double minX = Math.min(left, ownerRect.getMinX());
        double maxX = Math.max(rect.getMaxX(), ownerRect.getMaxX());

        double v1 = rect.getWidth() / (maxX - minX);
        double p1 = 100.0 * ((left - minX) / (maxX - minX));
        int pos = Math.round((float) p1);

        setScrollBarRange(horizontalScrollBar, v1, pos);
    }

    /**
     * The visible part of the canvas in component pixels, not model coordinates.
     */
    public Rectangle getBounds() {
        return diagramPane.getVisibleRect();
    }

    /**
     * A new JScrollBar's model runs 0 to 100, so these percentages fit it; extent is set before
     * value, and the model clamps value so value plus extent stays within the maximum.
     */
    private void setScrollBarRange(JScrollBar scrollBar, double v1, int pos) {

        int percent = 100;
        int extent = Math.round((float) (v1 * percent));

        BoundedRangeModel rangeModel = scrollBar.getModel();
        rangeModel.setExtent(extent);
        rangeModel.setValue(pos);

        scrollBar.setModel(rangeModel);
    }

    /**
     * Maps the diagram type name to its toolbar id by exact, case-sensitive match; an unknown name
     * or missing toolbar yields null.
     */
    public ToolBarProvider findHandleByName(String name) {
        JToolBar toolBar = null;
        DiagramToolBar diagramToolBar = null;
        ContextMenuModel model = getDiagramEditor().getContextModel();

        if (name.equals("Class Diagram")) {
            toolBar = model.getToolBar("ClassModeToolBar");
        } else if (name.equals("Component Diagram")) {
            toolBar = model.getToolBar("ComponentModeToolBar");
        } else if (name.equals("Deployment Diagram")) {
            toolBar = model.getToolBar("DeploymentModeToolBar");
        } else if (name.equals("UseCase Diagram")) {
            toolBar = model.getToolBar("UseCaseModeToolBar");
        } else if (name.equals("StateChart Diagram")) {
            toolBar = model.getToolBar("StateChartModeToolBar");
        } else if (name.equals("Activity Diagram")) {
            toolBar = model.getToolBar("ActivityGraphModeToolBar");
        } else if (name.equals("Sequence Diagram")) {
            toolBar = model.getToolBar("SequenceModeToolBar");
        } else if (name.equals("Collaboration Diagram")) {
            toolBar = model.getToolBar("CollaborationModeToolBar");
        } else if (name.equals("MindMap")) {
            toolBar = model.getToolBar("MindMapModeToolBar");
        }

        if (toolBar != null) {
            diagramToolBar = new DiagramToolBar(toolBar);
        }

        return diagramToolBar;
    }

    /**
     * Looks the icon up from the editor's current diagram each time instead of keeping the one set
     * in setViewInfo.
     */
    public IconHandle getFrameIcon() {
        DiagramEditor diagramEditor = getDiagramEditor();
        UDiagram diagram = diagramEditor.getDiagram();
        ImageIcon icon = DrawingUtil.getDiagramIcon(diagram);

        return new ImageIconHolder(icon);
    }

    /**
     * Moves the camera, notifies camera listeners and resyncs the scroll bars; it does not
     * repaint.
     */
    public void moveBy(Vec2d vector) {
        ViewportTransform presenter = getCamera();
        presenter.move(vector);

        getDiagramEditor().firePropertyChange("camera", null, getCamera());
        updateScrollBars();
    }

    /**
     * The requested scale is clamped by the editor before anything changes, and zoomScale
     * listeners get the old and new clamped values.
     */
    public void setScale(double value, boolean isWheel) {

        ViewportTransform presenter = getCamera();
        DiagramEditor diagramEditor = getDiagramEditor();
        double oldScale = diagramEditor.getZoomRatio();

        double newScale = diagramEditor.clampZoom(value);

        diagramEditor.setZoomRatio(newScale);

        // v1 is half the change in the inverse scale. E.g. from 1.0 to 2.0 on an 800 × 600 pane,
        // v1 = (1 − 0.5) / 2 = 0.25, so the camera is translated by (200, 150), half the drop in
        // the visible model extent on each axis.
        if (isWheel) {
            // keep the centre of the pane in place while zooming
            double v1 = 1.0 / oldScale;
            v1 -= 1.0 / newScale;
            v1 /= 2.0;
            double x = diagramPane.getWidth() * v1;
            double y = diagramPane.getHeight() * v1;

            presenter.translate(x, y);
        }

        presenter.setScale(newScale);
        diagramEditor.firePropertyChange("zoomScale", new Double(oldScale), new Double(newScale));
        updateScrollBars();
    }

    /**
     * No connectors gives false; exactly one gives true unless that connector has the flag tested
     * here; two or more give true.
     */
    public boolean isEditable(int param) {
        List list = diagramPane.getConnectorsAt(param);

        if (list == null || list.size() == 0) {
            return false;
        }
        if (list.size() == 1) {
            DrawingElement composite = (DrawingElement) list.get(0);
            return !composite.hasFlag(1073741824);
        }
        return true;
    }

    /**
     * Only works when the canvas is a DiagramDrawingPanel; the cast fails for any other canvas.
     */
    public void adjustBounds(Rectangle r, int arg, boolean bool) {
        DiagramDrawingPanel canvas = (DiagramDrawingPanel) diagramPane;
        canvas.adjustBounds(r, arg, bool);
    }

    /**
     * Refreshes figures and redraws only when the editor reports that a refresh is needed.
     */
    public void resetState() {
        DiagramEditor diagramEditor = getDiagramEditor();
        if (diagramEditor.needsRefresh()) {
            diagramPane.refreshFigures();
            refreshLayout();
        }
    }

    /**
     * Popups are created lazily and cached in the editor's map under their id, so later calls
     * return the same view; an id with no menu definition gives null and nothing is cached.
     */
    public ComponentPlacer findChild(String id) {
        DiagramEditor diagramEditor = getDiagramEditor();
        PopupMenuView popupMenuView = (PopupMenuView) diagramEditor.getPopupMenus().get(id);

        if (popupMenuView == null) {
            if (diagramEditor.getContextModel().getMenuDefinition(id) == null) {
                return null;
            }
            popupMenuView = new PopupMenuView(diagramEditor.getContextModel().createPopupMenu(id));
            diagramEditor.getPopupMenus().put(id, popupMenuView);
        }

        return popupMenuView;
    }

    /**
     * Hides every popup cached by findChild.
     */
    public void clearSelection() {
        DiagramEditor diagramEditor = getDiagramEditor();
        Collection viewCollection = diagramEditor.getPopupMenus().values();

        for (Iterator iterator = viewCollection.iterator(); iterator.hasNext();) {
            PopupMenuView popupMenuView = (PopupMenuView) iterator.next();
            Component menu = popupMenuView.getComponent();
            menu.setVisible(false);
        }
    }

    /**
     * Cached popups are not in the frame's component tree, so each gets its own look-and-feel
     * update.
     */
    public void layoutChildren() {
        SwingUtilities.updateComponentTreeUI(frame);
        DiagramEditor diagramEditor = getDiagramEditor();
        Collection viewCollection = diagramEditor.getPopupMenus().values();

        for (Iterator iterator = viewCollection.iterator(); iterator.hasNext();) {
            PopupMenuView popupMenuView = (PopupMenuView) iterator.next();
            SwingUtilities.updateComponentTreeUI(popupMenuView.getComponent());
        }
    }

    /**
     * Wraps the same palette in a new object on each call.
     */
    public ToolBarProvider getCurrentToolBar() {
        return new DiagramToolBar(toolPalette);
    }

    /**
     * Returns the first label that is both selected and being edited, or null when none is or when
     * validateState has already cleared the canvas.
     */
    public LabelView getEditingLabel() {

        if (this.diagramPane == null) {
            return null;
        }

        LabelView selectedElement = null;
        List diagramElementsList = diagramPane.getHandles();

        DrawingElement elementAt;
        for (int i = 0; i < diagramElementsList.size(); i++) {
            elementAt = (DrawingElement) diagramElementsList.get(i);

            if (elementAt instanceof LabelView) {
                if ((elementAt.isSelected()) && (((LabelView) elementAt).isEditing())) {
                    selectedElement = (LabelView) elementAt;
                    break;
                }
            }
        }

        return selectedElement;
    }

    /**
     * Tears the window down. Listeners are detached before the diagram and presentation are
     * released. getDiagramLayer and getCamera must run before removePresentation,
     * because both read index 0. After this, diagramPane and the scroll bars are null, so methods
     * that use them must not be called.
     */
    public void validateState() {
        // The editor's listener registrations are removed first, so no property events reach it
        // during teardown.
        DiagramEditor diagramEditor = getDiagramEditor();

        diagramEditor.removeListener((PropertyChangeListener) diagramEditor);
        AppContext.projectAccessor.getCurrentProject().removePropertyChangeListener(diagramEditor.getPropertyListener());

        DiagramLayer diagramLayer = getDiagramLayer();
        Diagram diagram = diagramLayer.getDiagram();
        diagram.detach(diagramEditor);

        // Elements are released before listeners are cleared and the layer is released.
        diagram.releaseElements();
        diagram.clearListeners();
        diagramLayer.release();

        EntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
        if (doc != null) {
            doc.unregisterDiagram(diagram);
        }

        // The UML diagram reference is cleared only after the diagram has been unregistered from
        // the store.
        diagram.setDiagram((UDiagram) null);

        // The camera is read from figure 0 and detached before the editor is disposed.
        getCamera().detach(diagramEditor);
        diagramEditor.dispose();

        getDiagramLayer().getViewInfo().setCamera(null);

        // The layer is removed last among the calls that read figure 0.
        diagramPane.removeFigure(getDiagramLayer());
        diagramPane.setDropTarget(null);

        frame.removeComponentListener(resizeListener);
        resizeListener = null;

        diagramPane = null;
        verticalScrollBar = null;
        horizontalScrollBar = null;
        toolPalette = null;
    }

    /**
     * Reaches the canvas through the adapter; the adapter's component must be a
     * DiagramDrawingPanel.
     */
    public List paginate(PageFormat pageFormat) {
        DiagramPaneAdapter adapter = (DiagramPaneAdapter) getDiagramCanvas();
        DiagramDrawingPanel diagramPane = (DiagramDrawingPanel) adapter.getComponent();
        return diagramPane.paginate(pageFormat);
    }

    /**
     * Rebuilds the attribute submenu and then the operation submenu of the classifier's popup.
     */
    public void connectClassifier(UClassifier classifier, ComponentPlacer menu) {
        updateAttributeMenu(classifier, menu);
        disconnectClassifier(classifier, menu);
    }

    /**
     * A null popup is ignored; when the popup has no item with the hyperlink command nothing
     * changes.
     */
    public void attachObserver(IExObservable observable, ComponentPlacer popupMenu) {
        if (popupMenu == null) {
            return;
        }

        JPopupMenu menu = (JPopupMenu) ((PopupMenuView) popupMenu).getComponent();
        List hyperlinkList = HyperlinkUtil.getHyperlinks(observable);

        JMenuItem item = ContextMenuModel.findMenuItem(menu.getSubElements(), "hyperlink");
        if (item != null) {
            item.removeAll();

            // Diagrams get the HyperlinkInfoForDgm edit command; every other observable gets
            // HyperlinkInfoFromDgm.
            if (observable instanceof UDiagram) {
                addDiagramHyperlinkItems(hyperlinkList, item);
            } else {
                addFromDiagramHyperlinkItems(hyperlinkList, item);
            }
        }

    }

    /**
     * Link entries, a separator, then the edit entry.
     */
    private void addDiagramHyperlinkItems(List hyperlinkList, JMenuItem item) {
        addHyperlinkEntries(hyperlinkList, item);
        item.add(ContextMenuModel.createMenuItem(localize("EditHyperlink"), "HyperlinkInfoForDgm", null));
    }

    private void addFromDiagramHyperlinkItems(List hyperlinkList, JMenuItem item) {
        addHyperlinkEntries(hyperlinkList, item);
        item.add(ContextMenuModel.createMenuItem(localize("EditHyperlink"), "HyperlinkInfoFromDgm", null));
    }

    /**
     * Builds one entry per link with command "OpenHyperlinkFromDgm%i", where i is the link's index
     * in the list, so the list order fixes which link each entry opens. An empty list gives one
     * disabled "none" item; a separator is always appended, and item must be a JMenu for that
     * cast.
     */
    private void addHyperlinkEntries(List hyperlinkList, JMenuItem item) {
        List nameList = new ArrayList(0);
        List iconList = new ArrayList(0);

        boolean hyperlinkExists = hyperlinkList.size() > 0;

        for (int itr = 0; itr < hyperlinkList.size(); itr++) {
            Hyperlink link = (Hyperlink) hyperlinkList.get(itr);
            Icon linkIcon = null;
            String type = link.getType();

            if (type.equals("file")) {
                // The file is located from the link's path plus the platform separator plus its
                // name.
                String filePath = link.getPath() + System.getProperty("file.separator") + link.getName();
                File file = new File(filePath);
                File canonical = null;

                try {
                    canonical = file.getCanonicalFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // No icon when canonical resolution failed or the file cannot be read; otherwise
                // the system file icon is used.
                if (canonical == null || canonical.canRead() == false) {
                    linkIcon = null;
                } else {
                    FileSystemView view = FileSystemView.getFileSystemView();
                    linkIcon = view.getSystemIcon(canonical);

                }
            } else if (type.equals("url")) {
                linkIcon = IconLoader.getUrlIcon();
            } else if (type.equals("model")) {
                IExObservable obj = link.getExObservable();

                // Presentations: topic icon, object icon chosen by whether the object's diagram is
                // a collaboration diagram, or else the icon of the presented model element.
                if (obj instanceof UPresentation) {
                    if (obj instanceof IMMTopicPresentation) {
                        linkIcon = IconLoader.getTopicIcon();
                    } else if (obj instanceof IObjectPresentation) {
                        String diagramType = ((IObjectPresentation) obj)
                                .getDiagram()
                                .getDiagramType();

                        if (diagramType.equals("Collaboration Diagram")) {
                            linkIcon = IconLoader.getCollaborationObjectIcon();
                        } else {
                            linkIcon = IconLoader.getObjectIcon();
                        }
                    } else {
                        linkIcon = IconLoader.getIcon(((UPresentation) obj).getModel());
                    }
                }

                // A model element target takes the icon of that element.
                if (obj instanceof UModelElement) {
                    linkIcon = IconLoader.getIcon((UModelElement) obj);
                }
            }

            // Types other than file, url and model keep a null icon.
            nameList.add(HyperlinkUtil.getHyperlinkLabel(link));
            iconList.add(linkIcon);

        }

        if (hyperlinkExists) {
            for (int i = 0; i < hyperlinkList.size(); i++) {

                item.add(ContextMenuModel.createMenuItem((String) nameList.get(i), "OpenHyperlinkFromDgm%" + i, new IconHolder((Icon) iconList.get(i))));
            }

        } else {
            item.add(createNoneItem());
        }

        ((JMenu) item).addSeparator();

    }

    /**
     * Rebuilds the qualifier-delete submenu of the association end; each entry's command ends with
     * the qualifier's index, e.g. "DeleteFromModel%qualifier0".
     */
    public void attachAssociationEnd(UAssociationEnd ast, ComponentPlacer popup) {
        JMenuItem item = findMenu(((JPopupMenu) ((PopupMenuView) popup).getComponent()).getSubElements(), "deleteQualifierFromQualifierBox");
        item.removeAll();

        List qualifierList = ast.getQualifiers();
        if (qualifierList.size() > 0) {
            for (int itr = 0; itr < qualifierList.size(); itr++) {
                item.add(createMenuItem(((UStructuralFeature) qualifierList.get(itr)).getNameString(), "DeleteFromModel%qualifier" + itr));
            }

        } else {
            item.add(createNoneItem());
        }
    }

    /**
     * Picks the association end nearest the model point using the presentation's outer points,
     * then lists that end's qualifiers as in attachAssociationEnd.
     */
    public void updateAssociationQualifierMenu(Pnt2d point, AssociationPresentation presentation, ComponentPlacer popup) {
        JMenuItem item = findMenu(((JPopupMenu) ((PopupMenuView) popup).getComponent()).getSubElements(), "deleteQualifier");
        item.removeAll();

        UAssociation association = (UAssociation) presentation.getModel();
        UAssociationEnd ast = DrawingUtil.getEndAt(association, point, presentation.getOuterPoints());

        List qualifierList = ast.getQualifiers();
        if (qualifierList.size() > 0) {
            for (int itr = 0; itr < qualifierList.size(); itr++) {
                item.add(createMenuItem(((UStructuralFeature) qualifierList.get(itr)).getNameString(), "DeleteFromModel%qualifier" + itr));
            }
        } else {
            item.add(createNoneItem());
        }

    }

    /**
     * Lists the classifier's behavioral features under the deleteMethod submenu, with commands
     * "DeleteFromModel%method<i>" by list index.
     */
    public void disconnectClassifier(UClassifier classifier, ComponentPlacer popupMenu) {
        JMenuItem item = findMenu(((JPopupMenu) ((PopupMenuView) popupMenu).getComponent()).getSubElements(), "deleteMethod");
        item.removeAll();

        List features = classifier.getBehavioralFeatures();
        if (features.size() > 0) {
            for (int itr = 0; itr < features.size(); itr++) {
                item.add(createMenuItem(((UBehavioralFeature) features.get(itr)).getNameString(), "DeleteFromModel%method" + itr));
            }
        } else {
            item.add(createNoneItem());
        }
    }

    /**
     * Lists the classifier's structural features under the deleteAttribute submenu, with commands
     * "DeleteFromModel%attribute<i>" by list index.
     */
    public void updateAttributeMenu(UClassifier classifier, ComponentPlacer mnu) {
        JMenuItem item = findMenu(((JPopupMenu) ((PopupMenuView) mnu).getComponent()).getSubElements(), "deleteAttribute");
        item.removeAll();

        List sfList = classifier.getStructuralFeatures();
        if (sfList.size() > 0) {
            for (int itr = 0; itr < sfList.size(); itr++) {
                item.add(createMenuItem(((UStructuralFeature) sfList.get(itr)).getNameString(), "DeleteFromModel%attribute" + itr));
            }
        } else {
            item.add(createNoneItem());
        }

    }

    /**
     * Searches only the given level and only JMenu entries, matching the whole action command;
     * null when none matches.
     */
    public JMenu findMenu(MenuElement[] elementArr, String methodName) {

        for (int i = 0; i < elementArr.length; i++) {
            MenuElement element = elementArr[i];
            if (element instanceof JMenu && ((JMenu) element).getActionCommand().equals(methodName)) {
                return (JMenu) element;
            }
        }
        return null;
    }

    public JMenuItem createMenuItem(String label, String command) {
        return createMenuItemWithIcon(label, command, null);
    }

    /**
     * A disabled placeholder that holds the submenu's place when there is nothing to list.
     */
    public JMenuItem createNoneItem() {
        JMenuItem item = new JMenuItem(localize("none"));
        item.setEnabled(false);
        return item;
    }

    /**
     * The item's action command and its EventAction carry the same string.
     */
    public JMenuItem createMenuItemWithIcon(String label, String command, Icon icon) {
        JMenuItem item = new JMenuItem(label);
        EventAction action = new EventAction(command);

        item.setActionCommand(command);
        item.addActionListener(action);

        if (icon != null) {
            item.setIcon(icon);
        }

        item.setEnabled(true);
        return item;
    }

    public static String localize(String key) {
        return EditionType.getInstance().getString(key);
    }

    /**
     * Picks the role or plain association popup by the element's kind, casts the element to
     * UAssociation and the presentation to BinaryRelationPresentation, then sets check states from
     * them; the mouse position is turned into model coordinates through the editor's transform.
     */
    public ComponentPlacer findPresentationAt(MouseEvent event, IUPresentation presentation, UElement element) {
        DiagramEditor diagramEditor = getDiagramEditor();
        Object presentationDiagram = null;

        ComponentPlacer associationMenu;

        if (element instanceof UAssociationRole) {
            associationMenu = findChild("AssociationRolePopup");
        } else {
            associationMenu = findChild("AssociationPopup");
        }

        UAssociation association = (UAssociation) element;
        BinaryRelationPresentation binaryRelPresentation = (BinaryRelationPresentation) presentation;

        addNestedPresentation(associationMenu, "SetRightAngleConstraint", binaryRelPresentation.isRightAngleConstraint());

        ViewportTransform presenter = diagramEditor.getTransform();

        // Name direction, qualifiers, navigability and aggregation are set only for association
        // presentations.
        if (presentation instanceof AssociationPresentation) {

            addNestedPresentation(associationMenu, "SetAssociationNameDirectionVisible", ((AssociationPresentation) binaryRelPresentation).getNameDirectionVisible());

            double x = presenter.toModelX(event.getX());
            double y = presenter.toModelY(event.getY());

            updateAssociationQualifierMenu(new Pnt2d(x, y), (AssociationPresentation) binaryRelPresentation, associationMenu);
        }

        // The end under the mouse is found for every binary relation, but used only below for
        // associations.
        double x = presenter.toModelX(event.getX());
        double y = presenter.toModelY(event.getY());
        UAssociationEnd end = DrawingUtil.getEndAt(association, new Pnt2d(x, y), binaryRelPresentation.getOuterPoints());

        if (presentation instanceof AssociationPresentation) {
            updateNavigableAndAggregation(associationMenu, end);
        }

        return associationMenu;
    }

    /**
     * Checks the navigable item from the end and checks exactly one aggregation item; the items
     * are looked up in the flattened popup, including nested submenus.
     */
    private void updateNavigableAndAggregation(ComponentPlacer associationMenu, UAssociationEnd end) {
        MenuElement[] menuElements = getAllMenuElements(associationMenu);
        boolean isNavigable = end.isNavigable();

        JMenuItem item = findMenuItem(menuElements, "ModifyNavigable");
        item.setSelected(isNavigable);

        UAggregationKind aggregation = end.getAggregation();
        if (aggregation.equals(UAggregationKind.AGGREGATE)) {
            item = findMenuItem(menuElements, "AggregationAggregate");
            item.setSelected(true);
        } else if (aggregation.equals(UAggregationKind.COMPOSITE)) {
            item = findMenuItem(menuElements, "AggregationComposite");
            item.setSelected(true);
        } else {
            item = findMenuItem(menuElements, "AggregationNone");
            item.setSelected(true);
        }

    }

    // Matches the part of the action command before the first '%'.
    private JMenuItem findMenuItem(MenuElement[] elementArr, String methodName) {
        // Only the given array is searched; getAllMenuElements supplies nested items. E.g.
        // "Paste%12.0,30.0" matches methodName "Paste".
        if (elementArr == null) {
            return null;
        }

        for (int i = 0; i < elementArr.length; i++) {
            if (elementArr[i] instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) elementArr[i];

                if (item.getActionCommand().split("%")[0].equals(methodName)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Gives the selection state of the first palette toggle with this command, or false when there
     * is none.
     */
    public boolean hasName(String command) {
        JToolBar toolBar = (JToolBar) ((DiagramToolBar) getDiagramEditor().getCurrentToolBar()).getComponent();
        boolean isSelected = false;

        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            Component component = toolBar.getComponentAtIndex(i);

            if (component instanceof JToggleButton && ((JToggleButton) component).getActionCommand().equals(command)) {
                isSelected = ((JToggleButton) component).isSelected();
                break;
            }
        }

        return isSelected;
    }

    /**
     * Works like a radio group over the palette: the toggle with this command gets the selected
     * border and is selected, every other toggle gets the normal border and is deselected. Lock,
     * centre-point, right-angle and synchronization toggles are skipped so they keep their own
     * state.
     */
    public void setName(String command) {
        JToolBar toolBar = (JToolBar) ((DiagramToolBar) getDiagramEditor().getCurrentToolBar()).getComponent();

        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            Component component = toolBar.getComponentAtIndex(i);

            if (component instanceof JToggleButton) {
                if (((JToggleButton) component).getActionCommand().equals("lock")) {
                    continue;
                }

                if (((JToggleButton) component).getActionCommand().equals("ModifySetCenterPntMode")) {
                    continue;
                }

                if (((JToggleButton) component).getActionCommand().equals("rightAngleMode")) {
                    continue;
                }

                if (((JToggleButton) component).getActionCommand().equals("independentSynchronization")) {
                    continue;
                }

                JToggleButton button = (JToggleButton) component;

                if (button.getActionCommand().equals(command)) {
                    // Buttons already in the wanted state are left alone; when headless only the
                    // selection changes, not the border.
                    if (button.getBorder() != selectedBorder || button.isSelected() == false) {
                        if (!AppContext.headless) {
                            button.setBorder(selectedBorder);
                        }
                        button.setSelected(true);
                    }
                } else if (button.getBorder() != normalBorder || button.isSelected() == true) {
                    if (!AppContext.headless) {
                        button.setBorder(normalBorder);
                    }
                    button.setSelected(false);
                }
            }
        }
    }

    /**
     * Sets the check state of the item whose command prefix matches; a missing item is ignored.
     */
    public void addNestedPresentation(ComponentPlacer associationMenu, String menuItemID, boolean state) {
        MenuElement[] menuElements = getAllMenuElements(associationMenu);
        JMenuItem item = findMenuItem(menuElements, menuItemID);

        if (item != null) {
            item.setSelected(state);
        }

    }

    /**
     * Sets visibility, not selection, of the matching item; a missing item is ignored.
     */
    public void removeNestedPresentation(ComponentPlacer associationMenu, String menuItemID, boolean state) {
        MenuElement[] menuElements = getAllMenuElements(associationMenu);
        JMenuItem item = findMenuItem(menuElements, menuItemID);

        if (item != null) {
            item.setVisible(state);
        }
    }

    // Appends the items of each submenu to the top-level elements of the popup.
    private MenuElement[] getAllMenuElements(ComponentPlacer associationMenu) {
        // A null popup gives null, which findMenuItem turns into a null result.
        if (associationMenu == null) {
            return null;
        }

        MenuElement[] menuElements = ((JPopupMenu) ((PopupMenuView) associationMenu).getComponent()).getSubElements();

        // The loop bound is read again on each pass, so appended items are scanned too and
        // submenus at any depth are reached; for a JMenu the sub-element is its popup, whose
        // sub-elements are the items.
        for (int i = 0; i < menuElements.length; i++) {
            MenuElement[] subElementList = menuElements[i].getSubElements();

            if (subElementList.length > 0) {
                for (int j = 0; j < subElementList.length; j++) {
                    MenuElement[] subSubElements = subElementList[j].getSubElements();
                    menuElements = concatElements(menuElements, subSubElements);
                }
            }
        }

        return menuElements;
    }

    /**
     * Returns a new array with the first array's elements first, then the second's.
     */
    private MenuElement[] concatElements(MenuElement[] menuElements, MenuElement[] subSubElements) {

        MenuElement[] array = new MenuElement[menuElements.length + subSubElements.length];

        for (int i = 0; i < menuElements.length; i++) {
            array[i] = menuElements[i];
        }

        for (int i = 0; i < subSubElements.length; i++) {
            array[menuElements.length + i] = subSubElements[i];
        }

        return array;
    }

    /**
     * Stores the click position in model coordinates in the Paste item's command, e.g. a click
     * mapping to (120.5, 40.0) gives "Paste%120.5,40.0"; only top-level popup items are searched.
     */
    public void handleMousePress(ComponentPlacer canvas, MouseEvent mouse) {
        if (canvas == null) {
            return;
        }

        JPopupMenu menu = (JPopupMenu) ((PopupMenuView) canvas).getComponent();
        double x = getDiagramEditor().getTransform().toModelX(mouse.getX());
        double y = getDiagramEditor().getTransform().toModelY(mouse.getY());

        String popupId = "Paste";

        MenuElement[] subElements = menu.getSubElements();
        JMenuItem pasteItem = findMenuItem(subElements, popupId);
        StringBuffer buffer;

        if (pasteItem != null) {
            buffer = new StringBuffer();
            buffer.append(String.valueOf(x));
            buffer.append(",");
            buffer.append(String.valueOf(y));

            String actionCommand = popupId + "%" + buffer.toString();
            setMenuItemAction(pasteItem, actionCommand);
        }
    }

    /**
     * All existing listeners are removed first, so only the new EventAction fires when the item is
     * chosen.
     */
    public void setMenuItemAction(JMenuItem menuItem, String action) {
        ActionListener[] listeners = menuItem.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            menuItem.removeActionListener(listeners[i]);
        }

        EventAction eventAction = new EventAction(action);
        menuItem.setActionCommand(action);
        menuItem.addActionListener(eventAction);
    }

    /**
     * Sets the first right-angle toggle on the editor's current toolbar; does nothing when there
     * is none.
     */
    public void setRightAngleModeSelected(boolean isSelected) {
        JToolBar toolbar = (JToolBar) ((DiagramToolBar) getDiagramEditor().getCurrentToolBar()).getComponent();
        Component component = null;

        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            component = toolbar.getComponentAtIndex(i);

            if (component instanceof JToggleButton && ((JToggleButton) component).getActionCommand().equals("rightAngleMode")) {
                ((JToggleButton) component).setSelected(isSelected);
                break;
            }
        }
    }

    /**
     * False when the current toolbar has no right-angle toggle.
     */
    public boolean isRightAngleModeSelected() {
        boolean isSelected = false;
        JToolBar toolbar = (JToolBar) ((DiagramToolBar) getDiagramEditor().getCurrentToolBar()).getComponent();
        Component component = null;

        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            component = toolbar.getComponentAtIndex(i);

            if (component instanceof JToggleButton && ((JToggleButton) component).getActionCommand().equals("rightAngleMode")) {
                isSelected = ((JToggleButton) component).isSelected();
                break;
            }
        }

        return isSelected;
    }

    /**
     * Sets the first independent-synchronization toggle on the editor's current toolbar; does
     * nothing when there is none.
     */
    public void setHighlighted(boolean isSelected) {
        JToolBar toolbar = (JToolBar) ((DiagramToolBar) getDiagramEditor().getCurrentToolBar()).getComponent();
        Component component = null;

        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            component = toolbar.getComponentAtIndex(i);

            if (component instanceof JToggleButton && ((JToggleButton) component).getActionCommand().equals("independentSynchronization")) {
                ((JToggleButton) component).setSelected(isSelected);
                break;
            }
        }
    }

    /**
     * False when the current toolbar has no independent-synchronization toggle.
     */
    public boolean isHighlighted() {
        JToolBar toolbar = (JToolBar) ((DiagramToolBar) getDiagramEditor().getCurrentToolBar()).getComponent();
        Component component = null;

        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            component = toolbar.getComponentAtIndex(i);

            if (component instanceof JToggleButton && ((JToggleButton) component).getActionCommand().equals("independentSynchronization")) {
                return ((JToggleButton) component).isSelected();
            }
        }

        return false;
    }

    /**
     * Static accessors that let ResizeListener reach private state and the private
     * updateScrollBars.
     */
    public static DrawingPanel getDiagramPane(DiagramWindow owner) {
        return owner.diagramPane;
    }

    public static void updateScrollBarsOf(DiagramWindow owner) {
        owner.updateScrollBars();
    }

    public static DiagramEditor getEditorOf(DiagramWindow diagramWindow) {
        return diagramWindow.getDiagramEditor();
    }

}
