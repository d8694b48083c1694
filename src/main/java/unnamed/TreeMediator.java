/*
 * Extends ItemArrayProvider with callbacks for a TreeModelView change and for attach and detach.
 */
package unnamed;

public interface TreeMediator extends ItemArrayProvider {
    public void onChange(TreeModelView treemodelview);
    
    public void onAttach();
    
    public void onDetach();
}
