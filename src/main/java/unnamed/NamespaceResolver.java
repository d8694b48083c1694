package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.java.JUParameter;

import com.sun.source.tree.ArrayTypeTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ParameterizedTypeTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.DocTrees;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.lang.model.element.Modifier;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Reads Java source files into the model of a project. parseFile makes the packages,
 * classifiers, attributes, operations and parameters of each file at once and keeps, for each
 * element made, a TypeResolver that holds the names as they are written in the source;
 * resolveReference then turns those names into types, generalizations and usages.
 */
public class NamespaceResolver {

    private static JomtEntityStore store;

    /** The resolver of every element made, in the order made. */
    private static List resolvers = new ArrayList();

    /** The root packages of the model, as TypeResolver.resolveNamespace wants them. */
    private static List packageList = new ArrayList();

    private static DocTrees docTrees;

    private static CompilationUnitTree unit;

    /**
     * Starts an import into the store: forgets the elements of an earlier one.
     */
    public static void initialize(JomtEntityStore doc) {
        store = doc;
        clear();
        List owned = ModelTraversal.getProjectModel(doc).getAllOwnedElements();
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i) instanceof UPackage) {
                packageList.add(owned.get(i));
            }
        }
    }

    /**
     * Parses one Java file and makes its elements.
     *
     * @throws ParseException when the file is no valid Java source
     */
    public static void parseFile(String path) throws ParseException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager manager = compiler.getStandardFileManager(null, null, null);
        DiagnosticCollector diagnostics = new DiagnosticCollector();
        JavacTask task = (JavacTask) compiler.getTask(null, manager, diagnostics, null, null,
                manager.getJavaFileObjects(new String[] {path}));
        docTrees = DocTrees.instance(task);
        try {
            unit = (CompilationUnitTree) task.parse().iterator().next();
        } catch (IOException e) {
            throw new JavaParseError(e.toString());
        } finally {
            try {
                manager.close();
            } catch (IOException e) {
                // The parsed tree does not need the file manager any more.
            }
        }
        for (Iterator i = diagnostics.getDiagnostics().iterator(); i.hasNext();) {
            Diagnostic diagnostic = (Diagnostic) i.next();
            if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                throw new ParseException(diagnostic.toString());
            }
        }
        StringRows rows = new StringRows();
        String[] pkg = null;
        if (unit.getPackageName() != null) {
            pkg = unit.getPackageName().toString().split("\\.");
            rows.addEntry(pkg);
        }
        for (Iterator i = unit.getImports().iterator(); i.hasNext();) {
            ImportTree imp = (ImportTree) i.next();
            String[] name = imp.getQualifiedIdentifier().toString().split("\\.");
            if (imp.isStatic()) {
                // A static import names members, not types.
            } else if (name[name.length - 1].equals("*")) {
                String[] entry = new String[name.length - 1];
                System.arraycopy(name, 0, entry, 0, entry.length);
                rows.addEntry(entry);
            } else {
                rows.addItem(name);
            }
        }
        // The resolver only serves to find or make the packages of the file.
        UNamespace namespace = new TypeResolver(null, rows).resolveNamespace(store, packageList, pkg);
        for (Iterator i = unit.getTypeDecls().iterator(); i.hasNext();) {
            Tree tree = (Tree) i.next();
            if (tree instanceof ClassTree) {
                readClass((ClassTree) tree, namespace, rows);
            }
        }
    }

    /**
     * Makes the classifier of a class or interface with its members and nested classes. The
     * members of an interface are public, its fields static and final.
     */
    private static void readClass(ClassTree tree, UNamespace namespace, StringRows fileRows) {
        boolean isInterface = tree.getKind() == Tree.Kind.INTERFACE
                || tree.getKind() == Tree.Kind.ANNOTATION_TYPE;
        String name = tree.getSimpleName().toString();
        UClassifier classifier = isInterface
                ? new SimpleInterface(store).createInterface(namespace, name)
                : new SimpleClass(store).createClass(namespace, name);
        StringRows rows = new StringRows(fileRows);
        if (tree.getExtendsClause() != null) {
            rows.addValue(typeName(tree.getExtendsClause()));
        }
        // The interfaces an interface extends are its parents; those a class implements, its
        // suppliers.
        for (Iterator i = tree.getImplementsClause().iterator(); i.hasNext();) {
            if (isInterface) {
                rows.addValue(typeName((Tree) i.next()));
            } else {
                rows.addLine(typeName((Tree) i.next()));
            }
        }
        Set flags = tree.getModifiers().getFlags();
        TypeResolver resolver = add(new ClassifierLinker(classifier, rows), tree, flags, false);
        resolver.put("a0", Boolean.valueOf(flags.contains(Modifier.ABSTRACT) && !isInterface));
        resolver.put("f0", Boolean.valueOf(flags.contains(Modifier.FINAL)));
        for (Iterator i = tree.getMembers().iterator(); i.hasNext();) {
            Tree member = (Tree) i.next();
            if (member instanceof VariableTree) {
                VariableTree v = (VariableTree) member;
                flags = v.getModifiers().getFlags();
                UAttribute attribute = new SimpleAttribute(store).createAttribute(classifier,
                        null, v.getName().toString());
                AttributeSaver saver = new AttributeSaver(attribute, rows);
                saver.setType(typeName(v.getType()), dimension(v.getType()));
                add(saver, member, flags, isInterface);
                if (isInterface || flags.contains(Modifier.FINAL)) {
                    saver.put("c0", UChangeableKind.FROZEN);
                }
                if (v.getInitializer() != null) {
                    saver.put("i4", v.getInitializer().toString());
                }
            } else if (member instanceof MethodTree) {
                MethodTree m = (MethodTree) member;
                flags = m.getModifiers().getFlags();
                boolean constructor = m.getReturnType() == null;
                UOperation operation = new SimpleOperation(store).createOperation(classifier,
                        constructor ? name : m.getName().toString());
                TypeResolver resolver2 = add(new TypeResolver(operation, rows), member, flags,
                        isInterface);
                resolver2.put("a0", Boolean.valueOf(flags.contains(Modifier.ABSTRACT)
                        || isInterface && m.getBody() == null));
                resolver2.put("l0", Boolean.valueOf(flags.contains(Modifier.FINAL)));
                for (Iterator p = m.getParameters().iterator(); p.hasNext();) {
                    VariableTree v = (VariableTree) p.next();
                    addParameter(operation, v.getName().toString(), v.getType(), rows,
                            UParameterDirectionKind.IN);
                }
                if (!constructor) {
                    addParameter(operation, "", m.getReturnType(), rows,
                            UParameterDirectionKind.RETURN);
                }
            } else if (member instanceof ClassTree) {
                readClass((ClassTree) member, classifier, rows);
            }
        }
    }

    /**
     * Keeps the resolver with the visibility, scope and comment of its element.
     */
    private static TypeResolver add(TypeResolver resolver, Tree tree, Set flags,
            boolean inInterface) {
        UVisibilityKind visibility = UVisibilityKind.PACKAGE;
        if (inInterface || flags.contains(Modifier.PUBLIC)) {
            visibility = UVisibilityKind.PUBLIC;
        } else if (flags.contains(Modifier.PROTECTED)) {
            visibility = UVisibilityKind.PROTECTED;
        } else if (flags.contains(Modifier.PRIVATE)) {
            visibility = UVisibilityKind.PRIVATE;
        }
        resolver.put("v1", visibility);
        boolean isStatic = flags.contains(Modifier.STATIC)
                || inInterface && tree instanceof VariableTree;
        resolver.put("o2", isStatic ? UScopeKind.CLASSIFIER : UScopeKind.INSTANCE);
        String comment = docTrees.getDocComment(TreePath.getPath(unit, tree));
        if (comment != null) {
            resolver.put("d0", comment.trim());
        }
        resolvers.add(resolver);
        return resolver;
    }

    private static void addParameter(UOperation operation, String name, Tree type,
            StringRows rows, UParameterDirectionKind kind) {
        JSimpleParameter simple = new JSimpleParameter(store);
        JUParameter parameter = (JUParameter) simple.createParameter(operation, null);
        simple.setName(name);
        ParameterLinker writer = new ParameterLinker(parameter, rows);
        writer.setNames(typeName(type), dimension(type));
        writer.put("d4", kind);
        resolvers.add(writer);
    }

    /**
     * The name of a type as written, split at its dots, without arrays and type arguments.
     */
    private static String[] typeName(Tree type) {
        while (type instanceof ArrayTypeTree) {
            type = ((ArrayTypeTree) type).getType();
        }
        if (type instanceof ParameterizedTypeTree) {
            type = ((ParameterizedTypeTree) type).getType();
        }
        return type.toString().split("\\.");
    }

    private static int dimension(Tree type) {
        int dimension = 0;
        for (; type instanceof ArrayTypeTree; dimension++) {
            type = ((ArrayTypeTree) type).getType();
        }
        return dimension;
    }

    /**
     * The child of the namespace of that name, made when missing: a classifier for a name that
     * ends with "$" (an enclosing class), else a package.
     */
    public static UNamespace findOrCreateChild(JomtEntityStore store, UNamespace namespace,
            String name) {
        boolean isClassifier = name.endsWith("$");
        if (isClassifier) {
            name = name.substring(0, name.length() - 1);
        }
        List owned = namespace.getAllOwnedElements();
        for (int i = 0; i < owned.size(); i++) {
            Object child = owned.get(i);
            if ((isClassifier ? child instanceof UClassifier : child instanceof UPackage)
                    && name.equals(((UNamespace) child).getNameString())) {
                return (UNamespace) child;
            }
        }
        return isClassifier ? new SimpleClass(store).createClass(namespace, name)
                : new SimplePackage(store).createPackage((UPackage) namespace, name);
    }

    /**
     * The number of elements made since initialize.
     */
    public static int getModelCount() {
        return resolvers.size();
    }

    /**
     * Resolves the types and relations of the element of that index and sets its properties.
     */
    public static void resolveReference(int index) {
        ((TypeResolver) resolvers.get(index)).initialize(store, packageList);
    }

    public static UModelElement getModel(int index) {
        return ((TypeResolver) resolvers.get(index)).getElement();
    }

    /**
     * Forgets the elements made; the model keeps them.
     */
    public static void clear() {
        resolvers.clear();
        packageList.clear();
        ClassifierIndex.reset();
    }
}
