package unnamed;

import java.io.File;

/**
 * This interface defines basic ArchiveStore features.
 */
public interface ArchiveStore extends CommandSource {

    /**
     * Returns true if this ArchiveStore instance is valid.
     */
    public abstract boolean isValid();

    public abstract boolean isModified();

    /**
     * Returns true if this ArchiveStore instance is read-only, false otherwise.
     */
    public abstract boolean isLocked();

    public abstract void putEntry(String filename, String data);

    /**
     * Adds data into the location specified by baseDir and filePaths in this archive.<br>
     */
    public abstract void addEntries(String[] filePaths, String baseDir);

    /**
     * Single-entry counterpart of addEntries. removeEntries takes the same filePaths and baseDir
     * pair.
     */
    public abstract void addEntry(String filename, String path);

    public abstract void removeEntries(String[] filePaths, String baseDir);

    public abstract int getCount();

    public abstract void setIndex(int index);

    public abstract void setLabel(String aLabel);

    public abstract boolean isReady();

    public abstract File getOutputFile();

}
