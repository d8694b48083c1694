/*
 * Turns the active diagram state's center-point paste mode on when the editor's mode view bears
 * the name "ModifySetCenterPntMode", and off otherwise.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.DiagramElementView;

/**機能  ：図コピペ貼付時の中心点貼付処理の実施判定を行う。
*/

public class ModifySetCenterPntModeCommand extends BaseCommand {

	public void execute() {

		DiagramEditor editor = AppContext.currentProject.getCurrentEditor();

  		// 直前のコントロール名を判定する
		boolean bPasteFlg = editor.getModeView().hasName("ModifySetCenterPntMode");

		// 本ステートの中心点貼付処理を貼り付け実行フラグに切換える
		editor.getDiagramState().getState().setSetCenterPntMode(bPasteFlg);
	}

}
