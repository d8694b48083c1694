package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTransitionCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

/**
 * Draws a transition between two state vertices of a statechart or activity diagram. Nothing
 * enters an initial state or leaves a final state, a fork and a decision have one entry, a join
 * and a merge one exit, and no transition joins two stub states.
 */
public class CreateTransitionMode extends CreateDependencyMode {

    private String invalidMessage = "TransitionInvalid";

    public boolean isValidEnds() {
        invalidMessage = validateEnds(ends[0], ends[1]);
        return invalidMessage == null;
    }

    /**
     * @return null when the transition may be drawn, else the key of the message that tells why
     *         not
     */
    private static String validateEnds(IJomtPresentation source, IJomtPresentation target) {
        if (!(source.getModel() instanceof UStateVertex)
            || !(target.getModel() instanceof UStateVertex)) {
            return "TransitionInvalid";
        }
        UStateVertex from = (UStateVertex) source.getModel();
        UStateVertex to = (UStateVertex) target.getModel();
        if (target instanceof IInitialStatePresentation) {
            return "InitialStateTransitionInvalid";
        }
        if (source instanceof IFinalStatePresentation) {
            return "FinalTransitionInvalid";
        }
        if (target instanceof IForkPresentation && !to.getIncomings().isEmpty()) {
            return "ForkTransitionInvalid";
        }
        if (target instanceof IDecisionPresentation && !to.getIncomings().isEmpty()) {
            return "DecisionTransitionInvalid";
        }
        if (source instanceof IJoinPresentation && !from.getOutgoings().isEmpty()) {
            return "JoinTransitionInvalid";
        }
        if (source instanceof IMergePresentation && !from.getOutgoings().isEmpty()) {
            return "MergeTransitionInvalid";
        }
        if (source instanceof IStubStatePresentation && target instanceof IStubStatePresentation) {
            return "StubTransitionInvalid";
        }
        return null;
    }

    public String getInvalidMessage() {
        return invalidMessage;
    }

    public boolean isValidEndpoint(IJomtPresentation target) {
        return target instanceof IStateVertexPresentation;
    }

    public IBinaryRelationPresentation createPresentation() {
        return new TransitionPresentation();
    }

    public CreateRelationCommand createCommand() {
        return new CreateTransitionCommand();
    }

    public String getCommandName() {
        return "CreateTransition";
    }
}
