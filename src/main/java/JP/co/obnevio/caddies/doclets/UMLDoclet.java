package JP.co.obnevio.caddies.doclets;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.tools.doclets.standard.Standard;

import java.io.File;
import java.io.IOException;

/**
 * Doclet of the HTML documentation of the model: the standard doclet writes the pages, and
 * beside each class page "C.html" this doclet writes "uml-C.html", the class as a UML class box
 * (stereotype, name, attributes, operations, superclass and interfaces), which the "[UML]" link
 * of the page header opens.
 */
public class UMLDoclet {

    /**
     * The options of the standard doclet.
     */
    public static int optionLength(String option) {
        return Standard.optionLength(option);
    }

    /**
     * Writes the standard pages and the UML page of each class.
     *
     * @return false when a page could not be written
     */
    public static boolean start(RootDoc root) {
        if (!Standard.start(root)) {
            return false;
        }
        File dir = new File(Standard.option(root, "-d", "."));
        ClassDoc[] classes = root.classes();
        try {
            for (int i = 0; i < classes.length; i++) {
                String page = Standard.pagePath(classes[i]);
                int slash = page.lastIndexOf('/') + 1;
                write(new File(dir, page.substring(0, slash) + "uml-" + page.substring(slash)),
                        classes[i], page.substring(slash));
            }
            return true;
        } catch (IOException e) {
            root.printError(e.toString());
            return false;
        }
    }

    private static void write(File file, ClassDoc doc, String classPage) throws IOException {
        StringBuffer box = new StringBuffer();
        box.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">\n<tr><th>");
        box.append(doc.isInterface() ? "&laquo;interface&raquo;<br>" : "");
        box.append(doc.isAbstract() && !doc.isInterface() ? "<i>" + doc.name() + "</i>" : doc.name());
        box.append("</th></tr>\n<tr><td>");
        FieldDoc[] fields = doc.fields();
        for (int i = 0; i < fields.length; i++) {
            box.append(feature(fields[i], fields[i].name() + " : "
                    + Standard.typeText(fields[i].type()))).append("<br>\n");
        }
        box.append("</td></tr>\n<tr><td>");
        MethodDoc[] methods = doc.methods();
        for (int i = 0; i < methods.length; i++) {
            StringBuffer signature = new StringBuffer(methods[i].name()).append('(');
            Parameter[] parameters = methods[i].parameters();
            for (int j = 0; j < parameters.length; j++) {
                signature.append(j > 0 ? ", " : "").append(parameters[j].name()).append(" : ")
                        .append(Standard.typeText(parameters[j].type()));
            }
            signature.append(") : ").append(Standard.typeText(methods[i].returnType()));
            box.append(feature(methods[i], signature.toString())).append("<br>\n");
        }
        box.append("</td></tr>\n</table>\n");
        if (doc.superclass() != null) {
            box.append("<p>extends ").append(doc.superclass().qualifiedName()).append("</p>\n");
        }
        ClassDoc[] interfaces = doc.interfaces();
        for (int i = 0; i < interfaces.length; i++) {
            box.append("<p>").append(doc.isInterface() ? "extends " : "implements ")
                    .append(interfaces[i].qualifiedName()).append("</p>\n");
        }
        box.append("<p><a href=\"").append(classPage).append("\">").append(doc.qualifiedName())
                .append("</a></p>\n");
        Standard.write(file, "UML " + doc.name(), box.toString());
    }

    /**
     * The feature text with its visibility mark, underlined when it is static.
     */
    private static String feature(ProgramElementDoc doc, String text) {
        String mark = doc.isPublic() ? "+ " : doc.isProtected() ? "# " : doc.isPrivate() ? "- " : "~ ";
        return doc.isStatic() ? "<u>" + mark + text + "</u>" : mark + text;
    }
}
