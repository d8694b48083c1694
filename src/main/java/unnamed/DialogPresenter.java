/*
 * Presents a StereotypeColorDialog through EntityStoreView. The dialog's result is the entity
 * count, its selected colors are the properties, all-selected is validity, and reset serves
 * clearModified; edit count, index and rank are fixed at 1, 3 and 2.
 */
package unnamed;

import java.util.Map;

public class DialogPresenter extends DialogWrapper implements EntityStoreView {

	public DialogPresenter(StereotypeColorDialog dialog) {
		super(dialog);
	}
	public int getEntityCount() {
		return ((StereotypeColorDialog) component).getResult();
	}
	
	public int getEditCount() {
		return 1;
	}
	
	public void clearModified() {
		((StereotypeColorDialog) component).reset();
	}
	
	public Map getProperties(){
		return ((StereotypeColorDialog) component).getSelectedColors();
	}
	
	public boolean isValid(){
	    return ((StereotypeColorDialog) component).isAllSelected();
	}
	
	public int getIndex() {
		return 3;
	}
	
	public int getRank() {
		return 2;
	}
}
