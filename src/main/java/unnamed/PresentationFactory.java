/*
 * Turns diagram presentations and diagrams into writer objects. It tests the argument against a
 * chain of interfaces, from broad to narrow, and builds the wrapper for the first test it passes.
 * wrapPresentation and wrapDiagram are the two entry points. Each private wrap method handles one
 * level of the hierarchy: it either constructs a wrapper or casts the object and passes it to a
 * deeper wrap method. Each interface is loaded by name through loadClass the first time its test
 * runs, then kept in a public static field shared by all factory instances. When no deeper test
 * matches, each level falls back to its own general wrapper.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IChoicePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierInStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJunctionPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

/**
 * Picks the wrapper for a presentation or diagram by walking down to its most specific interface.
 */
public class PresentationFactory extends PresentationFactoryBase {

  /**
   * Holds no per-instance state of its own. The interface caches below are static, so creating
   * another factory neither clears nor repeats the class lookups already done.
   */
  public PresentationFactory() {
    super();
  }

  /**
   * Entry point for presentations. It returns XmlWritable, which the UPresentationXmi results of
   * the private methods satisfy, so callers only see the wider type. Example: an object that
   * passes the jomt, rect, label, state vertex, state and final-state tests travels through six
   * wrap methods and comes back as a FinalStatePresentationXmi.
   */
  public XmlWritable wrapPresentation(IUPresentation presentation) {
    // The conditional calls loadClass only while the cache field is still null, and stores the
    // Class in the same expression. The string pieces are constants that the compiler joins into
    // one fully qualified name, so a misspelled piece shows up only at run time, as a
    // NoClassDefFoundError from loadClass.
    if (TypeChecker.isInstance(presentation, jomtPresentationClass == null ? (jomtPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IJomtPresentation")) : jomtPresentationClass)) {
      // The cast relies on the test just above it. Change the two together, or the cast can throw
      // ClassCastException.
      return wrapJomtPresentation((IJomtPresentation) presentation);
    }
    else {
      // Presentations that fail the root test still get a wrapper rather than null, built from the
      // plain IUPresentation.
      return new JomtPresentationXmi(presentation);
    }
  }

  /**
   * Splits by shape in a fixed order: rect, path, composite, then line. The first passing test
   * decides, so an object that passes both the rect and the path tests is handled only as a rect.
   */
  private UPresentationXmi wrapJomtPresentation(IJomtPresentation presentation) {
    if (TypeChecker.isInstance(presentation, rectPresentationClass == null ? (rectPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel" + ".IRectPresentation")) : rectPresentationClass)) {
      return wrapRectPresentation((IRectPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, pathPresentationClass == null ? (pathPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt" + ".jmodel.IPathPresentation")) : pathPresentationClass)) {
      // Paths are reached only after the rect test fails. A path that also passes the rect test
      // goes to wrapRectPresentation instead.
      return wrapPathPresentation((IPathPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, compositeJomtPresentationClass == null ? (compositeJomtPresentationClass = loadClass("JP.co" + ".obnevio.caddies" + ".jomt.jmodel.ICompositeJomtPresentation")) : compositeJomtPresentationClass)) {
      // Composite presentations recurse once more to separate generalization groups and other
      // groups from the general composite wrapper.
      return wrapCompositeJomtPresentation((ICompositeJomtPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, linePresentationClass == null ? (linePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ILinePresentation")) : linePresentationClass)) {
      // Line presentations reach this branch only after failing the rect, path and composite
      // tests.
      return new LinePresentationXmiHandler((ILinePresentation) presentation);
    }
    else {
      // Jomt presentations of none of the four kinds keep the generic JomtPresentationXmi, the
      // same class used above for input that fails the root test.
      return new JomtPresentationXmi(presentation);
    }
  }

  /**
   * The generalization group test comes first, so an object that passes both group tests gets
   * GeneralizationGroupPresentationXmi and never GroupPresentationRule.
   */
  private UPresentationXmi wrapCompositeJomtPresentation(ICompositeJomtPresentation presentation) {
    if (TypeChecker.isInstance(presentation, generalizationGroupPresentationClass == null ? (generalizationGroupPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation")) : generalizationGroupPresentationClass)) {
      return new GeneralizationGroupPresentationXmi((IGeneralizationGroupPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, groupPresentationClass == null ? (groupPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IGroupPresentation")) : groupPresentationClass)) {
      return new GroupPresentationRule((IGroupPresentation) presentation);
    }
    else {
      return new CompositeJomtPresentationXmi(presentation);
    }
  }

  /**
   * Binary relations go on to a further twelve-test split. Mind-map edges get their own wrapper,
   * and any other path is wrapped as PathPresentationXml.
   */
  private UPresentationXmi wrapPathPresentation(IPathPresentation presentation) {
    if (TypeChecker.isInstance(presentation, binaryRelationPresentationClass == null ? (binaryRelationPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation")) : binaryRelationPresentationClass)) {
      return wrapBinaryRelationPresentation((IBinaryRelationPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, mmEdgePresentationClass == null ? (mmEdgePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IMMEdgePresentation")) : mmEdgePresentationClass)) {
      // Mind-map edges are tested after binary relations. An edge that also passes the binary
      // relation test goes down that branch instead.
      return new MMEdgePresentationXmi((IMMEdgePresentation) presentation);
    }
    else {
      return new PathPresentationXml(presentation);
    }
  }

  /**
   * Twelve tests run in a fixed order, and the first match wins. Association path is tested ahead
   * of association, so an object that passes both gets AssociationPathPresentationDigester.
   * Dependency is the only branch here that recurses further, into wrapDependencyPresentation.
   */
  private UPresentationXmi wrapBinaryRelationPresentation(IBinaryRelationPresentation presentation) {
    if (TypeChecker.isInstance(presentation, associationPathPresentationClass == null ? (associationPathPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IAssociationPathPresentation")) : associationPathPresentationClass)) {
      return new AssociationPathPresentationDigester((IAssociationPathPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, associationPresentationClass == null ? (associationPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IAssociationPresentation")) : associationPresentationClass)) {
      return new AssociationPresentationHandler((IAssociationPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, generalizationPresentationClass == null ? (generalizationPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel" + ".IGeneralizationPresentation")) : generalizationPresentationClass)) {
      return new GeneralizationPresentationXmlHandler((IGeneralizationPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, dependencyPresentationClass == null ? (dependencyPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IDependencyPresentation")) : dependencyPresentationClass)) {
      return wrapDependencyPresentation((IDependencyPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, extendPresentationClass == null ? (extendPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IExtendPresentation")) : extendPresentationClass)) {
      return new ExtendPresentationRegistrar((IExtendPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, includePresentationClass == null ? (includePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IIncludePresentation")) : includePresentationClass)) {
      return new IncludePresentationXmi((IIncludePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, linkPresentationClass == null ? (linkPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ILinkPresentation")) : linkPresentationClass)) {
      return new LinkPresentationRule((ILinkPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, messagePresentationClass == null ? (messagePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IMessagePresentation")) : messagePresentationClass)) {
      return new MessagePresentationXmlHandler((IMessagePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, noteAnchorPresentationClass == null ? (noteAnchorPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : noteAnchorPresentationClass)) {
      return new NoteAnchorPresentationRule((INoteAnchorPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, associationClassAnchorPresentationClass == null ? (associationClassAnchorPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation")) : associationClassAnchorPresentationClass)) {
      return new AssociationClassAnchorXmiHandler((IAssociationClassAnchorPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, objectLinkPresentationClass == null ? (objectLinkPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IObjectLinkPresentation")) : objectLinkPresentationClass)) {
      return new ObjectLinkXmiHandler((IObjectLinkPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, transitionPresentationClass == null ? (transitionPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ITransitionPresentation")) : transitionPresentationClass)) {
      // Transition is the last test. A transition that also passes any earlier test in this method
      // takes that earlier wrapper instead.
      return new TransitionPresentationWrapper((ITransitionPresentation) presentation);
    }
    else {
      // Binary relations of none of the twelve kinds are stored through
      // BinaryRelationPresentationPersister.
      return new BinaryRelationPresentationPersister(presentation);
    }
  }

  /**
   * Usage is the only special case. Every other dependency gets DependencyPresentationHandler.
   */
  private UPresentationXmi wrapDependencyPresentation(IDependencyPresentation presentation) {
    // Follows the same load-on-first-use pattern as every other test. The interface loaded here
    // must be the one the cast on the next line uses.
    if (TypeChecker.isInstance(presentation, usagePresentationClass == null ? (usagePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt" + ".jmodel.IUsagePresentation")) : usagePresentationClass)) {
      return new UsagePresentationXmi((IUsagePresentation) presentation);
    }
    else {
      return new DependencyPresentationHandler(presentation);
    }
  }

  /**
   * Label is tested first and leads to by far the largest subtree. An activation or termination
   * presentation that also passes the label test is dispatched as a label instead.
   */
  private UPresentationXmi wrapRectPresentation(IRectPresentation presentation) {
    if (TypeChecker.isInstance(presentation, labelPresentationClass == null ? (labelPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt" + ".jmodel.ILabelPresentation")) : labelPresentationClass)) {
      return wrapLabelPresentation((ILabelPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, activationPresentationClass == null ? (activationPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IActivationPresentation")) : activationPresentationClass)) {
      return new ActivationPresentationPersister((IActivationPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, terminationPresentationClass == null ? (terminationPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ITerminationPresentation")) : terminationPresentationClass)) {
      return new TerminationPresentationDigest((ITerminationPresentation) presentation);
    }
    else {
      // Rect presentations that fail all three tests are persisted with the general
      // RectPresentationPersister.
      return new RectPresentationPersister(presentation);
    }
  }

  /**
   * Label presentations. Five branches recurse into further dispatch: classifier, instance,
   * object, package and state vertex. The rest build a wrapper directly. A label matching none of
   * the tests gets LabelPresentationXmi.
   */
  private UPresentationXmi wrapLabelPresentation(ILabelPresentation presentation) {
    // Classifier is checked before instance, object and package. A presentation that passes
    // several of these goes only down the first branch that matches.
    if (TypeChecker.isInstance(presentation, classifierPresentationClass == null ? (classifierPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt" + ".jmodel.IClassifierPresentation")) : classifierPresentationClass)) {
      return wrapClassifierPresentation((IClassifierPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, instancePresentationClass == null ? (instancePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt" + ".jmodel.IInstancePresentation")) : instancePresentationClass)) {
      // Instance sub-kinds are split in wrapInstancePresentation. A presentation that passes the
      // classifier test never gets there, even if it would also pass this test.
      return wrapInstancePresentation((IInstancePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, messageClPresentationClass == null ? (messageClPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IMessageCLPresentation")) : messageClPresentationClass)) {
      return new MessageCLPresentationWriter((IMessageCLPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, notePresentationClass == null ? (notePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.INotePresentation")) : notePresentationClass)) {
      return new NoteXmlWriter((INotePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, qualifierBoxPresentationClass == null ? (qualifierBoxPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation")) : qualifierBoxPresentationClass)) {
      return new QualifierBoxPresentationMapping((IQualifierBoxPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, swimlanePresentationClass == null ? (swimlanePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ISwimlanePresentation")) : swimlanePresentationClass)) {
      return new SwimlanePresentationIo((ISwimlanePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, mmTopicPresentationClass == null ? (mmTopicPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IMMTopicPresentation")) : mmTopicPresentationClass)) {
      return new TopicPresentationWriter((IMMTopicPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, textPresentationClass == null ? (textPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ITextPresentation")) : textPresentationClass)) {
      return new TextPresentationXmi((ITextPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, imagePresentationClass == null ? (imagePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IImagePresentation")) : imagePresentationClass)) {
      return new ImagePresentationXml((IImagePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, objectPresentationClass == null ? (objectPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IObjectPresentation")) : objectPresentationClass)) {
      // Object is tested after instance. An object presentation that also passes the instance test
      // ends up in wrapInstancePresentation rather than wrapObjectPresentation.
      return wrapObjectPresentation((IObjectPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, packagePresentationClass == null ? (packagePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IPackagePresentation")) : packagePresentationClass)) {
      return wrapPackagePresentation((IPackagePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, stateVertexPresentationClass == null ? (stateVertexPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IStateVertexPresentation")) : stateVertexPresentationClass)) {
      // State vertex is the last of the twelve label tests, so the state and pseudo-state
      // hierarchy is reached only after the eleven earlier label tests fail.
      return wrapStateVertexPresentation((IStateVertexPresentation) presentation);
    }
    else {
      return new LabelPresentationXmi(presentation);
    }
  }

  /**
   * Tests pseudo-states first, then states, then stubs. The first two recurse further, while the
   * stub branch builds its wrapper directly.
   */
  private UPresentationXmi wrapStateVertexPresentation(IStateVertexPresentation presentation) {
    if (TypeChecker.isInstance(presentation, pseudoStatePresentationClass == null ? (pseudoStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt" + ".jmodel" + ".IPseudoStatePresentation")) : pseudoStatePresentationClass)) {
      return wrapPseudoStatePresentation((IPseudoStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, statePresentationClass == null ? (statePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IStatePresentation")) : statePresentationClass)) {
      // State tests come after the pseudo-state test, so a vertex that passes both is treated as a
      // pseudo-state.
      return wrapStatePresentation((IStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, stubStatePresentationClass == null ? (stubStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IStubStatePresentation")) : stubStatePresentationClass)) {
      return new StubStatePresentationRegistrar((IStubStatePresentation) presentation);
    }
    else {
      // Vertices that are none of the three kinds get StateVertexPresentationRules.
      return new StateVertexPresentationRules(presentation);
    }
  }

  /**
   * Final state is tested before composite and simple. A final state therefore never reaches
   * wrapCompositeStatePresentation or wrapSimpleStatePresentation, even if it passes those tests
   * too.
   */
  private UPresentationXmi wrapStatePresentation(IStatePresentation presentation) {
    if (TypeChecker.isInstance(presentation, finalStatePresentationClass == null ? (finalStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IFinalStatePresentation")) : finalStatePresentationClass)) {
      return new FinalStatePresentationXmi((IFinalStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, compositeStatePresentationClass == null ? (compositeStatePresentationClass = loadClass("JP.co" + ".obnevio" + ".caddies" + ".jomt.jmodel.ICompositeStatePresentation")) : compositeStatePresentationClass)) {
      // Composite is checked before simple, so a state that passes both reaches
      // wrapCompositeStatePresentation.
      return wrapCompositeStatePresentation((ICompositeStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, simpleStatePresentationClass == null ? (simpleStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies" + ".jomt.jmodel.ISimpleStatePresentation")) : simpleStatePresentationClass)) {
      return wrapSimpleStatePresentation((ISimpleStatePresentation) presentation);
    }
    else {
      // States that are neither final, composite nor simple still get the shared
      // XmiStatePresentationBase wrapper.
      return new XmiStatePresentationBase(presentation);
    }
  }

  /**
   * Action state wins over object flow state for an object that passes both tests. A simple state
   * that passes neither keeps SimpleStatePresentationXmi.
   */
  private UPresentationXmi wrapSimpleStatePresentation(ISimpleStatePresentation presentation) {
    if (TypeChecker.isInstance(presentation, actionStatePresentationClass == null ? (actionStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IActionStatePresentation")) : actionStatePresentationClass)) {
      return new ActionStatePresentationXmi((IActionStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, objectFlowStatePresentationClass == null ? (objectFlowStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation")) : objectFlowStatePresentationClass)) {
      return new ObjectFlowStateDigestRules((IObjectFlowStatePresentation) presentation);
    }
    else {
      return new SimpleStatePresentationXmi(presentation);
    }
  }

  /**
   * Subactivity is tested before submachine. Composite states of neither kind keep
   * CompositeStatePresentationXmi.
   */
  private UPresentationXmi wrapCompositeStatePresentation(ICompositeStatePresentation presentation) {
    if (TypeChecker.isInstance(presentation, subactivityStatePresentationClass == null ? (subactivityStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation")) : subactivityStatePresentationClass)) {
      return new SubactivityStatePresentationRule((ISubactivityStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, submachineStatePresentationClass == null ? (submachineStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation")) : submachineStatePresentationClass)) {
      return new SubmachineStateRules((ISubmachineStatePresentation) presentation);
    }
    else {
      return new CompositeStatePresentationXmi(presentation);
    }
  }

  /**
   * Pseudo-states, nine kinds, first match wins. A pseudo-state matching none of them gets
   * PseudoStatePresentationXmi.
   */
  private UPresentationXmi wrapPseudoStatePresentation(IPseudoStatePresentation presentation) {
    // Decision is the first pseudo-state test. History, fork, choice, initial, join, merge,
    // shallow history and junction point follow in the order written. Moving a test changes which
    // wrapper an object that passes two of them receives.
    if (TypeChecker.isInstance(presentation, decisionPresentationClass == null ? (decisionPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IDecisionPresentation")) : decisionPresentationClass)) {
      return new DecisionPresentationWrapper((IDecisionPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, deepHistoryPresentationClass == null ? (deepHistoryPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation")) : deepHistoryPresentationClass)) {
      return new DeepHistoryPresentationXmi((IDeepHistoryPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, forkPresentationClass == null ? (forkPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IForkPresentation")) : forkPresentationClass)) {
      return new ForkPresentationDigester((IForkPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, choicePresentationClass == null ? (choicePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IChoicePresentation")) : choicePresentationClass)) {
      return new ChoicePresentationXmi((IChoicePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, initialStatePresentationClass == null ? (initialStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IInitialStatePresentation")) : initialStatePresentationClass)) {
      return new InitialStateXmiHandler((IInitialStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, joinPresentationClass == null ? (joinPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IJoinPresentation")) : joinPresentationClass)) {
      return new JoinPresentationWriter((IJoinPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, mergePresentationClass == null ? (mergePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IMergePresentation")) : mergePresentationClass)) {
      return new MergePresentationRule((IMergePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, shallowHistoryPresentationClass == null ? (shallowHistoryPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation")) : shallowHistoryPresentationClass)) {
      return new ShallowHistoryPresentationWrapper((IShallowHistoryPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, junctionPointPresentationClass == null ? (junctionPointPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IJunctionPointPresentation")) : junctionPointPresentationClass)) {
      return new JunctionPointPresentationXmi((IJunctionPointPresentation) presentation);
    }
    else {
      return new PseudoStatePresentationXmi(presentation);
    }
  }

  /**
   * Model is tested before subsystem, so an object that passes both gets ModelPresentationMapping.
   * Packages that pass neither test get PackagePresentationWriter.
   */
  private UPresentationXmi wrapPackagePresentation(IPackagePresentation presentation) {
    if (TypeChecker.isInstance(presentation, modelPresentationClass == null ? (modelPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IModelPresentation")) : modelPresentationClass)) {
      return new ModelPresentationMapping((IModelPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, subsystemPresentationClass == null ? (subsystemPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : subsystemPresentationClass)) {
      return new SubsystemPresentationXmi((ISubsystemPresentation) presentation);
    }
    else {
      return new PackagePresentationWriter(presentation);
    }
  }

  /**
   * Only classifier roles are split out here. Any other object presentation is serialized by
   * ObjectPresentationSerializer.
   */
  private UPresentationXmi wrapObjectPresentation(IObjectPresentation presentation) {
    if (TypeChecker.isInstance(presentation, classifierRolePresentationClass == null ? (classifierRolePresentationClass = loadClass("JP.co" + ".obnevio.caddies" + ".jomt.jmodel.IClassifierRolePresentation")) : classifierRolePresentationClass)) {
      return new ClassifierRolePresentationRule((IClassifierRolePresentation) presentation);
    }
    else {
      return new ObjectPresentationSerializer(presentation);
    }
  }

  /**
   * Tests component instance, node instance and object class, in that order. Because the tests
   * short-circuit, a call that matches early never loads the later interfaces; their cache fields
   * stay null until some call reaches them.
   */
  private UPresentationXmi wrapInstancePresentation(IInstancePresentation presentation) {
    if (TypeChecker.isInstance(presentation, componentInstancePresentationClass == null ? (componentInstancePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IComponentInstancePresentation")) : componentInstancePresentationClass)) {
      return new ComponentInstancePresentationHandler((IComponentInstancePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, nodeInstancePresentationClass == null ? (nodeInstancePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.INodeInstancePresentation")) : nodeInstancePresentationClass)) {
      return new NodeInstancePresentationWriter((INodeInstancePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, objectClassPresentationClass == null ? (objectClassPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IObjectClassPresentation")) : objectClassPresentationClass)) {
      return new ObjectClassPresentationXmi((IObjectClassPresentation) presentation);
    }
    else {
      return new InstancePresentationRule(presentation);
    }
  }

  /**
   * Classifiers, six tests, first match wins. A classifier matching none of them gets ClassifierPresentationXmi.
   */
  private UPresentationXmi wrapClassifierPresentation(IClassifierPresentation presentation) {
    // Artifact comes first and association class last, so an object that passes both tests is
    // wrapped as an artifact.
    if (TypeChecker.isInstance(presentation, artifactPresentationClass == null ? (artifactPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IArtifactPresentation")) : artifactPresentationClass)) {
      return new ArtifactPresentationHandler((IArtifactPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, classifierInStatePresentationClass == null ? (classifierInStatePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IClassifierInStatePresentation")) : classifierInStatePresentationClass)) {
      return new ClassifierInStateXmi((IClassifierInStatePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, componentPresentationClass == null ? (componentPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IComponentPresentation")) : componentPresentationClass)) {
      return new ComponentPresentationWriter((IComponentPresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, nodePresentationClass == null ? (nodePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.INodePresentation")) : nodePresentationClass)) {
      return new NodePresentationRule((INodePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, useCasePresentationClass == null ? (useCasePresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IUseCasePresentation")) : useCasePresentationClass)) {
      return new UseCasePresentationXmi((IUseCasePresentation) presentation);
    }
    else if (TypeChecker.isInstance(presentation, associationClassPresentationClass == null ? (associationClassPresentationClass = loadClass("JP.co" + ".obnevio.caddies.jomt.jmodel.IAssociationClassPresentation")) : associationClassPresentationClass)) {
      return new AssociationClassPresentationXmi((IAssociationClassPresentation) presentation);
    }
    else {
      return new ClassifierPresentationXmi(presentation);
    }
  }

  /**
   * Diagram dispatch, with the same first-match rule as the presentation methods. Interaction
   * diagrams are tested before statecharts and mind maps. Any other diagram gets
   * DiagramExtensionWriter.
   */
  public DiagramWriter wrapDiagram(UDiagram diagram) {
    // Each diagram test uses its own cache field, separate from the presentation caches, with the
    // same load-on-first-use pattern.
    if (TypeChecker.isInstance(diagram, interactionDiagramClass == null ? (interactionDiagramClass = loadClass("JP.co" + ".obnevio.caddies.uml" + ".BehavioralElements" + ".Collaborations.UInteractionDiagram")) : interactionDiagramClass)) {
      // Interaction diagrams recurse to split collaboration and sequence diagrams from other
      // interaction diagrams.
      return wrapInteractionDiagram((UInteractionDiagram) diagram);
    }
    else if (TypeChecker.isInstance(diagram, stateChartDiagramClass == null ? (stateChartDiagramClass = loadClass("JP.co" + ".obnevio.caddies.uml" + ".BehavioralElements" + ".StateMachines" + ".UStateChartDiagram")) : stateChartDiagramClass)) {
      return wrapStateChartDiagram((UStateChartDiagram) diagram);
    }
    else if (TypeChecker.isInstance(diagram, mindMapDiagramClass == null ? (mindMapDiagramClass = loadClass("JP.co" + ".obnevio" + ".caddies.uml.mindmap" + ".UMindMapDiagram")) : mindMapDiagramClass)) {
      return wrapMindMapDiagram((UMindMapDiagram) diagram);
    }
    else {
      // Diagrams that fail all three tests are still wrapped; this method never returns null for
      // them.
      return new DiagramExtensionWriter(diagram);
    }
  }

  /**
   * No further split happens here: every mind-map diagram that reaches this method gets a
   * MindMapDiagramWriter.
   */
  private DiagramWriter wrapMindMapDiagram(UMindMapDiagram diagram) {
    return new MindMapDiagramWriter(diagram);
  }

  /**
   * Collaboration is tested before sequence. Interaction diagrams of neither kind use
   * InteractionDiagramWriter.
   */
  private DiagramWriter wrapInteractionDiagram(UInteractionDiagram diagram) {
    if (TypeChecker.isInstance(diagram, collaborationDiagramClass == null ? (collaborationDiagramClass = loadClass("JP.co" + ".obnevio" + ".caddies" + ".uml" + ".BehavioralElements" + ".Collaborations.UCollaborationDiagram")) : collaborationDiagramClass)) {
      return new CollaborationDiagramReader((UCollaborationDiagram) diagram);
    }
    else if (TypeChecker.isInstance(diagram, sequenceDiagramClass == null ? (sequenceDiagramClass = loadClass("JP.co" + ".obnevio" + ".caddies" + ".uml" + ".BehavioralElements" + ".Collaborations.USequenceDiagram")) : sequenceDiagramClass)) {
      return new SequenceDiagramRule((USequenceDiagram) diagram);
    }
    else {
      return new InteractionDiagramWriter(diagram);
    }
  }

  /**
   * Declared to return DiagramExtensionWriter rather than DiagramWriter, so both wrappers built here
   * must be DiagramExtensionWriter types. wrapDiagram widens the result again.
   */
  private DiagramExtensionWriter wrapStateChartDiagram(UStateChartDiagram diagram) {
    // Activity diagrams are handled here as a special case of statecharts, so they reach this test
    // only after passing the statechart test in wrapDiagram.
    if (TypeChecker.isInstance(diagram, activityDiagramClass == null ? (activityDiagramClass = loadClass("JP.co" + ".obnevio" + ".caddies.uml" + ".BehavioralElements" + ".ActivityGraphs.UActivityDiagram")) : activityDiagramClass)) {
      return new ActivityDiagramRules((UActivityDiagram) diagram);
    }
    else {
      return new StateChartDiagramRules(diagram);
    }
  }

  /**
   * Resolves a fully qualified name with Class.forName, which uses the defining loader of this
   * class and initializes the class it finds. Within this class it is called only from the lazy
   * cache expressions, and only while the matching field is null.
   */
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      // Turns the checked ClassNotFoundException into an Error, so the wrap methods need no throws
      // clause. The Error carries only the message, not the caught exception as its cause. Nothing
      // in this class catches it, so a name that cannot be found aborts the whole wrap call.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Cache for the root interface tested in wrapPresentation. It is null until the first call and
   * holds the loaded Class afterwards. Being public, static and non-final, any code can assign it,
   * and the test uses whatever value it holds once it is non-null.
   */
  public static Class jomtPresentationClass;

  /**
   * This field and the next three cache the four shape tests in wrapJomtPresentation. Each is
   * filled independently, when a call first reaches its test.
   */
  public static Class rectPresentationClass;

  public static Class pathPresentationClass;

  public static Class compositeJomtPresentationClass;

  public static Class linePresentationClass;

  /**
   * Caches for the two group tests in wrapCompositeJomtPresentation.
   */
  public static Class generalizationGroupPresentationClass;

  public static Class groupPresentationClass;

  /**
   * This field and the next cache the binary relation and mind-map edge tests used by
   * wrapPathPresentation.
   */
  public static Class binaryRelationPresentationClass;

  public static Class mmEdgePresentationClass;

  /**
   * Twelve caches, one per test in wrapBinaryRelationPresentation, declared in the same order as
   * the tests run.
   */
  public static Class associationPathPresentationClass;

  public static Class associationPresentationClass;

  public static Class generalizationPresentationClass;

  public static Class dependencyPresentationClass;

  public static Class extendPresentationClass;

  public static Class includePresentationClass;

  public static Class linkPresentationClass;

  public static Class messagePresentationClass;

  public static Class noteAnchorPresentationClass;

  public static Class associationClassAnchorPresentationClass;

  public static Class objectLinkPresentationClass;

  public static Class transitionPresentationClass;

  /**
   * Cache for the single usage test in wrapDependencyPresentation.
   */
  public static Class usagePresentationClass;

  /**
   * This field and the next two cache the label, activation and termination tests of
   * wrapRectPresentation.
   */
  public static Class labelPresentationClass;

  public static Class activationPresentationClass;

  public static Class terminationPresentationClass;

  /**
   * From here through the state-vertex field, one cache per test in wrapLabelPresentation, twelve
   * in all, in test order.
   */
  public static Class classifierPresentationClass;

  public static Class instancePresentationClass;

  public static Class messageClPresentationClass;

  public static Class notePresentationClass;

  public static Class qualifierBoxPresentationClass;

  public static Class swimlanePresentationClass;

  public static Class mmTopicPresentationClass;

  public static Class textPresentationClass;

  public static Class imagePresentationClass;

  public static Class objectPresentationClass;

  public static Class packagePresentationClass;

  public static Class stateVertexPresentationClass;

  /**
   * Pseudo-state, state and stub caches used by wrapStateVertexPresentation.
   */
  public static Class pseudoStatePresentationClass;

  public static Class statePresentationClass;

  public static Class stubStatePresentationClass;

  /**
   * Final, composite and simple state caches used by wrapStatePresentation.
   */
  public static Class finalStatePresentationClass;

  public static Class compositeStatePresentationClass;

  public static Class simpleStatePresentationClass;

  /**
   * Action state and object flow state caches for wrapSimpleStatePresentation.
   */
  public static Class actionStatePresentationClass;

  public static Class objectFlowStatePresentationClass;

  /**
   * Subactivity and submachine caches for wrapCompositeStatePresentation.
   */
  public static Class subactivityStatePresentationClass;

  public static Class submachineStatePresentationClass;

  /**
   * Nine pseudo-state caches, one per test in wrapPseudoStatePresentation, in test order.
   */
  public static Class decisionPresentationClass;

  public static Class deepHistoryPresentationClass;

  public static Class forkPresentationClass;

  public static Class choicePresentationClass;

  public static Class initialStatePresentationClass;

  public static Class joinPresentationClass;

  public static Class mergePresentationClass;

  public static Class shallowHistoryPresentationClass;

  public static Class junctionPointPresentationClass;

  /**
   * Model and subsystem caches for wrapPackagePresentation.
   */
  public static Class modelPresentationClass;

  public static Class subsystemPresentationClass;

  /**
   * Cache for the only test in wrapObjectPresentation.
   */
  public static Class classifierRolePresentationClass;

  /**
   * Component instance, node instance and object class caches for wrapInstancePresentation.
   */
  public static Class componentInstancePresentationClass;

  public static Class nodeInstancePresentationClass;

  public static Class objectClassPresentationClass;

  /**
   * Six caches, one per test in wrapClassifierPresentation, in test order.
   */
  public static Class artifactPresentationClass;

  public static Class classifierInStatePresentationClass;

  public static Class componentPresentationClass;

  public static Class nodePresentationClass;

  public static Class useCasePresentationClass;

  public static Class associationClassPresentationClass;

  /**
   * Diagram caches: this field and the next two serve wrapDiagram, the following two serve
   * wrapInteractionDiagram, and the last serves wrapStateChartDiagram.
   */
  public static Class interactionDiagramClass;

  public static Class stateChartDiagramClass;

  public static Class mindMapDiagramClass;

  public static Class collaborationDiagramClass;

  public static Class sequenceDiagramClass;

  /**
   * Cache for the activity diagram test. It is filled only when a statechart diagram first reaches
   * wrapStateChartDiagram.
   */
  public static Class activityDiagramClass;
}
