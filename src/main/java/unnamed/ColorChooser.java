package unnamed;

public interface ColorChooser {
   public void render();

   public void refresh();

   public int getLayer();

   /**
    * Returns a PaintStyle, not a presentation model object.
    */
   public PaintStyle getPresentation();
}
