/*
 * Moves one or both ends of a drawn binary relation onto new presentations, or replaces its bend
 * points, as a single document transaction. Callers set the relation, the optional new source and
 * target presentations, their end coordinates and the points, and then call execute. execute picks
 * a path by the relation's model type: transition, association, association role, link,
 * generalization, dependency, include, extend, or no model for note anchors and plain lines. Some
 * types are validated first, and the change goes through the Simple UML wrappers before the line's
 * presentation ends move. A refused check or any exception rolls the transaction back; otherwise
 * the clipboard is checked, the inheritance view refreshed and the transaction committed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCollaborationDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleExtend;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInclude;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleLinkEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.BaseCommand;
import unnamed.BoundsUtil;
import unnamed.InheritanceTreeView;
import unnamed.ApplicationClipboard;
import unnamed.JomtEntityStore;
import unnamed.EntityStore;
import unnamed.MessageLogger;

/**
 * 関連線における次のコンポーネントの再設定を実行する Command。
 * <ul>
 * <li>関連線自身</li>
 * <li>始端部</li>
 * <li>終端部</li>
 * </ul>
 */
public class ModRelationPntsCommand extends BaseCommand {
    /**
     * The line being edited. execute returns at once when it is null, and the field is not cleared
     * after a run.
     */
    private IBinaryRelationPresentation relation = null;

    /**
     * New bend points, or null to keep the current ones. They are applied after any reconnection,
     * so a call that only sets points still commits.
     */
    private Pnt2d[] points = null;

    /**
     * Source end coordinates. The reconnect methods write them to the relation only when
     * newSourcePresentation is non-null.
     */
    private double sourceEndX;

    private double sourceEndY;

    /**
     * Target end coordinates. Most reconnect methods apply them only with a new target, but
     * reconnectComment writes them on every call.
     */
    private double targetEndX;

    private double targetEndY;

    /**
     * New presentation for the source end, or null to keep it. It sets the parent for
     * generalizations, the supplier for dependencies, the base for include and extend, and
     * connection 0 for associations and links.
     */
    private IJomtPresentation newSourcePresentation = null;

    /**
     * New presentation for the target end, or null to keep it. It sets the child, the client, the
     * addition or extension, and connection 1 for associations and links.
     */
    private IJomtPresentation newTargetPresentation = null;

    /**
     * Set when an association reconnection is refused after part of it may have been applied.
     */
    private boolean reconnectRejected = false;

    public void setRelation(IBinaryRelationPresentation value) {
        this.relation = value;
    }

    /**
     * The array is kept as given and passed to relation.setPoints during execute.
     */
    public void setPoints(Pnt2d[] value) {
        this.points = value;
    }

    /**
     * The values are only stored here; whether they reach the relation depends on the reconnect
     * path taken in execute.
     */
    public void setSourceEnd(double sx, double sy) {
        this.sourceEndX = sx;
        this.sourceEndY = sy;
    }

    public void setTargetEnd(double sx, double sy) {
        this.targetEndX = sx;
        this.targetEndY = sy;
    }

    public void setNewSourcePresentation(IJomtPresentation presentation) {
        this.newSourcePresentation = presentation;
    }

    public void setNewTargetPresentation(IJomtPresentation presentation) {
        this.newTargetPresentation = presentation;
    }

    /**
     * Reconnection runs only when at least one new end presentation is set. Validation failures
     * report a message key and roll back before returning. UML semantic errors report their own
     * message and cast failures report KnobBadLocate; each rolls back.
     */
    public void execute() {
        try {
            // Fetched before the null check and outside the inner try, so a failing context lookup
            // reaches the outer handler while no transaction is open.
            EntityStore doc = AppContext.projectController.getContext().doc;

            // Returning here happens before beginTransaction, so there is nothing to roll back.
            if (relation == null) { return; }

            try {
                doc.beginTransaction();
                // The flag is a field of the command and may still be set from an earlier run, so
                // it is cleared at the start of each transaction.
                reconnectRejected = false;

                // Called inside the open transaction and before any change to the relation's ends
                // or points.
                EntityStore.recordModifyIfActive(relation);

                if (newSourcePresentation != null || newTargetPresentation != null) {
                    // Model behind the line. It is null for note anchors and model-less lines,
                    // which the me == null branch handles.
                    UModelElement me = relation.getModel();

                    // Test order matters: UAssociationRole is checked inside the UAssociation
                    // branch so roles get their own handling, and UUsage is checked inside the
                    // UDependency branch.
                    if (me instanceof UTransition) {
                        reconnectTransition((UTransition) me);
                    } else if (me instanceof UAssociation) {	
                    	if (me instanceof UAssociationRole) {	
							// Association roles never set reconnectRejected, so no rollback check
							// follows this call.
							reconnectAssociationRole((UAssociationRole) me);
						} else {
							reconnectAssociation((UAssociation) me);
							// reconnectAssociation handles the target before the source, so a
							// refusal on the source side can come after the target end has already
							// changed. Rolling back the whole transaction undoes that partial
							// change.
							if (reconnectRejected) {
								doc.rollbackTransaction();
								return;
							}
						}
                    } else if (me instanceof ULink) {
                        reconnectLink((ULink) me);
                    } else if (me instanceof UGeneralization) {
                        // The check runs before any model change, so a refusal only needs the
                        // rollback.
                        if (canReconnectGeneralization() == false) {
                        	MessageLogger.reportError("uml", "KnobBadLocate");
                            doc.rollbackTransaction();
                            return;
                        }
                        reconnectGeneralization((UGeneralization) me);
                    } else if (me instanceof UDependency) {
                    	// Plain dependencies are always reconnected; a usage is reconnected only
                    	// when isRelocatable allows it.
                    	if(!(me instanceof UUsage) ||
                    			(me instanceof UUsage && isRelocatable())){
                              reconnectDependency((UDependency) me);
                    	}else{
                    		MessageLogger.reportError("uml", "KnobBadLocate");
                    		doc.rollbackTransaction();
                    		return;                    		
                    	}
                    } else if (me instanceof UInclude) {
                        // Refuses an include whose new end would have the same model as the
                        // opposite original end.
                        if (canRetarget() == false) {
                        	MessageLogger.reportError("uml", "IncludeInvalid");
                            doc.rollbackTransaction();
                            return;
                        }
                        reconnectInclude((UInclude) me);
                    } else if (me instanceof UExtend) {
                        // Same rule as for include, with its own message key.
                        if (canRetarget() == false) {
                        	MessageLogger.reportError("uml", "ExtendInvalid");
                            doc.rollbackTransaction();
                            return;
                        }
                        reconnectExtend((UExtend) me);
                    } else if (me == null) {
                        // Note anchors keep their link to the note and change only the annotated
                        // side; any other model-less line just swaps presentations.
                        if (relation instanceof INoteAnchorPresentation) {
                            // Refuses an anchor whose two effective ends would be the same
                            // presentation.
                            if (isSameEndpoint()) {
                            	MessageLogger.reportError("uml", "KnobBadLocate");
                                doc.rollbackTransaction();
                                return;
                            }
                            // The note's model is cast to UComment; any other model type throws
                            // ClassCastException, which is reported as KnobBadLocate.
                            reconnectComment((UComment) ((INoteAnchorPresentation) relation)
                                    .getNotePresentation().getModel());
                        } else {
                            reconnectPlainRelation();
                        }
                    } else {
                    	// No other model type can be reconnected.
                    	MessageLogger.reportError("uml", "KnobBadLocate");
                        doc.rollbackTransaction();
                        return;
                    }

                    // Runs after every successful reconnection and before the points are set.
                    verifyPresentationPairs(me);

                    refreshRelationView(me);
                }

                // Reached both after a reconnection and when only new points were supplied.
                if (points != null) {
                    relation.setPoints(points);
                }

                doc.commitTransaction();
            } catch (BadTransactionException e) {
                MessageLogger.logException(e);
                doc.rollbackTransaction();
            } catch (UMLSemanticsException e) {
                MessageLogger.reportError("uml", e.getMessage());
                doc.rollbackTransaction();
            } catch (ClassCastException e) {
            	MessageLogger.reportError("uml", "KnobBadLocate");
                doc.rollbackTransaction();
            } catch (Exception e) {
                MessageLogger.logException(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Exceptions raised before the inner try reach here; no transaction is open, so they
            // are only logged.
            MessageLogger.logException(e);
        }
    }

    /**
     * 付け替え後の表現のモデルが、反対側の元の表現のモデルと異なるかどうか。
     */
    private boolean canRetarget() {
        // Both original end presentations must be non-null. Example: for an include from A to B, a
        // new source on any presentation of B returns false, and so does a new target on any
        // presentation of A.
        IUPresentation originalSource = relation.getSourcePresentation();
        IUPresentation originalTarget = relation.getTargetPresentation();

        // 元の(付け替え前の)終点側表現のモデルとnewSourcePresentationのモデルの比較
        if (newSourcePresentation != null
                && newSourcePresentation.getModel() == originalTarget.getModel()) { return false; }

        // 元の(付け替え前の)始点側表現のモデルとnewTargetPresentationのモデルの比較
        if (newTargetPresentation != null
                && newTargetPresentation.getModel() == originalSource.getModel()) { return false; }

        // Neither new end matches the opposite original model, or no new end was set.
        return true;
    }

    /**
     * コメントアンカーのreconnect
     */
    private void reconnectComment(UComment comment) {
        // A new source only moves the anchor's source coordinate. Only the target side changes
        // which elements the comment annotates.
        SimpleComment simple = (SimpleComment) SimpleUmlUtil.getSimpleUml(comment);
        if (newSourcePresentation != null) {
            relation.setSourceEnd(sourceEndX, sourceEndY);
        }
        // Skipped when the target presentation is unchanged, so dropping back on the same element
        // leaves the annotated elements as they are.
        if (newTargetPresentation != null
                && newTargetPresentation != relation.getTargetPresentation()) {
            IUPresentation old = relation.getTargetPresentation();
            // The old target is unlinked from this line and its model removed from the comment
            // before the new model is added, so the comment does not keep both.
            if (old != null) {
                old.removeClient(relation);
                simple.removeAnnotatedElement(old.getModel());
            }
            UModelElement model = newTargetPresentation.getModel();
            simple.addAnnotatedElement(model);
            relation.setTargetPresentation(newTargetPresentation);
            model.ensureWellFormed();
        }
        // Written even when the target did not change, because the end point may have moved along
        // the same element.
        relation.setTargetEnd(targetEndX, targetEndY);
        comment.ensureWellFormed();
    }

    /**
     * 始点側と終点側の表現が等しいかどうかの判断
     */
    private boolean isSameEndpoint() {
        IUPresentation originalSource = relation.getSourcePresentation();
        IUPresentation originalTarget = relation.getTargetPresentation();

        // Effective ends: a new presentation replaces the original on its side, otherwise the
        // original stays. The comparison is by identity, so two presentations of one model count
        // as different.
        IUPresentation sourcePresentation = originalSource;
        IUPresentation targetPresentation = originalTarget;

        if (newSourcePresentation != null) {
            sourcePresentation = newSourcePresentation;
        }
        if (newTargetPresentation != null) {
            targetPresentation = newTargetPresentation;
        }

        if (sourcePresentation == targetPresentation) { return true; }

        return false;
    }

    /**
     * 同じモデルを持つ関連線の表現で両端のモデルが一致しないものがあれば、
     * isEntity フラグを切り替えて表示を更新する。
     */
    private void verifyPresentationPairs(UModelElement me) {
        // Every binary relation in the clipboard except note anchors is compared with all
        // presentations of its model, itself included, so each such relation must have a model. At
        // the first presentation whose end models differ from this one's, the isEntity flag is
        // toggled and the clipboard cleared once, and the scan stops.
        ApplicationClipboard wh = AppContext.clipboard;
        // Presentations currently held in the application clipboard.
        IUPresentation[] pres = BoundsUtil.getPresentations(wh);
        for (int i = 0; i < pres.length; i++) {
            if (pres[i] instanceof BinaryRelationPresentation
                    && !(pres[i] instanceof NoteAnchorPresentation)) {
                BinaryRelationPresentation brp = (BinaryRelationPresentation) pres[i];
                // Servers 0 and 1 are the source and target end presentations of the line.
                IUPresentation a = brp.getServer(0);
                IUPresentation b = brp.getServer(1);

                // Every presentation of the same model is compared against this clipboard line's
                // end models.
                List serverPres = brp.getModel().getPresentations();

                for (int j = 0; j < serverPres.size(); j++) {
                    if (serverPres.get(j) instanceof BinaryRelationPresentation) {
                        BinaryRelationPresentation server = (BinaryRelationPresentation) serverPres
                                .get(j);

                        IUPresentation c = server.getServer(0);
                        IUPresentation d = server.getServer(1);

                        // Models are compared by identity. Example: a clipboard line joins views
                        // of X and Y while another line of the same model now joins X and Z; the
                        // test fails and the clipboard is cleared.
                        if (c.getModel() != a.getModel() || d.getModel() != b.getModel()) {
                            // The event reports isEntity changing from whether the clipboard held
                            // anything to false, and only then is the clipboard emptied.
                            wh.fireEntityChanged("isEntity", !wh.isEmpty(), false);
                            wh.clearAll();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 始端・終端の両方が再配置するものかどうかを返す。
     */
    private boolean isRelocatable() {
        // Used only for usage dependencies. It returns true early when a new end is the very
        // presentation it replaces.
        IUPresentation originalSource = relation.getSourcePresentation();
        IUPresentation originalTarget = relation.getTargetPresentation();
        boolean isRetarget = false; // 付け替えか

        if (newSourcePresentation != null) {
            // This end is not moving, so the method returns true without checking the other side.
            if (newSourcePresentation == originalSource) { return true; }
            // Same model but a different presentation means the line moves to another view of the
            // same element; hasDuplicateRelation then decides.
            if (newSourcePresentation.getModel() == originalSource.getModel()) {
                isRetarget = true;
            }
        }

        if (newTargetPresentation != null) {
            if (newTargetPresentation == originalTarget) { return true; }
            if (newTargetPresentation.getModel() == originalTarget.getModel()) {
                isRetarget = true;
            }
        }

        // When either end only moves to another view of its model, the result is
        // hasDuplicateRelation alone and the usage checks below are skipped.
        if (isRetarget) return hasDuplicateRelation();

        if (newSourcePresentation != null && (newSourcePresentation != originalSource)) {
            // The source is the supplier and the target the client. A new source is refused if the
            // original target's model already has a usage whose supplier is the new source's
            // model.
            if (hasUsageDependency(originalTarget.getModel(), newSourcePresentation.getModel())) { return false; }
        }

        if (newTargetPresentation != null && (newTargetPresentation != originalTarget)) {
            // A new target is refused if its model already has a usage whose supplier is the
            // original source's model.
            if (hasUsageDependency(newTargetPresentation.getModel(), originalSource.getModel())) { return false; }
        }

        return true;
    }

    /**
     * 同種の関連線が既に存在するか
     * 
     * @return <CODE>true</CODE> 同種の関連線は存在しない <CODE>false</CODE> 同種の関連線が既に存在する
     */
    private boolean hasDuplicateRelation() {
        // Scans every presentation of the relation's model, this line included, and matches each
        // pair in both directions.
        IUPresentation originalSource = relation.getSourcePresentation();
        IUPresentation originalTarget = relation.getTargetPresentation();
        List pres = relation.getModel().getPresentations();

        if (newSourcePresentation != null) {
            for (int i = 0; i < pres.size(); i++) {
                IUPresentation s = (IUPresentation) pres.get(i);
                IUPresentation st = s.getServer(0);
                IUPresentation tt = s.getServer(1);

                // Example: the model already has a line between presentations P and T. Moving this
                // line's source onto P while its target stays T returns false.
                if ((st == newSourcePresentation && tt == originalTarget)
                        || (st == originalTarget && tt == newSourcePresentation)) { return false; }
            }
        }

        if (newTargetPresentation != null) {
            for (int i = 0; i < pres.size(); i++) {
                IUPresentation s = (IUPresentation) pres.get(i);
                IUPresentation st = s.getServer(0);
                IUPresentation tt = s.getServer(1);

                if ((st == newTargetPresentation && tt == originalSource)
                        || (st == originalSource && tt == newTargetPresentation)) { return false; }
            }
        }

        // No line of this model already joins the proposed pair.
        return true;
    }

    /**
     * True when client has a usage dependency whose supplier collection contains supplier. Other
     * dependency kinds in the list are ignored.
     */
    private boolean hasUsageDependency(UModelElement client, UModelElement supplier) {
        List cd = client.getClientDependencys();
        for (int i = 0; i < cd.size(); i++) {
            Object obj = cd.get(i);
            if (obj instanceof UUsage && ((UUsage) obj).getSupplier().contains(supplier)) { return true; }
        }
        return false;
    }

    /**
     * 汎化の付け替えが可能かどうか。
     */
    private boolean canReconnectGeneralization() {
        // Source is the parent (supertype) and target the child (subtype), as in
        // reconnectGeneralization. Unchanged ends are accepted at once. A new source equal to its
        // original presentation skips the source-side rules.
        IUPresentation originalSource = relation.getSourcePresentation();
        IUPresentation originalTarget = relation.getTargetPresentation();

        // Both ends set and both unchanged: accepted without further checks.
        if (newSourcePresentation != null && newTargetPresentation != null) {
            if (newSourcePresentation == originalSource
                    && newTargetPresentation == originalTarget) { return true; }
        }

        // execute calls this only for generalization models, so the cast holds there.
        UGeneralization g = (UGeneralization) relation.getModel();
        if (newSourcePresentation != null && newSourcePresentation != originalSource) {
            // On the source side the child stays the current subtype; both subtype and newSubtype
            // read it. The rules below test it against the new parent's presentation kind.
            UGeneralizableElement subtype = g.getSubtype();
            UGeneralizableElement supertype = (UGeneralizableElement) newSourcePresentation
                    .getModel();
            UGeneralizableElement newSubtype = g.getSubtype();
            // An existing generalization between the new parent and the current child, used to
            // refuse a duplicate pair.
            UGeneralization same = findGeneralization(supertype, newSubtype);
            // Within package presentations: a model parent needs a model child, a subsystem parent
            // needs a subsystem child, and a plain package parent needs a package that is neither
            // a model nor a subsystem.
            if (newSourcePresentation instanceof PackagePresentation) {
                if (newSourcePresentation instanceof ModelPresentation) {
                    if (!(subtype instanceof UModel)) return false;

                } else if (newSourcePresentation instanceof SubsystemPresentation) {
                    if (!(subtype instanceof USubsystem)) return false;
                } else {
                    if (subtype instanceof UModel || subtype instanceof USubsystem) { return false; }
                    if (!(subtype instanceof UPackage)) return false;
                }
            } else if (newSourcePresentation instanceof ClassifierPresentation) {
                // Use case parent: a model or subsystem child is refused. A package child is
                // accepted unless the pair already exists, and that return skips every target-side
                // check. Any other child must be a use case.
                if (newSourcePresentation instanceof UseCasePresentation) {
                    if (subtype instanceof UModel || subtype instanceof USubsystem) { return false; }
                    if (subtype instanceof UPackage) {
                        if (same != null && same.getSupertype() == supertype
                                && same.getSubtype() == newSubtype) { return false; }

                        return true;
                    } else if (!(subtype instanceof UUseCase)) return false;
                } else {
                    // Other classifier parents accept only classifier children that are not use
                    // cases.
                    if (subtype instanceof UUseCase) return false;
                    if (!(subtype instanceof UClassifier)) return false;
                }
            }
            // Duplicate check for every parent kind. Presentations that are neither package nor
            // classifier reach it without any kind rule.
            if (same != null && same.getSupertype() == supertype && same.getSubtype() == newSubtype)
                return false;
        }

        if (newTargetPresentation != null) {
            // An unchanged target ends the check with true.
            if (newTargetPresentation == originalTarget) { return true; }
            UGeneralizableElement supertype = g.getSupertype();
            UGeneralizableElement subtype = (UGeneralizableElement) newTargetPresentation.getModel();
            UGeneralizableElement newSupertype = g.getSupertype();

            UGeneralization same = findGeneralization(newSupertype, subtype);
            // On the target side the parent stays the current supertype. A model child needs a
            // model parent, and a subsystem child needs a subsystem parent. A plain package child
            // accepts a package or use case parent unless the pair already exists, refuses any
            // other classifier parent, and otherwise falls through to the duplicate check.
            if (newTargetPresentation instanceof PackagePresentation) {
                if (newTargetPresentation instanceof ModelPresentation) {
                    if (!(supertype instanceof UModel)) return false;

                } else if (newTargetPresentation instanceof SubsystemPresentation) {
                    if (!(supertype instanceof USubsystem)) return false;
                } else {
                    if (supertype instanceof UPackage || supertype instanceof UUseCase) {
                        if (same != null && same.getSupertype() == newSupertype
                                && same.getSubtype() == subtype) { return false; }

                        return true;
                    } else if (supertype instanceof UClassifier) { return false; }
                }
            } else if (newTargetPresentation instanceof ClassifierPresentation) {
                // A use case child needs a use case parent. Other classifier children need a
                // classifier parent that is not a use case.
                if (newTargetPresentation instanceof UseCasePresentation) {
                    if (!(supertype instanceof UUseCase)) return false;
                } else {
                    if (!(supertype instanceof UClassifier)) return false;

                    if (supertype instanceof UUseCase) return false;
                }
            }
            if (same != null && same.getSupertype() == newSupertype && same.getSubtype() == subtype)
                return false;

        }
        return true;
    }

    private UGeneralization findGeneralization(UGeneralizableElement supertype,
            UGeneralizableElement subtype) {
        // First list: the given supertype's generalizations, matched where their supertype equals
        // the subtype argument.
        List parentGeneralizations = supertype.getGeneralizations();
        for (int i = 0; i < parentGeneralizations.size(); i++) {
            UGeneralization generalization = (UGeneralization) parentGeneralizations.get(i);
            if (generalization.getSupertype().equals(subtype)) return generalization;
        }

        // Second list: the given supertype's specializations, matched where their subtype equals
        // the subtype argument. equals is used here, not identity.
        List childrenGeneralization = supertype.getSpecializations();
        for (int i = 0; i < childrenGeneralization.size(); i++) {
            UGeneralization generalization = (UGeneralization) childrenGeneralization.get(i);
            if (generalization.getSubtype().equals(subtype)) return generalization;
        }
        // No generalization links the two elements.
        return null;
    }

    public void refreshRelationView(UModelElement me) {
        // Fetched before the type test, so this lookup runs for every relation type.
        InheritanceTreeView da = AppContext.currentProject.getOverviewWindow().getInheritanceSelection();
        // Only generalizations and dependencies end the inheritance tree.
        if (me instanceof UGeneralization || me instanceof UDependency) {
            da.end();
        }
    }

    private void reconnectTransition(UTransition t) {
        // Each end that has a new presentation gets its state vertex set through the Simple
        // wrapper, then its presentation and end point replaced. Other lines of the transition are
        // left as they are.
        SimpleTransition simple = (SimpleTransition) SimpleUmlUtil.getSimpleUml(t);
        if (newSourcePresentation != null) {
            // Throws ClassCastException when the new end is not a state vertex; execute reports it
            // as KnobBadLocate.
            simple.setSource((UStateVertex) newSourcePresentation.getModel());
            relation.setSourcePresentation(newSourcePresentation);
            relation.setSourceEnd(sourceEndX, sourceEndY);
        }

        if (newTargetPresentation != null) {
            simple.setTarget((UStateVertex) newTargetPresentation.getModel());

            relation.setTargetPresentation(newTargetPresentation);
            relation.setTargetEnd(targetEndX, targetEndY);
        }
        // Checked once after both ends are settled.
        t.ensureWellFormed();
    }

    private void reconnectGeneralization(UGeneralization g) {
        SimpleGeneralization simple = (SimpleGeneralization) SimpleUmlUtil.getSimpleUml(g);
        if (newSourcePresentation != null) {
            // When the parent changes, every other line of this generalization is taken off the
            // current diagram and detached. A move to another view of the same parent keeps them.
            if (g.getSupertype() != newSourcePresentation.getModel()) removeOtherPresentations(g);

            UGeneralizableElement newParent = (UGeneralizableElement) newSourcePresentation
                    .getModel();
            simple.setParent(newParent);
            relation.setSourcePresentation(newSourcePresentation);
            relation.setSourceEnd(sourceEndX, sourceEndY);
            // Both the new parent and the current child are checked after the model change.
            newParent.ensureWellFormed();
            g.getSubtype().ensureWellFormed();
        }
        if (newTargetPresentation != null) {
            // Same rule on the child side: other lines are removed only when the child model
            // changes.
            if (g.getSubtype() != newTargetPresentation.getModel()) removeOtherPresentations(g);

            UGeneralizableElement newChild = (UGeneralizableElement) newTargetPresentation
                    .getModel();
            simple.setChild(newChild);
            relation.setTargetPresentation(newTargetPresentation);
            relation.setTargetEnd(targetEndX, targetEndY);
            newChild.ensureWellFormed();
            g.getSupertype().ensureWellFormed();
        }
        g.ensureWellFormed();

    }

    /**
     * Walks the list from the last entry down to the first, casting each entry to
     * GeneralizationPresentation. Each line other than the one being edited is removed from the
     * current diagram, whatever diagram holds it, and both its ends are cleared.
     */
    public void removeOtherPresentations(UGeneralization g) {
        UDiagram d = AppContext.currentProject.getDiagramManager().getCurrentDiagram();
        JomtEntityStore doc = AppContext.projectController.getContext().doc;
        List otherPres = g.getPresentations();
        for (int i = otherPres.size(); i > 0; --i) {
            GeneralizationPresentation gp = (GeneralizationPresentation) otherPres.get(i - 1);
            if (gp != relation) {
                // A new SimpleDiagram wrapper is made for each removed presentation.
                SimpleDiagram sd = new SimpleDiagram(doc, d);
                sd.removePresentation(gp);
                gp.setSourcePresentation(null);
                gp.setTargetPresentation(null);
            }
        }
    }

    /**
     * Same procedure for include lines: every other presentation, cast to IncludePresentation, is
     * removed from the current diagram and its ends cleared.
     */
    public void removeOtherPresentations(UInclude u) {
    	UDiagram d = AppContext.currentProject.getDiagramManager().getCurrentDiagram();
    	JomtEntityStore doc = AppContext.projectController.getContext().doc;
    	List otherPres = u.getPresentations();
    	for(int i=otherPres.size();i>0;--i){
    		IncludePresentation ip = (IncludePresentation)otherPres.get(i-1);
    		if(ip!=relation){
    			SimpleDiagram sd = new SimpleDiagram(doc,d);
    			sd.removePresentation(ip);
    			ip.setSourcePresentation(null);
    			ip.setTargetPresentation(null);
    		}
    	}
    }

    /**
     * Same procedure for extend lines, casting each presentation to ExtendPresentation.
     */
    public void removeOtherPresentations(UExtend u) {
    	UDiagram d = AppContext.currentProject.getDiagramManager().getCurrentDiagram();
    	JomtEntityStore doc = AppContext.projectController.getContext().doc;
    	List otherPres = u.getPresentations();
    	for(int i=otherPres.size();i>0;--i){
    		ExtendPresentation ep = (ExtendPresentation)otherPres.get(i-1);
    		if(ep!=relation){
    			SimpleDiagram sd = new SimpleDiagram(doc,d);
    			sd.removePresentation(ep);
    			ep.setSourcePresentation(null);
    			ep.setTargetPresentation(null);
    		}
    	}
    }

    /**
     * Same procedure for association lines, casting each presentation to AssociationPresentation.
     */
    public void removeOtherPresentations(UAssociation g) {
        UDiagram d = AppContext.currentProject.getDiagramManager().getCurrentDiagram();
        JomtEntityStore doc = AppContext.projectController.getContext().doc;
        List otherPres = g.getPresentations();
        for (int i = otherPres.size(); i > 0; --i) {
            AssociationPresentation gp = (AssociationPresentation) otherPres.get(i - 1);
            if ((gp != relation)) {
                SimpleDiagram sd = new SimpleDiagram(doc, d);
                sd.removePresentation(gp);
                gp.setSourcePresentation(null);
                gp.setTargetPresentation(null);
            }
        }
    }

    /**
     * Only association path presentations other than the edited line are removed. Each path's
     * class anchors are removed and unlinked. The class box an anchor points to is removed too,
     * unless the edited line anchors the same box.
     */
    public void removeAssociationClassPresentations(UAssociationClass g) {
        UDiagram d = AppContext.currentProject.getDiagramManager().getCurrentDiagram();
        JomtEntityStore doc = AppContext.projectController.getContext().doc;
        List otherPres = g.getPresentations();
        for (int i = otherPres.size(); i > 0; --i) {
            IJomtPresentation gp = (IJomtPresentation) otherPres.get(i - 1);
            if (gp instanceof AssociationPathPresentation) {
                AssociationPathPresentation app = (AssociationPathPresentation) gp;
                if ((gp != relation)) {
                    SimpleDiagram sd = new SimpleDiagram(doc, d);
                    List acps = app.getAssociationClassAnchorPresentations();
                    if (acps != null && acps.size() > 0) {
                        for (int j = 0; j < acps.size(); j++) {
                            IAssociationClassAnchorPresentation acp = (IAssociationClassAnchorPresentation) acps
                                    .get(j);
                            IAssociationClassPresentation acparent = (IAssociationClassPresentation) acp
                                    .getAssociationClassPresentation();

                            // Keeps the class box when the line being edited is anchored to it, so
                            // the edited line does not lose its box.
                            if (acparent != null && (!isAttachedToAssociationClass(relation, acparent))) {
                                sd.removePresentation(acparent);
                            }
                            sd.removePresentation(acp);
                            acp.setAssociationClassPresentation(null);
                            acp.setAssociationPathPresentation(null);
                        }
                    }
                    sd.removePresentation(app);
                    app.setSourcePresentation(null);
                    app.setTargetPresentation(null);
                }
            }
        }
    }

    /**
     * True when app is an association path with an anchor whose class presentation equals acpe.
     * Any other relation type yields false.
     */
    private boolean isAttachedToAssociationClass(IBinaryRelationPresentation app,
            IAssociationClassPresentation acpe) {
        boolean flag = false;
        AssociationPathPresentation ap = null;
        if (app instanceof AssociationPathPresentation) {
            ap = (AssociationPathPresentation) app;
        }
        if (ap != null) {
            List acps = ap.getAssociationClassAnchorPresentations();
            if (acps != null && acps.size() > 0) {
                for (int j = 0; j < acps.size(); j++) {
                    IAssociationClassPresentation acparent = (IAssociationClassPresentation) ((IAssociationClassAnchorPresentation) acps
                            .get(j)).getAssociationClassPresentation();
                    if (acparent != null) {
                        if (acparent.equals(acpe)) {
                            return true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Same procedure for dependency lines, casting each presentation to DependencyPresentation.
     */
    public void removeOtherPresentations(UDependency g) {
        UDiagram d = AppContext.currentProject.getDiagramManager().getCurrentDiagram();
        JomtEntityStore doc = AppContext.projectController.getContext().doc;
        List otherPres = g.getPresentations();
        for (int i = otherPres.size(); i > 0; --i) {
            DependencyPresentation gp = (DependencyPresentation) otherPres.get(i - 1);
            if (gp != relation) {
                SimpleDiagram sd = new SimpleDiagram(doc, d);
                sd.removePresentation(gp);
                gp.setSourcePresentation(null);
                gp.setTargetPresentation(null);
            }
        }
    }

    private void reconnectLink(ULink l) {
        if (newSourcePresentation != null) {
            // Connection 0 is the source link end; its instance is replaced through the Simple
            // wrapper. A model that is not a UInstance fails the cast.
            SimpleLinkEnd seSimple = (SimpleLinkEnd) SimpleUmlUtil.getSimpleUml(l.getConnection(0));
            UInstance newSource = (UInstance) newSourcePresentation.getModel();
            seSimple.setInstance(newSource);
            relation.setSourcePresentation(newSourcePresentation);
            relation.setSourceEnd(sourceEndX, sourceEndY);
            newSource.ensureWellFormed();
        }
        if (newTargetPresentation != null) {
            // Connection 1 is the target link end, handled the same way.
            SimpleLinkEnd seSimple = (SimpleLinkEnd) SimpleUmlUtil.getSimpleUml(l.getConnection(1));
            UInstance newTarget = (UInstance) newTargetPresentation.getModel();
            seSimple.setInstance(newTarget);
            relation.setTargetPresentation(newTargetPresentation);
            relation.setTargetEnd(targetEndX, targetEndY);
            newTarget.ensureWellFormed();
        }
        l.ensureWellFormed();
    }

    private void reconnectDependency(UDependency d) {
        SimpleDependency simple = (SimpleDependency) SimpleUmlUtil.getSimpleUml(d);
        if (newSourcePresentation != null) {
            // A new source sets the supplier. Other lines are removed only when the new model is
            // not already among the suppliers.
            if (!d.getSupplier().contains(newSourcePresentation.getModel())) removeOtherPresentations(d);

            UModelElement supplier = newSourcePresentation.getModel();
            simple.setSupplier(supplier);
            relation.setSourcePresentation(newSourcePresentation);
            relation.setSourceEnd(sourceEndX, sourceEndY);
            supplier.ensureWellFormed();
        }
        if (newTargetPresentation != null) {
            // A new target sets the client, with the same removal rule applied to the clients.
            if (!d.getClient().contains(newTargetPresentation.getModel())) removeOtherPresentations(d);

            UModelElement client = newTargetPresentation.getModel();
            simple.setClient(client);
            relation.setTargetPresentation(newTargetPresentation);
            relation.setTargetEnd(targetEndX, targetEndY);
            client.ensureWellFormed();
        }
        d.ensureWellFormed();
    }
    
    private void reconnectInclude(UInclude i){
    	SimpleInclude simple = (SimpleInclude)SimpleUmlUtil.getSimpleUml(i);
    	if(newSourcePresentation!=null){
    		// The base follows the source end; other include lines are removed only when the base
    		// model changes.
    		if (i.getBase() != newSourcePresentation.getModel()) 
                removeOtherPresentations(i);
    		
    		UUseCase us = (UUseCase)newSourcePresentation.getModel();
    		simple.setBase(us);
    		
    		relation.setSourcePresentation(newSourcePresentation);
    		relation.setSourceEnd(sourceEndX, sourceEndY);
    		us.ensureWellFormed();
    	}
    	if(newTargetPresentation!=null){
    		// The addition follows the target end, with the same removal rule.
    		if(i.getAddition() != newTargetPresentation.getModel())
    			removeOtherPresentations(i);
    		
    		UUseCase us = (UUseCase)newTargetPresentation.getModel();
    		simple.setAddition(us);
    		
    		relation.setTargetPresentation(newTargetPresentation);
    		relation.setTargetEnd(targetEndX, targetEndY);
    		us.ensureWellFormed();
    	}
    	i.ensureWellFormed();
    }
    
    private void reconnectExtend(UExtend e){
    	SimpleExtend simple = (SimpleExtend)SimpleUmlUtil.getSimpleUml(e);
    	if(newSourcePresentation!=null){
    		// The base follows the source end; other extend lines are removed only when the base
    		// model changes.
    		if(e.getBase()!=newSourcePresentation.getModel())
    			removeOtherPresentations(e);
    		
			UUseCase us = (UUseCase)newSourcePresentation.getModel();
			simple.setBase(us);
    		
    		relation.setSourcePresentation(newSourcePresentation);
			relation.setSourceEnd(sourceEndX, sourceEndY);
			us.ensureWellFormed();
    	}
    	if(newTargetPresentation!=null){
    		// The extension follows the target end, with the same removal rule.
    		if(e.getExtension()!=newTargetPresentation.getModel())
    			removeOtherPresentations(e);
    		
    		UUseCase us = (UUseCase)newTargetPresentation.getModel();
    		simple.setExtension(us);
    		
    		relation.setTargetPresentation(newTargetPresentation);
			relation.setTargetEnd(targetEndX, targetEndY);
			us.ensureWellFormed();
    	}
    	e.ensureWellFormed();
    }

    private void reconnectAssociation(UAssociation assoc) {
        // The target (connection 1) is handled before the source (connection 0). A source-side
        // refusal can therefore follow a target change, which is why execute rolls back when
        // reconnectRejected is set.
        if (newTargetPresentation != null) {
            UAssociationEnd ae = assoc.getConnection(1);
            SimpleAssociationEnd aeSimple = (SimpleAssociationEnd) SimpleUmlUtil.getSimpleUml(ae);
            // A failing subsystem check reports an error and skips this end without setting
            // reconnectRejected.
            if (isValidSubsystemEnd(newTargetPresentation.getModel())) {
                // Other lines are removed only when the end's type changes.
                if (ae.getType() != newTargetPresentation.getModel()) {
                	if(assoc instanceof UAssociationClass){
                		// Refused when the association class already has this presentation among
                		// its own; the method then returns before changing this end.
                		if(!isNotAssociatedPresentation(assoc, newTargetPresentation)
                				)
    						return;
                		removeAssociationClassPresentations((UAssociationClass) assoc);
                	}else{
                		removeOtherPresentations(assoc);
                	}
                }

                // A model that is not a UClassifier fails this cast and is reported as
                // KnobBadLocate by execute.
                UClassifier newTarget = (UClassifier) newTargetPresentation.getModel();
                aeSimple.setType(newTarget);
                relation.setTargetPresentation(newTargetPresentation);
                relation.setTargetEnd(targetEndX, targetEndY);
                newTarget.ensureWellFormed();
            }
        }
        if (newSourcePresentation != null) {
            UAssociationEnd ae = assoc.getConnection(0);
            SimpleAssociationEnd aeSimple = (SimpleAssociationEnd) SimpleUmlUtil.getSimpleUml(ae);
            if (isValidSubsystemEnd(newSourcePresentation.getModel())) {
                if (ae.getType() != newSourcePresentation.getModel()) {
                	if(assoc instanceof UAssociationClass){
                		if(
                				!isNotAssociatedPresentation(assoc, newSourcePresentation))
    						return;
                		removeAssociationClassPresentations((UAssociationClass) assoc);
                	}else{
                		removeOtherPresentations(assoc);
                	}
                }
                
                UClassifier newSource = (UClassifier) newSourcePresentation.getModel();
                aeSimple.setType(newSource);
                relation.setSourcePresentation(newSourcePresentation);
                relation.setSourceEnd(sourceEndX, sourceEndY);
                newSource.ensureWellFormed();
            }
        }
        assoc.ensureWellFormed();
    }

    /**
     * Non-subsystem models always pass. Example: with both new ends on views of the same subsystem
     * S, each end passes; a subsystem on only one new end fails and reports KnobBadLocate.
     */
    private boolean isValidSubsystemEnd(UModelElement ume) {
    	if(ume instanceof USubsystem
    			){
    			if(newSourcePresentation!=null && 
    					newTargetPresentation!=null &&
       					newSourcePresentation.getModel()==newTargetPresentation.getModel()){
        			return true;
    			}else{
    				MessageLogger.reportError("uml", "KnobBadLocate");
    				return false;
    			}
    	}
    	return true;
	}

	/**
	 * On refusal it reports the error and sets reconnectRejected, which execute reads to roll
	 * back.
	 */
	private boolean isNotAssociatedPresentation(UAssociation assclass,
			IJomtPresentation targetPresentation) {
		List<IJomtPresentation> si = assclass.getPresentations();
		if(si.contains(targetPresentation)){
			MessageLogger.reportError("uml", "KnobBadLocate");
			reconnectRejected = true;
			return false;
		}
		return true;
	}

	private void reconnectAssociationRole(UAssociationRole a) {
        // When the current diagram is a collaboration diagram, the messages come from its first
        // interaction. Otherwise messages stays null and all message updates are skipped.
        JomtEntityStore doc = AppContext.projectController.getContext().doc;
        UDiagram dia = AppContext.currentProject.getDiagramManager().getCurrentDiagram();

        List messages = null;
        if (dia instanceof UCollaborationDiagram) {
            UCollaborationDiagram coldi = (UCollaborationDiagram) dia;
            UInteraction interaction = (UInteraction) coldi.getCollaboration().getInteractions().get(0);
            messages = interaction.getMessages();
        }

        UClassifierRole oldSource, oldTarget, newSource, newTarget;
        // Read before either end changes, so it reflects the role as it was.
        boolean isSelfAssocRole = a.isSelfAssociationRole();
        if (newSourcePresentation != null) {
            newSource = (UClassifierRole) newSourcePresentation.getModel();
            oldSource = (UClassifierRole) relation.getSourcePresentation().getModel();
            
            // The presentation moves even when the new source has the same model. In that case the
            // association end type and the messages are left untouched.
            relation.getSourcePresentation().removeClient(relation);
            relation.setSourcePresentation(newSourcePresentation);
            relation.setSourceEnd(sourceEndX, sourceEndY);

            if (newSource != oldSource) {
                SimpleAssociationEnd aeSimple = (SimpleAssociationEnd) SimpleUmlUtil.getSimpleUml(a.getConnection(0));
                aeSimple.setType(newSource);

                SimpleAssociationRole simpleAssRole = (SimpleAssociationRole) SimpleUmlUtil.getSimpleUml(a);
                if (messages != null) {
                    // A self role remaps its own messages through updateSelfMessages; any other
                    // role passes the old and new role to
                    // removeRelationOfMsgWhileChangeSourceTarget.
                    if (isSelfAssocRole) {
                        updateSelfMessages(simpleAssRole, messages, newSource, true);
                    } else {
                        simpleAssRole.removeRelationOfMsgWhileChangeSourceTarget(messages,
                                oldSource, newSource);
                    }
                }

                newSource.ensureWellFormed();
            }
        }

        if (newTargetPresentation != null) {
            newTarget = (UClassifierRole) newTargetPresentation.getModel();
            oldTarget = (UClassifierRole) relation.getTargetPresentation().getModel();

            // Same steps for the target end, using connection 1.
            relation.getTargetPresentation().removeClient(relation);
            relation.setTargetPresentation(newTargetPresentation);
            relation.setTargetEnd(targetEndX, targetEndY);

            if (newTarget != oldTarget) {

                SimpleAssociationEnd aeSimple = (SimpleAssociationEnd) SimpleUmlUtil.getSimpleUml(a.getConnection(1));
                aeSimple.setType(newTarget);

                SimpleAssociationRole simpleAssRole = (SimpleAssociationRole) SimpleUmlUtil.getSimpleUml(a);
                if (messages != null) {
                    if (isSelfAssocRole) {
                        updateSelfMessages(simpleAssRole, messages, newTarget, false);
                    } else {
                        simpleAssRole.removeRelationOfMsgWhileChangeSourceTarget(messages,
                                oldTarget, newTarget);
                    }
                }

                newTarget.ensureWellFormed();
            }
        }

        a.ensureWellFormed();

        // コラボレーション図の番号を付け替える
        if (dia instanceof UCollaborationDiagram) {
            // Renumbers all messages once both ends are settled.
            SimpleCollaborationDiagram simp = new SimpleCollaborationDiagram(doc, dia);
            simp.setAllMessageIndex();
        }
    }

    public void updateSelfMessages(SimpleAssociationRole simpleAssRole, List messages,
            UClassifierRole c, boolean isChange) {

        // linkedMsgs are the role's own messages; diffs are the diagram messages that do not
        // belong to this role.
        List linkedMsgs = simpleAssRole.getAllMessages();
        List diffs = new ArrayList();

        // この関連ロールに属さないメッセージを集める
        for (Object obj : messages) {
            if (!linkedMsgs.contains(obj)) {
                diffs.add(obj);
            }
        }

        for (UMessage msg : (List<UMessage>) linkedMsgs) {

            // The direction comes from each message's first presentation, cast to
            // MessageCLPresentation.
            MessageCLPresentation pmsg = (MessageCLPresentation) msg.getPresentations().get(0);
            boolean direction = pmsg.getDirection();
            // isChange is true when the source end moved and false when the target end moved, as
            // passed by reconnectAssociationRole.
            simpleAssRole
                    .removeSelfRelationOfMsgWhileChangeSourceTarget(messages, linkedMsgs, diffs, msg,
                            c, isChange, direction);
        }
    }

    private void reconnectPlainRelation() {
        if (newSourcePresentation != null) {
            // Lines with no model only change presentation links. The old end is removed as a
            // server before the new one is set, and no model checks apply.
            relation.removeServer(relation.getSourcePresentation());
            relation.setSourcePresentation(newSourcePresentation);
            relation.setSourceEnd(sourceEndX, sourceEndY);
        }
        if (newTargetPresentation != null) {
            relation.removeServer(relation.getTargetPresentation());
            relation.setTargetPresentation(newTargetPresentation);
            relation.setTargetEnd(targetEndX, targetEndY);
        }
    }

}
