package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;

import java.util.Iterator;

/**
 * 制約の管理を提供するのコンテナのインタフェースです。
 *
 */
public interface ConstraintContainer {

    /**
     * この要素に定義された制約を列挙します。
     */
    public Iterator constraintIterator();

    /**
     * この要素に制約を一つ追加します。
     */
    public void addConstraint(UConstraint constraint);
}
