/*
 * Adds a message between two lifelines or activations of a sequence diagram, inside one
 * EntityStore transaction. The caller fills the public fields, usually through the setters, and
 * then calls execute. execute first lowers the drop point below the lifeline heads and refuses
 * drops below a termination. It then creates a call action and a UMessage in the diagram's first
 * interaction, and builds the source activation. The target is either a self-message activation
 * (attachTargetActivation) or one on another role (createTargetActivation). After that it shifts
 * create/destroy activations, links predecessor and successor, and renumbers all messages. Every
 * helper reads points.get(0) as the anchor point of the message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAction;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMessage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.SequenceDiagramLayoutUtil;

/**
 * This class is the Command class for creating a new message.
 * 
 */
public class CreateMessageCommand extends BaseCommand {

	/**
	 * The MessagePresentation to be attached to the activation's.
	 */
	public IMessagePresentation messagePresentation = null;

	/**
	 * The source Presentation(IClassifierRoleP or IActivationP) to which the
	 * MessagePerse connects.
	 */
	public IUPresentation source;

	/**
	 * The destination Presentation(IClassifierRoleP or IActivationP) to which
	 * the MessagePerse connects.
	 */
	public IUPresentation target;

	/**
	 * A diagram which the MessageP is to be placed.
	 */
	public UDiagram diagram;

	/**
	 * A list of Pnt2d of the message's points.
	 */
	public List points;

    /**
     * Selection flag passed on after the message is created.
     */
    public boolean flag = false;
    
	/**
	 * Sets a messagePresentation to be attached to the activation's.
	 */
	public void setMessagePresentation(IMessagePresentation mp) {
		messagePresentation = mp;
	}

	/**
	 * Sets a source Presentation( ClassifierRoleP or ActivationP) to which the
	 * MessagePerse connects.
	 */
	public void setSource(IUPresentation p) {
		source = p;
	}

	/**
	 * Sets a destination Presentation( ClassifierRoleP or ActivationP) to which
	 * the MessagePerse connects.
	 */
	public void setTarget(IUPresentation p) {
		target = p;
	}

	/**
	 * Sets a diagram which the Message Presentation to be placed.
	 * 
	 * @param d
	 */
	public void setDiagram(UDiagram d) {
		diagram = d;
	}

	/**
	 * Sets a list which contains Pnt2d of a source and a target of message's
	 * bent points.
	 * 
	 * @param pnts
	 *            List of Pnt2d
	 */
	public void setPoints(List pnts) {
		// The list is stored by reference, not copied. Only element 0 is read, as a Pnt2d, and
		// adjustSourceToLifelines may change its y in place, so the caller sees that change.
		points = pnts;
	}

    /**
     * Sets selection flag
     * @param flag 選択フラグ
     */
    public void setFlag(boolean flag) {
        // After a successful commit, this value is handed to applySelection; it is not used on any
        // other path.
        this.flag = flag;
    }

	/**
	 * Executes creating a new MessageP to be placed within a transaction.
	 */
	public void execute() {

        
        try {

    		EntityStore docCSE = null;
    		docCSE = AppContext.projectController.getCurrentProject().doc;
    		// If any required field is missing or the diagram is not a sequence diagram, the
    		// method returns without reporting anything and without starting a transaction.
    		if (messagePresentation == null || docCSE == null || source == null
    				|| target == null || !(diagram instanceof USequenceDiagram)) {
    			return;
    		}

    		// This must run before the termination check, because it can move the anchor point
    		// down and that changes the answer.
    		adjustSourceToLifelines();
    		if (isBlockedByTermination()) {
    		    // The error is reported before any transaction starts, so there is nothing to roll
    		    // back.
    		    AppLog.reportError("uml", "MessageCannotBelowTermination");
    			return;
    		}
    
    		USequenceDiagram sd = (USequenceDiagram) diagram;
    		try {
      
    		    // Everything up to commitTransaction is one transaction. BadTransactionException,
    		    // IllegalModelTypeException and runtime exceptions roll it back.
    		    docCSE.beginTransaction();
    			// Message
    			SimpleDiagram simpleDiagram = new SimpleDiagram(docCSE, diagram);
    			SimpleAction simpleAction = new SimpleAction(docCSE);
    			// Create a call action.
    			UAction action = simpleAction.createCallAction(null, null);
    			// The counter is post-incremented: a messageNum of 3 names the action "message3"
    			// and leaves 4 for the next message.
    			simpleAction.setName("message" + AppContext.projectController.getCurrentProject().messageNum++);
    			// The message always goes into the first interaction of the diagram's
    			// collaboration.
    			UInteraction i = (UInteraction) sd.getCollaboration()
    					.getInteractions().get(0);
    			SimpleMessage simpleMessage = new SimpleMessage(docCSE);
    			UMessage msg = simpleMessage.createMessage(i, action);
    			EntityStore.recordModifyIfActive(msg);
    			msg.setName(action.getName());
    			// The presentation is added to the store first and is then bound to msg as its
    			// model through the diagram.
    			docCSE.addEntity(messagePresentation);
    			simpleDiagram.addPresentation(messagePresentation, msg);

    			// 接続するソースキューブを作成する。
    			IActivationPresentation firstAp = createSourceActivation(msg, source, docCSE);
    			IActivationPresentation nextCube = null;

    			// The target is on the source's own role, so this is a self-message; a target on
    			// any other role goes through the chain-aware path.
    			if (isSameClassifierRole(firstAp, target)) {
    				nextCube = attachTargetActivation(msg, firstAp, docCSE);
    			} else {
    				nextCube = createTargetActivation(msg, target, docCSE);
    			}
    			// The source activation is resized only after the target activation exists and is
    			// linked.
    			firstAp.resize();

    			// Destroy四角Ｐとの関係を整理する。
    			adjustCreateDestroy(diagram, nextCube);

    			// The lifeline of the role that receives the message is refreshed after
    			// create/destroy positions have been adjusted.
    			IClassifierRolePresentation crp = nextCube.getFather();
    			crp.updateLifeline();

    			// メッセージの先行関係・後続関係定義
    			linkPredecessorAndSuccessor(msg, firstAp, docCSE);

    			// Numbering is redone across the whole diagram, so messages below the new one can
    			// get new numbers.
    			SequenceDiagramLayoutUtil.numberMessages((USequenceDiagram) diagram);

    			messagePresentation.setParameterVisibility(
    					sd.isMessageParamVisible());
    			docCSE.commitTransaction();
    			// Selection is applied only after the commit, never on a rollback.
    			AppContext.selectionHolder
    					.applySelection(flag);

    		} catch (BadTransactionException ex) {
    			AppLog.logException(ex);
    			// Each failure inside the transaction is logged and the whole transaction,
    			// including the new message, is rolled back.
    			docCSE.rollbackTransaction();
    		} catch (IllegalModelTypeException e) {
    			AppLog.logException(e);
    			docCSE.rollbackTransaction();
    		} catch (RuntimeException e) {
    			AppLog.logException(e);
    			docCSE.rollbackTransaction();
    		}
        }
        catch (Exception ex) {
            // This catches anything thrown outside the inner try, such as exceptions from the two
            // checks above or from rollbackTransaction itself; it only logs.
            AppLog.logException(ex);
            return;
        }
	}

	/**
	 * Sourceとするのが、クラスタロールの場合、アクティベーションを作る。
	 * もし、アクティベーションを選択したなら、そのままそれをソースとする。
	 * 
	 * @param newMsg
	 *            新しく作成するメッセージ
	 * @param src
	 *            グラフィックをドロップした四角ノード。クラスタロールであることもIActivationPであることもある。
	 * @param doc
	 * @return 作成した四角Ｐ
	 * @throws IllegalModelTypeException
	 */
	public IActivationPresentation createSourceActivation(UMessage newMsg,
			IUPresentation src, EntityStore doc)
			throws IllegalModelTypeException {
	    
        IActivationPresentation firstAp = null;
    
        // p is the anchor point; its y becomes the height at which the new activation starts.
        Pnt2d p = (Pnt2d) points.get(0);
    	// When a lifeline was picked, a new 10x25 activation is centred on it. For example, minX
    	// 100 and width 80 give centre 140, so x is 135.
    	if (src instanceof IClassifierRolePresentation) {
            firstAp = new ActivationPresentation();
            firstAp.setAutoResize(true);
            firstAp.setWidth(10.0);
            firstAp.setHeight(25.0);
            IClassifierRolePresentation crp = (IClassifierRolePresentation) src;
            double cRPX = crp.getMinX() + crp.getWidth() / 2;
            firstAp.setLocation(new Pnt2d(cRPX - firstAp.getWidth() / 2, p.y));
            firstAp.setDepth(messagePresentation.getDepth());

            firstAp.addServer(crp, 0);
            SimpleDiagram simpleDiagram = new SimpleDiagram(doc, diagram);

            // The activation is added to the diagram without a model element; only the message
            // carries model data.
            simpleDiagram.addPresentation(firstAp, null);	
    		new SimpleMessage(doc, newMsg)
    			.setSender((UClassifierRole) crp.getModel());
            // The out-message link and the message's source presentation are both set, so each
            // side refers to the other.
            firstAp.addOutMessage(messagePresentation);
            messagePresentation.setSourcePresentation(firstAp);

    		doc.addEntity(firstAp);

    	} else {
            // When an existing activation was picked, it is reused as the source, and the new
            // message becomes nested under that activation's own activator, if it has one.
            firstAp = (IActivationPresentation) src;
            firstAp.addOutMessage(messagePresentation);
            UMessage activator = firstAp.getActivator();
            if (activator != null) {
    			// 先行・後続関係を定義
    			new SimpleMessage(doc, newMsg).setActivator(
    					activator);
    		}
            IClassifierRolePresentation crp = firstAp.getFather();
    		new SimpleMessage(doc, newMsg)
    			.setSender((UClassifierRole) crp.getModel());
            messagePresentation.setSourcePresentation(src);
            // The rate is the anchor's relative position along the activation. With y 100, height
            // 50 and p.y 125, the rate is 0.5, which means halfway down.
            double rate = (p.y - firstAp.getLocation().getY())
            						/ firstAp.getHeight();
            messagePresentation.setSourceEnd(1, rate);
        }
        return firstAp;
    }

	/**
	 * ターゲットとするのが、クラスタロールの場合、チェイン関係、新規作成のどちらにせよ、 どんな場合でも、アクティベーションを作る。
	 * もし、アクティベーションを選択したなら、そのままそれをターゲットとする。
	 * チェイン関係にあるロールを選択したなら、対応する２つのチェインの末尾のＡＰのうち、
	 * 選択したロールの末尾をターゲットとする。
	 * 
	 * @param newMsg
	 *            新しく作成するメッセージ
	 * @param presentation
	 *            グラフィックをドロップした四角ノード。既に作成されているクラスタロールであることも＆＆IActivationP
	 *            であることもある。
	 * @param entityStore
	 * @return IActivationP 選択したＡＰ
	 * @throws IllegalModelTypeException
	 */
	public IActivationPresentation createTargetActivation(UMessage newMsg,
			IUPresentation presentation, EntityStore entityStore)
			throws IllegalModelTypeException {

		// The source presentation is always an activation at this point, because
		// createSourceActivation set it.
		IActivationPresentation srcAP = (IActivationPresentation) messagePresentation
				.getSourcePresentation();
		// Chain case: the picked role is related through the activator chain to the source
		// activation's role.
		if (hasChainRelatedActivator(srcAP, presentation)) {
		    IMessagePresentation mProot = srcAP.getActivatorMp();
			while (mProot.isSelfMsgPresentation()) {
				IActivationPresentation ap = (IActivationPresentation) mProot
						.getSourcePresentation();
				mProot = ap.getActivatorMp();
			}

			// This finds the first of srcAP's chain source activations that lies on the picked
			// role; if none matches, the variable stays null.
			IActivationPresentation ovelappedAP = null;
            Iterator itor = srcAP.getChainSourceAps().iterator();
            IClassifierRolePresentation croleTargetTarget = toClassifierRole(presentation);

            while (itor.hasNext()) {
                IActivationPresentation ap = (IActivationPresentation) itor.next();
                if (ap.getFather().equals(croleTargetTarget)) {
                    ovelappedAP = ap;
                    break;
                }
            }

			if (!srcAP.hasChainRelatedAsynActivator(ovelappedAP)) {
				// This path returns early with a fresh activation to the right of the matched one
				// and does not reach updateMessageEnds.
				return createAdjacentActivation(newMsg, ovelappedAP, entityStore);
			}
			// Otherwise the target is treated as the bare role, so a new activation is built
			// below.
			presentation = toClassifierRole(presentation);
		}

		// A picked activation that already has an activator, or whose role is in the source role's
		// chain, is swapped for its role, so a new activation is created instead of reusing it.
		if (presentation instanceof IActivationPresentation) {

			IActivationPresentation targetAp = (IActivationPresentation) target;

			if (targetAp.getActivator() != null) {
				presentation = targetAp.getFather();

			} else {
				IClassifierRolePresentation sourceCR = srcAP.getFather();
                if (sourceCR.getChainCRpsOfRelatedActivator(new ArrayList())
                        .contains(targetAp.getFather())) {
				    presentation = targetAp.getFather();
				}
			}
		}

		IActivationPresentation targetAp = null;

        // A new target activation is built the same way as a new source one: 10x25, centred on the
        // lifeline at the anchor height.
        Pnt2d p = (Pnt2d) points.get(0);
    	if (presentation instanceof IClassifierRolePresentation) {
            targetAp = new ActivationPresentation();
            targetAp.setAutoResize(true);
            targetAp.setWidth(10.0);
            targetAp.setHeight(25.0);
    		IClassifierRolePresentation crp = 
    			(IClassifierRolePresentation) presentation;
            double cRPX = crp.getMinX() + crp.getWidth() / 2;
  
            targetAp.setLocation(new Pnt2d(cRPX - targetAp.getWidth() / 2
                			, p.y));
            targetAp.setDepth(messagePresentation.getDepth());
            targetAp.addServer(crp, 0);
            SimpleDiagram simpleDiagram = new SimpleDiagram(
            				entityStore, diagram);
            simpleDiagram.addPresentation(targetAp, null);
            new SimpleMessage(entityStore, newMsg).setReceiver((UClassifierRole) crp
            			.getModel());
            messagePresentation.setTargetPresentation(targetAp);
    
    		// The new activation is activated by the new message and lists it as incoming.
    		targetAp.setActivator(newMsg);
        	targetAp.addIncomeMessage(messagePresentation);
    		entityStore.addEntity(targetAp);			
    		
    	} else {
            // Reuse branch: the picked activation becomes the receiver. If it has no activator it
            // takes the new message as activator, and every message it sends is re-parented under
            // the new message.
            targetAp = (IActivationPresentation) presentation;
            IClassifierRolePresentation crp = targetAp.getFather();
    		new SimpleMessage(entityStore, newMsg)
    						.setReceiver((UClassifierRole) crp.getModel());
            if (targetAp.getActivator() == null) {
    			// v moves the activation so its top meets the anchor, either up or down. With minY
    			// 200 and p.y 150, v is (0, -50). The move happens only when the activation
    			// already has an incoming message.
    			Vec2d v = new Vec2d(0.0, p.y
    					- targetAp.getMinY());
                if (targetAp.getAllIncomeMessages().size() >= 1) {
                    targetAp.move(v);
                }
                targetAp.setActivator(newMsg);
                List outs = targetAp.getAllOutMessages();
                for (Iterator itr = outs.iterator(); itr.hasNext();) {
                    UMessage m = (UMessage)
                    ((IMessagePresentation) itr.next()).getModel();
                    new SimpleMessage(entityStore, m).setActivator(newMsg);
    			}
            }

            // The rate is taken after any move, so a moved activation gives a rate of 0.
            double rate = (p.y - targetAp.getLocation().y)
            						/ targetAp.getHeight();
            messagePresentation.setTargetEnd(0, rate);
            messagePresentation.setTargetPresentation(presentation);
    		targetAp.addIncomeMessage(messagePresentation);
    	}
		
    	// This replaces the target end set above with side 0 or 1 and rate 0, chosen by the
    	// left-right order of source and target.
    	updateMessageEnds();

    	return targetAp;
    }

	/**
	 * ソースＡＰとターゲットＡＰの左右の位置関係に応じて、メッセージのターゲット端を設定する。
	 */
	public void updateMessageEnds() {

		// Both ends are expected to be activations. Side 0 is used when the source's minX is
		// strictly less than the target's; for example, 135 against 235 gives side 0. Equal minX
		// gives side 1.
		IActivationPresentation source = (IActivationPresentation) messagePresentation
				.getSourcePresentation();
		IActivationPresentation target = (IActivationPresentation) messagePresentation
				.getTargetPresentation();

		if (source.getMinX() < target.getMinX()) {
			messagePresentation.setTargetEnd(0, 0);
		} else {
			messagePresentation.setTargetEnd(1, 0);
		}
	}

	/**
	 * ターゲットがソースと同じクラスタロールの場合（自己メッセージ）、ターゲットとなるアクティベーションを決める。
	 * 選択したアクティベーションにアクティベータがなく、ソースＡＰと異なれば、それをターゲットとする。
	 * そうでなければ、ソースＡＰの右に新しいアクティベーションを作る。
	 * 
	 * @param newMsg
	 *            新しく作成するメッセージ
	 * @param firstAp
	 *            作成元IActivationP
	 * @param doc
	 * @return IActivationP 選択したＡＰ
	 * @throws IllegalModelTypeException
	 */
	public IActivationPresentation attachTargetActivation(UMessage newMsg,
			IActivationPresentation firstAp, EntityStore doc)
			throws IllegalModelTypeException {
		IActivationPresentation nextCube = null, fAp = null;
		boolean has = false;
        // A picked activation on the same role is reused only if it has no activator and is not
        // the source activation itself.
        if (target instanceof IActivationPresentation){
        	fAp = (IActivationPresentation) target;
        	if (fAp.getActivator() == null && fAp != firstAp) {
        		has = true;
        		nextCube = fAp;
			}
		}

        Pnt2d p = (Pnt2d) points.get(0);
        if (has) {

            // Left and right links are set in both directions. The bend points must be set before
            // setSourceEndOn, which reads points[0].y.
            firstAp.addRightActivation(nextCube);
            nextCube.addLeftActivation(firstAp);
            setSelfMessagePoints(nextCube, p);
            setSourceEndOn(firstAp);

    		new SimpleMessage(doc, newMsg)
    			.setReceiver((UClassifierRole) firstAp.getFather()
    							.getModel());
    		messagePresentation.setTargetPresentation(nextCube);
    		nextCube.setActivator((UMessage) messagePresentation.getModel());
    		nextCube.addIncomeMessage(messagePresentation);
    		// Activations to the right of the reused one are pushed 10 further right to leave
    		// room.
    		nextCube.moveRightActivationPs(new Vec2d(
    						10.0, 0));
			List outs = nextCube.getAllOutMessages();
			// Messages sent by the reused activation now count the new self-message as their
			// activator.
			for (Iterator itr = outs.iterator(); itr.hasNext();) {
    			UMessage m = (UMessage)
			    	((IMessagePresentation) itr.next()).getModel();
    			new SimpleMessage(doc, m).setActivator(newMsg);
    		}
    	} else {

    		// No reusable activation exists, so a new one is placed at the source's right edge,
    		// one self-message height below the anchor.
    		nextCube = new ActivationPresentation();
			initActivation(firstAp, nextCube);
			IClassifierRolePresentation crp = firstAp.getFather();

			nextCube.addServer(crp, 0);
			firstAp.addRightActivation(nextCube);
			nextCube.addLeftActivation(firstAp);

            SimpleDiagram simpleDiagram = new SimpleDiagram(doc, diagram);
            simpleDiagram.addPresentation(nextCube, null);
            // The source is stretched to end 10 below the new activation. For example, source y
            // 100, height 25 and new bottom 160 give 125 < 160, so the height becomes 160 - 100 +
            // 10 = 70.
            if (firstAp.getLocation().y + firstAp.getHeight() + 10 < nextCube
    					.getLocation().y
    				+ nextCube.getHeight()) {
                firstAp.setHeight(nextCube.getLocation().y
    					+ nextCube.getHeight()
    				- firstAp.getLocation().y + 10);
            }
            setSelfMessagePoints(nextCube, p);
            setSourceEndOn(firstAp);
    		new SimpleMessage(doc, newMsg).setReceiver((UClassifierRole) crp
    			.getModel());
    		messagePresentation.setTargetPresentation(nextCube);
    		nextCube.setActivator((UMessage) messagePresentation.getModel());
    		nextCube.addIncomeMessage(messagePresentation);
    		doc.addEntity(nextCube);
    	}
        return nextCube;
    }

	/**
	 * Sizes nextCube to 10x25 and gives it firstAp's depth. It places it at firstAp's right edge
	 * (getMaxX), with its top one default self-message height below the anchor point's y.
	 */
	public void initActivation(IActivationPresentation firstAp,
			IActivationPresentation nextCube) {
		Pnt2d p = (Pnt2d) points.get(0);
		nextCube.setAutoResize(true);
		nextCube.setWidth(10.0);
		nextCube.setHeight(25.0);
		double x = firstAp.getMaxX();
		double y = p.y + MessagePresentation.getSelfMessageDefaultHeight();
		nextCube.setLocation(new Pnt2d(x, y));
		nextCube.setDepth(firstAp.getDepth());
	}

	public void setSourceEndOn(IActivationPresentation firstAp) {
        // The rate is measured from the first bend point, not from the anchor. A bend y of 130 on
        // an activation with minY 100 and height 60 gives 0.5; the target end is then fixed to
        // side 1, rate 0.
        double rate = (messagePresentation.getPoints()[0].y - firstAp.getMinY())
															/ firstAp.getHeight();
        messagePresentation.setSourceEnd(1, rate);
        messagePresentation.setTargetEnd(1, 0);
    }

	public void setSelfMessagePoints(IActivationPresentation cube,
			Pnt2d p) {
		// This local array hides the points field, so the anchor list is not touched. Both bend
		// points share an x offset of the default self-message width from cube.minX, and the
		// second lies one default self-message height below.
		Pnt2d[] points = new Pnt2d[2];
		points[0] = new Pnt2d();
		points[1] = new Pnt2d();
		points[0].x = cube.getMinX()
				+ MessagePresentation.getSelfMessageDefaultWidth();
		points[0].y = p.y;
		points[1].x = points[0].x;
		points[1].y = points[0].y
				+ MessagePresentation.getSelfMessageDefaultHeight();
		messagePresentation.setPoints(points);
	}

	/**
	 * メッセージの先行関係・後続関係定義 新しく作ったメッセージの先行、後続メッセージをセットする。
	 * 
	 * @param msg
	 *            新しく作ったメッセージ
	 * @param firstAp
	 *            ソースＡＰ
	 * @param doc
	 */
	public void linkPredecessorAndSuccessor(UMessage msg, IActivationPresentation firstAp,
			EntityStore doc) {

		// h is the y of the message's first point, the height the neighbours are looked up
		// against.
		double h = messagePresentation.getAllPoints()[0].y;

		IMessagePresentation msgP1 = firstAp.getTopOutMessage(h);
		IMessagePresentation msgP2 = firstAp.getBottomOutMessage(h);

		SimpleMessage simpleMessage = new SimpleMessage(doc, msg);
		UMessage pre = null, succ = null;

		// When no message is found on a side, null is passed for that side.
		if (msgP1 != null) {
			pre = (UMessage) msgP1.getModel();
		}
		if (msgP2 != null) {
			succ = (UMessage) msgP2.getModel();
		}

		simpleMessage.setPredecessorAndSuccessor(pre, succ);
	}

	/**
	 * 指定されたＡＰの右隣に新しいアクティベーションを作り、メッセージのターゲットとする。
	 * 
	 * @param newMsg
	 * @param ap
	 *            選択されたＡＰ
	 * @param doc
	 * @return 作成したＡＰ
	 * @throws IllegalModelTypeException
	 */
	public IActivationPresentation createAdjacentActivation(UMessage newMsg, 
			IActivationPresentation ap, EntityStore doc)
			throws IllegalModelTypeException {

		// The flag is set to false here and never changes, so the new activation is placed to the
		// right of ap.
		boolean isSameClassifierRole = false;

		IClassifierRolePresentation crp = ap.getFather();

		Pnt2d p = (Pnt2d) points.get(0);
		IActivationPresentation nextAp = new ActivationPresentation();
		nextAp.setAutoResize(true);
		nextAp.setWidth(10.0);
		nextAp.setHeight(25.0);
		double x;
		if (isSameClassifierRole) {
			x = ap.getMinX() - nextAp.getWidth();
		} else {
			x = ap.getMaxX();
		}
		nextAp.setLocation(new Pnt2d(x, p.y));
		nextAp.setDepth(messagePresentation.getDepth());

		nextAp.addServer(crp, 0);

		if (isSameClassifierRole) {
			nextAp.addRightActivation(ap);
			ap.addLeftActivation(nextAp);
		} else {
			nextAp.addLeftActivation(ap);
			ap.addRightActivation(nextAp);
		}

		// ap is stretched so it ends 10 below the new activation. For example, new bottom 225 and
		// ap from 100 to 180 give 190 < 225, so the height becomes 225 + 10 - 100 = 135.
		double h = nextAp.getMaxY();
		if (ap.getMaxY() + 10 < h) {
            ap.setHeight(h + 10 - ap.getMinY());

		}

		// The target end is fixed to side 1, rate 0 here, because this path skips
		// updateMessageEnds.
		messagePresentation.setTargetEnd(1, 0);
		SimpleDiagram simpleDiagram = new SimpleDiagram(doc, diagram);
		simpleDiagram.addPresentation(nextAp, null);
		new SimpleMessage(doc, newMsg).setReceiver((UClassifierRole) crp.getModel());
		messagePresentation.setTargetPresentation(nextAp);

		nextAp.setActivator((UMessage) messagePresentation.getModel());
		nextAp.addIncomeMessage(messagePresentation);
		doc.addEntity(nextAp);
		return nextAp;
	}

	/**
	 * ユーザーが選択したロールが四角ノードのソースと同じ場合trueを返す。
	 * 
	 * @param firstAp
	 * @param p
	 * @return
	 */
	public boolean isSameClassifierRole(IActivationPresentation firstAp,
			IUPresentation p) {
		// The result is true when p is an activation on firstAp's role or is that role itself; any
		// other presentation gives false.
		boolean ret = false;
	    
		IClassifierRolePresentation crp = firstAp.getFather();
	
		if (p instanceof IActivationPresentation) {
			if (((IActivationPresentation) p).getFather()
    				.equals(crp)) {
			    ret = true;
			}
		} else if (p.equals(crp)) {
		    ret = true;
		}

		return ret;
	}

	/**
	 * { o } が { firstAp } のロールから始まるチェイン関係にあるロールなら、true
	 * 
	 * @param firstAp
	 *            ソースに対応するＡＰ
	 * @param o
	 *            ユーザーが選択したロール
	 * @return { o } が { firstAp }
	 *         のロールから始まるチェイン関係にあるロールなら、true
	 */
	public boolean hasChainRelatedActivator(IActivationPresentation firstAp,
			IUPresentation o) {

		boolean ret = false;

		// A fresh list is passed on each call, and the role is resolved through toClassifierRole,
		// so p may be an activation or a role.
		if (firstAp.getChainCRpsOfRelatedActivator(new ArrayList())
				.contains(toClassifierRole(o))) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 始点、終点がクラスタロールの場合、始点をその線の高い方の終点とする。
	 */
	public void adjustSourceToLifelines() {

    	// This only applies when both ends are bare lifelines. The anchor is lowered to the lower
    	// of the two lifeline tops, the larger y. For example, tops at 80 and 120 with p.y 100
    	// move p.y to 120.
    	if ((source instanceof IClassifierRolePresentation)
    			&& (target instanceof IClassifierRolePresentation)) {
    		IClassifierRolePresentation sCRP = (IClassifierRolePresentation) source;
    		IClassifierRolePresentation tCRP = (IClassifierRolePresentation) target;
    		
    		double y1 = sCRP.getLifelineLocation().y;
    		double y2 = tCRP.getLifelineLocation().y;
    		double y = Math.max(y1, y2);

    		Pnt2d p = (Pnt2d) points.get(0);

    		if (y > p.y) {
		    	p.set(p.x, y);
			}
		}
	}

	/**
	 * 線が、Terminatedされたクラスタロール上から場所に引かれていないか判断する。
	 * 
	 * @return
	 */
	public boolean isBlockedByTermination() {

		// y is the anchor height after adjustSourceToLifelines.
		boolean ret = false;

		Pnt2d point = (Pnt2d) points.get(0);
		double y = point.y;

		IClassifierRolePresentation sourceRole = null;
		IClassifierRolePresentation targetRole = null;
		sourceRole = toClassifierRole(source);
		targetRole = toClassifierRole(target);

		// The source is blocked when its termination's related activation ends above y, or when
		// the termination's top is at or above y. With a termination minY of 300, y = 310 is
		// blocked.
		if (sourceRole.hasTermination()) {
			ITerminationPresentation tp = sourceRole.getTermination();
			IActivationPresentation ap = tp.getRelatedAp();

			if (ap != null && ap.getMaxY() < y) {
				ret = true;
				return ret;
			}

			if (tp.getMinY() <= y) {
				ret = true;
				return ret;
			}

			// When the termination's activation lies on the target's own role, the target check is
			// skipped and the answer is false.
			if (ap != null) {
				if (isSameClassifierRole(ap, target)) {
					return ret;
				}
			}
		}

		if (targetRole.hasTermination()) {
			ITerminationPresentation tp = targetRole.getTermination();
			IActivationPresentation ap = tp.getRelatedAp();

			// The target is blocked when its termination's related activation starts above the
			// anchor.
			if (ap != null && ap.getMinY() < y) {
				ret = true;
				return ret;
			}
		}

		return ret;
	}

	/**
	 * {@link IActivationPresentation} なら、 father を返す。
	 * 
	 * @param p
	 *            IClassifierRolePresentation ならそのまま、IActivationPresentationなら father
	 * @return IClassifierRolePresentation
	 */
	public IClassifierRolePresentation toClassifierRole(IUPresentation p) {

		IClassifierRolePresentation crp = null;
		// Any value that is not a lifeline is cast to IActivationPresentation, so a null argument
		// ends in a NullPointerException on getFather.
		if (p instanceof IClassifierRolePresentation) {
			crp = (IClassifierRolePresentation) p;
		} else {
			return ((IActivationPresentation) p)
					.getFather();
		}

		return crp;
	}

	/**
	 * クラスタのCreate,Destroyに関して整理する。
	 * 
	 * @param diagram
	 * @param ap
	 */
	public void adjustCreateDestroy(UDiagram diagram, IActivationPresentation ap) {

		// Create and destroy positions are fixed first, so the per-lifeline message moves see the
		// shifted activations.
		adjustForCreateDestroy(ap);

		moveNormalMessages(diagram);
	}

	/**
	 * このクラスのクラスタロールにすでにCreate,Destroy四角Ｐがあれば、四角ノードの位置をメッセージの矢印に合わせる。
	 * 
	 * @param ap
	 */
	public void adjustForCreateDestroy(IActivationPresentation ap) {

		// x holds ap's top y, not an x coordinate.
		double x = ap.getLocation().y;

		// create待受四角ノード
		IActivationPresentation creatorAP = ap.getFather().getCreateActivation();

		if (creatorAP != null) {
			// createメッセージの矢印の延長線
			double y = creatorAP.getLocation().y + creatorAP.getHeight();
			// If ap starts above the bottom of its role's create activation, ap and its chain move
			// down by the overlap. For example, create bottom 140 and ap top 120 move them by 20.
			if (x < y) {
				Vec2d v = new Vec2d(0, y - x);
				moveChain(ap, v);
			}
		}

		// DestroyP
		IActivationPresentation destroyAp = ap.getFather().getDestroyActivation();

		if (destroyAp != null) {
			// destroyメッセージの矢印の延長線
			double destroyMessageY = destroyAp.getLocation().y;
			double apYEnd = ap.getLocation().y + ap.getHeight();
			// If ap ends below the top of the destroy activation, the destroy activation and its
			// chain move down by the overlap.
			if (apYEnd > destroyMessageY) {
				Vec2d v = new Vec2d(0, apYEnd - destroyMessageY);
				moveChain(destroyAp, v);
			}
		}

	}

	/**
	 * ap から下のソースにある四角ノードをすべて動かす。
	 * 
	 * @param ap
	 * @param v
	 */
	public void moveChain(IActivationPresentation ap, Vec2d v) {

		List aps = ap.getChainSourceAps();
		// ap moves together with its chain source activations in one moveAll call.
		ap.moveAll(v, aps);
	}

	/**
	 * 最大限のnormal message を考慮し直し。
	 * 
	 * @param diagram
	 */
	public void moveNormalMessages(UDiagram diagram) {

		if (!(diagram instanceof USequenceDiagram)) {
			return;
		}

		USequenceDiagram sd = (USequenceDiagram) diagram;
		List presentations = sd.getPresentations();

		Iterator it = presentations.iterator();
		// Every lifeline in the diagram is asked to rearrange its normal messages; other
		// presentations are skipped.
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof IClassifierRolePresentation) {
				((IClassifierRolePresentation) o)
						.moveNormalMsgBlowCreateAboveDestroy();
			}
		}
	}

}
