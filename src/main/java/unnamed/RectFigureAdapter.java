/*
 * Wraps an opaque EllipseFigure child that draws a rectangle presentation, passing order, index,
 * flags, layer, mode and paint settings to it and copying location and size from the presentation
 * on reset.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

public class RectFigureAdapter extends CompositeNotifier{

  private IRectPresentation presentation;
  private EllipseFigure shapeDelegate;
  private boolean selected2 = false;

  public RectFigureAdapter(IRectPresentation pre){
    presentation = pre;
    shapeDelegate = new EllipseFigure();
    shapeDelegate.setOpaque(true);
    // The delegate is both a child and a listener of this notifier.
    addChild(shapeDelegate, true);
    addListener((FigureObserver) shapeDelegate);
    setMode(1);
    setLayer(7);
    setFlags(2);
  }

  /**
   * Sets index.
   *
   * @param index the index of figure
   */
  public void setOrder(int index){
    super.setOrder(index);
    // The delegate sits one below this figure's order; order 6 puts it at 5.
    shapeDelegate.setOrder(index-1);
  }

  /*
   * Sets local index.
   *
   * @param index the index of shapeDelegate
   */
  public void setIndex(int index){
    shapeDelegate.setIndex(index);
  }

  /**
   * Reset.
   */
  public void reset(){
    synchFigure();
  }

  /**
   * Synch the figure.
   */
  private void synchFigure(){
    Pnt2d pnt = presentation.getLocation();
    shapeDelegate.setLocation(pnt.x, pnt.y);
    shapeDelegate.setWidth(presentation.getWidth());
    shapeDelegate.setHeight(presentation.getHeight());
  }

  public void setFlags(int flags){
    shapeDelegate.setFlags(flags);
    // Flags go to both the delegate and this figure; layer and mode below go only to the delegate.
    super.setFlags(flags);
  }

  public void setLayer(int layer){
    shapeDelegate.setLayer(layer);
  }

  public void setMode(int mode){
    shapeDelegate.setMode(mode);
  }

  public void setPaint(PaintStyle style){
    shapeDelegate.setPaint(style);
  }

  public void setEditable(boolean b){
    selected2 = b;
  }

}
