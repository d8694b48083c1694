/*
 * Draws a UComment as a label whose size follows the lines of the comment body in the note font.
 * Setting the label or receiving an update triggers resize, which only grows the note to at least
 * the size computed from the line count and the widest line. Automatic resizing is held off in the
 * constructor and in setAutoResize. The UComment class used for the model type check is looked up
 * once and cached in a static field.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

public class NotePresentation extends LabelPresentation implements INotePresentation {

    public static final long serialVersionUID = 4694203944709468171L;
    public static final double TOP_MARGIN = 4.0;
    public static final double BOTTOM_MARGIN = 4.0;
    public static final double LINE_SPACE = 0.0;

    public NotePresentation() {
        // Kept off so resize below decides the size; setAutoResize also forces false whatever it
        // is passed.
        doAutoResize = false;
    }

    public boolean isValidModel(UModelElement model) {
        // The model must be of the cached UComment kind and also pass the superclass check.
        if (TypeChecker.isKindOf(model, 
                (commentClass == null) ? (commentClass =
                        classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : commentClass)) {
            if (super.isValidModel(model)) {
                return true;
            }
        }
        return false;
    }

    public String getNoteString() {
        return ((UComment)model).getBody();
    }

    public void setLabel(String text) {
        super.setLabel(text);
        resize();
    }

    /**
     * The note keeps the size it was given and grows to hold its text.
     */
    public void resize() {
        if (suppressResize || !isValid()) {
            return;
        }
        // Taking the larger of the current and default sizes means the note never shrinks here,
        // only grows.
        setSize(Math.max(getWidth(), getDefaultWidth()), Math.max(getHeight(), getDefaultHeight()));
    }

    public void setAutoResize(boolean b) {
        doAutoResize = false;
    }

    public double getMinWidth() {
        return 50.0;
    }

    public double getMinHeight() {
        return 20.0;
    }

    public double getDefaultWidth() {
        double w = 0;
        String[] label = analyzeNoteString();
        for (int i = 0; i < label.length; ++i) {
            w = Math.max(w, DrawingUtil.stringWidth(getFont(), label[i]));
        }
        // Adds 10 units of padding on each side; a widest line of 80 gives 100, while one of 20
        // gives 40, raised to the minimum of 50.
        w = 10.0 + w + 10.0;
        return Math.max(getMinWidth(), w);
    }

    public double getDefaultHeight() {
        double h = TOP_MARGIN;
        String s = "m";
        // The height of "m" serves as the line height for every line.
        double lineHeight = DrawingUtil.stringHeight(getFont(), s) + LINE_SPACE;
        String[] label = analyzeNoteString();
        // With three lines of height 12 the total is 4 + 36 − 0 + 4 = 44; with one such line it is
        // 20, which equals the minimum.
        h += lineHeight * label.length; 
        // No gap follows the last line, so one LINE_SPACE is taken back.
        h -= LINE_SPACE;
        h += BOTTOM_MARGIN;
        return Math.max(getMinHeight(), h);
    }

    /**
     * Splits the note body into lines at each '\n'.
     */
    public String[] analyzeNoteString() {
        List ret = new ArrayList();
        String symbol = "\n";
        String noteString = getNoteString();
        int next = 0;
        int last = 0;
        // Each '\n' ends a line, so "a\nb\n" yields "a", "b" and "", and an empty body yields one
        // empty line.
        while ((next = noteString.indexOf(symbol, last)) != -1) {
            ret.add(noteString.substring(last, next));
            last = next + 1;
        }
        ret.add(noteString.substring(last));
        return (String[])ret.toArray(new String[ret.size()]);
    }

    public void update(Observable observed, Object arg) {
        if (isValid()) {
            super.update(observed, null);
            // The resize runs after the superclass update so the new body text is measured before
            // observers are told.
            resize();
            notifyObservers(arg);
        }
    }

    public void storeState(Hashtable pool) {
        super.storeState(pool);
    }

    public void restoreState(Hashtable pool) {
        setChanged();
        super.restoreState(pool);
    }

    public Object clone() {
        return super.clone();
    }

    public Font getFont() {
        return getUsedFont("NotePresentation");
    }
    private static Class commentClass;
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no
     * exception handling.
     */
    public static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
