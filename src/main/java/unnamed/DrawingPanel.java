/*
 * Keeps FigureList layers in insertion order and draws them through one shared renderer, whose
 * presenter is switched between the offscreen image's graphics and the panel's own graphics.
 * Painting creates the offscreen image when it is missing, copies it to the screen, then calls
 * updateFigures on each drawable layer. A resize recreates the image, clears it and redraws the
 * layers clipped to the visible world area. Hit tests and selection walk the same layers, and
 * selectInRegion reports the selection before and after the change to every registered
 * SelectionChangeHandler.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Swing panel that draws an ordered list of FigureList objects through one DrawState. The
 * renderer's presenter normally points at the offscreen image, and selection changes are reported
 * to the SelectionChangeHandler listeners.
 */
public class DrawingPanel extends JPanel implements ElementEventListener
{
    /**
     * Raw list of FigureList. Its order is the drawing order, and findFigures with flag true
     * searches it from the end.
     */
    public List figures;    //figure lists
    /**
     * Used by every draw and hit test. Its presenter is the drawing target: createOffscreenImage
     * replaces it, and drawToScreen and drawWithSelection swap it out for one draw.
     */
    public DrawState renderer;        //drawing state
    /**
     * Created on demand by paint, the draw methods and fillBackground when null, and recreated by
     * reshape when the size changes. It stays null if createImage returns null, as it does while
     * the panel is not displayable.
     */
    public Image offscreenImage;
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    /**
     * When true, drawFiguresClipped limits the renderer to the world rectangle the panel shows.
     * Changed through setClipEnabled.
     */
    private boolean clipEnabled;
    /**
     * When false, add refuses child components.
     */
    private boolean editable;
    
    public boolean isEditable() {
        return editable;
    }
    
    public void setEditable(boolean flag) {
        editable = flag;
    }

    /**
     * A null layout manager means child components keep the bounds they are given. The renderer is
     * tied to this panel through a DiagramPaneAdapter.
     */
    public DrawingPanel()
    {
        super(null);
        editable = true;
        figures = new ArrayList();
        clipEnabled = true;
        listeners = new ArrayList();
        setBackground(Color.WHITE);
        renderer = new DrawState(new DiagramPaneAdapter(this));
    }

    public void addFigure(FigureList figureList)
    {
        figures.add(figureList);
    }

    public void removeFigure(FigureList figureList)
    {
        figures.remove(figureList);
    }

    /**
     * Receivers of fireEvent, called in insertion order. A handler added twice is called twice.
     */
    public List listeners;

    public void addListener(SelectionChangeHandler listener)
    {
        listeners.add(listener);
    }

    public void removeListener(SelectionChangeHandler listener)
    {
        listeners.remove(listener);
    }

    /**
     * Returns a new array, so later addFigure or removeFigure calls do not change it.
     */
    public FigureList[] getFigures()
    {
        return (FigureList[])figures.toArray(new FigureList[figures.size()]);
    }

    /**
     * Shows only what was last drawn into the offscreen image. It does not draw the figures into
     * the image itself; it then lets each drawable layer run updateFigures.
     */
    public void paint(Graphics graphics)
    {
        if(offscreenImage == null)
            createOffscreenImage();
        graphics.drawImage(offscreenImage, 0, 0, this);
        int i = figures.size();
        for(int j = 0; j < i; j++)
        {
            FigureList figureList = (FigureList)figures.get(j);
            if(figureList.drawable)
                figureList.updateFigures();
        }

    }

    public void update(Graphics graphics)
    {
        paint(graphics);
    }

    /**
     * For each drawable layer with clipping on and a transform present, maps the panel corners
     * (0,0) and (width,height) to world coordinates and passes the origin plus the extent as
     * bounds. For example, if toWorldX(0) is 10 and toWorldX(200) is 110, the bounds get x 10 and
     * width 100.
     */
    public void drawFiguresClipped()
    {
        if(offscreenImage == null)
            createOffscreenImage();
        int i = figures.size();
        for(int j = 0; j < i; j++)
        {
            FigureList figureList = (FigureList)figures.get(j);
            if(figureList.drawable)
            {
                ViewportTransform viewportTransform = renderer.getTransform();
                if(clipEnabled)
                {
                    if(viewportTransform != null)
                    {
                        double d = viewportTransform.toWorldX(0);
                        double d1 = viewportTransform.toWorldY(0);
                        double d2 = viewportTransform.toWorldX(getWidth()) - d;
                        double d3 = viewportTransform.toWorldY(getHeight()) - d1;
                        renderer.setBounds(d, d1, d2, d3);
                        renderer.setSelected(true);
                    }
                } else
                {
                    renderer.setSelected(false);
                }
                figureList.draw(renderer);
                drawHandles(figureList);
                // Reset after every layer so the bounds and selection flag do not carry over to
                // the next layer or to later draws.
                renderer.setBounds(0.0, 0.0, 0.0, 0.0);
                renderer.setSelected(false);
            }
        }
    }

    /**
     * Every call makes a new image at the current size and points the renderer's presenter at its
     * graphics. If createImage returns null, the field becomes null and the presenter stays as it
     * was.
     */
    public void createOffscreenImage()
    {
        int wid = getWidth();
        int hei = getHeight();
        // the image is at least 1x1, the clip keeps the real size
        offscreenImage = createImage(wid < 1 ? 1 : wid, hei < 1 ? 1 : hei);
        if(offscreenImage == null)
        {
            return;
        } else
        {
            Graphics graphics = offscreenImage.getGraphics();
            graphics.setClip(0, 0, wid, hei);
            renderer.setPresenter(new GraphicsAdapter(graphics));
            return;
        }
    }

    /**
     * Draws every drawable layer completely into the current presenter, each followed by its
     * handles. Callers pick the target by setting the presenter first.
     */
    public void drawFigures()
    {
        if(offscreenImage == null)
            createOffscreenImage();
        int i = figures.size();
        for(int j = 0; j < i; j++)
        {
            FigureList figureList = (FigureList)figures.get(j);
            if(figureList.drawable)
            {
                figureList.drawAll(renderer);
                drawHandles(figureList);
            }
        }

    }

    /**
     * Draws a small square at each handle point of the selected figures that the resize mode
     * resizes, so that the user sees what is selected and where to drag. A selected line shows
     * its selection by being drawn lifted (FigureComposite.setShadow).
     */
    private void drawHandles(FigureList figureList)
    {
        // Handles go into a temporary layer that shares the figure layer's transform, so their
        // points map to the screen the same way as the figures.
        FigureList handles = new FigureList();
        handles.setTransform(figureList.getTransform());
        List selected = figureList.getSelectedFigures();
        // Presentations that already have handles. contains compares by equals.
        List shown = new ArrayList();
        for(int i = 0; i < selected.size(); i++)
        {
            // The flag test groups as (flag 4 and bit 1) or flag 256, because && binds more
            // tightly than ||.
            FigureComposite figure = (FigureComposite)selected.get(i);
            // one set a selected element, on its first figure that can be resized
            if(figure instanceof Figure && !(figure instanceof AbstractLabelNode)
                && figure.getUserObject() instanceof ElementHolder
                && !shown.contains(((ElementHolder)figure.getUserObject()).getPresentation())
                && (figure.hasFlag(4)
                && (figure.getFlags() & 1) != 0 || figure.hasFlag(256)))
            {
                shown.add(((ElementHolder)figure.getUserObject()).getPresentation());
                Pnt2d[] points = ((Figure)figure).getHandlePoints();
                // Each square is shifted by 3 in x and y from its point, so the point (50, 20)
                // gives a handle at (47, 17). The point's index j goes along with it.
                for(int j = 0; points != null && j < points.length; j++)
                    handles.addFigure(new SmallHandle(points[j].x - 3.0, points[j].y - 3.0, j));
            }
        }
        handles.drawAll(renderer);
    }

    /**
     * Draws straight onto the panel's live graphics and skips the offscreen image. The previous
     * presenter is restored afterwards so later draws go offscreen again.
     */
    public void drawToScreen()
    {
        GraphicsContext graphicsContext = renderer.presenter;
        Graphics graphics = getGraphics();
        renderer.setPresenter(new GraphicsAdapter(graphics));
        drawFigures();
        renderer.setPresenter(graphicsContext);
        if(graphics != null)
            graphics.dispose();
    }

    /**
     * Repaints at once through paint instead of queuing a repaint. Does nothing when getGraphics
     * returns null.
     */
    public void repaintScreen()
    {
        Graphics graphics = getGraphics();
        if(graphics != null)
        {
            paint(graphics);
            graphics.dispose();
        }
    }

    /**
     * Same steps as drawToScreen, with the renderer locked for the duration of the draw.
     */
    public void drawWithSelection()
    {
        renderer.setLocked(true);
        GraphicsContext graphicsContext = renderer.presenter;
        Graphics graphics = getGraphics();
        renderer.setPresenter(new GraphicsAdapter(graphics));
        drawFigures();
        renderer.setPresenter(graphicsContext);
        if(graphics != null)
            graphics.dispose();
        renderer.setLocked(false);
    }

    /**
     * Draws with the renderer locked into whatever presenter is current, which is normally the
     * offscreen image.
     */
    public void drawSelectionOnly()
    {
        renderer.setLocked(true);
        drawFigures();
        renderer.setLocked(false);
    }

    /**
     * Resets the graphics context transform, fills the offscreen image with the background colour
     * and removes all child components. Returns early only when no offscreen image can be created.
     */
    public void disposeResources()
    {
        if(offscreenImage == null)
        {
            createOffscreenImage();
            if(offscreenImage == null)
                return;
        }
        TransformHandler.resetTransform(renderer.getGraphicsContext());
        fillBackground();
        removeAll();
    }

    /**
     * Sets the clip to the whole image and fills it with the panel background through the
     * renderer's presenter, so it clears the image only while the presenter points at it.
     */
    private void fillBackground()
    {
        if(offscreenImage == null)
            createOffscreenImage();
        renderer.presenter.setStroke(new RgbColor(getBackground()));
        renderer.presenter.setClip(0, 0, offscreenImage.getWidth(this), offscreenImage.getHeight(this));
        renderer.presenter.fillRect(0, 0, offscreenImage.getWidth(this), offscreenImage.getHeight(this));
    }

    /**
     * With flag true, searches layers from the last added to the first and returns the first
     * non-empty hit list of an enabled layer, or a new empty list. With flag false, collects the
     * findFiguresAt hits of every enabled layer in order. For example, if layers A and B both hit,
     * true gives only B's hits and false gives A's hits then B's.
     */
    public List findFigures(Rectangle rect, int i, boolean flag)
    {
        ArrayList arraylist;
        if(flag)
        {
            for(int j = figures.size() - 1; j >= 0; j--)
            {
                FigureList figurelist = (FigureList)figures.get(j);
                if(figurelist.enabled)
                {
                    List list = figurelist.findFigures(renderer.getGraphicsContext(), rect, i, true);
                    if(list != null && list.size() > 0)
                        return list;
                }
            }

            return new ArrayList(0);
        }
        arraylist = new ArrayList();
        int k = figures.size();
        for(int l = 0; l < k; l++)
        {
            FigureList figurelist1 = (FigureList)figures.get(l);
            if(figurelist1.enabled)
            {
                List list1 = figurelist1.findFiguresAt(renderer.getGraphicsContext(), rect, i);
                if(list1 != null && !list1.isEmpty())
                    arraylist.addAll(list1);
            }
        }

        return arraylist;
    }

    /**
     * Takes the selection before and after marking the hits, so the event carries both lists. Hits
     * are only added, nothing is deselected, and the event fires even when nothing changed.
     */
    public void selectInRegion(Rectangle rect, int i, boolean flag)
    {
        List list = getSelectedFigures();
        List list1 = findFigures(rect, i, flag);
        for(int j = 0; j < list1.size(); j++)
            ((FigureComposite)list1.get(j)).setSelected(true);

        List list2 = getSelectedFigures();
        ListChangeEvent event = new ListChangeEvent(this, list, list2);
        fireEvent(event);
    }

    /**
     * Calls the handlers in list order on the caller's thread while holding the panel's monitor.
     */
    public synchronized void fireEvent(ListChangeEvent event)
    {
         {
            for(int i = 0; i < listeners.size(); i++)
            {
                SelectionChangeHandler listener = (SelectionChangeHandler)listeners.get(i);
                listener.handle(event);
            }

        }
    }

    /**
     * Only deselects every figure in every layer. Nothing is redrawn and no listener is told.
     */
    public void refreshFigures()
    {
        int size = figures.size();
        for(int i = 0; i < size; i++)
        {
            FigureList figureList = (FigureList)figures.get(i);
            figureList.deselectAll();
        }

    }

    /**
     * The work happens in the loop's update clause: each element is cast to FigureComposite and
     * selected. Any other element type throws ClassCastException. No event is fired.
     */
    public void markSelected(List list)
    {
        FigureComposite figureComposite;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); figureComposite.setSelected(true))
        {
            Object elem = iterator.next();
            figureComposite = (FigureComposite)elem;
        }

    }

    /**
     * Joins each layer's selected figures in layer order into a list that is new on every call.
     */
    public List getSelectedFigures()
    {
        List elems = new ArrayList();
        int size = figures.size();
        for(int i = 0; i < size; i++)
        {
            FigureList figureList = (FigureList)figures.get(i);
            List list1 = figureList.getSelectedFigures();
            if(list1 != null && !list1.isEmpty())
                elems.addAll(list1);
        }

        return elems;
    }

    /**
     * Collects getAllFigures of every layer, in layer order.
     */
    public List getHandles()
    {
        List elems = new ArrayList();
        int size = figures.size();
        for(int i = 0; i < size; i++)
        {
            FigureList figureList = (FigureList)figures.get(i);
            List list1 = figureList.getAllFigures();
            if(list1 != null && !list1.isEmpty())
                elems.addAll(list1);
        }

        return elems;
    }

    /**
     * Gathers the non-null entries that getFiguresOfKind returns for kind i across all layers.
     * Null entries are dropped.
     */
    public List getConnectorsAt(int i)
    {
        List elems = new ArrayList();
        int size = figures.size();
        for(int j = 0; j < size; j++)
        {
            FigureList figureList = (FigureList)figures.get(j);
            List list1 = figureList.getFiguresOfKind(i);
            if(list1 != null)
            {
                for(int k = 0; k < list1.size(); k++)
                    if(list1.get(k) != null)
                        elems.add(list1.get(k));

            }
        }

        return elems;
    }

    public void setTools(ColorValue tools[])
    {
        renderer.setHandles(tools);
    }

    /**
     * Lets the panel take keyboard focus so that processKeyEvent receives key events.
     */
    public boolean isFocusable()
    {
        return true;
    }

    public void processKeyEvent(KeyEvent event)
    {
        super.processKeyEvent(event);
    }

    /**
     * The old size is compared before super.reshape changes it. Only a change of width or height
     * rebuilds, clears and redraws, so a plain move keeps the current image. Each resize also
     * removes all child components through disposeResources.
     */
    public void reshape(int i, int j, int k, int l)
    {
        boolean flag = false;
        if(getWidth() != k || getHeight() != l)
            flag = true;
        super.reshape(i, j, k, l);
        if(flag)
        {
            // Recreated first so that the clear and the clipped redraw use an image of the new
            // size.
            createOffscreenImage();
            disposeResources();
            drawFiguresClipped();
        }
    }

    public FigureList[] getAllFigures()
    {
        return getFigures();
    }

    public void setClipEnabled(boolean flag)
    {
        clipEnabled = flag;
    }
    
    /**
     * When not editable, the component is not added and null is returned in its place.
     */
    public Component add(Component comp)
    {
        if( editable )
            return super.add( comp );
        else
            return null;
    }
}
