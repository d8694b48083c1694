/*
 * Creates a child package under the package selected in the project view, without any diagram
 * presentation. It makes up to 100 attempts, and each attempt draws a new name from the project's
 * package counter. A UMLSemanticsException rolls back and retries, a transaction error rolls back
 * and stops, and other exceptions are logged before the next attempt. The view's select-on-create
 * flag is true only while the commit runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * プロジェクトビューからのパッケージ作成コマンドクラス
 *
 *
 */
public class CreatePackageFromPrjCommand extends BaseCommand {

    private UModelElement selectedElement;


	/**
	 * コマンド実行
	 */
	public void execute(){
		// 現在のProjectを取得
		EntityStore dest = AppContext.projectManager.getCurrentProject().doc;
		// Bounds the retries; the store is read once before the loop and reused by every attempt.
		int trial = 100;

		while(trial-- >0){
		try{
			// The selection is read again on each attempt, and a null or non-package selection
			// ends the command.
			selectedElement = AppContext.viewHolder.getSelectedModel(); // ビューから選択された要素
			if (selectedElement == null) { return; }
			if (selectedElement instanceof UPackage == false) {
				return;
			}
			UPackage newParent = (UPackage)selectedElement;

		try{

			dest.beginTransaction(); // 処理開始
			SimplePackage simplePackage = new SimplePackage(dest); // SimplePackageを作る。
			UPackage packageElement = simplePackage.createPackage(newParent);
			// Starting at 5, the name is package5, and the counter becomes 6 for the next attempt
			// or package.
			simplePackage.setName("package" + (AppContext.projectManager.getCurrentProject().packageNum++));

			newParent.ensureWellFormed();
			packageElement.ensureWellFormed();
			// The flag is switched on just for the commit and switched off right after it.
			AppContext.viewHolder.setSelectOnCreate(true); // 選択状態
			dest.commitTransaction(); // 処理終了
		  AppContext.viewHolder.setSelectOnCreate(false); // 選択状態
			return;
							}catch(UMLSemanticsException e){
					  			// A semantic failure discards this attempt, and the loop tries
					  			// again with a new name.
					  			dest.rollbackTransaction();
					  			continue;
							}catch(BadTransactionException exc){
					   			// The flag is cleared before logging in case the failure came
					   			// during the commit.
					   			AppContext.viewHolder.setSelectOnCreate(false);
					   			AppLog.logException(exc);
					   			dest.rollbackTransaction();
					   			return;
							}

		}catch(Exception exc){
				// Other exceptions are logged, and the loop goes on to the next attempt.
				AppLog.logException(exc);
		}

		}
	}

}
