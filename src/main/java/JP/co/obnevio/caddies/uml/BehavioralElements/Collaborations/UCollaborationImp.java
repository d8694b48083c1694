/*
 * Stores a collaboration's interactions, constraining elements, represented classifier and
 * operation, diagram, root, leaf and abstract flags, and generalization and specialization lists,
 * with mutators that call setChanged. ensureRoot and ensureLeaf check the flags against those
 * lists and throw UMLSemanticsException on a conflict. storeState and restoreState carry every
 * field through a Hashtable under keys k1 to k8, packing the three flags into one boolean array.
 * Interactions are added to the merge, XMI and survive-together results, and the diagram is added
 * only to the XMI one.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

/**
 * Collaboration holding its interactions, the represented classifier or operation, its diagram
 * and, as a generalizable element, its generalization links. Setters mark the element changed.
 */
public class UCollaborationImp extends UNamespaceImp implements UCollaboration {
    public static final long serialVersionUID = 4519003372810473158L;

    /**
     * Initial capacity 1 where the other lists start at 0; capacity sets no limit on size.
     */
    public List interaction = new ArrayList(1);
    public List constrainingElement = new ArrayList(0);
    public UClassifier representedClassifier = null;
    public UOperation representedOperation = null;
    public UDiagram diagram = null;
    public boolean root = false;
    public boolean leaf = false;
    /**
     * Backs isAbstract and setAbstract.
     */
    public boolean abst = false;
    /**
     * Checked against root and leaf only by ensureRoot and ensureLeaf; the add methods accept
     * entries regardless of the flags.
     */
    public List generalization = new ArrayList(0);
    public List specialization = new ArrayList(0);

    /**
     * The collaboration behind a sequence or collaboration diagram has no name of its own; the
     * names of its roles must still differ.
     */
    public void ensureWellFormed() {
        ensureName();
    }

    public List getInteractions() {
        return interaction;
    }

    /**
     * Duplicates are accepted, so the same interaction can be listed twice.
     */
    public void addInteraction(UInteraction i) {
        interaction.add(i);
        setChanged();
    }

    /**
     * Removes the first equal entry only, and calls setChanged even when none matched; the other
     * remove methods behave the same way.
     */
    public void removeInteraction(UInteraction i) {
        interaction.remove(i);
        setChanged();
    }

    public List getConstrainingElements() {
        return constrainingElement;
    }

    public void addConstrainingElement(UModelElement element) {
        constrainingElement.add(element);
        setChanged();
    }

    public UClassifier getRepresentedClassifier() {
        return representedClassifier;
    }

    /**
     * The represented classifier and the represented operation are independent fields; setting one
     * does not clear the other.
     */
    public void setRepresentedClassifier(UClassifier classifier) {
        representedClassifier = classifier;
        setChanged();
    }

    public UOperation getRepresentedOperation() {
        return representedOperation;
    }

    public void setRepresentedOperation(UOperation operation) {
        representedOperation = operation;
        setChanged();
    }

    public UDiagram getDiagram() {
        return diagram;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
        setChanged();
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean r) {
        // No check against existing generalizations happens here; call ensureRoot to enforce the
        // rule.
        root = r;
        setChanged();
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean l) {
        leaf = l;
        setChanged();
    }

    public boolean isAbstract() {
        return abst;
    }

    public void setAbstract(boolean a) {
        abst = a;
        setChanged();
    }

    public List getGeneralizations() {
        return generalization;
    }

    public void addGeneralization(UGeneralization g) {
        generalization.add(g);
        setChanged();
    }

    public void removeGeneralization(UGeneralization g) {
        generalization.remove(g);
        setChanged();
    }

    public void removeAllGeneralizations() {
        generalization.clear();
        setChanged();
    }

    public List getSpecializations() {
        return specialization;
    }

    public void addSpecialization(UGeneralization s) {
        specialization.add(s);
        setChanged();
    }

    public void removeSpecialization(UGeneralization s) {
        specialization.remove(s);
        setChanged();
    }

    public void removeAllSpecializations() {
        specialization.clear();
        setChanged();
    }

    /**
     * A root collaboration has no generalization.
     */
    public void ensureRoot() {
        // For example, root true with one generalization throws, while root false or an empty list
        // passes.
        if (root && generalization.size() != 0) {
            throw new UMLSemanticsException("Collaboration:RootError");
        }
    }

    /**
     * A leaf collaboration has no specialization.
     */
    public void ensureLeaf() {
        // The same check as ensureRoot, applied to leaf and the specialization list.
        if (leaf && specialization.size() != 0) {
            throw new UMLSemanticsException("Collaboration:LeafError");
        }
    }

    /**
     * A reference that is null is stored as Boolean.FALSE, so restoring brings the null back.
     */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("k1", TypeChecker.copyList(interaction));
        h.put("k2", TypeChecker.copyList(constrainingElement));
        h.put("k3", representedClassifier != null ? (Object) representedClassifier : Boolean.FALSE);
        h.put("k4", representedOperation != null ? (Object) representedOperation : Boolean.FALSE);
        h.put("k5", diagram != null ? (Object) diagram : Boolean.FALSE);
        // The flags are packed in the order root, leaf, abst; restoreState reads indexes 0, 1 and
        // 2, so both sides must keep this order.
        h.put("k6", new boolean[] {root, leaf, abst});
        h.put("k7", TypeChecker.copyList(generalization));
        h.put("k8", TypeChecker.copyList(specialization));
    }

    /**
     * A missing key leaves the field unchanged.
     */
    public void restoreState(Hashtable h) {
        if (h.get("k1") != null) {
            interaction = TypeChecker.copyList((List) h.get("k1"));
        }
        if (h.get("k2") != null) {
            constrainingElement = TypeChecker.copyList((List) h.get("k2"));
        }
        // A stored FALSE marker is not a UClassifier, so it restores null; the same holds for the
        // operation and diagram keys.
        if (h.get("k3") != null) {
            Object o = h.get("k3");
            representedClassifier = o instanceof UClassifier ? (UClassifier) o : null;
        }
        if (h.get("k4") != null) {
            Object o = h.get("k4");
            representedOperation = o instanceof UOperation ? (UOperation) o : null;
        }
        if (h.get("k5") != null) {
            Object o = h.get("k5");
            diagram = o instanceof UDiagram ? (UDiagram) o : null;
        }
        if (h.get("k6") != null) {
            // Assumes the array holds at least three entries, as storeState writes it.
            boolean[] flags = (boolean[]) h.get("k6");
            root = flags[0];
            leaf = flags[1];
            abst = flags[2];
        }
        if (h.get("k7") != null) {
            generalization = TypeChecker.copyList((List) h.get("k7"));
        }
        if (h.get("k8") != null) {
            specialization = TypeChecker.copyList((List) h.get("k8"));
        }
        // Superclass state is restored last, after all of these fields.
        super.restoreState(h);
    }

    /**
     * The copy has lists of its own.
     */
    public Object clone() {
        UCollaborationImp copy = (UCollaborationImp) super.clone();
        // The copy gets new lists with the same entries; the diagram and the represented elements
        // are not reassigned here.
        copy.interaction = new ArrayList(interaction);
        copy.constrainingElement = new ArrayList(constrainingElement);
        copy.generalization = new ArrayList(generalization);
        copy.specialization = new ArrayList(specialization);
        return copy;
    }

    /**
     * The interactions are merged along with it.
     */
    public List getMergeSubset() {
        List subset = super.getMergeSubset();
        // Interactions are appended in place to the superclass's list; unlike getXMISubset, the
        // diagram is not included.
        subset.addAll(interaction);
        return subset;
    }

    /**
     * The interactions and the diagram go with it into the XMI output.
     */
    public List getXMISubset() {
        List subset = super.getXMISubset();
        subset.addAll(interaction);
        // A null diagram is left out instead of being added as a null entry.
        if (diagram != null) {
            subset.add(diagram);
        }
        return subset;
    }

    /**
     * The interactions are kept or removed together with it.
     */
    public List getSurviveTogetherElements(boolean toDelete, List elements) {
        super.getSurviveTogetherElements(toDelete, elements);
        List parts = new ArrayList();
        // Every interaction is passed whatever the toDelete value is, unlike the partition, which
        // chooses its elements by direction.
        parts.addAll(interaction);
        addSubElementsIntoSurviveTogetherElements(toDelete, elements, parts);
        return elements;
    }
}
