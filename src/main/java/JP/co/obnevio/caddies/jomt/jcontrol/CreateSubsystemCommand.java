/*
 * Creates a UML subsystem for a package-shaped presentation that the caller has placed on a
 * diagram, all inside one transaction on the project's entity store. The inherited fields
 * packagePresentation, diagram, containerPresentation and autoSelect supply the input. The owning
 * package is either the container presentation's model or the nearest package enclosing the
 * diagram. The new model takes its name from the project's subsystem counter, is bound to the
 * presentation, checked for well-formedness and committed. A semantics failure rolls back and the
 * whole attempt runs again, up to 100 times.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubsystem;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;

/**
 * サブシステムを生成するコマンド
 */
public class CreateSubsystemCommand extends CreatePackageCommand {

    /**
     * コンストラクタ
     */
    public CreateSubsystemCommand() {
    }

    /**
     * 実行メソッド
     */
    public void execute() {
        // count-- > 0 starting from 100 allows at most 100 passes (count 100 down to 1), and every
        // return inside the body ends the loop early.
        int count = 100;
        while (count-- > 0) {
            try {
                Project project
                        = AppContext.projectController.getProject();
                EntityStore doc = project.doc;
                // A missing presentation, store or diagram ends the command before
                // beginTransaction, so there is nothing to roll back.
                if (packagePresentation == null
                        || doc == null
                        || diagram == null) {

                    return;
                }
                // UML エレメントの作成開始
                try {
                    doc.beginTransaction();
                    SimpleDiagram sdgm = new SimpleDiagram(doc, diagram);

                    UNamespace modelParent = null;
                    // 親パッケージを決定
                    if (containerPresentation == null) {
                        // With no container, the code climbs from the diagram's namespace until it
                        // reaches a UPackage; if there is none, modelParent stays null.
                        modelParent = sdgm.getNamespace();
                        while (modelParent != null
                                && !(modelParent instanceof UPackage)) {
                            modelParent = modelParent.getNamespace();
                        }
                    } else {
                        UPackage container
                                = ((UPackage) containerPresentation.getModel());
                        modelParent = container;
                    } // 親ネームスペース

                    // 各モデルを create
                    SimpleSubsystem ssus = new SimpleSubsystem(doc);
                    UPackage actor
                            = ssus.createSubsystem((UPackage) modelParent);
                    // Subsystem + n のような名前を自動で設定
                    String name = "Subsystem" + project.subsystemNum++;
                    ssus.setName(name);

                    // モデル達を関連付ける
                    doc.addEntity(packagePresentation);
                    sdgm.addPresentation(packagePresentation, actor);

                    packagePresentation.setBodyColorWithDefault();

                    // UML のモデルとして、well formed になるかを確かめる
                    modelParent.ensureWellFormed();
                    // Both this check and the parent's check run before commitTransaction, so a
                    // UMLSemanticsException from either one reaches the rollback and the retry
                    // below.
                    actor.ensureWellFormed();

                    // 親 Presentation を持っていれば設定、再描画
                    if (containerPresentation != null) {
                        // The new presentation is attached to its parent presentation only after
                        // validation. A subsystem container also gets addElementsDueToLocation
                        // called with it.
                        packagePresentation.setContainer(containerPresentation);
                        ((IPackagePresentation) containerPresentation).addSubElement(
                                packagePresentation);
                        if (containerPresentation instanceof
                                ISubsystemPresentation) {
                            ((ISubsystemPresentation) containerPresentation)
                                    .addElementsDueToLocation(
                                            packagePresentation);
                        }
                    }

                    // UML エレメントの作成成功
                    doc.commitTransaction();
                    // ツリーを再描画、および新規エレメントを選択状態に
                    AppContext.selectionHolder.refresh(autoSelect);
                    return;
                } catch (UMLSemanticsException ue) {
                    // 名前を変えて再試行
                    doc.rollbackTransaction();
                    // continue opens a fresh transaction, and the next pass rebuilds the name from
                    // project.subsystemNum.
                    continue;
                } catch (BadTransactionException be) {
                    // Transaction errors and model-type errors are logged, rolled back and end the
                    // command without a retry.
                    AppLog.logException(be);
                    doc.rollbackTransaction();
                    return;
                } catch (IllegalModelTypeException ie) {
                    AppLog.logException(ie);
                    doc.rollbackTransaction();
                    return;
                }
            } catch (Exception e) {
                // Any other exception, including one thrown before beginTransaction, is only
                // logged, and the loop goes on to its next pass.
                AppLog.logException(e);
            }
        }
    }

}
