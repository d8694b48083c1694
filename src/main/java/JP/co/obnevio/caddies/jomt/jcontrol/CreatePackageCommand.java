/*
 * Creates a package on a diagram, either inside a container package presentation or in the nearest
 * package enclosing the diagram's namespace. execute makes up to 100 attempts. Each attempt opens
 * a transaction, picks the parent package and creates a package named from the project's package
 * counter. It then registers and binds the presentation and checks both packages before commit. A
 * UMLSemanticsException, or any exception other than the two logged ones, leads to another
 * attempt, which draws a fresh counter value. Transaction and model-type errors roll back and end
 * the command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * パッケージ作成コマンドクラス
 *
 *
 */
public class CreatePackageCommand extends BaseCommand {

    /** PackagePresentation */
    public IPackagePresentation packagePresentation = null;
    /** Diagram */
    public UDiagram diagram;
    /** ContainerPresentation */
    public IRectPresentation containerPresentation = null;
	/**
	 * The value is passed to the selection holder after a successful commit.
	 */
	public boolean autoSelect = false;

	public void setPackagePresentation(IPackagePresentation p) {
		packagePresentation = p;
	}

    /**
     * diagram  を設定する。
     * @param diagram
     */
    public void setDiagram(UDiagram diagram){
        this.diagram = diagram;
    }

    /**
     * containerPresentation  を設定する。
     * @param containerPresentation
     */
    public void setContainerPresentation(IRectPresentation containerPresentation){
        this.containerPresentation = containerPresentation;
    }

	/**
	 * autoSelectをセット
	 * @param sel autoSelect
	 */
  	public void setAutoSelect(boolean sel){
		autoSelect = sel;
	}


	/**
	 * コマンド実行
	 */
	public void execute(){
		// Bounds the retries: after 100 failed attempts execute returns without creating anything.
		int trial = 100;
		while(trial-- >0){
		try{
		Project project = AppContext.projectManager.getCurrentProject(); // 現在のProjectを取得
		EntityStore dest = project.doc; // 現在のProjectからEntityStoreを取得
		if (packagePresentation == null ||
			dest == null || diagram == null) {
			// Missing input ends the command at once, with no retries.
			return;
		}

		try{
			dest.beginTransaction();
			SimpleDiagram simpleDiagram = new SimpleDiagram(dest,diagram);
			UPackage newParent;
			// With no container, the parent package is derived from the diagram's namespace.
			if (containerPresentation == null) {
				//
				// 現在開かれているpackageを求める
				//
				UNamespace selectedPackage = simpleDiagram.getNamespace();
				// Walks up the namespaces to the first UPackage; if none is found, newParent ends
				// as null.
				while(selectedPackage != null &&
				  selectedPackage instanceof UPackage == false
				) {
				  selectedPackage = selectedPackage.getNamespace();
				}

				newParent = (UPackage)selectedPackage;
			} else {
				// コンテナのパッケージに追加する
				newParent = (UPackage)containerPresentation.getModel();
				// In the container case, the container's model must be a UPackage and the
				// container itself an IPackagePresentation, or the casts here throw.
				packagePresentation.setContainer(containerPresentation);
				IPackagePresentation p =
				 (IPackagePresentation)containerPresentation;
				p.addSubElement(packagePresentation);
				// Subsystem containers additionally get addElementsDueToLocation called with the
				// new presentation.
				if (containerPresentation instanceof ISubsystemPresentation) {
    				ISubsystemPresentation s =
    				 (ISubsystemPresentation)containerPresentation;
  					s.addElementsDueToLocation(packagePresentation);
	  			}
			}
			SimplePackage simplePackage = new SimplePackage(dest); // SimplePackageを作る。
			UPackage packageElement = simplePackage.createPackage(newParent);
			// Each attempt that gets this far consumes one counter value. Starting at 5, a
			// semantic failure from the checks below rolls back package5, and the next attempt
			// tries package6.
			simplePackage.setName("package" + (AppContext.projectManager.getCurrentProject().packageNum++));
			
			dest.addEntity(packagePresentation);

			simpleDiagram.addPresentation(packagePresentation,
			  packageElement); // Element出現

			packagePresentation.setBodyColorWithDefault();

			// Both the parent and the new package are checked, and a failure in either sends the
			// attempt to the UMLSemanticsException handler.
			newParent.ensureWellFormed();
			packageElement.ensureWellFormed();
			dest.commitTransaction();

			AppContext.selectionHolder.selectCreated(autoSelect);  // Presentationを選択状態にする
			return;
							}catch(UMLSemanticsException e){
					  			// Rolls back this attempt and continues the loop with a new
					  			// attempt.
					  			dest.rollbackTransaction();
									continue;
							}catch(BadTransactionException exc){
					   			// A transaction failure is logged, rolled back and not retried.
					   			AppLog.logException(exc);
					   			dest.rollbackTransaction();
									return;
							}catch(IllegalModelTypeException exc){
					   			AppLog.logException(exc);
								dest.rollbackTransaction();
								return;
							}

		}catch(Exception exc){
				// Because this catch is inside the loop, a logged exception also starts another
				// attempt, up to the 100 limit.
				AppLog.logException(exc);
		}

		}
	}

}
