/*
 * Turns the diagram elements read from a Rose XMI diagram into model presentations, then adds the
 * link presentations that the model implies but the diagram file does not hold. Presentations are
 * built on demand through getOrCreatePresentation and cached by XMI id in the static
 * presentationsById map, so a parent package looked up in addToPackage and a later collection pass
 * get the same object. addDerivedPresentations adds note anchors, usage lines and association
 * class anchors, in that order, to both the UDiagram and the caller's list. Type tests go through
 * TypeChecker with Class objects that are looked up by name once and kept in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramObject;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.MethodUtils;

/**
 * Holds only static members, so the presentation cache and the cached Class objects are shared by
 * every diagram converted in the same class loader.
 */
public class DiagramPresentationBuilder {

    // map to store all xmi UPresentation elements
    public static HashMap presentationsById = new HashMap();

    /**
     * Creates the handler for the type of the given diagram.
     * 
     * @param diagramObj the diagram read from XMI
     * @return the handler, or null if the diagram type has none
     */
    public static DiagramXmiWriter createDiagramHandler(
            XMIRoseDiagramObject diagramObj) {

        // Stays null unless one of the two supported types matches, so callers must handle a null
        // handler.
        DiagramXmiWriter diagramHandler = null;
        // call diagram builders
        String diagramType = diagramObj.getDiagramType();

        // The class and use case checks use exact equals, while state chart, activity, module and
        // deployment types use endsWith; for example "ModuleDiagram" reaches the empty branch and
        // returns null, as does any type not listed.
        if (diagramType.equals("ClassDiagram")) {

            diagramHandler = new ClassDiagramBuilder(diagramObj);

        } else if (diagramType.equals("UseCaseDiagram")) {

            diagramHandler = new UseCaseDiagramReader(diagramObj);

        } else if (diagramType.equals("CollaborationDiagram")
                || diagramType.equals("SequenceDiagram")
                || diagramType.endsWith("StateChartDiagram")
                || diagramType.endsWith("ActivityDiagram")
                || diagramType.endsWith("ModuleDiagram")
                || diagramType.endsWith("DeploymentDiagram")) {
            // no-op
        }
        return diagramHandler;

    }

    public static List collected = new ArrayList();

    /**
     * Collects the presentations of the diagram elements of the diagram into a
     * List.
     * 
     * @throws IOException if creating a presentation fails
     */
    public static List collectPresentations(XMIRoseDiagramObject diagramObj,
            Map idMap) throws IOException {

        // Order follows the diagram's element order; an element the factory cannot convert adds
        // nothing, so the list may be shorter than the element list.
        List list = new ArrayList();
        List collab = diagramObj.getDiagramElements();

        // sending the diagram element to diagram converter conversion step,
        // some xmi elements are ignored
        for (int i = 0; i < collab.size(); i++) {
            XMIRoseDiagramElementObject elemObj = (XMIRoseDiagramElementObject) collab
                    .get(i);

            // An id already in the cache yields the cached object, so two elements with the same
            // XMI id both add that same presentation here.
            IUPresentation p = getOrCreatePresentation(idMap, elemObj);
            if (p != null) {
                list.add(p);
            }
        }

        return list;
    }

    public static IUPresentation getOrCreatePresentation(Map idMap,
            XMIRoseDiagramElementObject elemObj) throws IOException {

        // The cache is keyed by XMI id and nothing in this class removes entries, so a
        // presentation made for one diagram is returned again for any later element with the same
        // id.
        if (presentationsById.get(elemObj.getXmiId()) != null) {
            return (UPresentation) presentationsById.get(elemObj.getXmiId());
        }

        // get XMI diagram element
        DiagramElementXmi xmiElement = PresentationFactory.createElement(idMap,
                elemObj);
        // create the presentation from it
        IUPresentation presentation = null;

        // A null from the factory means the element kind is not converted, and null is returned
        // without touching the cache.
        if (xmiElement != null) {
            presentation = xmiElement.createPresentation(idMap);
            // The presentation takes the XMI id as its own id, so the put below stores it under
            // the same key that the lookup above uses.
            presentation.setId(elemObj.getXmiId());
            presentationsById.put(presentation.getId(), presentation);
        }
        return presentation;
    }

    /*
     * Applies the style values of the element through setter methods found by
     * reflection
     */
    public static void applyStyles(String[][] table,
            XMIRoseDiagramElementObject elemObj, Object obj) {
        // Each table row is {style key, setter name, type name}; a row whose style value is absent
        // on the element is skipped.
        for (int i = 0; i < table.length; i++) {
            String value = elemObj.getStyleValue(table[i][0]);
            if (value != null) {

                String methodName = table[i][1];
                String typeString = table[i][2];
                Object param = value;

                // need to convert value to Boolean
                if (typeString.equals("boolean")) {

                    param = parseBoolean(value);
                }

                try {
                    // MethodUtils finds a public method by name that is compatible with the
                    // argument; a missing setter, an access error or an exception thrown inside
                    // the setter is caught and ignored, and the loop goes on with the next row.
                    MethodUtils.invokeMethod(obj, methodName, new Object[] { param });
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e1) {
                } catch (InvocationTargetException e2) {
                }
            }
        }
    }

    /**
     * Case-sensitive: "0" and "false" give false, "1" and "true" give true, and any other text
     * such as "TRUE" or "yes" also gives false.
     */
    public static Boolean parseBoolean(String value) {
        if (value.equals("0") || value.equals("false"))
            return new Boolean(false);
        else if (value.equals("1")|| value.equals("true"))
            return new Boolean(true);
        else
            return new Boolean(false);
    }

    /*
     * Utility to return element with the specified ID
     */
    public static XMIRoseDiagramElementObject findElementById(
            XMIRoseDiagramObject diagram, String parentID) {
        List collab = diagram.getDiagramElements();
        XMIRoseDiagramElementObject parentElement = null;

        // The scan does not stop at a match, so if several elements share the id the last one
        // wins; with no match the result is null.
        for (int i = 0; i < collab.size(); i++) {
            XMIRoseDiagramElementObject uElem = (XMIRoseDiagramElementObject) collab
                    .get(i);
            if (uElem.getXmiId().equals(parentID)) {
                parentElement = uElem;
            }
        }

        return parentElement;
    }

    /*
     * Utility to add the presentation element to the given parent by ID
     */
    public static void addToPackage(JomtDiagramElementXmi el,
            String parentID, Map idMap) {
        // The parent is taken from the cache when present; otherwise its element is located in the
        // child's own diagram and created, which also caches it.
        Object xmiElement = presentationsById.get(parentID);

        IJomtPresentation childPresentation = (IJomtPresentation) el
                .getPresentation();
        // the packageParent associated with the parentID
        IRectPresentation packageParent = null;

        if (xmiElement != null) {
            packageParent = (IRectPresentation) xmiElement;
        } else {
            // read from XMI
            XMIRoseDiagramElementObject element = findElementById(el.getElementObject()
                    .getDiagram(), parentID);

            try {
                packageParent = (IRectPresentation) getOrCreatePresentation(
                        idMap, element);
            } catch (IOException e) {
                // After an IOException packageParent stays null and the child is left without a
                // container.
                e.printStackTrace();
            }
        }

        // Only a package parent gets the child; for any other rectangle presentation the call
        // changes nothing.
        if (TypeChecker.isInstance(packageParent,
                packagePresentationClass == null
                        ? (packagePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation"))
                        : packagePresentationClass)) {
            IPackagePresentation pack = (IPackagePresentation) packageParent;
            // Both sides are linked: the package lists the child and the child records the package
            // as its container.
            pack.addSubElement(childPresentation);
            childPresentation.setContainer(pack);
        }
    }

    /*
     * Adds the note anchors, usage links and association class anchors that
     * the presentations of the diagram need, and collects the created
     * presentations in the given list.
     */
    public static void addDerivedPresentations(UDiagram uDiagram, Map idMap,
            List objects) {

        // Order matters: note anchors are added to the diagram before the later steps read
        // getPresentations. If the usage step throws IllegalModelTypeException, the association
        // class step is skipped and the exception is dropped.
        try {
            createNoteAnchors(uDiagram, idMap, objects);
            createUsagePresentations(uDiagram, idMap, objects);
            createAssociationClassAnchors(uDiagram, objects);
        } catch (IllegalModelTypeException iex) {
        }
    }

    /**
     * Searches to existing presentations in this diagram to find
     * AssociationClass links. If it finds one, it then searches the associated
     * presentations (new or old) for all items contributing to the
     * association. These become anchors for the AssociationClass. Note that
     * the model relationship for the anchor is the AssociationClass.
     * 
     * @param uDiagram
     *            UDiagram
     * @param objects
     *            List
     */
    private static void createAssociationClassAnchors(UDiagram uDiagram,
            List objects) {

        // Presentations are grouped by their association class model, so each group holds the
        // association line and the class box or boxes of one association class.
        List pres = uDiagram.getPresentations();
        HashMap assocClassToPresesentation = new HashMap();

        //
        // Populate the map
        //
        for (int i = 0; i < pres.size(); i++) {
            UPresentation uPres = (UPresentation) pres.get(i);
            UModelElement uAssocClass = uPres.getModel();
            if (TypeChecker.isInstance(uAssocClass,
                    associationClassClass == null
                            ? (associationClassClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass"))
                            : associationClassClass)) {

                if (assocClassToPresesentation.containsKey(uAssocClass)) {
                    List p = (List) assocClassToPresesentation
                            .get(uAssocClass);
                    p.add(uPres);
                } else {
                    List p = new ArrayList();
                    p.add(uPres);
                    assocClassToPresesentation.put(uAssocClass, p);
                }
            }
        }

        //
        // Now try to make anchor links
        //
        Collection lists = assocClassToPresesentation.values();
        Iterator itr = lists.iterator();
        while (itr.hasNext()) {
            List list = (List) itr.next();
            // Every association line in a group is paired with every other classifier box in the
            // same group; for example one line and one box give one anchor, and two lines with one
            // box give two anchors.
            for (int i = 0; i < list.size(); i++) {
                // find the assoc line
                IUPresentation uPres = (IUPresentation) list.get(i);
                if (TypeChecker.isInstance(uPres,
                        associationPresentationClass == null
                                ? (associationPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation"))
                                : associationPresentationClass)) {
                    for (int j = 0; j < list.size(); j++) {
                        IUPresentation uClassPres = (IUPresentation) list
                                .get(j);
                        // skip itself
                        if (!uClassPres.equals(uPres)
                                && TypeChecker.isInstance(uClassPres,
                                        classifierPresentationClass == null
                                                ? (classifierPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))
                                                : classifierPresentationClass)) {
                            IAssociationClassAnchorPresentation anchor = newAssociationClassAnchor(
                                    (IAssociationPresentation) uPres,
                                    (IClassifierPresentation) uClassPres,
                                    uDiagram);
                            // The anchor goes to both the diagram and the caller's list; unlike
                            // note anchors it is not put into presentationsById.
                            uDiagram.addPresentation(anchor);
                            objects.add(anchor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Constructs the new AssociationClass anchor
     * 
     * @param uPres
     *            IAssociationPresentation the assoc line
     * @param uClassPres
     *            IClassifierPresentation the classifier box
     * @param uDiagram
     *            UDiagram
     * @return IAssociationClassAnchorPresentation
     */
    private static IAssociationClassAnchorPresentation newAssociationClassAnchor(
            IAssociationPresentation uPres,
            IClassifierPresentation uClassPres, UDiagram uDiagram) {

        // The anchor is placed at the middle point of the association line.
        Pnt2d pt = uPres.getMiddlePnt();
        IAssociationClassAnchorPresentation anchor = new AssociationClassAnchorPresentation();
        // The anchor's model is the classifier box's model, the association class, not the
        // association line's model.
        UModelElement assocClass = uClassPres.getModel();

        anchor.setAssociationClassPresentation(uClassPres);
        anchor.setAssociationPathPresentation(uPres);
        try {
            anchor.setModel(assocClass);
        } catch (IllegalModelTypeException ex) {
            // A rejected model is only printed; the anchor is still returned and added without a
            // model.
            ex.printStackTrace();
        }
        anchor.setDiagram(uDiagram);
        anchor.setLocation(pt);
        return anchor;
    }

    /**
     * Add usage links for the interfaces found in the id map
     * 
     * @param uDiagram
     *            UDiagram
     * @param idMap
     *            Map
     * @param objects
     *            List
     * @throws IllegalModelTypeException
     */
    private static void createUsagePresentations(UDiagram uDiagram, Map idMap,
            List objects) throws IllegalModelTypeException {

        // Candidates come from every value in idMap, not just the elements shown on this diagram;
        // presentations are filtered to the diagram later.
        List interfaces = findInterfaceClassifiers(idMap);

        for (int cI = 0; cI < interfaces.size(); ++cI) {
            UClassifier interf = (UClassifier) interfaces.get(cI);

            // Fill the dependencies vector
            List usages = findUsageDependencies(interf);

            if (usages.size() > 0) {
                addUsagePresentations(uDiagram, usages, interf, objects);
            }
        }
    }

    /**
     * Keeps only the supplier dependencies that are UUsage instances, in their original order; the
     * result is empty when there are none.
     */
    private static List findUsageDependencies(UClassifier interf) {
        List usages = new ArrayList();
        List supplierDependencys = interf.getSupplierDependencys();
        for (int i = 0; i < supplierDependencys.size(); i++) {
            if (TypeChecker.isInstance(supplierDependencys.get(i),
                    usageClass == null
                            ? (usageClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage"))
                            : usageClass)) {
                usages.add(supplierDependencys.get(i));
            }
        }
        return usages;
    }

    private static void addUsagePresentations(UDiagram uDiagram, List usages,
            UClassifier uClassifier, List objects)
            throws IllegalModelTypeException {
        List presentations = uDiagram.getPresentations();
        for (int i = 0; i < usages.size(); i++) {
            UDependency uDep = (UDependency) usages.get(i);
            List client = uDep.getClient();
            // A usage without clients is dropped from the list passed in, so the caller's list is
            // changed; the index is stepped back because the removal shifts the next usage into
            // this slot.
            if (client == null || client.size() == 0) {
                usages.remove(uDep);
                // the next usage has moved to this index
                i--;
                continue;
            }

            // hasUsage stays true only when no presentation on the diagram already has this
            // dependency as its model, so a usage that is already drawn is not drawn again.
            boolean hasUsage = true;
            for (int k = 0; k < presentations.size(); k++) {
                if (((IUPresentation) presentations.get(k)).getModel() == uDep) {
                    hasUsage = false;
                    break;
                }
            }

            if (hasUsage) {
                // Only the first client of the dependency is used; every presentation of it on
                // this diagram is paired with every presentation of the interface here, for
                // example two client boxes and one interface box give two usage lines.
                List clients = findPresentationsInDiagram(
                        (UClassifier) (uDep.getClient().get(0)), uDiagram);
                for (int k = 0; k < clients.size(); k++) {
                    IUPresentation client_p = (IUPresentation) clients.get(k);
                    List suppliers = findPresentationsInDiagram(uClassifier,
                            uDiagram);

                    for (int j = 0; j < suppliers.size(); j++) {
                        IUPresentation sup_p = (IUPresentation) suppliers
                                .get(j);
                        IUsagePresentation uPres = new UsagePresentation();
                        // The new line is registered on the dependency, on the diagram and in the
                        // caller's list; it is not put into presentationsById.
                        uPres.setModel(uDep);
                        uDep.addPresentation(uPres);
                        uPres.setSupplierPresentation(sup_p);
                        uPres.setClientPresentation(client_p);
                        uPres.setDiagram(uDiagram);
                        uDiagram.addPresentation(uPres);
                        objects.add(uPres);
                    }
                }
            }
        }
    }

    private static List findPresentationsInDiagram(UModelElement model,
            UDiagram uDiagram) {
        List result = new ArrayList();
        // Returns the model's presentations that also belong to the given diagram, keeping the
        // model's order; it is empty when the element is not shown there.
        List p = model.getPresentations();
        for (int i = 0; i < p.size(); i++) {
            if (uDiagram.getPresentations().contains(p.get(i))) {
                result.add(p.get(i));
            }
        }
        return result;
    }

    /**
     * Returns the classifiers among the values of the id map that have the
     * "interface" stereotype.
     * 
     * @param idMap
     *            Map
     * @return List
     */
    private static List findInterfaceClassifiers(Map idMap) {
        List interfaces = new ArrayList();

        Object[] values = idMap.values().toArray();
        for (int i = 0; i < values.length; i++) {
            if (TypeChecker.isInstance(values[i],
                    classifierClass == null
                            ? (classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier"))
                            : classifierClass)) {
                UClassifier uClassifier = (UClassifier) values[i];

                UStereotype uStereo = uClassifier.getStereotype();
                // The stereotype name must equal "interface" exactly, with case counted;
                // classifiers without a stereotype are skipped.
                if (uStereo != null
                        && uStereo.getName().getName().equals("interface")) {
                    interfaces.add(uClassifier);
                }
            }
        }

        return interfaces;
    }

    // Handles creating the anchor presentation elements and adding them to the
    // diagram
    private static void createNoteAnchors(UDiagram uDiagram, Map idMap,
            List objects) {

        // Get list of notes
        List notes = new ArrayList();
        // Stays false unless a note is found before any note anchor.
        boolean needNoteCheck = false;

        List presentations = uDiagram.getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            // The scan stops at the first note anchor, and any anchor found means no anchors are
            // added at all, even for notes seen earlier; this keeps a diagram that already has
            // anchors from getting duplicates.
            if (TypeChecker.isInstance(presentations.get(i),
                    noteAnchorPresentationClass == null
                            ? (noteAnchorPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation"))
                            : noteAnchorPresentationClass)) {
                // anchors already exist
                needNoteCheck = false;
                break;
            }
            if (TypeChecker.isInstance(presentations.get(i),
                    notePresentationClass == null
                            ? (notePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INotePresentation"))
                            : notePresentationClass)) {
                // add to notes list
                needNoteCheck = true;
                notes.add(presentations.get(i));
            }
        }

        // Maybe add anchors
        if (needNoteCheck) {
            // Runs only when at least one note was found and no existing anchor stopped the scan.
            addNoteAnchors(uDiagram, notes, idMap, objects);
        }
    }

    private static void addNoteAnchors(UDiagram uDiagram, List notes,
            Map idMap, List objects) {

        for (int i = 0; i < notes.size(); i++) {
            INotePresentation note = (INotePresentation) notes.get(i);
            // A note's model must be a UComment, since the cast fails for anything else.
            UComment uComment = (UComment) note.getModel();

            // Iterate over all the annotated elements
            List annotated = uComment.getAnnotatedElement();
            // Every annotated element yields one anchor per presentation of it on this diagram;
            // for example a note on one class shown twice gives two anchors.
            for (int j = 0; j < annotated.size(); j++) {
                UModelElement uElement = (UModelElement) annotated.get(j);

                // Handle all its annotated presentations
                List uElementPresentations = findPresentationsInDiagram(uElement,
                        uDiagram);
                for (int k = 0; k < uElementPresentations.size(); k++) {
                    UPresentation uElementPres = (UPresentation) uElementPresentations
                            .get(k);

                    // Add the anchor
                    INoteAnchorPresentation anchor = new NoteAnchorPresentation();
                    anchor.setSourcePresentation(note);
                    anchor.setTargetPresentation(uElementPres);
                    anchor.setDiagram(uDiagram);

                    uDiagram.addPresentation(anchor);
                    // Unlike the usage and association class anchors, note anchors are also
                    // cached, under the id the new anchor reports.
                    presentationsById.put(anchor.getId(), anchor);
                    objects.add(anchor);
                }
            }
        }
    }

    /**
     * A missing class becomes a NoClassDefFoundError, so a failed lookup stops the caller with an
     * error instead of returning null.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // class objects, looked up on first use
    public static Class associationPresentationClass;

    /**
     * Each of these Class fields starts null and is set the first time its type test runs; after
     * that the stored value is reused.
     */
    public static Class classifierPresentationClass;

    public static Class associationClassClass;

    public static Class noteAnchorPresentationClass;

    public static Class notePresentationClass;

    public static Class usageClass;

    public static Class classifierClass;

    public static Class packagePresentationClass;
}
