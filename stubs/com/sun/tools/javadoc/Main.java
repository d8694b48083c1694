/*
 * Stand-in for com.sun.tools.javadoc.Main, the entry of the old javadoc tool, which Java 17 no
 * longer has. It reads the options the program passes, parses the Java files with the JDK's own
 * compiler tree API (no type checking), builds the RootDoc of their classes and members, calls
 * the doclet's start(RootDoc) and ends through System.exit: 0 on success, 1 on errors.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.SourcePosition;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.Trees;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * One javadoc run; it is also the RootDoc handed to the doclet.
 */
public class Main implements RootDoc {

    private static final String ACCESS = " -public -protected -package -private ";
    private static final String[] MODIFIER_NAMES = { "public", "protected", "private", "static",
        "final", "abstract", "synchronized", "native", "transient", "volatile" };
    private static final int[] MODIFIER_BITS = { Modifier.PUBLIC, Modifier.PROTECTED,
        Modifier.PRIVATE, Modifier.STATIC, Modifier.FINAL, Modifier.ABSTRACT,
        Modifier.SYNCHRONIZED, Modifier.NATIVE, Modifier.TRANSIENT, Modifier.VOLATILE };
    private static final String PRIMITIVES = " boolean byte char short int long float double void ";

    private String[][] options = new String[0][];
    private String access = "-protected";
    private final List classes = new ArrayList();
    private final Map classMap = new HashMap();
    private final Map packages = new LinkedHashMap();
    private int errors = 0;

    /**
     * Runs javadoc with the arguments and exits with its status.
     */
    public static void main(String[] args) {
        System.exit(new Main().execute(args));
    }

    /**
     * @return 0 when the files were read and the doclet succeeded, else 1
     */
    private int execute(String[] args) {
        List optionList = new ArrayList();
        List files = new ArrayList();
        try {
            Class doclet = Class.forName("com.sun.tools.doclets.standard.Standard");
            for (int i = 0; i < args.length; i++) {
                // Every argument without a leading '-' is handed to the compiler as a file path;
                // javadoc also accepts package names and @argfiles here, which this stub does not.
                if (!args[i].startsWith("-")) {
                    files.add(args[i]);
                    continue;
                }
                int length = optionLength(doclet, args[i]);
                if (length <= 0 || i + length > args.length) {
                    printError("invalid flag: " + args[i]);
                    return 1;
                }
                String[] option = new String[length];
                System.arraycopy(args, i, option, 0, length);
                i += length - 1;
                if (option[0].equals("-doclet")) {
                    doclet = Class.forName(option[1]);
                } else {
                    optionList.add(option);
                    if (ACCESS.indexOf(" " + option[0] + " ") >= 0) {
                        access = option[0];
                    }
                }
            }
            options = (String[][]) optionList.toArray(new String[optionList.size()][]);
            Method valid = findMethod(doclet, "validOptions",
                    new Class[] { String[][].class, DocErrorReporter.class });
            if (valid != null && !((Boolean) valid.invoke(null, new Object[] { options, this }))
                    .booleanValue()) {
                return 1;
            }
            if (files.isEmpty()) {
                printError("No source files given");
                return 1;
            }
            read(files);
            if (errors > 0) {
                return 1;
            }
            Method start = doclet.getMethod("start", new Class[] { RootDoc.class });
            boolean done = ((Boolean) start.invoke(null, new Object[] { this })).booleanValue();
            return done && errors == 0 ? 0 : 1;
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
            printError("the doclet threw " + e.getTargetException());
        } catch (Exception e) {
            printError(e.toString());
        }
        return 1;
    }

    /**
     * The number of arguments of the option, its name included: 1 for the access options, 2 for
     * "-doclet", "-classpath", "-sourcepath" and "-encoding", else what the doclet's
     * optionLength(String) answers (0 for an unknown option).
     */
    private static int optionLength(Class doclet, String option) throws Exception {
        // Of javadoc's own options, only these and the four below are known here. Others, such as
        // -verbose, -overview, -subpackages or -J, go to the doclet's optionLength, and with the
        // stub doclet they end the run as invalid flags.
        if (ACCESS.indexOf(" " + option + " ") >= 0) {
            return 1;
        }
        if (option.equals("-doclet") || option.equals("-classpath")
                || option.equals("-sourcepath") || option.equals("-encoding")) {
            return 2;
        }
        Method length = findMethod(doclet, "optionLength", new Class[] { String.class });
        return length == null ? 0 : ((Integer) length.invoke(null, new Object[] { option })).intValue();
    }

    private static Method findMethod(Class doclet, String name, Class[] types) {
        try {
            return doclet.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Parses the files and reads their classes; syntax errors are printed as errors.
     */
    private void read(List files) throws IOException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager manager = compiler.getStandardFileManager(null, null, null);
        DiagnosticListener listener = new DiagnosticListener() {
            public void report(Diagnostic diagnostic) {
                if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                    printError(diagnostic.toString());
                }
            }
        };
        // The compiler is given no options. So -encoding, -classpath and -sourcepath are only kept
        // in options(), unlike javadoc, which reads the sources with them.
        JavacTask task = (JavacTask) compiler.getTask(null, manager, listener, null, null,
                manager.getJavaFileObjectsFromStrings(files));
        SourcePositions positions = Trees.instance(task).getSourcePositions();
        // Files are only parsed, never attributed. Type names on the pages come from qualify's
        // lookups on the source text, not from the compiler's type resolution as in javadoc.
        for (Iterator units = task.parse().iterator(); units.hasNext();) {
            CompilationUnitTree unit = (CompilationUnitTree) units.next();
            String source = unit.getSourceFile().getCharContent(true).toString();
            String pkgName = unit.getPackageName() == null ? "" : unit.getPackageName().toString();
            SourcePackage pkg = (SourcePackage) packages.get(pkgName);
            if (pkg == null) {
                pkg = new SourcePackage(this, pkgName);
                packages.put(pkgName, pkg);
            }
            List imports = new ArrayList();
            for (Iterator i = unit.getImports().iterator(); i.hasNext();) {
                ImportTree imp = (ImportTree) i.next();
                if (!imp.isStatic()) {
                    imports.add(imp.getQualifiedIdentifier().toString());
                }
            }
            for (Iterator i = unit.getTypeDecls().iterator(); i.hasNext();) {
                Tree tree = (Tree) i.next();
                if (tree instanceof ClassTree) {
                    readClass((ClassTree) tree, null, pkg, imports, unit, source, positions);
                }
            }
        }
    }

    /**
     * Reads a class with its supertypes, fields, constructors, methods and nested classes.
     * Members of an interface are public, its fields static and final, its methods without a
     * body abstract.
     */
    private void readClass(ClassTree tree, SourceClass owner, SourcePackage pkg, List imports,
            CompilationUnitTree unit, String source, SourcePositions positions) {
        boolean isInterface = tree.getKind() == Tree.Kind.INTERFACE
                || tree.getKind() == Tree.Kind.ANNOTATION_TYPE;
        int implied = owner != null && owner.isInterface ? Modifier.PUBLIC | Modifier.STATIC : 0;
        SourceClass c = new SourceClass(this, tree.getSimpleName().toString(),
                modifiers(tree.getModifiers()) | implied, pkg, owner, isInterface, imports);
        c.setRawCommentText(comment(source, positions.getStartPosition(unit, tree)));
        if (tree.getExtendsClause() != null) {
            SourceType type = new SourceType(this, c, tree.getExtendsClause().toString());
            if (isInterface) {
                c.interfaceTypes.add(type);
            } else {
                c.superType = type;
            }
        }
        for (Iterator i = tree.getImplementsClause().iterator(); i.hasNext();) {
            c.interfaceTypes.add(new SourceType(this, c, i.next().toString()));
        }
        classes.add(c);
        classMap.put(c.qualifiedName(), c);
        pkg.classes.add(c);
        for (Iterator i = tree.getMembers().iterator(); i.hasNext();) {
            Tree member = (Tree) i.next();
            SourceMember m = null;
            if (member instanceof VariableTree) {
                VariableTree v = (VariableTree) member;
                implied = isInterface ? Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL : 0;
                m = new SourceMember(this, v.getName().toString(),
                        modifiers(v.getModifiers()) | implied, c,
                        new SourceType(this, c, v.getType().toString()), false);
                m.initializer = v.getInitializer() == null ? null : v.getInitializer().toString();
                c.fields.add(m);
            } else if (member instanceof MethodTree) {
                MethodTree method = (MethodTree) member;
                boolean constructor = method.getReturnType() == null;
                implied = !isInterface ? 0
                        : Modifier.PUBLIC | (method.getBody() == null ? Modifier.ABSTRACT : 0);
                m = new SourceMember(this, constructor ? c.name : method.getName().toString(),
                        modifiers(method.getModifiers()) | implied, c, constructor ? null
                                : new SourceType(this, c, method.getReturnType().toString()), true);
                for (Iterator p = method.getParameters().iterator(); p.hasNext();) {
                    VariableTree v = (VariableTree) p.next();
                    m.parameters.add(new SourceMember(this, v.getName().toString(), 0, c,
                            new SourceType(this, c, v.getType().toString()), false));
                }
                for (Iterator t = method.getThrows().iterator(); t.hasNext();) {
                    m.exceptions.add(new SourceType(this, c, t.next().toString()));
                }
                (constructor ? c.constructors : c.methods).add(m);
            } else if (member instanceof ClassTree) {
                readClass((ClassTree) member, c, pkg, imports, unit, source, positions);
            }
            if (m != null) {
                m.setRawCommentText(comment(source, positions.getStartPosition(unit, member)));
            }
        }
    }

    private static int modifiers(ModifiersTree tree) {
        int bits = 0;
        for (Iterator i = tree.getFlags().iterator(); i.hasNext();) {
            String flag = i.next().toString();
            for (int j = 0; j < MODIFIER_NAMES.length; j++) {
                if (MODIFIER_NAMES[j].equals(flag)) {
                    bits |= MODIFIER_BITS[j];
                }
            }
        }
        return bits;
    }

    /**
     * The "/** ... *&#47;" comment right before the position, without its delimiters and the
     * leading '*' of its lines; "" when there is none.
     */
    private static String comment(String source, long start) {
        int end = (int) start;
        while (end > 0 && Character.isWhitespace(source.charAt(end - 1))) {
            end--;
        }
        if (end < 5 || !source.startsWith("*/", end - 2)) {
            return "";
        }
        int begin = source.lastIndexOf("/**", end - 4);
        if (begin < 0 || source.indexOf("*/", begin + 2) != end - 2) {
            return "";
        }
        String[] lines = source.substring(begin + 3, end - 2).split("\n");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i].replaceFirst("^\\s*\\*? ?", "")).append('\n');
        }
        return text.toString().trim();
    }

    /**
     * Qualifies a simple type name written in the class's source: a nested class of it or of
     * its enclosing classes, a single-type import, a class of its package, a class of an
     * on-demand import or of java.lang, else its package. Qualified names and primitives stay.
     */
    String qualify(String name, SourceClass context) {
        if (name.indexOf('.') >= 0 || PRIMITIVES.indexOf(" " + name + " ") >= 0) {
            return name;
        }
        for (SourceClass c = context; c != null; c = c.owner) {
            if (classMap.containsKey(c.qualifiedName() + "." + name)) {
                return c.qualifiedName() + "." + name;
            }
        }
        for (int i = 0; i < context.imports.size(); i++) {
            if (((String) context.imports.get(i)).endsWith("." + name)) {
                return (String) context.imports.get(i);
            }
        }
        String pkgName = context.pkg.name();
        String inPackage = pkgName.length() == 0 ? name : pkgName + "." + name;
        if (classMap.containsKey(inPackage)) {
            return inPackage;
        }
        for (int i = 0; i < context.imports.size(); i++) {
            String imp = (String) context.imports.get(i);
            if (imp.endsWith(".*")) {
                String candidate = imp.substring(0, imp.length() - 1) + name;
                // exists looks classes up through this tool's own class loader, not the -classpath
                // of the run, unlike javadoc.
                if (classMap.containsKey(candidate) || exists(candidate)) {
                    return candidate;
                }
            }
        }
        // A name found nowhere is given the class's own package. The stub guesses the package here
        // instead of reporting the type as unknown.
        return exists("java.lang." + name) ? "java.lang." + name : inPackage;
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className, false, Main.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True when an element of these modifiers meets the access option of the run.
     */
    boolean isIncluded(int modifiers) {
        if (access.equals("-private") || Modifier.isPublic(modifiers)) {
            return true;
        }
        if (access.equals("-public")) {
            return false;
        }
        return Modifier.isProtected(modifiers)
                || access.equals("-package") && !Modifier.isPrivate(modifiers);
    }

    public String[][] options() {
        return options;
    }

    public ClassDoc[] classes() {
        List result = new ArrayList();
        for (int i = 0; i < classes.size(); i++) {
            if (((ClassDoc) classes.get(i)).isIncluded()) {
                result.add(classes.get(i));
            }
        }
        return (ClassDoc[]) result.toArray(new ClassDoc[result.size()]);
    }

    /**
     * Only classes parsed from the given files are found, and any other name gives null. javadoc
     * can also return a ClassDoc for classes that are only referenced.
     */
    public ClassDoc classNamed(String qualifiedName) {
        return (ClassDoc) classMap.get(qualifiedName);
    }

    public void printError(String msg) {
        errors++;
        System.err.println("javadoc: error - " + msg);
    }

    public void printError(SourcePosition pos, String msg) {
        printError(pos.file() + ":" + pos.line() + ": " + msg);
    }

    public void printWarning(String msg) {
        System.err.println("javadoc: warning - " + msg);
    }

    public void printWarning(SourcePosition pos, String msg) {
        printWarning(pos.file() + ":" + pos.line() + ": " + msg);
    }

    public void printNotice(String msg) {
        System.err.println(msg);
    }

    public void printNotice(SourcePosition pos, String msg) {
        printNotice(pos.file() + ":" + pos.line() + ": " + msg);
    }
}
