package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Mediator of the map view: a small canvas that shows the whole diagram of the selected editor,
 * with a frame around the part the editor shows. The frame follows the editor's camera and zoom,
 * and the map is drawn again whenever the diagram is.
 */
public class DiagramElementController implements DiagramHost, ActionHandler {

    private MapView owner;
    private DrawingPanel panel;
    private DiagramPaneAdapter canvas;
    private ViewportTransform camera = new ViewportTransform();
    private FigureList layer = new FigureList();
    private PlainRectangleFigure frame = new PlainRectangleFigure();
    private DiagramEditor target;

    /** Lays the map out again when the editor's camera or zoom changes, not its selection. */
    private PropertyChangeListener targetListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (!"selected".equals(evt.getPropertyName())) {
                layout();
            }
        }
    };

    public void handleCommand(EventRouter router) {
        owner = (MapView) router;
    }

    public void handleEvent(ComponentHandle view) {
    }

    /** The diagram was drawn anew. */
    public void handle(RowColumnEvent event) {
        layout();
    }

    public void onRefresh() {
    }

    /**
     * Builds the map canvas and makes it the window of the map view.
     */
    public void buildMapCanvas() {
        panel = new DrawingPanel();
        // the map is fitted again to the size it is shown at
        panel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                layout();
            }
        });
        // drags on the map reach the map modes of the view
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                owner.routeMousePressed(e);
            }
            public void mouseReleased(MouseEvent e) {
                owner.routeMouseReleased(e);
                layout();
            }
            public void mouseDragged(MouseEvent e) {
                owner.routeMouseDragged(e);
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        canvas = new DiagramPaneAdapter(panel);
        layer.setTransform(camera);
        layer.addFigure(frame);
        panel.addFigure(layer);
        owner.setComponentHandle(new ComponentView(panel));
    }

    public DiagramCanvas getDiagram() {
        return canvas;
    }

    public ViewportTransform getCamera() {
        return camera;
    }

    public FigureList getLayer() {
        return layer;
    }

    public PlainRectangleFigure getFrame() {
        return frame;
    }

    /**
     * Shows the diagram of the editor, in place of the one shown so far.
     */
    public void addItem(DiagramEditor editor) {
        detachTarget();
        target = editor;
        owner.setSelectedEditor(editor);
        layer.setDiagram(editor.getDiagramState().getDiagram());
        editor.getDiagramState().getDiagram().addListener(this);
        editor.addPropertyChangeListener(targetListener);
        commit();
    }

    /**
     * Fits the whole diagram and the editor's view into the map, and puts the frame around the
     * editor's view.
     */
    public void layout() {
        // drawn on the event thread, as the editor's changes are, so that no two draw at once
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    layout();
                }
            });
            return;
        }
        if (target == null || target.getModeView() == null || panel.getWidth() == 0
            || panel.getHeight() == 0) {
            return;
        }
        Rectangle2d all = target.getDiagramBounds();
        Rectangle2d view = target.getViewBounds();
        all.add(view);
        double scale = Math.min(panel.getWidth() / all.width, panel.getHeight() / all.height);
        camera.setScale(scale);
        camera.setWorldOrigin(all.x, all.y);
        frame.setRect(view.x, view.y, view.width, view.height);
        panel.disposeResources();
        panel.drawFiguresClipped();
        panel.repaint();
    }

    /**
     * Back to the default mode: nothing on the map stays selected, and the map stops following
     * the editor it showed (the last one, closed and released).
     */
    public void clearSelection() {
        detachTarget();
        owner.setSelectedEditor(null);
        panel.refreshFigures();
        panel.repaint();
    }

    /**
     * Back to the map mode: the frame is shown again where the editor's view is.
     */
    public void commit() {
        layer.removeFigure(frame);
        layer.addFigure(frame);
        layout();
    }

    /**
     * Stops following the editor and takes the diagram off the map.
     */
    public void dispose() {
        detachTarget();
        layer.removeFigure(frame);
    }

    private void detachTarget() {
        if (target != null) {
            target.removeListener(targetListener);
            target.getDiagramState().getDiagram().removeListener(this);
            layer.unsetDiagram(target.getDiagramState().getDiagram());
            target = null;
        }
    }
}
