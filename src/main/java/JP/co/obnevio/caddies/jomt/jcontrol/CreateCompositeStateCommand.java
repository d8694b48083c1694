/*
 * Adds a composite state to a state chart diagram for a presentation the caller has already drawn.
 * Setters fill the fields before execute runs. execute then finds the enclosing composite state
 * and, on activity diagrams, the swimlane under the presentation. Inside one transaction it
 * creates the state, names it, links it to the presentation and sets its depth relative to the
 * enclosing state. Failures in that transaction are logged and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.EntityStore;
import unnamed.SwimlaneUtils;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.CompositeStateLocator;
import unnamed.AppContext;

public class CreateCompositeStateCommand extends BaseCommand {
    /**
     * Shape that will show the new state; execute casts it to IJomtPresentation, IRectPresentation
     * and ICompositeStatePresentation, so it must implement all three.
     */
    private IUPresentation presentation;

    /**
     * Enclosing state; when left null, execute fills it by looking up the state under the
     * presentation's location.
     */
    private UCompositeState compositeState = null;

    private UDiagram diagram;

    /**
     * Only execute fills this, from the swimlane under the presentation, and once set it is kept
     * for later runs of the same command.
     */
    private UPartition partition = null;

    /**
     * Explicit name; when null a numbered default is generated.
     */
    private String name = null;

    private boolean updateFlag = false;


    /**
     * 新しいコンポジットステートを作成するのに必要なプレゼンテーションを設定する。
     */
    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }


    /**
     * 新しいコンポジットステート名を設定する。
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * コンポジットステートを加える図を設定する。
     */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }


    /**
     * 作成後の選択状態の更新に渡すフラグを設定する。
     */
    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }


    /**
     * 新しいコンポジットステートを含むコンポジットステートを設定する。
     */
    public void setCompositeState(UCompositeState state) {
        compositeState = state;
    }


    public void execute() {
        Project p = AppContext.projectController.getCurrentProject();
        EntityStore doc = p.doc;
        try {
            // Without a presentation, document or target diagram there is nothing to attach, so
            // the command does nothing.
            if (presentation == null || doc == null || diagram == null) {
                return;
            }

            if (compositeState == null) {
                this.compositeState = CompositeStateLocator.findCompositeStateAt(
                        (UStateChartDiagram) diagram,
                        ((IJomtPresentation) presentation).getLocation());
            }
            //アクティビティ図の場合は、スイムレーンを探す
            if (partition == null) {
                if (diagram instanceof UActivityDiagram) {
                    ISwimlanePresentation p1 = SwimlaneUtils.findSwimlaneAt(
                            (UActivityDiagram) diagram,
                            ((IJomtPresentation) presentation).getLocation());
                    if (p1 != null) {
                        this.partition = p1.getPartition();
                    }
                }
            }

            try {
                //コンポジットステートを追加
                if (diagram instanceof UStateChartDiagram) {
                    doc.beginTransaction();

                    SimpleStateChartDiagram scd = new SimpleStateChartDiagram(doc,
                            diagram);

                    SimpleCompositeState cs = new SimpleCompositeState(doc);
                    UCompositeState state = cs.createCompositeState(compositeState);
                    if (partition != null) {
                        SimplePartition sp = new SimplePartition(doc, partition);
                        sp.addContent(state);
                    }
                    // The project counter advances only when a default is used: with
                    // simpleStateNum at 5 the state is named "State5" and the counter becomes 6.
                    String stateName = name != null
                                       ? name
                                       : "State" + p.simpleStateNum++;
                    cs.setName(stateName);

                    //プレゼンテーションをモデルに関連づける
                    doc.addEntity(presentation);
                    // The presentation is registered in the store first, then bound to the new
                    // state through the diagram wrapper.
                    scd.addPresentation(presentation, state);
                    ((IRectPresentation) presentation).setBodyColorWithDefault();

                    // Depth and well-formedness are settled before the commit so both belong to
                    // the same transaction.
                    adjustDepth(compositeState);
                    state.ensureWellFormed();

                    doc.commitTransaction();

                    // Reached only after a successful commit.
                    AppContext.selectionHolder.updateSelection(updateFlag);
                }
            } catch (UMLSemanticsException ex) {
                AppLog.reportError("uml", ex.getMessage());
                doc.rollbackTransaction();
            } catch (BadTransactionException ex) {
                AppLog.logException(ex);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException ex) {
                AppLog.logException(ex);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * Derives the new shape's depth from the enclosing state's first shape: a base depth of 5
     * gives 4. If the enclosing state has no presentations, the depth is left as it was.
     */
    public void adjustDepth(UCompositeState group) {
        ICompositeStatePresentation pre = (ICompositeStatePresentation)
                presentation;
        // Groupの最初のプレゼンテーションのデプスより一つ小さいデプスにする。
        if (group.getPresentations().size() > 0) {
            ICompositeStatePresentation base = (ICompositeStatePresentation) group.
                    getPresentations().get(0);
            pre.setDepth(base.getDepth() - 1);
        }
    }
}
