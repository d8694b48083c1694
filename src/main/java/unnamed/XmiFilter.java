package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.ArrayStack;

/**
 * Rewrites UML XMI tags line by line, writing derived foreign key blocks from id stacks. All state
 * is static, so only one document can be processed at a time. setElementsById must run before
 * processing, and reset clears instance data between documents.
 */
public class XmiFilter {
    // set while inside an AssociationEnd.qualifier
    private static boolean skipping = false;
    // type trees: {type name, parent trees..., attribute names...}
    private static Object[] elementTypeTree = {"Element"};
    private static Object[] modelElementTypeTree = {"ModelElement", elementTypeTree, "clientDependency", "constraint", "targetFlow", "sourceFlow", "comment", "stereotype"};
    private static Object[] generalizableTypeTree = {"GeneralizableElement", modelElementTypeTree, "generalization"};
    private static Object[] namespaceTypeTree = {"Namespace", modelElementTypeTree};
    /**
     * Two parent trees make Classifier a subtype of both GeneralizableElement and Namespace.
     */
    private static Object[] classifierTypeTree = {"Classifier", generalizableTypeTree, namespaceTypeTree};
    private static Object[] classTypeTree = {"Class", classifierTypeTree};
    private static Object[] dataTypeTree = {"DataType", classifierTypeTree};
    private static Object[] featureTypeTree = {"Feature", modelElementTypeTree, "owner"};
    private static Object[] structuralFeatureTypeTree = {"StructuralFeature", featureTypeTree, "type"};
    private static Object[] associationEndTypeTree = {"AssociationEnd", modelElementTypeTree, "association", "participant", "specification"};
    private static Object[] interfaceTypeTree = {"Interface", classifierTypeTree};
    private static Object[] constraintTypeTree = {"Constraint", modelElementTypeTree, "constrainedElement"};
    private static Object[] relationshipTypeTree = {"Relationship", modelElementTypeTree};
    private static Object[] associationTypeTree = {"Association", generalizableTypeTree};
    private static Object[] attributeTypeTree = {"Attribute", structuralFeatureTypeTree, "associationEnd"};
    private static Object[] behavioralFeatureTypeTree = {"BehavioralFeature", featureTypeTree};
    private static Object[] operationTypeTree = {"Operation", behavioralFeatureTypeTree};
    private static Object[] parameterTypeTree = {"Parameter", modelElementTypeTree, "behavioralFeature", "type"};
    private static Object[] methodTypeTree = {"Method", behavioralFeatureTypeTree, "specification"};
    private static Object[] generalizationTypeTree = {"Generalization", relationshipTypeTree, "child", "parent", "powertype"};
    private static Object[] associationClassTypeTree = {"AssociationClass", associationTypeTree, classTypeTree};
    private static Object[] dependencyTypeTree = {"Dependency", relationshipTypeTree, "client", "supplier"};
    private static Object[] usageTypeTree = {"Usage", dependencyTypeTree};
    private static Object[] bindingTypeTree = {"Binding", dependencyTypeTree};
    private static Object[] componentTypeTree = {"Component", classifierTypeTree, "deploymentLocation"};
    private static Object[] nodeTypeTree = {"Node", classifierTypeTree, "deployedComponent"};
    private static Object[] permissionTypeTree = {"Permission", dependencyTypeTree};
    private static Object[] commentTypeTree = {"Comment", modelElementTypeTree, "annotatedElement"};
    private static Object[] flowTypeTree = {"Flow", relationshipTypeTree, "target", "source"};
    private static Object[] elementResidenceTypeTree = {"ElementResidence", elementTypeTree, "resident", "container"};
    private static Object[] primitiveTypeTree = {"Primitive", dataTypeTree};
    private static Object[] stereotypeTypeTree = {"Stereotype", generalizableTypeTree, "extendedElement"};
    private static Object[] taggedValueTypeTree = {"TaggedValue", modelElementTypeTree, "modelElement"};
    private static Object[] multiplicityTypeTree = {"Multiplicity", elementTypeTree};
    private static Object[] multiplicityRangeTypeTree = {"MultiplicityRange", elementTypeTree, "multiplicity"};
    private static Object[] expressionTypeTree = {"Expression", elementTypeTree};
    private static Object[] booleanExpressionTypeTree = {"BooleanExpression", expressionTypeTree};
    private static Object[] procedureExpressionTypeTree = {"ProcedureExpression", expressionTypeTree};
    private static Object[] objectSetExpressionTypeTree = {"ObjectSetExpression", expressionTypeTree};
    private static Object[] actionExpressionTypeTree = {"ActionExpression", expressionTypeTree};
    private static Object[] timeExpressionTypeTree = {"TimeExpression", expressionTypeTree};
    private static Object[] argListsExpressionTypeTree = {"ArgListsExpression", expressionTypeTree};
    private static Object[] useCaseTypeTree = {"UseCase", classifierTypeTree, "extend", "include"};
    private static Object[] actorTypeTree = {"Actor", classifierTypeTree};
    private static Object[] extendTypeTree = {"Extend", relationshipTypeTree, "base", "extension", "extensionPoint"};
    private static Object[] includeTypeTree = {"Include", relationshipTypeTree, "addition", "base"};
    private static Object[] extensionPointTypeTree = {"ExtensionPoint", modelElementTypeTree, "useCase"};
    private static Object[] elementImportTypeTree = {"ElementImport", elementTypeTree, "package", "importedElement"};
    private static Object[] packageTypeTree = {"Package", namespaceTypeTree, generalizableTypeTree};
    private static Object[] modelTypeTree = {"Model", packageTypeTree};
    private static Object[] subsystemTypeTree = {"Subsystem", packageTypeTree, classifierTypeTree};
    private static Object[] diagramTypeTree = {"Diagram"};
    private static Object[] diagramElementTypeTree = {"DiagramElement"};
    /**
     * A tree left out of this list is unknown to isModelType and gets no ancestors or attributes,
     * so every subtype test on it fails.
     */
    private static Object[] allTypeTrees = {elementTypeTree, modelElementTypeTree, generalizableTypeTree,
        namespaceTypeTree, classifierTypeTree, classTypeTree, dataTypeTree,
        featureTypeTree,
        structuralFeatureTypeTree,
        associationEndTypeTree, interfaceTypeTree,
        constraintTypeTree, relationshipTypeTree,
        associationTypeTree, attributeTypeTree,
        behavioralFeatureTypeTree, operationTypeTree, parameterTypeTree,
        methodTypeTree, generalizationTypeTree, associationClassTypeTree,
        dependencyTypeTree, usageTypeTree, bindingTypeTree,
        componentTypeTree, nodeTypeTree,
        permissionTypeTree, commentTypeTree,
        flowTypeTree, elementResidenceTypeTree, primitiveTypeTree, stereotypeTypeTree,
        taggedValueTypeTree, multiplicityTypeTree, multiplicityRangeTypeTree,
        expressionTypeTree, booleanExpressionTypeTree, procedureExpressionTypeTree,
        objectSetExpressionTypeTree, actionExpressionTypeTree, timeExpressionTypeTree,
        argListsExpressionTypeTree, useCaseTypeTree, actorTypeTree,
        extendTypeTree, includeTypeTree, extensionPointTypeTree, elementImportTypeTree,
        packageTypeTree, modelTypeTree, subsystemTypeTree,
        diagramTypeTree, diagramElementTypeTree
    };

    // name replacements per tag: {tag, from, to}
    private static String[][]      nameAliases = { {"DataType", "DataType", "Primitive"},
    {"Abstraction", "Abstraction", "Usage"},
    {"AssociationEnd.type", "AssociationEnd.type", "AssociationEnd.participant"},
    {"AssociationEnd", "type =", "participant ="},
    {"AssociationEnd", "type=", "participant ="}
    };
    private static HashMap         aliasMap  = null; // HashMap of (name, alias) pairs for each tag (for speed)
    // stereotype names written for these element types: {tag, stereotype name}
    private static String[][]      stereotypeNames  = { {"Interface", "interface"},
    {"Actor", "actor"}
    };

    // foreign key info used to rebuild relationships from ids, given concrete types
    private static HashMap         elementsById = null; // HashMap of id/elementType
    private static HashMap         knownTypes  = null; // HashMap of (type,type) pairs of known valid elements
    private static HashMap   typeAncestors = null; // HashMap of each type with a HashMap of its ancestor types (including itself)
    private static HashMap         typeAttributes = null; // HashMap of each Type with the attributes for that type, {Type, {attribute.name, value(Type)}}
    private static HashMap         generalizationEndpoints = null;  // HashMap of {gID, [childId, parentId]} for the generalization list
    private static int                  tempIdCounter = 0;
    // stacks to keep track of the ids that precede certain foreign key references
    private static ArrayStack          namespaceIdStack = new ArrayStack();
    private static ArrayStack          ownerStack = new ArrayStack();
    private static ArrayStack          featureOwnerStack = new ArrayStack();
    private static ArrayStack          associationEndIdStack = new ArrayStack();
    private static ArrayStack          behavioralFeatureIdStack = new ArrayStack();
    private static ArrayStack          behavioralFeatureStack = new ArrayStack();
    private static ArrayStack   modelElementIdStack = new ArrayStack();
    private static ArrayStack   stereotypeStack = new ArrayStack();
    // reference name and the stack whose top id is written for it
    private static Object[][] singleRefStacks = { {"ModelElement.namespace", ownerStack}, {"Feature.owner", featureOwnerStack},
    {"Attribute.associationEnd", associationEndIdStack}, {"Parameter.behavioralFeature", behavioralFeatureStack},
    {"Stereotype.extendedElement", stereotypeStack}
    };
    // container tag, the stack of owner ids, and the stacks that receive the owner id inside the container
    private static Object[][] multiRefStacks = { {"Namespace.ownedElement", namespaceIdStack, ownerStack},
    {"Classifier.feature", namespaceIdStack, ownerStack, featureOwnerStack},
    {"BehavioralFeature.parameter", behavioralFeatureIdStack, behavioralFeatureStack},
    {"ModelElement.stereotype", modelElementIdStack, stereotypeStack}
    };
    public static Class arrayStackClass;

    // PART I -- PUBLIC INTERFACE FOR MODEL STOREAGE, ACCESS, AND LOGIC

    // sets system wide memory elementsById map of xmi.id keys and their typed values
    public static void setElementsById(HashMap elements) {
        // The type tables depend only on the constant trees, so they are built once and kept
        // across documents. Resetting the counter restarts temp ids per model.
        elementsById = elements;
        // intialize known types and type ancestry memory from the model design
        if (knownTypes == null) {
            initKnownTypes();
        }
        if (typeAncestors == null) {
            initTypeAncestors();
        }
        if (typeAttributes == null) {
            initTypeAttributes();
        }
        // reset the temp id counter
        tempIdCounter = 0;
    }

    // init this class with known model types
    private static void initKnownTypes() {
        knownTypes = new HashMap();
        // Used as a set: each type name maps to itself.
        int numTypes = allTypeTrees.length;
        for (int i=0; i<numTypes; i++) {
            String node = (String) ((Object[])allTypeTrees[i])[0];
            knownTypes.put(node, node);
        }
    }

    // see if this type exists in this (metamodel sub)version of the spec
    public static boolean isModelType(String type) {
        // Only the part before the first dot counts, eg. "UML:ModelElement.namespace" checks
        // "ModelElement". knownTypes must already exist, which setElementsById ensures.
        String name = stripPrefix(type);
        int pos = name.indexOf(".");
        if (pos != -1) {
            name = name.substring(0,pos);
        }
        if (knownTypes.get(name) != null) {
            return true;
        }
        // make sure links to other stuff isn't stripped, and that other XMI tags only are stripped if unknown
        if (type.startsWith("XMI")) {
            return true;
        }
        return false;
    }

    // init this map with the attributes for each Type {Type, {attrName, AncestorTypeName}}
    private static void initTypeAttributes() {
        typeAttributes = new HashMap();
        int numTypes = allTypeTrees.length;
        for (int i=0; i<numTypes; i++) {
            // get the next type
            Object[] element = (Object[]) allTypeTrees[i];
            String type = (String) element[0];
            // for each type init a new hashmap to hash the attributes
            HashMap attributes = new HashMap();
            // recursively visit all ancestor types and add each attribute in their list
            collectAttributeNames((Object[])allTypeTrees[i], attributes);
            // store the map in the set of all types
            typeAttributes.put(type, attributes);
        }
    }

    // add each attribute name in the set to a hashmap, recursing through all ancestors
    private static void collectAttributeNames(Object[] element, HashMap attributes) {
        // Maps each attribute name to the type whose tree lists it, eg. for Attribute 'type' maps
        // to StructuralFeature and 'owner' to Feature. A name listed again further along
        // overwrites the earlier source.
        String source = (String) element[0];
        for (int j=1; j<element.length; j++) {
            Object obj = element[j];
            if (! (obj instanceof String) ) {
                collectAttributeNames((Object[])obj, attributes);
                continue;
            }
            attributes.put((String)obj, source);
        }
    }

    // init this class with inheritance tree from this spec
    private static void initTypeAncestors() {
        typeAncestors = new HashMap();
        int numTypes = allTypeTrees.length;
        for (int i=0; i<numTypes; i++) {
            // get the next type
            Object[] element = (Object[]) allTypeTrees[i];
            String type = (String) element[0];
            // for each type init a new hashmap to hash the ancestors
            HashMap ancestors = new HashMap();
            // recursively visit all ancestor types and add each to the list
            collectAncestors((Object[])allTypeTrees[i], ancestors);
            // store the map in the set of all types
            typeAncestors.put(type,ancestors);
        }
    }

    // add the type and all its ancestors to the hashmap
    private static void collectAncestors(Object[] element, HashMap ancestors) {
        // The type itself counts as its own ancestor. Classifier reaches ModelElement through both
        // GeneralizableElement and Namespace; the second visit just puts the same keys again.
        String ancestor = (String)element[0];
        ancestors.put(ancestor,ancestor);
        for (int j=1; j<element.length; j++) {
            Object obj = element[j];
            if (obj instanceof String) {
                continue;
            }
            collectAncestors((Object[])obj, ancestors);
        }
    }

    // clear memory of model instance data
    public static void reset() {
        // reset memory elementsById
        elementsById = null;
        // reset stacks
        namespaceIdStack.clear();
        ownerStack.clear();
        featureOwnerStack.clear();
        associationEndIdStack.clear();
        behavioralFeatureIdStack.clear();
        behavioralFeatureStack.clear();
        modelElementIdStack.clear();
        stereotypeStack.clear();
    }

    // see if childType is a specialization of parentType
    // TODO: is this heuristic too expensive?, should it just be a simple brute force comparison?
    public static boolean isSubtypeOf(String childType, String parentType) {
        //reject obvious nulls
        if (typeAncestors == null) {
            return false;
        }
        HashMap ancestors = (HashMap) typeAncestors.get(childType);
        // see if this is even defined in the spec
        if (ancestors == null) {
            return false;
        }
        // see if the parent is one the ancestors for
        // the child, otherwise return false
        if (ancestors.get(parentType) != null) {
            return true;
        }
        return false;
    }

    // PART II -- TOP LEVEL SOURCE TEXT XML PREPROCESSING LOGIC

    // defensively strip one level of prefixes (like "UML:")
    private static String stripPrefix(String type) {
        int prefixValue = type.indexOf(":");
        if (prefixValue != -1) {
            return type.substring(prefixValue+1);
        }
        return type;
    }

    // see if this is any element or tagged value in tab
    private static boolean isElementOrTaggedValueTag(String tag) {
        // normalize the tag removing prefixes like UML:
        tag = stripPrefix(tag);
        // tagged values count as well
        if (tag.equalsIgnoreCase("TaggedValue")) {
            return true;
        }
        return isSubtypeOf(tag, "Element");
    }

    // see if this is any model element in tab
    private static boolean isModelElementTag(String tag) {
        // normalize the tag removing prefixes like UML:
        tag = stripPrefix(tag);
        // tagged values are not treated as model elements here
        if (tag.equalsIgnoreCase("TaggedValue")) {
            return false;
        }
        return isSubtypeOf(tag, "ModelElement");
    }

    // see if this is any namespace in tab
    private static boolean isNamespaceTag(String tag) {
        // test for Namespace
        return isSubtypeOf(stripPrefix(tag), "Namespace");
    }

    // see if this attribute represents an Association qualifier
    public static boolean isQualifierAttribute(String attr) {
        if (attr != null) {
            return attr.equals("AssociationEnd.qualifier");
        }
        return false;
    }

    // see if whole tag is a stereotype
    public static boolean isStereotypeTag(String tag) {
        // test for Stereotype
        return isSubtypeOf(stripPrefix(tag), "Stereotype");
    }

    // see if this inherits from Feature
    private static boolean isFeatureTag(String tag) {
        // test for Feature
        return isSubtypeOf(stripPrefix(tag), "Feature");
    }

    // see if this inherits from BehavioralFeature
    private static boolean isBehavioralFeatureTag(String tag) {
        // test for BehavioralFeature
        return isSubtypeOf(stripPrefix(tag), "BehavioralFeature");
    }

    // see if this inherits from AssociationEnd
    private static boolean isAssociationEndTag(String tag) {
        // test for AssociationEnd
        return isSubtypeOf(stripPrefix(tag), "AssociationEnd");
    }

    // see if this is an Attributetag, a special case of which is an Association qualifier
    private static boolean isAttributeTag(String tag) {
        // test for Attribute
        return isSubtypeOf(stripPrefix(tag), "Attribute");
    }

    // see if this inherits from Classifier
    public static boolean isClassifierTag(String tag) {
        // test for Classifier
        return isSubtypeOf(stripPrefix(tag), "Classifier");
    }

    // see if this inherits from DataType
    private static boolean isDataTypeTag(String tag) {
        // test for DataType
        return isSubtypeOf(stripPrefix(tag), "DataType");
    }

    // see if this inherits from Generalization
    public static boolean isGeneralizationTag(String tag) {
        // test for Generalization
        return isSubtypeOf(stripPrefix(tag), "Generalization");
    }

    // see if this inherits from Parameter
    public static boolean isParameterTag(String tag) {
        // test for Parameter
        return isSubtypeOf(stripPrefix(tag), "Parameter");
    }

    // see if this inherits from TaggedValue
    public static boolean isTaggedValueTag(String tag) {
        // test for TaggedValue
        return isSubtypeOf(stripPrefix(tag), "TaggedValue");
    }

    // see if this is a Diagram
    public static boolean isDiagramTag(String tag) {
        // test for Diagram
        return stripPrefix(tag).equals("Diagram");
    }

    // see if this is a DiagramElement
    public static boolean isDiagramElementTag(String tag) {
        // test for DiagramElement
        return stripPrefix(tag).equals("DiagramElement");
    }

    // initialize an alias map of (attrName, alias)  values for each tag (tabName)
    private static void initAliasMap() {
        aliasMap = new HashMap();
        for (int i=0; i<nameAliases.length; i++) {
            // init the next hashmap
            HashMap aliases = null;
            // get the old value
            if (aliasMap.get(nameAliases[i][0]) == null) {
                // init a new hashmap to hash [0,1],[0,2] separate pairs for this tag (tabName)
                aliases = new HashMap();
                aliasMap.put(nameAliases[i][0], aliases);
            } else {
                aliases = (HashMap)aliasMap.get(nameAliases[i][0]);
            }
            // Pairs are grouped per tag in a HashMap, so their order of application is not fixed.
            aliases.put(nameAliases[i][1], nameAliases[i][2]);
            aliasMap.put(nameAliases[i][0], aliases);
        }
    }

    // see if the current tag should be echoed as an empty element
    public static boolean isEmptyElementTag(String tag) {
        // Matches "/>" anywhere on the line.
        int emptyTagValue = tag.indexOf("/>");
        if (emptyTagValue != -1) {
            return true;
        }
        return false;
    }

    // strip the selfclose
    public static String stripSelfClose(String tag) {
        // Eg. "<UML:Class xmi.id='a'/>" becomes "<UML:Class xmi.id='a'>". Anything after the first
        // "/>" is dropped.
        int selfcloseValue = tag.indexOf("/>");
        if (selfcloseValue != -1) {
            return tag.substring(0,selfcloseValue) + ">";
        }
        return tag;
    }

    // strip the name from something like "<UML:ModelElement.behavior >"
    public static String extractTagName(String line) {
        // strip this tag name, or verify that no tag is being represented,
        // and no end delineator is present
        String tabName = null;
        // skip XML comments
        if (line.indexOf("<!--") == -1) {
            // Eg. "<UML:Class xmi.id='a'>" yields "UML:Class", and "<UML:Class/>" yields
            // "UML:Class/" before the trailing slash is cut. Comment lines, lines without "<" and
            // close tags yield null.
            int tabValue = line.indexOf("<");
            if (tabValue != -1) {
                int spaceValue = line.indexOf(" ", tabValue+1);
                if (spaceValue == -1) {
                    spaceValue = line.indexOf(">", tabValue+1);
                }
                if (spaceValue != -1) {
                    // extract the tag up to the first space or >
                    tabName = line.substring(tabValue+1,spaceValue);
                    // make sure this is not a close tag
                    if (tabName.startsWith("/")) {
                        tabName = null;
                    } else {
                        // make sure we discard a trailing delineator
                        if (tabName.endsWith("/") ) {
                            tabName = tabName.substring(0,tabName.length()-1);
                        }
                    }
                }
            }
        }
        return tabName;
    }

    // extract the end tag name
    public static String extractEndTagName(String line) {
        String tabName = null;
        // strip this tag name, or verify that no tag is being represented,
        // and no end delineator is present
        int tabValue = line.indexOf("</");
        if (tabValue != -1) {
            // Eg. "</UML:Class>" yields "UML:Class".
            int nextTabValue = line.indexOf(">", tabValue+2);
            if (nextTabValue != -1) {
                // extract the tag name
                tabName = line.substring(tabValue+2,nextTabValue);
            }
        }
        return tabName;
    }

    // see if there is an open quote (' or ")
    public static boolean hasQuote(String line) {
        int position = line.indexOf("\"");
        if (position == -1) {
            position = line.indexOf("'");
        }
        if (position == -1) {
            return false;
        }
        return true;
    }

    // extract the id, which is whatever is inside either a single or double quote, eg., xmi.id="0123456" or xmi.id='0123456'
    public static String extractIdValue(String tag) {
        // xmi.id takes precedence over xmi.idref.
        int position = indexOfId(tag);
        if (position == -1) {
            position = indexOfIdref(tag);
        }
        if (position == -1) {
            return null;
        }
        return attributeValueAt(tag, position);
    }

    // extract the index of an attribute idref, or -1
    public static int indexOfIdref(String line) {
        return indexOfAttribute(line, "xmi.idref");
    }

    // extract the index of an id or -1
    public static int indexOfId(String line) {
        return indexOfAttribute(line, "xmi.id");
    }

    // extract the index of an visibility or -1
    public static int indexOfVisibility(String line) {
        return indexOfAttribute(line, "visibility");
    }

    // extract the index of the named attribute or -1
    public static int indexOfAttribute(String line, String attrName) {
        // The trailing space or '=' keeps "xmi.id" from matching inside "xmi.idref". The first
        // such occurrence anywhere on the line is returned.
        int position = line.indexOf(attrName+" ");
        if (position == -1) {
            // try w/ no space
            position = line.indexOf(attrName + "=");
        }
        return position;
    }

    // extract the value of an attr
    public static String attributeValueAt(String line, int position) {
        int qValue = -1;
        int endValue = -1;
        // indexOf gives -1 when nothing is found, so after +1 a zero means no quote. Double quotes
        // are searched before single ones. Eg. for xmi.id="0123" at position 0, qValue is 8,
        // endValue is 12, giving "0123". With no closing quote, endValue is -1 and null is
        // returned.
        qValue = line.indexOf("\"",position) + 1;
        if (qValue == 0) {
            qValue = line.indexOf("'",position) + 1;
            if (qValue != 0) {
                endValue = line.indexOf("'", (qValue));
            }
        } else {
            endValue = line.indexOf("\"", (qValue));
        }
        // make sure there was an open and close quote
        String value = null;
        if (qValue != 0) {
            // make sure the open quote came before the close
            if (endValue >= qValue) {
                // extract the value between the quotes
                value = line.substring(qValue, endValue);
            }
        }
        return value;
    }

    // replace the value of an attribute
    public static String replaceAttributeValue(String line, int position, String newValue) {
        String retVal = line;
        int qValue = -1;
        int endValue = -1;
        qValue = line.indexOf("\"",position) + 1;
        if (qValue == 0) {
            qValue = line.indexOf("'",position) + 1;
            if (qValue != 0) {
                endValue = line.indexOf("'", (qValue));
            }
        } else {
            endValue = line.indexOf("\"", (qValue));
        }
        // make sure there was an open and close quote
        if (qValue != 0) {
            // make sure the open quote came before the close
            if (endValue >= qValue) {
                // put the new value between the quotes
                retVal = line.substring(0, qValue) + newValue + line.substring(endValue) ;
            }
        }
        return retVal;
    }

    // PART III -- UP AND DOWN CASTING DEPENDING ON UML LIBRARY VERSION

    // use this class' tab knowledge to process the tag
    public static String rewriteTagName(String lineIn, String tabName) {
        String lineOut = lineIn;
        // first test for tags missing the "UML namespace prefix
        String prefixedStr = normalizeTagName(tabName);
        if (!prefixedStr.equals(tabName)) {
            // replace tabName with prefixedStr, but not inside quotes
            lineOut = replaceAllOutsideQuotes(lineOut,tabName,prefixedStr);
            // update the tabname
            tabName = prefixedStr;
        }
        // strip the "UML:" prefix for the alias lookup
        tabName = stripPrefix(tabName);

        if (aliasMap == null) {
            // init the tag map to cache part names by tag
            initAliasMap();
        }
        // set the names map
        HashMap aliases = (HashMap) aliasMap.get(tabName);
        if (aliases != null) {
            Set keySet = aliases.keySet();
            Iterator iterator = keySet.iterator();
            // iterate the set of keys
            while (iterator.hasNext()) {
                // get the next key by its new name
                String from = (String) iterator.next();
                // get the next value, which is the old name, to replace
                String to = (String) aliases.get(from);

                // now do the replacing of the new name occurring in the tag with the old name
                // only check replacements that pertain to this tag, by the name of the tag
                lineOut = replaceAllOutsideQuotes(lineOut, from, to);
            }
        }
        // clear classifier "isRoot" attributes
        if (isClassifierTag(tabName) ) {
            lineOut = clearIsRoot(lineOut);
        }
        // return the new tag
        return lineOut;
    }

    // add the "UML:" prefix for bare dotted names
    private static String normalizeTagName(String line) {
        // take no action for XMI names
        if (line.indexOf("XMI") != -1) {
            return line;
        }
        int colPos = line.indexOf(":");
        int dotPos = line.indexOf(".");
        // Eg. "UML.AssociationEnd" becomes "UML:AssociationEnd", and
        // "Core.AssociationEnd.participant" becomes "UML:AssociationEnd.participant". The owner
        // part is kept only when the last part does not start with an uppercase letter, so
        // "Core.Class" becomes "UML:Class" and "Namespace.ownedElement" becomes
        // "UML:Namespace.ownedElement".
        if (colPos == -1 && dotPos != -1) {
            // backup on the last two dots
            int lastDotPos = line.lastIndexOf(".");
            int start = line.lastIndexOf(".", lastDotPos-1);
            // extract the two last words, delineated by the dots, if any
            String firstPart = "";
            String secondPart = "";
            if (start != -1) {
                firstPart = line.substring(start+1, lastDotPos) + ".";
            }
            secondPart = line.substring(lastDotPos+1);
            // keep the owner part only when the last part is a lowercase attribute name
            if (secondPart.length() > 0 && Character.isUpperCase(secondPart.charAt(0))) {
                firstPart = "";
            }
            // eg., UML.AssociationEnd becomes UML:AssociationEnd
            line = "UML:" + firstPart + secondPart;
        }
        return line;
    }

    // set a true isRoot attribute to false
    private static String clearIsRoot(String lineIn) {
        String lineOut = lineIn;
        int isRootValue = indexOfAttribute(lineIn,"isRoot");
        if (isRootValue != -1) {
            // extract true or false
            String trueOrFalse = attributeValueAt(lineIn, isRootValue);
            // Only the exact lowercase value "true" is rewritten.
            if (trueOrFalse.equals("true")) {
                lineOut = replaceAttributeValue(lineIn, isRootValue, "false");
            }
        }
        return lineOut;
    }

    // recurse through the string and replace all occurrences
    private static String replaceAllOutsideQuotes(String lineIn, String from, String to) {
        // test for the existence of this string
        int position = lineIn.indexOf(from);
        if (position == -1) {
            return lineIn;
        }
        // be sure we're not inside quotes here
        boolean inside = isInsideQuotes(lineIn, position);
        while (inside) {
            // get the next position
            position = lineIn.indexOf(from, position + 1);
            if (position == -1) {
                return lineIn;
            }
            // try again
            inside = isInsideQuotes(lineIn, position);
        }
        // do the replacement, but not within quotes
        String lineOut = lineIn;
        if (position != -1) {
            lineOut = new StringBuffer(lineIn.substring(0, position))
            .append(to)
            .append(lineIn.substring(position + from.length()))
            .toString();
            // The rescan starts again on the whole rewritten line, so a pair whose 'to' text
            // contains its 'from' text would recurse without end. Every alias pair must keep 'to'
            // free of 'from'. Recursion depth equals the number of replacements made.
            lineOut = replaceAllOutsideQuotes(lineOut,from,to);
        }
        return lineOut;
    }

    // see if the passed position is inside a quote of some kind on this line
    private static boolean isInsideQuotes(String line, int pos) {
        // extract the open and close quote positions
        int open = line.indexOf("'");
        int close = -1;
        if (open == -1) {
            open = line.indexOf("\"");
            if (open == -1) {
                open = line.indexOf(">");
                if (open == -1) {
                    return false;
                }
                close = line.indexOf("<", open + 1);
            }
            else {
                close = line.indexOf("\"", open + 1);
            }
        }
        else {
            close = line.indexOf("'", open + 1);
        }
        if (close == -1) {
            // not inside quotes, syntax error
            return false;
        }
        while (open < pos) {
            // check each open and close pair on the line
            if (pos > open && pos < close) {
                return true;
            }
            // get the next open and close pair, if present
            open = line.indexOf("'", close+1);
            if (open == -1) {
                open = line.indexOf("\"", close+1);
                if (open == -1) {
                    open = line.indexOf(">", close+1);
                    if (open == -1) {
                        // not inside quotes
                        return false;
                    }
                    close = line.indexOf("<", open + 1);
                }
                else {
                    close = line.indexOf("\"", open + 1);
                }
            }
            else {
                close = line.indexOf("'", open + 1);
            }
            if (close == -1) {
                // not inside quotes
                return false;
            }
        }
        // not inside quotes
        return false;
    }

    // PART IV -- DOWN CASTING XML PROCESSING LOGIC

    // write out a start tag with its derived references; returns null once written, or the line when it has no id
    public static String processStartTag(String lineIn, String tabName, Writer writer) throws IOException {
        // defensively strip one level of prefix for Elements or TaggedValues
        String tabNameSansPrefix = stripPrefix(tabName);
        // inject a temp id for elements, tagged values and diagrams without one
        int idPos = indexOfId(lineIn);
        if (idPos == -1) {
            // Only a tag with a ':' in it can get a temp id, because injectTempId locates the tag
            // name after the colon. Any other tag keeps idPos at -1 and takes the container branch
            // below.
            if (isElementOrTaggedValueTag(tabNameSansPrefix) || isDiagramTag(tabNameSansPrefix) || isDiagramElementTag(tabNameSansPrefix)) {
                lineIn = injectTempId(lineIn);
                idPos = indexOfId(lineIn);
            }
        }
        if (idPos != -1) {
            String endTag = null;
            boolean emptyElement = isEmptyElementTag(lineIn);
            if (emptyElement) {
                // open the tag, the end tag is written after the references
                lineIn = stripSelfClose(lineIn);
                endTag = new StringBuffer("</UML:").append(tabNameSansPrefix).append(">").toString();
            }

            // Element children
            boolean isModelElementTag = isModelElementTag(tabNameSansPrefix);
            // Ids are pushed before anything is written, so container tags nested inside this
            // element can copy them in pushReferences.
            if (isModelElementTag) {
            // get the current model element id
            String id = attributeValueAt(lineIn, idPos);
                modelElementIdStack.push(id);
            }
            // Namespace children
            boolean isNamespaceTag = isNamespaceTag(tabNameSansPrefix);
            if (isNamespaceTag) {
                // get the current namespace id
                String id = attributeValueAt(lineIn, idPos);
                namespaceIdStack.push(id);
            }
            // AssociationEnd children
            if (isAssociationEndTag(tabNameSansPrefix)) {
            // get the current association end id
            String id = attributeValueAt(lineIn, idPos);
                associationEndIdStack.push(id);
            }
            // BehavioralFeature children
            boolean isBehavioralFeatureTag = isBehavioralFeatureTag(tabNameSansPrefix);
            if (isBehavioralFeatureTag) {
            // get the current behavioral feature id
            String id = attributeValueAt(lineIn, idPos);
                behavioralFeatureIdStack.push(id);
            }
            // Parameter children
            if (isParameterTag(tabNameSansPrefix)) {
                // if the enclosing namespace is not a classifier, bail on the parameters
                String namespaceId = (String) namespaceIdStack.peek();
                String ownerType = (String) elementsById.get(namespaceId);
                if (!isClassifierTag(ownerType)) {
                    // The ids pushed above for this parameter stay on their stacks on this path.
                    // Only the returned line is replaced by this marker.
                    return "NEED_TO_SKIP_TO_THE_END";
                }
            }

            // print the start tab
            // diagram elements are only echoed when their subject is in scope
            if (!isDiagramElementTag(tabNameSansPrefix)) {
                writer.write(lineIn + "\n");

                // write out the current foreign keys, given the current
                // parent part content.

                // Element children
                if (isModelElementTag(tabNameSansPrefix) && !(isDataTypeTag(tabNameSansPrefix)) && !skipping) {
                    writeReference(writer, "ModelElement.namespace");
                }
                // Feature and BehavioralFeature children
                if (isFeatureTag(tabNameSansPrefix)) {
                    writeReference(writer, "Feature.owner");
                    // Attributes inside a qualifier point back to the enclosing association end,
                    // taken from associationEndIdStack.
                    if (isAttributeTag(tabNameSansPrefix) && skipping) {
                        writeReference(writer, "Attribute.associationEnd");
                    }
                }
                // Parameter children
                if (isParameterTag(tabNameSansPrefix)) {
                    writeReference(writer, "Parameter.behavioralFeature");
                }

                // When the tag already carries extendedElement, writeReferences below handles it
                // from the attribute, so the stack-based reference is left out to avoid writing it
                // twice.
                if (isStereotypeTag(tabNameSansPrefix) && lineIn.indexOf("extendedElement") == -1) {
                    writeReference(writer, "Stereotype.extendedElement");
                }
                // extract and cast stereotypes down from new Stereotype entity
                writeStereotype(lineIn, tabNameSansPrefix, writer);

                // extract and cast to old visibility Model Element attributes
                if (isModelElementTag(tabNameSansPrefix)) {
                    writeVisibility(lineIn, writer);
                }

                // write the references held in the tag's attributes
                writeReferences(lineIn,tabNameSansPrefix,writer);

                // An empty element in the input never reaches processEndTag. Its closing tag is
                // written here, after the nested reference blocks, and the model element,
                // namespace and behavioral feature ids pushed above are popped here instead.
                if (endTag != null) {
                    // the element is closed here, so pop its ids again
                    writer.write(endTag + "\n");
                    // manage the model element id stack, if any
                    if (isModelElementTag) {
                        modelElementIdStack.pop();
                    }
                    // manage the namespace id stack, if any
                    if (isNamespaceTag) {
                        namespaceIdStack.pop();
                    }
                    // manage the behavioral feature id stack, if any
                    if (isBehavioralFeatureTag) {
                        behavioralFeatureIdStack.pop();
                    }
                }
                lineIn = null;
            } else {
                boolean hasSubject = hasSubjectInScope(lineIn);
                if (hasSubject) {
                    writer.write(lineIn + "\n");
                }
                if (hasSubject && endTag != null) {
                    writer.write(endTag + "\n");
                }
                lineIn = null;
            }
        } else {
            // A tag with no id is handled as a container such as Namespace.ownedElement. It copies
            // the owner id onto the dependent stacks, and the line is returned unchanged.
            pushReferences(tabNameSansPrefix);
            // turn on skipping inside a qualifier
            if (isQualifierAttribute(tabNameSansPrefix)) {
                // Cleared again when the qualifier's end tag reaches processEndTag.
                skipping = true;
            }
        }
        return lineIn;
    }

    // inject a temp id (eg., needed for TaggedValues)
    private static String injectTempId(String lineIn) {
        String lineOut = lineIn;
        // find the end of the tag name
        int tabPos = lineIn.indexOf(":");
        if (tabPos == -1) {
            return lineIn;
        }
        int endTagName = lineIn.indexOf(" ", tabPos+1);
        if (endTagName == -1) {
            endTagName = lineIn.indexOf("/", tabPos+1);
            if (endTagName == -1) {
                endTagName = lineIn.indexOf(">", tabPos+1);
            }
        }
        // start constructing the result
        if (endTagName == -1) {
            return lineIn;
        }
        // isolate the sections of the tag
        String beginStr = lineIn.substring(0, endTagName);
        String endStr = lineIn.substring(endTagName);
        // inject a temporary id, make sure we don't have two with the same value
        String newId = new StringBuffer().append(" xmi.id = \"temp_").append(String.valueOf(tempIdCounter)).append("\" ").toString();
        tempIdCounter++;
        String middleStr = new String();
        // return the tag with the injected id
        lineOut = new StringBuffer().append(beginStr).append(newId).append(endStr).toString();
        return lineOut;
    }

    // see if the modelElement attribute references a known model type
    public static boolean referencesKnownModelElement(String lineIn) {
        // extract a pair
        int subjPos = indexOfAttribute(lineIn,"modelElement");
        // False when the attribute is missing or its id is not in elementsById.
        if (subjPos == -1) {
            return false;
        }
        int start = subjPos;
        // return the part type of this id
        String id = attributeValueAt(lineIn,start);
        String attrType = (String) elementsById.get(id);
        if (attrType == null) {
            return false;
        }
        // see if the modelElement is something to export
        if (isModelType(attrType)) {
            return true;
        }
        return false;
    }



    // see if the subject attribute is empty or references a known model type
    public static boolean hasSubjectInScope(String lineIn) {
        int subjPos = indexOfAttribute(lineIn,"subject");
        if (subjPos == -1) {
            return false;
        }
        int start = subjPos;
        // return the part type of this id
        String id = attributeValueAt(lineIn,start);
        // A subject attribute with nothing between its quotes counts as in scope.
        if (id.equals("")) {
            return true;
        }
        String attrType = (String) elementsById.get(id);
        if (attrType == null) {
            return false;
        }
        // see if the subject is something to export
        if (isModelType(attrType)) {
            return true;
        }
        return false;
    }

    // write out the references for the type i am, in Set S of all types
    private static void writeReferences(String lineIn, String tabName, Writer writer) throws IOException {
        // find the attributes that type has in the first place,
        // and write out references to all elements of the types for each key in the set
        if (typeAttributes == null) {
            // bail
            return;
        }
        HashMap attributes = (HashMap) typeAttributes.get(tabName);
        if (attributes == null) {
            // this is ok
            return;
        }
        // iterate the list of attributes for this tabName, and write out one empty reference tag for each attribute each instance of (type,id).
        Set keySet = attributes.keySet();
        Iterator iterator = keySet.iterator();
        // iterate the set of keys of all the attributes for this tagname
        while (iterator.hasNext()) {
            // get the next attribute
            String attr = (String) iterator.next();
            // extract it
            int pos = indexOfAttribute(lineIn,attr);
            // Generalizations from an Interface to a Class or Actor are left out of the reference
            // blocks.
            if (pos == -1 || isInterfaceGeneralization(attr,lineIn)) {
                continue;
            }
            // return the part type of this id
            String ids = attributeValueAt(lineIn,pos);
            // split into sep foreign-key references, and see what part type they are
            String[] pair = ids.split(" ");
            // find out how many valid model elements there are
            int refs = 0;
            for (int i=0; i<pair.length; i++) {
                String id = pair[i];
                String attrType = (String) elementsById.get(id);
                // see if it is something to export
                if (attrType != null) {
                    if (isModelType(attrType)) {
                        refs++;
                    }
                }
            }
            // return the name of the class whos attributes I inherit, eg., ModelElement, Feature, etc
            String source = (String) attributes.get(attr);
            if (source == null) {
                continue;
            }
            // write out the owner class, source
            String type = source + "." + attr;
            // No container pair is written when none of the ids resolves to a known model type.
            if (refs < 1) {
                continue;
            }
            // write out the potentially multiple foreign key tags, with each type part tag
            writer.write("<UML:" + type + ">\n");
            for (int i=0; i<pair.length; i++) {
                String id = pair[i];
                String attrType = (String) elementsById.get(id);
                if (attrType != null && isModelType(attrType)) {
                    // write out this id and type here
                    writer.write("  <" + attrType + " xmi.idref=\"" + id + "\"/>\n");
                }
            }
            // close the tag pair
            writer.write("</UML:" + type + ">\n");
        }
    }

    // test whether this generalization attribute refers to an interface-to-class generalization
    private static boolean isInterfaceGeneralization(String attrName, String lineIn) {
        // special case for generalization
        if (attrName.equals("generalization")) {
            // The whole attribute value is looked up as one id, so a value listing several
            // generalization ids finds no entry and is not skipped. generalizationEndpoints exists
            // only after recordGeneralization has been called once.
            String gId = attributeValueAt(lineIn,indexOfAttribute(lineIn,attrName));
            String[] endpoints = (String[]) generalizationEndpoints.get(gId);
            if (endpoints != null && endpoints.length == 2) {
                return isInterfaceToClass(endpoints[0],endpoints[1]);
            }
        }
        return false;
    }

    public static String processEndTag(String lineIn, String tabName) {
        String lineOut = lineIn;
        String tabNameSansPrefix = stripPrefix(tabName);
        // After the rewrite the end tag names Primitive. Primitive derives from DataType, so the
        // pops below still mirror the pushes made for the start tag. The re-extracted name keeps
        // its prefix; the tests below strip it.
        if (isDataTypeTag(tabNameSansPrefix)) {
            // replace dataType with Primitive here
            lineOut = rewriteTagName(lineIn, tabNameSansPrefix);
            tabNameSansPrefix = extractEndTagName(lineOut);
        } else if (isQualifierAttribute(tabNameSansPrefix)) {
            // turn off skipping if set
            skipping = false;
        }

        boolean isNamespaceTag = isNamespaceTag(tabNameSansPrefix);
        boolean isAssociationEndTag = isAssociationEndTag(tabNameSansPrefix);
        // BehavioralFeature children
        if (isBehavioralFeatureTag(tabNameSansPrefix)) {
            behavioralFeatureIdStack.pop();
        }
        // Element children
        if (isModelElementTag(tabNameSansPrefix)) {
            modelElementIdStack.pop();
        }
        // Namespace children
        if (isNamespaceTag) {
            namespaceIdStack.pop();
        } else {
            if (isAssociationEndTag) {
                associationEndIdStack.pop();
            }
            popReferences(tabNameSansPrefix);
        }
        return lineOut;
    }

    // write a reference to the id on top of the stack registered for this reference name
    private static void writeReference(Writer writer, String type) throws IOException {
        ArrayStack typeStack = null;
        for (int i=0; i<singleRefStacks.length; i++) {
            // Names match case-insensitively. An unregistered name writes nothing. Only the top id
            // is written, and only when its type is a known model type.
            if (((String) singleRefStacks[i][0]).equalsIgnoreCase(type)) {
                typeStack = (ArrayStack) singleRefStacks[i][1];
            }
        }
        // see if case fell through to default
        if (typeStack == null) {
            return;
        }
        if (typeStack.size() > 0) {
            // write out one reference to the stack's top id
            String id = (String) typeStack.peek();
            String attrType = (String) elementsById.get(id);
            // see if it is something to export
            if (attrType != null && isModelType(attrType)) {
                // write out the qualified name
                writer.write("<UML:" + type + ">\n");
                // write out this id and type here
                writer.write("  <" + attrType + " xmi.idref=\"" + id + "\"/>\n");
                writer.write("</UML:" + type + ">\n");
            }
        }
    }

    // push the current owner id onto the stacks that depend on this container tag
    private static void pushReferences(String tabNameSansPrefix) {
        ArrayStack typeStack = null;
        ArrayStack[] stackList = null;
        for (int i=0; i<multiRefStacks.length; i++) {
            if (((String) multiRefStacks[i][0]).equalsIgnoreCase(tabNameSansPrefix)) {
                // set the type stack
                typeStack = (ArrayStack) multiRefStacks[i][1];
                // init the list of dependent stacks
                stackList = (ArrayStack[]) Array.newInstance(arrayStackClass == null ? arrayStackClass = loadClass("org.apache.commons.collections.ArrayStack") : arrayStackClass, multiRefStacks[i].length-2);
                for (int j=2; j<multiRefStacks[i].length; j++) {
                    stackList[j-2] = (ArrayStack) multiRefStacks[i][j];
                }
            }
        }
        // see if case fell through to default
        if (typeStack == null || stackList == null || stackList.length == 0) {
            return;
        }
        String id = (String)typeStack.peek();
        for (int k=0; k<stackList.length; k++) {
            stackList[k].push(id);
        }
        return;
    }

    // pop the stacks that depend on this container tag
    private static void popReferences(String tabNameSansPrefix) {
        ArrayStack[] stackList = null;
        for (int i=0; i<multiRefStacks.length; i++) {
            if (((String) multiRefStacks[i][0]).equalsIgnoreCase(tabNameSansPrefix)) {
                // init the list of dependent stacks
                stackList = (ArrayStack[]) Array.newInstance(arrayStackClass == null ? arrayStackClass = loadClass("org.apache.commons.collections.ArrayStack") : arrayStackClass, multiRefStacks[i].length-2);
                for (int j=2; j<multiRefStacks[i].length; j++) {
                    stackList[j-2] = (ArrayStack) multiRefStacks[i][j];
                }
            }
        }
        // see if case fell through to default
        if (stackList == null || stackList.length == 0) {
            return;
        }
        for (int k=0; k<stackList.length; k++) {
            stackList[k].pop();
        }
        return;
    }

    // extract and write out the visibility tag, if any
    private static void writeVisibility(String lineIn, Writer writer) throws IOException {
        int pos = indexOfVisibility(lineIn);
        if (pos != -1) {
            // Visibility is written as a separate child element carrying xmi.value.
            String visibility = attributeValueAt(lineIn,pos);
            // write out the modified tag pair
            writeVisibilityLine(writer, visibility);
        }
    }

    // extract and write out the stereotype tag pair, if any
    private static void writeStereotype(String lineIn, String tabName, Writer writer) throws IOException {
        String stereoName = null;
        for (int i=0; i<stereotypeNames.length; i++) {
            if (stereotypeNames[i][0].equalsIgnoreCase(tabName)) {
                stereoName = stereotypeNames[i][1];
            }
        }
        if (stereoName == null) {
            return;
        }
        // Only Interface and Actor tags get a block. The new stereotype's id is the element id
        // followed by "-stereotype".
        String id = attributeValueAt(lineIn,indexOfId(lineIn));
        // write out the stereotype tag
        writeStereotypeBlock(writer, id, stereoName, (String) elementsById.get(id));
    }

    // write out the visibility line
    private static void writeVisibilityLine(Writer writer, String value) throws IOException {
        writer.write("<UML:ModelElement.visibility " + "xmi.value= \"" + value + "\"/>\n");
    }

    // write out the stereotype block that writes out a stereotype tag and tag pair nested within a definition.
    private static void writeStereotypeBlock(Writer writer, String id, String name, String elementTabName) throws IOException {
        writer.write("<UML:ModelElement.stereotype>\n");
        writer.write("  <UML:Stereotype xmi.id = \"" + id + "-stereotype" + "\" name = \"" + name + "\">\n");
        writer.write("    <UML:Stereotype.extendedElement>\n");
        writer.write("      <" + elementTabName + " xmi.idref = \"" + id + "\"/>\n");
        writer.write("    </UML:Stereotype.extendedElement>\n");
        writer.write("  </UML:Stereotype>\n");
        writer.write("</UML:ModelElement.stereotype>\n");
        return;
    }

    public static boolean isInterfaceGeneralizationPair(String tabName, String lineIn) {
        if (isGeneralizationTag(tabName)) {
            int childValue = indexOfAttribute(lineIn,"child");
            int parentValue = indexOfAttribute(lineIn,"parent");
            if (childValue != -1 && parentValue != -1) {
                String child = attributeValueAt(lineIn,childValue);
                String parent = attributeValueAt(lineIn,parentValue);
                return isInterfaceToClass(child,parent);
            }
        }
        return false;
    }

    // see if the child is an Interface and the parent a Class or Actor
    private static boolean isInterfaceToClass(String child, String parent) {
        // Names must be exactly Interface, and Class or Actor, after one prefix is stripped.
        String childName = stripPrefix((String) elementsById.get(child));
        String parentName = stripPrefix((String) elementsById.get(parent));
        if (childName.equals("Interface") && (parentName.equals("Class") || parentName.equals("Actor"))) {
            return true;
        }
        return false;
    }

    // remember the child and parent ids of a generalization by its id
    public static void recordGeneralization(String gId, String tabName, String lineIn) {
        // The map is created on the first call even when the tag is not a generalization. An entry
        // is stored only when both child and parent attributes are present.
        if (generalizationEndpoints == null) {
            generalizationEndpoints = new HashMap();
        }
        if (isGeneralizationTag(tabName)) {
            int childValue = indexOfAttribute(lineIn,"child");
            int parentValue = indexOfAttribute(lineIn,"parent");
            if (childValue != -1 && parentValue != -1) {
                String child = attributeValueAt(lineIn,childValue);
                String parent = attributeValueAt(lineIn,parentValue);
                String[] endpoints = new String[] {child, parent};
                generalizationEndpoints.put(gId, endpoints);
            }
        }
    }

    // see if the line holds a start and end tag of the same name
    public static boolean isEmptyTagPair(String lineIn) {
        // extract pair
        String mebTabNameSansPrefix = extractTagName(lineIn);
        // Eg. "<UML:Foo></UML:Foo>" is a pair; a lone start or end tag is not.
        if (mebTabNameSansPrefix != null) {
            String mebEndTabNameSansPrefix = extractEndTagName(lineIn);
            if (mebEndTabNameSansPrefix != null && mebTabNameSansPrefix.equals(mebEndTabNameSansPrefix)) {
                return true;
            }
        }
        return false;
    }

    // load a class
    public static Class loadClass(String className) {
        try {
            // ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need no
            // checked handling.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // wrap as error
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
