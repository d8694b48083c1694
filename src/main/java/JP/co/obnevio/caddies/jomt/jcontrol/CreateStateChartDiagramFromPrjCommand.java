/*
 * Supplies the statechart steps of the project-view diagram command. It accepts a context, falls
 * back to the project model, creates the diagram, sets its type, names its state machine, and
 * generates the diagram's name. The diagram and its state machine are named from two separate
 * counters of the current project.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ModelTraversal;

/**
 * Creates a statechart diagram with its state machine, whose context is the selected class, use
 * case, operation or package, else the project's model.
 */
public class CreateStateChartDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

    /**
     * The contexts an activity diagram takes: classifiers other than components, nodes and
     * artifacts, behavioral features and packages.
     */
    public boolean isAcceptable(Object target) {
        // && binds tighter than ||, so the component, node and artifact exclusion applies only to
        // classifiers; every behavioral feature and package is accepted.
        return target instanceof UClassifier && !(target instanceof UComponent
            || target instanceof UNode || target instanceof UArtifact)
            || target instanceof UBehavioralFeature || target instanceof UPackage;
    }

    public UModelElement getDefaultElement() {
        return ModelTraversal.getOpenProjectModel();
    }

    public UDiagram buildDiagram(EntityStore doc, UModelElement context) {
        SimpleStateChartDiagram sd = new SimpleStateChartDiagram(doc);
        UDiagram diagram = sd.createDiagram(context);
        sd.setDiagramType(UDiagram.STATECHART_DIAGRAM);
        // The cast relies on createDiagram returning a statechart diagram; with statemachineNum at
        // 2, the machine is named StateMachine2 and the counter becomes 3.
        Project prj = AppContext.projectController.getCurrentProject();
        ((UStateChartDiagram) diagram).getStateMachine().setNameString(
            "StateMachine" + prj.statemachineNum++);
        return diagram;
    }

    public String generateName() {
        Project prj = AppContext.projectController.getCurrentProject();
        // Post-increment, like the state machine counter, but on stateChartDiagramNum.
        return "Statechart Diagram" + prj.stateChartDiagramNum++;
    }

    public void afterOpen() throws IllegalModelTypeException {
    }
}
