/*
 * Wraps a UML subsystem model element and keeps its two-way links consistent as it is created,
 * edited, merged, removed and validated. A new subsystem is registered with the entity store,
 * bound through setElement and placed in a package. Later calls act on that bound element, so one
 * must be bound first. Removal first detaches what refers to the subsystem (typed attributes and
 * parameters, associations, classifier roles, collaborations) and only then removes the subsystem
 * itself. Merging moves another subsystem's instances, roles, association ends, interfaces and
 * typed features over to this one, skipping those that already have an equivalent here.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystemImp;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.ModelTraversal;

public class SimpleSubsystem extends SimplePackage {
	/**
	 * The bound subsystem. It is set only by setElement when given a USubsystem, and the methods
	 * below read it without a null check.
	 */
	private USubsystem uSubsystem;

	/**
	 * constructor
	 */
	public SimpleSubsystem() {
		super();
	}

	/**
	 * constructor
	 */
	public SimpleSubsystem(EntityStore es) {
		super(es);
	}

	/**
	 * constructor
	 */
	public SimpleSubsystem(EntityStore es, USubsystem knowledge) {
		super(es);
		// Binds the given subsystem right away, so the wrapper can be used without a create call.
		setElement(knowledge);
	}

	public void setElement(UElement modelElement) {
		// Other element types still reach the superclass but leave uSubsystem unchanged.
		if (TypeChecker.isInstanceOf(modelElement, USubsystem.class))
			uSubsystem = (USubsystem) modelElement;
		super.setElement(modelElement);
	}

	public USubsystem createRootSubsystem() {
		// A root subsystem is owned by the model of the open project.
		UPackage owner=ModelTraversal.getOpenProjectModel();
		return createSubsystem(owner);
	}

	public USubsystem createSubsystem(UPackage namespace) {
		// This local shadows the field; setElement below assigns the field to this same object, so
		// the returned value and the bound element match.
		USubsystem uSubsystem = new USubsystemImp();
		// The subsystem is registered in the entity store before it is bound and placed in its
		// namespace.
		entityStore.addEntity(uSubsystem);
		setElement(uSubsystem);
		setNamespace(namespace, uSubsystem);
		return uSubsystem;
	}

	public USubsystem createSubsystem(UPackage namespace, String name) {
		USubsystem uSubsystem = createSubsystem(namespace);
		// setName acts on the element that createSubsystem bound, so it must follow that call.
		setName(name);
		return uSubsystem;
	}

	public void addOperation(UOperation operation) {
		// Operationを操作するモデル
		SimpleOperation simpleOperation = new SimpleOperation(entityStore);
		// Feature.ownerとしてuSubsystemを設定
		simpleOperation.setNamespace(uSubsystem, operation);
		// Both sides of the owner link are set: the subsystem lists the operation, and the
		// operation names the subsystem as its owner, which validateBehavioralFeature later
		// checks.
		uSubsystem.addBehavioralFeature(operation);
		operation.setOwner(uSubsystem);
	}

	public void removeOperation(UOperation operation) {
		// A wrapper bound to the operation carries out the removal.
		SimpleOperation simpleOperation = new SimpleOperation(entityStore,
				operation);
		simpleOperation.remove();
	}

	public void removeAllOperations() {
		List list = uSubsystem.getBehavioralFeatures();
		SimpleOperation simpleOperation = new SimpleOperation(entityStore);
		// The count is taken once and each pass removes the current first entry, so the loop
		// relies on remove() taking the operation out of this live list; with 3 operations it
		// removes index 0 three times.
		for (int i = 0, n = list.size(); i < n; i++) {
			simpleOperation.setElement((UOperation) list.get(0));
			simpleOperation.remove();
		}
	}

	public void setInstantiable(boolean instantiable) {
		// The subsystem is recorded with the entity store before it is changed.
		EntityStore.recordModifyIfActive(uSubsystem);
		uSubsystem.setInstantiable(instantiable);
	}

	public boolean isInstantiable() {
		return uSubsystem.isInstantiable();
	}

	public Map getParameters() {
		Map map = super.getParameters();
		// ここで、mapに「i47」を追加
		map.put("i47", isInstantiable());
		return map;
	}

	public void setParameters(Map parameters) {
		Boolean instantiable = (Boolean) parameters.get("i47");
		// A missing key leaves the flag unchanged; the remaining parameters go to the superclass
		// either way.
		if (instantiable != null)
			setInstantiable(instantiable.booleanValue());
		super.setParameters(parameters);
	}

	/**
	 * 変更があったことを、このサブシステムをベースとするClassifierRoleとInstanceにも通知します｡
	 */
	public void notifyObserverModels() {
		// Roles and instances based on this subsystem are notified before the package-level
		// observers.
		notifyClassObserverModels();
		super.notifyObserverModels();
	}

	public void notifyClassObserverModels() {

		// baseInv holds the classifier roles whose base is this subsystem; classifierInv holds the
		// instances that list it as a classifier.
		List list = uSubsystem.getBaseInv();
		Iterator uClassifierRoleIterator = list.iterator();
		while (uClassifierRoleIterator.hasNext()) {
			notify((UModelElement) uClassifierRoleIterator.next());
		}
		list = uSubsystem.getClassifierInv();
		Iterator uClassifierInstanceIterator = list.iterator();
		while (uClassifierInstanceIterator.hasNext()) {
			notify((UModelElement) uClassifierInstanceIterator.next());
		}
	}

	/**
	 * 削除時に、コネクションとリンクを削除します｡
	 */
	public void remove() {
		// Everything that refers to the subsystem is detached first. super.remove() runs last, so
		// the subsystem is still bound and its inverse lists are still readable while those links
		// are undone.
		removeAllTypeInv();
		removeAllAssociationEnd();
		removeAllBaseInv();
		removeAllRepresentedClassifierInv();
		super.remove();
	}

	public void removeAllTypeInv() {
		// The loop works on an array snapshot of typeInv, so any change setType makes to that list
		// does not disturb it.
		Object[] array = uSubsystem.getTypeInv().toArray();
		for (int i = 0; i < array.length; i++) {
			SimpleUml simpleUml = SimpleUmlUtil
					.getSimpleUml((UModelElement) array[i]);
			// Attributes and parameters typed by this subsystem are retyped to the primitive int
			// so they no longer refer to it; other kinds of referrer are left as they are.
			if (TypeChecker.isInstanceOf(simpleUml, SimpleAttribute.class)) {
				((SimpleAttribute) simpleUml)
						.setType(JUPrimitive.getPrimitive("int"));
			} else if (TypeChecker.isInstanceOf(simpleUml, SimpleParameter.class)) {
				((SimpleParameter) simpleUml)
						.setType(JUPrimitive.getPrimitive("int"));
			}
		}
	}

	public void removeAllRepresentedClassifierInv() {
		List uCollaborationList = uSubsystem.getRepresentedClassifierInv();
		// No wrapper is created when no collaboration represents this subsystem.
		if (!uCollaborationList.isEmpty()) {
			Object[] array = uCollaborationList.toArray();
			// One wrapper is reused, rebound to each collaboration in turn.
			SimpleCollaboration simpleCollaboration = new SimpleCollaboration(
					entityStore);
			for (int i = 0; i < array.length; i++) {
				simpleCollaboration
						.setElement((UCollaboration) array[i]);
				simpleCollaboration.remove();
			}
		}
	}

	public void removeAllAssociationEnd() {
		SimpleUml simpleUml = null;
		Object[] array = uSubsystem.getAssociationEnds().toArray();
		for (int i = 0; i < array.length; i++) {
			UAssociationEnd uAssociationEnd = (UAssociationEnd) array[i];
			// Null ends are skipped, and so are associations without a wrapper. Otherwise the
			// whole association owning the end is removed, not just the end.
			if (uAssociationEnd != null) {
				simpleUml = SimpleUmlUtil.getSimpleUml(uAssociationEnd
						.getAssociation());
				if (simpleUml != null) {
					simpleUml.remove();
				}
			}
		}
	}

	public void removeAllBaseInv() {
		Object[] array = uSubsystem.getBaseInv().toArray();
		SimpleClassifierRole simpleClassifierRole = new SimpleClassifierRole(
				entityStore);
		for (int i = 0; i < array.length; i++) {
			simpleClassifierRole.setElement((UClassifierRole) array[i]);
			// Roles are kept but lose their base instead of being removed.
			simpleClassifierRole.setBase(null);
		}
	}

	/**
	 * 他のフレームワーク要素をマージします
	 */
	public void resetMergeRelation(UElement element, boolean mergeDiagram,
			boolean highPriority) {
		// Superclass merging runs first; the subsystem-specific relations below apply only when
		// the other element is also a subsystem.
		super.resetMergeRelation(element, mergeDiagram, highPriority);
		if (TypeChecker.isInstanceOf(element, USubsystem.class)) {

			USubsystem ISubsystem = (USubsystem) element;

			// classifierInv(関連インスタンス)のマージ
			List list = new ArrayList(uSubsystem.getClassifierInv());
			Object[] array = ISubsystem.getClassifierInv().toArray();
			for (int i = 0; i < array.length; i++) {
				Object uInstance = array[i];
				if (TypeChecker.isInstanceOf(uInstance, UInstance.class)) {
					if (!DrawingUtil.containsEquivalent(list,
							(UInstance) uInstance, mergeDiagram)) {
						SimpleInstance simpleInstance = (SimpleInstance) SimpleUmlUtil
								.getSimpleUml((UInstance) uInstance);
						// The instance gains this subsystem as a classifier; entries that are not
						// UInstance are skipped.
						simpleInstance
								.addClassifier(uSubsystem);
					}
				}
			}

			// baseInv(instanceChildをSSとするSR)のマージ
			list = new ArrayList(uSubsystem.getBaseInv());
			array = ISubsystem.getBaseInv().toArray();
			for (int i = 0; i < array.length; i++) {
				UClassifierRole uClassifierRole = (UClassifierRole) array[i];
				if (!DrawingUtil.containsEquivalent(list, uClassifierRole,
						mergeDiagram)) {
					// The role is unlinked from the other subsystem, rebased, and added here, so
					// both sides of the base link stay consistent.
					ISubsystem.removeBaseInv(uClassifierRole);
					uClassifierRole.setBase(uSubsystem);
					uSubsystem.addBaseInv(uClassifierRole);
				}
			}

			// associationEnd(SSがtypedのAE)のマージ
			list = new ArrayList(uSubsystem.getAssociationEnds());
			array = ISubsystem.getAssociationEnds().toArray();
			for (int i = 0; i < array.length; i++) {
				UAssociationEnd uAssociationEnd = (UAssociationEnd) array[i];
				if (!DrawingUtil.containsEquivalent(list, uAssociationEnd,
						mergeDiagram)) {
					SimpleAssociationEnd simpleAssociationEnd = (SimpleAssociationEnd) SimpleUmlUtil
							.getSimpleUml(uAssociationEnd);
					// The end is retyped to this subsystem and placed in this subsystem's
					// namespace.
					simpleAssociationEnd.setType(uSubsystem);
					simpleAssociationEnd.setNamespace(uSubsystem
							.getNamespace(), uAssociationEnd);
					UAssociation uAssociation = uAssociationEnd
							.getAssociation();
					// Only the end at connection 0 moves its association into the namespace, so an
					// end in any other position leaves its association where it is.
					if (uAssociation != null
							&& uAssociationEnd == uAssociation
									.getConnection(0)) {
						SimpleAssociation simpleAssociation = (SimpleAssociation) SimpleUmlUtil
								.getSimpleUml(uAssociation);
						simpleAssociation
								.setNamespace(uSubsystem
										.getNamespace(), uAssociation);
					}
				}
			}

			// specification(親抽象型)のマージ
			list = new ArrayList(uSubsystem.getSpecifications());
			array = ISubsystem.getSpecifications().toArray();
			for (int i = 0; i < array.length; i++) {
				UInterface uInterface = (UInterface) array[i];
				if (!DrawingUtil
						.containsEquivalent(list, uInterface, mergeDiagram)) {
					// addInterface records and sets both sides of the realization link.
					addInterface(uInterface);
				}
			}

			// typeInv(Parameter,Attribute)のマージ
			list = new ArrayList(uSubsystem.getTypeInv());
			array = ISubsystem.getTypeInv().toArray();
			for (int i = 0; i < array.length; i++) {
				UModelElement uModelElement = (UModelElement) array[i];
				if (!DrawingUtil.containsEquivalent(list,
						uModelElement, mergeDiagram)) {
					// Parameters and structural features are retyped to this subsystem; other
					// referrers are left unchanged.
					if (TypeChecker.isInstanceOf(uModelElement, UParameter.class)) {
						((SimpleParameter) SimpleUmlUtil
								.getSimpleUml(uModelElement))
								.setType(uSubsystem);
					} else if (TypeChecker.isInstanceOf(uModelElement, UStructuralFeature.class)) {
						((SimpleStructuralFeature) SimpleUmlUtil
								.getSimpleUml(uModelElement))
								.setType(uSubsystem);
					}
				}
			}
		}
	}

	public void addInterface(UInterface uInterface) {
		// Both elements are recorded before the two-directional link is set.
		EntityStore.recordModifyIfActive(uInterface);
		EntityStore.recordModifyIfActive(uSubsystem);
		uInterface.addRealization(uSubsystem);
		uSubsystem.addSpecification(uInterface);
	}

	/**
	 * ERROR : instantiableが不正
	 */
	public void validate() {
		// These checks report an element that is not registered in the entity store through
		// entityStoreErrorMsg, and a back reference that does not point at this subsystem through
		// inverseErrorMsg. The superclass checks run afterwards.
		validateStructuralFeature();
		validateTypeInv();
		validateBaseInv();
		validateClassifierInv();
		validateBehavioralFeature();
		validateAssociationEnd();
		validateIsInstantiable();
		validateIsActive();

		super.validate();
	}

	private void validateStructuralFeature() {
		List list = uSubsystem.getStructuralFeatures();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			UStructuralFeature uStructuralFeature = (UStructuralFeature) iterator
					.next();

			if (!entityStore.contains(uStructuralFeature)) {
				entityStoreErrorMsg(uStructuralFeature, "structuralFeature");
			}
			if (uStructuralFeature.getOwner() != uSubsystem) {
				inverseErrorMsg(uStructuralFeature, "structuralFeature");
			}
		}
	}

	private void validateTypeInv() {
		List list = uSubsystem.getTypeInv();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			UModelElement uModelElement = (UModelElement) iterator.next();

			if (!entityStore.contains(uModelElement)) {
				entityStoreErrorMsg(uModelElement, "typeInv");
			}
		}
	}

	private void validateBaseInv() {
		List list = uSubsystem.getBaseInv();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			UClassifierRole uClassifierRole = (UClassifierRole) iterator.next();

			if (!entityStore.contains(uClassifierRole)) {
				entityStoreErrorMsg(uClassifierRole, "baseInv");
			}
		}
	}

	private void validateClassifierInv() {
		List list = uSubsystem.getClassifierInv();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			UInstance uInstance = (UInstance) iterator.next();

			if (!entityStore.contains(uInstance)) {
				entityStoreErrorMsg(uInstance, "classifierInv");
			}
			// An instance is consistent when this subsystem is among the classifiers returned by
			// getAllClassifiers.
			if (!uInstance.getAllClassifiers().contains(uSubsystem)) {
				inverseErrorMsg(uInstance, "classifierInv");
			}
		}
	}

	private void validateBehavioralFeature() {
		List list = uSubsystem.getBehavioralFeatures();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			UBehavioralFeature uBehavioralFeature = (UBehavioralFeature) iterator
					.next();

			if (!entityStore.contains(uBehavioralFeature)) {
				entityStoreErrorMsg(uBehavioralFeature, "behavioralFeature");
			}
			if (uBehavioralFeature.getOwner() != uSubsystem) {
				inverseErrorMsg(uBehavioralFeature, "behavioralFeature");
			}
		}
	}

	private void validateAssociationEnd() {
		List list = uSubsystem.getAssociationEnds();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			UAssociationEnd uAssociationEnd = (UAssociationEnd) iterator.next();

			if (!entityStore.contains(uAssociationEnd)) {
				entityStoreErrorMsg(uAssociationEnd, "associationEnd");
			}
			// An association end listed here must be typed by this subsystem.
			if (uAssociationEnd.getType() != uSubsystem) {
				inverseErrorMsg(uAssociationEnd, "associationEnd");
			}
		}
	}

	private void validateIsInstantiable() {
		boolean instantiable = uSubsystem.isInstantiable();
		if (!instantiable && instantiable)
			System.out.println("ERROR : instantiable is invalid");
	}

	private void validateIsActive() {
		boolean active = uSubsystem.isActive();
		if (!active && active)
			System.out.println("ERROR : active is invalid");
	}

	public void setNamespace(UNamespace uNamespace, UModelElement element) {
		super.setNamespace(uNamespace, element);

		// The incoming namespace is replaced by the element's parent package, which is where the
		// association ends and their associations are placed.
		uNamespace = getParentPackage(element);

		// element must be a classifier. Every association end on it moves together with that end's
		// association; a subsystem with two ends moves both ends and both associations into the
		// parent package.
		List list = ((UClassifier) element).getAssociationEnds();
		Iterator iterator = list.iterator();
		SimpleAssociationEnd simpleAssociationEnd = null;
		SimpleAssociation simpleAssociation = null;
		while (iterator.hasNext()) {
			UAssociationEnd uAssociationEnd = (UAssociationEnd) iterator.next();
			UAssociation uAssociation = uAssociationEnd.getAssociation();
			simpleAssociationEnd = (SimpleAssociationEnd) SimpleUmlUtil
					.getSimpleUml(uAssociationEnd);
			simpleAssociationEnd.setNamespace(uNamespace, uAssociationEnd);
			simpleAssociation = (SimpleAssociation) SimpleUmlUtil
					.getSimpleUml(uAssociation);
			simpleAssociation.setNamespace(uNamespace, uAssociation);
		}
	}
}
