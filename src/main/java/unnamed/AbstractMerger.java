/*
 * Merges one UML model store into another, with subclasses supplying the matching rule (isMatch),
 * the keep decision (shouldKeep) and the final per-pair step (applyMerge) while this class walks
 * the two element trees. mergeRoots starts from each side's project model plus comments and hands
 * them to mergeElementLists. That method pairs each incoming element with its first match and
 * recurses through mergeElementPair; with no match, mergeIntoParent registers the element and its
 * owned parts in the EntityStore and re-parents it. A pair merge descends into children before
 * copying stereotypes, tagged values, attributes and presentations onto the surviving element, and
 * it folds stereotype definitions into the default profile when the pair is the project model.
 * Helpers report alias clashes, collect unmapped packages, and refresh instances and
 * presentations, with every type check going through Class objects cached lazily in public static
 * fields.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInstance;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.StateEditable;

public abstract class AbstractMerger {
    /**
     * Resolves each path through ModelTraversal.findPackageByPath and keeps the ids of the
     * packages found, in input order. Paths that resolve to null are dropped, so the list can be
     * shorter than packagePaths.
     */
    public List packageIds(EntityRoot root,String[] packagePaths){
        List ids = new ArrayList();
        for(int i = 0; i < packagePaths.length; i++){
            UPackage pack = ModelTraversal.findPackageByPath(root, packagePaths[i]);
            if(pack != null){
                ids.add(pack.getId());
            }
        }
        return ids;
    }

    /**
     * Returns the first element of rightSet, in iteration order, for which isMatch(entity,
     * candidate) holds. A null entity or list, or no match, gives null. When several candidates
     * match, the list order decides the pairing.
     */
    public Object findMatch(Object entity, List rightSet){
        if(entity == null || rightSet == null){
            return null;
        }
        for(Iterator itr = rightSet.iterator(); itr.hasNext();){
            Object match = itr.next();
            if(isMatch(entity, match)){
                return match;
            }
        }
        return null;
    }

    /**
     * Decides whether two entities stand for the same thing; findMatch, the alias report and the
     * merge walk all pair elements through it.
     */
    public abstract boolean isMatch(Object left, Object right);

    /**
     * Lists packages of destRoot that have no entry in idMap and whose full name is not among
     * ignoredPaths.
     */
    public List collectUnmappedPackages(HashMap idMap,
            EntityRoot destRoot,
            String[] ignoredPaths){
        // With no ignored paths the method collects nothing at all and returns an empty list,
        // rather than every unmapped package.
        if(ignoredPaths == null || ignoredPaths.length == 0){
            return new ArrayList();
        }
        List result = new ArrayList();
        for(Iterator iter = destRoot.entityIterator(); iter.hasNext();){
            Object element = iter.next();
            // packageClass is loaded on first use and reused afterwards, the same lazy pattern
            // every type check in this class follows.
            if(TypeChecker.isInstance(element,
                    (packageClass == null)? (packageClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.UPackage")) : packageClass)){
                UPackage pack = (UPackage)element;
                // getMappedElement looks the package up by its id; null means no counterpart was
                // recorded for it.
                Object mapped = getMappedElement(pack, idMap);
                if(mapped == null){
                    String fullName = pack.getFullName();
                    List ignoredList = Arrays.asList(ignoredPaths);
                    if( ! ignoredList.contains(fullName)){
                        result.add(pack);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a text list of pairs, one from each side, that share the same alias tagged-value body
     * but are not paired by isMatch. Each conflict adds a line "(rightName, leftName )". The loops
     * nest over all type elements of both roots, so the work grows with the product of their
     * sizes.
     */
    public String buildAliasConflictReport(EntityStore leftRoot, EntityRoot rightRoot){
        String result = "";
        int maxConflictCount = 0;
        for(Iterator itr = rightRoot.entityIterator(); itr.hasNext();){
            Object entity = itr.next();
            if( ! isTypeElement(entity)){
                continue;
            }
            UModelElement rightModelElement = (UModelElement)entity;
            UTaggedValue rightAlias = SimpleModelElement.getTaggedValue(rightModelElement, "alias");
            if(rightAlias != null){
                // The alias tagged value's getValue() is used without a check, so each alias found
                // must carry a value.
                String rightBody = rightAlias.getValue().getBody();
                for(Iterator leftItr = leftRoot.entityIterator();leftItr.hasNext();){
                    Object leftEntity = leftItr.next();
                    if( ! isTypeElement(leftEntity)){
                        continue;
                    }
                    UModelElement leftModelElement = (UModelElement)leftEntity;
                    UTaggedValue leftAlias = SimpleModelElement.getTaggedValue(leftModelElement, "alias");
                    if(leftAlias == null){
                        continue;
                    }
                    if( ! isMatch(rightModelElement,leftModelElement)){
                        if(rightBody.equals(leftAlias.getValue().getBody())){
                            // The count is tested before appending, so lines are added while it is
                            // 0 to 10. The 12th conflict found appends "more..." after 11 lines
                            // and returns at once.
                            if(maxConflictCount > 10){
                                result += "more...";
                                return result;
                            }
                            String conflict = "(" + rightModelElement.getFullName() + ", "+
                            leftModelElement.getFullName() +" )\n";
                            result += conflict;
                            maxConflictCount ++;
                        }
                    }
                }
            }
        }
        return result;
    }

    public abstract List matchEntities(EntityRoot newRoot,
            EntityRoot baseRoot,
            HashMap baseIdMap,
            HashMap newToBase,
            HashMap newIdMap,
            HashMap baseToNew);

    /**
     * Looks entity up in idMap by its id. UElement is tested before IUPresentation, and an entity
     * of neither type gives null without touching the map.
     */
    public Object getMappedElement(Object entity, HashMap idMap){
        if(TypeChecker.isInstance(entity,
                (elementClass == null)? (elementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)){
            return idMap.get(((UElement)entity).getId());
        }
        if(TypeChecker.isInstance(entity,
				(presentationClass == null)? (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationClass)){
            return idMap.get(((IUPresentation)entity).getId());
        }
        return null;
    }

    /**
     * Searches target for the entity's counterpart: elements compare with equivalentByID,
     * presentations by equal getId. The iterator is consumed up to and including the hit, so it
     * cannot serve another search. An entity of neither type gives null.
     */
    public Object findEquivalent(Object entity, Iterator target){
        if(target == null){
            return null;
        }
        if(TypeChecker.isInstance(entity,
                (elementClass == null)? (elementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)){
            return findEquivalentElement((UElement)entity, target);
        }
        if(TypeChecker.isInstance(entity,
				(presentationClass == null)? (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationClass)){
            return findPresentationById((IUPresentation)entity, target);
        }
        return null;
    }

    /**
     * Non-UElement entries are skipped; the first one that is equivalentByID to element wins.
     */
    private Object findEquivalentElement(UElement element, Iterator elements){
        while(elements.hasNext()){
            Object next = elements.next();
            if(TypeChecker.isInstance(next,
                    (elementClass == null)? (elementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)){
                UElement other = (UElement)next;
                if(element.equivalentByID(other)){
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Compares with element.getId().equals, so element needs a non-null id; the first presentation
     * with an equal id wins.
     */
    private Object findPresentationById(IUPresentation element, Iterator presentations){
        while(presentations.hasNext()){
            Object next = presentations.next();
            if(TypeChecker.isInstance(next,
					(presentationClass == null)? (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationClass)){
                IUPresentation other = (IUPresentation)next;
                if(element.getId().equals(other.getId())){
                    return next;
                }
            }
        }
        return null;
    }

    public abstract void applyEntities(EntityStore leftRoot,
            EntityRoot rightRoot,
            List unmappedIds);

    /**
     * Both sides start from their project model plus comments. The list built from rightRoot is
     * walked as the incoming list and matched against the list from the left store. overwrite and
     * keepDuplicates only matter for diagrams that match an existing one: overwrite removes the
     * existing diagram, keepDuplicates renames the incoming one.
     */
    public void mergeRoots(EntityStore leftRoot,
            EntityRoot rightRoot,
            HashMap leftMap,
            List unmappedIds,
            boolean overwrite,
            boolean keepDuplicates){
        List targetRoot = collectRootElements(leftRoot.getEntityRoot());
        List sourceRoot = collectRootElements(rightRoot);
        if(sourceRoot != null){
            // The id index built from rightRoot fills the leftMap slot of mergeElementLists, and
            // the caller's leftMap fills its rightMap slot. Further down, the rightMap slot
            // reaches only shouldKeep and the leftMap slot only movePresentations.
            mergeElementLists(leftRoot, ModelTraversal.indexEntitiesById(rightRoot), leftMap, unmappedIds, sourceRoot, targetRoot, null, overwrite, keepDuplicates);
        }
    }

    /**
     * The project model comes first and the comments follow, so the merge visits the model tree
     * before any comment.
     */
    private List collectRootElements(EntityRoot entityRoot){
        List result = new ArrayList();
        result.add(ModelTraversal.getProjectModel(entityRoot));
        List comments = ModelTraversal.collectComments(entityRoot);
        result.addAll(comments);
        return result;
    }

    /**
     * Walks leftElements and pairs each with its first match in rightElements. Matched pairs are
     * merged recursively; unmatched elements are moved under rightParent together with their
     * children. rightParent is the element whose children are being merged, or null at the root
     * level.
     */
    private void mergeElementLists(EntityStore leftRoot,
            HashMap leftMap,
            HashMap rightMap,
            List unmappedIds,
            List leftElements,
            List rightElements,
            UElement rightParent,
            boolean overwrite,
            boolean keepDuplicates){
        for(Iterator itr = leftElements.iterator(); itr.hasNext();){
            UElement leftElement = (UElement)itr.next();
            // Only diagrams get duplicate handling, and only when one of the two flags is set;
            // overwrite wins when both are.
            if((overwrite || keepDuplicates) && TypeChecker.isInstance(leftElement,
                    (diagramClass == null)? (diagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : diagramClass)){
                UElement duplicate = (UElement)findMatch(leftElement, rightElements);
                if(duplicate != null){
                    if(overwrite){
                        // Overwrite deletes the existing diagram from the model and from the
                        // candidate list. The second findMatch below can then only pick a
                        // different candidate, and with none the incoming diagram is moved in
                        // whole.
                        SimpleUmlUtil.getSimpleUml(duplicate).remove();
                        rightElements.remove(duplicate);
                    }else if(keepDuplicates){
                        // The name check runs over both lists so the new name clashes with no
                        // diagram on either side.
                        List allElements = new ArrayList();
                        allElements.addAll(rightElements);
                        allElements.addAll(leftElements);
                        uniquifyName((UDiagram)leftElement, allElements, 0);
                    }
                }
            }
            // findMatch runs again because the block above may have removed or renamed the
            // candidate.
            UElement match = (UElement)findMatch(leftElement, rightElements);
            if(match != null){
                mergeElementPair(leftRoot, leftMap, rightMap, leftElement, match, unmappedIds, rightParent, overwrite, keepDuplicates);
                // Removing the match keeps a later incoming element from pairing with the same
                // target.
                rightElements.remove(match);
            }else{
                mergeIntoParent(leftRoot, leftMap, rightMap, leftElement, unmappedIds, rightParent, overwrite, keepDuplicates);
            }
        }
    }

    /**
     * Names element baseName plus counter, raising the counter until no other element of the exact
     * same runtime class in allElements has that name. For example, a diagram "Main" with a
     * "Main0" of the same class in the list becomes "Main1". Each clash adds one nested call.
     */
    private void uniquifyName(UModelElement element, List allElements, int counter){
        // The element is renamed only at the end, so each recursive call reads the same base name.
        String baseName = element.getNameString();
        String candidate = baseName + counter;
        for(int i = 0; i < allElements.size(); i++){
            Object other = allElements.get(i);
            // The identity test skips the element itself, which allElements also holds.
            if(element == other){
                continue;
            }
            if(TypeChecker.isInstance(other,
                    (modelElementClass == null)? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass)){
                UModelElement otherElement = (UModelElement)other;
                if(element.getClass().equals(otherElement.getClass())
                        && candidate.equals(otherElement.getNameString())){
                    counter ++;
                    uniquifyName(element, allElements, counter);
                    return;
                }
            }
        }
        element.setNameString(candidate);
    }

    /**
     * Merges a matched pair, with rightElement as the one that stays. Children are merged first,
     * then shouldKeep sets skipApply. When skipApply is true, attributes and any profile
     * definitions already present are left as they are, while presentations still move and
     * applyMerge still runs with the flag.
     */
    private void mergeElementPair(EntityStore leftRoot,
            HashMap leftMap,
            HashMap rightMap,
            UElement leftElement,
            UElement rightElement,
            List unmappedIds,
            UElement rightParent,
            boolean overwrite,
            boolean keepDuplicates){
        List leftSubset = leftElement.getMergeSubset();
        List rightSubset = rightElement.getMergeSubset();
        // rightElement becomes the parent for unmatched children, so they end up under the
        // surviving element.
        mergeElementLists(leftRoot, leftMap, rightMap, unmappedIds, leftSubset, rightSubset, rightElement, overwrite, keepDuplicates);
        boolean skipApply = shouldKeep(leftElement, rightMap, unmappedIds);
        // Identity check: only the pair whose surviving side is the store's own project model
        // carries profiles to merge.
        if(rightElement == ModelTraversal.getProjectModel(leftRoot)){
            mergeProfiles((UModel)rightElement, (UModel)leftElement, skipApply);
        }
        movePresentations(leftRoot, leftMap, unmappedIds, rightElement, leftElement);
        if( ! skipApply){
            // copyElement writes into its second argument, so leftElement's stereotypes, tagged
            // values and attributes are copied onto rightElement.
            copyElement(leftRoot, rightElement, leftElement);
        }
        applyMerge(rightElement, leftElement, skipApply);
        // After the copy, parameter types of a behavioural feature may still point at classifiers
        // outside the store. Each such type is swapped for the store's classifier with the same
        // id.
        if( ! skipApply && TypeChecker.isInstance(rightElement,
                (behavioralFeatureClass == null)? (behavioralFeatureClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature")) : behavioralFeatureClass)){
            List rightParams = ((UBehavioralFeature)rightElement).getParameters();
            for(Iterator itr = rightParams.iterator(); itr.hasNext();){
                UParameter rightParam = (UParameter)itr.next();
                UClassifier classifier = rightParam.getType();
                if(TypeChecker.isInstance(classifier,
                        (primitiveClass == null)? (primitiveClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive")) : primitiveClass)){
                    // Primitive types are kept as they are.
                    continue;
                }
                // Types the store already holds need no rewiring.
                if(leftRoot.contains(classifier)){
                    continue;
                }
                UClassifier leftClassifier = (UClassifier)findEquivalent(classifier, leftRoot.entityIterator());
                if(leftClassifier != null){
                    // The inverse link moves before setType, so the old classifier stops listing
                    // the parameter and the new one lists it.
                    classifier.removeTypeInv(rightParam);
                    leftClassifier.addTypeInv(rightParam);
                    rightParam.setType(leftClassifier);
                }
            }
        }
    }

    /**
     * Folds the stereotype definitions embedded in the incoming model into the default profile,
     * keyed by UUID. Unknown UUIDs are added regardless of skipApply; known ones are overwritten
     * field by field only when skipApply is false. With no default profile or no embedded profile
     * nothing happens.
     */
    private void mergeProfiles(UModel project,
            UModel diagramsMergePack,
            boolean skipApply){
        // The default profile is ensured before it is fetched, so getProfile can find it.
        UMLProfileManager.instance().ensureDefaultUMLProfile();
        UMLProfile defaultProfile = UMLProfileManager.instance().getProfile("jude.profiles");
        UMLProfile mergedProfile = getEmbeddedProfile(diagramsMergePack);
        if(defaultProfile == null || mergedProfile == null){
            return;
        }
        List definitions = mergedProfile.getAllStereotypeDefinitions();
        for(Iterator itr = definitions.iterator(); itr.hasNext();){
            StereotypeDefinition mergedDef = (StereotypeDefinition)itr.next();
            StereotypeDefinition defaultDef = defaultProfile.getStereotypeDefinition(mergedDef.getUuid());
            if(defaultDef == null){
                defaultProfile.addStereotypeDefinition(mergedDef);
                continue;
            }
            if( ! skipApply){
                defaultDef.setDefinition(mergedDef.getDefinition());
                defaultDef.setMetaModel(mergedDef.getMetaModel());
                defaultDef.setStereotype(mergedDef.getStereotype());
                defaultDef.setIconContent(mergedDef.getIconContent());
            }
        }
    }

    /**
     * Reads the model's tagged value under the profile key, decodes its body through
     * UMLProfileManager and returns the profile stored under the same key. A missing tag or
     * missing tag value gives null.
     */
    public UMLProfile getEmbeddedProfile(UModel entity){
        UTaggedValue taggedValue = SimpleModelElement.getTaggedValue(entity, "jude.profiles");
        if(taggedValue != null && taggedValue.getValue() != null){
            String code = taggedValue.getValue().getBody();
            Map profiles = UMLProfileManager.instance().decode(code);
            return (UMLProfile)profiles.get("jude.profiles");
        }else{
            return null;
        }
    }

    /**
     * Final per-pair step, run after attributes and presentations are handled. mergeElementPair
     * passes the surviving, matched element first and the incoming one second.
     */
    public abstract void applyMerge(UElement leftElement,
            UElement rightElement,
            boolean skipApply);

    /**
     * Returns true when the target's current content must stay; mergeElementPair then skips
     * copyElement and the overwriting of known profile definitions.
     */
    public abstract boolean shouldKeep(UElement leftElement,
            HashMap leftMap,
            List unmappedIds);

    /**
     * Copies rightElement onto leftElement. The modification is recorded first through
     * recordModifyIfActive. Stereotypes and tagged values are replaced only when both are model
     * elements, and copyAttributes then takes the rest.
     */
    public void copyElement(EntityStore leftRoot,
            UElement leftElement,
            UElement rightElement){
        EntityStore.recordModifyIfActive(leftElement);
        if(TypeChecker.isInstance(leftElement,
                (modelElementClass == null)? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass) &&
                TypeChecker.isInstance(rightElement,
                        (modelElementClass == null)? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass)){
            copyStereotypesAndTags(leftRoot, (UModelElement)leftElement, (UModelElement)rightElement);
        }
        leftElement.copyAttributes(rightElement);
    }

    /**
     * Replaces leftElement's stereotypes with ones of the same names from rightElement.
     * rightElement's tagged values are moved to leftElement: each is registered in the store,
     * re-owned and removed from rightElement, so afterwards rightElement has none.
     */
    private void copyStereotypesAndTags(EntityStore leftRoot,
            UModelElement leftElement,
            UModelElement rightElement){
        SimpleModelElement simpleModelElement = (SimpleModelElement)SimpleUmlUtil.getSimpleUml(leftElement);
        simpleModelElement.removeAllStereotypes();
        List stereotypes = rightElement.getStereotypes();
        for(int i = 0; i < stereotypes.size(); i++){
            simpleModelElement.addStereotype(((UStereotype)stereotypes.get(i)).getNameString());
        }
        simpleModelElement.removeAllTaggedValues();
        // The values are iterated from an array copy because rightElement's list changes inside
        // the loop.
        Object[] taggedValues = rightElement.getTaggedValue().toArray();
        for(int i = 0; i < taggedValues.length; i++){
            UTaggedValue taggedValue = (UTaggedValue)taggedValues[i];
            leftRoot.addEntity(taggedValue);
            taggedValue.setInvTaggedValue(leftElement);
            leftElement.addTaggedValue(taggedValue);
            rightElement.removeTaggedValue(taggedValue);
        }
    }

    /**
     * Handles an incoming element with no match. Its children are walked against an empty list, so
     * each of them takes this same path. Then the element and its owned parts are registered in
     * the store and the element is re-parented under rightParent, after its whole subtree is
     * registered.
     */
    private void mergeIntoParent(EntityStore leftRoot,
            HashMap leftMap,
            HashMap rightMap,
            UElement leftElement,
            List unmappedIds,
            UElement rightParent,
            boolean overwrite,
            boolean keepDuplicates){
        List emptyRightSubset = new ArrayList();
        List leftSubset = leftElement.getMergeSubset();
        // leftElement itself is the parent passed for its children, so they stay under it.
        mergeElementLists(leftRoot, leftMap, rightMap, unmappedIds, leftSubset, emptyRightSubset, leftElement, overwrite, keepDuplicates);
        markOwnedElements(leftRoot, leftElement);
        SimpleUmlUtil.getSimpleUml(leftElement).changeMergeParent(rightParent);
    }

    /**
     * Adds the element to the store together with the parts it owns: namespace ownership,
     * stereotypes, tagged values, an operation's parameters with their ownership, and a
     * transition's trigger and guard. An element that is not a model element is added alone.
     */
    private void markOwnedElements(EntityStore leftRoot,
            UElement leftElement){
        leftRoot.addEntity(leftElement);
        if( ! TypeChecker.isInstance(leftElement,
                (modelElementClass == null)? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass)){
            return;
        }
        UModelElement modelElement = (UModelElement)leftElement;
        if(modelElement.getNamespaceOwnership() != null){
            leftRoot.addEntity(modelElement.getNamespaceOwnership());
        }
        if(modelElement.getStereotypes() != null){
            for(int i = 0; i < modelElement.getStereotypes().size(); i++){
                leftRoot.addEntity((UStereotype)modelElement.getStereotypes().get(i));
            }
        }
        List taggedValues = modelElement.getTaggedValue();
        for(Iterator itr = taggedValues.iterator(); itr.hasNext();){
            leftRoot.addEntity((UTaggedValue)itr.next());
        }
        if(TypeChecker.isInstance(modelElement,
                (operationClass == null)? (operationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UOperation")) : operationClass)){
            UOperation operation = (UOperation)modelElement;
            if(operation.getParameters() != null){
                List parameters = operation.getParameters();
                for(Iterator itr = parameters.iterator(); itr.hasNext();){
                    UParameter param = (UParameter)itr.next();
                    leftRoot.addEntity(param);
                    leftRoot.addEntity(param.getNamespaceOwnership());
                }
            }
        }
        if(TypeChecker.isInstance(modelElement,
                (transitionClass == null)? (transitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition")) : transitionClass)){
            UTransition transition = (UTransition)modelElement;
            if(transition.getTrigger() != null){
                leftRoot.addEntity(transition.getTrigger());
            }
            if(transition.getGuard() != null){
                leftRoot.addEntity(transition.getGuard());
            }
        }
    }

    /**
     * Moves every presentation of the incoming leftElement over to rightElement, the candidate
     * that stays in the target. A diagram target is set through setDiagram and any other model
     * element through setModel.
     */
    public void movePresentations(EntityStore leftRoot,
            HashMap leftMap,
            List unmappedIds,
            UElement rightElement,
            UElement leftElement){
        // Only model elements carry presentations, so any other pair is left alone.
        if( ! TypeChecker.isInstance(rightElement,
                (modelElementClass == null)? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass) ||
                ! TypeChecker.isInstance(leftElement,
                        (modelElementClass == null)? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass)){
            return;
        }
        UModelElement incomingElement = (UModelElement)leftElement;
        UModelElement survivingElement = (UModelElement)rightElement;
        List presentations = incomingElement.getPresentations();
        if(presentations == null || presentations.isEmpty()){
            return;
        }
        // The surviving element is recorded once before its presentation list grows; each
        // presentation is recorded inside the loop before it changes.
        EntityStore.recordModifyIfActive(rightElement);
        // Walks from the end because each presentation is removed from incomingElement's list in
        // the loop, which would shift the indices still to be visited when going forward.
        for(int i = presentations.size() - 1; i >= 0; i--){
            IUPresentation presentation = (IUPresentation)presentations.get(i);
            EntityStore.recordModifyIfActive(presentation);
            try{
                if(TypeChecker.isInstance(survivingElement,
                        (diagramClass == null)? (diagramClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram")) : diagramClass)){
                    presentation.setDiagram((UDiagram)survivingElement);
                }else{
                    presentation.setModel(survivingElement);
                }
                incomingElement.removePresentation(presentation);
                survivingElement.addPresentation(presentation);
            }catch(IllegalModelTypeException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers every presentation found in destRoot with the store; other entities are ignored.
     */
    public void markPresentations(EntityStore leftRoot, EntityRoot destRoot){
        for(Iterator iter = destRoot.entityIterator(); iter.hasNext();){
            Object element = iter.next();
            if(TypeChecker.isInstance(element,
					(presentationClass == null)? (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationClass)){
                leftRoot.addEntity((IUPresentation)element);
            }
        }
    }

    /**
     * Walks the store's entity array. Each model element has its annotated-element inverse reset,
     * and each instance first gets all its slots updated.
     */
    public void refreshInstances(EntityStore leftRoot, List unmappedIds){
        StateEditable[] entityArray = leftRoot.getEntityRoot().getStoreArray();
        for(int i = 0; i < entityArray.length; i++){
            StateEditable entity = entityArray[i];
            if(TypeChecker.isInstance(entity,
                    (modelElementClass == null)? (modelElementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")) : modelElementClass)){
                if(TypeChecker.isInstance(entity,
                        (instanceClass == null)? (instanceClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")) : instanceClass)){
                    SimpleInstance wrapper = (SimpleInstance)SimpleUmlUtil.getSimpleUml((UInstance)entity);
                    wrapper.updateAllSlots();
                }
                SimpleModelElement.resetAnnotatedElementInv((UModelElement)entity);
            }
        }
    }

    // Use cases, and classifiers that are none of the excluded kinds below.
    private boolean isTypeElement(Object entity){
        return TypeChecker.isInstance(entity,
                (useCaseClass == null)? (useCaseClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase")) : useCaseClass) ||
                (TypeChecker.isInstance(entity,
                        (classifierClass == null)? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass) &&
                        ! TypeChecker.isInstance(entity,
                                (artifactClass == null)? (artifactClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact")) : artifactClass) &&
                                ! TypeChecker.isInstance(entity,
                                        (classifierInStateClass == null)? (classifierInStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState")) : classifierInStateClass) &&
                                        ! TypeChecker.isInstance(entity,
                                                (classifierRoleClass == null)? (classifierRoleClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole")) : classifierRoleClass) &&
                                                ! TypeChecker.isInstance(entity,
                                                        (componentClass == null)? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")) : componentClass) &&
                                                        ! TypeChecker.isInstance(entity,
                                                                (dataTypeClass == null)? (dataTypeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDataType")) : dataTypeClass) &&
                                                                ! TypeChecker.isInstance(entity,
                                                                        (nodeClass == null)? (nodeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNode")) : nodeClass) &&
                                                                        ! TypeChecker.isInstance(entity,
                                                                                (signalClass == null)? (signalClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal")) : signalClass) &&
                                                                                ! TypeChecker.isInstance(entity,
                                                                                        (subsystemClass == null)? (subsystemClass = loadClass("JP.co.obnevio.caddies.uml.ModelManagement.USubsystem")) : subsystemClass));
    }

    /**
     * Returns a new, empty map whatever the arguments; subclasses can override it.
     */
    public HashMap createIdMap(EntityRoot entityRoot,
            EntityRoot destRoot,
            HashMap leftMap,
            List unmappedIds){
        return new HashMap();
    }

    /**
     * Looks the entity's id up in leftMap, testing presentations before elements, and returns true
     * only when the stored value is a Boolean true. A missing id, a non-Boolean value such as a
     * mapped element, or an entity of neither type gives false.
     */
    public boolean isMappedTrue(Object entity, HashMap leftMap){
        Object data = null;
        if(TypeChecker.isInstance(entity,
				(presentationClass == null)? (presentationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation")) : presentationClass)){
            data = leftMap.get(((IUPresentation)entity).getId());
        }else{
            if(TypeChecker.isInstance(entity,
                    (elementClass == null)? (elementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass)){
                data = leftMap.get(((UElement)entity).getId());
            }
        }
        if(TypeChecker.isInstance(data,
                (booleanClass == null)? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass)){
            return ((Boolean)data).booleanValue();
        }
        return false;
    }

    /**
     * Has an empty body, so a call leaves optionMap unchanged.
     */
    public void ignoreOption(Map optionMap, String key, String value){
    }

    /**
     * Treats a SameNameConflict as a related pair when both sides are mind-map diagrams, both are
     * association classes, or both are UElements of different concrete classes. For example, a
     * class and a use case sharing a name count as a pair. Any other conflict type gives false.
     */
    public boolean isRelationPair(MergeConflict conflict){
        if( ! (conflict instanceof SameNameConflict)){
            return false;
        }
        return (TypeChecker.isInstance(conflict.getFirst(),
                (mindMapDiagramClass == null)? (mindMapDiagramClass = loadClass("JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram")) : mindMapDiagramClass) &&
                TypeChecker.isInstance(conflict.getSecond(),
                        (mindMapDiagramClass == null)? (mindMapDiagramClass = loadClass("JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram")) : mindMapDiagramClass)) ||
                        (TypeChecker.isInstance(conflict.getFirst(),
                                (associationClassClass == null)? (associationClassClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")) : associationClassClass) &&
                                TypeChecker.isInstance(conflict.getSecond(),
                                        (associationClassClass == null)? (associationClassClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass")) : associationClassClass)) ||
                                        (TypeChecker.isInstance(conflict.getFirst(),
                                                (elementClass == null)? (elementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass) &&
                                                TypeChecker.isInstance(conflict.getSecond(),
                                                        (elementClass == null)? (elementClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UElement")) : elementClass) &&
                                                        ! conflict.getFirst().getClass().equals(conflict.getSecond().getClass()));
    }

    /**
     * Wraps Class.forName so that a missing class surfaces as NoClassDefFoundError, an unchecked
     * Error. This lets the lazy field initialisers sit inside expressions without try blocks.
     */
    public static Class loadClass(String name){
        try{
            return Class.forName(name);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class objects cached for TypeChecker checks. Each stays null until the first check that
     * needs it loads it through loadClass, and being static they are shared by all mergers.
     */
    public static Class packageClass;
	public static Class elementClass;
	public static Class presentationClass;
	public static Class diagramClass;
	public static Class modelElementClass;
	public static Class behavioralFeatureClass;
	public static Class primitiveClass;
	public static Class operationClass;
	public static Class transitionClass;
	public static Class instanceClass;
	public static Class useCaseClass;
	public static Class classifierClass;
	public static Class artifactClass;
	public static Class classifierInStateClass;
	public static Class classifierRoleClass;
	public static Class componentClass;
	public static Class dataTypeClass;
	public static Class nodeClass;
	public static Class signalClass;
	public static Class subsystemClass;
	public static Class booleanClass;
	public static Class mindMapDiagramClass;
	public static Class associationClassClass;
}
