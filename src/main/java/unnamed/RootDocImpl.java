package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.RootDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * The RootDoc of a run over the model: the options and every class made since
 * ClassDocImpl.init().
 */
public class RootDocImpl extends ErrorReporterAdapter implements RootDoc {

    private final String[][] options;

    /**
     * Files the pending classes of every package and takes the access option.
     */
    public RootDocImpl(String[][] options) {
        this.options = options;
        DocFilter.setOptions(options);
        PackageDocImpl[] packages = PackageDocImpl.packages();
        for (int i = 0; i < packages.length; i++) {
            packages[i].ready();
        }
    }

    /**
     * True when the class's access meets the run's access option.
     */
    public static boolean isIncluded(ClassDoc classDoc) {
        return classDoc != null && DocFilter.isIncluded(classDoc);
    }

    public String[][] options() {
        return options;
    }

    public ClassDoc[] classes() {
        List result = new ArrayList();
        ClassDocImpl[] all = ClassDocImpl.allClasses();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isIncluded()) {
                result.add(all[i]);
            }
        }
        return (ClassDoc[]) result.toArray(new ClassDoc[result.size()]);
    }

    public ClassDoc classNamed(String qualifiedName) {
        return ClassDocImpl.getClassDocImpl(qualifiedName);
    }
}
