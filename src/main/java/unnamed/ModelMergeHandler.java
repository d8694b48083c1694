/*
 * Matches and reconciles entities when one entity root is merged into the store's root. isMatch
 * pairs model elements by equivalence, presentations by id, and anything else by identity.
 * applyEntities gives a fresh id to each incoming entity whose counterpart getMappedElement finds
 * among the store's ids, then clears uids on the incoming root. Class objects for the type checks
 * are loaded by name on first use and cached in static fields shared by every instance.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ModelMergeHandler extends AbstractMerger {
    /**
     * These fields stay null until a type check first needs them, then hold the Class loaded by
     * loadClass.
     */
    public static Class uElementClass;
    public static Class presentationClass;
    public static Class pathPresentationClass;
    public static Class associationPresentationClass;
    public static Class messageClPresentationClass;

    /**
     * Always returns a new empty list, whatever roots and maps are passed.
     */
    public List matchEntities(EntityRoot root1, EntityRoot root2, HashMap sourceProxy, HashMap targetProxy, HashMap leftContextMap, HashMap rightContextMap) {
        return new ArrayList();
    }

    /**
     * For example, two UElements compare by equivalent(), two presentations by equal ids, and a
     * UElement paired with a presentation falls through to a reference comparison.
     */
    public boolean isMatch(Object entity1, Object entity2) {
        if (TypeChecker.isInstance(entity1, uElementClass != null ?
                                    uElementClass : (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")))
            && TypeChecker.isInstance(entity2,  uElementClass != null ?
                                    uElementClass : (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")))) {
            return ((UElement)entity1).equivalent((UElement)entity2);
        } else if (TypeChecker.isInstance(entity1,  presentationClass != null ?
                                    presentationClass : (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")))
            && TypeChecker.isInstance(entity2,  presentationClass != null ?
                                    presentationClass : (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")))) {
            return ((IUPresentation)entity1).getId().equals(((IUPresentation)entity2).getId());
        } else {
            return entity1 == entity2;
        }
    }

    public void applyEntities(EntityStore controller, EntityRoot root, List keepList) {
        // Ids are reassigned against the store's own root before uids are cleared on the incoming
        // root, and each step is logged afterwards.
        reassignConflictingIds(controller.getEntityRoot(), root);
        ConflictLogger.log("preResetReferenceModelUUIDWhenSameID");
        cleanUpEntities(root);
        ConflictLogger.log("preRemoveReferenceModelUID");

    }

    /**
     * Maps id to entity for model elements and presentations. For path presentations it also
     * indexes their name label, each stereotype label and, for associations, both qualifier-box
     * labels; for message presentations it indexes the name label. A later entry with the same id
     * overwrites an earlier one.
     */
    private HashMap indexById(EntityRoot root) {
        HashMap map = new HashMap();
        Iterator entities = root.entityIterator();
        while (entities.hasNext()) {
            Object entity = entities.next();
            if (TypeChecker.isInstance(entity,  uElementClass != null ?
                                        uElementClass : (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")))) {
                UElement element = (UElement)entity;
                map.put(element.getId(), entity);
            } else if (TypeChecker.isInstance(entity,  presentationClass != null ?
                                        presentationClass : (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")))) {
                IUPresentation presentation = (IUPresentation)entity;
                map.put(presentation.getId(), entity);
                if (TypeChecker.isInstance(entity,  pathPresentationClass != null ?
                                            pathPresentationClass : (pathPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation")))) {
                    IPathPresentation pathPresentation = (IPathPresentation)entity;
                    ILabelPresentation label = pathPresentation.getNamePresentation();
                    map.put(label.getId(), label);
                    for (int i = 0 ; i < pathPresentation.getStereotypePresentations().size(); i++) {
                        label = pathPresentation.getStereotypePresentation(i);
                        map.put(label.getId(), label);
                    }
                    if (TypeChecker.isInstance(entity,  associationPresentationClass != null ?
                                                associationPresentationClass : (associationPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation")))) {
                        IAssociationPresentation assoPresentation = (IAssociationPresentation)entity;
                        ILabelPresentation labelA = assoPresentation.getQualifierBoxAPresentation();
                        map.put(labelA.getId(), labelA);
                        ILabelPresentation labelB = assoPresentation.getQualifierBoxBPresentation();
                        map.put(labelB.getId(), labelB);
                    }
                } else if (TypeChecker.isInstance(entity, messageClPresentationClass != null ?
                                            messageClPresentationClass : (messageClPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation")))) {
                    IMessageCLPresentation msgClPresentation = (IMessageCLPresentation)entity;
                    ILabelPresentation label = msgClPresentation.getNamePresentation();
                    map.put(label.getId(), label);
                }
            }
        }
        return map;
    }

    /**
     * For every entity of root2 whose counterpart getMappedElement finds among root1's ids, root2's
     * entity gets a fresh id. The map keys keep the old ids, so changing ids does not disturb this
     * iteration.
     */
    private void reassignConflictingIds(EntityRoot root1, EntityRoot root2) {
        // Both roots are indexed the same way, so owned label presentations are checked for
        // conflicts along with their owners.
        final HashMap map1 = indexById(root1);
        HashMap map2 = indexById(root2);
        Iterator keys = map2.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            Object entity2 = map2.get(key);
            // Only entries for which getMappedElement returns non-null get a new id; entities that
            // are neither UElement nor presentation keep theirs.
            Object entity1 = getMappedElement(entity2, map1);
            if (entity1 != null) {
                if (TypeChecker.isInstance(entity2, uElementClass != null ?
                                            uElementClass : (uElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")))) {
                    ((UElement)entity2).setId(UniqueIdGenerator.nextId());
                } else if (TypeChecker.isInstance(entity2, presentationClass != null ?
                                            presentationClass : (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")))) {
                    ((IUPresentation)entity2).setId(UniqueIdGenerator.nextId());
                }
            }
        }
    }

    /**
     * Calls DrawingUtil.clearUid on every entity that the root's iterator yields.
     */
    private void cleanUpEntities(EntityRoot root) {
        Iterator entities = root.entityIterator();
        while (entities.hasNext()) {
            Object entity = entities.next();
            DrawingUtil.clearUid(entity);
        }
    }

    /**
     * Delegates to the source entity's SimpleUml, always passing true as the second argument.
     */
    public void applyMerge(UElement sourceEntity, UElement targetEntity, boolean direction) {
        SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(
            sourceEntity);
        simpleUml.resetMergeRelation(targetEntity, true, direction);
    }

    /**
     * The result depends only on the "merge_model.conflict" preference; the entity, map and list
     * are not consulted.
     */
    public boolean shouldKeep(UElement entity, final HashMap map1, List list) {
        return AppContext.preferences.getBooleanWithDefault("merge_model.conflict");
    }

    /**
     * A missing class is reported as NoClassDefFoundError carrying the original message, so
     * callers see no checked exception.
     */
    public static Class loadClass(String name) {
       try {
          return Class.forName(name);
       } catch (ClassNotFoundException cnfe) {
          throw new NoClassDefFoundError(cnfe.getMessage());
       }
    }
}
