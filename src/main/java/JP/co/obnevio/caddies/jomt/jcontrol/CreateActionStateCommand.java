/*
 * Creates an action state at a presentation's position in a state chart diagram, with swimlane
 * handling when the diagram is an activity diagram. Callers set at least the presentation and the
 * diagram through the setters, then call execute. execute finds the enclosing composite state and,
 * for activity diagrams, the partition under the presentation. In one entity-store transaction it
 * then creates the action state, places it in that partition, names it, attaches the presentation
 * to the diagram and commits, or rolls back on a model failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActionState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CompositeStateLocator;
import unnamed.EntityStore;
import unnamed.SwimlaneUtils;

/**
 * アクティビティに状態を追加するコマンド。
 */
public class CreateActionStateCommand extends BaseCommand {

	/**
	 * Presentation of the new state. Its location drives the composite-state and swimlane lookups,
	 * and execute may move it right so it stays inside the first lane.
	 */
	private IActionStatePresentation presentation;

	private UDiagram diagram;

	/**
	 * 新しく追加されるアクションステートの名前。
	 * null の場合は戦闘から連番が自動的に付けられる。
	 */
	private String name = null;

	/**
	 * Passed to the selection refresh after a successful commit.
	 */
	private boolean suppressUpdate = false;

	/**
	 * When null, execute looks up the composite state from the presentation's location.
	 */
	private UCompositeState compositeState = null;

	/**
	 * Only execute assigns this. Once found, the partition stays on this command.
	 */
	private UPartition partition = null;

	private String stereotype = null;

	/**
	 * Create a new CreateActionStateCommand object.
	 */
	public CreateActionStateCommand() {
	}

	/**
	 * プレゼンテーションを設定する。
	 *
	 * @param presentation IActionStatePresentation
	 */
	public void setPresentation(IActionStatePresentation presentation) {
		this.presentation = presentation;
	}

	/**
	 * アクションステートを追加するダイアグラムを設定する。
	 *
	 * @param diagram UDiagram
	 */
	public void setDiagram(UDiagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * コンポジット状態を設定する。 設定されなかった場合は、プレゼンテーションの位置に応じて自動的に設定される。
	 *
	 * @param state UModelElement
	 */
	public void setCompositeState(UModelElement state) {
		// The cast throws ClassCastException for any element that is not a UCompositeState.
		this.compositeState = (UCompositeState) state;
	}

	/**
	 * 作成後の更新通知に渡すフラグを設定する。
	 * @param flag		設定するフラグ
	 */
	public void setSuppressUpdate(boolean flag) {
		suppressUpdate = flag;
	}

	/**
	 * ステレオタイプを設定する
	 * @param stereotype ステレオタイプ
	 */
	public void setStereotype(String stereotype) {
		this.stereotype = stereotype;
	}

	/**
	 * アクションステートを指定された場所に作成する。
	 *
	 */
	public void execute() {

		Project project = AppContext.projectController.getCurrentProject();
		EntityStore doc = project.doc;
		try {
			if (presentation == null || doc == null || diagram == null) {
				return;
			}
			if (!(diagram instanceof UStateChartDiagram)) {
				return;
			}

			// The located state is stored in the field, so a second execute on the same command
			// reuses it instead of looking it up again.
			if (compositeState == null) {
				compositeState = CompositeStateLocator.findCompositeStateAt(
						(UStateChartDiagram) diagram, presentation.getLocation());
			}
			if (partition == null) {
				if (diagram instanceof UActivityDiagram) {
					ISwimlanePresentation swimlanePre =
						SwimlaneUtils.findSwimlaneAt((UActivityDiagram) diagram,
								presentation.getLocation());
					if (swimlanePre != null) {
						partition = swimlanePre.getPartition();
					}
				}
			}

			try {
				// Model and presentation changes up to commitTransaction form one transaction.
				// The three checked failures below roll it back; any other exception reaches the
				// outer catch, which only logs it.
				doc.beginTransaction();

				SimpleStateChartDiagram scDiagram
				= new SimpleStateChartDiagram(doc, diagram);

				//アクションステートの作成
				SimpleActionState ssae = new SimpleActionState(doc);
				UActionState action = ssae.createActionState(compositeState);
				if (partition != null) {
					if (diagram instanceof UActivityDiagram) {
						SimplePartition sPartition = new SimplePartition(doc, partition);
						sPartition.addContent(action);

						// When the partition is the leftmost lane and the new presentation starts
						// left of it, the presentation is moved right by the gap. For a lane minX
						// of 100 and a presentation minX of 80, the move is (20, 0).
						ISwimlanePresentation firstLanePre =
							(ISwimlanePresentation)SwimlaneUtils.getSortedSwimlanes(
									(UActivityDiagram)diagram).get(0);
						if (firstLanePre == partition.getPresentations().get(0)) {
							if (presentation.getMinX() < firstLanePre.getMinX()) {
								presentation.move(new Vec2d((firstLanePre.getMinX() - presentation.getMinX()), 0));
							}
						}
					}
				}

				String aname;
				if (name != null) {
					aname = name;
				} else {
					// The project counter is post-incremented: with actionStateNum at 3, the name
					// is ActionState3 and the counter becomes 4.
					aname = "ActionState" + (project.actionStateNum++);
				}

				ssae.setName(aname);
				action.getEntry().setNameString(aname);
				if (stereotype != null) {
					ssae.addStereotype(stereotype);
				}
				doc.addEntity(presentation);
				scDiagram.addPresentation(presentation, action);
				presentation.setBodyColorWithDefault();

				// Well-formedness is checked last, so a UMLSemanticsException here still rolls
				// back all the additions above.
				action.ensureWellFormed();
				presentation.resizeContainer();
				doc.commitTransaction();
				// The refresh runs only when the commit was reached.
				AppContext.selectionHolder.refresh(suppressUpdate);
			}catch (UMLSemanticsException e) {
				AppLog.reportError("uml", e.getMessage());
				doc.rollbackTransaction();
			}catch (BadTransactionException e) {
				AppLog.logException(e);
				doc.rollbackTransaction();
			}catch (IllegalModelTypeException e){
				AppLog.logException(e);
				doc.rollbackTransaction();
			}
		}catch (Exception e) {
			AppLog.logException(e);
		}
	}
}
