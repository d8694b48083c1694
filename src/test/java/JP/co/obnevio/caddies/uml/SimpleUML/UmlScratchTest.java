package JP.co.obnevio.caddies.uml.SimpleUML;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import org.junit.Test;
import unnamed.*;

public class UmlScratchTest {
    @Test
    public void probe() {
        AppContext.toolHolder = new UserProperties();
        Project project = new Project();
        ProjectManager.getInstance().addProject(project);
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.shareSingletons();
        JomtEntityStore store = project.doc;
        store.createDefaultModel(false);
        SimpleUmlUtil.setEntityStore(store);
        UPackage root = (UPackage) store.getEntry("ProjectModel");
        store.beginTransaction();
        UClassifier a = new SimpleClass(store).createClass(root, "A");
        UClassifier b = new SimpleClass(store).createClass(root, "B");
        UPackage p = new SimplePackage(store).createPackage(root, "p");
        UClassifier a2 = new SimpleClass(store).createClass(p, "A");
        UAssociation assoc = new SimpleAssociation(store).createAssociation(new UClassifier[] {a, b});
        SimpleAttribute sa = new SimpleAttribute(store);
        UAttribute at = sa.createAttribute(a, (UClassifier) store.findClassifiersByName("int").next());
        sa.setName("x");
        store.commitTransaction2();
        root.ensureWellFormed();
        System.err.println("A ends " + a.getAssociationEnds().size() + " B ends " + b.getAssociationEnds().size());
        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(b).remove();
        store.commitTransaction2();
        System.err.println("after remove B: assoc in store " + store.contains(assoc) + " A ends " + a.getAssociationEnds().size());
        store.beginTransaction(); project.undo(); store.commitTransaction2();
        System.err.println("after undo: assoc " + store.contains(assoc) + " A ends " + a.getAssociationEnds().size() + " B ends " + b.getAssociationEnds().size()+ " conns " + assoc.getConnections().size());
        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(a).remove();
        store.commitTransaction2();
        System.err.println("after remove A: attr " + store.contains(at) + " assoc " + store.contains(assoc));
        store.beginTransaction(); project.undo(); store.commitTransaction2();
        System.err.println("after undo: attr " + store.contains(at) + " owner " + (at.getOwner()==a) + " assoc " + store.contains(assoc));
        // package removal cascades
        store.beginTransaction();
        SimpleUmlUtil.getSimpleUml(p).remove();
        store.commitTransaction2();
        System.err.println("after remove p: a2 " + store.contains(a2));
        String[] ok = {"*", "0..*", "1..1", "1", "0..1,2,5..*"};
        store.beginTransaction();
        SimpleAssociationEnd end = new SimpleAssociationEnd(store, (UAssociationEnd) assoc.getConnections().get(0));
        for (int i = 0; i < ok.length; i++) { end.setMultiplicity(ok[i]); System.err.println("mult " + ok[i] + " -> " + end.getMultiplicityRangeString()); }
        end.setMultiplicity(""); System.err.println("mult '' -> '" + end.getMultiplicityRangeString() + "'");
        store.commitTransaction2();
    }
}
