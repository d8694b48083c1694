/*
 * Copies the element selected in the view within one store transaction, then selects the copy. An
 * attribute, an operation, an association class or a diagram is copied as its own kind; any other
 * classifier is copied as a class. A classifier copy carries its features, dependencies, usages,
 * generalizations, associations, stereotypes, constraints, tagged values and owned classifiers,
 * which are copied recursively. cloneMap (original to copy) and originalMap (copy to original)
 * record each classifier copy. After copying, namespaces, feature and parameter types,
 * generalization parents and dependency suppliers that point at a copied original are moved to its
 * copy, and associations from a copy to a copied original are removed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleConstraint;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInteractionDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramCopier;
import unnamed.EntityStore;
import unnamed.JomtEntityStore;
import unnamed.PresentationHelper;

public class CloneModelFromPrjCommand extends BaseCommand {
    /**
     * Suffix counter shared by the whole command: each cloneX call and each association class copy
     * takes the next value after building its name, and rollback does not reset it, so a retried
     * attempt gets new names. Example with no association classes: Foo owning Bar gives Foo_0 and
     * Bar_1, and a retry gives Foo_2 and Bar_3.
     */
    private int cloneCounter = 0;
    /**
     * Original classifier to its copy; only cloneClassifier and cloneAssociationClass add entries.
     * The relink passes look up each reference here, and removeCopiedAssociations uses the keys to
     * spot associations to copied originals.
     */
    private Map cloneMap = new HashMap();
    /**
     * Copy to original; its keys are the set of copies that every relink and removal pass walks.
     */
    private Map originalMap = new HashMap();
    /**
     * Each attempt runs inside one transaction, so a failed check leaves the model as it was
     * before that attempt.
     */
    public void execute() {

        EntityStore store = AppContext.projectController.getCurrentProject().doc;
        UModelElement element = getSelectedElement();

        // With no open project document or no selection the command ends before any transaction
        // begins.
        if (store == null || element == null) {
            return;
        }

        // 整合性エラーの場合はロールバックしてやり直す
        while (true) {
            // A UMLSemanticsException rolls back. Only a clash of the clone's name with the
            // owner's other elements runs the whole attempt again, under the next counter; a check
            // that would fail alike on every attempt ends the command. A BadTransactionException
            // or any other exception is logged and rolled back, and it ends the command.
            boolean nameClash = false;
            try {
                store.beginTransaction();

                // Copies of attributes, operations, classifiers and diagrams are created in this
                // same owner, so the owner's later check covers the new name.
                UModelElement ownerElement = getParentNamespace(element);
                // An owner that fails before the clone exists fails on every attempt.
                ownerElement.ensureWellFormed();

                // The store is registered with SimpleUmlUtil before any getSimpleUml lookup made
                // while cloning.
                SimpleUmlUtil.setEntityStore(store);

                UModelElement clone = cloneElement(element);

                // Either check may throw UMLSemanticsException, which skips the commit. Only the
                // owner's check can fail on the clone's name, which the next attempt changes.
                nameClash = true;
                ownerElement.ensureWellFormed();
                nameClash = false;

                clone.ensureWellFormed();

                store.commitTransaction();


                // The copy is selected in the overview window only after the commit succeeds.
                AppContext.currentProject.getOverviewWindow().getUmlSelection().attachTo(clone);

                return;
            } catch (UMLSemanticsException e) {
                store.rollbackTransaction();
                // The rolled-back clones left the store, so no later attempt may relink them.
                cloneMap.clear();
                originalMap.clear();
                if (!nameClash) {
                    return;
                }
            } catch (BadTransactionException e) {
                AppLog.logException(e);
                store.rollbackTransaction();
                return;
            } catch (Exception e) {
                AppLog.logException(e);
                store.rollbackTransaction();
                return;
            }
        }
    }

	/**
	 * 選択されている項目を返却する
	 */
	private UModelElement getSelectedElement(){
        // execute returns early when this gives null.
        return AppContext.viewHolder.getSelectedElement();

    }

    /**
     * Dispatches on the element's type, then runs every fix-up pass over all copies recorded so
     * far. The UAssociationClass test must come before the UClassifier test: an association class
     * is also a classifier and would otherwise be copied as a plain class. Any other kind yields
     * null, and only the passes run. copyClassifierContents calls this method again for owned
     * classifiers, so the passes run after each nested copy and again for the outer one; a repeat
     * changes nothing already moved, because a copy is never a key of cloneMap.
     */
    private UModelElement cloneElement(UModelElement element) {

        UModelElement clone = null;

        if (element instanceof UAttribute) {
            clone = cloneAttribute((UAttribute) element);
        } else if (element instanceof UOperation) {
            clone = cloneOperation((UOperation) element);
        } else if (element instanceof UAssociationClass) {
            clone = cloneAssociationClass((UAssociationClass) element);
        } else if (element instanceof UClassifier) {
            clone = cloneClassifier((UClassifier) element);
        } else if (element instanceof UDiagram) {
            clone = cloneDiagram((UDiagram) element);
        }

        // Stereotypes, constraints and tagged values go onto the top copy here; features copied
        // inside a class copy get theirs in copyAttribute and copyOperation.
        if(clone != null) {
            copyElementExtras(clone, element);
        }

        // Example: cloning Outer, which owns Inner, creates Inner_1 still inside Outer; this pass
        // finds Outer in cloneMap and moves Inner_1 into Outer_0.
        relinkNamespaces();

        relinkStructuralFeatureTypes();

        relinkParameterTypes();

        relinkGeneralizationParents();

        relinkDependencySuppliers();

        // An association whose far end is typed by an original that was also copied is dropped, so
        // copies do not stay linked to originals that have copies.
        removeCopiedAssociations();

        return clone;
    }

    /**
     * Creates an empty diagram under the same parent, with the same type, the name plus the
     * counter (e.g. Main_0) and the copied attributes, then fills it from the original's
     * presentations.
     */
    private UModelElement cloneDiagram(UDiagram diagram) {
        JomtEntityStore store = AppContext.projectController.getCurrentProject().doc;
        UDiagram diagramClone = createDiagramCopy(diagram, store);
        diagramClone.setDiagramType(diagram.getDiagramType());
        diagramClone.setNameString(diagram.getNameString() + "_" + cloneCounter++);
        diagramClone.copyAttributes(diagram);

        IUPresentation[] presentations = (IUPresentation[]) diagram.getPresentations().toArray(new IUPresentation[0]);
        // Each helper returns a new array that replaces the old one, so the order of these steps
        // decides what reaches copyDiagram.
        presentations = PresentationHelper.addGeneralizationGroups(presentations);
        presentations = PresentationHelper.addAssociationEndpoints(presentations);
        // Arrays.sort on an object array uses the elements' natural ordering, so the presentation
        // objects must be Comparable.
        Arrays.sort(presentations);
        presentations = DiagramCopier.getInstance().filterForDiagramType(diagram, presentations);
        presentations = PresentationHelper.toPresentationArray(
                PresentationHelper.closeUnderDependents(Arrays.asList(presentations), true));
        DiagramCopier.getInstance().copyDiagram(store, diagramClone, presentations);

        return diagramClone;
    }

    /**
     * State chart and interaction diagrams are created from their own simple wrappers with the
     * parent as a plain model element. Any other diagram goes through SimpleDiagram with the
     * parent cast to UNamespace, which throws ClassCastException if the parent is not a namespace.
     */
    private UDiagram createDiagramCopy(UDiagram diagram, EntityStore store) {
        UDiagram result = null;
        UModelElement parent = getParentNamespace(diagram);
        if (diagram instanceof UStateChartDiagram) {
            SimpleStateChartDiagram simpleStateChartDiagram = (SimpleStateChartDiagram) SimpleUmlUtil.getSimpleUml(diagram);
            result = simpleStateChartDiagram.createDiagram(parent);
        } else if (diagram instanceof UInteractionDiagram) {
            SimpleInteractionDiagram simpleInteractionDiagram = (SimpleInteractionDiagram) SimpleUmlUtil.getSimpleUml(diagram);
            result = simpleInteractionDiagram.createDiagram(parent);
        } else {
            SimpleDiagram simpleDiagram = (SimpleDiagram) SimpleUmlUtil.getSimpleUml(diagram);
            result = simpleDiagram.createDiagram((UNamespace) parent);
        }
        return result;
    }

    /**
     * Diagrams are asked for their parent through their SimpleDiagram wrapper; any other element
     * gives its namespace.
     */
    private UModelElement getParentNamespace(UModelElement element) {
        if(element instanceof UDiagram) {
            return ((SimpleDiagram)SimpleUmlUtil.getSimpleUml(element)).getParent();
        } else {
            return element.getNamespace();
        }
    }

    /**
     * Operationのパラメータの型を付け変え
     */
    private void relinkParameterTypes() {
        for(Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
            UClassifier cloneClassifier = (UClassifier)i.next();

            for(Iterator iterator = cloneClassifier.getAllOwnedElements().iterator(); iterator.hasNext();) {
                Object modelElement = iterator.next();
                if(modelElement instanceof UParameter) {
                    UParameter parameter = (UParameter)modelElement;
                    if(!cloneMap.containsKey(parameter.getType())) {
                        continue;
                    }
                    UClassifier type = (UClassifier)cloneMap.get(parameter.getType());
                    SimpleParameter uml = (SimpleParameter)SimpleUmlUtil.getSimpleUml(parameter);
                    uml.setType(type);
                }
            }
        }
    }

    /**
     * Featureの型を付け変え
     */
    private void relinkStructuralFeatureTypes() {
        for(Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
            UClassifier originalClassifier = (UClassifier)i.next();

            List elements = originalClassifier.getStructuralFeatures();
            for(int j = 0; j < elements.size(); j++) {
                UStructuralFeature originalFeature = (UStructuralFeature)elements.get(j);
                if(!cloneMap.containsKey(originalFeature.getType())) {
                    continue;
                }
                UClassifier type = (UClassifier)cloneMap.get(originalFeature.getType());
                SimpleStructuralFeature simpleStructuralFeature = (SimpleStructuralFeature)SimpleUmlUtil.getSimpleUml(originalFeature);
                simpleStructuralFeature.setType(type);
            }
        }
    }

    /**
     * 複製された要素の名前空間を付け替える
     */
    private void relinkNamespaces() {
        for(Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
            UClassifier clone = (UClassifier)i.next();

            UNamespace namespace = clone.getNamespace();
            if(!cloneMap.containsKey(namespace)){
                continue;
            }
            UNamespace namespaceClone = (UNamespace)cloneMap.get(namespace);
            SimpleModelElement uml = (SimpleModelElement)SimpleUmlUtil.getSimpleUml(clone);
            uml.setNamespace(namespaceClone, clone);
        }
    }

    /**
     * クローンの中で複製されたアソシエーションを削除する
     */
    private void removeCopiedAssociations() {
        EntityStore store = AppContext.projectController.getCurrentProject().doc;

        for(Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
            UClassifier clone = (UClassifier)i.next();

            Object[] associationEnds = clone.getAssociationEnds().toArray();
            for(int j = 0; j < associationEnds.length; j++) {
                UAssociationEnd end = (UAssociationEnd)associationEnds[j];
                // Ends that have left the store are skipped; an association removed earlier in
                // this pass can leave such ends.
                if(!store.contains(end)) {
                    continue;
                }
                UAssociationEnd otherEnd = findOtherEnd(end);
                if(otherEnd == null) {
                    continue;
                }
                // Example: copying Outer, which is associated with its nested Inner, makes
                // Outer_0–Inner and Inner_1–Outer, and both are removed here, so the link between
                // the two originals has no counterpart among the copies. A self-association copy
                // Outer_0–Outer_0 has copies at both ends and stays.
                if(!cloneMap.containsKey(otherEnd.getType())) {
                    continue;
                }
                UAssociation association = end.getAssociation();
                SimpleUmlUtil.getSimpleUml(association).remove();
            }
        }
    }

    /**
     * そのアソシエーションのもう一つの端部を探す
     */
    private UAssociationEnd findOtherEnd(UAssociationEnd end) {
        if (end == null || end.getAssociation() == null) {
            return null;
        }
        UAssociation association = end.getAssociation();
        List connections = association.getConnections();
        for(int i = 0; i < connections.size();i++) {
            if(association.getConnection(i) != end) {
                return association.getConnection(i);
            }
        }
        return null;
    }

    /**
     * Dependency関係を新たに作成した要素に対応させている
     *
     */

    private void relinkDependencySuppliers() {
        for(Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
            UClassifier clone = (UClassifier) i.next();

            Object[] dependencies = clone.getClientDependencys().toArray();
            for(int j = 0; j < dependencies.length; j++) {
                UDependency dependency = (UDependency) dependencies[j];
                UModelElement element = (UModelElement) dependency.getSupplier().get(0);
                if(!cloneMap.containsKey(element)) {
                    continue;
                }
                UModelElement supplier = (UModelElement) cloneMap.get(element);
                ((SimpleDependency) SimpleUmlUtil.getSimpleUml(dependency)).setSupplier(supplier);
            }
        }
    }

    /**
     * Generalizationの親を付け替える
     */
    private void relinkGeneralizationParents() {
        for(Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
            UClassifier clone = (UClassifier)i.next();

            Object[] generalizations = clone.getGeneralizations().toArray();
            for(int j = 0; j < generalizations.length; j++) {
                UGeneralization generalization = (UGeneralization)generalizations[j];
                UGeneralizableElement originalGeneralizable = generalization.getSupertype();
                if(!cloneMap.containsKey(originalGeneralizable)) {
                    continue;
                }
                UGeneralizableElement generalizableElement = (UGeneralizableElement) cloneMap.get(originalGeneralizable);
                ((SimpleGeneralization) SimpleUmlUtil.getSimpleUml(generalization)).setParent(generalizableElement);
            }
        }
    }

    /**
     * オペレーションをコピーする
     * @param operation
     */
    private UModelElement cloneOperation(UOperation operation) {
        JomtEntityStore store = AppContext.projectController.getCurrentProject().doc;
        SimpleOperation simpleOperation = new SimpleOperation(store);
        UOperation clone = simpleOperation.createOperation((UClassifier)operation.getNamespace(), operation.getNameString() + "_" + cloneCounter++);
        clone.copyAttributes(operation);

        List elements = operation.getParameters();
        for(int i = 0; i < elements.size(); i++) {
            UParameter parameter = (UParameter) elements.get(i);
            JSimpleParameter jSimpleParameter = new JSimpleParameter(store);
            UParameter jParameter = jSimpleParameter.createParameter(clone, parameter.getType());
            jParameter.copyAttributes(parameter);
        }

        return clone;
    }

    /**
     * Same owner and type as the original, with the name plus the counter (e.g. size_2); extras
     * come from cloneElement.
     */
    private UAttribute cloneAttribute(UAttribute attribute) {
        JomtEntityStore store = AppContext.projectController.getCurrentProject().doc;
        SimpleAttribute simpleAttribute = new SimpleAttribute(store);
        UAttribute result = simpleAttribute.createAttribute((UClassifier) attribute.getNamespace(), attribute.getType(), attribute.getNameString() + "_" + cloneCounter++);
        result.copyAttributes(attribute);
        return result;
    }

    /**
     * Any classifier that reaches here is copied as a class built by SimpleClass in the original's
     * namespace. Both maps are filled before the contents are copied, so owned classifiers cloned
     * during copyClassifierContents find this copy when relinkNamespaces runs for them.
     */
    private UClassifier cloneClassifier(UClassifier classifier) {
        JomtEntityStore store = AppContext.projectController.getCurrentProject().doc;

        SimpleClass simpleClass = new SimpleClass(store);
        UClassifier classifierClone = simpleClass.createClass(classifier.getNamespace(), classifier.getName() + "_" + cloneCounter++);
        cloneMap.put(classifier, classifierClone);
        originalMap.put(classifierClone, classifier);
        copyClassifierContents(store, classifier, classifierClone);
        return classifierClone;
    }

    /**
     * The copy connects the same two end types and sits in the original's parent package. Only the
     * first two connections are read, and ends are matched by index: 0 to 0 and 1 to 1.
     */
    private UAssociationClass cloneAssociationClass(UAssociationClass associationClass) {
        JomtEntityStore store = AppContext.projectController.getCurrentProject().doc;
        SimpleAssociationClass simpleAssociationClass = new SimpleAssociationClass(store);
        UClassifier[] types = new UClassifier[2];
        for(int i = 0; i < 2; i++) {
            types[i] = associationClass.getConnection(i).getType();
        }
        UAssociationClass duplicate = simpleAssociationClass.createAssociationClass(SimpleModelElement.getParentPackage(associationClass), types);
        duplicate.setName(new UName(associationClass.getName() + "_" + cloneCounter++));
        List connections = duplicate.getConnections();
        copyAssociationEndAttributes(associationClass.getConnection(0), (UAssociationEnd)connections.get(0));
        copyAssociationEndAttributes(associationClass.getConnection(1), (UAssociationEnd)connections.get(1));

        copyClassifierContents(store, associationClass, duplicate);
        cloneMap.put(associationClass, duplicate);
        originalMap.put(duplicate, associationClass);
        return duplicate;
    }

    /**
     * Shared by class copies, association class copies and association class copies made for
     * associations. Features keep their original names because they go into a new owner, and every
     * structural feature is cast to UAttribute. Owned classifiers are cloned last through
     * cloneElement, which also runs every relink pass.
     */
    private void copyClassifierContents(EntityStore store, UClassifier source, UClassifier destination) {
        List elements = source.getStructuralFeatures();
        for(int i = 0; i < elements.size(); i++) {
            copyAttribute(destination, store, (UAttribute) elements.get(i));
        }

        elements = source.getBehavioralFeatures();
        for(int i = 0; i < elements.size(); i++) {
            copyOperation(destination, store, (UOperation)  elements.get(i));
        }

        SimpleClassifier convertedDestination = new SimpleClassifier(null, destination);
        SimpleClassifier convertedSource = new SimpleClassifier(null, source);

        convertedDestination.setVisibility(convertedSource.getVisibility());

        destination.setAbstract(source.isAbstract());
        destination.setActive(source.isActive());
        destination.setLeaf(source.isLeaf());

        copyDependencies(store, source, destination);
        copyGeneralizations(store, source, destination);
        copyUsages(store, source, destination);
        copyAssociations(store, source, destination);

        cloneOwnedClassifiers(source);
    }

    /**
     * Each owned classifier goes through cloneElement, so it gets its own counter suffix, is
     * created in its original namespace and is moved by relinkNamespaces when that namespace was
     * copied. Elements that are not classifiers are skipped.
     */
    private void cloneOwnedClassifiers(UClassifier classifier) {
        for(Iterator i = classifier.getAllOwnedElements().iterator(); i.hasNext();) {
            Object objectElement = i.next();
            if(!(objectElement instanceof UClassifier)) {
                continue;
            }

            cloneElement((UModelElement)objectElement);
        }
    }

    /**
     * 依存関係をコピーする
     * @param store
     * @param source
     * @param destination
     */
    private void copyDependencies(EntityStore store, UClassifier source, UClassifier destination) {
        List dependencies = source.getClientDependencys();

        for(int i = 0; i < dependencies.size(); i++) {
            if(dependencies.get(i) instanceof UUsage) {
                continue;
            }

            UDependency dependency = (UDependency) dependencies.get(i);
            List suppliers = dependency.getSupplier();
            for(int j = 0; j < suppliers.size(); j++) {
                UModelElement supplyElement = (UModelElement) suppliers.get(j);
                UDependency copy = createDependencyCopy(destination, store, supplyElement);
                copy.setName(dependency.getName());
            }
        }
    }

    /**
     * Mirror of copyDependencies for UUsage only, so between them every client dependency is
     * copied once per supplier.
     */
    private void copyUsages(EntityStore store, UClassifier source, UClassifier destination) {
        List dependencies = source.getClientDependencys();
        for(int i = 0; i < dependencies.size(); i++) {
            if(!(dependencies.get(i) instanceof UUsage)) {
                continue;
            }

            UUsage usage = (UUsage) dependencies.get(i);
            List suppliers = usage.getSupplier();
            for(int j = 0; j < suppliers.size(); j++) {
                UModelElement supplyElement = (UModelElement) suppliers.get(j);
                UUsage copy = createUsageCopy(destination, store, supplyElement);
                copy.setName(usage.getName());
            }
        }
    }

    /**
     * Each generalization becomes a new one from the copy to the same supertype, keeping its name;
     * relinkGeneralizationParents later swaps a copied supertype for its copy.
     */
    private void copyGeneralizations(EntityStore store, UClassifier source, UClassifier destination) {
        List generalizations = source.getGeneralizations();
        for(int i = 0; i < generalizations.size(); i++) {
            UGeneralization generalization = (UGeneralization) generalizations.get(i);
            UGeneralization copy = createGeneralizationCopy(destination, store, generalization.getSupertype());
            copy.setName(generalization.getName());
        }
    }

    /**
     * A self-association is reached through both of its ends, and copiedAssociations ensures it is
     * copied once. Associations without exactly two connections are not copied.
     */
    private void copyAssociations(EntityStore store, UClassifier source, UClassifier destination) {
        List associationEnds = source.getAssociationEnds();
        List copiedAssociations = new ArrayList();
        for(int j = 0; j < associationEnds.size(); j++) {
            UAssociationEnd end = (UAssociationEnd)associationEnds.get(j);
            UAssociation association = end.getAssociation();
            if(copiedAssociations.contains(association))
                continue;
            copiedAssociations.add(association);
            List connections = association.getConnections();
            if(connections.size() != 2) {
                continue;
            }

            // Self-association: both ends of the copy are typed by the destination; connection 1's
            // settings go to end 1 and connection 0's to end 0, keeping their order.
            if(((UAssociationEnd) connections.get(0)).getType() == ((UAssociationEnd) connections.get(1)).getType()) {
                if(association instanceof UAssociationClass) {
                    createAssociationClassCopy(destination, destination, store, (UAssociationEnd) connections.get(1), (UAssociationEnd) connections.get(0), (UAssociationClass) association);
                } else {
                    createAssociationCopy(destination, destination, store, (UAssociationEnd) connections.get(1), (UAssociationEnd) connections.get(0));
                }
            } else {
                UAssociationEnd end1 = (UAssociationEnd) connections.get(0);
                UAssociationEnd end2 = (UAssociationEnd) connections.get(1);
                if(association instanceof UAssociationClass) {
                    // When end1 is not typed by the source, it is the far end. Its type becomes
                    // the supplier and its settings go to the supplier end; end2's settings go to
                    // the copy's own end. Otherwise the roles swap.
                    if(end1.getType() != source) {
                        createAssociationClassCopy(destination, end1.getType(), store, end1, end2, (UAssociationClass) association);
                    } else {
                        createAssociationClassCopy(destination, end2.getType(), store, end2, end1, (UAssociationClass) association);
                    }
                } else {
                    if(end1.getType() != source) {
                        createAssociationCopy(destination, end1.getType(), store, end1, end2);
                    } else {
                        createAssociationCopy(destination, end2.getType(), store, end2, end1);
                    }
                }
            }
        }
    }

    private UDependency createDependencyCopy(UClassifier client, EntityStore store, UModelElement supplier) {
        SimpleDependency simpleDependency = new SimpleDependency(store);
        return simpleDependency.createDependency(client, supplier);
    }

    /**
     * Builds an association class between client (connection 0) and supplier (connection 1), named
     * after the original plus the counter. It copies the original's contents, including its owned
     * classifiers, then puts roleA's settings on the supplier end and roleB's on the client end.
     * The copy is not added to cloneMap or originalMap.
     */
    private void createAssociationClassCopy(UClassifier client, UClassifier supplier, EntityStore store, UAssociationEnd roleA, UAssociationEnd roleB,
                                            UAssociationClass associationClass) {
        SimpleAssociationClass simple = new SimpleAssociationClass(store);
        UClassifier[] types = new UClassifier[2];
        types[0] = client;
        types[1] = supplier;
        UAssociationClass copy = simple.createAssociationClass(types);
        copy.setName(new UName(associationClass.getName() + "_" + cloneCounter++));
        copyClassifierContents(store, associationClass, copy);
        copyAssociationEndAttributes(roleA, copy.getConnection(1));
        copyAssociationEndAttributes(roleB, copy.getConnection(0));
    }

    /**
     * Same end mapping as createAssociationClassCopy: roleA goes to connection 1, typed by the
     * supplier, and roleB to connection 0, typed by the client. The association's own name is not
     * copied.
     */
    private void createAssociationCopy(UClassifier client, UClassifier supplier, EntityStore store, UAssociationEnd roleA, UAssociationEnd roleB) {
        SimpleAssociation simpleAssociation = new SimpleAssociation(store);
        UClassifier[] types = new UClassifier[2];
        types[0] = client;
        types[1] = supplier;
        UAssociation copy = simpleAssociation.createAssociation(types);
        copyAssociationEndAttributes(roleA, copy.getConnection(1));
        copyAssociationEndAttributes(roleB, copy.getConnection(0));

    }

    /**
     * Copies the end's settings but not its type, which the call that created the end already set.
     */
    private void copyAssociationEndAttributes(UAssociationEnd source, UAssociationEnd destination) {
        destination.setAggregation(source.getAggregation());
        destination.setNameString(source.getNameString());
        destination.setMultiplicity(source.getMultiplicity());
        destination.setChangeable(source.getChangeable());
        destination.setNavigable(source.isNavigable());
        destination.setTargetScope(source.getTargetScope());
        destination.setInitialValue(source.getInitialValue());
        destination.setVisibility(source.getVisibility());
    }

    private UUsage createUsageCopy(UClassifier client, EntityStore store, UModelElement supplier) {
        SimpleUsage simpleUsage = new SimpleUsage(store);
        return simpleUsage.createUsage(client, supplier);
    }

    /**
     * Generalization(継承関係)の複製を作成する
     * @param specific 継承された子要素(カスタムクラスが自身の親を継承する時、親はスーパークラスとなってカスタムクラスはスペシャルクラスになる。)
     * @param store
     * @param general 継承元の親要素
     */
    private UGeneralization createGeneralizationCopy(UClassifier specific, EntityStore store, UGeneralizableElement general) {
        SimpleGeneralization simpleGeneralization = new SimpleGeneralization(store);
        return simpleGeneralization.createGeneralization(general, specific);
    }

    /**
     * Unlike cloneOperation, this keeps the original name because the owner is new, and it copies
     * the extras itself because it does not pass through cloneElement.
     */
    private void copyOperation(UClassifier destination, EntityStore store, UOperation source) {
        SimpleOperation simpleOperation = new SimpleOperation(store);
        UOperation duplicate = simpleOperation.createOperation(destination, source.getNameString());
        duplicate.copyAttributes(source);
        copyElementExtras(duplicate, source);
        List elements = source.getParameters();
        for(int i = 0; i < elements.size(); i++) {
            UParameter parameter = (UParameter) elements.get(i);
            JSimpleParameter jSimpleParameter = new JSimpleParameter(store);
            UParameter jParameter = jSimpleParameter.createParameter(duplicate, parameter.getType());
            jParameter.copyAttributes(parameter);
        }
    }

    /**
     * Keeps the original name and type, and copies the extras itself, as copyOperation does.
     */
    private void copyAttribute(UClassifier destination, EntityStore store, UAttribute source) {
        SimpleAttribute simpleAttribute = new SimpleAttribute(store);
        UAttribute duplicate = simpleAttribute.createAttribute(destination, source.getType(), source.getNameString());
        duplicate.copyAttributes(source);
        copyElementExtras(duplicate, source);
    }

    /**
     * 要素に含まれる文を複製要素の要素に付与する
     * @param clone 複製要素
     * @param source
     */
    private void copyElementExtras(UModelElement clone, UModelElement source) {
        SimpleModelElement simpleElement = (SimpleModelElement)SimpleUmlUtil.getSimpleUml(clone);
        List stereotypes = source.getStereotypes();
        for(int i = 0; i < stereotypes.size(); i++) {
            UStereotype stereotype = (UStereotype) stereotypes.get(i);
            String stereotpeName = stereotype.getNameString();
            simpleElement.addStereotype(stereotpeName);
        }

        List constraints = source.getConstraints();
        for(int i = 0; i < constraints.size(); i++) {
            UConstraint constraint = (UConstraint) constraints.get(i);
            SimpleConstraint converted = (SimpleConstraint)SimpleUmlUtil.getSimpleUml(constraint);
            UConstraint copy = converted.createConstraint(clone);
            copy.copyAttributes(constraint);
        }

        List taggedValues = source.getTaggedValue();
        for(int i = 0; i < taggedValues.size(); i++) {
            UTaggedValue taggedValue = (UTaggedValue) taggedValues.get(i);
            simpleElement.setTaggedValue(taggedValue.getTag().getName(), taggedValue.getValue().getBody());
        }
    }
}
