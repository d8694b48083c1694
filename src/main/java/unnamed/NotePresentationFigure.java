/*
 * Draws a note as three child figures kept in step with an INotePresentation: a filled note-shaped
 * background, a label holding the note text, and a plain rectangle border. The constructor calls
 * updateFromModel, and so does update while the presentation is valid. updateFromModel sets this
 * figure's depth and spreads it over the children, creates any missing child, reapplies line
 * widths and style, and copies position, size, text and font from the presentation. Selection is
 * mirrored between this figure and its children through StateChangeListener registrations and
 * stateChanged.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;

import java.util.Observable;

/**
 * Figure that draws a note
 */
public class NotePresentationFigure extends StereotypedElementFigure
{
    public NoteFigure backgroundFigure;
    public AbstractLabelNode textFigure;
    public PlainRectangleFigure borderFigure;
    private INotePresentation notePresentation;

    public NotePresentationFigure( INotePresentation inotepresentation )
    {
        notePresentation = inotepresentation;
        setElement(new ElementUserObject(inotepresentation.getModel(),
                inotepresentation));
        // The children must exist before updateFromModel, because updateLayerDepths dereferences
        // all three. The second createFigures call inside it builds nothing new, since each
        // creator only builds a missing child.
        createFigures();
        updateFromModel();
    }

    public void setSelected( boolean flag )
    {
        if (!isSelectable())
            return;
        // When the state already matches, the method returns, so notifySelectionChanged fires only
        // on a real change. This also ends a notification echoed back through the listeners.
        if (isSelected() == flag)
        {
            return;
        } else
        {
            super.setSelected(flag);
            // The text label has no listener link back to this figure's selection, so it is passed
            // the flag directly.
            if (textFigure != null)
                textFigure.setSelected(flag);
            notifySelectionChanged(flag);
            return;
        }
    }

    public void updateFromModel()
    {
        // The depth is set first because updateLayerDepths derives the children's depths from it.
        // createFigures then reapplies the body colour, and only after that is the geometry
        // copied.
        setDepth(notePresentation.getDepth());
        updateLayerDepths();
        createFigures();
        updateGeometry();
    }

    public void update( Observable observable, Object obj )
    {
        // An invalid presentation leaves the figure exactly as it was.
        if (!getElement().getPresentation().isValid())
            return;
        updateFromModel();
    }

    /**
     * Each child is one step below the previous: with depth 10 the background gets 10, the text 9
     * and the border 8.
     */
    public void updateLayerDepths()
    {
        backgroundFigure.setDepth(getDepth());
        textFigure.setDepth(getDepth() - 1);
        borderFigure.setDepth(getDepth() - 2);
    }

    private void createFigures()
    {
        createBorderFigure();
        createTextFigure();
        createBackgroundFigure();
        setLineWidths();
        applyStyle();
    }

    private void createBorderFigure()
    {
        ElementUserObject elementUserObject = getElement();
        if (borderFigure == null)
        {
            borderFigure = new PlainRectangleFigure();
            borderFigure.setFlags(4 | 1 | 0);
            borderFigure.setElement(elementUserObject);
            borderFigure.setMovable(false);
            borderFigure.setRotation(0.0F);
            // The border listens to itself and to this figure, and this figure listens to the
            // border, so a selection change on either side reaches the other.
            borderFigure.addListener((StateChangeListener) borderFigure);
            borderFigure.addListener((StateChangeListener) this);
            addListener((StateChangeListener) borderFigure);
            addFigure(borderFigure);
        }
    }

    private void createTextFigure()
    {
        ElementUserObject elementUserObject = getElement();
        INotePresentation inotepresentation = (INotePresentation) elementUserObject
                .getPresentation();
        if (textFigure == null)
        {
            // The label comes from the application-wide factory rather than a constructor here,
            // and it uses the presentation's font from the start.
            textFigure = AppContext.fileDialogFactory
                    .createLabelFigure(elementUserObject);
            textFigure.setFlags(0 | 0x40);
            textFigure.setOffsetForEmptyText(true);
            textFigure.setElement(elementUserObject);
            textFigure.setStyle(1);
            textFigure.setRotation(0.0F);
            textFigure.setFont(inotepresentation.getFont());
            textFigure.setMode(100);
            // a note's text takes a line break with a modified Enter
            textFigure.setBorderedLabel(true);
            textFigure.setMovable(false);
            // This figure listens to the label, so selecting the text selects the whole note
            // through stateChanged.
            textFigure.addListener((StateChangeListener) this);
            addFigure(textFigure);
        }
    }

    private void createBackgroundFigure()
    {
        ElementUserObject elementUserObject = getElement();
        if (backgroundFigure == null)
        {
            backgroundFigure = new NoteFigure();
            backgroundFigure.setElement(elementUserObject);
            backgroundFigure.setFillStyle(1);
            backgroundFigure.setMode(1);
            backgroundFigure.setFilled(true);
            addFigure(backgroundFigure);
        }
    }

    /**
     * The body colour is read on every call, so a colour change on the presentation shows after
     * the next updateFromModel.
     */
    public void applyStyle()
    {
        INotePresentation inotepresentation = (INotePresentation) getElement()
                .getPresentation();
        borderFigure.setBorderType(2);
        borderFigure.setSides(7);
        textFigure.setFillStyle(2);
        textFigure.setBorderType(2);
        backgroundFigure.setStyle(2);
        backgroundFigure.setFillColor(inotepresentation.getBodyColor());
    }

    public void setLineWidths()
    {
        // Only the border and the background get a line width; the text label keeps its own.
        borderFigure.setLineWidth(3);
        backgroundFigure.setLineWidth(3);
    }

    public void updateGeometry()
    {
        INotePresentation inotepresentation = (INotePresentation) getElement()
                .getPresentation();
        Pnt2d pnt2d = inotepresentation.getLocation();
        double d = inotepresentation.getWidth();
        double d1 = inotepresentation.getHeight();
        // The background takes its bounds from the presentation itself, while the border is given
        // the location and size explicitly below.
        backgroundFigure.updateBoundsFromPresentation();
        borderFigure.setOrigin(pnt2d.x, pnt2d.y);
        borderFigure.setWidth(d);
        borderFigure.setHeight(d1);
        String s = inotepresentation.getNoteString();
        // The note string becomes both the displayed text and the label's source text.
        textFigure.setText(s);
        textFigure.setSourceText(s);
        // For a 100 by 60 note at (10, 20), the text bounds set below start at (12, 22) and are 86
        // wide and 56 high.
        textFigure.setFont(inotepresentation.getFont());
        // text area is inset by 2 on each side, with 10 more kept free on the right
        textFigure.setBounds(pnt2d.x + 2D, pnt2d.y + 2D, d - 2D - 2D - 10D, d1
                - 2D - 2D);
    }

    /**
     * Reached when a listened-to child changes selection. Comparing first avoids calling
     * setSelected when the states already agree.
     */
    public void stateChanged( BooleanChangeEvent booleanchangeevent )
    {
        boolean flag = booleanchangeevent.getValue();
        if (isSelected() != flag)
            setSelected(flag);
    }
}
