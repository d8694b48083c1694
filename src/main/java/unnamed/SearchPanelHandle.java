package unnamed;

import java.util.List;

/**
 * 要素ﾃﾞｨｽｸﾘﾌﾟﾀのインターフェイスクラス
 *
 */
public interface SearchPanelHandle extends PanelHandle {

    /**
     * 操作対象要素を返します。
     * @return 操作対象要素
     */
    public Object getValue();

    /**
     * 子要素ﾘｽﾄを返します。
     * @return 子要素のリスト
     */
    public List getChildren();

    /**
     * 親要素を返します。
     * @return 親要素
     */
    public Object getOwner();

    /**
     * 要素名を返します。
     * @return 要素名
     */
    public String getName();

    /**
     * 要素の表示ﾗﾍﾞﾙを返します。
     * @return 表示ﾗﾍﾞﾙ
     */
    public String getLabel();

    /**
     * 要素名を編集可能かどうかを返します。
     * @return 編集可能の場合true、不可能の場合false
     */
    public boolean isEditable();

    /**
     * 要素情報の更新／再構成を行います。
     */
    public void refresh();

    /**
     * The contract is left to implementing classes.
     */
    public void clear();
}
