package unnamed;

/**
 * アクティブな状態を表現するインターフェース。
 */
public interface Activatable {
    /**
     * 自身が活性(操作の起点局面)にあるかどうかを返す。
     * @return 活性化されている場合true
     */
    public boolean isActive();
}
