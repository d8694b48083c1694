/*
 * Base for commands that place a pseudostate on a statechart or activity diagram; each subclass
 * chooses the kind of pseudostate through createPseudoState. execute checks the presentation,
 * store and diagram and resolves the enclosing composite state and partition from the
 * presentation's location. It skips that lookup for a swimlane-independent presentation on an
 * activity diagram. It then asks canExecute and calls insertPseudoState. insertPseudoState runs
 * one transaction that creates the pseudostate, adds it to the composite state and partition,
 * registers and binds the presentation, checks well-formedness, resizes the container and commits.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CompositeStateLocator;
import unnamed.EntityStore;
import unnamed.JomtEntityStore;
import unnamed.SwimlaneIndependent;
import unnamed.SwimlaneUtils;

/**
 * 擬似ステート生成コマンドクラス
 *
 *
 */
public abstract class CreatePseudoStateCommand extends BaseCommand{

    public CreatePseudoStateCommand(){
		super();
    }

    /**
     * These fields are public as well as settable; a caller or subclass that presets
     * compositeState or partition skips the matching location lookup.
     */
    public IPseudoStatePresentation presentation;
    public UDiagram diagram;
    public boolean autoSelect = false;

    /**
     * 所属しているコンポジットステートエリア
     */
    public UCompositeState compositeState;

    /**
     * 所属しているパーティション
     */
    public UPartition partition = null;

    public void setPresentation(IPseudoStatePresentation presentation)
    {
		this.presentation = presentation;
    }

    public void setDiagram(UDiagram d){
		diagram = d;
    }

		/**
		 * autoSelectをセット
		 * @param sel autoSelect
		 */
		public void setAutoSelect(boolean sel) {
			autoSelect = sel;
		}

    /**
     * コンポジットステートをセットする。
     * @param state コンポジットステート
     */
    public void setCompositeState(UCompositeState state) {
        compositeState = state;
    }


	public void execute() {
        // The store is read before the try block, so an exception here is not caught by it.
        JomtEntityStore dest = AppContext.projectManager.getCurrentProject().doc;
		try {
            // Missing input ends the command silently.
            if (presentation == null ||
                dest == null ||
                diagram == null
                ) {
                return;
            }

            // アクティビティ図で遊泳パーティション独立の遷移ノードは
            // スイムレーンに置かれない。
            if (diagram instanceof UActivityDiagram &&
                presentation instanceof SwimlaneIndependent &&
                ((SwimlaneIndependent) presentation).isSwimlaneIndependent()) {
            } else {

                // 現在座標におけるコンポジットステートを探す
                if (compositeState == null) {
                    // When no composite state was preset, the diagram must be a UStateChartDiagram
                    // for this cast.
                    compositeState = CompositeStateLocator.findCompositeStateAt(
                        (UStateChartDiagram) diagram, presentation.getLocation());
                }

                // スイムレーンの取得
                if (partition == null && diagram instanceof UActivityDiagram) {
                    // If no swimlane lies under the location, partition stays null and no
                    // partition step follows.
                    ISwimlanePresentation swimlaneP = SwimlaneUtils.findSwimlaneAt(
                        (UActivityDiagram) diagram, presentation.getLocation());
                    if (swimlaneP != null) {
                        partition = swimlaneP.getPartition();
                    }
                }
            }
            // The base version always returns true; a subclass can override it to stop insertion
            // after the lookups.
            if (!canExecute()) {
                return;
            }
            insertPseudoState(dest);
		} catch (Exception exc) {
			AppLog.logException(exc);
		}
	}

    public boolean canExecute() {
        return true;
    }

    /**
     * 擬似ステートの挿入
     * @param dest
     */
    public void insertPseudoState(EntityStore dest) {
        // Callable on its own as well, but it uses the diagram, presentation, compositeState and
        // partition held by the command.
        try{
            // トランザクション開始
            dest.beginTransaction();

            // The diagram wrapper is built inside the transaction and later binds the presentation
            // to the new state.
            SimpleStateChartDiagram simpleDiagram = new SimpleStateChartDiagram(
                dest,diagram);

            //擬似ステート要素を生成する。
            UPseudostate state = createPseudoState(dest);

            //コンポジットステートにデータを追加する
            SimpleCompositeState simpleState = new SimpleCompositeState(
                dest, compositeState);
            // The state becomes a subvertex of the preset or located composite state.
            simpleState.addSubvertex(state);
            
            // This is the negation of the test in execute: every node outside activity diagrams,
            // and dependent nodes on them, go into a partition when one is held.
            if (!(diagram instanceof UActivityDiagram) ||
                !(presentation instanceof SwimlaneIndependent) ||
                !((SwimlaneIndependent) presentation).isSwimlaneIndependent()) {
                if (partition != null) {
                    SimplePartition simplePartition = new SimplePartition(
                        dest, partition);
                    simplePartition.addContent(state);
  
                    // 先頭のスイムレーンより左にある場合は移動
                    ISwimlanePresentation firstSwimlanP = (ISwimlanePresentation) SwimlaneUtils.getSortedSwimlanes(
                        (UActivityDiagram) diagram).get(0);
                    // The shift happens only when the partition's first presentation is the first
                    // sorted swimlane and the node starts left of it. Example: swimlane minX 100
                    // and node minX 70 move the node by (30, 0).
                    if (firstSwimlanP == partition. getPresentations(
                        ).get(0) &&
                        presentation. getMinX() < firstSwimlanP.getMinX()) {
                        presentation.move(new Vec2d(firstSwimlanP.getMinX() - presentation.getMinX(),0));
                    }
                }
            }

            // The presentation is added to the store before it is bound to the pseudostate.
            dest.addEntity(presentation);
            simpleDiagram.addPresentation(presentation, state);
            presentation.setBodyColorWithDefault();
            // A failure here throws UMLSemanticsException and rolls back every step above.
            state.ensureWellFormed();
            // This runs after binding and before commit, so it is part of the same transaction.
            presentation.resizeContainer();
            
            dest.commitTransaction();

            // This runs only after a successful commit.
            AppContext.selectionHolder.selectCreated(autoSelect);// Presentationを選択状態にする
          }catch(UMLSemanticsException e){
            // Semantic errors are reported with their message under the uml category before the
            // rollback.
            AppLog.reportError("uml", e.getMessage());
            dest.rollbackTransaction();
          }catch(BadTransactionException e){
            AppLog.logException(e);
            dest.rollbackTransaction();
          }catch(IllegalModelTypeException e){
            AppLog.logException(e);
            dest.rollbackTransaction();
          }
    }

    /**
     * Called inside the open transaction; the returned pseudostate is the one that is placed,
     * bound and checked.
     */
    abstract public UPseudostate createPseudoState(EntityStore dest);

}
