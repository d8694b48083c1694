/*
 * Draws a label presentation as two children, a rectangle and a text node, which share one
 * ElementUserObject made from the presentation and its model. The constructor wires the listeners
 * and then calls updateFromModel. That method copies depth, location, size, colour, label and font
 * from the presentation into both children. update repeats the copy only while the presentation is
 * still valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;

import java.util.Observable;

/**
 * Figure of a text, or of an object flow state: the presentation's label and, but for a text, a
 * box in the body color around it. Built as NotePresentationFigure builds a note.
 */
public class LabelFigure extends StereotypedElementFigure {

    public ILabelPresentation presentation;

    public PlainRectangleFigure boxFigure;

    public AbstractLabelNode textFigure;

    public LabelFigure(ILabelPresentation presentation) {
        this.presentation = presentation;
        ElementUserObject element = new ElementUserObject(presentation.getModel(), presentation);
        setElement(element);
        boxFigure = new PlainRectangleFigure();
        // The box gets flag bits 4 and 1, a combined value of 5.
        boxFigure.setFlags(4 | 1 | 0);
        boxFigure.setElement(element);
        boxFigure.addListener((StateChangeListener) boxFigure);
        boxFigure.addListener((StateChangeListener) this);
        addFigure(boxFigure);
        textFigure = AppContext.fileDialogFactory.createLabelFigure(element);
        textFigure.setFlags(0 | 0x40);
        textFigure.setElement(element);
        // a text, as a note, takes a line break with a modified Enter
        textFigure.setBorderedLabel(presentation instanceof ITextPresentation);
        textFigure.addListener((StateChangeListener) this);
        addFigure(textFigure);
        updateFromModel();
    }

    public void updateFromModel() {
        setDepth(presentation.getDepth());
        boxFigure.setDepth(getDepth());
        // The text gets the box's depth minus one; for example, depth 3 gives the box 3 and the
        // text 2.
        textFigure.setDepth(getDepth() - 1);
        Pnt2d location = presentation.getLocation();
        boxFigure.setOrigin(location.x, location.y);
        boxFigure.setWidth(presentation.getWidth());
        boxFigure.setHeight(presentation.getHeight());
        if (presentation instanceof ITextPresentation) {
            // A text presentation gets pen colour -1 and no fill from the model, while any other
            // label is filled with its body colour.
            boxFigure.setPenColor(-1);
        } else {
            boxFigure.setFillColor(presentation.getBodyColor());
        }
        textFigure.setText(presentation.getLabel());
        textFigure.setSourceText(presentation.getLabel());
        textFigure.setFont(presentation.getFont());
        // The text is inset 2 units on every side. For example, a box at (10,10) that is 100 by 40
        // gives text bounds at (12,12) that are 96 by 36.
        textFigure.setBounds(location.x + 2, location.y + 2, presentation.getWidth() - 4,
            presentation.getHeight() - 4);
    }

    public void update(Observable observable, Object arg) {
        if (presentation.isValid()) {
            updateFromModel();
        }
    }
}
