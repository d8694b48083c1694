/*
 * Base for javadoc member descriptions that take their package from the owning class and defer
 * inclusion and qualified naming to that class.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MemberDoc;

public abstract class AbstractMemberDoc
    extends ProgramElement
    implements MemberDoc {

    public AbstractMemberDoc(String name, int modifiers,
            ClassDoc classDoc) {
        super(name, modifiers, classDoc.containingPackage());
        this.classDoc = classDoc;
    }

    public boolean isIncluded() {
        return RootDocImpl.isIncluded(containingClass());
    }

    public boolean isSynthetic() {
        return false;
    }

    public String qualifiedName() {
        String pkgName = containingPackage().name();
        StringBuffer sb = new StringBuffer();
        // With an empty package name the dot is skipped, so member m of class C yields C.m rather
        // than .C.m.
        if (pkgName.length() > 0) {
            sb.append(pkgName).append(".");
        }
        sb.append(containingClass().name()).append(".").append(name());
        return sb.toString();
    }
}
