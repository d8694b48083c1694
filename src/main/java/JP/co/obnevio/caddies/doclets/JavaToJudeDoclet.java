package JP.co.obnevio.caddies.doclets;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppContext;
import unnamed.JomtEntityStore;
import unnamed.ModelTraversal;

/**
 * Doclet that adds the classes of a javadoc run to the open project, in one transaction:
 * packages, classes, interfaces (classes with the "interface" stereotype), attributes,
 * operations with their parameters and return types, generalizations to superclasses and
 * extended interfaces, and realizations (usages) of implemented interfaces. A type that is not
 * among the classes read becomes a class of its package.
 */
public class JavaToJudeDoclet {

    /** The classifiers found or made in this run, by qualified name. */
    private static Map classifiers;

    private static JomtEntityStore store;

    /**
     * @return 1 for "-appendToCurrentDoc", which the import passes, else 0
     */
    public static int optionLength(String option) {
        return option.equals("-appendToCurrentDoc") ? 1 : 0;
    }

    /**
     * Adds the classes of the run to the open project.
     *
     * @return false when the model could not be changed
     */
    public static boolean start(RootDoc root) {
        store = AppContext.projectController.getCurrentProject().doc;
        classifiers = new HashMap();
        SimpleUmlUtil.setEntityStore(store);
        try {
            store.beginTransaction();
            ClassDoc[] classes = root.classes();
            for (int i = 0; i < classes.length; i++) {
                classifier(classes[i]);
            }
            for (int i = 0; i < classes.length; i++) {
                addRelations(classes[i]);
                addMembers(classes[i]);
            }
            store.commitTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            root.printError(e.toString());
            try {
                store.rollbackTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Finds or makes the classifier of a class read, in its package or enclosing class.
     */
    private static UClassifier classifier(ClassDoc doc) {
        UClassifier classifier = (UClassifier) classifiers.get(doc.qualifiedName());
        if (classifier == null) {
            UNamespace owner = doc.containingClass() != null ? classifier(doc.containingClass())
                    : namespace(doc.containingPackage().name());
            classifier = (UClassifier) find(owner, doc.name(), UClassifier.class);
            if (classifier == null) {
                classifier = doc.isInterface()
                        ? new SimpleInterface(store).createInterface(owner, doc.name())
                        : new SimpleClass(store).createClass(owner, doc.name());
            }
            classifiers.put(doc.qualifiedName(), classifier);
            SimpleClassifier simple = new SimpleClassifier(store, classifier);
            simple.setVisibility(visibility(doc));
            simple.setAbstract(doc.isAbstract() && !doc.isInterface());
            simple.setDefinition(doc.commentText());
        }
        return classifier;
    }

    /**
     * The classifier of a type: a primitive, a class read, or a class found or made in the
     * package of its qualified name.
     */
    private static UClassifier type(Type type) {
        if (type.asClassDoc() != null) {
            return classifier(type.asClassDoc());
        }
        UClassifier primitive = (UClassifier) JUPrimitive.getPrimitive(type.typeName());
        if (primitive != null) {
            return primitive;
        }
        String name = type.qualifiedTypeName();
        UClassifier classifier = (UClassifier) classifiers.get(name);
        if (classifier == null) {
            int dot = name.lastIndexOf('.');
            UNamespace owner = namespace(dot < 0 ? "" : name.substring(0, dot));
            classifier = (UClassifier) find(owner, type.typeName(), UClassifier.class);
            if (classifier == null) {
                classifier = new SimpleClass(store).createClass(owner, type.typeName());
            }
            classifiers.put(name, classifier);
        }
        return classifier;
    }

    /**
     * Finds or makes the package of a dotted name under the project model; "" is the model.
     */
    private static UNamespace namespace(String packageName) {
        UNamespace namespace = ModelTraversal.getOpenProjectModel();
        String[] names = packageName.length() == 0 ? new String[0] : packageName.split("\\.");
        for (int i = 0; i < names.length; i++) {
            UNamespace found = (UNamespace) find(namespace, names[i], UPackage.class);
            namespace = found != null ? found
                    : new SimplePackage(store).createPackage((UPackage) namespace, names[i]);
        }
        return namespace;
    }

    /**
     * The element of the name and type that the namespace owns, or null.
     */
    private static UModelElement find(UNamespace namespace, String name, Class type) {
        for (Iterator i = namespace.getAllOwnedElements().iterator(); i.hasNext();) {
            Object element = i.next();
            if (type.isInstance(element)
                    && name.equals(((UModelElement) element).getNameString())) {
                return (UModelElement) element;
            }
        }
        return null;
    }

    /**
     * Adds the generalization to the superclass, generalizations to the interfaces an interface
     * extends, and usages to the interfaces a class implements.
     */
    private static void addRelations(ClassDoc doc) {
        UClassifier classifier = classifier(doc);
        if (doc.superclass() != null) {
            new SimpleGeneralization(store).createGeneralization(classifier(doc.superclass()),
                    classifier);
        }
        ClassDoc[] interfaces = doc.interfaces();
        for (int i = 0; i < interfaces.length; i++) {
            if (doc.isInterface()) {
                new SimpleGeneralization(store).createGeneralization(classifier(interfaces[i]),
                        classifier);
            } else {
                new SimpleUsage(store).createUsage(classifier, classifier(interfaces[i]));
            }
        }
    }

    /**
     * Adds the fields as attributes and the constructors and methods as operations. A method
     * gets a return parameter; a constructor gets none.
     */
    private static void addMembers(ClassDoc doc) {
        UClassifier classifier = classifier(doc);
        FieldDoc[] fields = doc.fields();
        for (int i = 0; i < fields.length; i++) {
            SimpleAttribute attribute = new SimpleAttribute(store);
            attribute.createAttribute(classifier, type(fields[i].type()), fields[i].name());
            attribute.setVisibility(visibility(fields[i]));
            attribute.setOwnerScope(fields[i].isStatic() ? UScopeKind.CLASSIFIER : UScopeKind.INSTANCE);
            if (fields[i].isFinal()) {
                attribute.setChangeable(UChangeableKind.FROZEN);
            }
            if (fields[i].constantValueExpression() != null) {
                attribute.setInitialValue(fields[i].constantValueExpression());
            }
            attribute.setDefinition(fields[i].commentText());
        }
        ExecutableMemberDoc[] constructors = doc.constructors();
        MethodDoc[] methods = doc.methods();
        ExecutableMemberDoc[] members = new ExecutableMemberDoc[constructors.length + methods.length];
        System.arraycopy(constructors, 0, members, 0, constructors.length);
        System.arraycopy(methods, 0, members, constructors.length, methods.length);
        for (int i = 0; i < members.length; i++) {
            SimpleOperation operation = new SimpleOperation(store);
            UOperation op = operation.createOperation(classifier, members[i].name(),
                    visibility(members[i]));
            operation.setOwnerScope(members[i].isStatic() ? UScopeKind.CLASSIFIER : UScopeKind.INSTANCE);
            operation.setLeaf(members[i].isFinal());
            operation.setDefinition(members[i].commentText());
            Parameter[] parameters = members[i].parameters();
            for (int j = 0; j < parameters.length; j++) {
                new SimpleParameter(store).createParameter(op, type(parameters[j].type()),
                        parameters[j].name());
            }
            if (i >= constructors.length) {
                MethodDoc method = (MethodDoc) members[i];
                operation.setAbstract(method.isAbstract());
                new SimpleParameter(store).createParameter(op, type(method.returnType()), "",
                        UParameterDirectionKind.RETURN);
            }
        }
    }

    private static UVisibilityKind visibility(ProgramElementDoc doc) {
        if (doc.isPublic()) {
            return UVisibilityKind.PUBLIC;
        }
        if (doc.isProtected()) {
            return UVisibilityKind.PROTECTED;
        }
        return doc.isPrivate() ? UVisibilityKind.PRIVATE : UVisibilityKind.PACKAGE;
    }
}
