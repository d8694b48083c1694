/*
 * A single shared instance tracks the open projects and a most-recent-first list of file names. It
 * reports changes through a PropertyChangeSupport that is created when the first listener
 * registers; until then the fire methods do nothing. Projects are stored by hash code, and the
 * loaded flag follows whether any remain. The many getter and setter aliases delegate to
 * getProject, addProject, removeProject, addRecentFile and removeMissingFiles.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProjectManager implements UmlProjectController
{
    /**
     * Created on the first call to getInstance.
     */
    private static ProjectManager instance;
    private Project currentProject;
    /**
     * Keys are Integer hash codes, so two projects with the same hash code share one entry and the
     * later one replaces the earlier.
     */
    private Map projectsByHash = new HashMap();
    private boolean loaded = false;
    private PropertyChangeSupport changeSupport;
    private List recentFiles = new ArrayList();
    /**
     * Stays 0 until setMaxRecentFiles is called; with 0, addRecentFile trims the list to empty
     * right after adding.
     */
    private int maxRecentFiles;
    private ProjectProvider projectHolder = null;

    private ProjectManager()
    {
    }

    public void setMaxRecentFiles(int i)
    {
        maxRecentFiles = i;
    }

    public void addRecentFile(String fileName)
    {
        // When the file is already first, the list and listeners are left untouched.
        if (!recentFiles.isEmpty() && recentFiles.get(0).equals(fileName))
            return;
        List oldFiles = TypeChecker.copyList(recentFiles);
        Iterator it = oldFiles.iterator();
        String element;
        // Removes every earlier occurrence of fileName, so it appears only once after being put
        // first.
        while (it.hasNext())
        {
            element = (String) it.next();
            if (element.equals(fileName))
                recentFiles.remove(element);
        }

        recentFiles.add(0, fileName);
        // Entries beyond the limit are removed, including any left after the limit was lowered.
        // With a limit of 3, adding d to [a, b, c] gives [d, a, b].
        while (recentFiles.size() > maxRecentFiles)
            recentFiles.remove(maxRecentFiles);

        // PropertyChangeSupport sends nothing when the old and new lists are non-null and equal by
        // content.
        fireChange("recentFileName", oldFiles, recentFiles);
    }

    public void removeMissingFiles()
    {
        boolean isChanged = false;
        // Works over an array taken beforehand, so entries can be removed from recentFiles during
        // the loop.
        String filePaths[] = (String[]) recentFiles.toArray(new String[0]);
        for (int i = 0; i < filePaths.length; i++)
        {
            String oldPath = filePaths[i];
            File current = new File(oldPath);
            // canRead is false for a file that is missing or unreadable, and either one drops the
            // entry.
            if (!current.canRead())
            {
                recentFiles.remove(oldPath);
                isChanged = true;
            }
        }

        if (isChanged)
            fireChange("recentFileName", null, recentFiles);
    }

    public List getRecentFiles()
    {
        // Returns the live list, so changes made by a caller skip the limit and send no events.
        return recentFiles;
    }

    public static ProjectManager getInstance()
    {
        if (instance == null)
            instance = new ProjectManager();
        return instance;
    }

    public Project getProject()
    {
        // When a projectHolder is present it decides the project and currentProject is ignored.
        if (projectHolder == null)
            return currentProject;

        return projectHolder.getProject();
    }

    /**
     * The project that the user works on, as getProject gives it.
     */
    public Project getCurrentProject()
    {
        return getProject();
    }

    /** Same as getProject. */
    public Project getCurrent()
    {
        return getProject();
    }

    /** Same as getProject. */
    public Project getContext()
    {
        return getProject();
    }

    /** Same as getProject. */
    public Project getActiveProject()
    {
        return getProject();
    }

    /** Same as getProject. */
    public Project getActiveEditor()
    {
        return getProject();
    }

    /** Same as getProject. */
    public Project getController()
    {
        return getProject();
    }

    /** Same as getProject. */
    public Project getEditingInfo()
    {
        return getProject();
    }

    /** Same as addProject. */
    public void setProject(Project project)
    {
        addProject(project);
    }

    /** Same as addProject. */
    public void setCurrentProject(Project project)
    {
        addProject(project);
    }

    /** Same as removeProject. */
    public void closeProject(Project project)
    {
        removeProject(project);
    }

    /** The file of the opened or saved project goes to the recent files. */
    public void setProjectName(String fileName)
    {
        addRecentFile(fileName);
    }

    /** Same as setProjectName. */
    public void setDocumentName(String fileName)
    {
        addRecentFile(fileName);
    }

    /** Same as removeMissingFiles. */
    public void removeInvalidRecentFiles()
    {
        removeMissingFiles();
    }

    public void addProject(Project project)
    {
        // The project also becomes current, and loaded turns true.
        projectsByHash.put(new Integer(project.hashCode()), project);

        currentProject = project;
        setLoaded(hasProjects());
    }

    public void removeProject(Project project)
    {
        projectsByHash.remove(new Integer(project.hashCode()));
        setLoaded(hasProjects());
        // currentProject is cleared even when the removed project was a different one.
        currentProject = null;
    }

    public void setLoaded(boolean loaded)
    {
        // An unchanged value returns early, so no event is sent.
        if (loaded == this.loaded)
            return;
        boolean oldValue = this.loaded;
        this.loaded = loaded;
        fireBooleanChange("isLoadedPrj", oldValue, loaded);
    }

    public boolean hasProjects()
    {
        boolean rc;
        if (projectsByHash.size() > 0)
            rc = true;
        else
            rc = false;

        return rc;
    }

    public void fireChange(String propName, Object oldValue, Object newValue)
    {
        if (changeSupport != null)
            changeSupport.firePropertyChange(propName, oldValue, newValue);
    }

    public void fireBooleanChange(String propName, boolean oldValue, boolean newValue)
    {
        if (changeSupport != null && oldValue != newValue)
            changeSupport.firePropertyChange(propName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // Created lazily under the lock; events fired before the first listener registers are
        // lost.
        if (changeSupport == null)
            changeSupport = new PropertyChangeSupport(this);
        changeSupport.addPropertyChangeListener(listener);
    }
}
