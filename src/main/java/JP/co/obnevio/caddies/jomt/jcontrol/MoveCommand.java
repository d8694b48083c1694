/*
 * Moves presentations by a vector in one transaction and then repairs what depends on the move.
 * The presentations and vector come from setters, with the editor's selection as the fallback for
 * presentations. collectMovedPresentations adds the relations, activations and terminations that
 * must follow, and dangling relations are removed before moving. Mind-map topics move only
 * horizontally, and those under the root change side along with their subtree. Activations are
 * resized after all moves, sequence diagrams get their messages re-linked and renumbered, and
 * subclasses may reassign containers in the same transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.PresentationHelper;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * 指定したプレゼンテーションを移動するためのコマンドクラス。
 */
public class MoveCommand extends BaseCommand {
	/**
	 * Public, and read directly by subclasses such as MoveBranchMessageCommand; null until set or
	 * filled from the selection.
	 */
	public IUPresentation[] presentations = null;

	/**
	 * Shared with helpers: MoveBranchMessageCommand rewrites its y in place, and
	 * collectMovedPresentations reads its x.
	 */
	public Vec2d moveVector = null;

	public void setPresentations(IUPresentation[] presentations) {
		this.presentations = presentations;
	}

	/**
	 * @param moveVector The moveVector to set.
	 */
	public void setMoveVector(Vec2d moveVector) {
		this.moveVector = moveVector;
	}

	/**
	 * プレゼンテーションを移動するコマンドの実行。
	 */
	public void execute() {

		try {

			EntityStore doc = AppContext.projectController.getCurrent().doc;
			if (doc == null) { return; }

			if (presentations == null) {
				DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
				if (editor != null) {
					// The selection is stored in the field, so a later execute on the same command
					// reuses it.
					presentations = editor.getSelectedPresentations();
				}
			}

			if (presentations == null || presentations.length == 0) {
				return;
			}

			// Checked after the selection fallback; without a vector there is nothing to move.
			if (moveVector == null) { return; }

			// The full move list is settled before the transaction opens, so every later pass
			// works on the same list.
			List pList = PresentationHelper.removeDanglingRelations(collectMovedPresentations(presentations));
			try {
                doc.beginTransaction();

				for (Iterator i = pList.iterator(); i.hasNext();) {
					IUPresentation pre = (IUPresentation) i.next();
					// Presentations that are not Jomt presentations, and mind-map edges, are not
					// moved by the vector.
					if (!(pre instanceof IJomtPresentation)
						|| pre instanceof IMMEdgePresentation) { continue; }

					if (pre instanceof IMMTopicPresentation) {
						IMMTopicPresentation topic = (IMMTopicPresentation) pre;
						// Topics move only horizontally. For example, a vector (30, 15) is applied
						// as (30, 0).
						Vec2d moveVec = new Vec2d(moveVector.x, 0);
						// The location before the move decides which side of the root the topic
						// ends up on.
						Pnt2d orgLoc = topic.getLocation();
						((IJomtPresentation) pre).move(moveVec);
						if (topic.getParent() != null && topic.getParent().isRoot()) {
                            UMindMapDiagram diagram = (UMindMapDiagram)AppContext.currentProject.getCurrentEditor().getDiagram();
                            IMMTopicPresentation rootTopic = diagram.getRoot();
                            // Compares the topic's old x with the root's centre. For a root at x
                            // 200 with default width 100, the centre is 250, so a topic that was
                            // at 260 goes right and one at 240 or 250 goes left.
                            if((rootTopic.getLocation().x + rootTopic.getDefaultWidth()/2) < orgLoc.x){
                                    moveTopicSide(topic, "right");
                            }
                            else{
                                    moveTopicSide(topic, "left");
                                }
                            // The diagram is told about the move only after the whole subtree's
                            // side is set.
                            diagram.moved(topic);
                        }
					} else {
						((IJomtPresentation) pre).move(moveVector);
					}
				}

				// Resizing runs as a second pass, so it happens after every presentation in the
				// list has moved.
				for (Iterator i = pList.iterator(); i.hasNext();) {
					IUPresentation pre = (IUPresentation) i.next();
					if (pre instanceof IActivationPresentation) {
						((IActivationPresentation) pre).resize();
					}
				}

                if(getDiagram() instanceof USequenceDiagram){
                    adjustActivationMessages(doc);                    
                }
				// Runs last, still inside the transaction; the base version changes nothing.
				changeContainers(doc);

				doc.commitTransaction();
            } catch(BadTransactionException bt) {
                AppLog.logException(bt);
                doc.rollbackTransaction();
            } catch(UMLSemanticsException e) {
                // a drop that breaks a model rule is taken back whole
                AppLog.reportError("uml", e.getMessage());
                doc.rollbackTransaction();
            }
        } catch ( Exception ex ) {
            AppLog.logException(ex);
        }

    }

	/**
	 * Puts the moved presentations into the containers they are dropped in, in the move's
	 * transaction so that one undo takes back the whole drop; a plain move changes none.
	 */
	protected void changeContainers(EntityStore doc) {
	}

	private void moveTopicSide(IMMTopicPresentation topic, String pos) {
		// Each topic in the subtree is recorded before its position changes.
		EntityStore.recordModifyIfActive(topic);
		topic.setPosition(pos);
		List cList = topic.getChildren();
		for (int i = 0; i < cList.size(); i++) {
			// Recursion gives every descendant the same side string as the topic itself.
			moveTopicSide((IMMTopicPresentation) cList.get(i), pos);
		}
	}

	/**
	 * Looks only at the first presentation, and only when it is an activation with an activator. A
	 * non-branch activator is re-linked between the source activation's outgoing messages just
	 * above and below its first point. For a branch activator, the first stored point's y is
	 * aligned with the target end. Numbering always runs, and the diagram is cast to
	 * USequenceDiagram, so callers check the type first.
	 */
	public void adjustActivationMessages(EntityStore doc) {
        if(presentations[0] instanceof IActivationPresentation){
            UMessage activator = ((IActivationPresentation)presentations[0]).getActivator();
            if (activator != null) {
                // Only the activator's first presentation is used.
                IMessagePresentation p = (IMessagePresentation) activator.getPresentations().get(0);
                if(!p.isBranchMessage()){
                    IActivationPresentation ap = (IActivationPresentation) p.getSourcePresentation();
                    double yPos = p.getAllPoints()[0].y;
                    // A missing neighbour above or below is passed on as a null predecessor or
                    // successor.
                    IMessagePresentation top = ap.getTopOutMessage(yPos);
                    IMessagePresentation bottom = ap.getBottomOutMessage(yPos);
                    SimpleMessage simpleMessage = new SimpleMessage(doc, activator);
                    UMessage pre = null;
                    UMessage suc = null;
                    if (top != null) {
                        pre = (UMessage) top.getModel();
                    }
                    if (bottom != null) {
                        suc = (UMessage) bottom.getModel();
                    }
                    simpleMessage.resetPredecessorAndSuccessor(pre, suc);
                } else {
                    Pnt2d[] orgPnts = p.getPoints();
                    if(orgPnts != null && orgPnts.length > 0){
                        // A self message keeps its default height above the target end; any other
                        // message sits level with it.
                        if(p.isSelfMsgPresentation()){
                            orgPnts[0].y = p.getTargetEndPnt().y - MessagePresentation.getSelfMessageDefaultHeight();
                        } else{
                            orgPnts[0].y = p.getTargetEndPnt().y;
                        }
                    }
                }
            }
        }
        SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram)getDiagram());
    }

	/**
	 * プレゼンテーションの移動に伴って、
	 * 移動させるべき関連のプレゼンテーションも移動させる。
	 *
	 * @return　プレゼンテーションの関連づいたプレゼンテーションを加えた
	 * 			移動するプレゼンテーションのリスト。
	 */
	private List collectMovedPresentations(IUPresentation[] pres) {
		// Starts with every given presentation, then scans the clients of rectangle presentations
		// for what must follow.
		List<IUPresentation> pList = new ArrayList<IUPresentation>();
		pList.addAll(Arrays.asList(pres));
		for (int i = 0; i < pres.length; i++) {
			IUPresentation pre = pres[i];
			if (!(pre instanceof IRectPresentation)) { continue; }
			List cli = pre.getClients();
			for (Iterator iter = cli.iterator(); iter.hasNext();) {
				IUPresentation cpre = (IUPresentation) iter.next();
				if (cpre instanceof IBinaryRelationPresentation
					&& !(cpre instanceof IMessagePresentation)) {
					IBinaryRelationPresentation bcpre = (IBinaryRelationPresentation) cpre;
					// Skips a relation already listed, for instance one reached from both of its
					// end rectangles.
					if (pList.contains(bcpre)) { continue; }
					IUPresentation src = bcpre.getSourcePresentation();
					IUPresentation tar = bcpre.getTargetPresentation();
					// A relation moves only when both of its ends move. An edge from A to B
					// follows when A and B are selected, but not when only A is.
					if (pList.contains(src) && pList.contains(tar)) {
						pList.add(cpre);
					}
				} else if (cpre instanceof IActivationPresentation) {
					// Attached activations follow only a move that has a horizontal part; a vector
					// (0, 20) leaves them in place.
					if (moveVector.x != 0) { pList.add(cpre); }
				}
				else if (cpre instanceof ITerminationPresentation ){
			     	// Attached terminations always follow their rectangle.
			     	pList.add(cpre);        	
				} 
			}
		}
		return pList;
	}

	/**
	 * Returns null when no editor is open.
	 */
	public UDiagram getDiagram() {
		DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
		if (editor != null) {
			return editor.getDiagram();
		}
		return null;
	}
}
