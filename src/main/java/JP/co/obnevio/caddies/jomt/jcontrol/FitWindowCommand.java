/*
 * Zooms and scrolls the current diagram editor so that the union of all presentation bounds fits,
 * centred, in the visible part of the drawing panel, never zooming in past 100%.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.PresentationHelper;

/**
 *  Fits the diagram to the active window's size.
 * 
 */
public class FitWindowCommand extends BaseCommand {

    /**
     * Fits the diagram to the active window's size.
     */
    @Override
    public void execute() {
        try {
            DiagramEditor ve = AppContext.currentProject.getCurrentEditor();
            if (ve == null) {
                return;
            }

            // Obtains size from window.
            Rectangle rect = ve.getDrawingPanel().getVisibleRect();
            // Ratio of frame size and diagram size.
            double frameW = rect.getWidth() * 0.98;
            // Fitting to 98% of the visible size leaves a small margin around the diagram.
            double frameH = rect.getHeight() * 0.98;

            // Obtain bounding rectangle.
            Rectangle2D rect2 = computeBounds(ve.getDrawingArea().getPresentations());
            // With null or empty bounds the zoom and scroll stay unchanged.
            if (rect2 == null) {
                return;
            }
            if (rect2.isEmpty()) {
                return;
            }

            double diaW = rect2.getWidth();
            double diaH = rect2.getHeight();
            double rateW = frameW / diaW;
            double rateH = frameH / diaH;
            double rate = 1.0;
            // Check bounds of scaling ratio.
            if (rateW > 1 && rateH > 1) {
                // Example: a visible area of 1000x500 gives a frame of 980x490; a 1960x490 diagram
                // gives rateW 0.5 and rateH 1.0, so the zoom is 0.5. When both rates exceed 1, the
                // zoom resets to 1.0 instead of enlarging.
                rate = 1.0;
            } else {
                rate = Math.min(rateW, rateH);
            }
            ve.setZoom(rate, true);

            // Converts view coordinates.
            double viewX = ve.getViewTransform().getX();
            double viewY = ve.getViewTransform().getY();
            // Read after setZoom, so the scale is the new zoom.
            double viewRate = ve.getViewTransform().getScale();
            double frameWOffset = rect.getWidth() - (rect2.getWidth() * viewRate);
            double frameHOffset = rect.getHeight() - (rect2.getHeight() * viewRate);
            // Continuing the example at scale 0.5: the offset is 1000 - 980 = 20, so x = diagram
            // left - view x - 10, leaving 10 pixels on each side.
            double x = rect2.getX() - viewX - (frameWOffset / 2);
            double y = rect2.getY() - viewY - (frameHOffset / 2);
            ve.scrollBy(new Vec2d(x, y));

            ve.repaintView();

        } catch (Exception ee) {
            AppLog.logException(ee);
            return;
        }
    }

    public Rectangle2D computeBounds(List presentations) {
        // Public so a subclass can change which bounds are fitted.
        return PresentationHelper.unionBounds(presentations);
    }

}
