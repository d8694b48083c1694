/*
 * Adds an association class between two classifier presentations on a class diagram. Callers set
 * the class, path and anchor presentations and the inherited source and target presentations, then
 * call execute. execute opens a transaction and has createModel build the association class from
 * the two end models. It then registers the three presentations, links the path to its ends and
 * the anchor to the class and path, adds all three to the diagram and commits. A
 * UMLSemanticsException rolls back and retries the whole sequence.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;

/**
 * <p>クラス図に関連クラスを追加するコマンド。</p>
*/

public class CreateAssociationClassCommand extends CreateRelationCommand {

	private boolean sourceNavigable = true;
	private AssociationClassAnchorPresentation anchorPresentation;
	private AssociationClassPresentation classPresentation;
	private AssociationPathPresentation pathPresentation;

	/**
	 * Associationの始点の誘導可能性設定
	 */
	public void setSourceNavigable(boolean isNavigable) {
		sourceNavigable = isNavigable;
	}

	/**
	* AssociationClass アンカーを設定する。
	*
	* @param pre AssociationClassAnchorPresentation
	*/
	public void setAnchorPresentation(AssociationClassAnchorPresentation pre) {
    	anchorPresentation = pre;
	}

	/**
	 * Association クラスを設定する。
	 */
	public void setClassPresentation(AssociationClassPresentation pre) {
    	classPresentation = pre;
	}

	/**
	* 関連パスを設定する。
	*
	* @param pre AssociationPathPresentation
	*/
	public void setPathPresentation(AssociationPathPresentation pre) {
    	pathPresentation = pre;
	}

	/**
	 * 関連クラスの配置を実行する。
	 * UMLSemanticsException の場合は最大100回まで再試行する。
	 */
	public void execute() {
		EntityStore doc = AppContext.projectController.getCurrentProject().doc;
		try{
			if (pathPresentation == null || classPresentation == null ||
				anchorPresentation == null || doc == null ||
				sourcePresentation == null || targetPresentation == null) {
					return;
			}
			// Up to 100 attempts are made. Only a UMLSemanticsException leads to another pass; a
			// commit, a BadTransactionException or an IllegalModelTypeException returns at once.
			// Each pass calls createModel again, so the project's associationClassNum counter is
			// read and incremented again on every pass.
			int i = 100;
			while (i-- > 0) {
				try {
					doc.beginTransaction();
					UModelElement asc = createModel(doc);
					if (asc != null) {
						// The namespace is checked before the association class itself, and a
						// UMLSemanticsException from either check sends the loop round again.
						asc.getNamespace().ensureWellFormed();
						asc.ensureWellFormed();
					}

					doc.addEntity(classPresentation);
					doc.addEntity(pathPresentation);
					doc.addEntity(anchorPresentation);

					pathPresentation.setSourcePresentation(sourcePresentation);
					pathPresentation.setTargetPresentation(targetPresentation);

					anchorPresentation.setAssociationClassPresentation(classPresentation);
					anchorPresentation.setAssociationPathPresentation(pathPresentation);

					SimpleDiagram sm = new SimpleDiagram(doc, diagram);
					setupRelationPresentation((IBinaryRelationPresentation) pathPresentation);

					sm.addPresentation(classPresentation, asc);
					sm.addPresentation(pathPresentation, asc);
					sm.addPresentation(anchorPresentation, asc);
					classPresentation.setBodyColorWithDefault();

					doc.commitTransaction();
					AppContext.selectionHolder.refresh(suppressUpdate);
					return;

				} catch (BadTransactionException e) {
					AppLog.logException(e);
					doc.rollbackTransaction();
					return;
				} catch (IllegalModelTypeException e) {
					AppLog.logException(e);
					doc.rollbackTransaction();
					return;
				} catch (UMLSemanticsException e) {
					doc.rollbackTransaction();

				} finally {
					// The finally block refreshes after every attempt, failed ones included, so a
					// successful pass refreshes both before returning and here.
					AppContext.selectionHolder.refresh(suppressUpdate);
				}
			}
		}catch(Exception e){
			AppLog.logException(e);
		}
	}

	/**
	 * 関連クラス モデルを作成する。
	 *
	 * @return 生成したモデル
	 */
	public UModelElement createModel(EntityStore doc) {
		UClassifier[] ends = new UClassifier[2];
		// Both ends come from the models of the source and target presentations. The casts throw
		// ClassCastException if either model is not a classifier.
		ends[0] = (UClassifier) sourcePresentation.getModel();
		ends[1] = (UClassifier) targetPresentation.getModel();

		SimpleAssociationClass m = new SimpleAssociationClass(doc);

		UAssociationClass ascls = m.createAssociationClass(ends);

		String aname = "AssociationClass"
			+ AppContext.projectController.getCurrentProject().associationClassNum++;
		ascls.setName(new UName(aname));

		// The source end takes the sourceNavigable setting, while the target end is always made
		// navigable.
		if (sourceNavigable) {
			ascls.getConnection(0).setNavigable(true);
		} else {
			ascls.getConnection(0).setNavigable(false);
		}
		ascls.getConnection(1).setNavigable(true);
		return ascls;
	}




}
