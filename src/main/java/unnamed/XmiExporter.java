/*
 * Writes a project's model as XMI through writers from XmiWriterFactory, each run by the
 * document's visit and then finished. Whole projects can be written in a normal or a compact,
 * flattened form. exportReferences writes the chosen targets and passes their reachable references
 * to the writer as its highlight list. Static flags, set from tool settings or setters, shape
 * later exports.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class XmiExporter {
    private List targets = new ArrayList();
    /**
     * Set from the tool setting when a tool holder exists, and false when none exists or after the
     * reset method below.
     */
    public static boolean exportObfuscated = false;
    /**
     * When true, exportReferences calls resetFlag on its element writer before visiting.
     */
    private static boolean flattenOutput = false;

    public static void setFlattenOutput(boolean flatten) {
        flattenOutput = flatten;
    }

    public static void loadExportSettings() {
        if (AppContext.toolHolder == null) {
            exportObfuscated = false;
        } else {
            exportObfuscated = AppContext.toolHolder.getBooleanWithDefault("file.ExportObfuscatedXMI");
        }
    }

    public static void resetObfuscation() {
        exportObfuscated = false;
    }

    public static void writeProject(Project project, Writer writer) throws IOException, SAXException {
        XmiWriter xmiWriter = null;
        // The factory flag is false here and true in the compact form below.
        xmiWriter = XmiWriterFactory.createXmiWriter(writer, false);
        project.doc.visit(xmiWriter);
        xmiWriter.finish();
        xmiWriter = null;
    }

    public static void writeProjectCompact(Project project, Writer writer) throws BadTransactionException, IOException, SAXException {
        XmiWriter xmiWriter = null;
        xmiWriter = XmiWriterFactory.createXmiWriter(writer, true);
        xmiWriter.setFlattened(true);
        project.doc.visit(xmiWriter);
        xmiWriter.finish();
        xmiWriter = null;
    }

    public void setTargets(List targets) {
        this.targets = targets;
    }

    public boolean exportReferences(Project project, Writer writer) throws IOException, SAXException {
        ElementXmiWriter elementWriter = null;
        // The copy becomes the writer's selection list, so the writer never holds the caller's
        // targets list.
        List selection = this.copyList(this.targets);
        EmptyNotifier.notifyInfo("EntityAccessor.getAllReferences()");
        List references = ModelTraversal.collectReachableElements(project, this.targets, selection);
        EmptyNotifier.notifyWarning("EntityAccessor.getAllReferences()");
        elementWriter = XmiWriterFactory.createElementWriter(writer, false);
        elementWriter.setSelectionList(selection);
        elementWriter.setHighlightList(references);
        if (flattenOutput) elementWriter.resetFlag();

        boolean result;
        try {
            EmptyNotifier.notifyInfo("exportXMI()");
            project.doc.visit(elementWriter);
            EmptyNotifier.notifyWarning("exportXMI()");
            result = true;
            // Returns from inside the try, but the finally block still finishes the writer first.
            return result;
        }

        catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        finally {
            // finish runs on every path, including when an exception is thrown.
            elementWriter.finish();
            elementWriter = null;
        }

        return result;
    }

    private List copyList(List source) {
        ArrayList copy = new ArrayList();
        copy.addAll(source);
        return copy;
    }
}
