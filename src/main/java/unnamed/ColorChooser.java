package unnamed;

public interface ColorChooser {
   public void render();

   public void refresh();

   public int getLayer();

   /**
    * The colour chosen with OK, as a PaintStyle.
    */
   public PaintStyle getSelectedColor();
}
