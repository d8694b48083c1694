/*
 * Drives model edits through the Simple wrapper classes the way the program's commands do: each
 * edit sits between beginTransaction and commitTransaction on the project's entity store, and each
 * committed transaction becomes one undo step on the project. Every test starts from a fresh
 * Project whose store holds only the default model, looked up under "ProjectModel". The undo
 * helper replays undo and redo inside their own transactions, so the store accepts the changes
 * they make. Ill-formed edits are caught through ensureWellFormed and undone with
 * rollbackTransaction instead of commit.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidenceImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObjectImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;
import unnamed.JomtEntityStore;
import unnamed.ProjectManager;
import unnamed.UserProperties;

/**
 * Diagrams and model elements edited through the Simple classes inside transactions of the
 * project's store, with undo and redo through the project, as the commands do.
 */
public class UmlEditJobTest {

    private Project project;
    /**
     * The store of the project made in setUp; every Simple wrapper is built on it, and all edits
     * and lookups go through it.
     */
    private JomtEntityStore store;
    private UPackage root;

    @Before
    public void setUp() {
        // The shared AppContext fields are filled in before the project is used, and
        // shareSingletons runs only after the controller is set.
        AppContext.toolHolder = new UserProperties();
        project = new Project();
        ProjectManager.getInstance().addProject(project);
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.shareSingletons();
        store = project.doc;
        // Passing false builds the default model; the later canUndo check after three undos shows
        // this setup leaves nothing on the undo stack.
        store.createDefaultModel(false);
        // getSimpleUml, used to remove elements below, looks up wrappers through the store
        // registered here.
        SimpleUmlUtil.setEntityStore(store);
        root = (UPackage) store.getEntry("ProjectModel");
    }

    /** Undo and redo as UndoCommand and RedoCommand run them: inside a transaction. */
    private void undo(boolean redo) {
        // Undo and redo change store contents, and the store refuses changes outside a transaction
        // (see storeRefusesWorkOutsideItsTransactionRules), so each step is wrapped in its own
        // transaction.
        store.beginTransaction();
        if (redo) {
            project.redo();
        } else {
            project.undo();
        }
        store.commitTransaction();
    }

    @Test
    public void diagramAndClassesCreatedRenamedDeletedUndoneRedone() {
        // Everything up to the commit forms one transaction and so one undo step: the diagram,
        // both classes and the association between them.
        store.beginTransaction();
        SimpleDiagram sd = new SimpleDiagram(store);
        UDiagram diagram = sd.createDiagram(root);
        sd.setName("Orders");
        sd.setDiagramType("Class Diagram");
        UClassifier order = new SimpleClass(store).createClass(root, "Order");
        UClassifier line = new SimpleClass(store).createClass(root, "Line");
        UAssociation assoc = new SimpleAssociation(store).createAssociation(
            new UClassifier[] {order, line});
        store.commitTransaction();
        assertTrue(store.contains(diagram) && store.contains(assoc));
        assertEquals(2, assoc.getConnections().size());
        // Three transactions follow in all (creation, rename, removal), so three undos empty the
        // undo stack and three redos empty the redo stack.
        assertTrue(project.canUndo());

        store.beginTransaction();
        new SimpleClass(store, order).setName("Purchase");
        store.commitTransaction();
        assertEquals("Purchase", order.getNameString());

        store.beginTransaction();
        // Only Line is removed, yet the checks below show that the association goes with it and
        // Order is left with no association ends.
        SimpleUmlUtil.getSimpleUml(line).remove();
        store.commitTransaction();
        assertFalse(store.contains(line) || store.contains(assoc));
        assertFalse(root.getAllOwnedElements().contains(line));
        assertEquals(0, order.getAssociationEnds().size());

        // Undos come back in reverse order: the removal first, which restores Line, the
        // association and Order's end, and then the rename.
        undo(false);
        assertTrue(store.contains(line) && store.contains(assoc));
        assertTrue(root.getAllOwnedElements().contains(line));
        assertEquals(1, order.getAssociationEnds().size());
        undo(false);
        assertEquals("Order", order.getNameString());
        // The third undo takes back the whole first transaction, so the diagram, both classes and
        // the association all leave the store together.
        undo(false);
        assertFalse(store.contains(diagram) || store.contains(order) || store.contains(assoc));
        assertFalse(project.canUndo());

        // The first redo replays creation, including the diagram name set through the wrapper
        // before that commit.
        undo(true);
        assertTrue(store.contains(diagram) && store.contains(order));
        assertEquals("Orders", diagram.getNameString());
        // The second redo reapplies the rename and the third reapplies the removal, which ends the
        // redo stack.
        undo(true);
        undo(true);
        assertEquals("Purchase", order.getNameString());
        assertFalse(store.contains(line));
        assertFalse(project.canRedo());
    }

    @Test
    public void multiplicityTextIsParsedAndBadTextLeavesTheEnd() {
        store.beginTransaction();
        UClassifier a = new SimpleClass(store).createClass(root, "A");
        UClassifier b = new SimpleClass(store).createClass(root, "B");
        UAssociation assoc = new SimpleAssociation(store).createAssociation(new UClassifier[] {a, b});
        SimpleAssociationEnd end = new SimpleAssociationEnd(store,
            (UAssociationEnd) assoc.getConnections().get(0));
        // Spaces around each range and around the comma are dropped, so " 0..1 , 3..* " is stored
        // as "0..1,3..*".
        end.setMultiplicity(" 0..1 , 3..* ");
        assertEquals("0..1,3..*", end.getMultiplicityRangeString());
        // Each bad text must leave the previous value: a lower bound above the upper, a negative
        // bound, a non-number, a star as the lower bound, three parts, and an empty list of
        // ranges.
        String[] bad = {"2..1", "-1", "a..*", "*..1", "1..2..3", ","};
        for (int i = 0; i < bad.length; i++) {
            end.setMultiplicity(bad[i]);
            assertEquals(bad[i], "0..1,3..*", end.getMultiplicityRangeString());
        }
        // A single number with no ".." is accepted as a range on its own and replaces the whole
        // earlier list.
        end.setMultiplicity("5");
        assertEquals("5", end.getMultiplicityRangeString());
        // Every multiplicity change above sits in one transaction, so a single commit covers them.
        store.commitTransaction();
    }

    @Test
    public void illFormedEditIsRejectedAndRolledBack() {
        store.beginTransaction();
        UClassifier a = new SimpleClass(store).createClass(root, "A");
        UClassifier b = new SimpleClass(store).createClass(root, "B");
        new SimpleGeneralization(store).createGeneralization(a, b);
        store.commitTransaction();
        // The modified flag is taken after the valid edits so that each rejected edit can be
        // checked to leave it as it was.
        boolean modified = store.isModified();

        // a nameless class, a second "A" beside the first, and a generalization loop
        for (int i = 0; i < 3; i++) {
            store.beginTransaction();
            UClassifier c = null;
            try {
                if (i == 0) {
                    // c is assigned before the check that throws, so the check after rollback can
                    // confirm the new class left the store.
                    c = new SimpleClass(store).createClass(root, "");
                    c.ensureWellFormed();
                } else if (i == 1) {
                    new SimpleClass(store, b).setName("A");
                    root.ensureWellFormed();
                } else {
                    new SimpleGeneralization(store).createGeneralization(b, a);
                    a.ensureWellFormed();
                }
                // Only UMLSemanticsException is caught; if a case is accepted, the AssertionError
                // from fail escapes the loop with the transaction still open.
                fail("accepted case " + i);
            } catch (UMLSemanticsException e) {
                // Rollback discards everything since beginTransaction, including the class created
                // in case 0 and the rename in case 1.
                store.rollbackTransaction();
            }
            assertTrue(c == null || !store.contains(c));
            assertEquals("B", b.getNameString());
            // Exactly one generalization touches a, whichever side it sits on, so the loop-closing
            // edit of case 2 must be gone.
            assertEquals(1, a.getSpecializations().size() + a.getGeneralizations().size());
            assertEquals(modified, store.isModified());
        }
        // After all three rollbacks the original model still passes both checks.
        a.ensureWellFormed();
        root.ensureWellFormed();
    }

    @Test
    public void classDeletedWithItsDependencyAndBroughtBackByUndo() {
        store.beginTransaction();
        UClassifier order = new SimpleClass(store).createClass(root, "Order");
        UClassifier line = new SimpleClass(store).createClass(root, "Line");
        UDependency uses = new SimpleDependency(store).createDependency(order, line);
        store.commitTransaction();

        store.beginTransaction();
        // Removing the client Order takes the dependency along, so Line, its supplier, keeps no
        // supplier dependency.
        SimpleUmlUtil.getSimpleUml(order).remove();
        store.commitTransaction();
        assertFalse(store.contains(order) || store.contains(uses));
        assertEquals(0, line.getSupplierDependencys().size());

        // Undo restores the dependency together with both of its links, to the supplier Line and
        // from the client Order.
        undo(false);
        assertTrue(store.contains(order) && store.contains(uses));
        assertSame(line, uses.getSupplier().get(0));
        assertTrue(order.getClientDependencys().contains(uses));
    }

    @Test
    public void dependencyInAGivenPackageJoinsItsClientAndSupplier() {
        store.beginTransaction();
        UClassifier order = new SimpleClass(store).createClass(root, "Order");
        UClassifier line = new SimpleClass(store).createClass(root, "Line");
        // Unlike SimpleDependency, this creates the dependency in the given package; client and
        // supplier are still joined from both sides.
        UDependency uses = new JSimpleDependency(store).createDependency(root, order, line);
        store.commitTransaction();
        assertTrue(store.contains(uses));
        assertSame(order, uses.getClient().get(0));
        assertSame(line, uses.getSupplier().get(0));
        assertTrue(line.getSupplierDependencys().contains(uses));
    }

    @Test
    public void submachineStateIsMadeWithoutAMachineThenSetAndCleared() {
        store.beginTransaction();
        // The composite state is made with no container and serves only as the owner of the states
        // below.
        UCompositeState top = new SimpleCompositeState(store).createCompositeState(null);
        SimpleSubmachineState simple = new SimpleSubmachineState(store);
        // The state is made with a null machine; its wrapper is kept so that the machine can be
        // set and cleared later.
        USubmachineState sub = simple.createSubmachineState(top, "Checkout", null);
        // SimpleSubactivityState has the same factory method and takes the given name.
        assertEquals("Review", new SimpleSubactivityState(store)
            .createSubmachineState(top, "Review", null).getNameString());
        UStateMachine machine = new SimpleStateMachine(store).createStateMachine(root, "Pay");
        // Setting the machine links both sides: sub points to machine, and machine lists sub
        // through getSubmahinceInvs.
        simple.setSubmachine(machine);
        store.commitTransaction();
        assertSame(machine, sub.getSubmachine());
        // After one setSubmachine call the machine has exactly one inverse entry.
        assertEquals(1, machine.getSubmahinceInvs().size());

        store.beginTransaction();
        // Clearing with null also removes sub from the machine's inverse list, as the next checks
        // show.
        simple.setSubmachine(null);
        store.commitTransaction();
        assertNull(sub.getSubmachine());
        assertFalse(machine.getSubmahinceInvs().contains(sub));
        // Undoing the clear restores both the forward link and the inverse entry.
        undo(false);
        assertSame(machine, sub.getSubmachine());
        assertTrue(machine.getSubmahinceInvs().contains(sub));
    }

    @Test
    public void associationClassBetweenTwoClassesIsWellFormed() {
        store.beginTransaction();
        UClassifier a = new SimpleClass(store).createClass(root, "A");
        UClassifier b = new SimpleClass(store).createClass(root, "B");
        UAssociationClass link = new SimpleAssociationClass(store).createAssociationClass(
            new UClassifier[] {a, b});
        link.setName(new UName("Link"));
        // what CreateAssociationClassCommand checks before it commits
        link.getNamespace().ensureWellFormed();
        // Both checks run before commit; either one throws UMLSemanticsException if the
        // association class or its namespace is ill-formed, which fails the test.
        link.ensureWellFormed();
        store.commitTransaction();
        assertEquals(2, link.getConnections().size());
        assertTrue(store.contains(link));
    }

    @Test
    public void storeRefusesWorkOutsideItsTransactionRules() throws Exception {
        try {
            // Adding an element outside any transaction throws BadTransactionException.
            new SimpleClass(store).createClass(root, "Loose");
            fail("added outside a transaction");
        } catch (BadTransactionException e) {
        }
        store.beginTransaction();
        try {
            // Saving is refused in the opposite case, while a transaction is open.
            store.save();
            fail("saved inside a transaction");
        } catch (BadTransactionException e) {
        }
        store.commitTransaction();
        // The refused add left nothing in the store, so no classifier named "Loose" can be found.
        assertFalse(store.findClassifiersByName("Loose").hasNext());
    }

    @Test
    public void mergeCloneOfAClassLeavesTheOriginalsInstancesAndResidences() {
        store.beginTransaction();
        UClassifier order = new SimpleClass(store).createClass(root, "Order");
        store.commitTransaction();
        // These two additions are made after the commit, outside any transaction, on the committed
        // class.
        order.addClassifierInv(new UObjectImp());
        order.addElementResidence(new UElementResidenceImp());
        // The merge clone carries neither the instance nor the residence, while the original keeps
        // one of each.
        UClassifier copy = (UClassifier) order.mergeClone();
        assertTrue(copy.getClassifierInv().isEmpty());
        assertTrue(copy.getElementResidences().isEmpty());
        assertEquals(1, order.getClassifierInv().size());
        assertEquals(1, order.getElementResidences().size());
    }

    @Test
    public void undoStaysEnabledAfterSyncPropertyWhileAnEditCanBeUndone() {
        store.beginTransaction();
        new SimpleClass(store).createClass(root, "Order");
        store.commitTransaction();
        assertTrue(project.canUndo());
        final List undoStates = new ArrayList();
        // The listener keeps only canUndo events, storing their new values in the order they are
        // fired.
        project.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if ("canUndo".equals(e.getPropertyName())) {
                    undoStates.add(e.getNewValue());
                }
            }
        });
        // syncProperty re-fires the project's properties; the last canUndo value must stay TRUE
        // while the committed creation can still be undone.
        project.syncProperty();
        // If no canUndo event were fired, get(-1) would throw, so this line also requires that at
        // least one is fired.
        assertEquals(Boolean.TRUE, undoStates.get(undoStates.size() - 1));
    }

    @Test
    public void attributeRetypedAwayFromASubsystemIsBroughtBackByUndo() {
        store.beginTransaction();
        USubsystem billing = new SimpleSubsystem(store).createSubsystem(root, "Billing");
        UClassifier order = new SimpleClass(store).createClass(root, "Order");
        // The attribute is created on Order with the subsystem Billing as its type, which puts it
        // into Billing's getTypeInv.
        UAttribute payer = new SimpleAttribute(store).createAttribute(order, billing, "payer");
        store.commitTransaction();
        assertTrue(billing.getTypeInv().contains(payer));

        store.beginTransaction();
        // Retyping to Order takes the attribute out of Billing's inverse list.
        new SimpleAttribute(store, payer).setType(order);
        store.commitTransaction();
        assertFalse(billing.getTypeInv().contains(payer));

        // Undo puts Billing back as the type and restores the inverse link, and Order's inverse
        // list must not keep the attribute.
        undo(false);
        assertSame(billing, payer.getType());
        assertTrue(billing.getTypeInv().contains(payer));
        assertFalse(order.getTypeInv().contains(payer));
    }
}
