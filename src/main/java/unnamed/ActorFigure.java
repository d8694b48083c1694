/*
 * Draws a stick-figure actor as five child figures: a filled head ellipse and polylines for the
 * body, the arms and the two legs, all sized from the bounds of an IRectPresentation. The
 * constructor adds each child, registers it as a state-change listener, and then pushes draw mode
 * 1, layer 7 and select mode 2 to all the children. reset recomputes every child's geometry from
 * the presentation's current location and size, so it must be called after the presentation moves
 * or resizes. setEditable toggles the title-bar flag that shortens the height every layout uses.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

public class ActorFigure extends CompositeNotifier {
   private boolean hasTitleBar = false;
   private EllipseFigure headFigure;
   private PolylineFigure bodyLine;
   private PolylineFigure armLine;
   private PolylineFigure leftLegLine;
   private PolylineFigure rightLegLine;
   private IRectPresentation presentation;

   public ActorFigure(IRectPresentation presentation) {
      this.presentation = presentation;
      this.headFigure = new EllipseFigure();
      this.headFigure.setFilled(true);
      this.addChild(this.headFigure, true);
      this.addListener((StateChangeListener) this.headFigure);
      this.bodyLine = new PolylineFigure();
      this.addChild(this.bodyLine, true);
      this.addListener((StateChangeListener) this.bodyLine);
      this.armLine = new PolylineFigure();
      this.addChild(this.armLine, true);
      this.addListener((StateChangeListener) this.armLine);
      this.leftLegLine = new PolylineFigure();
      this.addChild(this.leftLegLine, true);
      this.addListener((StateChangeListener) this.leftLegLine);
      this.rightLegLine = new PolylineFigure();
      this.addChild(this.rightLegLine, true);
      this.addListener((StateChangeListener) this.rightLegLine);
      this.setMode(1);
      this.setLayer(7);
      this.setSelectMode(2);
   }

   /**
    * Each child gets its own depth below the composite, from head (z - 1) to right leg (z - 5), so
    * no two parts share a depth.
    */
   public void setDepth(int z) {
      super.setDepth(z);
      this.headFigure.setDepth(z - 1);
      this.bodyLine.setDepth(z - 2);
      this.armLine.setDepth(z - 3);
      this.leftLegLine.setDepth(z - 4);
      this.rightLegLine.setDepth(z - 5);
   }

   /**
    * Sets the order index on the five children only; the composite's own index is left unchanged.
    */
   public void setIndex(int index) {
      this.headFigure.setOrderIndex(index);
      this.bodyLine.setOrderIndex(index);
      this.armLine.setOrderIndex(index);
      this.leftLegLine.setOrderIndex(index);
      this.rightLegLine.setOrderIndex(index);
   }

   public void reset() {
      this.layoutHead();
      this.layoutBody();
      this.layoutArms();
      this.layoutLegs();
   }

   private double getWidth() {
      return this.presentation.getWidth();
   }

   // Leaves 15 units at the bottom when a title bar is shown
   private double getHeight() {
      double height = this.presentation.getHeight();
      if(this.hasTitleBar) {
         height -= 15.0;
      }
      return height;
   }

   private void layoutHead() {
      Pnt2d pt = this.presentation.getLocation();
      // The head is a square whose side is a third of the usable height, truncated to int and
      // centred horizontally; width 60 and height 90 give len 30 and x = pt.x + 15.
      int len = (int)(this.getHeight() / 3.0);
      int x = (int)(pt.x + (this.getWidth() - len) / 2.0);
      this.headFigure.setPosition(x, pt.y);
      this.headFigure.setWidth((double) len);
      this.headFigure.setHeight((double) len);
   }

   private void layoutBody() {
      Pnt2d pt = this.presentation.getLocation();
      Pnt2d[] points = new Pnt2d[2];
      int len = (int)(this.getHeight() / 3.0);
      // The body runs down the horizontal centre from the bottom of the head (len) to 2 * len; a
      // height of 90 gives pt.y + 30 to pt.y + 60.
      points[0] = new Pnt2d(pt.x + this.getWidth() / 2.0, pt.y + len);
      points[1] = new Pnt2d(pt.x + this.getWidth() / 2.0, pt.y + len * 2);
      this.bodyLine.setPoints(points);
   }

   private void layoutArms() {
      Pnt2d pt = this.presentation.getLocation();
      Pnt2d[] points = new Pnt2d[2];
      // The arms span the width minus a sixth on each side, at 45% of the height; width 60 and
      // height 90 give x + 10 to x + 50 at y + 40.5.
      int space = (int)(this.getWidth() / 6.0);
      points[0] = new Pnt2d(pt.x + space, pt.y + this.getHeight() * 0.45);
      points[1] = new Pnt2d(pt.x + this.getWidth() - space, pt.y + this.getHeight() * 0.45);
      this.armLine.setPoints(points);
   }

   private void layoutLegs() {
      Pnt2d pt = this.presentation.getLocation();
      int height = (int)(this.getHeight() / 3.0);
      int width = (int)(this.getWidth() / 6.0);
      Pnt2d[] points = new Pnt2d[2];
      // Both legs start where the body ends and reach the bottom of the usable height, inset a
      // sixth of the width from the left or right edge.
      points[0] = new Pnt2d(pt.x + this.getWidth() / 2.0, pt.y + height * 2);
      points[1] = new Pnt2d(pt.x + width, pt.y + this.getHeight());
      this.leftLegLine.setPoints(points);
      // A new array is needed because setPoints on the left leg received the previous one.
      points = new Pnt2d[2];
      points[0] = new Pnt2d(pt.x + this.getWidth() / 2.0, pt.y + height * 2);
      points[1] = new Pnt2d(pt.x + this.getWidth() - width, pt.y + this.getHeight());
      this.rightLegLine.setPoints(points);
   }

   public void setSelectMode(int selectMode) {
      this.headFigure.setSelectMode(selectMode);
      this.bodyLine.setSelectMode(selectMode);
      this.armLine.setSelectMode(selectMode);
      this.leftLegLine.setSelectMode(selectMode);
      this.rightLegLine.setSelectMode(selectMode);
      // Unlike setLayer and setMode, this also passes the value to the superclass, after the
      // children.
      super.setSelectMode(selectMode);
   }

   public void setLayer(int layer) {
      this.headFigure.setLayerIndex(layer);
      this.bodyLine.setLayerIndex(layer);
      this.armLine.setLayerIndex(layer);
      this.leftLegLine.setLayerIndex(layer);
      this.rightLegLine.setLayerIndex(layer);
   }

   public void setMode(int mode) {
      this.headFigure.setDrawMode(mode);
      this.bodyLine.setDrawMode(mode);
      this.armLine.setDrawMode(mode);
      this.leftLegLine.setDrawMode(mode);
      this.rightLegLine.setDrawMode(mode);
   }

   public void setPaint(PaintStyle paint) {
      // Only the head takes the paint style; the lines keep theirs.
      this.headFigure.setPaintStyle(paint);
   }

   public void setEditable(boolean editable) {
      // The flag only changes getHeight, so it shows after the next reset.
      this.hasTitleBar = editable;
   }
}
