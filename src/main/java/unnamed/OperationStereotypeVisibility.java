package unnamed;

/**
 * 操作のステレオタイプ表示の有無を扱うプロパティ。
 */
public interface OperationStereotypeVisibility {
    /**
     * OperationStereotypeVisibility を設定する。
     * 
     * @param visibility OperationStereotypeVisibility
     */
    public void setOperationStereotypeVisibility(boolean visibility);

    /**
     * OperationStereotypeVisibility を取得する。
     * 
     * @return OperationStereotypeVisibility
     */
    public boolean getOperationStereotypeVisibility();
}
