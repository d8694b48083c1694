package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class or interface of the model. Each one registers itself under its qualified name and in
 * its package when it is made.
 */
public class ClassDocImpl extends ProgramElement implements ClassDoc {

    public static final ClassDoc[] EMPTY_EXCEPTIONS = new ClassDoc[0];

    /** The largest array dimension that ArrayType keeps. */
    public static final int MAX_DIMENSION = 255;

    /** Maps qualified names to ClassDocImpl instances, in the order they were made. */
    private static Map classRegistry = new HashMap();

    private static List classList = new ArrayList();

    private final boolean isInterface;

    private ClassDoc superClass;

    private final List interfaceList = new ArrayList();

    private final List fieldList = new ArrayList();

    private final List methodList = new ArrayList();

    private final List constructorList = new ArrayList();

    /**
     * @param name the name, qualified with the enclosing classes such as "Outer.Inner"
     */
    public ClassDocImpl(String name, int modifiers, boolean isInterface, PackageDocImpl pkg) {
        super(name, modifiers, pkg);
        this.isInterface = isInterface;
        classRegistry.put(qualifiedName(), this);
        classList.add(this);
        pkg.addClass(this);
    }

    /**
     * Forgets every class, package and array type of an earlier run.
     */
    public static void init() {
        classRegistry = new HashMap();
        classList = new ArrayList();
        PackageDocImpl.init();
        PackageDocImpl.unnamedPackage.pendingClasses.clear();
        ArrayType.arrayTypeCache = new ArrayList(Collections.nCopies(MAX_DIMENSION + 1, null));
    }

    /**
     * @return the class made under the qualified name, or null
     */
    public static ClassDocImpl getClassDocImpl(String qualifiedName) {
        return (ClassDocImpl) classRegistry.get(qualifiedName);
    }

    /**
     * @return every class made since init, in the order it was made
     */
    public static ClassDocImpl[] allClasses() {
        return (ClassDocImpl[]) classList.toArray(new ClassDocImpl[classList.size()]);
    }

    public void setSuperClass(ClassDoc superClass) {
        this.superClass = superClass;
    }

    public void addInterface(ClassDoc anInterface) {
        if (!interfaceList.contains(anInterface)) {
            interfaceList.add(anInterface);
        }
    }

    /**
     * Adds a field, constructor or method to this class.
     */
    public void addMember(AbstractMemberDoc member) {
        if (member instanceof FieldDoc) {
            fieldList.add(member);
        } else if (member instanceof ConstructorDoc) {
            constructorList.add(member);
        } else if (member instanceof MethodDoc) {
            methodList.add(member);
        }
    }

    public String qualifiedName() {
        String pkgName = containingPackage().name();
        return pkgName.length() > 0 ? pkgName + "." + name : name;
    }

    public boolean isIncluded() {
        return RootDocImpl.isIncluded(this);
    }

    public boolean isInterface() {
        return isInterface;
    }

    public boolean isAbstract() {
        return isInterface || Modifier.isAbstract(modifiers);
    }

    public boolean isError() {
        return !isInterface && extendsClass("java.lang.Error");
    }

    public boolean isException() {
        return !isInterface && extendsClass("java.lang.Exception");
    }

    public boolean isOrdinaryClass() {
        return !isInterface && !isError() && !isException();
    }

    /**
     * True when this class or one of its superclasses has the qualified name.
     */
    private boolean extendsClass(String qualifiedName) {
        List seen = new ArrayList();
        for (ClassDoc c = this; c != null && !seen.contains(c); c = c.superclass()) {
            if (c.qualifiedName().equals(qualifiedName)) {
                return true;
            }
            seen.add(c);
        }
        return false;
    }

    public ClassDoc superclass() {
        return superClass;
    }

    public ClassDoc[] interfaces() {
        return (ClassDoc[]) interfaceList.toArray(new ClassDoc[interfaceList.size()]);
    }

    public FieldDoc[] fields() {
        return (FieldDoc[]) fieldList.toArray(new FieldDoc[fieldList.size()]);
    }

    public MethodDoc[] methods() {
        return (MethodDoc[]) methodList.toArray(new MethodDoc[methodList.size()]);
    }

    public ConstructorDoc[] constructors() {
        return (ConstructorDoc[]) constructorList.toArray(new ConstructorDoc[constructorList.size()]);
    }

    public String typeName() {
        return name;
    }

    public String qualifiedTypeName() {
        return qualifiedName();
    }

    public String dimension() {
        return "";
    }

    public ClassDoc asClassDoc() {
        return this;
    }

    public String toString() {
        return qualifiedName();
    }
}
