/*
 * Supplies the activity-diagram specifics for creating a diagram from the project tree. These are
 * which parent elements are allowed, the default parent, how the diagram and its activity graph
 * are built, and how the diagram name is generated. Graph names and diagram names come from two
 * separate counters on the current project.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActivityDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ModelTraversal;

/**
 * アクティビティ図をプロジェクトツリーから作成するコマンド。
 */
public class CreateActivityDiagramFromPrjCommand
	extends CreateDiagramFromPrjCommand {

	/**
	 * 親要素として許可されるModelをチェックする。<br>
	 * 親要素としてUClassifierを指定するときは、以下の場合は不可とする。<br>
	 * * UComponent<br>
	 * * UNode<br>
	 * * UArtifact<br>
	 *
	 * @param target
	 *            親要素の実際のModel
	 * @return 親要素として許可されるならtrue、そうでなければfalse
	 */
	public boolean isAcceptable(Object target) {
		// Because && binds tighter than ||, this accepts any classifier other than a component,
		// node or artifact, and also any behavioral feature or package.
		if ((target instanceof UClassifier)
				&& !((target instanceof UComponent) ||
					 (target instanceof UNode) ||
					 (target instanceof UArtifact)) ||
			(target instanceof UBehavioralFeature) ||
			(target instanceof UPackage)) {
			return true;
		}
		return false;
	}

	/**
	 * デフォルト要素を返す。
	 *
	 * @return 親要素のデフォルト値
	 */
	public UModelElement getDefaultElement() {
		return ModelTraversal.getOpenProjectModel();
	}

	/**
	 * アクティビティ図オブジェクトを作成する。
	 *
	 * @param doc
	 *            エンティティストア
	 * @param parent
	 *            親要素
	 * @return 生成したアクティビティ図
	 */
	public UDiagram buildDiagram(EntityStore doc, UModelElement parent) {
		SimpleActivityDiagram ssda = new SimpleActivityDiagram(doc);
		UDiagram diagram = ssda.createDiagram(parent);
		// CorrectSwimlaneCommand compares against this type string to decide which diagrams get
		// swimlane repair.
		ssda.setDiagramType("Activity Diagram");
		// activityGraphNum is post-incremented, so with a value of 2 the graph is named
		// ActivityGraph2 and the counter becomes 3.
		String gname = "ActivityGraph"
				+ AppContext.projectController.getCurrentProject().activityGraphNum++;
		((UActivityDiagram) diagram).getActivityGraph().setNameString(gname);
		return diagram;
	}

	/**
	 * 新規アクティビティ図の名前を生成する。
	 *
	 * @return 新規アクティビティ図の名前
	 */
	public String generateName() {
		return "Activity Diagram"
				+ AppContext.projectController.getCurrentProject().activityDiagramNum++;
	}

	/**
	 * 何もしない。
	 *
	 * @exception IllegalModelTypeException
	 *                エンティティストアの内容が正しくない場合
	 */
	public void afterOpen() throws IllegalModelTypeException {
	}
}
