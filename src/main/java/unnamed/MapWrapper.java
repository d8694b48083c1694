/*
 * Exposes the GridDialog held as the wrapped component through StyleMapHolder: the style map is
 * written to and read from the dialog's values, and the style count is the dialog's result.
 */
package unnamed;

import java.util.Map;

public class MapWrapper extends DialogWrapper implements StyleMapHolder {
   public MapWrapper(GridDialog dialog) {
      super(dialog);
   }

   public void setStyleMap(Map styleMap) {
      ((GridDialog)this.component).setValues(styleMap);
   }

   public int getStyleCount() {
      return ((GridDialog)this.component).getResult();
   }

   public Map getStyleMap() {
      return ((GridDialog)this.component).getValues();
   }
}
