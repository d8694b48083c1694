/*
 * Copies, prunes and inspects sets of diagram presentations, and builds the small text labels
 * shown on them. copyPresentations clones an array and then repairs the clones' links: sub-element
 * containment, mind-map parent, edge and child links, and every original-to-copy reference, all
 * matched by array index. extractPresentations first adds the edges and children of mind-map
 * topics, copies the result and prunes it with closeUnderDependents until no member refers outside
 * the set, then reconnects activation chains in the copies. The other public methods grow or
 * shrink arrays and lists around association ends, shared generalization groups and dangling
 * relations, and compute bounds and a minimum location. Type tests go through
 * TypeChecker.isInstance with Class objects that loadClass fetches by name the first time and that
 * the public static fields then cache.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class PresentationHelper {

    /**
     * This and the fields below are a lazily filled cache of interface Class objects, shared by
     * every method here: each one is null until the first type test that needs it, when the
     * ternary at the call site stores the result of loadClass. Code that reads a field directly
     * may still see null.
     */
    public static Class packagePresentationClass;
    public static Class componentPresentationClass;
    public static Class nodePresentationClass;
    public static Class nodeInstancePresentationClass;
    public static Class componentInstancePresentationClass;
    public static Class topicPresentationClass;
    public static Class edgePresentationClass;
    public static Class subsystemPresentationClass;
    public static Class activationPresentationClass;
    public static Class commentClass;
    public static Class binaryRelationPresentationClass;
    public static Class associationClassPresentationClass;
    public static Class associationClassAnchorPresentationClass;
    public static Class presentationInterfaceClass;
    public static Class associationPathPresentationClass;
    public static Class generalizationPresentationClass;
    public static Class jomtPresentationClass;
    /**
     * Loaded from the name IRectPresentation, which expandWithRelations uses to pick out
     * presentations whose relation clients it scans.
     */
    public static Class rectPresentationClass;

    /**
     * Returns an array parallel to orgPs, so newPs[i] is the clone of orgPs[i]; every relink step
     * below depends on that matching index. useNewModelForObjectFlow is not read here.
     */
    public static IUPresentation[] copyPresentations(IUPresentation[] orgPs, boolean useNewModelForObjectFlow) {

        // The runtime type is UPresentation[], so each clone stored must be a UPresentation or the
        // store throws ArrayStoreException.
        IUPresentation[] newPs = new UPresentation[orgPs.length];
        for (int i =  0; i < orgPs.length; i++) {
            if (orgPs[i] != null) {
                try {

                    newPs[i] = (IUPresentation)orgPs[i].clone();
                } catch (RuntimeException t) {
                    t.printStackTrace();
                }
            } else {
                // A null original leaves a null copy at the same index.
                System.out.println("orgPs==null  " + i);
            }
        }



        // Containment and mind-map links are repaired first, while newPs still mirrors orgPs index
        // for index.
        relinkSubElements(orgPs, newPs);

        // Every copy is offered every original/copy pair through resetPReference, so n
        // presentations make n×n calls; with 3 presentations that is 9.
        for (int i = 0; i < newPs.length; i++) {
            for (int j = 0; j < newPs.length; j++) {
                newPs[i].resetPReference(orgPs[j], newPs[j]);
            }
        }
        return newPs;
    }

    /**
     * Goes over the originals and repairs the clone at the same index according to the first
     * presentation type that matches.
     */
    private static void relinkSubElements (IUPresentation[] ps, IUPresentation[] newPs) {
        // The list of originals serves as an index lookup: list.indexOf(original) gives the
        // position of that original's clone in newPs.
        ArrayList list = new ArrayList(Arrays.asList(ps));
        for (int i = 0; i < list.size(); i++) {
            // The chain is else-if, so a presentation that matches several interfaces is relinked
            // only by the first match, in the order package, component, node, node instance,
            // component instance, topic, edge. The cast throws ClassCastException for an element
            // that is not an IJomtPresentation.
            if (TypeChecker.isInstance(
                                         (IJomtPresentation) list.get(i),
                                         (packagePresentationClass != null) ?
                                          packagePresentationClass :
                                         (packagePresentationClass = loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation")))) {

                relinkPackage(newPs, list, i);
            } else if (TypeChecker.isInstance(
                               (IJomtPresentation) list.get(i),
                               (componentPresentationClass != null) ?
                               componentPresentationClass :
                               (componentPresentationClass = loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation")))) {

                relinkComponent(newPs, list, i);
            } else if (TypeChecker.isInstance((IJomtPresentation) list.get(i),
                                     (nodePresentationClass != null) ?
                                     nodePresentationClass :
                                     (nodePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation")))) {

                relinkNode(newPs, list, i);
            } else if (TypeChecker.isInstance(
                               (IJomtPresentation) list.get(i),
                               (nodeInstancePresentationClass != null) ?
                               nodeInstancePresentationClass :
                               (nodeInstancePresentationClass = loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation")))) {

                relinkNodeInstance(newPs, list, i);
            } else if (TypeChecker.isInstance(
                               (IJomtPresentation) list.get(i),
                               (componentInstancePresentationClass != null) ?
                               componentInstancePresentationClass :
                               (componentInstancePresentationClass =
                                        loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation")))) {

                relinkComponentInstance(newPs, list, i);
            } else if (TypeChecker.isInstance((IJomtPresentation) list.get(i),
                                     (topicPresentationClass != null) ?
                                     topicPresentationClass :
                                     (topicPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation")))) {


                relinkTopic(newPs, list, i);
            } else if (TypeChecker.isInstance((IJomtPresentation) list.get(i),
                                     (edgePresentationClass != null) ?
                                     edgePresentationClass :
                                     (edgePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation")))) {

                relinkEdge(newPs, list,  i);
            }
        }
    }

    /**
     * Repairs the parent, edge and child links of the cloned topic at index i by mapping each
     * linked original to its clone.
     */
    private static void relinkTopic(IUPresentation[] newPs,
                                   List list,
                                   int i) {

        // This is the clone, not the original; its getters are looked up among the originals in
        // list, and a hit at index in is replaced by newPs[in].
        IMMTopicPresentation orgP = (IMMTopicPresentation)newPs[i];


        int in = list.indexOf(orgP.getParent());
        // A parent outside the copied set gives -1, so the clone's parent is cleared and the copy
        // never refers to a topic that was not copied.
        if (in >= 0 && in < newPs.length) {
            orgP.setParent((IMMTopicPresentation)newPs[in]);
        } else {
            orgP.setParent(null);
        }


        in = list.indexOf(orgP.getEdge());
        // Same lookup for the edge: an edge that was not copied is set to null.
        if (in >= 0 && in < newPs.length) {
            orgP.setEdge((IMMEdgePresentation)newPs[in]);
        } else {
            orgP.setEdge(null);
        }

        // Only children found among the originals are kept, in their original order; a child that
        // was not copied is dropped from the clone's list.
        List newChildren = new ArrayList();

        List orgPchildren = orgP.getChildren();
        Iterator it = orgPchildren.iterator();
        while (it.hasNext()) {
            IMMTopicPresentation element = (IMMTopicPresentation)it.next();
            in = list.indexOf(element);
            if (in >= 0 && in < newPs.length) {
                newChildren.add(newPs[in]);
            }
        }
        orgP.setChildren(newChildren);
    }

    /**
     * Maps the cloned edge's parent topic to its clone, or clears it when that topic was not
     * copied.
     */
    private static void relinkEdge(IUPresentation[] newPs,
                                   List list,
                                   int i) {

        IMMEdgePresentation orgP = (IMMEdgePresentation)newPs[i];

        int in = list.indexOf(orgP.getParentTopic());
        if (in >= 0 && in < newPs.length) {
            orgP.setParentTopic((IMMTopicPresentation)newPs[in]);
        } else {
            orgP.setParentTopic(null);
        }
    }

    /**
     * Re-creates containment for a cloned component instance: each sub-element of the original
     * that was also copied has its clone set to this clone as container and added as a
     * sub-element.
     */
    private static void relinkComponentInstance(IUPresentation[] newPs,
                                         List list,
                                         int i) {

        IComponentInstancePresentation orgP = (IComponentInstancePresentation)list.get(i);
        IComponentInstancePresentation newP = (IComponentInstancePresentation)newPs[i];

        // Sub-elements are read from the original, because the clone's own list is not what is
        // matched against the originals here.
        List subs = orgP.getAllSubElements();
        for (int j = 0; j < subs.size(); j++) {
            int in = list.indexOf(subs.get(j));
            // -1 means the sub-element is outside the copied set, so it is skipped and the copy
            // holds only copied children.
            if (in != -1 && in <= newPs.length - 1) {
                ((IJomtPresentation) newPs[in]).setContainer(newP);
                newP.addSubElement((IJomtPresentation) newPs[in]);
            }
        }
    }

    /**
     * Same containment repair as relinkComponentInstance, for a cloned node instance.
     */
    private static void relinkNodeInstance(IUPresentation[] newPs,
                                         List list,
                                         int i) {

        INodeInstancePresentation orgP = (INodeInstancePresentation)list.get(i);
        INodeInstancePresentation newP = (INodeInstancePresentation)newPs[i];

        // Sub-elements come from the original and are mapped to clones by their index in list.
        List subs = orgP.getAllSubElements();
        for (int j = 0; j < subs.size(); j++) {
            int in = list.indexOf(subs.get(j));
            if (in != -1 && in <= newPs.length - 1) {
                ((IJomtPresentation) newPs[in]).setContainer(newP);
                newP.addSubElement((IJomtPresentation) newPs[in]);
            }
        }
    }

    /**
     * Same containment repair, for a cloned node.
     */
    private static void relinkNode(IUPresentation[] newPs,
                                          List list,
                                          int i) {

        INodePresentation orgP = (INodePresentation)list.get(i);
        INodePresentation newP = (INodePresentation)newPs[i];

        // Only sub-elements that are themselves in the copied set reach the clone.
        List subs = orgP.getAllSubElements();
        for (int j = 0; j < subs.size(); j++) {
            int in = list.indexOf(subs.get(j));
            if (in != -1 && in <= newPs.length - 1) {
                ((IJomtPresentation) newPs[in]).setContainer(newP);
                newP.addSubElement((IJomtPresentation) newPs[in]);
            }
        }
    }

    /**
     * Same containment repair, for a cloned component.
     */
    private static void relinkComponent(IUPresentation[] newPs,
                                          List list,
                                          int i) {

        IComponentPresentation orgP = (IComponentPresentation)list.get(i);
        IComponentPresentation newP = (IComponentPresentation)newPs[i];

        // A sub-element missing from list gives -1 and is not attached to the clone.
        List subs = orgP.getAllSubElements();
        for (int j = 0; j < subs.size(); j++) {
            int in = list.indexOf(subs.get(j));
            if (in != -1 && in <= newPs.length - 1) {
                ((IJomtPresentation) newPs[in]).setContainer(newP);
                newP.addSubElement((IJomtPresentation) newPs[in]);
            }
        }
    }

    /**
     * Containment repair for a cloned package, which also keeps the specification/realization
     * split when the package is a subsystem.
     */
    private static void relinkPackage(IUPresentation[] newPs,
                                              List list,
                                              int i) {

        IPackagePresentation orgP = (IPackagePresentation)list.get(i);
        IPackagePresentation newP = (IPackagePresentation)newPs[i];

        // Each copied sub-element gets the clone as container before the subsystem branch below
        // files it.
        List subs = orgP.getAllSubElements();
        for (int j = 0; j < subs.size(); j++) {
            int in = list.indexOf(subs.get(j));
            if (in != -1 && in <= newPs.length - 1) {
                ((IJomtPresentation) newPs[in]).setContainer(newP);
                newP.addSubElement((IJomtPresentation) newPs[in]);

                // For a subsystem, each copied sub-element is also filed on the clone: as a
                // specification element when the original subsystem listed it among its
                // specification elements, otherwise as a realization element.
                if (TypeChecker.isInstance(orgP, (subsystemPresentationClass != null) ?
                                                        subsystemPresentationClass :
                                                        (subsystemPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))))
 {

                    ISubsystemPresentation orgSub = (ISubsystemPresentation)orgP;
                    ISubsystemPresentation newSub = (ISubsystemPresentation)newP;
                    List specs = orgSub.getAllSpecificationElements();
                    if (specs.contains(subs.get(j))) {
                        newSub.addSpecificationElement(
                                ((IJomtPresentation) newPs[in]));
                    } else {
                        newSub.addRealizationElement(
                                ((IJomtPresentation) newPs[in]));
                    }
                }
            }
        }
    }

    /**
     * orgPs and newPs must be parallel, with newPs.get(i) the copy of orgPs.get(i). Each copied
     * activation is linked to the copy of its nearest selected left ancestor and to the copy of
     * its related termination, and the copies are then aligned.
     */
    public static void relinkActivations(List orgPs, List newPs) {

        for (int i = 0; i < orgPs.size(); i++) {
            IUPresentation orgP = (IUPresentation)orgPs.get(i);
            if (TypeChecker.isInstance(orgP, (activationPresentationClass != null) ?
                    activationPresentationClass :
                    (activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")))) {
                // The index i found in orgPs picks the matching copy.
                IActivationPresentation newA = (IActivationPresentation)newPs.get(i);
                IActivationPresentation orgA = (IActivationPresentation)orgP;

                //The oldest ancestor
                IActivationPresentation oldestParentA = null;
                //１つでも親がいるかどうか
                boolean alone = false;
                // Walks left through the first entry of getAllLeftActivation until it reaches an
                // ancestor inside orgPs or one with no left activation. Example: A's left is B
                // (not in orgPs) and B's left is C (in orgPs), so the walk passes B and stops at
                // C.
                while (!alone) {
                    List parents = orgA.getAllLeftActivation();
                    if (parents.size() > 0) {
                        oldestParentA = (IActivationPresentation)parents.get(0);
                        //上位アクティベーションが選択されたか(すべてのアクティベーションは選択されているが)
                        if (orgPs.contains(oldestParentA)) {
                            alone = true;
                        } else {
                            // Steps up to the unselected ancestor and keeps walking from there.
                            orgA = oldestParentA;
                        }
                    } else {
                        // With no left activation the chain ends without a selected ancestor, and
                        // the copy gets no parent.
                        oldestParentA = null;
                        alone = true;
                    }
                }
                // The link is made in both directions between the two copies: left on the child
                // copy and right on the parent copy.
                if (oldestParentA != null) {
                    IActivationPresentation newParentA = (IActivationPresentation)newPs.get(
                            orgPs.indexOf(oldestParentA));
                    newA.addLeftActivation(newParentA);
                    newParentA.addRightActivation(newA);
                }

                //tpの復元
                ITerminationPresentation orgTp = orgA.getRelatedTp();
                // The related termination is read from orgA, which after the walk is the last
                // activation visited.
                if (orgTp != null) {
                    // A termination outside orgPs has no copy, so it is not linked; when it has
                    // one, the copy pair is linked both ways.
                    if (orgPs.contains(orgTp)) {
                        ITerminationPresentation newTp = (
                                ITerminationPresentation)newPs.get(
                                orgPs.indexOf(orgTp));
                        newA.setRelatedTp(newTp);
                        newTp.setRelatedAp(newA);
                    }
                }

            }
        }

        // Runs after all links exist because alignment reads each copy's left parent.
        alignActivations(newPs);
    }


    /**
     * Shifts each activation's first left parent horizontally so that the parent's right edge
     * lines up with the activation's left edge.
     */
    public static void alignActivations(List ps) {
        //Alignment of activations
        for (int i = 0; i < ps.size(); i++) {
            IUPresentation orgP = (IUPresentation)ps.get(i);
            if (TypeChecker.isInstance(orgP,
                                         activationPresentationClass != null ?
                                         activationPresentationClass :
                                         (activationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")))) {
                IActivationPresentation a = (IActivationPresentation)orgP;
                List parents = a.getAllLeftActivation();
                if (parents.size() > 0) {
                    IActivationPresentation parent = (
                            IActivationPresentation)parents.get(0);

                    // Example: activation x = 100 and parent max x = 90 give d = 10, and moving
                    // the parent right by 10 brings its max x to 100. A negative d moves it left.
                    double d = a.getLocation().x - parent.getMaxX();

                    Vec2d vec = new Vec2d(d, 0);
                    // Only the parent moves and y is unchanged; when a parent has several children
                    // in ps, it is moved once per child, in list order.
                    parent.move(vec);

                }
            }
        }
    }


    /**
     * Builds a detached copy of a selection: topic edges and children are added, everything is
     * cloned, members that refer outside the set are pruned, survivors lose their diagram, and
     * activation links are repaired between the copies.
     */
    public static IUPresentation[] extractPresentations(IUPresentation[] orgPs,
                                             boolean useNewModelForObjectFlow) {

        // Topic edges and children are added before copying so that relinkTopic and relinkEdge can
        // find them in the copied set.
        IUPresentation[] ps = collectTopicEdges(orgPs);

        // The flag is passed through unchanged.
        IUPresentation[] newPs = copyPresentations(ps, useNewModelForObjectFlow);
        List list = Arrays.asList(newPs);
        // deepCopy is false, so pruning only removes members and server links and leaves the
        // comment annotations in the model alone.
        List coupledPs = closeUnderDependents(list, false);

        for (int i = 0; i < coupledPs.size(); i++) {
            IUPresentation p = (IUPresentation) coupledPs.get(i);
            // Only the survivors are cut loose from their diagram.
            p.setDiagram(null);
        }

        // Uses the full copied list rather than the pruned one, so indexes still line up with ps.
        relinkActivations(Arrays.asList(ps), list);

        // The array has runtime type UPresentation[] and holds only the members that survived
        // pruning.
        return (IUPresentation[]) coupledPs.toArray(
                new UPresentation[coupledPs.size()]);
    }

    /**
     * Returns the input plus, for each topic in it, its edge, every entry of getAllChildren() and
     * each of those children's edges.
     */
    private static IUPresentation[] collectTopicEdges(IUPresentation[] ps) {

        Set set = new HashSet();
        // A HashSet removes duplicates, so a topic that is both selected and reached as a child
        // appears once.
        set.addAll(Arrays.asList(ps));
        for (int i = 0; i < ps.length; i++) {
            if (ps[i] instanceof IMMTopicPresentation) {
                IMMTopicPresentation presentation = (IMMTopicPresentation)ps[i];
                if (presentation.getEdge() != null) {
                    set.add(presentation.getEdge());
                }
                List children = presentation.getAllChildren();
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    IMMTopicPresentation child = (IMMTopicPresentation)it.next();
                    if (child.getEdge() != null) {
                        set.add(child.getEdge());
                    }
                    set.add(child);
                }
            }
        }
        // Set order decides the order of the returned array, so callers must not rely on it
        // matching the input order.
        return (IUPresentation[]) set.toArray(new IUPresentation[0]);
    }

    /**
     * Repeats pruneDanglingPresentations until one pass leaves the size unchanged, since removing
     * one member can leave another referring outside the set. Example: sizes 5, 4, 4 stop after
     * the second pass.
     */
    public static List closeUnderDependents(List coupledPs, boolean deepCopy) {
        int prevSize = coupledPs.size();
        List coupledPresentationList = coupledPs;
        do {
            coupledPresentationList = pruneDanglingPresentations(coupledPresentationList, deepCopy);
            // Progress is judged by size only; each pass returns a new list.
            if (prevSize == coupledPresentationList.size()) {
                break;
            }
            prevSize = coupledPresentationList.size();
        } while (true);
        return coupledPresentationList;
    }

    /**
     * Returns a new list with members removed whose links point outside the set; the input list is
     * read but not changed. Passes run in order: clients, servers, binary relation ends,
     * activation links, association class anchors. With deepCopy true, dropped links are also
     * isolated and note annotations in the model are undone.
     */
    public static List pruneDanglingPresentations(List coupledPs, boolean deepCopy) {

        // Removals go to this working copy while the loops read coupledPs, so indexes stay stable
        // during each pass.
        List coupledPresentationList = new ArrayList(coupledPs);

        for (int i = 0; i < coupledPs.size(); i++) {

            IUPresentation p = (IUPresentation)coupledPs.get(i);
            // First pass: detach every client of p that is no longer in the working list.
            if (p.hasClient()) {

                ListIterator clientlist = p.getClients().listIterator();
                List removeList = new ArrayList();
                while (clientlist.hasNext()) {
                    IUPresentation client = (IUPresentation)clientlist.next();

                    // Clients are gathered first and removed after, since removeServer during
                    // iteration would change the list being read.
                    if (client != null && !coupledPresentationList.contains(client)) {
                        removeList.add(client);
                    }
                }

                for (int j = 0; j < removeList.size(); j++) {
                    IUPresentation client = (IUPresentation)removeList.get(j);

                    if (deepCopy) {
                        // For a note anchor the annotation is undone on the model side. When p's
                        // model is a comment, the anchor either points back at p, so the inverse
                        // link on the comment is removed, or it points elsewhere, so that target's
                        // model is removed from the comment's annotated elements.
                        if (client instanceof INoteAnchorPresentation) {
                            UModelElement model = p.getModel();
                            if (TypeChecker.isInstance(model, commentClass != null ?
                                                         commentClass :
                                                         (commentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment")))) {
                                IUPresentation targetPresentation =
                                        ((INoteAnchorPresentation)client).getTargetPresentation();
                                if (targetPresentation != null) {
                                    if (targetPresentation == p) {
                                        removeNoteAnnotationInverse(client, model);
                                    } else {
                                        removeNoteAnnotation(client, model);
                                    }
                                }
                            } else {
                                // p is not a comment, so it is the annotated element, and the
                                // inverse link from p's model to the note's comment is removed.
                                removeNoteAnnotationInverse(client, model);
                            }
                        }
                    }
                    // The client stops serving p in every mode; isolate is only called for a deep
                    // copy.
                    client.removeServer(p);
                    if (deepCopy) {
                        client.isolate();
                    }

                    if (coupledPresentationList.contains(client)) {
                        coupledPresentationList.remove(client);
                    }
                }
            }
            // A generalization group left with no clients after the detaching above is dropped
            // from the result.
            if (p instanceof IGeneralizationGroupPresentation) {
                if (!p.hasClient()) {
                    coupledPresentationList.remove(p);
                }
            }
        }

        // Second pass: any member with a server outside the working list is removed and isolated.
        for (int i = 0; i < coupledPs.size(); i++) {
            IUPresentation p = (IUPresentation)coupledPs.get(i);
            if (p.hasServer()) {
                ListIterator li = p.getServers().listIterator();
                List removeList = new ArrayList();
                while (li.hasNext()) {
                    IUPresentation anchor = (IUPresentation)li.next();

                    if (anchor != null && !coupledPresentationList.contains(anchor)) {
                        // Removal happens on the first outside server; a later one only adds to
                        // removeList.
                        coupledPresentationList.remove(p);
                        removeList.add(anchor);
                    }
                }
                if (removeList.size() > 0) {
                    if (deepCopy) {
                        // In a deep copy a note anchor that is cut off also loses the inverse link
                        // from its target's model to the note's comment. The anchor must have both
                        // a target and a note presentation here.
                        if (p instanceof INoteAnchorPresentation) {
                            UModelElement target = (
                                    (INoteAnchorPresentation)p).
                                    getTargetPresentation().getModel();
                            UComment comment =
                                    (UComment)
                                    ((INoteAnchorPresentation)p).
                                    getNotePresentation().getModel();
                            SimpleModelElement su =
                                    (SimpleModelElement)SimpleUmlUtil.
                                    getSimpleUml(target);
                            su.removeAnnotatedElementInv(comment);
                        }
                    }
                    // isolate runs in both modes, unlike in the first pass.
                    p.isolate();
                }
            }
        }

        // Third pass: a binary relation missing its source or its target is isolated and removed.
        for (int i = 0; i < coupledPs.size(); i++) {
            IUPresentation p = (IUPresentation)coupledPs.get(i);
            if (TypeChecker.isInstance(p,

                                     binaryRelationPresentationClass != null ?
                                     binaryRelationPresentationClass :
                                     (binaryRelationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation")))) {

                IBinaryRelationPresentation presentation = (IBinaryRelationPresentation)p;

                if (presentation.getSourcePresentation() == null ||
                    presentation.getTargetPresentation() == null) {
                    p.isolate();
                    coupledPresentationList.remove(p);
                }
            }
        }

        // Fourth pass: an activation missing either clients or servers, counting null as missing,
        // is isolated and removed.
        for (int i = 0; i < coupledPs.size(); i++) {
            IUPresentation p = (IUPresentation)coupledPs.get(i);
            if (TypeChecker.isInstance(
                                     p, activationPresentationClass != null ? activationPresentationClass
                                         : (activationPresentationClass = loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation")))) {
                if (p.getClients() == null || p.getClients().isEmpty() ||
                    p.getServers() == null || p.getServers().isEmpty()) {
                    p.isolate();
                    coupledPresentationList.remove(p);
                }
            }
        }

        // Fifth pass: an association class with no clients is removed, and so is one whose clients
        // include no association class anchor.
        for (int i = 0; i < coupledPs.size(); i++) {
            IUPresentation p = (IUPresentation)coupledPs.get(i);
            if (TypeChecker.isInstance(p, associationClassPresentationClass != null ?
                                                         associationClassPresentationClass :
                                                         (associationClassPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation")))) {

                ListIterator li = p.getClients().listIterator();
                // The iterator has not been advanced, so the helper sees every client.
                if (li == null || !li.hasNext()) {
                    p.isolate();
                    coupledPresentationList.remove(p);
                } else {
                    // The helper returns true only when no client is an anchor, so this branch
                    // drops classes left without an anchor.
                    if (hasAssociationClassAnchor((li))) {
                        p.isolate();
                        coupledPresentationList.remove(p);
                    }
                }
            }
        }

        return coupledPresentationList;
    }

    // Returns false as soon as an association class anchor is found, true otherwise.
    private static boolean hasAssociationClassAnchor(ListIterator li) {
        boolean isA = true;
        while (li.hasNext()) {
            Object client = li.next();
            // The first anchor found ends the scan.
            if (TypeChecker.isInstance(client,
                                         associationClassAnchorPresentationClass != null ?
                                         associationClassAnchorPresentationClass :
                                         (associationClassAnchorPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation")))) {
                isA = false;
                return isA;
            }
        }
        return isA;
    }

    /**
     * Removes the target presentation's model from comment refe's annotated elements; refe must
     * map to a SimpleComment through SimpleUmlUtil.
     */
    private static void removeNoteAnnotation(IUPresentation client,
                                             UModelElement refe) {
        IUPresentation targetPresentation =
                ((INoteAnchorPresentation)client).
                getTargetPresentation();
        // The client's target presentation must be non-null.
        UModelElement target = targetPresentation.getModel();
        ((SimpleComment)SimpleUmlUtil.getSimpleUml(refe)).
                removeAnnotatedElement(target);
    }

    /**
     * Removes the link on refe's side to the note's comment model; nothing happens when the anchor
     * has no note presentation.
     */
    private static void removeNoteAnnotationInverse(IUPresentation client,
                                                    UModelElement refe) {
        IUPresentation np =
                ((INoteAnchorPresentation)client).
                getNotePresentation();
        if (np != null) {

            // The note's model must be a UComment, or the cast fails.
            UComment noteModel = (UComment)np.getModel();
            ((SimpleModelElement)SimpleUmlUtil.getSimpleUml(refe)).
                    removeAnnotatedElementInv(noteModel);
        }
    }

    /**
     * Filters the clipboard down to IUPresentation items, keeping iteration order; other entities
     * are skipped. The array's runtime type is UPresentation[].
     */
    public static IUPresentation[] getPresentations(EntityClipboard cb) {
        List presentations = new ArrayList();
        for (Iterator it = cb.iterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (TypeChecker.isInstance(obj, presentationInterfaceClass != null ?
                                                         presentationInterfaceClass :
                                                         (presentationInterfaceClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")))) {

                presentations.add((IUPresentation)obj);
            }
        }
        return (IUPresentation[])presentations.toArray(new UPresentation[
                                                      presentations.size()]);
    }

    /**
     * Finds clipboard presentations whose model is no longer in entityStore or that report
     * themselves invalid, prunes the rest to a closed set, isolates everything outside it and then
     * clears the clipboard.
     */
    public static void removeInvalidPresentations(EntityClipboard clipboard,
                                                  EntityStore entityStore) {

        IUPresentation[] clipboardPresentations = getPresentations(clipboard);


        List deletedPresentations = new ArrayList();
        for (int i = 0; i < clipboardPresentations.length; i++) {
            IUPresentation p = clipboardPresentations[i];
            // Precedence reads as (model not null and not in the store) or not valid, so a
            // presentation without a model is flagged only when isValid() is false.
            if (p.getModel() != null && !entityStore.contains(p.getModel()) ||
                !p.isValid()) {
                if (!deletedPresentations.contains(p)) {
                    deletedPresentations.add(p);
                }

            }
        }
        // Nothing flagged means the clipboard is left untouched.
        if (deletedPresentations.size() == 0) {
            return;
        }

        // A fresh array is fetched from the clipboard each time, so the removals below do not
        // affect one another.
        List validTempPresentations = new ArrayList(Arrays.asList(
                getPresentations(clipboard)));


        validTempPresentations.removeAll(deletedPresentations);
        // deepCopy is true, so pruning also isolates dropped links and undoes note annotations.
        List validPresentations = closeUnderDependents(validTempPresentations,
                true);



        List invalidPresentations = new ArrayList(Arrays.asList(
                getPresentations(clipboard)));


        // Whatever pruning did not keep, including every flagged presentation, counts as invalid.
        invalidPresentations.removeAll(validPresentations);

        for (int i = 0; i < invalidPresentations.size(); i++) {
            IUPresentation invalidP = (IUPresentation)invalidPresentations.get(i);

            ( invalidP).isolate();
        }
        // Flagged presentations are never in the valid result, so invalidPresentations holds at
        // least one entry and the clipboard is always cleared once execution gets here.
        int validSize = 0;
        if (validSize < invalidPresentations.size()) {
            // The event is fired before clearAll, so its old value still reflects whether the
            // clipboard held anything.
            clipboard.fireEntityChanged("isEntity",
                                        !clipboard.isEmpty(), false);
            clipboard.clearAll();
        }

    }

    /**
     * Returns DepthAssigner.minDepth applied to all of the diagram's presentations.
     */
    public static int countPresentations(UDiagram srcDiagram) {


        return DepthAssigner.minDepth(srcDiagram.getPresentations());
    }

    /**
     * Returns the same array when nothing dangles; otherwise a new array without the dangling
     * association paths and association classes, keeping the order of the rest.
     */
    public static IUPresentation[] excludeDanglingPaths(IUPresentation[] presentations) {
        IUPresentation[] removedPaths = null;
        List danglingRelations = findDanglingPaths(presentations);
        if (danglingRelations.size() > 0) {
            List presentationList = new ArrayList(Arrays.asList(presentations));
            for (int i = 0; i < danglingRelations.size(); i++) {
                presentationList.remove(danglingRelations.get(i));
            }
            removedPaths = (IUPresentation[])presentationList.toArray(new
                    IUPresentation[0]);
        } else {
            removedPaths = presentations;
        }
        return removedPaths;
    }

    /**
     * An association path dangles when either end is null or not in the array. An association
     * class dangles when it has no anchors or when none of its anchors' paths has both ends in the
     * array.
     */
    private static List findDanglingPaths(IUPresentation[] presentations) {
        List presentationList = Arrays.asList(presentations);
        List danglingRelations = new ArrayList();
        for (int i = 0; i < presentationList.size(); i++) {
            if (TypeChecker.isInstance(presentations[i], associationPathPresentationClass != null ? associationPathPresentationClass : (associationPathPresentationClass = loadClass(
                            "JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation")))) {

                IAssociationPathPresentation p = (IAssociationPathPresentation) presentations[i];
                IUPresentation source = p.getSourcePresentation();
                IUPresentation target = p.getTargetPresentation();
                // Example: path P from S to T with only S and P in the array is dangling.
                if (source == null || target == null ||
                    !presentationList.contains(source) ||
                    !presentationList.contains(target)) {
                    if (!danglingRelations.contains(p)) {
                        danglingRelations.add(p);
                    }
                }
            } else if (TypeChecker.isInstance(presentations[i], associationClassPresentationClass != null ? associationClassPresentationClass : (associationClassPresentationClass = loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation")))) {
                IAssociationClassPresentation p =
                        (IAssociationClassPresentation) presentations[i];
                List anchors = p.getAssociationClassAnchorPresentations();
                // An association class with a null or empty anchor list is dangling and skips the
                // anchor check.
                if (anchors == null || anchors.size() <= 0) {
                    if (!danglingRelations.contains(p)) {
                        danglingRelations.add(p);
                    }
                    continue;
                }
                // Starts out dangling and is cleared as soon as one anchor's path has both ends
                // present.
                boolean isA = true;
                for (int j = 0; j < anchors.size(); j++) {
                    IAssociationClassAnchorPresentation anchor =
                            (IAssociationClassAnchorPresentation) anchors.
                            get(j);
                    IAssociationPathPresentation pathPresentation =
                            (IAssociationPathPresentation) anchor.
                            getAssociationPathPresentation();
                    IUPresentation source = pathPresentation.
                            getSourcePresentation();
                    IUPresentation target = pathPresentation.
                            getTargetPresentation();
                    if (source != null && target != null &&
                        presentationList.contains(source) &&
                        presentationList.contains(target)) {
                        isA = false;
                        break;
                    }
                }
                if (isA) {
                    if (!danglingRelations.contains(p)) {
                        danglingRelations.add(p);
                    }
                }
            }
        }

        return danglingRelations;

    }

    /**
     * Appends any association class anchors, classes or paths that complete an association already
     * in the array, after the original entries and in the order found. Returns the same array when
     * none are missing.
     */
    public static IUPresentation[] addAssociationEndpoints(IUPresentation[] presentations) {
        IUPresentation[] addedAssociationEndPoints = null;
        List danglingIncompleteAssociationEndPoints =
                findAssociationEndpoints(presentations);
        if (danglingIncompleteAssociationEndPoints.size() > 0) {
            // The runtime type is UPresentation[], so each appended entry must be a UPresentation.
            addedAssociationEndPoints = new UPresentation[presentations.length +
                    danglingIncompleteAssociationEndPoints.size()];
            System.arraycopy(presentations, 0, addedAssociationEndPoints, 0,
                             presentations.length);
            for (int i = 0; i < danglingIncompleteAssociationEndPoints.size();
                 i++) {
                addedAssociationEndPoints[ i + presentations.length] =
                        (IUPresentation)
                        danglingIncompleteAssociationEndPoints.get(i);
            }
        } else {
            addedAssociationEndPoints = presentations;
        }

        return addedAssociationEndPoints;
    }

    /**
     * Looks only one step out: entries appended here are not scanned again for their own missing
     * partners.
     */
    private static List findAssociationEndpoints(IUPresentation[] presentations) {
        List presentationList = Arrays.asList(presentations);
        List danglingIncompleteAssociationEndPoints = new ArrayList();
        List associationClassAnchors;
        for (int i = 0; i < presentationList.size(); i++) {
            if (TypeChecker.isInstance(presentations[i], associationPathPresentationClass != null ? associationPathPresentationClass : (associationPathPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation")))) {

                IAssociationPathPresentation p = (IAssociationPathPresentation) presentations[i];
                associationClassAnchors =
                        p.getAssociationClassAnchorPresentations();
                if (associationClassAnchors == null ||
                    associationClassAnchors.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < associationClassAnchors.size(); j++) {
                    IAssociationClassAnchorPresentation associationClassAnchorPresentation
                            =
                            (IAssociationClassAnchorPresentation)
                            associationClassAnchors.get(j);
                    IUPresentation anchorPresentation =
                            associationClassAnchorPresentation.
                            getAssociationClassPresentation();
                    // For a path, each anchor not in the array is collected once.
                    if (!presentationList.contains(associationClassAnchorPresentation)) {
                        if (!danglingIncompleteAssociationEndPoints.contains(
                                associationClassAnchorPresentation)) {
                            danglingIncompleteAssociationEndPoints.add(
                                    associationClassAnchorPresentation);
                        }
                    }
                    // The anchor's association class is collected too when it is absent.
                    if (!presentationList.contains(anchorPresentation)) {
                        if (!danglingIncompleteAssociationEndPoints.contains(
                                anchorPresentation)) {
                            danglingIncompleteAssociationEndPoints.add(
                                    anchorPresentation);
                        }
                    }
                }
            } else if (TypeChecker.isInstance(presentations[i], associationClassPresentationClass != null ? associationClassPresentationClass : (associationClassPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation")))) {

                IAssociationClassPresentation p = (IAssociationClassPresentation) presentations[i];
                associationClassAnchors =
                        p.getAssociationClassAnchorPresentations();
                if (associationClassAnchors == null ||
                    associationClassAnchors.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < associationClassAnchors.size(); j++) {
                    IAssociationClassAnchorPresentation associationClassAnchorPresentation
                            =
                            (IAssociationClassAnchorPresentation)
                            associationClassAnchors.get(j);
                    IUPresentation associationPathPresentation =
                            associationClassAnchorPresentation.
                            getAssociationPathPresentation();
                    // For an association class, the anchor and then the anchor's path are
                    // collected when absent.
                    if (!presentationList.contains(associationClassAnchorPresentation)) {
                        if (!danglingIncompleteAssociationEndPoints.contains(
                                associationClassAnchorPresentation)) {
                            danglingIncompleteAssociationEndPoints.add(
                                    associationClassAnchorPresentation);
                        }
                    }
                    if (!presentationList.contains(associationPathPresentation)) {
                        if (!danglingIncompleteAssociationEndPoints.contains(
                                associationPathPresentation)) {
                            danglingIncompleteAssociationEndPoints.add(
                                    associationPathPresentation);
                        }
                    }
                }
            }
        }
        return danglingIncompleteAssociationEndPoints;
    }

    /**
     * Appends the shared groups of shared generalizations after the original entries; returns the
     * same array when there are none.
     */
    public static IUPresentation[] addGeneralizationGroups(IUPresentation[] presentations) {
        IUPresentation[] newPresentations = null;
        List sharedGroupPresentations = findSharedGroups(presentations);
        if (sharedGroupPresentations.size() > 0) {
            newPresentations = new UPresentation[presentations.length +
                    sharedGroupPresentations.size()];
            System.arraycopy(presentations, 0, newPresentations, 0,
                             presentations.length);
            for (int i = 0; i < sharedGroupPresentations.size(); i++) {
                newPresentations[ i + presentations.length] =
                        (IUPresentation)sharedGroupPresentations.get(i);
            }
        } else {
            newPresentations = presentations;
        }
        return newPresentations;
    }

    /**
     * Collects each shared generalization's group once, in the order first seen.
     */
    private static List findSharedGroups(IUPresentation[] presentations) {
        List presentationList = new ArrayList();

        for (int i = 0; i < presentations.length; i++) {
            if (TypeChecker.isInstance(presentations[i], generalizationPresentationClass != null ? generalizationPresentationClass : (generalizationPresentationClass = loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation")))) {
                IGeneralizationPresentation gp = (IGeneralizationPresentation)presentations[i];
                if (gp.isShared()) {
                    IGeneralizationGroupPresentation group = gp.getSharedGroup();
                    if (!presentationList.contains(group)) {
                        presentationList.add(group);
                    }
                }
            }
        }

        return presentationList;
    }

    /**
     * Bounds come from unionBounds; the Rectangle2d result is returned as a Rectangle2D.
     */
    public static Rectangle2D getBoundingRect(IUPresentation[] presentations) {

        List list = Arrays.asList(presentations);
        return unionBounds(list);
    }

    /**
     * Unions the bounds of the non-empty presentation rectangles. With no non-empty bounds the
     * freshly built Rectangle2d is returned as constructed.
     */
    public static Rectangle2d unionBounds(List presentations) {

        Rectangle2d rect = new Rectangle2d();


        // The first non-empty rectangle replaces the initial one instead of being added, so the
        // initial value never widens the union.
        boolean isFirst = true;

        for (int i = 0; i < presentations.size(); i++) {
            if (!TypeChecker.isInstance(
                    presentations.get(i), (jomtPresentationClass != null) ? jomtPresentationClass : (jomtPresentationClass = loadClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")))) {
                ErrorReporter.reportImpossibleAction();
            }
            IJomtPresentation presentation = (IJomtPresentation)presentations.get(i);
            Rectangle2d pR = presentation.getBoundsRect();
            // Empty bounds are skipped and do not stretch the union.
            if (!pR.isEmpty()) {
                if (isFirst) {
                    rect.setRect(pR);
                    isFirst = false;
                } else {
                    rect.add(pR);
                }
            }
        }
        return rect;
    }

    /**
     * Returns the smallest x and y over the IJomtPresentation locations, taken separately, so the
     * point need not be any single presentation's location. Other entries are ignored.
     */
    public static Pnt2d getMinLocation(List presentations) {
        // Starting from the origin caps each coordinate at 0. Example: locations (10, -5) and (-3,
        // 20) give (-3, -5), while all-positive locations give (0, 0).
        Pnt2d ret = new Pnt2d(0, 0);
        for (int i = 0; i < presentations.size(); i++) {
            if (TypeChecker.isInstance(presentations.get(i), (jomtPresentationClass != null) ? jomtPresentationClass : (jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")))) {
                IJomtPresentation presentation = (IJomtPresentation)presentations.get(i);
                Pnt2d location = presentation.getLocation();
                if (location.getX() < ret.getX()) {
                    ret.x = location.getX();
                }
                if (location.getY() < ret.getY()) {
                    ret.y = location.getY();
                }
            }
        }
        return ret;
    }

    /**
     * Returns the input plus every binary relation client of a rect presentation whose source and
     * target are both already in the list.
     */
    public static List expandWithRelations(IUPresentation[] presentations) {
        List list = new ArrayList();
        list.addAll(Arrays.asList(presentations));

        for (int i = 0; i < presentations.length; i++) {
            IUPresentation p = presentations[i];
            // Only presentations from the input array are scanned; relations added below are not
            // scanned themselves.
            if (TypeChecker.isInstance(p, rectPresentationClass != null ? rectPresentationClass : (rectPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation")))) {
                List clients = p.getClients();
                Iterator it = clients.iterator();
                while (it.hasNext()) {
                    IUPresentation client = (IUPresentation)it.next();
                    if (TypeChecker.isInstance(client, binaryRelationPresentationClass != null ? binaryRelationPresentationClass : (binaryRelationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation")))) {

                        IBinaryRelationPresentation r = (IBinaryRelationPresentation)client;
                        // The list grows as relations are added, so later source and target checks
                        // also count relations added earlier.
                        if (!list.contains(r)) {
                            if (list.contains(r.getSourcePresentation())) {
                                if (list.contains(r.getTargetPresentation())) {
                                    list.add(client);
                                }
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * List form of expandWithRelations; the list must hold only UPresentation instances for the
     * array conversion.
     */
    public static List expandListWithRelations(List list) {
        return expandWithRelations((IUPresentation[])list.
                                                  toArray(new UPresentation[0]));
    }

    /**
     * List form of filterDanglingRelations with the same array-conversion requirement.
     */
    public static List removeDanglingRelations(List list) {
        return filterDanglingRelations(
                (IUPresentation[])list.toArray(new UPresentation[0]));
    }

    /**
     * Returns a new list with binary relations removed when their source or target is missing from
     * it.
     */
    public static List filterDanglingRelations(IUPresentation[] presentations) {
        List list = new ArrayList();
        list.addAll(Arrays.asList(presentations));

        for (int i = 0; i < presentations.length; i++) {
            IUPresentation p = presentations[i];
            if (TypeChecker.isInstance(p, binaryRelationPresentationClass != null ? binaryRelationPresentationClass : (binaryRelationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation")))) {
                IBinaryRelationPresentation r = (IBinaryRelationPresentation)p;
                // Checks run against the shrinking list, so a relation whose end is a relation
                // removed earlier in the scan is removed too. Example: relation R from S to T,
                // with T absent, is removed.
                if (list.contains(r) && !list.contains(r.getSourcePresentation())
                        || list.contains(r) && !list.contains(r.getTargetPresentation())) {
                    list.remove(p);
                }
            }
        }
        return list;
    }

    /**
     * Maps package, private, protected and public to ~, -, # and +; null or any other kind gives
     * the empty string.
     */
    public static String getVisibilitySymbol(UVisibilityKind visibility) {
        String text = "";
        if (visibility != null) {
            if (visibility.equals(UVisibilityKind.PACKAGE)) {
                text = "~";
            } else if (visibility.equals(UVisibilityKind.PRIVATE)) {
                text = "-";
            } else if (visibility.equals(UVisibilityKind.PROTECTED)) {
                text = "#";
            } else if (visibility.equals(UVisibilityKind.PUBLIC)) {
                text = "+";
            }
        }

        return text;
    }

    /**
     * Joins each stereotype's name in guillemet-style markers with no separator; two stereotypes
     * named A and B give <<A>><<B>>, and an empty list gives the empty string.
     */
    public static String getStereotypeText(List stereotypes) {
        String text = "";
        UStereotype stereotype = null;
        for (int i = 0; i < stereotypes.size(); i++) {
            stereotype = (UStereotype)stereotypes.get(i);
            text = text + "<<" + stereotype.getName().getName() + ">>";
        }
        return text;
    }

    /**
     * Wraps each constraint's name in braces, with newlines escaped, and joins them with no
     * separator; an empty list gives the empty string.
     */
    public static String getConstraintText(List constraints) {
        String text = "";
        UConstraint constraint = null;
        for (int i = 0; i < constraints.size(); i++) {
            constraint = (UConstraint)constraints.get(i);
            text = text + "{" + escapeNewlines(constraint.getName().getName()) + "}";
        }
        return text;
    }

    /**
     * Replaces each newline with a backslash followed by n. Example: a, newline, b becomes a\nb as
     * four characters. A null value throws NullPointerException.
     */
    public static String escapeNewlines(String value) {
        StringBuffer buffer = new StringBuffer();
        // String.split drops trailing empty strings, so trailing newlines vanish instead of being
        // escaped, and an empty value yields one empty element.
        String[] array = value.split("\n");
        int i;
        for (i = 0; i < array.length - 1; i++) {
            buffer.append(array[i] + "\\n");
        }
        // After the loop i is the last index, so the final segment is appended without a
        // separator.
        buffer.append(array[i]);
        return buffer.toString();
    }

    /**
     * The array's runtime type is UPresentation[], so every element must be a UPresentation.
     */
    public static IUPresentation[] toPresentationArray(List presentations) {
        return (IUPresentation[])
                presentations.toArray(new UPresentation[presentations.
                size()]);
    }

    /**
     * Removes every IJomtPresentation that has a composite parent and keeps the rest in order.
     */
    public static IUPresentation[] removeCompositeChildren(IUPresentation[] ps) {
        List presentations = new ArrayList(Arrays.asList(ps));
        List composites = new ArrayList();
        for (IUPresentation p: (List<IUPresentation>)presentations) {
            if (TypeChecker.isInstance(p,
                                         jomtPresentationClass != null ?
                                         jomtPresentationClass :
                                         (jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")))) {
                IJomtPresentation jp = (IJomtPresentation)p;
                if (jp.getCompositeParent() != null) {
                    composites.add(jp);
                }
            }
        }
        // Removal happens after the loop, since removing inside the enhanced for loop would throw
        // ConcurrentModificationException.
        presentations.removeAll(composites);
        return toPresentationArray(presentations);
    }

    /**
     * Loads a class by name through Class.forName and turns a missing class into
     * NoClassDefFoundError, an unchecked Error, so callers need no try block.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
