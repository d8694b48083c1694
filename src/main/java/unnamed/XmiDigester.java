/*
 * Imports an XMI document into a project model held in an EntityRoot. During parsing, the
 * registered rules build objects that end up in idMap under their XMI ids, and ownership objects
 * in ownerships. After parsing, the InputSource overload can first build diagrams and
 * presentations from the parsed diagram objects. registerEntities then filters idMap's values,
 * adjusts qualifiers, generalization groups and comment bodies, and adds the kept objects and the
 * complete ownerships to the EntityRoot. setEntityRoot has to be called before parse, and parse
 * sets idMap to null when it finishes.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationException;
import JP.co.obnevio.caddies.jomt.jutil.JEntry;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.StateEditable;
import javax.xml.parsers.SAXParser;

import org.apache.commons.digester.Rules;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XMIをインポートするDigesterクラスです。
 */
public class XmiDigester extends ModelReader {

    //インポートしてプロジェクトと構成されるモデル情報を保持するEntityRootです。
    private EntityRoot entityRoot = null;

    /**
     * Maps XMI ids to parsed objects. registerDiagrams later adds diagrams, ownerships and
     * presentations to it and removes derived keys.
     */
    public Map idMap = null;

    /**
     * Ownership objects gathered during parsing. registerEntities adds only those whose namespace
     * and owned element are both set.
     */
    public List ownerships = null;

    /**
     * Set through setPresentationImport. It enables diagram building in parse and the
     * dummy-comment checks in registerEntities.
     */
    private boolean withPresentation = false;

    /**
     * Static, so setting it affects every instance. When true, association qualifiers are not
     * passed to swapLists.
     */
    private static boolean skipQualifierMerge = false;

    /**
     * コンストラクタです。
     */
    public XmiDigester() {
        super();
        // Every constructor creates a new idMap and ownerships list, ready for the rules to fill.
        idMap = new HashMap();
        ownerships = new ArrayList();
    }

    /**
     * SAXParserを指定してXmiDigesterを構築します。
     * @param parser SAXParser。
     */
    public XmiDigester(SAXParser parser) {
        super(parser);
        idMap = new HashMap();
        ownerships = new ArrayList();
    }

    /**
     * XMLReaderを指定してXmiDigesterを構築します。
     * @param reader XMLReader。
     */
    public XmiDigester(XMLReader reader) {
        super(reader);
        idMap = new HashMap();
        ownerships = new ArrayList();
    }

    public Object parse(org.xml.sax.InputSource input) throws IOException, SAXException {

        // configure runs first so the registered rules are in place before the reader sends any
        // events.
        configure();

        getXMLReader().parse(input);

        // Diagrams are built only when presentation import was requested and the tool setting for
        // presentation import is also true.
        if (withPresentation &&
            AppContext.toolHolder.getBooleanWithDefault("file.import_export_xmi_with_presentation_for_rose")) {

            JomtPresentation.setSuppressResize(false);
            registerDiagrams();
        }
        // registerEntities must follow registerDiagrams, so that presentations and diagrams added
        // to idMap are filtered and registered too.
        registerEntities();
        // The parsed root is registered under the ProjectModel key after all other entities.
        entityRoot.setEntry("ProjectModel", (StateEditable) root); //デフォルトとして追加。
        // Clearing idMap makes a second call on the same instance fail in registerEntities.
        idMap = null;
        stack = null;

        return root;
    }

    public void setPresentationImport(boolean additional) {
        this.withPresentation = additional;
    }

    public static void setSkipQualifierMerge(boolean skip) {
        skipQualifierMerge = skip;
    }

    /**
     * Builds one UDiagram for each parsed diagram object that has a handler. It then registers the
     * new diagrams, their namespace ownerships and the linked presentations in idMap, and removes
     * the derived keys.
     */
    private void registerDiagrams() throws IOException {

        Collection values = idMap.values();

        // An empty map means the parse produced no objects, which is reported as an IOException.
        if (values.size() == 0) {
            throw new IOException();
        }

        List createdDiagrams = new ArrayList();
        List tmpOwnerships = new ArrayList();
        List linkedPresentations = new ArrayList();
        List derivedKeys = new ArrayList();
        // The loop runs over a copy of the values because attachPresentations puts into idMap
        // during the loop, which the live values view would not tolerate.
        for (Object serElement : new ArrayList(values)) {
            if (TypeChecker.isInstanceOf(serElement, xmiRoseDiagramObjectClass == null ? (xmiRoseDiagramObjectClass = loadClass("JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject")) : xmiRoseDiagramObjectClass)) {
                XMIRoseDiagramObject roseDiagram = (XMIRoseDiagramObject) serElement;
                DiagramXmiWriter diagramBuilder = DiagramPresentationBuilder.createDiagramHandler(roseDiagram);

    			//対応するハンドラがない図は読み飛ばします。
    			if (diagramBuilder == null) {
    				continue;
    			}

                UDiagram diagram = diagramBuilder.createDiagram(idMap); //Diagramインスタンス設定。
                createdDiagrams.add(diagram);
                tmpOwnerships.add(diagram.getNamespaceOwnership());
                attachPresentations(roseDiagram, diagram); //プレゼンテーションを生成／割り当て。

                DiagramPresentationBuilder.addDerivedPresentations(diagram, idMap, linkedPresentations); //プレゼンテーション間の連係と割り当て。
                // collected is static and is cleared at the start of each attachPresentations
                // call, so its keys are copied here before the next diagram runs.
                derivedKeys.addAll(DiagramPresentationBuilder.collected);
            }
        }

        // Diagrams, ownerships and linked presentations are put into idMap only after every
        // diagram has been built.
        for(int ii = 0; ii < createdDiagrams.size(); ii++){
            UDiagram diagram = (UDiagram)createdDiagrams.get(ii);
            idMap.put(diagram.getId(), diagram);
        }

        for (int ii = 0; ii < tmpOwnerships.size(); ii++) {
            UElementOwnership ownership = (UElementOwnership)tmpOwnerships.get(ii);
            idMap.put(ownership.getId(), ownership);
        }

        for (int ii = 0; ii < linkedPresentations.size(); ii++) {
            IUPresentation linked = (IUPresentation)linkedPresentations.get(ii);
            idMap.put(linked.getId(), linked);
        }

        // Keys listed in DiagramPresentationBuilder.collected for every diagram are removed, so
        // registerEntities never registers them.
        List derived = derivedKeys;
        for (int ii = 0; ii < derived.size(); ii++) {
            idMap.remove(derived.get(ii));
        }
    }

    /**
     * Resets the builder's static maps, collects this diagram's presentations, registers each one
     * by id and links it to the diagram in both directions.
     */
    private void attachPresentations(XMIRoseDiagramObject roseDiagram, UDiagram diagram) throws IOException {

        DiagramPresentationBuilder.presentationsById.clear();
        DiagramPresentationBuilder.collected.clear();
        List presentations = DiagramPresentationBuilder.collectPresentations(roseDiagram, idMap); //プレゼンテーションを集計。
        for (int i = 0; i < presentations.size(); i++) {
            UPresentation presentation = (UPresentation)presentations.get(i);
            idMap.put(presentation.getId(), presentation);

            presentation.setDiagram(diagram);
            diagram.addPresentation(presentation);
        }
    }

    private void registerEntities() throws IOException {
        Collection values = idMap.values();

        if(values.size() == 0){
            throw new IOException();
        }

        // Objects that match none of the skip tests and implement StateEditable are added to the
        // EntityRoot.
        for (Object serElement : values) {
            // Value-like objects are never registered on their own: entries, multiplicities,
            // primitives, qualifier boxes, and label presentations that belong to a composite
            // parent.
            if (serElement instanceof JEntry || TypeChecker.isInstanceOf(serElement, multiplicityClass == null ? (multiplicityClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity")) : multiplicityClass) || TypeChecker.isInstanceOf(serElement, primitiveClass == null ? (primitiveClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive")) : primitiveClass) || TypeChecker.isInstanceOf(serElement, qualifierBoxPresentationClass == null ? (qualifierBoxPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation")) : qualifierBoxPresentationClass) || (TypeChecker.isInstanceOf(serElement, labelPresentationClass == null ? (labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation")) : labelPresentationClass) &&
				((ILabelPresentation)serElement).getCompositeParent() != null)) {
                continue;
            }
            // A drawable model element is kept only if all of its presentations are in idMap. An
            // element with no presentations is therefore kept.
            if((TypeChecker.isInstanceOf(serElement, modelElementClass == null ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass) &&TextMeasure.isElementDrawable((UModelElement)serElement) && !this.allPresentationsIn(values, (UModelElement)serElement))){
                continue;
            }
            // A node presentation is dropped when its model is null or is not among the parsed
            // values.
            if ( ( TypeChecker.isInstanceOf(serElement, presentationClass == null ? (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation")) : presentationClass) && TextMeasure.isNodePresentation( (UPresentation) serElement) &&
                  !isModelPresent(values, (UPresentation) serElement))) {
                continue;
            }

			// A behavior container is kept only when isDiagramIn finds its collaboration or
			// state-machine diagram among the values. Any other container type is dropped, because
			// isDiagramIn returns false for it.
			if (TypeChecker.isInstanceOf(serElement, modelElementClass == null ? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass) && TextMeasure.isBehaviorContainer((UModelElement)serElement) &&
                !isDiagramIn(values, (UModelElement)serElement)) {
                continue;
            }

			//ダミーのコメントは取り込みません。
			if (withPresentation && TypeChecker.isInstanceOf(serElement, commentClass == null ? (commentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : commentClass)) {
               // A comment named with the dummy marker text is skipped. Any other comment gets its
               // name copied into the encoded body.
               String nameString = ( (UComment) serElement).getNameString();
               if(nameString.equals("Dummy element for lame repository")){
                  continue;
               }
			   ( (UComment) serElement).setEncodeBody(nameString);
            }

			if (withPresentation && TypeChecker.isInstanceOf(serElement, notePresentationClass == null ? (notePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation")) : notePresentationClass)) {
               // A note presentation whose model comment carries the dummy marker name is skipped
               // as well, matching the check above.
               if(( (UComment) ((INotePresentation) serElement).getModel()).getNameString().equals("Dummy element for lame repository")){
                  continue;
               }
            }

			// For an association with exactly two ends where either end has qualifiers, the two
			// ends' qualifier lists are passed to swapLists. Associations with any other number of
			// ends are left untouched.
			if (!skipQualifierMerge && TypeChecker.isInstanceOf(serElement, associationClass == null ? (associationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : associationClass)) {
               List conns = ((UAssociation)serElement).getConnections();
               if ( conns.size() == 2) {
                   UAssociationEnd end0 =  (UAssociationEnd)conns.get(0);
                   UAssociationEnd end1 =  (UAssociationEnd)conns.get(1);
                   List qualifiers0 = end0.getQualifiers();
                   List qualifiers1 = end1.getQualifiers();
                   if(qualifiers0.size() != 0 || qualifiers1.size() != 0) {
                       AssociationRule.swapLists(qualifiers0, qualifiers1);
                   }
               }
            }

			// If a generalization presentation's server at index 2 is a generalization group, the
			// presentation is removed from that server and added to the group instead. A failure
			// in add is printed and the loop continues.
			if (TypeChecker.isInstanceOf(serElement, generalizationPresentationClass == null ? (generalizationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation")) : generalizationPresentationClass)) {
               IGeneralizationPresentation tempPresentation = (IGeneralizationPresentation)
                   serElement;
               IUPresentation server = tempPresentation.getServer(2);
               Class cls = TypeChecker.isInstanceOf(server, generalizationGroupPresentationClass == null ? (generalizationGroupPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation")) : generalizationGroupPresentationClass) ? (generalizationGroupPresentationClass == null ? (generalizationGroupPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation")) : generalizationGroupPresentationClass) :
                   null;

			   if (cls != null) {
                   IGeneralizationGroupPresentation group = (IGeneralizationGroupPresentation)
                       server;
                   tempPresentation.removeServer(server);
                   try {
                       group.add(tempPresentation);
                   }
                   catch (PresentationException ex) {
                       ex.printStackTrace();
                   }
               }
            }
            // Objects that passed every test but do not implement StateEditable are not added.
            if (TypeChecker.isInstanceOf(serElement, stateEditableClass == null ? (stateEditableClass = loadClass("javax.swing.undo.StateEditable")) : stateEditableClass)) {
                  entityRoot.addEntity((StateEditable) serElement);
            }
        }

		// Ownerships are added after all values, and an ownership missing either end is left out.
		for (Object oele : ownerships) {
           UElementOwnership ownership = (UElementOwnership)oele;
           if (ownership.getNamespace() != null &&
               ownership.getOwnedElement() != null) {
               entityRoot.addEntity((StateEditable) oele);
           }
        }
    }

    //UModelElementに対応するIPresentationが存在するかを判断してboolean型を返します。
    private boolean isModelPresent(Collection values, UPresentation presentation) {
        // Example: a presentation whose model was parsed but filtered out of idMap still passes,
        // because only membership in values is tested.
        UModelElement element = presentation.getModel();
        if(element == null){
            return false;
        }
        if(!values.contains(element)){
            return false;
        }
        return true;
    }

    //要素のプレゼンテーションがすべてvaluesに含まれる場合true、そうでない場合false。
    private boolean allPresentationsIn(Collection values, UModelElement element) {
        // Returns true for an element with no presentations. Example: of two presentations, one
        // is in values and one is not, so the result is false.
        List x = element.getPresentations();

        if(x.size() == 0){
            return true;
        }
        for (Object serElement : x) {
            if (values.contains(serElement) == false) {
                return false;
            }
        }
        return true;
    }

    //UCollaborationやUStateMachineの図がvaluesに含まれる場合true,そうでない場合false。
    private boolean isDiagramIn(Collection values, UModelElement element) {
        // Only collaborations and state machines can pass. Any other element, or one whose diagram
        // is null or absent from values, yields false.
        Object diagram = null;
        if (TypeChecker.isInstanceOf(element, collaborationClass == null ? (collaborationClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration")) : collaborationClass)) {
            diagram = ( (UCollaboration) element).getDiagram();
        }
        else if(TypeChecker.isInstanceOf(element, stateMachineClass == null ? (stateMachineClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine")) : stateMachineClass)) {
            diagram = ( (UStateMachine) element).getDiagram();
        }else{
            return false;
        }
        if(diagram == null){
            return false;
        }
        if(!values.contains(diagram)){
            return false;
        }
        return true;
    }

    /**
     * Unlike the InputSource overload, this one never builds diagrams, even with presentation
     * import on, and it leaves stack unchanged.
     */
    public Object parse(String sourceURI) throws IOException, SAXException {

        configure();

        InputSource input = new InputSource(sourceURI);
        getXMLReader().parse(input);

        registerEntities();
        entityRoot.setEntry("ProjectModel", (StateEditable) root); //デフォルトとして追加。
        idMap = null;

        return root;
    }

    public void setEntityRoot(EntityRoot entityRoot) {
        this.entityRoot = entityRoot;
    }

    /**
     * Creates a PatternRules bound to this digester on the first call, so every rule added later
     * goes into that one instance.
     */
    public Rules getRules() {

        if (rules == null) {
            rules = new PatternRules();
            rules.setDigester(this);
        }
        return rules;
    }

    public XMLReader getXMLReader() throws SAXException {
        if (reader == null) {
            // The reader is created once and has external general entities turned off, provided
            // the parser supports that feature.
            reader = getParser().getXMLReader();
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            }
            catch (SAXException e) {
                //パーサがこの機能に対応していない場合はそのまま続けます。
            }
        }
        // Handlers are set again on every call so that this digester receives the events from each
        // parse.
        reader.setContentHandler(this);
        // A configured entityResolver takes precedence; otherwise this digester resolves entities
        // itself.
        if (entityResolver == null) {
            reader.setEntityResolver(this);
        }
        else {
            reader.setEntityResolver(entityResolver);
        }
        reader.setErrorHandler(this);
        return reader;
    }

    /**
     * This and the following helpers each register one rule object for the pattern through
     * addRule; they differ only in the rule type and constructor arguments.
     */
    public void addSetNextInvokeRule(String pattern, String methodName, String parentMethodName) {
        addRule(pattern, new SetNextInvokeRule(methodName, parentMethodName));
    }

    public void addGroupRule(String pattern, String methodName, String parentMethodName) {
        addRule(pattern, new GroupRule(methodName, parentMethodName));
    }

    public void addSetNextNextInvRule(String pattern, String parentMethodName, String methodNamePropertyName) {
        addRule(pattern, new SetNextNextInvRule(parentMethodName, methodNamePropertyName));
    }

    public void addObjectCreate(String pattern, String className) {
        addRule(pattern, new XmiObjectCreateRule(className));
    }

    public void addObjectCreate(String pattern, Class clazz) {
        addRule(pattern, new XmiObjectCreateRule(clazz));
    }

    public void addObjectCreate(String pattern,
                                String className,
                                String attributeName) {
        addRule(pattern,
                new XmiObjectCreateRule(className, attributeName));
    }

    public void addObjectCreate(String pattern,
                                String foreignName,
                                Class foreignClass) {
        // This overload passes the digester itself to the rule, together with the attribute name
        // and class.
        addRule(pattern,
                new XmiObjectCreateRule(this, foreignName, foreignClass));
    }

    public void addSetProperties(String pattern) {
        addRule(pattern, new XmiPropertyRule());
    }

    public void addSetProperties(String pattern, String attributeName,
                                 String propertyName) {
        // This property rule also receives the digester, unlike the no-name and array overloads.
        addRule(pattern, new XmiPropertyRule(this, attributeName, propertyName));
    }

    public void addSetProperties(String pattern,
                                 String[] attributeNames,
                                 String[] propertyNames) {
        addRule(pattern, new XmiPropertyRule(attributeNames, propertyNames));
    }

    public void addBeanPropertyRule(String pattern,
                          String foreignName,
                          String methodName,
                          Class paramType) {
        addRule(pattern,
                new BeanPropertyRule(foreignName, methodName, paramType));
    }

    public void addBeanBodyPropertyRule(String pattern, String methodName, Class propertyType) {
        addRule(pattern, new BeanBodyPropertyRule(methodName, propertyType));
    }

    public void addBeanPropertySetter(String pattern,
                                      String methodName) {
        addRule(pattern, new BeanBodyPropertyRule(methodName));
    }

    public void addElementRule(String pattern) {
        addRule(pattern, new BodyTextRule((String) null));
    }

    public void addPropertySetRule(String pattern, String propertyName,
                          Class propertyType, boolean attributeAsBody) {
        addRule(pattern,
                new PropertySetRule( (String) null, propertyName, propertyType, attributeAsBody));
    }
    public static Class xmiRoseDiagramObjectClass;
    public static Class multiplicityClass;
    public static Class primitiveClass;
    public static Class qualifierBoxPresentationClass;
    public static Class labelPresentationClass;
    public static Class modelElementClass;
    public static Class presentationClass;
    public static Class commentClass;
    public static Class notePresentationClass;
    public static Class associationClass;
    public static Class generalizationPresentationClass;
    public static Class generalizationGroupPresentationClass;
    public static Class stateEditableClass;
    public static Class collaborationClass;
    public static Class stateMachineClass;

    /**
     * Converts a missing class into the unchecked NoClassDefFoundError, so that the lazy class
     * fields can be filled inside expressions.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
