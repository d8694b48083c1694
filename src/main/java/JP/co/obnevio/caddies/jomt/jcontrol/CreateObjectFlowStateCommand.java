/*
 * Creates an object flow state at the location of a presentation set beforehand on a diagram.
 * execute first resolves the enclosing composite state and, on activity diagrams, the swimlane
 * partition under that location, and keeps any value already held in those fields. In one
 * transaction it then creates the state inside the composite state and names it from the project's
 * counter. It also gives the state a classifier-in-state type with the same name, places it in the
 * partition, registers and binds the presentation, and checks well-formedness before committing.
 * UML semantics, transaction and model-type errors roll back; any other exception is only logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierInState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleObjectFlowState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CompositeStateLocator;
import unnamed.EntityStore;
import unnamed.SwimlaneUtils;

/**
 * アクティビティ図におけるオブジェクトフローステート生成コマンドクラス
 *
 *
 */
public class CreateObjectFlowStateCommand extends BaseCommand {

  /**
   * Set through setObjectFlowStatePresentation; execute does nothing while it is null.
   */
  private IObjectFlowStatePresentation objectFlowStatePresentation;
  private UDiagram diagram;
  private boolean autoSelect = false;

  /**
   * 所属しているコンポジットステートエリア
   */
  private UCompositeState compositeState = null;

  /**
   * 所属しているパーティション
   */
  private UPartition partition = null;

  public CreateObjectFlowStateCommand(){
    super();
  }

  public void setObjectFlowStatePresentation(IObjectFlowStatePresentation presentation)
  {
    objectFlowStatePresentation = presentation;
  }

  public void setDiagram(UDiagram d){
    diagram = d;
  }

  public void setAutoSelect(boolean autoSelect) {
    this.autoSelect = autoSelect;
  }

  public void execute(){
	Project project = AppContext.projectManager.getCurrentProject(); // 現在のProjectを取得
	EntityStore dest = project.doc;
	try{
    	if (objectFlowStatePresentation == null ||
      	    dest == null) {
            // A missing presentation or store ends the command silently, with nothing reported.
            return;
    	}

    	if (diagram == null) {
        	return;
		}

        // 現在座標におけるコンポジットステートを探す
        if (compositeState == null) {
            // When no composite state is held yet, the diagram must be a UStateChartDiagram for
            // this cast, and the lookup uses the presentation's current location.
            compositeState = CompositeStateLocator.findCompositeStateAt(
                (UStateChartDiagram) diagram, objectFlowStatePresentation.getLocation());
        }

        // スイムレーンの取得
        if (partition == null && diagram instanceof UActivityDiagram) {
            // If no swimlane lies under the location, partition stays null and the state is not
            // added to any partition.
            ISwimlanePresentation swimlaneP = SwimlaneUtils.findSwimlaneAt(
                (UActivityDiagram) diagram, objectFlowStatePresentation.getLocation());
            if (swimlaneP != null) {
                partition = swimlaneP.getPartition();
            }
        }

		// トランザクション開始
		try{
		  dest.beginTransaction();
		  // The diagram wrapper is built inside the transaction and is used later to bind the
		  // presentation to the state.
		  SimpleActivityDiagram simpleDiagram = new SimpleActivityDiagram(dest,diagram);

      // オブジェクトフローステートの生成
      SimpleObjectFlowState simpleState = new SimpleObjectFlowState(dest);
      // The composite state passed here is the preset or located one, and it may be null if the
      // locator found none.
      UObjectFlowState state = simpleState.createObjectFlowState(compositeState);

      // ステートタイプのセット
      String stateName = "Object" + (project.objectFlowStateNum++);
      // The name is taken from project.objectFlowStateNum before it is incremented; for example, a
      // value of 3 gives Object3 and leaves 4 for the next state.
      if (partition != null && diagram instanceof UActivityDiagram) {
          SimplePartition simplePartition = new SimplePartition(dest, partition);
          simplePartition.addContent(state);

          // 先頭のスイムレーンより左にある場合は移動
          ISwimlanePresentation firstSwimlanP = (ISwimlanePresentation) SwimlaneUtils.getSortedSwimlanes(
              (UActivityDiagram) diagram).get(0);
          // The shift happens only when the partition's first presentation is the first of the
          // sorted swimlanes and the state starts left of it. Example: swimlane minX 100 and state
          // minX 60 move the state by (40, 0), so their left edges line up.
          if (firstSwimlanP == partition. getPresentations(
              ).get(0) &&
              objectFlowStatePresentation. getMinX() < firstSwimlanP.getMinX()) {
            objectFlowStatePresentation.move(
                new Vec2d(firstSwimlanP.getMinX() - objectFlowStatePresentation.getMinX(),0));
          }
      }

      SimpleClassifierInState simpleClassifierInState = new SimpleClassifierInState(dest);
      // The type is a new classifier-in-state created with a null first argument and the same name
      // as the state; the lines below set the link in both directions.
      UClassifierInState type = simpleClassifierInState.createClassifierInState(
          null, stateName);
      type.addTypeInv(state);
      state.setType(type);

      // オブジェクトフローステートのセット
      simpleState.setName(stateName);  // オブジェクトフローステートの名前をセット

      dest.addEntity(objectFlowStatePresentation);
      // The presentation is added to the store first, and then the diagram wrapper binds it to the
      // new state.
      simpleDiagram.addPresentation(objectFlowStatePresentation, state);
      objectFlowStatePresentation.setBodyColorWithDefault();
      // The check runs before commit, so a UMLSemanticsException here rolls back the whole
      // creation.
      state.ensureWellFormed();
      dest.commitTransaction();

      // This runs only after a successful commit.
      AppContext.selectionHolder.selectCreated(autoSelect);  // Presentationを選択状態にする

		}catch(UMLSemanticsException e){
          // Semantic errors are reported with their message under the uml category rather than
          // logged as exceptions.
          AppLog.reportError("uml", e.getMessage());
		  dest.rollbackTransaction();
		}catch(BadTransactionException exc){
          AppLog.logException(exc);
		  dest.rollbackTransaction();
		}catch(IllegalModelTypeException exc){
          AppLog.logException(exc);
		  dest.rollbackTransaction();
		}
	}catch(Exception exc){
      AppLog.logException(exc);
	}
  }
}
