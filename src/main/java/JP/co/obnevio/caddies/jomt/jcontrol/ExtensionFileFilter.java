package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.FileChooserItem;

/**
 * A file filter of a description and a file name extension: ("Java files", "java") lists the
 * files whose names end with ".java" and is described as "Java files (*.java)".
 */
public class ExtensionFileFilter implements FileFilter {

    public String description;

    public String extension;

    public ExtensionFileFilter(String description, String extension) {
        this.description = description + " (*." + extension + ")";
        this.extension = "." + extension;
    }

    /**
     * True for a FileChooserItem whose file name ends with the extension (case-sensitive).
     */
    public boolean accept(Object item) {
        return ((FileChooserItem) item).getFile().getName().endsWith(extension);
    }

    public String getDescription() {
        return description;
    }
}
