/*
 * Builds XMI writers for a given output writer, choosing the writer class and presentation flag
 * from isResolved and a tool setting.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public class XmiWriterFactory {

    public static XmiWriter createXmiWriter(Writer writer, boolean isResolved) throws IOException {
        // Resolved output has presentation on, and a boolean tool setting picks XmiDocumentWriter
        // over plain XmiWriter.
        if (isResolved) {
            XmiWriter result = null;
            if (AppContext.toolHolder.getBooleanWithDefault("file.import_export_xmi_with_presentation_for_rose")) {
                result = new XmiDocumentWriter(writer);
                result.setPresentation(true);
            } else {
                result = new XmiWriter(writer);
                result.setPresentation(true);
            }
            return result;
        } else {
            // Unresolved output uses XmiDocumentWriter with presentation off.
            XmiWriter result = new XmiDocumentWriter(writer);
            result.setPresentation(false);
            return result;
        }
    }

    public static ElementXmiWriter createElementWriter(Writer writer, boolean isResolved) throws IOException {
        // Both branches return a FilteredXmiWriter on the given writer.
        if (isResolved) {
            return new FilteredXmiWriter(writer);
        }
        return new FilteredXmiWriter(writer);
    }
}
