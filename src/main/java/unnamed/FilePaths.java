package unnamed;

import java.io.File;
import java.io.IOException;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

/**
 * Converts the paths of file hyperlinks between absolute paths and paths relative to the base
 * directory: the directory of the current project file, or the working directory when the project
 * has no file yet.
 */
public class FilePaths {

    public static String getDefaultDirectory() {
        return AppContext.getWorkingDirectory();
    }

    public static String getBaseDirectory() {
        Project project = AppContext.projectController.getCurrentProject();
        if (project != null) {
            File file = new File(project.doc.getDocumentName());
            if (file.isAbsolute() && file.getParent() != null) {
                return file.getParent();
            }
        }
        return getDefaultDirectory();
    }

    public static boolean isAbsolute(String path) {
        return new File(path).isAbsolute();
    }

    public static boolean isAbsolutePath(String path) {
        return isAbsolute(path);
    }

    /**
     * Resolves a path relative to the base directory.
     */
    public static String toAbsolute(String path) {
        File file = new File(getBaseDirectory(), path);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public static String toAbsolutePath(String path) {
        return toAbsolute(path);
    }

    /**
     * Returns the path relative to the base directory, such as "../doc/a.txt"; a path on another
     * root stays absolute.
     */
    public static String toRelativePath(String path) {
        try {
            return new File(getBaseDirectory()).getCanonicalFile().toPath()
                .relativize(new File(path).getCanonicalFile().toPath()).toString();
        } catch (Exception e) {
            return path;
        }
    }
}
