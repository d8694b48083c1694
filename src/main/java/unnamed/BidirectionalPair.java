package unnamed;

/**
 * 一対一の対応リンク双方に差が確認されたペアを表します。
 */
public class BidirectionalPair extends DiffItem implements ConnectorItem {

    /**
     * コンストラクタ
     * @param firstLink 第一リンク。
     * @param secondLink  第二リンク。
     */
    public BidirectionalPair(Object firstLink, Object secondLink,
            boolean sideA) {
        super(firstLink, secondLink, sideA);
        // Every pair of this kind is labelled DIFFERENT_SWIMLANE.
        label = DIFFERENT_SWIMLANE;
    }

    /**
     * 現在の側のリンクのデータを返します。
     */
    public Object getCurrent() {
        // Both links must be ElementUserObject. This returns getData, while the other getters
        // return getElement.
        ElementUserObject pair = firstSide ? (ElementUserObject)first : (ElementUserObject)second;
        return pair.getData();
    }
    
    /**
     * getCurrentに対するもう一方のリンクを返します。
     */
    public Object getOther() {
        // Uses the side opposite to the one getCurrent uses.
        ElementUserObject pair = !firstSide ? (ElementUserObject)first : (ElementUserObject)second;
        return pair.getElement();
    }
    
    /**
     * 指定された側のリンクの要素を返します。
     * 
     * @param sideA trueなら第一リンク、falseなら第二リンク
     */
    public Object getLinkedObject(boolean sideA){
        ElementUserObject pair = sideA ? (ElementUserObject)first : (ElementUserObject)second;
        return pair.getElement();
    }
}
