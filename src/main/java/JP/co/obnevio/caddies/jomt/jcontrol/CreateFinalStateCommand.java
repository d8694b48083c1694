/*
 * Creates a final state for a presentation placed on a state chart or activity diagram. Callers
 * set the presentation and the diagram, and optionally a composite state and the refresh flag,
 * then call execute. execute looks up the composite state and, on activity diagrams, the swimlane
 * at the presentation's location. In one transaction it then creates and names the final state and
 * adds it to that partition. If needed it shifts the presentation right to the leftmost swimlane,
 * then registers it and resizes its container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleFinalState;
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
 * 終了状態を生成するコマンドクラスです。
 *
 */
public class CreateFinalStateCommand extends BaseCommand {
    /**
     * コンストラクタです。
     */
    public CreateFinalStateCommand() {
    }

    /**
     * The presentation placed by the caller. execute adds it to the store and binds it to the new
     * final state.
     */
    private IFinalStatePresentation presentation;

    /**
     * Owner of the new final state. When it is left null, execute looks it up at the
     * presentation's location.
     */
    private UCompositeState compositeState = null;

    private UDiagram diagram;

    /**
     * Passed to the view refresher after a successful commit.
     */
    private boolean updateFlag = false;

    /**
     * Only execute assigns this, from the swimlane found at the presentation's location.
     */
    private UPartition partition = null;

    /**
     *
     * @param fsp IFinalStatePresentation
     */
    public void setPresentation(IFinalStatePresentation fsp) {
        presentation = fsp;
    }

    /**
     *
     * @param d UDiagram
     */
    public void setDiagram(UDiagram d) {
        diagram = d;
    }

    /**
     *
     * @param flag boolean
     */
    public void setUpdateFlag(boolean flag) {
        updateFlag = flag;
    }

    /**
     *
     * @param cs UCompositeState
     */
    public void setCompositeState(UCompositeState cs) {
        compositeState = cs;
    }

    public void execute() {
        Project p = AppContext.projectManager.getCurrentProject();
        EntityStore doc = p.doc;
        try {
            // Without a presentation, a store and a diagram, nothing is created.
            if (presentation == null || doc == null) {
                return;
            }
            if (diagram == null) {
                return;
            }
            if (compositeState == null) {
                // The lookup casts the diagram to UStateChartDiagram, so the diagram must be one
                // when no composite state was set.
                compositeState
                        = CompositeStateLocator.findCompositeStateAt(
                            (UStateChartDiagram) diagram, presentation.getLocation());
            }
            // Only activity diagrams are searched for swimlanes. A location outside every swimlane
            // leaves partition null, and the state joins no partition.
            if (partition == null && diagram instanceof UActivityDiagram) {
                ISwimlanePresentation sp
                    = SwimlaneUtils.findSwimlaneAt(
                        (UActivityDiagram) diagram, presentation.getLocation());
                if (sp != null) {
                    partition = sp.getPartition();
                }
            }
            try {
                doc.beginTransaction();
                SimpleStateChartDiagram ssd
                    = new SimpleStateChartDiagram(doc, diagram);
                SimpleFinalState sfs = new SimpleFinalState(doc);
                UFinalState fs = sfs.createFinalState(compositeState);
                if (partition != null) {
                    SimplePartition sp
                        = new SimplePartition(doc, partition);
                    sp.addContent(fs);
                    // 先頭のスイムレーンより左にはみ出している場合は右へ移動します
                    UActivityDiagram ad
                        = (UActivityDiagram) diagram;
                    java.util.List list
                        = SwimlaneUtils.getSortedSwimlanes(ad);
                    ISwimlanePresentation firstSp
                        = (ISwimlanePresentation) list.get(0);
                    // The shift applies only when the partition's first presentation is the
                    // leftmost swimlane in the sorted list. Example: a swimlane edge at 100 and a
                    // state edge at 80 move the state 20 right, while an edge at 120 stays.
                    if (firstSp == partition.getPresentations().get(0)) {
                        if (presentation.getMinX() < firstSp.getMinX()) {
                            Vec2d vec
                                = new Vec2d(firstSp.getMinX() - presentation.getMinX(), 0);
                            presentation.move(vec);
                        }
                    }
                }
                // The counter is post-incremented: with finalStateNum at 0 the name is
                // "FinalState0" and the counter becomes 1.
                sfs.setName("FinalState" + p.finalStateNum++);
                doc.addEntity(presentation);
                ssd.addPresentation(presentation, fs);
                fs.ensureWellFormed();
                // This runs after the presentation is registered and bound, inside the
                // transaction, so its effect is committed or rolled back with the rest.
                presentation.resizeContainer();
                doc.commitTransaction();
                AppContext.viewRefresher.refresh(updateFlag);
            } catch (UMLSemanticsException usee) {
                AppLog.reportError("uml", usee.getMessage());
                doc.rollbackTransaction();
            } catch (BadTransactionException bte) {
                AppLog.logException(bte);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException imtte) {
                AppLog.logException(imtte);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Failures before the transaction, such as in the composite-state or swimlane lookup,
            // are only logged.
            AppLog.logException(e);
        }
    }
}
