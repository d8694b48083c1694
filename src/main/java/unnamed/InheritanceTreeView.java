/*
 * Declares how an inheritance tree is written: begin, then setDepth and write for each element,
 * then end.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;

/**
 * UGeneralizableElement を処理するためのメソッドを定義します。
 */
public interface InheritanceTreeView extends ModelTreeHandle {
    public void begin();

    /**
     * @param e Element
     */
    public void write(UGeneralizableElement e);

    public void end();

    /**
     * depth をセットします
     */
    public void setDepth(int depth);
}
