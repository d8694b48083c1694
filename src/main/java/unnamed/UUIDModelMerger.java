/*
 * Compares two UML entity roots, a base and a reference, turns their differences into typed
 * MergeConflict lists, and then applies a list of such conflicts back to the models. matchEntities
 * runs detection in a fixed order: same-name pairs with different IDs, then name, attribute,
 * namespace, one-side-only, relation and diagram conflicts. The same-name list is handed to the
 * namespace and one-side steps, so they can leave out elements it already covers. applyEntities,
 * refreshInstances, movePresentations and the other overrides act on those conflicts through the
 * EntityStore, and many edits of the second side run with baseEntity set as the controller's root.
 * Most type tests go through TypeChecker with Class objects that are loaded by name on first use
 * and cached in the public static fields, which all instances share.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jcontrol.DeleteFromDgmCommand;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends AbstractMerger, whose inherited helpers getMappedElement, isMappedTrue, findEquivalent,
 * findMatch, isRelationPair and copyElement are called throughout for lookups and copies.
 */
public class UUIDModelMerger extends AbstractMerger {
	/**
	 * Each static field below caches one Class, filled on first use by the pattern field == null ?
	 * (field = loadClass(name)) : field. The fields start null and are public, so a value assigned
	 * to one of them from outside is used as it stands instead of being loaded.
	 */
	public static Class packageClass;
	public static Class modelClass;
	public static Class subsystemClass;
	public static Class classifierClass;
	public static Class componentClass;
	public static Class diagramClass;
	public static Class structuralFeatureClass;
	public static Class interactionDiagramClass;
	public static Class stateChartDiagramClass;
	public static Class classifierInStateClass;
	public static Class classifierRoleClass;
	public static Class dataTypeClass;
	public static Class signalClass;
	public static Class relationshipClass;
	public static Class associationRoleClass;
	public static Class linkClass;
	public static Class noteAnchorPresentationClass;
	public static Class associationClass;
	public static Class dependencyClass;
	public static Class generalizationClass;
	public static Class extendClass;
	public static Class includeClass;
	public static Class modelElementClass;
	public static Class constraintClass;
	public static Class stereotypeClass;
	public static Class textPresentationClass;
	public static Class parameterClass;
	public static Class associationClassClass;
	public static Class associationEndClass;
	public static Class conflictClass;
	public static Class elementClass;
	public static Class elementOwnershipClass;
	public static Class presentationClass2;
	public static Class iuPresentationClass;
	public static Class instancePresentationClass;
	public static Class linkPresentationClass;
	public static Class notePresentationClass;
	public static Class stateClass;
	public static Class commentClass;
	public static Class mindMapDiagramClass;
	public static Class taggedValueClass;
	public static Class actionClass;
	public static Class guardClass;
	public static Class eventClass;
	public static Class argumentClass;
	public static Class messageClass;
	public static Class associationEndRoleClass;
	public static Class collaborationClass;
	public static Class stateVertexClass;
	public static Class stateMachineClass;
	public static Class partitionClass;
	public static Class attributeLinkClass;
	public static Class instanceClass;
	public static Class objectClass;
	public static Class componentInstanceClass;
	public static Class nodeInstanceClass;
	public static Class transitionClass;
	public static Class interactionClass;
	public static Class nameConflictClass;
	public static Class attributeConflictClass;
	public static Class namespaceConflictClass;
	public static Class onlyExistConflictClass;
	public static Class diagramConflictClass;
	/**
	 * This field is loaded from unnamed.BidirectionalPair, and applyEntities does nothing for
	 * conflicts of that class.
	 */
	public static Class ignoredConflictClass;
	public static Class relationConflictClass;
	public static Class sameNameConflictClass;
	public static Class useCaseClass;
	public static Class simpleDiagramClass;
	/**
	 * Holds unnamed.SubElementContainer, the type moveContainer and moveSubElements test before
	 * adding or removing sub-elements.
	 */
	public static Class subElementContainerClass;
	public static Class subsystemPresentationClass;

	private List matchElements(final EntityRoot base, final EntityRoot ref, final HashMap orgBaseIdMap, final HashMap orgRefIdMap, final HashMap baseRefIdMap) {
		// The pairwise walk starts at the two project models, so only elements reachable from them
		// through listChildren are compared. At the call site orgBaseIdMap is baseIDStoreMap,
		// orgRefIdMap is baseStoreIDMap and baseRefIdMap is revMap.
		return matchElementPairs(orgBaseIdMap, orgRefIdMap, ModelTraversal.getProjectModel(base), ModelTraversal.getProjectModel(ref), baseRefIdMap);
	}

	/**
	 * Compares every child of baseMergable with every child of refMergable, then recurses into
	 * every pair that isSameKind accepts; n and m children cost n*m checks per level. A pair with
	 * different IDs becomes a SameNameConflict conflict only when neither ID is already known on the other side
	 * and the ref element is mapped true in baseRefIdMap. Pairs with equal IDs are not reported,
	 * but they are still descended into.
	 */
	private List matchElementPairs(final HashMap orgBaseIdMap, final HashMap orgRefIdMap, final UModelElement baseMergable, final UModelElement refMergable, final HashMap baseRefIdMap) {
		// Conflicts from all depths go into this one list, each parent pair ahead of the pairs
		// found beneath it.
		final List conflicts = new ArrayList();
		// listChildren gives an empty list for anything that is neither a package nor a
		// classifier, which ends the recursion on that branch.
		final List baseList = listChildren(baseMergable);
		final List refList = listChildren(refMergable);
		for (int i = 0; i < baseList.size(); i++) {
			final UModelElement baseOwned = (UModelElement) baseList.get(i);
			for (int j = 0; j < refList.size(); j++) {
				final UModelElement refOwned = (UModelElement) refList.get(j);
				// isSameKind first demands equal name strings, so only same-named elements of
				// compatible kinds are ever paired here.
				if (!this.isSameKind(baseOwned, refOwned)) {
					continue;
				}
				if (!baseOwned.getId().equals(refOwned.getId())) {
					// A conflict is suppressed when refOwned's ID is a key of orgBaseIdMap or
					// baseOwned's ID is a key of orgRefIdMap, and it also needs refOwned to be
					// mapped true in baseRefIdMap.
					if (!orgBaseIdMap.containsKey(refOwned.getId())
						&& !orgRefIdMap.containsKey(baseOwned.getId())
						&& this.isMappedTrue(refOwned, baseRefIdMap)) {
						final SameNameConflict conflict = new SameNameConflict(baseOwned, refOwned, true);
						conflicts.add(conflict);
					}
				}
				// Example: base package P with ID a holds class C with ID c, and reference P with
				// ID b holds C with ID c. The P pair may be reported, the recursion then pairs the
				// two C elements, and because their IDs are equal no conflict is added for them.
				conflicts.addAll(this.matchElementPairs(orgBaseIdMap, orgRefIdMap, baseOwned, refOwned, baseRefIdMap));
			}
		}
		return conflicts;
	}

	private boolean isSameKind(final UModelElement m1, final UModelElement m2) {
		// Names are compared with equals on getNameString, so a difference in case or in spacing
		// makes two elements different kinds.
		if (!m1.getNameString().equals(m2.getNameString())) {
			return false;
		}
		boolean ret = false;
		// The subsystem test sits inside the package branch, so it only sees elements that already
		// passed the package test, and the model test is tried first.
		if (TypeChecker.isInstance(m1, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)) {
			// A model pairs with any m2 that passes the package test but not the subsystem test,
			// so two models can pair.
			if (TypeChecker.isInstance(m1, UUIDModelMerger.modelClass == null ? (UUIDModelMerger.modelClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UModel")) : UUIDModelMerger.modelClass)) {
				if (TypeChecker.isInstance(m2, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)
					&& !TypeChecker.isInstance(m2, UUIDModelMerger.subsystemClass == null ? (UUIDModelMerger.subsystemClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : UUIDModelMerger.subsystemClass)) {
					ret = true;
				}
			} else if (TypeChecker.isInstance(m1, UUIDModelMerger.subsystemClass == null ? (UUIDModelMerger.subsystemClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : UUIDModelMerger.subsystemClass)) {
				// A package that is also a subsystem pairs with a package or a classifier on the
				// other side, which mirrors the classifier branch below that accepts a subsystem.
				if (TypeChecker.isInstance(m2, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)
					|| TypeChecker.isInstance(m2, UUIDModelMerger.classifierClass == null ? (UUIDModelMerger.classifierClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : UUIDModelMerger.classifierClass)) {
					ret = true;
				}
			} else if (TypeChecker.isInstance(m2, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)) {
				// Any other package pairs with any package, so the relation is not symmetric.
				// Example: a model m1 rejects a subsystem m2, while a plain package m1 accepts it.
				ret = true;
			}
		} else if (TypeChecker.isInstance(m1, UUIDModelMerger.classifierClass == null ? (UUIDModelMerger.classifierClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : UUIDModelMerger.classifierClass)) {
			// The four component tests form an exclusive-or, so exactly one component among the
			// two returns false, while two components or two non-component classifiers go on to
			// the checks below.
			if (TypeChecker.isInstance(m1, UUIDModelMerger.componentClass == null ? (UUIDModelMerger.componentClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : UUIDModelMerger.componentClass)
				&& !TypeChecker.isInstance(m2, UUIDModelMerger.componentClass == null ? (UUIDModelMerger.componentClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : UUIDModelMerger.componentClass)
				|| !TypeChecker.isInstance(m1, UUIDModelMerger.componentClass == null ? (UUIDModelMerger.componentClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : UUIDModelMerger.componentClass)
				&& TypeChecker.isInstance(m2, UUIDModelMerger.componentClass == null ? (UUIDModelMerger.componentClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : UUIDModelMerger.componentClass)) {
				return false;
			}
			// Apart from the component rule, a classifier pairs with any classifier or any
			// subsystem.
			if (TypeChecker.isInstance(m2, UUIDModelMerger.classifierClass == null ? (UUIDModelMerger.classifierClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : UUIDModelMerger.classifierClass)) {
				ret = true;
			} else if (TypeChecker.isInstance(m2, UUIDModelMerger.subsystemClass == null ? (UUIDModelMerger.subsystemClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : UUIDModelMerger.subsystemClass)) {
				ret = true;
			}
		} else if (TypeChecker.isInstance(m1, UUIDModelMerger.diagramClass == null ? (UUIDModelMerger.diagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : UUIDModelMerger.diagramClass)) {
			if (TypeChecker.isInstance(m2, UUIDModelMerger.diagramClass == null ? (UUIDModelMerger.diagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : UUIDModelMerger.diagramClass)) {
				final UDiagram d1 = (UDiagram) m1;
				final UDiagram d2 = (UDiagram) m2;
				// Two diagrams with one name but different getDiagramType values do not pair, so
				// each diagram type is matched only against the same type.
				if (d1.getDiagramType().equals(d2.getDiagramType())) {
					ret = true;
				}
			}
		} else if (TypeChecker.isInstance(m1, UUIDModelMerger.structuralFeatureClass == null ? (UUIDModelMerger.structuralFeatureClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature")) : UUIDModelMerger.structuralFeatureClass)) {
			// Structural features pair with any other structural feature of the same name,
			// whatever their concrete classes are.
			if (TypeChecker.isInstance(m2, UUIDModelMerger.structuralFeatureClass == null ? (UUIDModelMerger.structuralFeatureClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature")) : UUIDModelMerger.structuralFeatureClass)) {
				ret = true;
			}
		}
		// Kinds not listed above never pair, so matchElementPairs neither reports them nor
		// descends into them.
		return ret;
	}

	private List listChildren(final UModelElement parent) {
		final List list = new ArrayList();
		// For a package, each owned element is kept only if it is a diagram, a classifier or a
		// nested package, after the filters below.
		if (TypeChecker.isInstance(parent, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)) {
			for (final Object child : ((UPackage) parent).getAllOwnedElements()) {
				if (TypeChecker.isInstance(child, UUIDModelMerger.diagramClass == null ? (UUIDModelMerger.diagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : UUIDModelMerger.diagramClass)) {
					// Interaction and statechart diagrams are left out, so only the other diagram
					// kinds take part in same-name matching.
					if (!TypeChecker.isInstance(child, UUIDModelMerger.interactionDiagramClass == null ? (UUIDModelMerger.interactionDiagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram")) : UUIDModelMerger.interactionDiagramClass)
						&& !TypeChecker.isInstance(child, UUIDModelMerger.stateChartDiagramClass == null ? (UUIDModelMerger.stateChartDiagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram")) : UUIDModelMerger.stateChartDiagramClass)) {
						list.add(child);
					}
				} else if (TypeChecker.isInstance(child, UUIDModelMerger.classifierClass == null ? (UUIDModelMerger.classifierClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : UUIDModelMerger.classifierClass)) {
					// Classifiers in state, classifier roles, data types and signals are skipped;
					// any other classifier is kept as a child.
					if (!TypeChecker.isInstance(child, UUIDModelMerger.classifierInStateClass == null ? (UUIDModelMerger.classifierInStateClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState")) : UUIDModelMerger.classifierInStateClass)
						&& !TypeChecker.isInstance(child, UUIDModelMerger.classifierRoleClass == null ? (UUIDModelMerger.classifierRoleClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")) : UUIDModelMerger.classifierRoleClass)
						&& !TypeChecker.isInstance(child, UUIDModelMerger.dataTypeClass == null ? (UUIDModelMerger.dataTypeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDataType")) : UUIDModelMerger.dataTypeClass)
						&& !TypeChecker.isInstance(child, UUIDModelMerger.signalClass == null ? (UUIDModelMerger.signalClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal")) : UUIDModelMerger.signalClass)) {
						list.add(child);
					}
				} else {
					// A child that is neither a diagram nor a classifier is kept only if it is a
					// package, and anything else is dropped.
					if (!TypeChecker.isInstance(child, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)) {
						continue;
					}
					list.add(child);
				}
			}
		} else if (TypeChecker.isInstance(parent, UUIDModelMerger.classifierClass == null ? (UUIDModelMerger.classifierClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : UUIDModelMerger.classifierClass)) {
			// For a classifier only its structural features count as children, which lets
			// isSameKind pair attributes by name beneath matching classes.
			final UClassifier claz = (UClassifier) parent;
			list.addAll(claz.getStructuralFeatures());
		}
		return list;
	}

	@Override
	public List matchEntities(final EntityRoot base, final EntityRoot reference, final HashMap baseIDStoreMap, final HashMap baseStoreIDMap, final HashMap refStoreIDMap, final HashMap revMap) {
		// Conflicts are appended in a fixed order: name, attribute, namespace, base-only,
		// reference-only, then the same-name pairs, then relation and diagram conflicts.
		// applyEntities walks the list in whatever order it is given.
		final List conflicts = new ArrayList();
		// The same-name pairs are found first but added only after the one-side lists.
		// matchNamespaces and both one-side collectors receive this list and consult it.
		final List movePairs = this.matchElements(base, reference, baseIDStoreMap, baseStoreIDMap, revMap);
		// Each ConflictLogger.log call runs after one detection step has finished and passes a
		// fixed label.
		ConflictLogger.log("SameNameDifferenIDConflict");
		// Name changes are found from the reference side, looked up in base through
		// baseIDStoreMap, and filtered by revMap.
		final List movePairs2 = this.matchNameChanges(baseIDStoreMap, reference, revMap);
		conflicts.addAll(movePairs2);
		ConflictLogger.log("NameConflict");
		final List movePairs3 = this.matchAttributeChanges(baseIDStoreMap, reference, revMap, movePairs);
		conflicts.addAll(movePairs3);
		ConflictLogger.log("AttributeConflict");
		// matchNamespaces receives revMap as base2RefMap and baseStoreIDMap as refStoreIDMap, so
		// it walks base and finds counterparts through baseStoreIDMap.
		final List movePairs4 = this.matchNamespaces(base, reference, revMap, baseStoreIDMap, movePairs);
		conflicts.addAll(movePairs4);
		ConflictLogger.log("NamespaceConflict");
		// Base candidates are those with no counterpart through baseStoreIDMap that refStoreIDMap
		// maps true.
		final List movePairs5 = this.collectOnlyInRef(base, reference, refStoreIDMap, revMap, baseStoreIDMap, movePairs);
		conflicts.addAll(movePairs5);
		ConflictLogger.log("OnlyExistInBaseConflict");
		// Reference candidates are those with no counterpart through baseIDStoreMap that revMap
		// maps true, because collectOnlyInBase passes its maps to collectCandidates in swapped
		// positions.
		final List movePairs6 = this.collectOnlyInBase(base, reference, refStoreIDMap, revMap, baseIDStoreMap, movePairs);
		conflicts.addAll(movePairs6);
		ConflictLogger.log("OnlyExistInRefConflict");
		// The same-name pairs enter the result here, after both one-side lists and before the
		// relation and diagram conflicts.
		conflicts.addAll(movePairs);
		// The relation and diagram steps take no revMap, so their conflicts are not filtered
		// through isMappedTrue.
		final List movePairs7 = this.matchRelationChanges(baseIDStoreMap, reference);
		conflicts.addAll(movePairs7);
		ConflictLogger.log("DifferentRelationsConflict");
		final List movePairs8 = this.matchDiagramChanges(base, reference);
		conflicts.addAll(movePairs8);
		ConflictLogger.log("SameIdDiagramsConflict");
		return conflicts;
	}

	/**
	 * Only diagrams that isSupportedDiagram rejects get past the first check, which means
	 * interaction, statechart and mind map diagrams. Each of these that has an equivalent in
	 * reference becomes a DiagramConflict conflict.
	 */
	private List matchDiagramChanges(final EntityRoot base, final EntityRoot reference) {
		final List conflicts = new ArrayList();
		// Base is walked once, and for each diagram that gets past the check a new reference
		// iterator is made, so the cost grows with such base diagrams times reference entities.
		final Iterator i = base.entityIterator();
		while (i.hasNext()) {
			final Object child = i.next();
			if (TypeChecker.isInstance(child, UUIDModelMerger.diagramClass == null ? (UUIDModelMerger.diagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : UUIDModelMerger.diagramClass)) {
				if (this.isSupportedDiagram((UDiagram) child)) {
					continue;
				}
				final UDiagram sameIDDiagram = (UDiagram) child;
				final Iterator iterator = reference.entityIterator();
				// findEquivalent gets the fresh reference iterator, and whatever it returns pairs
				// with this diagram; a null result means no DiagramConflict for it.
				final UDiagram diagram = (UDiagram) this.findEquivalent(child, iterator);
				if (diagram == null) {
					continue;
				}
				// In this method the base diagram is always the first side and the reference
				// diagram the second, and applyDiagramConflict removes one of them depending on
				// isFirstSide.
				final DiagramConflict diagramConflict = new DiagramConflict(sameIDDiagram, diagram, true);
				conflicts.add(diagramConflict);
			}
		}
		return conflicts;
	}

	private List matchRelationChanges(final HashMap base2RefMap, final EntityRoot reference) {
		final List conflicts = new ArrayList();
		// Only the reference root is walked; each relation found there is paired with base through
		// base2RefMap, which is baseIDStoreMap at the call site.
		final Iterator iterator = reference.entityIterator();
		while (iterator.hasNext()) {
			final Object next = iterator.next();
			// An entity is examined when it is a relationship that is not an association role, or
			// a link, or a note anchor presentation; the negations around the three tests express
			// that union, and every other entity is skipped.
			if (!(TypeChecker.isInstance(next, UUIDModelMerger.relationshipClass == null ? (UUIDModelMerger.relationshipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.URelationship")) : UUIDModelMerger.relationshipClass) && !TypeChecker.isInstance(next, UUIDModelMerger.associationRoleClass == null ? (UUIDModelMerger.associationRoleClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole")) : UUIDModelMerger.associationRoleClass))
				&& !TypeChecker.isInstance(next, UUIDModelMerger.linkClass == null ? (UUIDModelMerger.linkClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")) : UUIDModelMerger.linkClass)
				&& !TypeChecker.isInstance(next, UUIDModelMerger.noteAnchorPresentationClass == null ? (UUIDModelMerger.noteAnchorPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : UUIDModelMerger.noteAnchorPresentationClass)) {
				continue;
			}
			// A relation with no counterpart through base2RefMap gets no conflict in this step.
			final Object baseRel = this.getMappedElement(next, base2RefMap);
			if (baseRel == null) {
				continue;
			}
			// isEquivalentRelation compares the connected ends by ID, so a relation that shares
			// its own ID with base but joins other elements there produces a RelationConflict.
			if (this.isEquivalentRelation(next, baseRel)) {
				continue;
			}
			// The base relation goes first and the reference relation second, the same order the
			// other conflict builders use.
			final RelationConflict conflict = new RelationConflict(baseRel, next, true);
			conflicts.add(conflict);
		}
		return conflicts;
	}

	private boolean isEquivalentRelation(final Object rel1, final Object rel2) {
		// ret starts false, so two relations of different kinds, or of a kind not listed below,
		// are never equivalent and become a RelationConflict in matchRelationChanges.
		boolean ret = false;
		if (TypeChecker.isInstance(rel1, UUIDModelMerger.associationClass == null ? (UUIDModelMerger.associationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : UUIDModelMerger.associationClass)
			&& TypeChecker.isInstance(rel2, UUIDModelMerger.associationClass == null ? (UUIDModelMerger.associationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : UUIDModelMerger.associationClass)) {
			final UAssociation assoc1 = (UAssociation) rel1;
			final UAssociation assoc2 = (UAssociation) rel2;
			// Only ends 0 and 1 are compared, and any further ends play no part.
			final UClassifier e11 = assoc1.getConnection(0).getType();
			final UClassifier e12 = assoc1.getConnection(1).getType();
			final UClassifier e13 = assoc2.getConnection(0).getType();
			final UClassifier e14 = assoc2.getConnection(1).getType();
			// Ends match in either order. Example: assoc1 joins X and Y while assoc2 joins Y and
			// X; the second disjunct holds, so they are equivalent.
			ret = ((e11.equivalentByID(e13) && e12.equivalentByID(e14)) || (e11.equivalentByID(e14) && e12.equivalentByID(e13)));
		} else if (TypeChecker.isInstance(rel1, UUIDModelMerger.dependencyClass == null ? (UUIDModelMerger.dependencyClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : UUIDModelMerger.dependencyClass)
			&& TypeChecker.isInstance(rel2, UUIDModelMerger.dependencyClass == null ? (UUIDModelMerger.dependencyClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : UUIDModelMerger.dependencyClass)) {
			final UDependency dep1 = (UDependency) rel1;
			final UDependency dep2 = (UDependency) rel2;
			// Only the first client and the first supplier are compared, and direction matters:
			// client A with supplier B does not equal client B with supplier A.
			final UModelElement e11 = (UModelElement) dep1.getClient().get(0);
			final UModelElement e12 = (UModelElement) dep2.getClient().get(0);
			final UModelElement e13 = (UModelElement) dep1.getSupplier().get(0);
			final UModelElement e14 = (UModelElement) dep2.getSupplier().get(0);
			ret = (e11.equivalentByID(e12) && e13.equivalentByID(e14));
		} else if (TypeChecker.isInstance(rel1, UUIDModelMerger.generalizationClass == null ? (UUIDModelMerger.generalizationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : UUIDModelMerger.generalizationClass)
			&& TypeChecker.isInstance(rel2, UUIDModelMerger.generalizationClass == null ? (UUIDModelMerger.generalizationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : UUIDModelMerger.generalizationClass)) {
			final UGeneralization g1 = (UGeneralization) rel1;
			final UGeneralization g2 = (UGeneralization) rel2;
			// Supertype is compared with supertype and subtype with subtype, so reversing an
			// inheritance counts as a change.
			ret = (g1.getSupertype().equivalentByID(g2.getSupertype()) && g1.getSubtype().equivalentByID(g2.getSubtype()));
		} else if (TypeChecker.isInstance(rel1, UUIDModelMerger.extendClass == null ? (UUIDModelMerger.extendClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : UUIDModelMerger.extendClass)
			&& TypeChecker.isInstance(rel2, UUIDModelMerger.extendClass == null ? (UUIDModelMerger.extendClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : UUIDModelMerger.extendClass)) {
			final UExtend e1 = (UExtend) rel1;
			final UExtend e2 = (UExtend) rel2;
			// Extends compare base with base and extension with extension in fixed positions, like
			// dependencies.
			ret = (e1.getBase().equivalentByID(e2.getBase()) && e1.getExtension().equivalentByID(e2.getExtension()));
		} else if (TypeChecker.isInstance(rel1, UUIDModelMerger.includeClass == null ? (UUIDModelMerger.includeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : UUIDModelMerger.includeClass)
			&& TypeChecker.isInstance(rel2, UUIDModelMerger.includeClass == null ? (UUIDModelMerger.includeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : UUIDModelMerger.includeClass)) {
			final UInclude e1 = (UInclude) rel1;
			final UInclude e2 = (UInclude) rel2;
			// Includes compare base and addition in fixed positions in the same way.
			ret = (e1.getBase().equivalentByID(e2.getBase()) && e1.getAddition().equivalentByID(e2.getAddition()));
		} else if (TypeChecker.isInstance(rel1, UUIDModelMerger.linkClass == null ? (UUIDModelMerger.linkClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")) : UUIDModelMerger.linkClass)
			&& TypeChecker.isInstance(rel2, UUIDModelMerger.linkClass == null ? (UUIDModelMerger.linkClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")) : UUIDModelMerger.linkClass)) {
			final ULink e1 = (ULink) rel1;
			final ULink e2 = (ULink) rel2;
			// Links compare the instances on their first two connections in either order, the same
			// rule as associations.
			final UInstance e11 = e1.getConnection(0).getInstance();
			final UInstance e12 = e1.getConnection(1).getInstance();
			final UInstance e13 = e2.getConnection(0).getInstance();
			final UInstance e14 = e2.getConnection(1).getInstance();
			ret = ((e11.equivalentByID(e13) && e12.equivalentByID(e14)) || (e11.equivalentByID(e14) && e12.equivalentByID(e13)));
		} else if (TypeChecker.isInstance(rel1, UUIDModelMerger.noteAnchorPresentationClass == null ? (UUIDModelMerger.noteAnchorPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : UUIDModelMerger.noteAnchorPresentationClass)
			&& TypeChecker.isInstance(rel2, UUIDModelMerger.noteAnchorPresentationClass == null ? (UUIDModelMerger.noteAnchorPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : UUIDModelMerger.noteAnchorPresentationClass)) {
			final INoteAnchorPresentation a1 = (INoteAnchorPresentation) rel1;
			final INoteAnchorPresentation a2 = (INoteAnchorPresentation) rel2;
			// Note anchors match when isMatch accepts both the notes and the targets, which
			// compares IDs when both sides are IUPresentation; a mismatch leaves ret false.
			if (this.isMatch(a1.getNotePresentation(), a2.getNotePresentation())
				&& this.isMatch(a1.getTargetPresentation(), a2.getTargetPresentation())) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * Records a NameConflict conflict for every mergeable element of reference whose base counterpart has a
	 * different name and which is mapped true in revMap. The project model, constraints and
	 * stereotypes are excluded. Text presentations on supported diagrams are compared by label
	 * instead.
	 */
	private List matchNameChanges(final HashMap baseIDStoreMap, final EntityRoot reference, final HashMap revMap) {
		final List conflicts = new ArrayList();
		final Iterator iterator = reference.entityIterator();
		while (iterator.hasNext()) {
			final Object child = iterator.next();
			// The reference project model is excluded by identity with != rather than by ID.
			if (TypeChecker.isInstance(child, UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)
				&& this.isMergeable(child)
				&& child != ModelTraversal.getProjectModel(reference)
				&& !TypeChecker.isInstance(child, UUIDModelMerger.constraintClass == null ? (UUIDModelMerger.constraintClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")) : UUIDModelMerger.constraintClass)
				&& !TypeChecker.isInstance(child, UUIDModelMerger.stereotypeClass == null ? (UUIDModelMerger.stereotypeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype")) : UUIDModelMerger.stereotypeClass)) {
				final UModelElement refElement = (UModelElement) child;
				// A null result means the element has no base counterpart through baseIDStoreMap,
				// and no name conflict is made for it.
				final UModelElement baseElement = (UModelElement) this.getMappedElement(refElement, baseIDStoreMap);
				// Names are compared with equals on getNameString, so a change in case or spacing
				// counts as a rename.
				if (baseElement != null && !refElement.getNameString().equals(baseElement.getNameString())
					&& this.isMappedTrue(refElement, revMap)) {
					final NameConflict conflict = new NameConflict(baseElement, refElement, true);
					conflicts.add(conflict);
				}
				// Model elements never reach the text-presentation test below.
				continue;
			}
			if (TypeChecker.isInstance(child, UUIDModelMerger.textPresentationClass == null ? (UUIDModelMerger.textPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation")) : UUIDModelMerger.textPresentationClass)) {
				final ITextPresentation refElement2 = (ITextPresentation) child;
				// Text presentations on an unsupported diagram, or on no diagram at all, are
				// skipped, since isOrphanPresentation treats a null diagram as unsupported.
				if (this.isOrphanPresentation(refElement2)) {
					continue;
				}
				final ITextPresentation baseElement2 = (ITextPresentation) this.getMappedElement(refElement2, baseIDStoreMap);
				// Labels are compared without the revMap filter used for model elements, so any
				// label change on a mapped text presentation is reported.
				if (baseElement2 != null && !refElement2.getLabel().equals(baseElement2.getLabel())) {
					final NameConflict conflict = new NameConflict(baseElement2, refElement2, true);
					conflicts.add(conflict);
				}
			}
		}
		return conflicts;
	}

	private List matchNamespaces(final EntityRoot base, final EntityRoot ref, final HashMap base2RefMap, final HashMap refStoreIDMap, final List movePairs) {
		final List conflicts = new ArrayList();
		// Unlike the name and attribute steps, this step walks the base side and finds each base
		// element's counterpart through refStoreIDMap, which is baseStoreIDMap at the call site.
		final Iterator iterator2 = base.entityIterator();
		while (iterator2.hasNext()) {
			final Object object = iterator2.next();
			// Anything that is not a UModelElement is skipped, since only model elements carry a
			// namespace ownership here.
			if (!TypeChecker.isInstance(object, UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)) {
				continue;
			}
			if (!this.isMergeable(object)) {
				continue;
			}
			final UModelElement baseElement = (UModelElement) object;
			final UModelElement reference = (UModelElement) this.getMappedElement(baseElement, refStoreIDMap);
			if (reference == null) {
				continue;
			}
			// Counterpart diagrams of unsupported kinds are skipped, the same kinds
			// matchDiagramChanges treats as whole units.
			if (TypeChecker.isInstance(reference, UUIDModelMerger.diagramClass == null ? (UUIDModelMerger.diagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : UUIDModelMerger.diagramClass)
				&& !this.isSupportedDiagram((UDiagram) reference)) {
				continue;
			}
			// relation is computed before the type filter and later becomes the third constructor
			// argument of the NamespaceConflict.
			final boolean relation = this.isMappedTrue(reference, base2RefMap);
			// Parameters, dependencies, generalizations, includes, extends, associations that are
			// not association classes, association ends, constraints and stereotypes are never
			// reported as moved. An association class is still checked, and the constraint test
			// alone looks at the base object rather than the counterpart.
			if (TypeChecker.isInstance(reference, UUIDModelMerger.parameterClass == null ? (UUIDModelMerger.parameterClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : UUIDModelMerger.parameterClass)
				|| TypeChecker.isInstance(reference, UUIDModelMerger.dependencyClass == null ? (UUIDModelMerger.dependencyClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : UUIDModelMerger.dependencyClass)
				|| TypeChecker.isInstance(reference, UUIDModelMerger.generalizationClass == null ? (UUIDModelMerger.generalizationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : UUIDModelMerger.generalizationClass)
				|| TypeChecker.isInstance(reference, UUIDModelMerger.includeClass == null ? (UUIDModelMerger.includeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : UUIDModelMerger.includeClass)
				|| TypeChecker.isInstance(reference, UUIDModelMerger.extendClass == null ? (UUIDModelMerger.extendClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : UUIDModelMerger.extendClass)
				|| (TypeChecker.isInstance(reference, UUIDModelMerger.associationClass == null ? (UUIDModelMerger.associationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : UUIDModelMerger.associationClass) && !TypeChecker.isInstance(reference, UUIDModelMerger.associationClassClass == null ? (UUIDModelMerger.associationClassClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")) : UUIDModelMerger.associationClassClass))
				|| TypeChecker.isInstance(reference, UUIDModelMerger.associationEndClass == null ? (UUIDModelMerger.associationEndClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd")) : UUIDModelMerger.associationEndClass)
				|| TypeChecker.isInstance(object, UUIDModelMerger.constraintClass == null ? (UUIDModelMerger.constraintClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")) : UUIDModelMerger.constraintClass)
				|| TypeChecker.isInstance(reference, UUIDModelMerger.stereotypeClass == null ? (UUIDModelMerger.stereotypeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype")) : UUIDModelMerger.stereotypeClass)) {
				continue;
			}
			// These are the two sides' ownership records, not namespaces, and either may be null
			// for an element without a namespace ownership.
			final UElementOwnership higherElement = baseElement.getNamespaceOwnership();
			final UElementOwnership lowerElement = reference.getNamespaceOwnership();
			if (this.isMatch(higherElement, lowerElement)) {
				continue;
			}
			// When the two namespaces already form a pair in movePairs, the move is covered by
			// that same-name conflict and is not reported again. Example: class C sits in package
			// P with ID a in base and in P with ID b in reference; the ownerships differ, but
			// hasConflictPair finds the P pair and skips.
			if (higherElement != null && lowerElement != null && this.hasConflictPair(higherElement.getNamespace(), lowerElement.getNamespace(), movePairs)) {
				continue;
			}
			// The ownership records, not the elements, become first and second, which is why
			// getNamespaceOf and getOwnedOrElement unwrap UElementOwnership when the conflict is
			// applied.
			final MergeConflict conflict = new NamespaceConflict(higherElement, lowerElement, relation);
			// When the counterpart is not mapped true, the conflict is unchecked and locked to the
			// first side: the dialogs give an unchecked conflict its marked side.
			if (!relation) {
				conflict.setMarked(true);
				conflict.setFirstSide(true);
			}
			conflicts.add(conflict);
		}
		return conflicts;
	}

	private boolean hasConflictPair(final UModelElement higherNS, final UModelElement lowerNS, final List movePairs) {
		// The two namespaces must have exactly the same runtime class, so a model against a plain
		// package never counts as a pair even though isSameKind accepted them.
		if (higherNS == null || lowerNS == null || movePairs == null || !higherNS.getClass().equals(lowerNS.getClass())) {
			return false;
		}
		for (final Object object : movePairs) {
			// As built by matchElementPairs, movePairs contains only SameNameConflict objects.
			if (!TypeChecker.isInstance(object, UUIDModelMerger.conflictClass == null ? (UUIDModelMerger.conflictClass = UUIDModelMerger.loadClass("unnamed.MergeConflict")) : UUIDModelMerger.conflictClass)) {
				continue;
			}
			final MergeConflict move = (MergeConflict) object;
			// Sides are compared by identity, base first and reference second, so a pair recorded
			// the other way round does not match.
			if (move.getFirst() != higherNS || move.getSecond() != lowerNS) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * Records AttributeConflict conflicts for elements and presentations whose attributes differ from their base
	 * counterpart and are mapped true in revMap. The project model itself is compared only by its
	 * embedded profile. Ownerships, constraints, stereotypes and parameters are skipped, and so
	 * are comments and presentations that sit on unsupported diagrams.
	 */
	private List matchAttributeChanges(final HashMap baseIDStoreMap, final EntityRoot reference, final HashMap revMap, final List movePairs) {
		final List conflicts = new ArrayList();
		final Iterator iterator = reference.entityIterator();
		while (iterator.hasNext()) {
			final Object child = iterator.next();
			// The project model is caught by identity before any type test, so it never reaches
			// isMergeable, which rejects a model whose namespace is null.
			if (child == ModelTraversal.getProjectModel(reference)) {
				final UModel baseModel = (UModel) this.getMappedElement(child, baseIDStoreMap);
				final UModel refModel = (UModel) child;
				// Only the embedded profiles decide, so the project model's name and other
				// attributes never yield a conflict here and revMap is not consulted for it.
				if (!this.haveSameProfile(baseModel, refModel)) {
					final AttributeConflict conflict = new AttributeConflict(baseModel, child, true);
					conflicts.add(conflict);
				}
				continue;
			}
			if (TypeChecker.isInstance(child, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass)
				&& this.isMergeable(child)
				&& !TypeChecker.isInstance(child, UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)
				&& !TypeChecker.isInstance(child, UUIDModelMerger.constraintClass == null ? (UUIDModelMerger.constraintClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")) : UUIDModelMerger.constraintClass)
				&& !TypeChecker.isInstance(child, UUIDModelMerger.stereotypeClass == null ? (UUIDModelMerger.stereotypeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype")) : UUIDModelMerger.stereotypeClass)
				&& !TypeChecker.isInstance(child, UUIDModelMerger.parameterClass == null ? (UUIDModelMerger.parameterClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : UUIDModelMerger.parameterClass)) {
				final UElement refElement = (UElement) child;
				// A comment whose first presentation sits on an unsupported diagram is skipped,
				// the same test collectCandidates applies.
				if (this.isHiddenComment(refElement)) {
					continue;
				}
				final UElement baseElement = (UElement) this.getMappedElement(refElement, baseIDStoreMap);
				// attributesEqual is called on the base element with the reference element as its
				// argument, and the conflict also needs refElement mapped true in revMap.
				if (baseElement != null && !baseElement.attributesEqual(refElement) && this.isMappedTrue(refElement, revMap)) {
					final AttributeConflict conflict = new AttributeConflict(baseElement, refElement, true);
					conflicts.add(conflict);
				}
				continue;
			}
			if (TypeChecker.isInstance(child, UUIDModelMerger.presentationClass2 == null ? (UUIDModelMerger.presentationClass2 = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation")) : UUIDModelMerger.presentationClass2)) {
				final UPresentation refElement2 = (UPresentation) child;
				if (this.isOrphanPresentation(refElement2)) {
					continue;
				}
				final UPresentation baseElement2 = (UPresentation) this.getMappedElement(refElement2, baseIDStoreMap);
				// Presentations use the same revMap filter as elements, unlike the text-label
				// check in matchNameChanges.
				if (baseElement2 != null && !baseElement2.attributesEqual(refElement2) && this.isMappedTrue(refElement2, revMap)) {
					final AttributeConflict conflict = new AttributeConflict(baseElement2, refElement2, true);
					conflicts.add(conflict);
				}
			}
		}
		return conflicts;
	}

	private boolean haveSameProfile(final UModel firstModel, final UModel secondModel) {
		final UMLProfile firstProfile = this.getEmbeddedProfile(firstModel);
		final UMLProfile secondProfile = this.getEmbeddedProfile(secondModel);
		// Two models without an embedded profile count as the same, while exactly one profile
		// present means different.
		if (firstProfile == null && secondProfile == null) {
			return true;
		}
		if (firstProfile != null && secondProfile != null) {
			// The counts must match first. Then each definition of the second profile is looked up
			// in the first by UUID and compared with equals called on the second's definition.
			// Example: both hold three definitions, but one UUID of the second is absent from the
			// first; no equal definition is found and the result is false.
			if (firstProfile.getAllStereotypeDefinitions().size() != secondProfile.getAllStereotypeDefinitions().size()) {
				return false;
			}
			for (final StereotypeDefinition secondStereotype : (List<StereotypeDefinition>) secondProfile.getAllStereotypeDefinitions()) {
				final StereotypeDefinition firstStereotype = firstProfile.getStereotypeDefinition(secondStereotype.getUuid());
				if (!secondStereotype.equals(firstStereotype)) {
					return false;
				}
			}
			return true;
		}
		// Reached only when exactly one side has a profile.
		return false;
	}

	/**
	 * Every candidate from base that has no counterpart becomes a OnlyExistConflict conflict with base on the
	 * first side and null on the second. Elements already named in movePairs are left out.
	 */
	private List collectOnlyInRef(final EntityRoot base, final EntityRoot ref, final HashMap scopeMap, final HashMap revMap, final HashMap counterpartMap, final List movePairs) {
		final List conflicts = new ArrayList();
		// Candidates come from base: elements with no counterpart through counterpartMap that
		// scopeMap maps true.
		for (final Object unmatched : this.collectCandidates(base, ref, scopeMap, revMap, counterpartMap)) {
			// Candidates that are not UElements skip the movePairs check and are reported.
			if (TypeChecker.isInstance(unmatched, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass)
				&& this.isConflicted((UElement) unmatched, movePairs)) {
				continue;
			}
			// null as second gives the base-only shape, and applyEntities removes the first
			// element of this shape only when isFirstSide is false.
			final OnlyExistConflict conflict = new OnlyExistConflict(unmatched, null, true);
			conflicts.add(conflict);
		}
		return conflicts;
	}

	private boolean isConflicted(final UElement element, final List movePairs) {
		if (element == null) {
			return false;
		}
		for (final Object pair : movePairs) {
			if (!TypeChecker.isInstance(pair, UUIDModelMerger.conflictClass == null ? (UUIDModelMerger.conflictClass = UUIDModelMerger.loadClass("unnamed.MergeConflict")) : UUIDModelMerger.conflictClass)) {
				continue;
			}
			final MergeConflict move = (MergeConflict) pair;
			// A match on either side is enough, so an element at either end of a same-name pair is
			// kept out of the one-side lists.
			if (move.getFirst() != element && move.getSecond() != element) {
				continue;
			}
			return true;
		}
		return false;
	}

	private List collectCandidates(final EntityRoot root, final EntityRoot otherRoot, final HashMap scopeMap, final HashMap revMap, final HashMap counterpartMap) {
		// The list from collectTopStates is built once and then consulted for each state, so top
		// states are not offered as candidates.
		final List topStateList = ModelTraversal.collectTopStates(root);
		// unmatchedList holds the result and also guards against duplicates; contains is a linear
		// scan, so the cost grows with the square of the candidate count.
		final List unmatchedList = new ArrayList();
		final Iterator iterator = root.entityIterator();
		while (iterator.hasNext()) {
			final Object child = iterator.next();
			// Presentations are judged mostly through their diagram: they need a supported
			// diagram, no counterpart, and a diagram that scopeMap maps true.
			if (TypeChecker.isInstance(child, UUIDModelMerger.iuPresentationClass == null ? (UUIDModelMerger.iuPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : UUIDModelMerger.iuPresentationClass)) {
				// The diagram is read before the orphan check and reused in the scope test below.
				final UDiagram diagram = ((IUPresentation) child).getDiagram();
				if (this.isOrphanPresentation((IUPresentation) child)) {
					continue;
				}
				// Instance, link and note presentations never become candidates.
				if (TypeChecker.isInstance(child, UUIDModelMerger.instancePresentationClass == null ? (UUIDModelMerger.instancePresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation")) : UUIDModelMerger.instancePresentationClass)) {
					continue;
				}
				if (TypeChecker.isInstance(child, UUIDModelMerger.linkPresentationClass == null ? (UUIDModelMerger.linkPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation")) : UUIDModelMerger.linkPresentationClass)) {
					continue;
				}
				if (TypeChecker.isInstance(child, UUIDModelMerger.notePresentationClass == null ? (UUIDModelMerger.notePresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation")) : UUIDModelMerger.notePresentationClass)) {
					continue;
				}
				// A presentation with a counterpart through counterpartMap exists on both sides
				// and is skipped.
				if (this.getMappedElement(child, counterpartMap) != null) {
					continue;
				}
				// The scope test uses the presentation's diagram, not the presentation itself.
				if (!this.isMappedTrue(diagram, scopeMap)) {
					continue;
				}
				if (unmatchedList.contains(child)) {
					continue;
				}
				unmatchedList.add(child);
			} else {
				// A non-presentation must pass all of these: a mergeable UElement; not an
				// ownership, parameter, constraint or stereotype; not root's project model; not a
				// state in the top-state list; not a hidden comment; no counterpart through
				// counterpartMap; mapped true in scopeMap; not already listed. The conjunction
				// stops at the first failure, so isHiddenComment only sees UElements.
				if (!(TypeChecker.isInstance(child, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass) && this.isMergeable(child) && !TypeChecker.isInstance(child, UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass) && !TypeChecker.isInstance(child, UUIDModelMerger.parameterClass == null ? (UUIDModelMerger.parameterClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : UUIDModelMerger.parameterClass) && !TypeChecker.isInstance(child, UUIDModelMerger.constraintClass == null ? (UUIDModelMerger.constraintClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint")) : UUIDModelMerger.constraintClass) && !TypeChecker.isInstance(child, UUIDModelMerger.stereotypeClass == null ? (UUIDModelMerger.stereotypeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype")) : UUIDModelMerger.stereotypeClass) && ModelTraversal.getProjectModel(root) != child && (!TypeChecker.isInstance(child, UUIDModelMerger.stateClass == null ? (UUIDModelMerger.stateClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) : UUIDModelMerger.stateClass) || !topStateList.contains(child)) && !this.isHiddenComment((UElement) child) && this.getMappedElement(child, counterpartMap) == null && this.isMappedTrue(child, scopeMap) && !unmatchedList.contains(child))) {
					continue;
				}
				unmatchedList.add(child);
			}
		}
		return unmatchedList;
	}

	private boolean isHiddenComment(final UElement element) {
		// Only UComment model elements can be hidden, and anything else returns false at once.
		if (!TypeChecker.isInstance(element, UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)) {
			return false;
		}
		if (!TypeChecker.isInstance(element, UUIDModelMerger.commentClass == null ? (UUIDModelMerger.commentClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")) : UUIDModelMerger.commentClass)) {
			return false;
		}
		final List presentations = ((UModelElement) element).getPresentations();
		// A comment with no presentations, including a null list, counts as visible.
		if (presentations == null || presentations.isEmpty()) {
			return false;
		}
		// Only the first presentation decides. Example: a comment shown first on a statechart
		// diagram and then on a supported diagram is treated as hidden.
		final IUPresentation pres = (IUPresentation) presentations.get(0);
		return this.isOrphanPresentation(pres);
	}

	private boolean isOrphanPresentation(final IUPresentation p) {
		// A presentation with a null diagram also counts as an orphan, because isSupportedDiagram
		// rejects null.
		return !this.isSupportedDiagram(p.getDiagram());
	}

	private boolean isSupportedDiagram(final UDiagram d) {
		// Supported means non-null and neither an interaction, a statechart nor a mind map
		// diagram. The mind map class is loaded by name like the others, so a missing class
		// surfaces as NoClassDefFoundError from loadClass.
		return d != null && !TypeChecker.isInstance(d, UUIDModelMerger.interactionDiagramClass == null ? (UUIDModelMerger.interactionDiagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram")) : UUIDModelMerger.interactionDiagramClass) && !TypeChecker.isInstance(d, UUIDModelMerger.stateChartDiagramClass == null ? (UUIDModelMerger.stateChartDiagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram")) : UUIDModelMerger.stateChartDiagramClass) && !TypeChecker.isInstance(d, UUIDModelMerger.mindMapDiagramClass == null ? (UUIDModelMerger.mindMapDiagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram")) : UUIDModelMerger.mindMapDiagramClass);
	}

	private boolean isUnderResolved(final EntityRoot baseEntity, final EntityRoot refEntity, final List baseRoots, final List refRoots, final HashMap revMap, final List nameDuplicates, final UElement child) {
		// The element itself is tested first against nameDuplicates on the base side, and a
		// counterpart is searched for only when that fails.
		boolean result = this.matchesResolution(child, nameDuplicates, baseEntity, baseRoots);
		if (!result) {
			UElement lowerEntity = null;
			// A diagram starts the search from itself, while any other element starts from its XMI
			// namespace, so the element's own mapping is not tried in this branch.
			if (TypeChecker.isInstance(child, UUIDModelMerger.diagramClass == null ? (UUIDModelMerger.diagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : UUIDModelMerger.diagramClass)) {
				lowerEntity = (UDiagram) child;
			} else {
				lowerEntity = child.getXMINamespace();
			}
			// Example: attribute a sits in class C in package P, and only P has a counterpart in
			// revMap. The search starts at C, finds nothing, and the walk below moves up to P and
			// takes P's counterpart.
			UElement refEntity2 = (UElement) this.getMappedElement(lowerEntity, revMap);
			// walk up the namespaces until one has a counterpart
			while (lowerEntity != null && refEntity2 == null) {
				// The walk ends at the first ancestor with a counterpart or when getXMINamespace
				// yields null; in the latter case result stays false.
				lowerEntity = lowerEntity.getXMINamespace();
				refEntity2 = (UElement) this.getMappedElement(lowerEntity, revMap);
			}
			if (refEntity2 != null) {
				// A package counterpart is judged by its own ID alone, and any other counterpart
				// goes through matchesResolution on the reference side with refEntity and
				// refRoots.
				if (TypeChecker.isInstance(refEntity2, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)) {
					result = nameDuplicates.contains(refEntity2.getId());
				} else {
					result = this.matchesResolution(refEntity2, nameDuplicates, refEntity, refRoots);
				}
			}
		}
		return result;
	}

	private boolean isMergeable(final Object child) {
		// These kinds are never merged on their own: parameters, tagged values, actions,
		// classifiers in state, guards, events, arguments, classifier roles, messages, association
		// roles and end roles, collaborations, state vertices, state machines, partitions,
		// attribute links, transitions, interactions, and instances other than objects, component
		// instances and node instances.
		if (TypeChecker.isInstance(child, UUIDModelMerger.parameterClass == null ? (UUIDModelMerger.parameterClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UParameter")) : UUIDModelMerger.parameterClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.taggedValueClass == null ? (UUIDModelMerger.taggedValueClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue")) : UUIDModelMerger.taggedValueClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.actionClass == null ? (UUIDModelMerger.actionClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")) : UUIDModelMerger.actionClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.classifierInStateClass == null ? (UUIDModelMerger.classifierInStateClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState")) : UUIDModelMerger.classifierInStateClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.guardClass == null ? (UUIDModelMerger.guardClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard")) : UUIDModelMerger.guardClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.eventClass == null ? (UUIDModelMerger.eventClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent")) : UUIDModelMerger.eventClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.argumentClass == null ? (UUIDModelMerger.argumentClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgument")) : UUIDModelMerger.argumentClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.classifierRoleClass == null ? (UUIDModelMerger.classifierRoleClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")) : UUIDModelMerger.classifierRoleClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.messageClass == null ? (UUIDModelMerger.messageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : UUIDModelMerger.messageClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.associationRoleClass == null ? (UUIDModelMerger.associationRoleClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole")) : UUIDModelMerger.associationRoleClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.associationEndRoleClass == null ? (UUIDModelMerger.associationEndRoleClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole")) : UUIDModelMerger.associationEndRoleClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.collaborationClass == null ? (UUIDModelMerger.collaborationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration")) : UUIDModelMerger.collaborationClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.stateVertexClass == null ? (UUIDModelMerger.stateVertexClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex")) : UUIDModelMerger.stateVertexClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.stateMachineClass == null ? (UUIDModelMerger.stateMachineClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine")) : UUIDModelMerger.stateMachineClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.partitionClass == null ? (UUIDModelMerger.partitionClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition")) : UUIDModelMerger.partitionClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.attributeLinkClass == null ? (UUIDModelMerger.attributeLinkClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink")) : UUIDModelMerger.attributeLinkClass)
			|| (TypeChecker.isInstance(child, UUIDModelMerger.instanceClass == null ? (UUIDModelMerger.instanceClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : UUIDModelMerger.instanceClass) && !TypeChecker.isInstance(child, UUIDModelMerger.objectClass == null ? (UUIDModelMerger.objectClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UObject")) : UUIDModelMerger.objectClass) && !TypeChecker.isInstance(child, UUIDModelMerger.componentInstanceClass == null ? (UUIDModelMerger.componentInstanceClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance")) : UUIDModelMerger.componentInstanceClass) && !TypeChecker.isInstance(child, UUIDModelMerger.nodeInstanceClass == null ? (UUIDModelMerger.nodeInstanceClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance")) : UUIDModelMerger.nodeInstanceClass))
			|| TypeChecker.isInstance(child, UUIDModelMerger.transitionClass == null ? (UUIDModelMerger.transitionClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition")) : UUIDModelMerger.transitionClass)
			|| TypeChecker.isInstance(child, UUIDModelMerger.interactionClass == null ? (UUIDModelMerger.interactionClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction")) : UUIDModelMerger.interactionClass)) {
			return false;
		}
		// A model whose getNamespace is null is not mergeable, while a model nested in a namespace
		// is.
		if (TypeChecker.isInstance(child, UUIDModelMerger.modelClass == null ? (UUIDModelMerger.modelClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UModel")) : UUIDModelMerger.modelClass)) {
			final UModel model = (UModel) child;
			if (model.getNamespace() == null) {
				return false;
			}
		}
		// Anything else counts as mergeable, presentations and other non-UML objects included, so
		// callers add their own type tests.
		return true;
	}

	/**
	 * Mirror of collectOnlyInRef for the reference side: collectCandidates walks ref with revMap
	 * as its scope map and counterpartMap, baseIDStoreMap at the call site, for counterparts. Each
	 * candidate not named in movePairs becomes an OnlyExistConflict with null first.
	 */
	private List collectOnlyInBase(final EntityRoot base, final EntityRoot ref, final HashMap scopeMap, final HashMap revMap, final HashMap counterpartMap, final List movePairs) {
		final List conflicts = new ArrayList();
		for (final Object unmatched : this.collectCandidates(ref, base, revMap, scopeMap, counterpartMap)) {
			if (TypeChecker.isInstance(unmatched, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass)
				&& this.isConflicted((UElement) unmatched, movePairs)) {
				continue;
			}
			// null as first gives the reference-only shape, and applyEntities removes the second
			// element, with baseEntity as the root, only when isFirstSide is true.
			final OnlyExistConflict conflict = new OnlyExistConflict(null, unmatched, true);
			conflicts.add(conflict);
		}
		return conflicts;
	}

	/**
	 * Two UElements match by equivalentByID, two IUPresentations by equal getId strings, and any
	 * other pair only by identity. Example: a UElement against a presentation never matches unless
	 * they are the same object.
	 */
	@Override
	public boolean isMatch(final Object element1, final Object element2) {
		if (TypeChecker.isInstance(element1, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass)
			&& TypeChecker.isInstance(element2, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass)) {
			return ((UElement) element1).equivalentByID((UElement) element2);
		}
		if (TypeChecker.isInstance(element1, UUIDModelMerger.iuPresentationClass == null ? (UUIDModelMerger.iuPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : UUIDModelMerger.iuPresentationClass)
			&& TypeChecker.isInstance(element2, UUIDModelMerger.iuPresentationClass == null ? (UUIDModelMerger.iuPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : UUIDModelMerger.iuPresentationClass)) {
			// IDs are compared with equals, so presentations from two different roots match
			// whenever their ID strings are equal.
			return ((IUPresentation) element1).getId().equals(((IUPresentation) element2).getId());
		}
		return element1 == element2;
	}

	/**
	 * Applies each conflict by its class, in list order; BidirectionalPair conflicts are skipped. For the second
	 * side the change is made with baseEntity set as the controller's root, and the previous root
	 * is restored afterwards.
	 */
	@Override
	public void applyEntities(final EntityStore entityController, final EntityRoot baseEntity, final List conflicts) {
		// A null or empty list is a no-op.
		if (conflicts == null || conflicts.isEmpty()) {
			return;
		}
		// The class tests run in order, and a conflict is handled only by the first branch whose
		// class it matches.
		for (final Object conflict : conflicts) {
			if (TypeChecker.isInstance(conflict, UUIDModelMerger.nameConflictClass == null ? (UUIDModelMerger.nameConflictClass = UUIDModelMerger.loadClass("unnamed.NameConflict")) : UUIDModelMerger.nameConflictClass)) {
				this.applyNameConflict(entityController, baseEntity, (MergeConflict) conflict);
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.attributeConflictClass == null ? (UUIDModelMerger.attributeConflictClass = UUIDModelMerger.loadClass("unnamed.AttributeConflict")) : UUIDModelMerger.attributeConflictClass)) {
				this.applyAttributeConflict(entityController, baseEntity, (MergeConflict) conflict);
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.namespaceConflictClass == null ? (UUIDModelMerger.namespaceConflictClass = UUIDModelMerger.loadClass("unnamed.NamespaceConflict")) : UUIDModelMerger.namespaceConflictClass)) {
				// A namespace conflict is applied only when canApplyMerge finds no
				// OnlyExistConflict on its target namespace with the opposite side flag.
				if (this.canApplyMerge(conflicts, (MergeConflict) conflict)) {
					this.applyNamespaceConflict(entityController, baseEntity, (MergeConflict) conflict, conflicts);
				}
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.onlyExistConflictClass == null ? (UUIDModelMerger.onlyExistConflictClass = UUIDModelMerger.loadClass("unnamed.OnlyExistConflict")) : UUIDModelMerger.onlyExistConflictClass)) {
				// Only two shapes of OnlyExistConflict are acted on: first only, without firstSide, removes
				// the first; second only, with firstSide, removes the second from baseEntity.
				// Every other combination is left alone.
				if (((MergeConflict) conflict).getFirst() != null && ((MergeConflict) conflict).getSecond() == null && !((MergeConflict) conflict).isFirstSide()) {
					this.removeObject(entityController, ((MergeConflict) conflict).getFirst());
				} else {
					if (((MergeConflict) conflict).getFirst() != null || ((MergeConflict) conflict).getSecond() == null || !((MergeConflict) conflict).isFirstSide()) {
						continue;
					}
					final EntityRoot org = entityController.getEntityRoot();
					entityController.setEntityRoot(baseEntity);
					this.removeObject(entityController, ((MergeConflict) conflict).getSecond());
					entityController.setEntityRoot(org);
				}
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.diagramConflictClass == null ? (UUIDModelMerger.diagramConflictClass = UUIDModelMerger.loadClass("unnamed.DiagramConflict")) : UUIDModelMerger.diagramConflictClass)) {
				// Diagram and relation conflicts get the whole list so they can look up other
				// conflicts while applying.
				this.applyDiagramConflict(entityController, baseEntity, (MergeConflict) conflict, conflicts);
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.ignoredConflictClass == null ? (UUIDModelMerger.ignoredConflictClass = UUIDModelMerger.loadClass("unnamed.BidirectionalPair")) : UUIDModelMerger.ignoredConflictClass)) {
				// nothing to apply
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.relationConflictClass == null ? (UUIDModelMerger.relationConflictClass = UUIDModelMerger.loadClass("unnamed.RelationConflict")) : UUIDModelMerger.relationConflictClass)) {
				this.applyRelationConflict(entityController, baseEntity, (MergeConflict) conflict, conflicts);
			} else {
				// An object of none of the listed classes is ignored.
				if (!TypeChecker.isInstance(conflict, UUIDModelMerger.sameNameConflictClass == null ? (UUIDModelMerger.sameNameConflictClass = UUIDModelMerger.loadClass("unnamed.SameNameConflict")) : UUIDModelMerger.sameNameConflictClass)) {
					continue;
				}
				this.applySameNameConflict(entityController, baseEntity, (MergeConflict) conflict);
			}
		}
	}

	/**
	 * A relation pair keeps its own IDs, so one side is removed, depending on the direction. Any
	 * other pair gets one ID and is merged later, so only the constraints of one side are removed.
	 */
	private void applySameNameConflict(final EntityStore entityController, final EntityRoot baseEntity, final MergeConflict conflict) {
		// The class test repeats the one applyEntities made, so a call with a conflict of another
		// class does nothing.
		if (TypeChecker.isInstance(conflict, UUIDModelMerger.sameNameConflictClass == null ? (UUIDModelMerger.sameNameConflictClass = UUIDModelMerger.loadClass("unnamed.SameNameConflict")) : UUIDModelMerger.sameNameConflictClass)) {
			// For a pair that isRelationPair accepts, the element on the side not kept is removed
			// through its SimpleUml wrapper, and a null wrapper is skipped.
			if (this.isRelationPair(conflict)) {
				// isFirstSide true keeps the first element and removes the second while baseEntity
				// is the root; false removes the first under the current root.
				if (conflict.isFirstSide()) {
					final EntityRoot org = entityController.getEntityRoot();
					entityController.setEntityRoot(baseEntity);
					final SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml((UElement) conflict.getSecond());
					if (simpleUml != null) {
						simpleUml.remove();
					}
					entityController.setEntityRoot(org);
				} else {
					final SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml((UElement) conflict.getFirst());
					if (simpleUml != null) {
						simpleUml.remove();
					}
				}
			} else {
				this.removeConstraints(entityController, baseEntity, conflict);
			}
		}
	}

	/**
	 * Removes all constraints from the second element when firstSide is set, working under
	 * baseEntity, and from the first otherwise. Nothing happens unless both sides are model
	 * elements.
	 */
	private void removeConstraints(final EntityStore entityController, final EntityRoot baseEntity, final MergeConflict conflict) {
		if (TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)
			&& TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)) {
			// Example: an AttributeConflict on class C with isFirstSide true strips the
			// constraints of the second C and leaves those of the first.
			if (conflict.isFirstSide()) {
				final EntityRoot org = entityController.getEntityRoot();
				entityController.setEntityRoot(baseEntity);
				final SimpleModelElement two = new SimpleModelElement(entityController, (UModelElement) conflict.getSecond());
				two.removeAllConstraints();
				entityController.setEntityRoot(org);
			} else {
				final SimpleModelElement first = new SimpleModelElement(entityController, (UModelElement) conflict.getFirst());
				first.removeAllConstraints();
			}
		}
	}

	/**
	 * Resolves a RelationConflict by first copying attributes between matching connected parts and
	 * then removing the relation on the side not kept. Note anchors are only removed from one side
	 * as presentations.
	 */
	private void applyRelationConflict(final EntityStore entityController, final EntityRoot baseEntity, final MergeConflict conflict, final List conflicts) {
		if (TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.noteAnchorPresentationClass == null ? (UUIDModelMerger.noteAnchorPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : UUIDModelMerger.noteAnchorPresentationClass)) {
			// isFirstSide true removes the second anchor while baseEntity is the root; false
			// removes the first under the current root.
			if (conflict.isFirstSide()) {
				final EntityRoot org = entityController.getEntityRoot();
				entityController.setEntityRoot(baseEntity);
				this.removePresentation(entityController, conflict.getSecond());
				entityController.setEntityRoot(org);
			} else {
				this.removePresentation(entityController, conflict.getFirst());
			}
		} else {
			// listConnected gives the relation followed by its ends, so the relation and each end
			// are paired with their matches on the other side.
			final List firstList = this.listConnected(conflict.getFirst());
			final List secondList = this.listConnected(conflict.getSecond());
			for (int i = 0; i < firstList.size(); ++i) {
				final UModelElement first = (UModelElement) firstList.get(i);
				final UModelElement second = (UModelElement) this.findMatch(first, secondList);
				// findConflict looks for a DIFFERENT_ATTRIBUTES conflict on exactly this pair
				// whose side flag is the opposite of this relation conflict's. Example: a relation
				// conflict with isFirstSide false copies only when an attribute conflict with
				// isFirstSide true exists for the pair.
				final MergeConflict move = this.findConflict(conflicts, MergeConflict.DIFFERENT_ATTRIBUTES, first, second, !conflict.isFirstSide());
				if (move != null) {
					if (move.isFirstSide()) {
						this.copyElement(entityController, second, first);
					} else {
						this.copyElement(entityController, first, second);
					}
				}
			}
			// Removal comes last, so the connected parts are still reachable through both
			// relations while attributes are copied.
			if (conflict.isFirstSide()) {
				final EntityRoot org = entityController.getEntityRoot();
				entityController.setEntityRoot(baseEntity);
				SimpleUmlUtil.getSimpleUml((UElement) conflict.getSecond()).remove();
				entityController.setEntityRoot(org);
			} else {
				SimpleUmlUtil.getSimpleUml((UElement) conflict.getFirst()).remove();
			}
		}
	}

	private List listConnected(final Object object) {
		final List result = new ArrayList();
		// The object itself comes first, so index 0 of the result holds the relation.
		result.add(object);
		// Links add their link ends and associations their association ends; any other relation
		// yields only itself.
		if (TypeChecker.isInstance(object, UUIDModelMerger.linkClass == null ? (UUIDModelMerger.linkClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink")) : UUIDModelMerger.linkClass)) {
			result.addAll(((ULink) object).getConnections());
		} else if (TypeChecker.isInstance(object, UUIDModelMerger.associationClass == null ? (UUIDModelMerger.associationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : UUIDModelMerger.associationClass)) {
			result.addAll(((UAssociation) object).getConnections());
		}
		return result;
	}

	/**
	 * A namespace conflict is held back when a OnlyExistConflict conflict involves its target namespace and has
	 * the opposite firstSide flag. Example: a move into namespace N with firstSide true is
	 * skipped if a OnlyExistConflict conflict on N has firstSide false. A OnlyExistConflict conflict on N with the same flag
	 * does not block it.
	 */
	private boolean canApplyMerge(final List conflicts, final MergeConflict conflict) {
		// When getNamespaceOf returns null, any OnlyExistConflict with a null side has a side
		// equal to it, so such a conflict with the opposite flag blocks the merge.
		final UModelElement higherEntity = this.getNamespaceOf(conflict);
		// Every entry of conflicts is cast to MergeConflict as the loop runs, so the list must hold only MergeConflict
		// instances or a ClassCastException is thrown.
		for (final MergeConflict move : (List<MergeConflict>) conflicts) {
			if (TypeChecker.isInstance(move, UUIDModelMerger.onlyExistConflictClass == null ? (UUIDModelMerger.onlyExistConflictClass = UUIDModelMerger.loadClass("unnamed.OnlyExistConflict")) : UUIDModelMerger.onlyExistConflictClass)) {
				if (move.getFirst() != higherEntity && move.getSecond() != higherEntity) {
					continue;
				}
				if (conflict.isFirstSide() == move.isFirstSide()) {
					continue;
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first conflict whose label equals operation, whose first and second are these
	 * exact objects and whose isFirstSide equals isLower2Higher, or null when none does. Each
	 * entry is cast to MergeConflict as the loop runs.
	 */
	private MergeConflict findConflict(final List conflicts, final String operation, final Object first, final Object second, final boolean isLower2Higher) {
		for (final MergeConflict move : (List<MergeConflict>) conflicts) {
			if (move.getLabel().equals(operation) && move.getFirst() == first && move.getSecond() == second && move.isFirstSide() == isLower2Higher) {
				return move;
			}
		}
		return null;
	}

	/**
	 * Copies presentation attributes toward the kept side, then strips constraints on the other
	 * side through removeConstraints. Model elements get only the constraint step here; their
	 * feature order is applied later in refreshInstances.
	 */
	private void applyAttributeConflict(final EntityStore entityController, final EntityRoot baseEntity, final MergeConflict conflict) {
		if (TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.presentationClass2 == null ? (UUIDModelMerger.presentationClass2 = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation")) : UUIDModelMerger.presentationClass2)) {
			final UPresentation presentation1 = (UPresentation) conflict.getFirst();
			final UPresentation presentation2 = (UPresentation) conflict.getSecond();
			if (conflict.isFirstSide()) {
				// The first side is recorded through recordModifyIfActive before it changes, while
				// the copy into the second side is not recorded.
				presentation2.attributesCopy(presentation1);
			} else {
				EntityStore.recordModifyIfActive(presentation1);
				presentation1.attributesCopy(presentation2);
			}
		}
		this.removeConstraints(entityController, baseEntity, conflict);
	}

	/**
	 * Makes the first element's feature or ownership lists follow the second's order, and only
	 * when isFirstSide is false. Use cases are tested before classifiers, subsystems and packages,
	 * so a use case takes the first branch and only its addition list is reordered.
	 */
	private void applyFeatureChanges(final EntityStore entityController, final MergeConflict conflict) {
		if (TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.useCaseClass == null ? (UUIDModelMerger.useCaseClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : UUIDModelMerger.useCaseClass)) {
			final UUseCase u1 = (UUseCase) conflict.getFirst();
			final UUseCase u2 = (UUseCase) conflict.getSecond();
			if (!conflict.isFirstSide()) {
				this.reorderOwnerships(u1.getAdditionInvs(), u2.getAdditionInvs());
			}
		} else if (TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.classifierClass == null ? (UUIDModelMerger.classifierClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : UUIDModelMerger.classifierClass)) {
			final UClassifier c1 = (UClassifier) conflict.getFirst();
			final UClassifier c2 = (UClassifier) conflict.getSecond();
			if (!conflict.isFirstSide()) {
				this.reorderOwnerships(c1.getStructuralFeatures(), c2.getStructuralFeatures());
				this.reorderOwnerships(c1.getBehavioralFeatures(), c2.getBehavioralFeatures());
			}
		} else if (TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.subsystemClass == null ? (UUIDModelMerger.subsystemClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : UUIDModelMerger.subsystemClass)) {
			final USubsystem s1 = (USubsystem) conflict.getFirst();
			final USubsystem s2 = (USubsystem) conflict.getSecond();
			if (!conflict.isFirstSide()) {
				this.reorderOwnerships(s1.getOwnedElementOwnerships(), s2.getOwnedElementOwnerships());
				this.reorderOwnerships(s1.getBehavioralFeatures(), s2.getBehavioralFeatures());
			}
		} else if (TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)) {
			final UPackage p1 = (UPackage) conflict.getFirst();
			final UPackage p2 = (UPackage) conflict.getSecond();
			if (!conflict.isFirstSide()) {
				this.reorderOwnerships(p1.getOwnedElementOwnerships(), p2.getOwnedElementOwnerships());
			}
		}
	}

	/**
	 * Rearranges list1 in place to follow list2: each entry of list2 that has a same element in
	 * list1 is swapped into the next front position. Example: list1 [B, C, A] with list2 [A, B,
	 * C]; A goes to index 0 giving [A, C, B], B to index 1 giving [A, B, C], and C is already at
	 * 2.
	 */
	private void reorderOwnerships(final List list1, final List list2) {
		int sameCount = 0;
		for (final UElement e2 : (List<UElement>) list2) {
			if (this.swapOwnership(list1, sameCount, e2)) {
				++sameCount;
			}
		}
	}

	private boolean swapOwnership(final List ownerList, final int sameCount, final UElement e2) {
		// Once every position of ownerList is filled, the remaining entries of list2 are ignored.
		if (sameCount >= ownerList.size()) {
			return false;
		}
		final UElement holder = (UElement) ownerList.get(sameCount);
		// The search covers the whole list, positions already filled included.
		final int eid2index = this.indexOfOwnership(ownerList, e2);
		if (eid2index == -1) {
			return false;
		}
		// An element already in place is swapped with itself, which still counts and moves
		// sameCount on; an entry of list2 without a match does not move it.
		ownerList.set(sameCount, ownerList.get(eid2index));
		ownerList.set(eid2index, holder);
		return true;
	}

	private int indexOfOwnership(final List list1, final UElement e2) {
		for (int i1 = 0; i1 < list1.size(); ++i1) {
			// When e2 is an ownership, each entry of list1 is cast to UElementOwnership and their
			// owned elements are compared; otherwise the entries are compared directly.
			if (TypeChecker.isInstance(e2, UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)) {
				final UElement o2 = (UElement) ((UElementOwnership) e2).getOwnedElement();
				final UElement p1 = (UElement) ((UElementOwnership) list1.get(i1)).getOwnedElement();
				if (this.isSameElement(o2, p1)) {
					return i1;
				}
			} else if (this.isSameElement(e2, (UElement) list1.get(i1))) {
				return i1;
			}
		}
		return -1;
	}

	private boolean isSameElement(final UElement e1, final UElement e2) {
		if (e1 == null || e2 == null) {
			return false;
		}
		// Equal IDs decide first. Without them, two model elements of the same runtime class that
		// isSameKind pairs also count as the same, so two attributes with different IDs but one
		// name and one class line up.
		if (e1.getId().equals(e2.getId())) {
			return true;
		}
		if (TypeChecker.isInstance(e1, UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)
			&& TypeChecker.isInstance(e2, UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)
			&& this.isSameKind((UModelElement) e1, (UModelElement) e2) && e1.getClass().equals(e2.getClass())) {
			return true;
		}
		return false;
	}

	/**
	 * matchDiagramChanges builds these conflicts with the base diagram first and the reference
	 * diagram second.
	 */
	private void applyDiagramConflict(final EntityStore entityController, final EntityRoot baseEntity, final MergeConflict conflict, final List conflicts) {
		// Submachine states are moved while both diagrams still exist, and always toward the side
		// that is kept. With firstSide the second diagram is removed below, so its states go to
		// the first; otherwise they go from the first to the second.
		if (TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.stateChartDiagramClass == null ? (UUIDModelMerger.stateChartDiagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram")) : UUIDModelMerger.stateChartDiagramClass)) {
			// Only statechart diagrams have submachine states to move; the test looks at the first
			// side and both sides are then cast.
			if (conflict.isFirstSide()) {
				this.moveSubmachineStates(entityController, entityController.getEntityRoot(), (UStateChartDiagram) conflict.getFirst(), (UStateChartDiagram) conflict.getSecond(), conflicts);
			} else {
				this.moveSubmachineStates(entityController, baseEntity, (UStateChartDiagram) conflict.getSecond(), (UStateChartDiagram) conflict.getFirst(), conflicts);
			}
		}
		// With firstSide the second diagram is removed while baseEntity is the controller's
		// root. Otherwise the first diagram is removed under the current root. The previous root
		// is restored afterwards.
		if (conflict.isFirstSide()) {
			final EntityRoot org = entityController.getEntityRoot();
			entityController.setEntityRoot(baseEntity);
			final SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml((UElement) conflict.getSecond());
			if (simpleUml != null) {
				simpleUml.remove();
			}
			entityController.setEntityRoot(org);
		} else {
			final SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml((UElement) conflict.getFirst());
			if (simpleUml != null) {
				simpleUml.remove();
			}
		}
	}

	/**
	 * Moves the submachine states that getSubmahinceInvs lists for sourceDiagram's state machine
	 * over to targetDiagram's machine. Each moved state is removed from the source list, added to
	 * the target list, pointed at the target machine and registered with the controller.
	 */
	private void moveSubmachineStates(final EntityStore entityController, final EntityRoot baseEntity, final UStateChartDiagram targetDiagram, final UStateChartDiagram sourceDiagram, final List conflicts) {
		final UStateMachine sourceMachine = sourceDiagram.getStateMachine();
		// Nothing changes when either diagram has no state machine or the source lists no
		// submachine states.
		if (sourceMachine == null) {
			return;
		}
		final List subs = sourceMachine.getSubmahinceInvs();
		if (subs == null || subs.isEmpty()) {
			return;
		}
		final EntityRoot org = entityController.getEntityRoot();
		final UStateMachine targetMachine = targetDiagram.getStateMachine();
		if (targetMachine == null) {
			return;
		}
		// The list is copied to an array first, so the loop is not affected when
		// removeSubmahinceInv takes entries out of that list.
		final Object[] invs = subs.toArray();
		for (int i = 0; i < invs.length; ++i) {
			final USubmachineState sub = (USubmachineState) invs[i];
			// A state moves when it has no presentation, or when isDiagramAffected accepts the
			// diagram of its first presentation. A state drawn on a diagram whose
			// OnlyExistConflict or DiagramConflict selects something else stays.
			if (sub.getPresentations() == null || sub.getPresentations().isEmpty()
				|| this.isDiagramAffected(((IUPresentation) sub.getPresentations().get(0)).getDiagram(), conflicts)) {
				targetMachine.addSubmahinceInv(sub);
				sourceMachine.removeSubmahinceInv(sub);
				sub.setSubmachine(targetMachine);
				entityController.addEntity(sub);
			}
		}
		// Only the root saved at the start is set again; it is not changed inside this method
		// before then.
		entityController.setEntityRoot(org);
	}

	/**
	 * Returns false only when a OnlyExistConflict or DiagramConflict conflict names this diagram as its first or second and
	 * that conflict's selected value is some other object. With no such conflict the diagram
	 * counts as affected, so its states are moved.
	 */
	private boolean isDiagramAffected(final UDiagram diagram, final List conflicts) {
		for (final Object conflict : conflicts) {
			if (!TypeChecker.isInstance(conflict, UUIDModelMerger.onlyExistConflictClass == null ? (UUIDModelMerger.onlyExistConflictClass = UUIDModelMerger.loadClass("unnamed.OnlyExistConflict")) : UUIDModelMerger.onlyExistConflictClass) && !TypeChecker.isInstance(conflict, UUIDModelMerger.diagramConflictClass == null ? (UUIDModelMerger.diagramConflictClass = UUIDModelMerger.loadClass("unnamed.DiagramConflict")) : UUIDModelMerger.diagramConflictClass)) {
				continue;
			}
			if (((MergeConflict) conflict).getFirst() != diagram && ((MergeConflict) conflict).getSecond() != diagram) {
				continue;
			}
			// Example: an OnlyExistConflict pairing diagram D with null whose getCurrent is D lets
			// D's states move; if getCurrent returns the other object, D is not affected.
			if (((MergeConflict) conflict).getCurrent() == diagram) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * Model elements are renamed toward the kept side. A text presentation is not relabeled; the
	 * one on the side not kept is deleted from its diagram instead.
	 */
	private void applyNameConflict(final EntityStore entityController, final EntityRoot baseEntity, final MergeConflict conflict) {
		if (TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)) {
			final UModelElement first = (UModelElement) conflict.getFirst();
			final UModelElement second = (UModelElement) conflict.getSecond();
			if (conflict.isFirstSide()) {
				// Renaming the second side is not recorded, while renaming the first is recorded
				// before setNameString, as in applyAttributeConflict.
				second.setNameString(first.getNameString());
			} else {
				EntityStore.recordModifyIfActive(first);
				first.setNameString(second.getNameString());
			}
		} else if (TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.textPresentationClass == null ? (UUIDModelMerger.textPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation")) : UUIDModelMerger.textPresentationClass)) {
			final ITextPresentation first2 = (ITextPresentation) conflict.getFirst();
			final ITextPresentation second2 = (ITextPresentation) conflict.getSecond();
			if (conflict.isFirstSide()) {
				// A text presentation with no diagram is left untouched.
				if (second2.getDiagram() != null) {
					final EntityRoot org = entityController.getEntityRoot();
					entityController.setEntityRoot(baseEntity);
					// Deletion goes through DeleteFromDgmCommand with a one-element array while
					// baseEntity is the controller's root.
					DeleteFromDgmCommand.deletePresentations(entityController, second2.getDiagram(), new IUPresentation[] { second2 });
					entityController.setEntityRoot(org);
				}
			} else if (first2.getDiagram() != null) {
				DeleteFromDgmCommand.deletePresentations(entityController, first2.getDiagram(), new IUPresentation[] { first2 });
			}
		}
	}

	private void removeObject(final EntityStore entityController, final Object target) {
		// The presentation test comes first, so an object that passes both tests is deleted from
		// its diagram rather than removed as a model element.
		if (TypeChecker.isInstance(target, UUIDModelMerger.iuPresentationClass == null ? (UUIDModelMerger.iuPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : UUIDModelMerger.iuPresentationClass)) {
			this.removePresentation(entityController, target);
		} else if (TypeChecker.isInstance(target, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass)) {
			final SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml((UElement) target);
			// A UElement without a SimpleUml wrapper is left in place, and objects of other types
			// are ignored.
			if (simpleUml != null) {
				simpleUml.remove();
			}
		}
	}

	private void removePresentation(final EntityStore entityController, final Object target) {
		final IUPresentation presentation = (IUPresentation) target;
		// A presentation that is on no diagram is not removed. Otherwise it is deleted together
		// with the association-class parts that collectDeletionTargets gathers.
		if (presentation.getDiagram() != null) {
			final IUPresentation[] targets = this.collectDeletionTargets(presentation);
			DeleteFromDgmCommand.deletePresentations(entityController, presentation.getDiagram(), targets);
		}
	}

	/**
	 * Builds the array passed to deletePresentations: the presentation itself first, then linked
	 * association-class parts that would lose their only partner, together with the anchors
	 * between them.
	 */
	private IUPresentation[] collectDeletionTargets(final IUPresentation p) {
		final List targets = new ArrayList();
		targets.add(p);
		// Example: an association-class box has two anchors, one on a path with a single anchor
		// and one on a path with two. The first path is added, the second is not, and both anchors
		// are added.
		if (p instanceof IAssociationClassPresentation) {
			final List anchors = ((IAssociationClassPresentation) p).getAssociationClassAnchorPresentations();
			for (int i = 0; i < anchors.size(); ++i) {
				final IAssociationClassAnchorPresentation anchor = (IAssociationClassAnchorPresentation) anchors.get(i);
				final IAssociationPathPresentation path = (IAssociationPathPresentation) anchor.getAssociationPathPresentation();
				if (path.getAssociationClassAnchorPresentations().size() == 1) {
					targets.add(path);
				}
			}
			targets.addAll(anchors);
		} else if (p instanceof IAssociationPathPresentation) {
			// For an association path, collectAnchors adds each class box whose single anchor is
			// on this path, and every anchor of this path.
			this.collectAnchors(targets, (IAssociationPathPresentation) p);
		} else if (p instanceof IClassifierPresentation) {
			// For a classifier, each client that is an association path is treated as if that path
			// were being deleted, but the path itself is not added to the targets.
			final List clients = ((IClassifierPresentation) p).getClients();
			for (int i = 0; i < clients.size(); ++i) {
				final Object client = clients.get(i);
				if (client instanceof IAssociationPathPresentation) {
					this.collectAnchors(targets, (IAssociationPathPresentation) client);
				}
			}
		}
		return (IUPresentation[]) targets.toArray(new IUPresentation[0]);
	}

	private void collectAnchors(final List targets, final IAssociationPathPresentation path) {
		final List anchors = path.getAssociationClassAnchorPresentations();
		for (int j = 0; j < anchors.size(); ++j) {
			final IAssociationClassAnchorPresentation anchor2 = (IAssociationClassAnchorPresentation) anchors.get(j);
			final IAssociationClassPresentation cls = (IAssociationClassPresentation) anchor2.getAssociationClassPresentation();
			// A class box is added only when it has exactly one anchor, which then has to be the
			// anchor on this path.
			if (cls.getAssociationClassAnchorPresentations().size() == 1) {
				targets.add(cls);
			}
		}
		// Every anchor of the path is added whether or not its class box was.
		targets.addAll(anchors);
	}

	/**
	 * Says whether element falls under the name-duplicate resolution: true when nameDuplicates is
	 * null or empty, or when the element, one of its related elements, or its owning package has
	 * an ID in that list.
	 */
	private boolean matchesResolution(final UElement element, final List nameDuplicates, final EntityRoot baseEntity, final List baseRoots) {
		if (nameDuplicates != null && !nameDuplicates.isEmpty()) {
			// A relationship counts when any of its related elements does, each tested through
			// this same method.
			if (TypeChecker.isInstance(element, UUIDModelMerger.relationshipClass == null ? (UUIDModelMerger.relationshipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.URelationship")) : UUIDModelMerger.relationshipClass)) {
				final List relateds = this.getRelatedElements((URelationship) element);
				for (final UElement e : (List<UElement>) relateds) {
					if (this.matchesResolution(e, nameDuplicates, baseEntity, baseRoots)) {
						return true;
					}
				}
			}
			// A package whose own ID is listed matches at once.
			if (TypeChecker.isInstance(element, UUIDModelMerger.packageClass == null ? (UUIDModelMerger.packageClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : UUIDModelMerger.packageClass)
				&& nameDuplicates.contains(element.getId())) {
				return true;
			}
			// findOwningPackage searches baseEntity with baseRoots; a null result, or a package
			// whose ID is not listed, gives false.
			final UPackage ns = ModelTraversal.findOwningPackage(baseEntity, baseRoots, element);
			if (ns != null && nameDuplicates.contains(ns.getId())) {
				return true;
			}
			return false;
		}
		// With no duplicates listed, every element qualifies.
		return true;
	}

	/**
	 * Returns up to two related elements of a relationship, source first and without duplicates; a
	 * kind not listed here, or a null end, gives fewer entries.
	 */
	private List getRelatedElements(final URelationship element) {
		final List relateds = new ArrayList();
		UElement source = null;
		UElement target = null;
		if (TypeChecker.isInstance(element, UUIDModelMerger.associationClass == null ? (UUIDModelMerger.associationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation")) : UUIDModelMerger.associationClass)) {
			final UAssociation association = (UAssociation) element;
			// Associations contribute the types of their first two ends only.
			source = (UElement) association.getConnection(0).getType();
			target = (UElement) association.getConnection(1).getType();
		} else if (TypeChecker.isInstance(element, UUIDModelMerger.dependencyClass == null ? (UUIDModelMerger.dependencyClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency")) : UUIDModelMerger.dependencyClass)) {
			final UDependency dep = (UDependency) element;
			source = (UElement) dep.getClient().get(0);
			target = (UElement) dep.getSupplier().get(0);
		} else if (TypeChecker.isInstance(element, UUIDModelMerger.generalizationClass == null ? (UUIDModelMerger.generalizationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization")) : UUIDModelMerger.generalizationClass)) {
			final UGeneralization gener = (UGeneralization) element;
			source = (UElement) gener.getSupertype();
			target = (UElement) gener.getSubtype();
		} else if (TypeChecker.isInstance(element, UUIDModelMerger.extendClass == null ? (UUIDModelMerger.extendClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend")) : UUIDModelMerger.extendClass)) {
			final UExtend extend = (UExtend) element;
			source = (UElement) extend.getBase();
			target = (UElement) extend.getExtension();
		} else if (TypeChecker.isInstance(element, UUIDModelMerger.includeClass == null ? (UUIDModelMerger.includeClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude")) : UUIDModelMerger.includeClass)) {
			final UInclude include = (UInclude) element;
			source = (UElement) include.getBase();
			target = (UElement) include.getAddition();
		}
		// The contains checks keep a self-relation, such as an association from a class to itself,
		// from listing the same element twice.
		if (source != null && !relateds.contains(source)) {
			relateds.add(source);
		}
		if (target != null && !relateds.contains(target)) {
			relateds.add(target);
		}
		return relateds;
	}

	/**
	 * Moves the owned element of a NamespaceConflict under the namespace of the kept side.
	 * getNamespaceOf and getOwnedOrElement read opposite sides, so with isFirstSide true the
	 * second side's element goes under the first side's namespace, and with false the first side's
	 * goes under the second's.
	 */
	private void applyNamespaceConflict(final EntityStore entityController, final EntityRoot baseEntity, final MergeConflict conflict, final List conflicts) {
		final UModelElement higherEntity = this.getNamespaceOf(conflict);
		final UModelElement lowerEntity = this.getOwnedOrElement(conflict);
		// Without an element to move nothing happens, while a null namespace is passed on to
		// mergeElement.
		if (lowerEntity == null) {
			return;
		}
		if (conflict.isFirstSide()) {
			final EntityRoot org = entityController.getEntityRoot();
			entityController.setEntityRoot(baseEntity);
			this.mergeElement(entityController, higherEntity, lowerEntity, conflicts);
			entityController.setEntityRoot(org);
		} else {
			this.mergeElement(entityController, higherEntity, lowerEntity, conflicts);
		}
	}

	/**
	 * With firstSide the target namespace comes from the first side's ownership, otherwise from
	 * the second side's. It is null when that side is not an ownership.
	 */
	private UModelElement getNamespaceOf(final MergeConflict conflict) {
		UModelElement higherEntity = null;
		if (conflict.isFirstSide() && TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)) {
			final UNamespace namespace = ((UElementOwnership) conflict.getFirst()).getNamespace();
			higherEntity = (UModelElement) namespace;
		} else if (!conflict.isFirstSide() && TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)) {
			final UNamespace namespace = ((UElementOwnership) conflict.getSecond()).getNamespace();
			higherEntity = (UModelElement) namespace;
		}
		return higherEntity;
	}

	/**
	 * Takes the owned element of an ownership, or the element itself, from the first side unless
	 * firstSide is set.
	 */
	private UModelElement getOwnedOrElement(final MergeConflict conflict) {
		UModelElement lowerEntity = null;
		if (!conflict.isFirstSide() && TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)) {
			lowerEntity = ((UElementOwnership) conflict.getFirst()).getOwnedElement();
		} else if (!conflict.isFirstSide() && !TypeChecker.isInstance(conflict.getFirst(), UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)) {
			lowerEntity = (UModelElement) conflict.getFirst();
		} else if (conflict.isFirstSide() && TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)) {
			lowerEntity = ((UElementOwnership) conflict.getSecond()).getOwnedElement();
		} else if (conflict.isFirstSide() && !TypeChecker.isInstance(conflict.getSecond(), UUIDModelMerger.elementOwnershipClass == null ? (UUIDModelMerger.elementOwnershipClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership")) : UUIDModelMerger.elementOwnershipClass)) {
			lowerEntity = (UModelElement) conflict.getSecond();
		}
		return lowerEntity;
	}

	/**
	 * Re-parents child under the counterpart of namespace. When namespace has none, a clone of it
	 * is added and child goes under the clone, and the walk repeats one level up with the clone as
	 * the next child, until an ancestor with a counterpart is found or the XMI chain ends.
	 */
	private void mergeElement(final EntityStore em, UModelElement namespace, UModelElement child, final List conflicts) {
		// original is used only when namespace is null on entry, and then child is redirected to
		// null.
		final UModelElement original = namespace;
		if (namespace != null) {
			// clone missing namespaces upward until an existing counterpart is found
			while (namespace != null) {
				final UModelElement counterpart = this.findMergedCounterpart(namespace, em, conflicts);
				if (counterpart != null) {
					// Example: element E is under package Q under package P, and only P has a
					// counterpart P2. Q is cloned as Q1 and E goes under Q1, then P2 is found and
					// Q1 goes under P2.
					this.redirectMergeParent(child, counterpart);
					return;
				}
				final UModelElement clone = (UModelElement) namespace.mergeClone();
				em.addEntity(clone);
				// The clone is registered with the controller before child is redirected to it.
				this.redirectMergeParent(child, clone);
				namespace = (UModelElement) namespace.getXMINamespace();
				child = clone;
			}
			// If the chain ends without a counterpart, the clone of the outermost namespace is
			// added to the controller but given no parent here.
			return;
		}
		this.redirectMergeParent(child, original);
	}

	/**
	 * Looks first for an equivalent among the controller's entities, then for the partner of
	 * outElement in a SameNameConflict conflict. Returns null when neither exists.
	 */
	private UModelElement findMergedCounterpart(final UModelElement outElement, final EntityStore em, final List conflicts) {
		// findEquivalent scans every entity of the controller, so each level of mergeElement's
		// walk costs a full pass.
		UModelElement higher = (UModelElement) this.findEquivalent(outElement, em.entityIterator());
		if (higher == null) {
			for (final Object conflict : conflicts) {
				if (TypeChecker.isInstance(conflict, UUIDModelMerger.sameNameConflictClass == null ? (UUIDModelMerger.sameNameConflictClass = UUIDModelMerger.loadClass("unnamed.SameNameConflict")) : UUIDModelMerger.sameNameConflictClass)) {
					final SameNameConflict same = (SameNameConflict) conflict;
					// The sides are compared by identity, and the first SameNameConflict that
					// names outElement decides.
					if (same.getFirst() == outElement) {
						return (UModelElement) same.getSecond();
					}
					if (same.getSecond() == outElement) {
						return (UModelElement) same.getFirst();
					}
				}
			}
		}
		return higher;
	}

	private void redirectMergeParent(final UModelElement inElement, final UModelElement clone) {
		// The SimpleUml wrapper of the element being moved is looked up, and changeMergeParent
		// then gives it clone as its new parent.
		final SimpleUml parent = SimpleUmlUtil.getSimpleUml(inElement);
		if (parent != null) {
			// A diagram wrapper also moves its comments to the new parent before the diagram
			// itself moves.
			if (TypeChecker.isInstance(parent, UUIDModelMerger.simpleDiagramClass == null ? (UUIDModelMerger.simpleDiagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram")) : UUIDModelMerger.simpleDiagramClass)) {
				final SimpleDiagram sd = (SimpleDiagram) parent;
				sd.changeCommentParent(clone);
			}
			parent.changeMergeParent(clone);
		} else {
			// Without a wrapper nothing moves, and a message naming the element is printed to
			// standard output.
			System.out.println(new StringBuffer().append("Null Pointer in preResetNamespace1").append(inElement).toString());
		}
	}

	/**
	 * Delegates to first's SimpleUml wrapper with second and the direction, passing false as the
	 * middle argument in every call; first needs a wrapper, since the result is used without a
	 * check.
	 */
	@Override
	public void applyMerge(final UElement first, final UElement second, final boolean isLower2Higher) {
		final SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(first);
		simpleUml.resetMergeRelation(second, false, isLower2Higher);
	}

	/**
	 * An element matched by a AttributeConflict or SameNameConflict conflict directed second-to-first is kept. Otherwise it is
	 * kept unless revMap maps it true.
	 */
	@Override
	public boolean shouldKeep(final UElement element, final HashMap revMap, final List conflicts) {
		final boolean resolved = this.isResolvedByConflict(element, conflicts);
		if (resolved) {
			return true;
		}
		final boolean mapped = this.isMappedTrue(element, revMap);
		if (mapped) {
			return false;
		}
		return true;
	}

	/**
	 * The first AttributeConflict or SameNameConflict conflict that matches decides. For AttributeConflict, an action is compared through its
	 * XMI namespace and a classifier-in-state through the first entry of its type list.
	 */
	private boolean isResolvedByConflict(final Object element, final List conflicts) {
		for (int i = 0; i < conflicts.size(); ++i) {
			// Every entry is cast to MergeConflict, so the list must hold only conflicts.
			final MergeConflict conflict = (MergeConflict) conflicts.get(i);
			if (TypeChecker.isInstance(conflict, UUIDModelMerger.attributeConflictClass == null ? (UUIDModelMerger.attributeConflictClass = UUIDModelMerger.loadClass("unnamed.AttributeConflict")) : UUIDModelMerger.attributeConflictClass)) {
				Object treeElement = element;
				if (TypeChecker.isInstance(element, UUIDModelMerger.actionClass == null ? (UUIDModelMerger.actionClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction")) : UUIDModelMerger.actionClass)) {
					treeElement = ((UAction) element).getXMINamespace();
				} else if (TypeChecker.isInstance(element, UUIDModelMerger.classifierInStateClass == null ? (UUIDModelMerger.classifierInStateClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState")) : UUIDModelMerger.classifierInStateClass)) {
					// The classifier in state is compared through index 0 of getTypeInv, so it
					// needs at least one entry there.
					treeElement = (UElement) ((UClassifierInState) element).getTypeInv().get(0);
				}
				// Only the first side of a conflict is compared, so an element that matches only
				// the second side is not resolved by it.
				if (this.isMatch(treeElement, conflict.getFirst())) {
					return conflict.isFirstSide();
				}
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.sameNameConflictClass == null ? (UUIDModelMerger.sameNameConflictClass = UUIDModelMerger.loadClass("unnamed.SameNameConflict")) : UUIDModelMerger.sameNameConflictClass) && this.isMatch(element, conflict.getFirst())) {
				return conflict.isFirstSide();
			}
		}
		// Reached when no AttributeConflict or SameNameConflict matches, and shouldKeep then
		// decides through revMap.
		return false;
	}

	/**
	 * Builds a map from each base entity's ID to a Boolean that tells whether it falls under the
	 * name-duplicate resolution. Entities with a counterpart through revMap are judged by
	 * matchesResolution, and those without go through isUnderResolved, which climbs to a mapped
	 * ancestor.
	 */
	@Override
	public HashMap createIdMap(final EntityRoot baseEntity, final EntityRoot refEntity, final HashMap revMap, final List nameDuplicates) {
		final HashMap idMap = new HashMap();
		final List baseRoots = ModelTraversal.collectBehaviors(baseEntity);
		final List refRoots = ModelTraversal.collectBehaviors(refEntity);
		final Iterator i = baseEntity.entityIterator();
		while (i.hasNext()) {
			String eid = null;
			UElement target = null;
			final Object member = i.next();
			// A presentation is keyed by its own ID but judged through its diagram, so
			// presentations on one diagram differ only in whether they themselves have a
			// counterpart.
			if (TypeChecker.isInstance(member, UUIDModelMerger.iuPresentationClass == null ? (UUIDModelMerger.iuPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : UUIDModelMerger.iuPresentationClass)) {
				target = ((IUPresentation) member).getDiagram();
				eid = ((IUPresentation) member).getId();
			} else if (TypeChecker.isInstance(member, UUIDModelMerger.elementClass == null ? (UUIDModelMerger.elementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : UUIDModelMerger.elementClass)) {
				target = (UElement) member;
				eid = ((UElement) member).getId();
			}
			// Entities that are neither presentations nor UElements, elements with a null ID, and
			// presentations without a diagram are left out of the map.
			if (target == null || eid == null) {
				continue;
			}
			final Object equivalent = this.getMappedElement(member, revMap);
			final boolean keep = (equivalent == null) ? this.isUnderResolved(baseEntity, refEntity, baseRoots, refRoots, revMap, nameDuplicates, target) : this.matchesResolution(target, nameDuplicates, baseEntity, baseRoots);
			// A later entity with the same ID overwrites the earlier entry.
			idMap.put(eid, Boolean.valueOf(keep));
		}
		return idMap;
	}

	/**
	 * Moves each presentation of the element given as baseEntity onto the element given as
	 * refEntity. When refEntity already has a matching presentation, that one is merged away
	 * first: its sub-elements, container and client links are handed over, and it is removed from
	 * its diagram, its model and the controller.
	 */
	@Override
	public void movePresentations(final EntityStore entityController, final HashMap revMap, final List conflicts, final UElement refEntity, final UElement baseEntity) {
		if (!(TypeChecker.isInstance(baseEntity, UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass))
			|| !TypeChecker.isInstance(refEntity, UUIDModelMerger.modelElementClass == null ? (UUIDModelMerger.modelElementClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : UUIDModelMerger.modelElementClass)) {
			return;
		}
		final UModelElement outElement = (UModelElement) baseEntity;
		final UModelElement inElement = (UModelElement) refEntity;
		// Nothing happens when the source element has no presentations.
		final List presentations = outElement.getPresentations();
		if (presentations == null || presentations.isEmpty()) {
			return;
		}
		// The receiving element is recorded once, before any change.
		EntityStore.recordModifyIfActive(inElement);
		// Indices run from last to first, which stays correct if removePresentation shrinks this
		// same list.
		for (int i = presentations.size() - 1; i >= 0; --i) {
			final IJomtPresentation presentation = (IJomtPresentation) presentations.get(i);
			final IJomtPresentation equivalent = (IJomtPresentation) this.findMatch(presentation, inElement.getPresentations());
			if (equivalent != null) {
				EntityStore.recordModifyIfActive(equivalent);
				// Sub-elements, container and client links are taken from equivalent before it is
				// removed from its diagram and its model.
				this.moveSubElements(revMap, presentation, equivalent);
				this.moveContainer(revMap, conflicts, presentation, equivalent);
				this.moveClientLinks(presentation, equivalent);
				if (equivalent.getDiagram() != null) {
					EntityStore.recordModifyIfActive(equivalent.getDiagram());
					equivalent.getDiagram().removePresentation(equivalent);
				} else {
					System.out.println(new StringBuffer().append("********").append(equivalent.getModel()).append("  's diagram = null ********").toString());
				}
				if (equivalent.getModel() != null) {
					equivalent.getModel().removePresentation(equivalent);
					equivalent.unsetModel();
				}
				// equivalent leaves the controller, and presentation takes its place on inElement.
				entityController.removeEntity(equivalent);
			}
			try {
				// A diagram receives the presentation through setDiagram and any other element
				// through setModel. If either throws IllegalModelTypeException, the trace is
				// printed, the presentation stays on outElement, and the loop goes on.
				if (TypeChecker.isInstance(inElement, UUIDModelMerger.diagramClass == null ? (UUIDModelMerger.diagramClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : UUIDModelMerger.diagramClass)) {
					presentation.setDiagram((UDiagram) inElement);
				} else {
					presentation.setModel(inElement);
				}
				outElement.removePresentation(presentation);
				inElement.addPresentation(presentation);
			} catch (IllegalModelTypeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Repoints the clients of preserved that removed does not already have, so that they use
	 * removed as a server at the same position. Example: a client lists servers [X, preserved];
	 * index 1 is found, preserved drops the client, and removed is inserted at index 1 of its
	 * servers.
	 */
	private void moveClientLinks(final IJomtPresentation removed, final IJomtPresentation preserved) {
		if (!preserved.getClients().isEmpty()) {
			// The clients are copied to an array, so the loop does not depend on the client list
			// staying the same while removeClient runs.
			final Object[] array = preserved.getClients().toArray();
			for (int i = 0; i < array.length; ++i) {
				final IUPresentation client = (IUPresentation) array[i];
				final IUPresentation sameClient = (IUPresentation) this.findMatch(client, removed.getClients());
				if (sameClient != null) {
					continue;
				}
				// The index is looked up again on each pass, so a client listing preserved twice
				// is repointed at both positions; the loop relies on removeClient taking preserved
				// out of getServers.
				for (int index = client.getServers().indexOf(preserved); index != -1; index = client.getServers().indexOf(preserved)) {
					EntityStore.recordModifyIfActive(client);
					preserved.removeClient(client);
					client.addServer(removed, index);
				}
			}
		}
	}

	/**
	 * When the containers differ and outPresentation is resolved by a conflict, it goes into the
	 * mapped container if that is a SubElementContainer, or else into inPresentation's container while
	 * inPresentation is detached. When it is not resolved, only inPresentation is detached.
	 */
	private void moveContainer(final HashMap revMap, final List conflicts, final IJomtPresentation outPresentation, final IJomtPresentation inPresentation) {
		if (!this.isMatch(inPresentation.getContainer(), outPresentation.getContainer())) {
			final boolean resolved = this.isResolvedByConflict(outPresentation, conflicts);
			if (resolved) {
				// The counterpart of inPresentation's container is found through revMap and cast
				// to IRectPresentation before its type is tested.
				final IRectPresentation refCon = (IRectPresentation) this.getMappedElement(inPresentation.getContainer(), revMap);
				if (TypeChecker.isInstance(refCon, UUIDModelMerger.subElementContainerClass == null ? (UUIDModelMerger.subElementContainerClass = UUIDModelMerger.loadClass("unnamed.SubElementContainer")) : UUIDModelMerger.subElementContainerClass)) {
					// moveSubsystemElement runs before the container changes, so a specification
					// or realization role moves along with the sub-element entry.
					this.moveSubsystemElement(outPresentation.getContainer(), refCon, outPresentation);
					if (TypeChecker.isInstance(outPresentation.getContainer(), UUIDModelMerger.subElementContainerClass == null ? (UUIDModelMerger.subElementContainerClass = UUIDModelMerger.loadClass("unnamed.SubElementContainer")) : UUIDModelMerger.subElementContainerClass)) {
						((SubElementContainer) outPresentation.getContainer()).removeSubElement(outPresentation);
					}
					outPresentation.setContainer(refCon);
					((SubElementContainer) refCon).addSubElement(outPresentation);
				} else {
					this.moveSubsystemElement(outPresentation.getContainer(), inPresentation.getContainer(), outPresentation);
					if (TypeChecker.isInstance(outPresentation.getContainer(), UUIDModelMerger.subElementContainerClass == null ? (UUIDModelMerger.subElementContainerClass = UUIDModelMerger.loadClass("unnamed.SubElementContainer")) : UUIDModelMerger.subElementContainerClass)) {
						((SubElementContainer) outPresentation.getContainer()).removeSubElement(outPresentation);
					}
					outPresentation.setContainer(inPresentation.getContainer());
					if (TypeChecker.isInstance(inPresentation.getContainer(), UUIDModelMerger.subElementContainerClass == null ? (UUIDModelMerger.subElementContainerClass = UUIDModelMerger.loadClass("unnamed.SubElementContainer")) : UUIDModelMerger.subElementContainerClass)) {
						((SubElementContainer) inPresentation.getContainer()).addSubElement(outPresentation);
						((SubElementContainer) inPresentation.getContainer()).removeSubElement(inPresentation);
					}
					// inPresentation is the presentation movePresentations removes right after
					// this call, and it is left without a container.
					inPresentation.setContainer(null);
				}
			} else {
				// A subsystem container also drops inPresentation from its specification and
				// realization lists.
				if (TypeChecker.isInstance(inPresentation.getContainer(), UUIDModelMerger.subsystemPresentationClass == null ? (UUIDModelMerger.subsystemPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : UUIDModelMerger.subsystemPresentationClass)) {
					((ISubsystemPresentation) inPresentation.getContainer()).removeSpecificationElement(inPresentation);
					((ISubsystemPresentation) inPresentation.getContainer()).removeRealizationElement(inPresentation);
				}
				if (TypeChecker.isInstance(inPresentation.getContainer(), UUIDModelMerger.subElementContainerClass == null ? (UUIDModelMerger.subElementContainerClass = UUIDModelMerger.loadClass("unnamed.SubElementContainer")) : UUIDModelMerger.subElementContainerClass)) {
					((SubElementContainer) inPresentation.getContainer()).removeSubElement(inPresentation);
				}
				inPresentation.setContainer(null);
			}
		}
	}

	/**
	 * Hands inPresentation's sub-elements that have no counterpart through revMap over to
	 * outPresentation, subsystem roles included. outPresentation is cast to SubElementContainer
	 * and IRectPresentation for each such sub-element, so it has to be both then.
	 */
	private void moveSubElements(final HashMap revMap, final IJomtPresentation outPresentation, final IJomtPresentation inPresentation) {
		if (TypeChecker.isInstance(inPresentation, UUIDModelMerger.subElementContainerClass == null ? (UUIDModelMerger.subElementContainerClass = UUIDModelMerger.loadClass("unnamed.SubElementContainer")) : UUIDModelMerger.subElementContainerClass)) {
			// The sub-elements are copied to an array first, so removals inside the loop do not
			// affect the iteration.
			final Object[] array = ((SubElementContainer) inPresentation).getAllSubElements().toArray();
			for (int j = 0; j < array.length; ++j) {
				final IJomtPresentation subPresentation = (IJomtPresentation) array[j];
				final IJomtPresentation refSubPresentation = (IJomtPresentation) this.getMappedElement(subPresentation, revMap);
				if (refSubPresentation == null) {
					this.moveSubsystemElement(inPresentation, outPresentation, subPresentation);
					((SubElementContainer) inPresentation).removeSubElement(subPresentation);
					subPresentation.setContainer((IRectPresentation) outPresentation);
					((SubElementContainer) outPresentation).addSubElement(subPresentation);
				} else if (!this.isMatch(refSubPresentation.getContainer(), subPresentation.getContainer())) {
				}
			}
		}
	}

	/**
	 * Moves p's specification or realization role from fromPresentation to toPresentation when
	 * both are subsystem presentations. A p holding neither role in fromPresentation is added to
	 * toPresentation as a specification element.
	 */
	private void moveSubsystemElement(final IJomtPresentation fromPresentation, final IJomtPresentation toPresentation, final IJomtPresentation p) {
		if (TypeChecker.isInstance(fromPresentation, UUIDModelMerger.subsystemPresentationClass == null ? (UUIDModelMerger.subsystemPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : UUIDModelMerger.subsystemPresentationClass)) {
			// Specification membership is checked first, so an element listed in both roles has
			// only that one moved and stays a realization element of fromPresentation.
			if (((ISubsystemPresentation) fromPresentation).getAllSpecificationElements().contains(p)) {
				((ISubsystemPresentation) fromPresentation).removeSpecificationElement(p);
				if (TypeChecker.isInstance(toPresentation, UUIDModelMerger.subsystemPresentationClass == null ? (UUIDModelMerger.subsystemPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : UUIDModelMerger.subsystemPresentationClass)) {
					((ISubsystemPresentation) toPresentation).addSpecificationElement(p);
				}
				return;
			}
			if (((ISubsystemPresentation) fromPresentation).getAllRealizationElements().contains(p)) {
				((ISubsystemPresentation) fromPresentation).removeRealizationElement(p);
				if (TypeChecker.isInstance(toPresentation, UUIDModelMerger.subsystemPresentationClass == null ? (UUIDModelMerger.subsystemPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : UUIDModelMerger.subsystemPresentationClass)) {
					((ISubsystemPresentation) toPresentation).addRealizationElement(p);
				}
				return;
			}
		}
		// Example: p comes from a container that is not a subsystem presentation into a subsystem
		// presentation, and it becomes a specification element there.
		if (TypeChecker.isInstance(toPresentation, UUIDModelMerger.subsystemPresentationClass == null ? (UUIDModelMerger.subsystemPresentationClass = UUIDModelMerger.loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : UUIDModelMerger.subsystemPresentationClass)) {
			((ISubsystemPresentation) toPresentation).addSpecificationElement(p);
		}
	}

	/**
	 * Feature order is applied for AttributeConflict conflicts and for SameNameConflict conflicts whose two sides have the same
	 * class, before the inherited refresh runs.
	 */
	@Override
	public void refreshInstances(final EntityStore entityController, final List conflicts) {
		for (final MergeConflict conflict : (List<MergeConflict>) conflicts) {
			if (TypeChecker.isInstance(conflict, UUIDModelMerger.attributeConflictClass == null ? (UUIDModelMerger.attributeConflictClass = UUIDModelMerger.loadClass("unnamed.AttributeConflict")) : UUIDModelMerger.attributeConflictClass)) {
				this.applyFeatureChanges(entityController, conflict);
			} else if (TypeChecker.isInstance(conflict, UUIDModelMerger.sameNameConflictClass == null ? (UUIDModelMerger.sameNameConflictClass = UUIDModelMerger.loadClass("unnamed.SameNameConflict")) : UUIDModelMerger.sameNameConflictClass) && conflict.getFirst().getClass().equals(conflict.getSecond().getClass())) {
				this.applyFeatureChanges(entityController, conflict);
			}
		}
		// The inherited refresh runs once, after all reorders are done.
		super.refreshInstances(entityController, conflicts);
	}

	/**
	 * Rewrites model-type hyperlinks that name fromName so they name toName, working on the values
	 * of revMap: tagged values whose tag name equals the literal in the check, and the Hyperlink
	 * lists of presentations.
	 */
	@Override
	public void ignoreOption(final Map revMap, final String fromName, final String toName) {
		final Iterator i = revMap.keySet().iterator();
		while (i.hasNext()) {
			final Object element = i.next();
			// Keys are used only to read values, and the map itself is not changed.
			final Object mapped = revMap.get(element);
			if (mapped instanceof UTaggedValue) {
				final UTaggedValue tag = (UTaggedValue) mapped;
				// Tagged values whose tag name differs are left alone.
				if (!tag.getTag().getName().equals("jude.hyperlink")) {
					continue;
				}
				final String tagValue = tag.getValue().getBody();
				// The body only has to contain the substring shown somewhere; its position is not
				// checked.
				if (tagValue.indexOf("type=model") == -1) {
					continue;
				}
				// replace takes fromName and toName literally, so characters such as '.', '$'
				// and '\' have no special meaning here. The presentation branch below compares
				// names exactly.
				final String replaced = tagValue.replace(fromName, toName);
				// Each occurrence of fromName anywhere in the body is replaced. Example: with
				// fromName A and toName B, a body that names AB becomes BB.
				tag.getValue().setBody(replaced);
			} else {
				if (!(mapped instanceof IUPresentation)) {
					continue;
				}
				final IUPresentation p = (IUPresentation) mapped;
				final List links = p.getHyperlinks();
				for (final Hyperlink link : (List<Hyperlink>) links) {
					// Only links of type model whose name equals fromName are renamed, and other
					// link types keep their names.
					if (!link.getType().equals("model")) {
						continue;
					}
					if (!link.getName().equals(fromName)) {
						continue;
					}
					link.setName(toName);
				}
			}
		}
	}

	/**
	 * クラス名を指定してクラスを取得します。
	 *
	 * @param className
	 *            クラス名
	 * @return Class
	 * @throws (ClassNotFoundException)
	 *             をキャッチした場合、(NoClassDefFoundError)でラップしてスローします。
	 */
	public static Class loadClass(final String className) {
		try {
			// Class.forName uses this class's loader and initializes the class when it is first
			// loaded.
			return Class.forName(className);
		} catch (final ClassNotFoundException e) {
			// The checked exception becomes an Error, so the ternary caches in the type tests need
			// no try block; only the message is kept, not the cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
