/*
 * Loader subclass whose only job is to configure the digester. Once the parser is configured,
 * onConfigured switches it to namespace-aware matching under one rule namespace. It then calls the
 * static rule-registration method of each diagram and presentation serializer in turn. Each call
 * adds patterns to the shared digester, so the full rule set is in place before a model file is
 * parsed. When several rules match one element, the digester fires them in the order they were
 * added, so the call order here also sets their firing order.
 */
package unnamed;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * DigesterRuleをすべて適用するためのクラス
 * 
 * XmiModelLoaderを拡張し、digesterRuleのセットアップのみを行う
 */
public class ModelDigesterSetup extends XmiModelLoader {
	/**
	 * <JP>コンストラクタ</JP>
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws FactoryConfigurationError
	 */
	public ModelDigesterSetup() throws ParserConfigurationException, SAXException, FactoryConfigurationError {
	}

	/**
	 * シリアライザ側で登録されているすべてのセットアップを呼び出すのみ
	 */
	public void onConfigured() {
	    // Namespace awareness has to be on for namespace-bound rules to match the namespace of
	    // parsed elements.
	    parser.setNamespaceAware(true);
	    // Set before any registration call, so every rule added below is bound to this single
	    // namespace.
	    parser.setRuleNamespaceURI("http://modeler.example/namespace/");
	    // Diagram-level rules come first, followed by the generic presentation bases that later
	    // kinds build on.
	    DiagramExtensionWriter.addDigesterRules();
	    UPresentationXmi.registerRules();
	    JomtPresentationXmi.registerRules();
	    InteractionDiagramWriter.addDigesterRules();
	    CollaborationDiagramReader.addDigesterRules();
	    SequenceDiagramRule.addDigesterRules();
	    StateChartDiagramRules.addDigesterRules();
	    ActivityDiagramRules.addDigesterRules();
	    // Line-style presentations follow: lines, paths, binary relations and the relation kinds
	    // built on them.
	    LinePresentationXmiHandler.registerRules();
	    PathPresentationXml.registerRules();
	    BinaryRelationPresentationPersister.registerRules();
	    AssociationPathPresentationDigester.registerRules();
	    AssociationPresentationHandler.registerRules();
	    DependencyPresentationHandler.registerRules();
	    GeneralizationPresentationXmlHandler.registerRules();
	    RealizationPresentationHandler.registerRules();
	    UsagePresentationXmi.registerRules();
	    ExtendPresentationRegistrar.registerRules();
	    IncludePresentationRegistrar.registerRules();
	    LinkPresentationRule.registerRules();
	    MessagePresentationXmlHandler.registerRules();
	    NoteAnchorPresentationRule.registerRules();
	    AssociationClassAnchorXmiHandler.registerRules();
	    ObjectLinkXmiHandler.registerRules();
	    TransitionPresentationWrapper.registerRules();
	    // Node-like presentations come next: rectangles, activations, labels, images, notes,
	    // classifiers and other box shapes.
	    RectPresentationPersister.registerRules();
	    ActivationPresentationPersister.registerRules();
	    TerminationPresentationDigest.registerRules();
	    LabelPresentationXmi.registerRules();
	    ImagePresentationXml.registerMappings();
	    MessageCLPresentationWriter.addRules();
	    NoteXmlWriter.registerRules();
	    QualifierBoxPresentationMapping.registerDigesterRules();
	    SwimlanePresentationIo.registerRules();
	    CallStatePresentationRules.registerRules();
	    ObjectPresentationSerializer.registerRules();
	    ClassifierRolePresentationRule.registerRules();
	    ClassifierPresentationXmi.registerRules();
	    ArtifactPresentationHandler.registerDigester();
	    ClassifierInStateXmi.registerDigesterRules();
	    ComponentPresentationWriter.registerRules();
	    NodePresentationRule.registerDigesterRules();
	    UseCasePresentationXmi.registerDigesterRules();
	    PackagePresentationWriter.registerRules();
	    ModelPresentationMapping.registerRules();
	    SubsystemPresentationXmi.registerRules();
	    InstancePresentationRule.addRules();
	    ComponentInstancePresentationHandler.addRules();
	    NodeInstancePresentationWriter.addRules();
	    ObjectClassPresentationXmi.addRules();
	    // State-vertex presentations, with pseudo-states before state kinds.
	    // SimpleStatePresentationXmi is registered just ahead of ActionStatePresentationXmi, whose
	    // class extends it.
	    StateVertexPresentationRules.registerRules();
	    StubStatePresentationRegistrar.registerRules();
	    PseudoStatePresentationXmi.registerRules();
	    DecisionPresentationWrapper.registerRules();
	    DeepHistoryPresentationXmi.registerRules();
	    ForkPresentationDigester.registerRules();
	    JunctionPresentationRules.registerRules();
	    InitialStateXmiHandler.registerRules();
	    JoinPresentationWriter.registerRules();
	    MergePresentationRule.registerRules();
	    ShallowHistoryPresentationWrapper.registerRules();
	    JunctionPointPresentationXmi.registerRules();
	    XmiStatePresentationBase.registerRules();
	    CompositeStatePresentationXmi.addRules();
	    SubmachineStateRules.addRules();
	    FinalStatePresentationXmi.registerDigesterRules();
	    SimpleStatePresentationXmi.registerMappings();
	    ActionStatePresentationXmi.registerMappings();
	    ObjectFlowStateDigestRules.registerMappings();
	    ObjectNodePresentationRules.registerRules();
	    NamespacePresentationRules.registerRules();
	    GroupPresentationRule.registerRules();
	    // Mind-map, hyperlink, text and the remaining composite presentations close the list. A
	    // serializer whose call is absent here has no reading rules under this setup.
	    MindMapDiagramWriter.addDigesterRules();
	    TopicPresentationWriter.registerRules();
	    SubmachinePresentationRules.registerRules();
	    SubactivityStatePresentationRule.addRules();
	    HyperlinkPersister.registerRules();
	    TextPresentationXmi.registerRules();
	    ChoicePresentationXmi.registerRules();
	    AssociationClassPresentationXmi.registerRules();
	    CompositeJomtPresentationXmi.registerRules();
	    GeneralizationGroupPresentationXmi.registerRules();
	    MMEdgePresentationXmi.registerRules();
	}
}
