/*
 * XmiModelLoader reads an XMI document into a UML model through a digester that wraps a Xerces SAX
 * parser. The constructor creates the digester and hands it to XmiWriterBase. configureParser then
 * registers the element-handling rules in a fixed order, and setEntityRoot and setRootMode prepare
 * where and how elements are created. parseModelName runs the parse, marks the model as root in
 * root mode, and records whether the load left unresolved references.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * モデルを解析してエンティティを生成する.
 */
public class XmiModelLoader implements ModelSource {

    public XmiDigester parser;
    private UModel model;
    private EntityRoot entityRoot;

    /**
     * トップパッケージとしてロードしているかどうかのブール値をセットする.
     */
    public boolean rootMode = false;
    
    /**
     * 読み込み時に発生したエラーをかすべて解決した場合、true
     */
    private boolean solved = false;
    
    /**
     * このクラスの現在サポートしているversionを表す.default値は1である.
     */
    public int version = 1;

    /**
     * コンストラクタ<br>
     * parserを生成して、ElementWriterにparserをセットする.<br>
     */
    public XmiModelLoader() throws
            ParserConfigurationException, SAXException, FactoryConfigurationError {
        parser = new XmiDigester(new SAXParser());
        // The digester is handed to XmiWriterBase before configureParser runs any rule
        // registration.
        XmiWriterBase.setDigester(parser);
        // The field initializer's 1 is replaced here, so getVersion reports 102 for every
        // constructed loader.
        this.version = 102;
    }

    /**
     * ロード先のエンティティルートをセットする.
     * 
     * @param entityRoot ロードするエンティティ
     */
    public void setEntityRoot(EntityRoot entityRoot) {
        // The digester receives the same entity root, and elements created during the parse are
        // placed there.
        this.parser.setEntityRoot(entityRoot);
        this.entityRoot = entityRoot;
    }
    
    /**
     * contextRootのロードモードをセットする.
     *
     * @param rootMode trueの場合、ロードするがcontextRoot扱いする.
     */
    public void setRootMode(boolean rootMode) {
        // The flag is pushed to the presenter factory, the exporter factory and the digester's
        // presentation import. Setting it after parseModelName does not change an earlier parse.
        this.rootMode = rootMode;
        PresenterFactory.setUseAlternate(rootMode);
        PresentationExporterFactory.setRootMode(rootMode);
		parser.setPresentationImport(rootMode);
    }

    /**
     * parserにルールを登録していく.
     */
    public void configureParser() {
        // The field rule is registered before any UML rule set.
        parser.addElementRule("!*/XMI.field");

        /*parser creation*/
        new MultiplicityRule(parser).addRules();

        // Namespace awareness and the rule namespace are set after MultiplicityRule and before all the
        // remaining handlers register. Keep that order when adding handlers.
        parser.setNamespaceAware(true);
        // Rules registered from here on are tied to this UML namespace URI.
        parser.setRuleNamespaceURI("org.omg.xmi.namespace.UML");

        /*Foundation rules*/
        //Augment
        ElementOwnershipMapping.registerDigesterRules();
        ElementResidenceHandler.addDigesterRules();

        //Behavior[abstract]
        ActionStateXmiHandler.registerRules();
        ActivityGraphDigester.registerRules();
        ObjectFlowStateXmlWriter.registerRules();
        PartitionHandler.registerRules();
        SubactivityStateHandler.registerRules();

        AssociationEndRoleReader.registerRules();
        AssociationRoleXmiHandler.registerRules();
        ClassifierRoleXmiHandler.registerRules();
        CollaborationSerializer.registerRules();
        InteractionXmlHandler.registerRules();
        MessageXmiHandler.registerRules();

        //ActionSequence周り
        ActionXmi.registerRules();
        ActionSequenceRules.registerRules();
        ArgumentXmi.registerDigestRules();
        AssignmentActionRule.registerRules();
        AttributeLinkXmlHandler.registerRules();
        CallActionPersister.registerRules();
        ComponentInstanceHandler.registerRules();
        CreateActionMapping.registerRules();
        DateValuePersister.registerRules();
        DestroyActionXmi.registerRules();
        InstanceRule.registerRules();
        LinkXmiHandler.registerRules();
        LinkEndWriter.registerRules();
        LinkObjectPersister.registerRules();
        NodeInstanceWriter.registerRules();
        ObjectRule.registerRules();
        ReceptionPresenter.registerRules();
        ReturnActionElement.registerRules();
        SendActionRegistrar.registerRules();
        SignalRule.registerRules();
        StimulusPersister.registerRules();
        TerminateActionHandler.registerRules();
        UninterpretedActionReader.registerRules();
        
        //eventのロード
        CallEventRules.registerRules();
        ChangeEventXmiHandler.registerRules();

        //StateMachine周り
        CompositeStateWriter.registerRules();
        EventRule.registerRules();
        FinalStatePresenter.registerRules();
        GuardPresenter.registerRules();
        PseudostateXmlAdapter.registerRules();
        SignalEventWriter.registerRules();
        SimpleStateRule.registerRules();
        StateHandler.registerRules();
        StateMachineHandler.registerRules();
        StateVertexHandler.registerRules();

        StubStateXmi.registerRules();
        SubmachineStateHandler.registerRules();
        SynchStateDigester.registerRules();
        TimeEventXmi.registerRules();
        TransitionRules.registerRules();

        //UseCase系
        ActorXmi.registerRules();
        ExtendElementXmi.registerRules();
        ExtensionPointXmiWriter.registerRules();
        IncludeElementHandler.registerRules();
        UseCasePresenter.registerRules();
        UseCaseInstanceHandler.registerRules();

        //Core[Abstract]
        ArtifactXmi.registerRules();
        AssociationRule.registerRules();
        AssociationEndHandler.registerRules();
        XmiAttributeRule.addRules();
        BehavioralFeaturePresenter.registerRules();
        ClassHandler.registerRules();
        ClassifierXmlHandler.registerRules();
        ClassifierInStateXmiWriter.registerRules();
        AssociationClassRules.registerRules();
        CommentXmlHandler.registerRules();
        ComponentPresenter.registerRules();
        ConstraintWriter.registerRules();
        DataTypeRule.registerRules();
        DependencyPresenter.registerRules();
        FeatureXmiWriter.registerRules();
        GeneralizableElementXmi.registerRules();
	GeneralizationXmlWriter.registerRules();
        InterfaceDigesterRules.registerRules();
        MethodXmi.registerRules();
        ModelElementXmiWriter.registerRules();
        NamespaceWriter.registerRules();

        NodeXmiWriter.registerRules();
        OperationXmlHandler.addRules();
        ParameterWriter.registerRules();
        RelationshipRules.registerRules();
        StructuralFeaturePresenter.registerRules();
        UsageXmi.registerUsage();

        ExceptionClassifierHandler.registerRules();
        
        /*Datatype rules*/
        ActionExpressionXmi.addRules();
        ArgListsExpressionXmiWriter.addRules();
        BooleanExpressionXmi.addRules();
        EnumerationAdapter.registerCreator();
        ExpressionXmi.addRules();
        IterationExpressionXmi.addRules();
        MultiplicityXmi.registerRules();

        MultiplicityRangeXmi.registerMultiplicityRange();
        ObjectSetExpressionXmiHandler.addRules();
        PrimitiveElementPersister.registerDigesterRules();
        ProcedureExpressionWriter.addRules();
        TimeExpressionXmi.addRules();

        /*Extensions rules*/
        StereotypeXmi.registerRules();
        TaggedValueXmiHandler.addDigesterRules();

        /*Extensionpoint rules*/
        ElementReferencePresenter.registerRules();
        ModelPresenter.registerRules();
        PackageMapping.registerRules();
        SubsystemXmiWriter.registerRules();

        // Rules a subclass adds in onConfigured are registered after the extension-point rules and
        // before the final tagged-value registration.
        onConfigured();

        TaggedValueXmiHandler.addDigesterRules();
    }

    /**
     * Parserに設定が終ったことを通知するための
     * コールバックメソッドです。<br>
     *
     * デフォルトでは、なにもしません。
     */
    public void onConfigured() {
    }

    /**
     * 引数のxmiのモデルをロードする.
     *
     * @param xmi 入力データ
     * @return ロードした model 名
     * @throws IOException デバイスのI/O例外
     * @throws SAXException SAX例外
     */
    public final String parseModelName(InputSource xmi) throws IOException, SAXException {

        // The top object produced by the registered rules must be a UModel; any other result makes
        // this cast throw ClassCastException.
        model = ( UModel ) parser.parse(xmi);

        // In root mode the loaded model is flagged as a root model.
        if(rootMode) {
            model.setRoot(true);
        }

        String modelName = model.getNameString();
        // solved becomes true only when the model reports no unresolved references after the
        // parse.
        solved = !model.isUnsolvedFlag();
        return modelName;

    }
    
    public int getVersion() {
    	// Returns 102 unless version has been reassigned through the public field.
    	return this.version;
    }

}
