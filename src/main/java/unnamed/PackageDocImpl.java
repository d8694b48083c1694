/*
 * Implements the javadoc PackageDoc interface, backed by a static registry that holds one instance
 * per package name. Classes are queued through addClass. ready() then sorts the queued classes
 * into arrays by kind, and the PackageDoc accessors return those arrays. The array fields stay
 * null until ready() has run. The static initializer creates the registry and the unnamed package
 * before any lookup.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageDocImpl extends DocElement implements PackageDoc {

    public static Map packageRegistry; // maps package name to PackageDocImpl instances


    /**
    * Package registered under the empty package name.
    */
    public static PackageDocImpl unnamedPackage;


    /**
     * This replaces the registry and drops every registered package. unnamedPackage is kept and is
     * registered again on the next request for the empty name.
     */
    public static void init() {
        packageRegistry = new HashMap();
    }

    /**
     * Looks up a package or creates it. The empty name maps to the shared unnamedPackage instead
     * of a new object. name must not be null, because name.length() is called on a miss.
     */
    public static PackageDocImpl getPackageDocImpl(String name) {
        PackageDocImpl doc = (PackageDocImpl) packageRegistry.get(name);
        if (doc == null) {
            if (name.length() == 0) {
                doc = unnamedPackage;
            } else {
                doc = new PackageDocImpl(name);
            }
            packageRegistry.put(name, doc);
        }
        return doc;
    }

    /**
     * Unlike getPackageDocImpl, this returns null for a name that was never requested.
     */
    public static PackageDocImpl getPackageDoc(String name) {
        return (PackageDocImpl) packageRegistry.get(name);
    }

    /**
     * The array follows HashMap iteration order, which is not defined.
     */
    public static PackageDocImpl[] packages() {
        return (PackageDocImpl[]) packageRegistry.values().toArray(new PackageDocImpl[packageRegistry.size()]);
    }

    private PackageDocImpl(String name) {
        super(null, name);
    }

    public List     pendingClasses    = new ArrayList();
    public ClassDoc allClassList[];
    public ClassDoc errorClasses[];
    public ClassDoc exceptionClasses[];
    public ClassDoc interfaceClasses[];
    public ClassDoc ordinaryClassList[];

    public void addClass(ClassDoc aClass) {
        pendingClasses.add(aClass);
    }

    /**
    * Sorts the pending classes into arrays by kind
    * and then clears the pending list.
    */
    public void ready() {
        int allCount = 0;
        int errorCount = 0;
        int exceptionCount = 0;
        int interfaceCount = 0;
        int ordinaryCount = 0;
        // The first pass counts so each array can be sized exactly. The checks run in the order
        // interface, error, exception, ordinary, so each class lands in at most one kind array.
        // For example, an interface, an exception and an ordinary class give allClassList 3
        // entries and each matching array 1.
        Iterator itr = pendingClasses.iterator();
        while(itr.hasNext()) {
            ClassDoc cd = (ClassDoc)itr.next();
            allCount++;
            if (cd.isInterface()) {
                interfaceCount++;
            } else if (cd.isError()) {
                errorCount++;
            } else if (cd.isException()) {
                exceptionCount++;
            } else if (cd.isOrdinaryClass()) {
                ordinaryCount++;
            }
        }

        // The arrays are replaced, not extended, so a later ready() keeps only the classes queued
        // since the previous call.
        allClassList = new ClassDoc[allCount];
        errorClasses = new ClassDoc[errorCount];
        exceptionClasses = new ClassDoc[exceptionCount];
        interfaceClasses = new ClassDoc[interfaceCount];
        ordinaryClassList = new ClassDoc[ordinaryCount];
        int ordinaryIndex = 0;
        int interfaceIndex = 0;
        int exceptionIndex = 0;
        int errorIndex = 0;
        int allIndex = 0;

        itr = pendingClasses.iterator();
        while(itr.hasNext()) {
            ClassDoc cd = (ClassDoc)itr.next();
            allClassList[allIndex++] = cd;
            if (cd.isInterface()) {
                interfaceClasses[interfaceIndex++] = cd;
            } else if (cd.isError()) {
                errorClasses[errorIndex++] = cd;
            } else if (cd.isException()) {
                exceptionClasses[exceptionIndex++] = cd;
            } else if (cd.isOrdinaryClass()) {
                ordinaryClassList[ordinaryIndex++] = cd;
            }
        }
        // After the clear, a second ready() with nothing queued leaves every array empty.
        pendingClasses.clear();


    }


    public boolean isIncluded() {
        return DocFilter.isIncluded(this);
    }

    public ClassDoc[] allClasses() {
        return allClassList;
    }

    public ClassDoc[] errors() {
        return errorClasses;
    }

    public ClassDoc[] exceptions() {
        return exceptionClasses;
    }

    public ClassDoc[] interfaces() {
        return interfaceClasses;
    }

    public ClassDoc[] ordinaryClasses() {
        return ordinaryClassList;
    }

    /**
     * Matches by simple name and returns the first hit. ready() must have run, because
     * allClassList is null before that.
     */
    public ClassDoc findClass(String className) {
        for (int i = 0; i < allClassList.length; i++) {
            if (allClassList[i].name().equals(className)) {
                return allClassList[i];
            }
        }
        return null;
    }

    public ClassDoc[] allClasses(boolean filter) {
        return null;
    }

    public String qualifiedName() {
        return name();
    }

    public static  PackageDoc[] emptyPackages;

    static {
        // The registry is created before unnamedPackage. unnamedPackage is not added to the
        // registry here, only on the first getPackageDocImpl("").
        init();
        emptyPackages = new PackageDoc[0];
        unnamedPackage = new PackageDocImpl("");
    }

}
