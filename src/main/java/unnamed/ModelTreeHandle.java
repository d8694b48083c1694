/*
 * Declares a handle on a tree model view that can be read and changed for layer, order, alignment,
 * position and size, given an owning model element, and attached to or detached from model
 * elements.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

public interface ModelTreeHandle extends TreeModelView {

    public int getLayer();

    public void setLayer(int layer);

    public int getAlignment();

    public int getOrder();

    public void setOrder(int order);

    public void setAlignment(int alignment);

    public void setVisible(boolean visible);

    public void setWidth(int width);

    public void setOwner(UModelElement me);

    public int getHeight();

    public int getX();

    public int getY();

    public void setX(int x);

    public void reset();

    public void attachTo(UModelElement me);

    public void detachFrom(UModelElement me);

}
