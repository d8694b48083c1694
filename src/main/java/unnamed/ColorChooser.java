package unnamed;

public interface ColorChooser {
   public void render();

   public void refresh();

   public int getResultCode();

   /**
    * The colour chosen with OK, as a PaintStyle.
    */
   public PaintStyle getSelectedColor();
}
