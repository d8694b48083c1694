package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ProgramElementDoc;

import java.lang.reflect.Modifier;

/**
 * A class or class member of a RootDoc built from the model, with its modifiers and the package
 * and class that hold it.
 */
public abstract class ProgramElement extends DocElement implements ProgramElementDoc {

    /** The modifiers as java.lang.reflect.Modifier bits. */
    protected int modifiers;

    /** The class that holds this element; null for a class. */
    protected ClassDoc classDoc;

    /** The package that holds this element. */
    protected PackageDoc packageDoc;

    public ProgramElement(String name, int modifiers, PackageDoc packageDoc) {
        super(null, name);
        this.modifiers = modifiers;
        this.packageDoc = packageDoc;
    }

    public ClassDoc containingClass() {
        return classDoc;
    }

    public PackageDoc containingPackage() {
        return packageDoc;
    }

    public int modifierSpecifier() {
        return modifiers;
    }

    public String modifiers() {
        return Modifier.toString(modifiers);
    }

    public boolean isPublic() {
        return Modifier.isPublic(modifiers);
    }

    public boolean isProtected() {
        return Modifier.isProtected(modifiers);
    }

    public boolean isPrivate() {
        return Modifier.isPrivate(modifiers);
    }

    public boolean isStatic() {
        return Modifier.isStatic(modifiers);
    }

    public boolean isFinal() {
        return Modifier.isFinal(modifiers);
    }
}
