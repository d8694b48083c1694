package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;

import java.util.Iterator;

/**
 * 属性提供インターフェース。
 */
public interface AttributeHolder {

    /**
     * 属性子を列挙する。
     *
     * @return 属性子
     */
    public Iterator attributeIterator();

    /**
     * 指定された属性子を追加する。
     *
     * @param attr 指定された属性
     */
    public void addAttribute(UAttribute attr);

}
