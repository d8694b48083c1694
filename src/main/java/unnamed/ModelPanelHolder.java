/*
 * Project view panel that keeps the grid model passed at construction.
 */
package unnamed;

public class ModelPanelHolder extends ProjectViewPanel {

	/**
	 * モデルテーブルモデルのホルダー。
	 */
	private GridModel model;

	/**
	 * @param model_ モデルテーブルモデル
	 */
	public ModelPanelHolder(GridModel model_) {
		model = model_;
	}
}
