/*
 * Turns a batch of selected topic presentations into UML. Each topic is paired by index with a
 * type string and a package path. A type naming a namespace kind creates a model element in that
 * package, while an activity, state or object type creates a new presentation on the diagram.
 * execute runs the whole batch inside one document transaction, can then write "model" hyperlinks
 * from topics to what was created and re-point the topics' existing hyperlinks to the results, and
 * commits only if every step succeeds. New shapes are placed through the nextLocation cursor,
 * which each placement call advances.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActionState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePartition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleSubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import unnamed.AbstractLabelNode;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.EntityStore;
import unnamed.FigureComposite;
import unnamed.HyperlinkConvertDialog;
import unnamed.HyperlinkUtil;
import unnamed.InstanceFactory;
import unnamed.CompositeStateLocator;
import unnamed.ModelElementFactory;
import unnamed.ModelTraversal;
import unnamed.PresentationHelper;
import unnamed.ResourceLoader;
import unnamed.SequenceDiagramLayoutUtil;
import unnamed.SwimlaneUtils;

public class AdvancedConvertToUMLCommand extends CreateModelPresentationCommand {
   /**
    * Read from the diagram editor once, when the command is built; every diagram-type check and
    * model lookup in this class reads this value.
    */
   private final UDiagram diagram;
   private EntityStore document;
   /**
    * Topics to convert. They must line up by index with topicTypes and, for namespace types, with
    * packageNames, since convertTopics reads all three lists with the same index.
    */
   private List presentations;
   private String options;
   private List topicTypes;
   private List packageNames;
   /**
    * Holds one entry per converted topic, in topic order: the namespace, the presentation, or null
    * when the type matched nothing. relinkAll pairs it with presentations by index.
    */
   private List results;
   /**
    * When true, execute moves the topics' existing hyperlinks onto the converted results.
    */
   private boolean createLinks;

   public AdvancedConvertToUMLCommand() {
      diagram = AppContext.currentProject.getDiagramEditor().getCurrentDiagram();
   }

   /**
    * Fills every input in one call and must run before execute, which reads these fields.
    */
   public void setConvertParameters(List presentations, List topicTypes, List packageNames, String options, UDiagram diagram, IRectPresentation presentation, Pnt2d point, boolean createLinks) {
      setPresentations(presentations);
      setTopicTypes(topicTypes);
      setPackageNames(packageNames);
      setOptions(options);
      setDiagram(diagram);
      setParent(presentation);
      setLocation(point);
      setCreateLinks(createLinks);
   }

   public void execute() {
      try {
         document = AppContext.projectController.getController().doc;
         // A null or empty topic list does nothing and opens no transaction.
         if (presentations != null && presentations.size() != 0) {
            try {
               document.beginTransaction();
               createdElements = new ArrayList();
               results = new ArrayList();
               // This step must come first because it fills createdElements and results, which the
               // steps below read.
               List source = convertTopics();
               if (createdElements.size() != 0) {
                  finishCreation(document);
               }

               // When the options string contains viewLabel, hyperlinks are written only for the
               // namespace topics that convertTopics returned.
               if (options.indexOf(HyperlinkConvertDialog.viewLabel) != -1) {
                  linkModelElements(source, modelElements);
               }

               if (createLinks) {
                  relinkAll(presentations, results);
               }

               // The commit happens only after all optional linking steps succeed; any exception
               // before it reaches a catch that rolls the whole batch back.
               document.commitTransaction();
               refreshView();
            } catch (IllegalModelTypeException e) {
               AppLog.logException(e);
               document.rollbackTransaction();
            } catch (UMLSemanticsException e) {
               // A semantics failure is undone and reported to the user as a unique-name error.
               document.rollbackTransaction();
               AppLog.reportError("uml", "Classifier:UniqueNameError");
            } catch (BadTransactionException e) {
               AppLog.logException(e);
               document.rollbackTransaction();
            } catch (Exception e) {
               AppLog.logException(e);
               document.rollbackTransaction();
            }

         }
      } catch (Exception e) {
         AppLog.logException(e);
      }
   }

   /**
    * Runs after the commit and clears the selection on label nodes, so no converted topic stays
    * selected.
    */
   private void refreshView() {
      deselectAll();
   }

   // Clears the selection of all label nodes on the diagram canvas.
   private void deselectAll() {
      List figures = AppContext.currentProject.getDiagramEditor().getDiagramCanvas().getFigures();

      for(int i = 0; i < figures.size(); ++i) {
         FigureComposite fig = (FigureComposite)figures.get(i);
         if (fig instanceof AbstractLabelNode) {
            fig.setSelected(false);
         }
      }

   }

   /**
    * Walks the three parallel lists by index and trims each type string before matching. It
    * returns only the topics that became namespaces, while results gets an entry for every topic.
    * For example, types [Class, Activity] give results [namespace, presentation] but a returned
    * list holding just the first topic.
    */
   private List convertTopics() throws IllegalModelTypeException {
      List presented = new ArrayList();

      for(int i = 0; i < presentations.size(); ++i) {
         String topicType = (String)topicTypes.get(i);
         topicType = topicType.trim();
         IMMTopicPresentation p = (IMMTopicPresentation)presentations.get(i);
         if (isNamespaceType(topicType)) {
            String packageDir = (String)packageNames.get(i);
            // The target package is resolved from the path string, starting at the document root.
            UNamespace namespace = createNamespace(p, topicType, ModelTraversal.findPackageByPath(document.getEntityRoot(), packageDir));
            results.add(namespace);
            presented.add(p);
         } else {
            IJomtPresentation np = createPresentation(p, topicType);
            results.add(np);
         }
      }

      return presented;
   }

   /**
    * Pairs topics and elements by index and stores a "model" hyperlink on each topic, named with
    * the element's id. An element that is neither a presentation nor a UElement is skipped.
    */
   private void linkModelElements(List topics, List elements) {
      for(int i = 0; i < topics.size(); ++i) {
         IExObservable p = (IExObservable)topics.get(i);
         IExObservable el = (IExObservable)elements.get(i);
         String ename = null;
         if (el instanceof IUPresentation) {
            ename = ((IUPresentation)el).getId();
         } else {
            if (!(el instanceof UElement)) {
               continue;
            }

            ename = ((UElement)el).getId();
         }

         Hyperlink link = new Hyperlink();
         link.setOwner(p);
         link.setType("model");
         link.setName(ename);
         HyperlinkUtil.storeHyperlink(link);
      }

   }

   /**
    * Null results, from types that matched nothing, are skipped, so those topics keep their links
    * unchanged.
    */
   private void relinkAll(List oldPresentations, List newPresentations) {
      for(int i = 0; i < oldPresentations.size(); ++i) {
         IUPresentation p = (IUPresentation)oldPresentations.get(i);
         IExObservable newPresented = (IExObservable)newPresentations.get(i);
         if (newPresented != null) {
            this.relinkHyperlinks(p, newPresented);
         }
      }

   }

   /**
    * Re-owns every hyperlink of the old topic. A new UPresentation hands the links to its model
    * element, while a namespace takes them directly. Each changed link is then stored again.
    */
   private void relinkHyperlinks(IUPresentation p, IExObservable newPresented) {
      List links = p.getHyperlinks();

      for(int i = 0; i < links.size(); ++i) {
         Hyperlink link = (Hyperlink)links.get(i);
         if (newPresented instanceof UPresentation) {
            link.setOwner(((UPresentation)newPresented).getModel());
         } else {
            link.setOwner(newPresented);
         }

         HyperlinkUtil.storeHyperlink(link);
      }

   }

   /**
    * Matches the type case-insensitively against localized label strings and builds the matching
    * model element in pkg, named with the topic's label. A type that matches none of the ten
    * labels returns null before any link or bookkeeping.
    */
   private UNamespace createNamespace(IMMTopicPresentation p, String type, UPackage pkg) {
      UNamespace namespace = null;
      if (type.equalsIgnoreCase(getResourceString("mmConvertClass"))) {
         namespace = ModelElementFactory.createClass(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertInterface"))) {
         namespace = ModelElementFactory.createInterface(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertActor"))) {
         namespace = ModelElementFactory.createActor(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertUsecase"))) {
         namespace = ModelElementFactory.createUseCase(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertClassifier"))) {
         namespace = ModelElementFactory.createNamedClassifier(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertArtifact"))) {
         namespace = ModelElementFactory.createNamedArtifact(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertComponent"))) {
         namespace = ModelElementFactory.createNamedComponent(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertNode"))) {
         namespace = ModelElementFactory.createNamedNode(document, pkg, p.getLabel());
      } else if (type.equalsIgnoreCase(getResourceString("mmConvertPackage"))) {
         namespace = new SimplePackage(document).createPackage(pkg, p.getLabel());
      } else {
         if (!type.equalsIgnoreCase(getResourceString("mmConvertSubSystem"))) {
            return null;
         }

         namespace = new SimpleSubsystem(document).createSubsystem(pkg, p.getLabel());
      }

      // When options contains modelLabel, a hyperlink from the topic to the new element's id is
      // added.
      if (options.indexOf(HyperlinkConvertDialog.modelLabel) != -1) {
         Hyperlink link = new Hyperlink();
         link.setOwner(p);
         link.setType("model");
         link.setName(namespace.getId());
         HyperlinkUtil.storeHyperlink(link);
      }

      // Only created elements are checked for well-formedness and recorded in createdElements;
      // that list decides whether execute calls finishCreation.
      if (namespace != null) {
         pkg.ensureWellFormed();
         namespace.ensureWellFormed();
         createdElements.add(namespace);
      }

      AppContext.viewHolder.setDirty(false);
      return namespace;
   }

   /**
    * Builds the presentation shell, attaches a new model element to it and positions it from
    * nextLocation. It returns null when newPresentation has no shape for the type and diagram.
    */
   private IJomtPresentation createPresentation(IMMTopicPresentation topic, String type) throws IllegalModelTypeException {
      IJomtPresentation np = newPresentation(type);
      if (np == null) {
         return null;
      } else {
         if (type.equalsIgnoreCase(getResourceString("mmConvertActivity"))) {
            this.addActionState(topic, np);
            this.placeBelow(np);
         } else if (type.equalsIgnoreCase(getResourceString("mmConvertState"))) {
            this.addCompositeState(topic, np);
            this.placeBelow(np);
         } else if (type.equalsIgnoreCase(getResourceString("mmConvertObject"))) {
            // For object topics the diagram kind decides the result. Sequence diagrams get
            // classifier roles in a row, collaboration diagrams get classifier roles in a column,
            // and deployment or class diagrams get instances in a column. Any other kind was
            // already turned away by newPresentation.
            String diagramType = diagram.getDiagramType();
            if (diagramType.equals("Sequence Diagram")) {
               this.addClassifier(topic, np);
               this.placeToRight(np);
            } else if (diagramType.equals("Collaboration Diagram")) {
               this.addClassifier(topic, np);
               this.placeBelow(np);
            } else if (diagramType.equals("Deployment Diagram") || diagramType.equalsIgnoreCase("Class Diagram")) {
               this.addInstance(topic, np);
               this.placeBelow(np);
            }
         }

         // This is the same viewLabel option that execute checks, used here to link the topic to
         // the new presentation's id.
         if (options.indexOf(HyperlinkConvertDialog.viewLabel) != -1) {
            Hyperlink link = new Hyperlink();
            link.setOwner(topic);
            link.setType("model");
            link.setName(np.getId());
            HyperlinkUtil.storeHyperlink(link);
         }

         return np;
      }
   }

   /**
    * True for exactly the ten types that createNamespace can build; every other type goes to
    * createPresentation.
    */
   private boolean isNamespaceType(String type) {
      return type.equalsIgnoreCase(getResourceString("mmConvertClass")) || type.equalsIgnoreCase(getResourceString("mmConvertInterface")) || type.equalsIgnoreCase(getResourceString("mmConvertActor")) || type.equalsIgnoreCase(getResourceString("mmConvertUsecase")) || type.equalsIgnoreCase(getResourceString("mmConvertClassifier")) || type.equalsIgnoreCase(getResourceString("mmConvertArtifact")) || type.equalsIgnoreCase(getResourceString("mmConvertComponent")) || type.equalsIgnoreCase(getResourceString("mmConvertNode")) || type.equalsIgnoreCase(getResourceString("mmConvertPackage")) || type.equalsIgnoreCase(getResourceString("mmConvertSubSystem"));
   }

   /**
    * Picks the shape from the type and, for objects, from the diagram kind. Its depth is the
    * diagram's presentation count minus one, so 5 presentations give depth 4. Any combination it
    * does not know returns null.
    */
   private IJomtPresentation newPresentation(String selectedType) {
      IJomtPresentation np = null;
      if (selectedType.equalsIgnoreCase(getResourceString("mmConvertActivity"))) {
         np = this.newActionStatePresentation();
      } else if (selectedType.equalsIgnoreCase(getResourceString("mmConvertState"))) {
         np = this.newCompositeStatePresentation();
      } else if (selectedType.equalsIgnoreCase(getResourceString("mmConvertObject"))) {
         String diagramType = diagram.getDiagramType();
         if (diagramType.equals("Sequence Diagram")) {
            np = this.newClassifierRolePresentation(diagram);
         } else if (diagramType.equals("Collaboration Diagram")) {
            np = this.newObjectPresentation();
         } else if (diagramType.equals("Deployment Diagram") || diagramType.equals("Class Diagram")) {
            np = this.newObjectClassPresentation();
         }
      }

      if (np == null) {
         return null;
      } else {
         np.setDepth(PresentationHelper.countPresentations(diagram) - 1);
         return np;
      }
   }

   /**
    * Action states start at 90 by 40; their location is set afterwards by placeBelow.
    */
   private IActionStatePresentation newActionStatePresentation() {
      IActionStatePresentation newPresentation = new ActionStatePresentation();
      newPresentation.setWidth(90.0D);
      newPresentation.setHeight(40.0D);
      return newPresentation;
   }

   /**
    * Composite states start at 50 by 50; their depth may be replaced in addCompositeState.
    */
   private ICompositeStatePresentation newCompositeStatePresentation() {
      ICompositeStatePresentation newPresentation = new CompositeStatePresentation();
      newPresentation.setWidth(50.0D);
      newPresentation.setHeight(50.0D);
      return newPresentation;
   }

   /**
    * Lifelines sit at y 30 and take their column from nextLocation.x. Their length is the
    * diagram's default lifeline length.
    */
   private IObjectPresentation newClassifierRolePresentation(UDiagram diagram) {
      IObjectPresentation newPresentation = new ClassifierRolePresentation();
      newPresentation.setLocation(new Pnt2d(nextLocation.x, 30.0D));
      double lifelineLength = SequenceDiagramLayoutUtil.getDefaultLifelineLength(diagram);
      ((IClassifierRolePresentation)newPresentation).setLifelineLength(lifelineLength);
      return newPresentation;
   }

   private IObjectPresentation newObjectPresentation() {
      return new ObjectPresentation();
   }

   private ILabelPresentation newObjectClassPresentation() {
      return new ObjectClassPresentation();
   }

   /**
    * Creates an instance named after the topic in the diagram's namespace. The presentation is
    * added to the document and bound to the instance, gets the default body color, and both
    * namespace and instance are then checked for well-formedness.
    */
   private void addInstance(IMMTopicPresentation template, IJomtPresentation newPresentation) throws IllegalModelTypeException {
      SimpleUmlUtil.setEntityStore(document);
      SimpleDiagram simple = (SimpleDiagram)SimpleUmlUtil.getSimpleUml(diagram);
      UNamespace space = simple.getNamespace();
      UInstance instance = InstanceFactory.createInstance(document, space, template.getLabel());
      document.addEntity(newPresentation);
      simple.addPresentation(newPresentation, instance);
      ((IRectPresentation)newPresentation).setBodyColorWithDefault();
      space.ensureWellFormed();
      instance.ensureWellFormed();
   }

   /**
    * Follows the same steps as addInstance, but creates a classifier role named after the topic in
    * the diagram's namespace.
    */
   private void addClassifier(IMMTopicPresentation template, IJomtPresentation newPresentation) throws IllegalModelTypeException {
      SimpleUmlUtil.setEntityStore(document);
      SimpleDiagram simple = (SimpleDiagram)SimpleUmlUtil.getSimpleUml(diagram);
      UNamespace space = simple.getNamespace();
      UClassifier classifier = ModelElementFactory.createNamedClassifierRole(document, space, null, template.getLabel());
      document.addEntity(newPresentation);
      simple.addPresentation(newPresentation, classifier);
      ((IRectPresentation)newPresentation).setBodyColorWithDefault();
      space.ensureWellFormed();
      classifier.ensureWellFormed();
   }

   /**
    * Requires a state chart diagram, since the cast reads its state machine, and creates a
    * composite state under the top state. When the top state has a presentation, the new shape's
    * depth is one less than that one's, replacing the depth set by newPresentation.
    */
   private void addCompositeState(IMMTopicPresentation template, IJomtPresentation newPresentation) throws IllegalModelTypeException {
      ICompositeStatePresentation compositeStatePresentation = (ICompositeStatePresentation)newPresentation;
      UCompositeState top = (UCompositeState)((UStateChartDiagram)diagram).getStateMachine().getTop();
      SimpleStateChartDiagram simple = new SimpleStateChartDiagram(document, diagram);
      SimpleCompositeState state = new SimpleCompositeState(document);
      UCompositeState compositeState = state.createCompositeState(top);
      state.setName(template.getLabel());
      document.addEntity(compositeStatePresentation);
      simple.addPresentation(compositeStatePresentation, compositeState);
      compositeStatePresentation.setBodyColorWithDefault();
      if (top.getPresentations().size() > 0) {
         compositeStatePresentation.setDepth(((ICompositeStatePresentation)top.getPresentations().get(0)).getDepth() - 1);
      }

      compositeState.ensureWellFormed();
   }

   /**
    * Nests the new action state in the composite state found at nextLocation and, unless that
    * state is the top, sets its depth one less than that state's first presentation. A swimlane
    * found at nextLocation adds the state to that lane's partition.
    */
   private void addActionState(IMMTopicPresentation template, IJomtPresentation newPresentation) throws IllegalModelTypeException {
      IActionStatePresentation actionStatePresentation = (IActionStatePresentation)newPresentation;
      UCompositeState top = (UCompositeState)((UActivityDiagram)diagram).getStateMachine().getTop();
      UCompositeState parentState = CompositeStateLocator.findCompositeStateAt((UActivityDiagram)diagram, nextLocation);
      if (parentState != null && parentState != top) {
         actionStatePresentation.setDepth(((IStateVertexPresentation)parentState.getPresentations().get(0)).getDepth() - 1);
      }

      SimpleStateChartDiagram simple = new SimpleStateChartDiagram(document, diagram);
      SimpleActionState state = new SimpleActionState(document);
      UActionState actionState = state.createActionState(parentState);
      ISwimlanePresentation swimlane = SwimlaneUtils.findSwimlaneAt((UActivityDiagram)diagram, nextLocation);
      UPartition partition = null;
      if (swimlane != null) {
         partition = swimlane.getPartition();
      }

      if (partition != null) {
         (new SimplePartition(document, partition)).addContent(actionState);
         List swimlanes = SwimlaneUtils.getSortedSwimlanes((UActivityDiagram)diagram);
         ISwimlanePresentation s = (ISwimlanePresentation)swimlanes.get(0);
         // Keep the new state inside the first swimlane when it lies left of it.
         if (s == partition.getPresentations().get(0) && actionStatePresentation.getMinX() < s.getMinX()) {
            // For example, a lane minX of 50 and a state minX of 20 give a shift of (30, 0).
            Vec2d v = new Vec2d(s.getMinX() - actionStatePresentation.getMinX(), 0.0D);
            actionStatePresentation.move(v);
         }
      }

      String label = template.getLabel();
      state.setName(label);
      // The label becomes both the state's name and the name string of its entry action.
      actionState.getEntry().setNameString(label);
      document.addEntity(actionStatePresentation);
      simple.addPresentation(actionStatePresentation, actionState);
      actionStatePresentation.setBodyColorWithDefault();
      actionState.ensureWellFormed();
      // The container is resized only after the presentation has been added and bound to its
      // state.
      actionStatePresentation.resizeContainer();
   }

   /**
    * Keeps the y already set on the shape, takes x from nextLocation, then moves x along by 100.
    * For example, with nextLocation (200, 80) and a lifeline at y 30, the shape is set to (200,
    * 30) and nextLocation becomes (300, 30).
    */
   public void placeToRight(IJomtPresentation r) {
      nextLocation.y = r.getLocation().y;
      r.setLocation(nextLocation);
      nextLocation.x += 100.0D;
   }

   /**
    * Stacks shapes downward: each shape is set to nextLocation, then its y grows by 60. Starting
    * from (100, 100), successive shapes are set to (100, 100) and then (100, 160).
    */
   public void placeBelow(IJomtPresentation r) {
      r.setLocation(nextLocation);
      nextLocation.y += 60.0D;
   }

   /**
    * A missing resource key falls back to the key itself, so type matching then compares against
    * the raw key text.
    */
   private static String getResourceString(String key) {
      try {
         return ResourceLoader.getInstance().diagramEditorBundleName(key);
      } catch (MissingResourceException e) {
         return key;
      }
   }

   public void setCreateLinks(boolean b) {
      createLinks = b;
   }

   public void setPresentations(List newvalue) {
      presentations = newvalue;
   }

   public void setOptions(String newvalue) {
      options = newvalue;
   }

   public void setTopicTypes(List newvalue) {
      topicTypes = newvalue;
   }

   public void setPackageNames(List newvalue) {
      packageNames = newvalue;
   }
}
