package unnamed;

import java.awt.Component;

/**
 * プロジェクトの描画領域のインターフェースです。
 * 
 */
public interface ProjectView extends PresentationHandle {
	
    /**
     * キャプションを設定します。
     * @param title キャプション文字列
     */
    void setTitle(String title);
	
	/**
	 * コンポーネントを取得します。
	 * @return コンポーネント
	 */
    Component getComponent();

}
