/*
 * Turns each dropped activity diagram into a subactivity state on the target diagram.
 * createModelFor builds the state in the composite state under nextLocation, or else in the state
 * machine's top state, and names it after the dropped diagram; createPresentation then gives it a
 * presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubactivityStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubactivityState;

import unnamed.CompositeStateLocator;
import unnamed.EntityStore;

/**
 * Creates, for each activity diagram dropped on an activity diagram, a subactivity state that
 * refers to the dropped diagram's activity graph, inside the state under the drop point.
 */
public class CreateSubactivityStateCommand extends CreateModelPresentationCommand {

    public UModelElement createModelFor(EntityStore doc, UModelElement element) {
        // Any other element yields null, which createPresentation turns into null, so
        // finishCreation skips it.
        if (!(element instanceof UActivityDiagram)) {
            return null;
        }
        UActivityDiagram dropped = (UActivityDiagram) element;
        UStateChartDiagram diagram = (UStateChartDiagram) getDiagram();
        // nextLocation moves by STEP after each shown element, so each dropped diagram is placed
        // by its own point.
        UCompositeState parent =
            CompositeStateLocator.findCompositeStateAt(diagram, nextLocation);
        if (parent == null) {
            // Without a composite state at that point, the state goes into the top state, which is
            // cast to UCompositeState.
            parent = (UCompositeState) diagram.getStateMachine().getTop();
        }
        SimpleSubactivityState simple = new SimpleSubactivityState(doc);
        UModelElement state = simple.createSubactivityState(
            parent, (UActivityGraph) dropped.getStateMachine());
        simple.setName(dropped.getNameString());
        return state;
    }

    public IJomtPresentation createPresentation(UModelElement model) {
        return model == null ? null : new SubactivityStatePresentation();
    }
}
