package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * This class manage a JFileChooser instance.
 *
 */
public class JudeFileChooser extends JComponentAdapter
                              implements ArchiveStore{
    /**
     * create a JudeFileChooser instance.
     * @param target a JFileChooser instance.
     */
    public JudeFileChooser( final JFileChooser target ){
        super( target );
    }

    /**
     * @return the selected file.
     */
    public File getOutputFile(){
        // Null when no file was selected.
        return ((JFileChooser)component).getSelectedFile();
    }

    /**
     * replace the accept-all filter with a filter for the entry and select it.
     * @param description The name of this entry.
     * @param suffix The suffix of file.
     */
    public void putEntry( final String description,
                          final String suffix ){
        // Removing the accept-all filter leaves only the filters added so far plus this one, and
        // this one becomes current.
        final ProjectFileFilter filter = new ProjectFileFilter( description, suffix );
        ((JFileChooser)component).removeChoosableFileFilter(((JFileChooser)component).getAcceptAllFileFilter());
        addChoosableFilter( filter );
        setFileFilter( filter );
    }

    /**
     * set the current file filter.
     * @param fileFilter
     */
    public void setFileFilter(final FileFilter fileFilter) {
        ((JFileChooser)component).setFileFilter(fileFilter);
    }

    /**
     * add a choosable filter for the entries.
     */
    public void addEntries( final String[] classes,
                            final String description ){
        final ProjectFileFilter filter = new ProjectFileFilter( classes, description );
        addChoosableFilter( filter );
    }

    /**
     * add a choosable filter for the entry.
     * @param description The name of this entry.
     * @param suffix The suffix of file.
     */
    public void addEntry( final String description,
                          final String suffix ){
        final ProjectFileFilter filter = new ProjectFileFilter( description, suffix );
        addChoosableFilter( filter );
    }

    /**
     * add a choosable filter for the entries and select it.
     */
    public void removeEntries( final String[] classes,
                               final String description ){
        // Same as addEntries, except the new filter is also made current.
        final ProjectFileFilter filter = new ProjectFileFilter( classes, description );
        addChoosableFilter( filter );

        setFileFilter( filter );
    }

    /**
     * add a choosable file filter.
     * @param filter
     */
    public void addChoosableFilter(final ProjectFileFilter filter) {
        ((JFileChooser)component).addChoosableFileFilter(filter);
    }

    /**
     * select the project filter and invoke an open dialog.
     * @return {@code true} if the dialog was approved.
     */
    public boolean isValid(){
        // Makes the project filter current, then opens an open dialog through isModified.
        addChoosableFilter( ProjectFileFilter.projectFilter );
        setFileFilter( ProjectFileFilter.projectFilter );

        return isModified();
    }

    /**
     * Invoke a save dialog.
     *
     * @return {@code true} if the dialog was approved.
     * @see JFileChooser#showSaveDialog(Component)
     */
    public boolean isLocked(){
        // Dialogs are parented on the main window's component handle, which must be a
        // ComponentView or the cast fails.
        final ComponentHandle mainWindowHandle = ViewLocator.getMainView();
        if (((JFileChooser)component)
                .showSaveDialog(((ComponentView)mainWindowHandle).getComponent()) != JFileChooser.APPROVE_OPTION) {
            // Cancel, close and error all count as not approved.
            return false;
        }
        return true;
    }

    /**
     * Invoke an open dialog.
     *
     * @return {@code true} if the dialog was approved.
     * @see JFileChooser#showOpenDialog(Component)
     */
    public boolean isModified(){
        final ComponentHandle mainWindowHandle = ViewLocator.getMainView();
        if (((JFileChooser)component)
                .showOpenDialog(((ComponentView)mainWindowHandle).getComponent()) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        return true;
    }

    /**
     * @return always 1.
     */
    public int getCount(){
        return 1;
    }
    /**
     * Specify a new file selection mode.
     * @param selectionMode New file selection mode value.
     * @see JFileChooser#setFileSelectionMode(int)
     */
    public void setIndex( final int selectionMode ){
        ((JFileChooser)component).setFileSelectionMode( selectionMode );
    }

    /**
     * Set the tool tip text of the approve button.
     *
     * @param approveButtonToolTipText the tool tip text.
     * @see JFileChooser#setApproveButtonToolTipText(String)
     */
    public void setLabel( final String approveButtonToolTipText ) {
        ((JFileChooser)component).setApproveButtonToolTipText( approveButtonToolTipText );
    }

    /**
     * Invoke a dialog with the title from the resources.
     *
     * @return {@code true} if the dialog was approved.
     */
    public boolean isReady(){
        final ComponentHandle mainWindowHandle = ViewLocator.getMainView();
        // The title comes from the "JudeToJavaSelectTitle" resource. Approval is judged against
        // getApproveDialogType, so a subclass can change which result counts.
        return ((JFileChooser)component)
            .showDialog(((ComponentView)mainWindowHandle).getComponent(),
                        ResourceLoader.getProjectViewCache().getString( "JudeToJavaSelectTitle" ) ) == getApproveDialogType();
    }

    /**
     * @return the dialog result that means approval.
     */
    public int getApproveDialogType(){
        return JFileChooser.APPROVE_OPTION;
    }

}
