package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ProgramElementDoc;

import java.lang.reflect.Modifier;

/**
 * Decides which elements a run documents, from its access option (-public, -protected,
 * -package or -private; -protected when none is given).
 */
public class DocFilter {

    /** The access option in force. */
    private static String access = "-protected";

    /**
     * Takes the last access option of the run's options.
     */
    public static void setOptions(String[][] options) {
        access = "-protected";
        for (int i = 0; i < options.length; i++) {
            String name = options[i][0];
            if (name.equals("-public") || name.equals("-protected") || name.equals("-package")
                    || name.equals("-private")) {
                access = name;
            }
        }
    }

    /**
     * True when the element's access is at least the one the access option asks for.
     */
    public static boolean isIncluded(ProgramElementDoc doc) {
        int modifiers = doc.modifierSpecifier();
        if (access.equals("-private") || Modifier.isPublic(modifiers)) {
            return true;
        }
        if (access.equals("-public")) {
            return false;
        }
        if (Modifier.isProtected(modifiers)) {
            return true;
        }
        return access.equals("-package") && !Modifier.isPrivate(modifiers);
    }

    /**
     * True when the package holds an included class.
     */
    public static boolean isIncluded(PackageDoc doc) {
        ClassDoc[] classes = doc.allClasses();
        for (int i = 0; classes != null && i < classes.length; i++) {
            if (classes[i].isIncluded()) {
                return true;
            }
        }
        return false;
    }
}
