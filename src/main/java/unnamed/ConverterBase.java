package unnamed;

import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.RootDoc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a doclet over a RootDoc that a subclass builds, the way javadoc does: reads the options,
 * asks the doclet for the length and validity of the options it knows, calls its
 * start(RootDoc) and ends through System.exit, with 1 when errors were printed.
 */
public abstract class ConverterBase {

    /** Errors printed since start began. */
    public static int errorCount = 0;

    /** Warnings printed since start began. */
    public static int warningCount = 0;

    /**
     * Builds the RootDoc of the run.
     *
     * @param options the options, each as its name followed by its arguments
     * @param fileNames the arguments that are not options
     * @return the RootDoc, or null when it could not be built
     */
    public abstract RootDoc getRootDoc(String[][] options, ArrayList fileNames);

    /**
     * Runs the doclet named by "-doclet" with the other arguments, and exits.
     */
    public void start(String[] argv) {
        errorCount = 0;
        warningCount = 0;
        Class doclet = null;
        List options = new ArrayList();
        ArrayList fileNames = new ArrayList();
        try {
            for (int i = 0; i + 1 < argv.length; i++) {
                if (argv[i].equals("-doclet")) {
                    doclet = Class.forName(argv[i + 1]);
                }
            }
            for (int i = 0; i < argv.length; i++) {
                String arg = argv[i];
                if (!arg.startsWith("-")) {
                    fileNames.add(arg);
                    continue;
                }
                int length = optionLength(doclet, arg);
                if (length <= 0 || i + length > argv.length) {
                    DocletMessages.error("main.invalid_flag", arg);
                    exit();
                    return;
                }
                String[] option = new String[length];
                System.arraycopy(argv, i, option, 0, length);
                i += length - 1;
                if (arg.equals("-doclet")) {
                    doclet = Class.forName(option[1]);
                } else {
                    options.add(option);
                }
            }
            if (doclet == null) {
                DocletMessages.error("main.no_doclet");
                exit();
                return;
            }
            String[][] optionArray = (String[][]) options.toArray(new String[options.size()][]);
            Method valid = findMethod(doclet, "validOptions",
                    new Class[] { String[][].class, DocErrorReporter.class });
            if (valid != null && !((Boolean) valid.invoke(null,
                    new Object[] { optionArray, new ErrorReporterAdapter() })).booleanValue()) {
                exit();
                return;
            }
            RootDoc root = getRootDoc(optionArray, fileNames);
            if (root != null) {
                Method run = doclet.getMethod("start", new Class[] { RootDoc.class });
                if (!((Boolean) run.invoke(null, new Object[] { root })).booleanValue()) {
                    errorCount++;
                }
            }
        } catch (ClassNotFoundException e) {
            DocletMessages.error("main.doclet_class_not_found", e.getMessage());
        } catch (NoSuchMethodException e) {
            DocletMessages.error("main.doclet_method_not_found", e.getMessage());
        } catch (IllegalAccessException e) {
            DocletMessages.error("main.doclet_method_not_found", e.getMessage());
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
            DocletMessages.error("main.exception_thrown", String.valueOf(e.getTargetException()));
        }
        exit();
    }

    /**
     * The number of arguments of the option, its name included: 1 for the access options, 2 for
     * "-doclet", "-classpath", "-sourcepath" and "-encoding", else what the doclet's
     * optionLength(String) answers (0 for an unknown option).
     */
    private int optionLength(Class doclet, String option)
            throws IllegalAccessException, InvocationTargetException {
        if (option.equals("-public") || option.equals("-protected")
                || option.equals("-package") || option.equals("-private")) {
            return 1;
        }
        if (option.equals("-doclet") || option.equals("-classpath")
                || option.equals("-sourcepath") || option.equals("-encoding")) {
            return 2;
        }
        Method length = doclet == null ? null
                : findMethod(doclet, "optionLength", new Class[] { String.class });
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
     * Ends the run through System.exit: 1 when errors were printed, else 0.
     */
    public void exit() {
        System.exit(errorCount > 0 ? 1 : 0);
    }
}
