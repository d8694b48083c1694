/*
 * Draws a swimlane as a header rectangle, a name label and left, right and bottom lines, each
 * placed from the presentation's location, width and height. The constructor and refresh both run
 * createFigures and then layoutFigures. createFigures makes only the missing parts, then reapplies
 * styles, handle modes and depths. On an observer update, refresh runs unless suppressRefresh is
 * set, in which case only the depths are restacked.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

public class SwimlaneFigure extends StereotypedElementFigure
{
    public PlainRectangleFigure borderFigure;
    public AbstractLabelNode nameLabel;
    public PolylineFigure leftLine;
    public PointSequenceMidpoint rightLine, bottomLine;
    /**
     * Static, so one value governs every SwimlaneFigure; when true, update only restacks depths.
     */
    private static boolean suppressRefresh = false;
    public SwimlaneFigure(IUPresentation aPresentation)
    {
        // getSwimlanePresentation depends on this ElementUserObject holding the presentation.
        setUserObject(new ElementUserObject(aPresentation.getModel(), aPresentation));
        // The presentation must implement IJomtPresentation for this cast.
        setOrder(((IJomtPresentation) aPresentation).getDepth());
        setEnabled(false);
        createFigures();
        refresh();
    }

    public void setSelected(boolean b)
    {
        borderFigure.setSelected(b);
        // Refreshes after the change so the layout follows the new selection state.
        refresh();
    }

    public void refresh()
    {
        setOrder(getSwimlanePresentation().getDepth());
        createFigures();
        layoutFigures();
    }

    public void update(Observable aSubject, Object aValue)
    {
        // Updates are ignored while the presentation is not valid.
        if(!getSwimlanePresentation().isValid())
            return;
        if(suppressRefresh)
            updateDepths();
        else
            refresh();
    }

    private void createFigures()
    {
        // The border is created first because createNameLabel and createRightLine register
        // listeners on it; the three calls after creation dereference all five parts.
        createBorderFigure();
        createNameLabel();
        createLeftLine();
        createRightLine();
        createBottomLine();
        applyStyles();
        setLayers();
        updateDepths();
    }

    private void createBottomLine()
    {
        ElementUserObject elementUserObject = (ElementUserObject)getUserObject();
        // Each part is built only once; later refreshes reuse it and only move it.
        if(bottomLine == null)
        {
            bottomLine = new PointSequenceMidpoint();
            // The setData tag "bottomLine" marks this line's user object apart from the outer one
            // it wraps.
            ElementUserObject wrapper = new ElementUserObject(elementUserObject);
            wrapper.setData("bottomLine");
            bottomLine.setUserObject(wrapper);
            bottomLine.setOrder(-2);
            bottomLine.setHitFilter(0 | 4 | 1);
            bottomLine.setSortKey(1);
            // Two placeholder points that updateBottomLine fills in.
            bottomLine.setPoints(new Pnt2d[] {
                new Pnt2d(), new Pnt2d()
            });
            bottomLine.addListener(bottomLine);
            addSubordinate(bottomLine);
        }
    }

    private void createRightLine()
    {
        ElementUserObject elementUserObject = (ElementUserObject)getUserObject();
        if(rightLine == null)
        {
            rightLine = new PointSequenceMidpoint();
            ElementUserObject wrapper = new ElementUserObject(elementUserObject);
            wrapper.setData("rightLine");
            rightLine.setUserObject(wrapper);
            rightLine.setOrder(-2);
            rightLine.setHitFilter(0 | 4 | 1);
            rightLine.setSortKey(2);
            rightLine.setPoints(new Pnt2d[] {
                new Pnt2d(), new Pnt2d()
            });
            // Border and right line listen to each other, and the right line also listens to
            // itself.
            borderFigure.addListener(rightLine);
            rightLine.addListener(borderFigure);
            rightLine.addListener(rightLine);
            addSubordinate(rightLine);
        }
    }

    private void createLeftLine()
    {
        ElementUserObject elementUserObject = (ElementUserObject)getUserObject();
        if(leftLine == null)
        {
            leftLine = new PolylineFigure();
            // Unlike the right and bottom lines, the left line shares the outer user object
            // without a tag.
            leftLine.setUserObject(elementUserObject);
            leftLine.setOrder(-2);
            leftLine.setSortKey(2);
            leftLine.setPoints(new Pnt2d[] {
                new Pnt2d(), new Pnt2d()
            });
            addSubordinate(leftLine);
        }
    }

    private void createNameLabel()
    {
        if(nameLabel == null)
        {
            // The label comes from AppContext.fileDialogFactory.createLabel.
            nameLabel = AppContext.fileDialogFactory.createLabel();
            nameLabel.setAlignment(1);
            nameLabel.setUserObject(getUserObject());
            nameLabel.setOrder(-2);
            nameLabel.setBoxWidth(0.0F);
            nameLabel.setHitFilter(0 | 0x40 | 0x80);
            borderFigure.addListener(nameLabel);
            addSubordinate(nameLabel);
        }
    }

    private void createBorderFigure()
    {
        ElementUserObject elementUserObject = (ElementUserObject)getUserObject();
        if(borderFigure == null)
        {
            int hitFilter = 0 | 4 | 1;
            borderFigure = new PlainRectangleFigure();
            borderFigure.setHitFilter(hitFilter);
            borderFigure.setUserObject(elementUserObject);
            // These starting orders are overwritten by updateDepths once createFigures finishes.
            borderFigure.setOrder(-1);
            borderFigure.setWidth(0.0F);
            borderFigure.setSortKey(1);
            borderFigure.addListener(borderFigure);
            borderFigure.addListener(this);
            addSubordinate(borderFigure);
        }
    }

    public void setLayers()
    {
        borderFigure.setHandleMode(2);
        nameLabel.setHandleMode(1);
        leftLine.setHandleMode(2);
        rightLine.setHandleMode(3);
        bottomLine.setHandleMode(3);
    }

    public void applyStyles()
    {
        borderFigure.setRenderLayer(2);
        borderFigure.setInteractionMask(7);
        nameLabel.setLayer(2);
        nameLabel.setRenderLayer(2);
        leftLine.setLayer(2);
        leftLine.setRenderLayer(2);
        leftLine.setInteractionMask(7);
        rightLine.setLayer(2);
        rightLine.setRenderLayer(2);
        rightLine.setInteractionMask(7);
        bottomLine.setLayer(6);
        bottomLine.setRenderLayer(2);
        bottomLine.setInteractionMask(7);
    }

    public void updateDepths()
    {
        // Everything is stacked relative to the swimlane's own order: with order 5, the border
        // gets 4 and the label and lines get 3.
        int myOrder = getOrder();
        borderFigure.setOrder(myOrder - 1);
        nameLabel.setOrder(myOrder - 2);
        leftLine.setOrder(myOrder - 2);
        rightLine.setOrder(myOrder - 2);
        bottomLine.setOrder(myOrder - 2);
    }

    public void layoutFigures()
    {
        updateNameLabel();
        updateBorderBounds();
        updateLeftLine();
        updateRightLine();
        updateBottomLine();
    }

    private void updateBottomLine()
    {
        ISwimlanePresentation swimPresentation = getSwimlanePresentation();
        Pnt2d location = swimPresentation.getLocation();
        bottomLine.setLocked(true);
        bottomLine.setSelectable(true);
        // The existing points are changed in place and then set back on the line.
        Pnt2d points[] = bottomLine.getPoints();
        // With location (100, 50), width 200 and height 300, the line runs from (100, 350) to
        // (300, 350).
        points[0].set(location.x, location.y + swimPresentation.getHeight());
        points[1].set(location.x + swimPresentation.getWidth(), location.y + swimPresentation.getHeight());
        bottomLine.setPoints(points);
        bottomLine.setEnabled(true);
    }

    private void updateRightLine()
    {
        ISwimlanePresentation swimPresentation = getSwimlanePresentation();
        Pnt2d location = swimPresentation.getLocation();
        rightLine.setLocked(true);
        rightLine.setSelectable(true);
        Pnt2d points[] = rightLine.getPoints();
        // Vertical line at x + width; in the same example it runs from (300, 50) to (300, 350).
        points[0].set(location.x + swimPresentation.getWidth(), location.y);
        points[1].set(location.x + swimPresentation.getWidth(), location.y + swimPresentation.getHeight());
        rightLine.setPoints(points);
        rightLine.setEnabled(true);
    }

    private void updateLeftLine()
    {
        ISwimlanePresentation swimPresentation = getSwimlanePresentation();
        Pnt2d location = swimPresentation.getLocation();
        leftLine.setLocked(true);
        // Unlike the right and bottom lines, the left line is neither selectable nor enabled.
        leftLine.setSelectable(false);
        Pnt2d points[] = leftLine.getPoints();
        points[0].set(location.x, location.y);
        points[1].set(location.x, location.y + swimPresentation.getHeight());
        leftLine.setPoints(points);
        leftLine.setEnabled(false);
    }

    private void updateBorderBounds()
    {
        ISwimlanePresentation swimPresentation = getSwimlanePresentation();
        Pnt2d location = swimPresentation.getLocation();
        double height = 15D;
        borderFigure.setLocked(true);
        borderFigure.setSelectable(true);
        // Only the header strip: its height is always 15 + 20 = 35, whatever the swimlane's
        // height, so location (100, 50) with width 200 gives a rect of 100, 50, 200, 35.
        borderFigure.setRect(location.x, location.y, swimPresentation.getWidth(), height + 20D);
        borderFigure.setEnabled(true);
    }

    private void updateNameLabel()
    {
        ISwimlanePresentation swimPresentation = getSwimlanePresentation();
        Pnt2d location = swimPresentation.getLocation();
        nameLabel.setText(swimPresentation.getLabel());
        nameLabel.setLabel(swimPresentation.getLabel());
        nameLabel.setFont(swimPresentation.getFont());
        double x = location.x + 10D;
        double y = location.y + 10D;
        // Insets the label 10 on each side and from the top, so width 200 gives 180; with height
        // 15 its bottom edge lies at 25, inside the 35-high header.
        double width = swimPresentation.getWidth() - 20D;
        nameLabel.setBounds(x, y, width, 15D);
    }

    public ISwimlanePresentation getSwimlanePresentation()
    {
        // The user object must be an ElementUserObject holding an ISwimlanePresentation, or the
        // casts fail.
        return (ISwimlanePresentation)((ElementUserObject)getUserObject()).getPresentation();
    }
}
