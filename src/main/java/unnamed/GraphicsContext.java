/*
 * Declares a drawing context with clipping and image drawing that take delay and bounce values,
 * plus text drawing and measuring. It also covers fills, PaintStyle based stroke and paint, font
 * access, a drawing surface accessor, a begin call and a dispose call.
 */
package unnamed;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

public interface GraphicsContext {
  void setClip(int start, int end, int delaySeconds, int bounceCount);
  void drawImage(Drawable drawable, int x, int y, int delaySeconds, int bounceCount, ImageObserver observer);
  void drawString(String text, int x, int y);
  void fillRect(int x, int y, int width, int height);
  void setStroke(PaintStyle paintStyle);
  boolean isSameContext(GraphicsContext other);
  void setPaint(PaintStyle paintStyle);
  void setFont(Font font);
  Rectangle2D getStringBounds(String text);
  Rectangle2D getStringBoundsWithFont(String text, Font font);
  void beginDraw();
  DrawingGraphics getDrawingSurface();
  void dispose();
  Font getFont();
}
