/*
 * Picks the drawing figure for one diagram presentation by testing its runtime type against a
 * fixed chain of presentation interfaces. Each branch builds a new figure around p. When one
 * presentation matches several tested types, its position in the chain decides the figure, so
 * moving a branch can change which figure an existing presentation gets. A classifier presentation
 * is the only case where the model element, and not just the presentation type, also steers the
 * choice.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IChoicePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Makes the figure that draws a presentation on a diagram canvas. The tests run from the most
 * specific presentation type down, and the first match wins.
 */
public class PresentationFigureFactory {

    /**
     * @return a new figure for the presentation, or null when its kind has no figure
     */
    public static StereotypedElementFigure createFigure(IUPresentation p) {
        // An artifact presentation that would also pass a later test, such as the component test,
        // still gets an ArtifactFigure, because this test runs first.
        if (p instanceof IArtifactPresentation) {
            return new ArtifactFigure((IArtifactPresentation) p);
        } else if (p instanceof IComponentPresentation) {
            return new ComponentFigure((IComponentPresentation) p);
        } else if (p instanceof IUseCasePresentation) {
            return new UseCaseFigure((IUseCasePresentation) p);
        } else if (p instanceof IClassifierPresentation && p.getModel() instanceof UNode) {
            return new ClassifierFigure((IClassifierPresentation) p);
        } else if (p instanceof IClassifierPresentation) {
            return new ClassFigure((IClassifierPresentation) p);
        } else if (p instanceof INodeInstancePresentation) {
            // Node instance presentations share the ClassifierFigure with node classifiers, but
            // they reach it through a separate interface test.
            return new ClassifierFigure((INodeInstancePresentation) p);
        } else if (p instanceof IComponentInstancePresentation) {
            // Here p is passed without a cast, so no type check happens at this point. The
            // constructor takes whatever type it declares.
            return new ComponentInstanceFigure(p);
        } else if (p instanceof IObjectClassPresentation) {
            return new ObjectClassFigure((IObjectClassPresentation) p);
        } else if (p instanceof IClassifierRolePresentation) {
            // Classifier role presentations are tested before the general object test. A
            // presentation matching both therefore gets a LifelineFigure and not a
            // CollabObjectFigure.
            return new LifelineFigure((IClassifierRolePresentation) p);
        } else if (p instanceof IObjectPresentation) {
            return new CollabObjectFigure((IObjectPresentation) p);
        } else if (p instanceof IPackagePresentation) {
            return new PackagePresentationFigure(p);
        } else if (p instanceof INotePresentation) {
            return new NotePresentationFigure((INotePresentation) p);
        } else if (p instanceof IMMTopicPresentation) {
            return new TopicFigure((IMMTopicPresentation) p);
        } else if (p instanceof ITextPresentation || p instanceof IObjectFlowStatePresentation) {
            return new LabelFigure((ILabelPresentation) p);
        } else if (p instanceof IMessageCLPresentation) {
            return new MessageCLFigure((IMessageCLPresentation) p);
        } else if (p instanceof ISwimlanePresentation) {
            return new SwimlaneFigure(p);
        } else if (p instanceof IActionStatePresentation) {
            return new ActionStateView((IActionStatePresentation) p);
        } else if (p instanceof ISubactivityStatePresentation) {
            // The subactivity and submachine tests come before the composite state test. A
            // presentation matching one of them and also the composite test therefore never gets a
            // CompositeStateView.
            return new SubactivityStateFigure(p);
        } else if (p instanceof ISubmachineStatePresentation) {
            return new SubmachineStateFigure(p);
        } else if (p instanceof ICompositeStatePresentation) {
            return new CompositeStateView(p);
        } else if (p instanceof IFinalStatePresentation) {
            return new FinalStateFigure(p);
        } else if (p instanceof IStubStatePresentation) {
            return new StubStateFig(p);
        } else if (p instanceof IDeepHistoryPresentation) {
            // Deep history, shallow history, initial state and choice are tested before the
            // general pseudo state branch. Each of them gets its own figure.
            return new DeepHistoryFigure(p);
        } else if (p instanceof IShallowHistoryPresentation) {
            return new ShallowHistoryFigure(p);
        } else if (p instanceof IInitialStatePresentation) {
            return new InitialStateFigure(p);
        } else if (p instanceof IChoicePresentation) {
            return new ChoiceFigure(p);
        } else if (p instanceof IPseudoStatePresentation) {
            // Only a pseudo state presentation that none of the four tests above took reaches this
            // generic PseudoStateFigure.
            return new PseudoStateFigure((IPseudoStatePresentation) p);
        } else if (p instanceof IActivationPresentation) {
            return new ActivationFigure((IActivationPresentation) p);
        } else if (p instanceof ITerminationPresentation) {
            return new TerminationFig(p);
        } else if (p instanceof IUsagePresentation) {
            // Usage is tested before dependency. A presentation implementing both interfaces
            // therefore gets a UsagePresentationFigure and not a DependencyFigure.
            return new UsagePresentationFigure((IUsagePresentation) p);
        } else if (p instanceof IDependencyPresentation) {
            return new DependencyFigure((IDependencyPresentation) p);
        } else if (p instanceof IGeneralizationPresentation) {
            return new GeneralizationView((IGeneralizationPresentation) p);
        } else if (p instanceof IIncludePresentation) {
            return new IncludeFigure((IIncludePresentation) p);
        } else if (p instanceof IExtendPresentation) {
            return new ExtendFigure((IExtendPresentation) p);
        } else if (p instanceof IMessagePresentation) {
            return new MessageView((IMessagePresentation) p);
        } else if (p instanceof ITransitionPresentation) {
            return new TransitionFigure((ITransitionPresentation) p);
        } else if (p instanceof INoteAnchorPresentation) {
            // Note anchors and association class anchors are tested before the association and
            // link branch. An anchor presentation that also matches that branch still gets its own
            // anchor figure.
            return new NoteAnchorFigure((INoteAnchorPresentation) p);
        } else if (p instanceof IAssociationClassAnchorPresentation) {
            return new AssociationClassAnchorFigure((IAssociationClassAnchorPresentation) p);
        } else if (p instanceof IObjectLinkPresentation) {
            // Object links are tested before plain links. A presentation matching both gets an
            // ObjectLinkFigure and not an AssociationFigure.
            return new ObjectLinkFigure((IObjectLinkPresentation) p);
        } else if (p instanceof IAssociationPresentation || p instanceof ILinkPresentation) {
            // Both kinds are cast to IBinaryRelationPresentation. Either kind must implement that
            // interface, or the cast throws ClassCastException.
            return new AssociationFigure((IBinaryRelationPresentation) p);
        } else if (p instanceof IMMEdgePresentation) {
            return new EdgeFigure((IMMEdgePresentation) p);
        } else if (p instanceof ILinePresentation) {
            // Generic line and rectangle presentations come last. Only presentations that no more
            // specific branch accepted reach these two figures.
            return new LineFigure((ILinePresentation) p);
        } else if (p instanceof IRectPresentation) {
            return new RectPresentationFigure((IRectPresentation) p);
        }
        // Any presentation type absent from the chain gives null and no exception. Callers that
        // draw the result must test for null first.
        return null;
    }
}
