/*
 * Looks up parts of a UML model held in entity stores: the project model, packages by path,
 * entities by id, diagrams, comments, state machines and their top states, and the package that
 * owns an element. Each type test goes through TypeChecker against a Class loaded by name on first
 * use and kept in a public static field. collectReachableElements drives a recursive walk from the
 * elements being moved. It follows subsets, references, generalizations and usages. Elements that
 * move along are added to the caller's allElems and its id map, and elements only referenced go
 * into a second list, which is returned. Behaviors are gathered by a depth-first walk of
 * namespaces and held in a static cache that this walk clears before and after it runs.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelTraversal {
  /**
   * Behaviors from the last rebuild in getCachedBehaviors. The list is only meaningful while
   * behaviorsCached is true.
   */
  private static List cachedBehaviors;
  /**
   * False means the next getCachedBehaviors call must collect the behaviors again.
   */
  private static boolean behaviorsCached;
  /**
   * Each Class field starts null and is filled by loadClass when a type test first needs it. The
   * ternary at every use site does this lazy fill and then reuses the stored Class.
   */
  public static Class packageClass;
  public static Class diagramClass;
  public static Class messageClass;
  public static Class elementClass;
  public static Class stateVertexClass;
  public static Class observableClass;
  public static Class modelElementClass;
  public static Class presentationClass;
  public static Class stateClass;
  public static Class attributeLinkClass;
  public static Class presentationInterfaceClass;
  public static Class usageClass;
  public static Class submachineStateClass;
  public static Class stateMachineClass;
  public static Class collaborationClass;
  public static Class commentClass;

  /**
   * Scans only the elements owned by the project model. The store must hold a readable
   * ProjectModel entry, because a null model is dereferenced straight away.
   */
  public static List collectOwnedPackages(EntityStore entityStore) {
    List pkgs = new ArrayList();
    final UModel projectModel = getProjectModel(entityStore);
    final Iterator iter = projectModel.getAllOwnedElements().iterator();
    while (iter.hasNext()) {
      final Object entity = iter.next();
      // Loads UPackage's Class on the first test and reuses it afterwards. The same pattern is
      // used for every type check in this class.
      if (TypeChecker.isInstanceOf(entity, packageClass==null ? (packageClass=loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
        pkgs.add(entity);
      }
    }
    return pkgs;
  }

  /**
   * Reads the entry named ProjectModel and returns it as a UModel. A BadEntityException gives
   * null, while an entry of another type would raise ClassCastException in the cast.
   */
  public static UModel getProjectModel(EntityStore entityStore) {
    try {
      final UPackage model = (UPackage)entityStore.getEntry("ProjectModel");
      return (UModel) model;
    } catch (BadEntityException e) {
      return null;
    }
  }

  /**
   * Same lookup as the EntityStore overload, made against an EntityRoot.
   */
  public static UModel getProjectModel(EntityRoot entityRoot) {
    try {
      final UPackage model = (UPackage)entityRoot.getEntry("ProjectModel");
      return (UModel) model;
    } catch (BadEntityException e) {
      return null;
    }
  }

  /**
   * Returns null when there is no project controller, no current project, or the ProjectModel
   * lookup throws BadEntityException. The exception is swallowed, so callers only see the null.
   */
  public static UModel getOpenProjectModel() {
    UModel projectModel = null;
    if(AppContext.projectController != null) {
        Project project = AppContext.projectController.getCurrentProject();
        if(project != null) {
          try {
            final UPackage model = (UPackage)project.doc.getEntry("ProjectModel");
            projectModel = (UModel) model;
          } catch(BadEntityException e) {
          }
        }
    }
    return projectModel;
  }

  /**
   * Unlike the EntityStore overload, this walks the root's whole entity iterator rather than the
   * project model's owned elements.
   */
  public static List collectOwnedPackages(EntityRoot entityRoot) {
    List pkgs = new ArrayList();
    Iterator iter = entityRoot.entityIterator();
    while (iter.hasNext()) {
      Object entity = iter.next();
      if (TypeChecker.isInstanceOf(entity, packageClass==null ? (packageClass=loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
        pkgs.add(entity);
      }
    }
    return pkgs;
  }

  /**
   * Collects the behaviors again on every call. Callers resolving many elements can build the list
   * once and use the list overload instead.
   */
  public static UPackage findOwningPackage(EntityRoot entityRoot, UElement element) {
    List behaviors = collectBehaviors(entityRoot);
    return findOwningPackage(behaviors, element);
  }

  /**
   * The entityRoot argument takes no part in the lookup; the result depends only on the list and
   * the element.
   */
  public static UPackage findOwningPackage(EntityRoot entityRoot, List cachedBehaviors, UElement element) {
    return findOwningPackage(cachedBehaviors, element);
  }

  /**
   * Climbs namespaces until it meets a UPackage. A state vertex takes its container (or its state
   * machine, for a top state), and any other element takes its XMI namespace. For example, a state
   * inside machine M's top state, with M owned by package P, climbs state → top state → M → P. The
   * result is null when a step finds no namespace.
   */
  public static UPackage findOwningPackage(List cachedBehaviors, UElement element) {
    UPackage pkg = null;
    UElement namespace = null;
    if (TypeChecker.isInstanceOf(element, stateVertexClass==null ? (stateVertexClass=loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex")) : stateVertexClass)) {
      namespace = findVertexContainer(cachedBehaviors, (UStateVertex)element);
    } else {
      namespace = element.getXMINamespace();
    }
    if (namespace != null) {
      if (TypeChecker.isInstanceOf(namespace, packageClass==null ? (packageClass=loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
        pkg = (UPackage) namespace;
      }
      else {
        pkg = findOwningPackage(cachedBehaviors, namespace);
      }
    }
    return pkg;
  }

  /**
   * A vertex with no container is matched by identity against each machine's top state, so every
   * entry in the list must be a UStateMachine or the cast fails. The result is null if no machine
   * has the vertex as its top.
   */
  private static UElement findVertexContainer(List cachedBehaviors, UStateVertex vertex) {
    UElement namespace = null;
    if (vertex.getContainer() == null) {
      Iterator behaviorItr = cachedBehaviors.iterator();
      while (behaviorItr.hasNext()) {
        UStateMachine machine = (UStateMachine)behaviorItr.next();
        if (vertex == machine.getTop()) {
          namespace = machine;
          break;
        }
      }
    }
    else {
      namespace = vertex.getContainer();
    }
    return namespace;
  }

  public static List getAllBehaviors(EntityStore entityStore) {
    // Builds a fresh list from the store's entity root; it does not use the static cache.
    return collectBehaviors(entityStore.getEntityRoot());
  }

  /**
   * The project model is cast to UModelElement and walked, so the list holds its behaviors and
   * those of every element below it. Duplicates are not filtered out.
   */
  public static List collectBehaviors(EntityRoot entityRoot) {
    ArrayList behaviors = new ArrayList();
    UPackage projectModel = getProjectModel(entityRoot);
    collectBehaviorsInto((UModelElement)projectModel, behaviors);
    return behaviors;
  }

  /**
   * An element's own behaviors are added before those of its children. Only UNamespace elements
   * are descended into; other elements end the recursion.
   */
  private static void collectBehaviorsInto(UModelElement element, List behaviors) {
    List behavior = element.getBehavior();
    if (behavior != null && !behavior.isEmpty()) {
      behaviors.addAll(behavior);
    }
    if (!(element instanceof UNamespace)) {
      return;
    }
    List childElements = ((UNamespace) element).getAllOwnedElements();
    Iterator iterator = childElements.iterator();
    while (iterator.hasNext()) {
      UModelElement nextElement = (UModelElement)iterator.next();
      collectBehaviorsInto(nextElement, behaviors);
    }
  }

  /**
   * Resetting the flag forces the next getCachedBehaviors call to rebuild the list from the model.
   */
  private static void clearBehaviorCache() {
    cachedBehaviors = null;
    behaviorsCached = false;
  }

  private static List getCachedBehaviors(EntityStore entityStore) {
    return getCachedBehaviors(entityStore.getEntityRoot());
  }

  /**
   * Collects the behaviors only once per cache lifetime. While the cache is filled, the root
   * argument is ignored, so a different root gets the old list until clearBehaviorCache runs.
   */
  private static List getCachedBehaviors(EntityRoot entityRoot) {
    if (!behaviorsCached) {
      cachedBehaviors = collectBehaviors(entityRoot);
      behaviorsCached = true;
    }
    return cachedBehaviors;
  }

  /**
   * The path uses "::" as its separator and must start with the project model's name. For example,
   * "Model::a::b" splits into [Model, a, b]: the loop finds a inside Model, then b inside a, and
   * returns b. A path that is just the model's name returns the model itself, and a missing
   * segment at any depth returns null.
   */
  public static UPackage findPackageByPath(EntityRoot entityRoot, String path) {
    if (entityRoot == null || path == null) {
      return null;
    }
    String[] packageNames = path.split("::");
    UPackage projectModel = getProjectModel(entityRoot);
    if (packageNames == null || packageNames.length==0 || projectModel == null ||
        !projectModel.getNameString().equals(packageNames[0])) {
      return null;
    }
    UPackage currentPackage = projectModel;
    int i = 0;
    UPackage nextPackage;
    while (i < packageNames.length-1) {
      // Checks the name of each package reached again. A null from findChildPackage ends the walk
      // with null on the next pass, or is returned directly when it came from the last segment.
      if (currentPackage == null || !currentPackage.getNameString().equals(packageNames[i])) {
        return null;
      }
      nextPackage = findChildPackage(currentPackage, packageNames[i+1]);
      currentPackage = nextPackage;
      ++i;
    }
    return currentPackage;
  }

  /**
   * Returns the first owned package whose name matches exactly, compared with equals, so case
   * matters. The result is null when no owned package matches.
   */
  private static UPackage findChildPackage(UPackage containerPackage, String name) {
    Iterator iterator = containerPackage.getAllOwnedElements().iterator();
    while (iterator.hasNext()) {
      Object nextElement = iterator.next();
      if (TypeChecker.isInstanceOf(nextElement, packageClass==null ? (packageClass=loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
        UPackage childPackage = (UPackage)nextElement;
        if (childPackage.getNameString().equals(name)) {
          return childPackage;
        }
      }
    }
    return null;
  }

  /**
   * A linear scan in which the first match wins. Only entities that are IExObservable and also a
   * model element or a presentation are compared with the id.
   */
  public static IExObservable findEntityById(EntityRoot file, String id) {
    Iterator iterator = file.entityIterator();
    while (iterator.hasNext()) {
      Object next = iterator.next();
      if (TypeChecker.isInstanceOf(next, observableClass==null ? (observableClass=loadClass("JP.co.obnevio.caddies.uml.util.IExObservable")) : observableClass)) {
        if (TypeChecker.isInstanceOf(next, modelElementClass==null ? (modelElementClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass)) {
          UModelElement element = (UModelElement)next;
          if (element.getId().equals(id)) {
            return element;
          }
        } else if (TypeChecker.isInstanceOf(next, presentationClass==null ? (presentationClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation")) : presentationClass)) {
          UPresentation presentation = (UPresentation)next;
          if (presentation.getId().equals(id)) {
            return presentation;
          }
        }
      }
    }
    return null;
  }

  /**
   * Same scan without the IExObservable filter. An entity that is a model element with a different
   * id is still tested as a presentation.
   */
  public static IExObservable findEntityOrPresentationById(EntityRoot entityRoot, String id) {
    Iterator iterator = entityRoot.entityIterator();
    while (iterator.hasNext()) {
      Object next = iterator.next();
      if (TypeChecker.isInstanceOf(next, modelElementClass==null ? (modelElementClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass)) {
        UModelElement element = (UModelElement)next;
        if (element.getId().equals(id)) {
          return element;
        }
      }
      if (TypeChecker.isInstanceOf(next, presentationClass==null ? (presentationClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation")) : presentationClass)) {
        UPresentation presentation = (UPresentation)next;
        if (presentation.getId().equals(id)) {
          return presentation;
        }
      }
    }
    return null;
  }

  /**
   * A null store gives an empty list rather than an exception.
   */
  public static List collectDiagrams(EntityStore entityStore) {
    List diagrams = new ArrayList();
    if (entityStore != null) {
      Iterator iterator = entityStore.entityIterator();
      while (iterator.hasNext()) {
        Object entity = iterator.next();
        if (TypeChecker.isInstanceOf(entity, diagramClass==null ? (diagramClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : diagramClass)) {
          diagrams.add(entity);
        }
      }
    }
    return diagrams;
  }

  /**
   * Each collected behavior is cast to UStateMachine, and machines without a top state are
   * skipped.
   */
  public static List collectTopStates(EntityRoot entityRoot) {
    List topStates = new ArrayList();
    List statemachines = collectBehaviors(entityRoot);
    Iterator iter = statemachines.iterator();
    while (iter.hasNext()) {
      UStateMachine sm = (UStateMachine)iter.next();
      UState top = sm.getTop();
      if (top != null) {
        topStates.add(top);
      }
    }
    return topStates;
  }

  /**
   * Anything that is not a UState returns false without scanning. Otherwise the behaviors are
   * collected again on every call, so repeated checks pay for a full model walk each time.
   */
  public static boolean isTopStateInModel(EntityRoot entityRoot, Object candidate) {
    if (TypeChecker.isInstanceOf(candidate, stateClass==null ? (stateClass=loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) : stateClass)) {
      List topStates = collectTopStates(entityRoot);
      if (topStates.contains(candidate)) {
        return true;
      }
    }
    return false;
  }

  /**
   * allElems holds the elements that will move, and idMap indexes it by id; both grow in place
   * during the walk. The returned list, indexed by excludedPkgIds, collects elements reached only
   * by reference. Wherever an element is added to allElems, it is also removed from the returned
   * list and its map.
   */
  public static List collectReachableElements(Project project, List tomoveElems, List allElems) {
    List movableElements = new ArrayList();
    // Clears the cache so the behaviors come from this project's doc, and clears it again after
    // the walk so the list does not outlive this call.
    clearBehaviorCache();
    List statemachines = getCachedBehaviors(project.doc);
    // The index is built before the walk, so elements already selected count as visited from the
    // start.
    Map idMap = indexElementsById(allElems);
    HashMap excludedPkgIds = new HashMap();
    Iterator iterator = tomoveElems.iterator();
    while (iterator.hasNext()) {
      UElement element = (UElement)iterator.next();
      // For each selected element, its references are gathered first, then its subsets are visited
      // and classified.
      collectReferencedElements(element, allElems, movableElements, idMap, excludedPkgIds);
      collectFromElement(project, element, tomoveElems, allElems, movableElements, idMap, excludedPkgIds, statemachines);
    }
    clearBehaviorCache();
    // This second pass runs over allElems after the walk has extended it. Attribute links and
    // messages pull in the generalizations and usages through which the instance's or receiver's
    // classifier reaches the classifier that owns the feature.
    iterator = allElems.iterator();
    while (iterator.hasNext()) {
      Object elem = iterator.next();
      if (TypeChecker.isInstanceOf(elem, attributeLinkClass==null ? (attributeLinkClass=loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink")) : attributeLinkClass)) {
        UAttributeLink link = (UAttributeLink)elem;
        UClassifier classifier = link.getAttribute().getOwner();
        // Only the first classifier of the instance is considered.
        UClassifier instanceClassifier = (UClassifier)link.getInstance().getAllClassifiers().get(0);
        propagateToGeneralizations(classifier, instanceClassifier, allElems, movableElements, idMap, excludedPkgIds);
      }
      if (TypeChecker.isInstanceOf(elem, messageClass==null ? (messageClass=loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : messageClass)) {
        UMessage message = (UMessage)elem;
        UAction action = message.getAction();
        // Messages without an action, or whose action has no operation, add nothing.
        if (action != null) {
          UOperation operation = action.getOperation();
          if (operation != null) {
            UClassifier classifier = operation.getOwner();
            UClassifier roleClassifier = message.getReceiver().getBase();
            propagateToGeneralizations(classifier, roleClassifier, allElems, movableElements, idMap, excludedPkgIds);
          }
        }
      }
    }
    return movableElements;
  }

  /**
   * Objects that are neither elements nor presentations are skipped. A later object with the same
   * id replaces an earlier one in the map.
   */
  private static Map indexElementsById(List elements) {
    HashMap map = new HashMap();
    Iterator iterator = elements.iterator();
    while (iterator.hasNext()) {
      Object obj = iterator.next();
      if (TypeChecker.isInstanceOf(obj, elementClass==null ? (elementClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)) {
        UElement element = (UElement)obj;
        map.put(element.getId(),obj);
      }
      else if (TypeChecker.isInstanceOf(obj, presentationInterfaceClass==null ? (presentationInterfaceClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationInterfaceClass)) {
        IUPresentation presentation = (IUPresentation)obj;
        map.put(presentation.getId(),obj);
      }
    }
    return map;
  }

  /**
   * Collects, with their references, the generalizations and the usages leading from targetionist
   * up to owner, one supertype or supplier at a time.
   */
  private static void propagateToGeneralizations(UGeneralizableElement owner, UGeneralizableElement targetionist, List allElems, List movableElements, Map idMap, Map excludedPkgIds) {
    collectFromGeneralizations(owner, targetionist, allElems, movableElements, idMap, excludedPkgIds);
    collectFromClientDependencies(owner, targetionist, allElems, movableElements, idMap, excludedPkgIds);
  }

  /**
   * For each generalization of subType, a direct link to classifier is collected together with its
   * references. If the supertype only inherits from classifier, the generalization and the
   * supertype's references are collected and the search repeats from that supertype. For example,
   * with C extends B extends A and classifier A, C→B is kept because A is an ancestor of B, and
   * then B→A is kept as a direct link.
   */
  private static void collectFromGeneralizations(UGeneralizableElement classifier, UGeneralizableElement subType, List allElems, List movableElements, Map idMap, Map excludedPkgIds) {
    List generalizations = subType.getGeneralizations();
    Iterator iterator = generalizations.iterator();
    while (iterator.hasNext()) {
      UGeneralization generalization = (UGeneralization)iterator.next();
      UGeneralizableElement superType = generalization.getSupertype();
      if (superType == classifier) {
        addIfUnvisited(generalization, allElems, movableElements, idMap, excludedPkgIds);
        collectReferencedElements(generalization, allElems, movableElements, idMap, excludedPkgIds);
        continue;
      }
      List superTypeAncestors = SimpleClassifier.getAncestors(superType, new ArrayList());
      if (superTypeAncestors.contains(classifier)) {
        addIfUnvisited(generalization, allElems, movableElements, idMap, excludedPkgIds);
        collectReferencedElements(generalization, allElems, movableElements, idMap, excludedPkgIds);
        collectReferencedElements(superType, allElems, movableElements, idMap, excludedPkgIds);
        propagateToGeneralizations(classifier, superType, allElems, movableElements, idMap, excludedPkgIds);
      }
    }
  }

  /**
   * Same pattern as collectFromGeneralizations, applied to the client's UUsage dependencies. Each
   * usage is judged by its first supplier only, and other kinds of dependency are ignored.
   */
  private static void collectFromClientDependencies(UGeneralizableElement classifier, UGeneralizableElement client, List allElems, List movableElements, Map idMap, Map excludedPkgIds) {
    List dependencies = client.getClientDependencys();
    Iterator iterator = dependencies.iterator();
    while (iterator.hasNext()) {
      UModelElement dependency = (UModelElement)iterator.next();
      if (TypeChecker.isInstanceOf(dependency, usageClass==null ? (usageClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage")) : usageClass)) {
        UUsage usage = (UUsage)dependency;
        List suppliers = usage.getSupplier();
        UGeneralizableElement supplier = (UGeneralizableElement)suppliers.get(0);
        if (supplier == classifier) {
          addIfUnvisited(usage, allElems, movableElements, idMap, excludedPkgIds);
          collectReferencedElements(usage, allElems, movableElements, idMap, excludedPkgIds);
          continue;
        }
        List superTypeAncestors = SimpleClassifier.getAncestors(supplier, new ArrayList());
        if (superTypeAncestors.contains(classifier)) {
          addIfUnvisited(usage, allElems, movableElements, idMap, excludedPkgIds);
          collectReferencedElements(usage, allElems, movableElements, idMap, excludedPkgIds);
          collectReferencedElements(supplier, allElems, movableElements, idMap, excludedPkgIds);
          propagateToGeneralizations(classifier, supplier, allElems, movableElements, idMap, excludedPkgIds);
        }
      }
    }
  }

  /**
   * Visits each XMI subset of the element: for a diagram, the model behind every presentation on
   * it, and for a subset that is a UElement, the subset itself. Both checks run on every subset,
   * so a diagram that is also a UElement is visited as well.
   */
  private static void collectFromElement(Project project, UElement element, List tomoveElems, List allElems, List movableElements, Map idMap, Map excludedPkgIds, List statemachines) {
    List subsets = element.getXMISubset();
    Iterator iterator = subsets.iterator();
    while (iterator.hasNext()) {
      Object subset = iterator.next();
      if (TypeChecker.isInstanceOf(subset, diagramClass==null ? (diagramClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : diagramClass)) {
        UDiagram diagram = (UDiagram)subset;
        List presentations = diagram.getPresentations();
        int size = presentations.size();
        for (int i = 0; i < size; i++) {
          IUPresentation presentation = (IUPresentation)presentations.get(i);
          UModelElement model = presentation.getModel();
          if (model != null) {
            if (TypeChecker.isInstanceOf(model, submachineStateClass==null ? (submachineStateClass=loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState")) : submachineStateClass)) {
              USubmachineState submachineState = (USubmachineState)model;
              UStateMachine nestedStatemachine = submachineState.getSubmachine();
              UDiagram nestedDiagram = nestedStatemachine.getDiagram();
              String nestedDiagramId = nestedDiagram.getId();
              // A submachine's diagram is moved only when its id is not yet in idMap, which also
              // stops the same diagram from being added twice.
              if (!idMap.containsKey(nestedDiagramId)) {
                addToSet(nestedDiagram, allElems, idMap);
                removeFromSet(nestedDiagram, movableElements, excludedPkgIds);
              }
            }
            visitElement(project, model, tomoveElems, allElems, movableElements, idMap, excludedPkgIds, statemachines);
          }
        }
      }
      if (TypeChecker.isInstanceOf(subset, elementClass==null ? (elementClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)) {
        visitElement(project, (UElement)subset, tomoveElems, allElems, movableElements, idMap, excludedPkgIds, statemachines);
      }
    }
  }

  // Decides per element kind whether it moves along with the selected packages or is only referenced.
  private static void visitElement(Project project, UElement element, List tomoveElems, List allElems, List movableElements, Map idMap, Map excludedPkgIds, List statemachines) {
    // A package that is itself selected is kept out of the returned list and walked into. Any
    // other package is recorded as referenced together with its references, and its contents are
    // not walked.
    if (TypeChecker.isInstanceOf(element, packageClass==null ? (packageClass=loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)) {
      if (tomoveElems.contains(element)) {
        removeFromSet(element, movableElements, excludedPkgIds);
        collectFromElement(project, element, tomoveElems, allElems, movableElements, idMap, excludedPkgIds, statemachines);
        return;
      }
      addIfUnvisited(element, allElems, movableElements, idMap, excludedPkgIds);
      collectReferencedElements(element, allElems, movableElements, idMap, excludedPkgIds);
      return;
    }
    UPackage owningPkg = findOwningPackage(statemachines, element);
    // An element whose owning package is selected moves once, guarded by idMap, and its subsets
    // are then walked.
    if (containsPackage(owningPkg, tomoveElems)) {
      String elemId = element.getId();
      if (!idMap.containsKey(elemId)) {
        addToSet(element, allElems, idMap);
        removeFromSet(element, movableElements, excludedPkgIds);
        collectFromElement(project, element, tomoveElems, allElems, movableElements, idMap, excludedPkgIds, statemachines);
      }
    } else if (TypeChecker.isInstanceOf(element, stateMachineClass==null ? (stateMachineClass=loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine")) : stateMachineClass)) {
      // A state machine outside the selected packages moves only when its context already moves.
      // Otherwise it is recorded as referenced.
      UStateMachine stateMachine = (UStateMachine)element;
      UModelElement context = stateMachine.getContext();
      String contextId = context.getId();
      if (idMap.containsKey(contextId)) {
        addToSet(element, allElems, idMap);
        removeFromSet(element, movableElements, excludedPkgIds);
        collectFromElement(project, element, tomoveElems, allElems, movableElements, idMap, excludedPkgIds, statemachines);
      } else {
        addIfUnvisited(element, allElems, movableElements, idMap, excludedPkgIds);
        collectReferencedElements(element, allElems, movableElements, idMap, excludedPkgIds);
      }
    } else if (TypeChecker.isInstanceOf(element, collaborationClass==null ? (collaborationClass=loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration")) : collaborationClass)) {
      UCollaboration collaboration = (UCollaboration)element;
      // A collaboration moves when the classifier or the operation it represents is already in
      // idMap. When neither is, it is recorded as referenced.
      UClassifier representedClassifier = collaboration.getRepresentedClassifier();
      UOperation representedOperation = collaboration.getRepresentedOperation();
      if ((representedClassifier == null || !idMap.containsKey(representedClassifier.getId())) && (representedOperation == null || !idMap.containsKey(representedOperation.getId()))) {
        addIfUnvisited(element, allElems, movableElements, idMap, excludedPkgIds);
        collectReferencedElements(element, allElems, movableElements, idMap, excludedPkgIds);
      } else {
        addToSet(element, allElems, idMap);
        removeFromSet(element, movableElements, excludedPkgIds);
        collectFromElement(project, element, tomoveElems, allElems, movableElements, idMap, excludedPkgIds, statemachines);
      }
    } else if (!TypeChecker.isInstanceOf(element, commentClass==null ? (commentClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : commentClass)) {
      // A comment that reaches this branch is neither moved nor recorded. Every other element is
      // recorded as referenced, together with what it references.
      addIfUnvisited(element, allElems, movableElements, idMap, excludedPkgIds);
      collectReferencedElements(element, allElems, movableElements, idMap, excludedPkgIds);
    }
  }

  /**
   * Does nothing if any argument is null. The element is removed from the list by equality and
   * from the map by its id.
   */
  private static void removeFromSet(UElement element, List list, Map map) {
    if (element != null && list != null && map != null) {
      list.remove(element);
      map.remove(element.getId());
    }
  }

  /**
   * Does nothing if any argument is null. It has no duplicate check of its own, so calling it
   * twice adds the element to the list twice.
   */
  private static void addToSet(UElement element, List list, Map map) {
    if (element != null && list != null && map != null) {
      list.add(element);
      map.put(element.getId(), element);
    }
  }

  /**
   * Records the element in the second list and map only when its id is in neither map. An element
   * already moving or already recorded is skipped.
   */
  private static void addIfUnvisited(UElement element, List list, List list2, Map map, Map map2) {
    final String elemId = element.getId();
    if (!map.containsKey(elemId) && !map2.containsKey(elemId)) {
      addToSet(element, list2, map2);
    }
  }

  private static boolean containsPackage(UPackage pkg, List elements) {
    return elements.contains(pkg);
  }

  /**
   * Follows XMI references depth first. An id already present in either map stops the descent
   * there. Each newly reached element is added to mapB before recursing, so reference cycles end.
   */
  private static void collectReferencedElements(UElement element, List all, List listB, Map mapA, Map mapB) {
    List references = element.getXMIReferenceElements();
    Iterator iterator = references.iterator();
    while (iterator.hasNext()) {
      UElement reference = (UElement)iterator.next();
      if (reference == null || mapA.containsKey(reference.getId()) || mapB.containsKey(reference.getId())) {
        continue;
      }
      addIfUnvisited(reference, all, listB, mapA, mapB);
      collectReferencedElements(reference, all, listB, mapA, mapB);
    }
  }

  /**
   * Indexes every element and presentation under the root by id. A later entity with the same id
   * replaces an earlier one.
   */
  public static HashMap indexEntitiesById(EntityRoot entityRoot) {
    HashMap map = new HashMap();
    Iterator iterator = entityRoot.entityIterator();
    while (iterator.hasNext()) {
      Object obj = iterator.next();
      if (TypeChecker.isInstanceOf(obj, elementClass==null ? (elementClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)) {
        UElement element = (UElement)obj;
        map.put(element.getId(), obj);
      }
      else if (TypeChecker.isInstanceOf(obj, presentationInterfaceClass==null ? (presentationInterfaceClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationInterfaceClass)) {
        IUPresentation presentation = (IUPresentation)obj;
        map.put(presentation.getId(), obj);
      }
    }
    return map;
  }

  /**
   * Returns the UComment entities in the root's iteration order.
   */
  public static List collectComments(EntityRoot entityRoot) {
    List comments = new ArrayList();
    Iterator iterator = entityRoot.entityIterator();
    while (iterator.hasNext()) {
      Object obj = iterator.next();
      if (TypeChecker.isInstanceOf(obj, commentClass==null ? (commentClass=loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : commentClass)) {
        comments.add(obj);
      }
    }
    return comments;
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError with the same message, so a missing
   * type shows up as an unchecked error at the first type test that needs it.
   */
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
