/*
 * Stand-in for com.sun.tools.doclets.standard.Standard, the standard HTML doclet of the old
 * javadoc tool, which Java 17 no longer has. It writes a plain index.html and one page for each
 * class of the RootDoc into the "-d" folder, with the "-header" text on each class page.
 */
package com.sun.tools.doclets.standard;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The standard doclet: HTML pages of the classes of a RootDoc.
 */
public class Standard {

    private static final String OPTIONS = " -d -header -footer -bottom -doctitle -windowtitle ";

    /**
     * @return 2 for the options that take a value, else 0
     */
    public static int optionLength(String option) {
        // Options outside this list, such as -author, -version or -link, give 0 here, so the run
        // rejects them as invalid flags; the standard doclet accepts them.
        return OPTIONS.indexOf(" " + option + " ") >= 0 ? 2 : 0;
    }

    /**
     * Writes index.html and the class pages.
     *
     * @return false when a page could not be written
     */
    public static boolean start(RootDoc root) {
        // -footer, -bottom and -windowtitle are accepted here but never read, unlike the standard
        // doclet, which puts them on its pages; -header is added as plain text before each class
        // page's body, not shown in a navigation bar.
        File dir = new File(option(root, "-d", "."));
        ClassDoc[] classes = root.classes();
        Arrays.sort(classes, new Comparator() {
            public int compare(Object a, Object b) {
                return ((ClassDoc) a).qualifiedName().compareTo(((ClassDoc) b).qualifiedName());
            }
        });
        try {
            StringBuffer index = new StringBuffer();
            String title = option(root, "-doctitle", "Classes");
            index.append("<h1>").append(title).append("</h1>\n<ul>\n");
            for (int i = 0; i < classes.length; i++) {
                index.append("<li><a href=\"").append(pagePath(classes[i])).append("\">")
                        .append(classes[i].qualifiedName()).append("</a></li>\n");
                write(new File(dir, pagePath(classes[i])), classes[i].name(),
                        option(root, "-header", "") + classPage(classes[i]));
            }
            write(new File(dir, "index.html"), title, index.append("</ul>\n").toString());
            return true;
        } catch (IOException e) {
            root.printError(e.toString());
            return false;
        }
    }

    /**
     * The value of the last option of the name, or the default.
     */
    public static String option(RootDoc root, String name, String defaultValue) {
        String value = defaultValue;
        String[][] options = root.options();
        for (int i = 0; i < options.length; i++) {
            if (options[i][0].equals(name) && options[i].length > 1) {
                value = options[i][1];
            }
        }
        return value;
    }

    /**
     * The page of a class relative to the output folder, such as "a/b/C.html".
     */
    public static String pagePath(ClassDoc doc) {
        String pkg = doc.containingPackage().name();
        String name = doc.qualifiedName().substring(pkg.length() == 0 ? 0 : pkg.length() + 1);
        return (pkg.length() == 0 ? "" : pkg.replace('.', '/') + "/") + name + ".html";
    }

    /**
     * Writes an HTML page in UTF-8, making its folder.
     */
    public static void write(File file, String title, String body) throws IOException {
        file.getParentFile().mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            out.write("<html><head><meta charset=\"UTF-8\"><title>" + title
                    + "</title></head><body>\n" + body + "\n</body></html>\n");
        } finally {
            out.close();
        }
    }

    private static String classPage(ClassDoc doc) {
        StringBuffer page = new StringBuffer();
        page.append("<h2>").append(doc.containingPackage().name()).append("</h2>\n<h1>")
                .append(doc.isInterface() ? "Interface " : "Class ").append(doc.name())
                .append("</h1>\n<pre>").append(doc.modifiers()).append(' ')
                .append(doc.isInterface() ? "interface " : "class ").append(doc.name());
        if (doc.superclass() != null) {
            page.append("\nextends ").append(doc.superclass().qualifiedName());
        }
        ClassDoc[] interfaces = doc.interfaces();
        for (int i = 0; i < interfaces.length; i++) {
            page.append(i == 0 ? (doc.isInterface() ? "\nextends " : "\nimplements ") : ", ")
                    .append(interfaces[i].qualifiedName());
        }
        page.append("</pre>\n<p>").append(doc.commentText()).append("</p>\n");
        FieldDoc[] fields = doc.fields();
        page.append(fields.length > 0 ? "<h3>Fields</h3>\n" : "");
        for (int i = 0; i < fields.length; i++) {
            page.append("<h4>").append(fields[i].name()).append("</h4>\n<pre>")
                    .append(fields[i].modifiers()).append(' ').append(typeText(fields[i].type()))
                    .append(' ').append(fields[i].name()).append("</pre>\n<p>")
                    .append(fields[i].commentText()).append("</p>\n");
        }
        ConstructorDoc[] constructors = doc.constructors();
        page.append(constructors.length > 0 ? "<h3>Constructors</h3>\n" : "");
        for (int i = 0; i < constructors.length; i++) {
            member(page, constructors[i], null);
        }
        MethodDoc[] methods = doc.methods();
        page.append(methods.length > 0 ? "<h3>Methods</h3>\n" : "");
        for (int i = 0; i < methods.length; i++) {
            member(page, methods[i], methods[i].returnType());
        }
        return page.toString();
    }

    private static void member(StringBuffer page, ExecutableMemberDoc doc, Type returnType) {
        page.append("<h4>").append(doc.name()).append("</h4>\n<pre>").append(doc.modifiers())
                .append(' ').append(returnType == null ? "" : typeText(returnType) + " ")
                .append(doc.name()).append('(');
        Parameter[] parameters = doc.parameters();
        for (int i = 0; i < parameters.length; i++) {
            page.append(i > 0 ? ", " : "").append(typeText(parameters[i].type())).append(' ')
                    .append(parameters[i].name());
        }
        page.append(")</pre>\n<p>").append(doc.commentText()).append("</p>\n");
        // Only @param tags are shown; the standard doclet also shows @return, @throws and @see
        // sections.
        ParamTag[] tags = doc.paramTags();
        for (int i = 0; i < tags.length; i++) {
            page.append(i == 0 ? "<dl><dt>Parameters:</dt>\n" : "").append("<dd><code>")
                    .append(tags[i].parameterName()).append("</code> - ")
                    .append(tags[i].parameterComment()).append("</dd>\n")
                    .append(i == tags.length - 1 ? "</dl>\n" : "");
        }
    }

    /**
     * The type as text; an unknown type (null) is shown as "?".
     */
    public static String typeText(Type type) {
        return type == null ? "?" : type.typeName() + type.dimension();
    }
}
