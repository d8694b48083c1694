/*
 * Adds reading and setting a bounding rectangle to a container handle.
 */
package unnamed;

import java.awt.Rectangle;

/**
 * 境界矩形を取得・設定できる要素のinterfaceです。
 */
public interface JComponentHandle extends ContainerHandle {

  public Rectangle getBounds();

  public void setBounds(Rectangle bounds);

}
